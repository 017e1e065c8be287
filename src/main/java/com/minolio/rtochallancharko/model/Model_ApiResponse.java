/*
 * Top-level envelope that Gson fills from a JSON reply keyed IsResult, Message and ResultList,
 * where each list element is parsed as a Model_LBUserList carrying those same three keys.
 */
package com.minolio.rtochallancharko.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Model_ApiResponse {
    /**
     * Boxed Integer stays null when the key is missing, so unboxing getIsResult() into an int
     * would throw.
     */
    @SerializedName("IsResult")
    @Expose
    private Integer isResult;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("ResultList")
    @Expose
    private List<Model_LBUserList> resultList = null;

    public Integer getIsResult() {
        return isResult;
    }

    public String getMessage() {
        return message;
    }

    public List<Model_LBUserList> getResultList() {
        return resultList;
    }

    public void setIsResult(Integer isResult) {
        this.isResult = isResult;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultList(List<Model_LBUserList> resultList) {
        this.resultList = resultList;
    }

}
