/*
 * Gson target for one ResultList element, repeating the envelope's IsResult, Message and
 * ResultList keys.
 */
package com.minolio.rtochallancharko.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Model_LBUserList {

    @SerializedName("IsResult")
    @Expose
    private Integer isResult;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Declared as Object, so Gson builds a generic value from whatever JSON appears here, such as
     * a map for an object, a list for an array or a Double for a number; callers must check the
     * runtime type before casting.
     */
    @SerializedName("ResultList")
    @Expose
    private Object resultList;

    public Integer getIsResult() {
        return isResult;
    }

    public String getMessage() {
        return message;
    }

    public Object getResultList() {
        return resultList;
    }

    public void setIsResult(Integer isResult) {
        this.isResult = isResult;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultList(Object resultList) {
        this.resultList = resultList;
    }

}
