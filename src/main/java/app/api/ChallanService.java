/*
 * Declares the form-encoded POST endpoints the app calls: challan status by vehicle number and
 * device ID, download of a paid challan, and feedback submission.
 */
package app.api;

import com.minolio.rtochallancharko.model.Model_ApiResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChallanService {
    /**
     * Every endpoint sends form-encoded POST fields resolved against the ApiClient base URL. The
     * challan endpoints return a raw ResponseBody for the caller to parse.
     */
    @FormUrlEncoded
    @POST("getChallanStatus.php")
    Call<ResponseBody> getChallanStatus(@Field("vehicleNo") String vehicleNo,
                                        @Field("deviceId") String deviceId);

    /**
     * ChallanLoader fills these four fields from map entries whose keys are spelled the same as
     * the field names, including chalanSerialNumber.
     */
    @FormUrlEncoded
    @POST("downloadPaidChallan.php")
    Call<ResponseBody> downloadPaidChallan(@Field("chalanSerialNumber") String serialNo,
                                           @Field("viewstate") String viewstate,
                                           @Field("viewstateGenerator") String viewstateGenerator,
                                           @Field("eventValidation") String eventValidation);

    /**
     * Unlike the challan calls, this reply is parsed into a Model_ApiResponse by the Gson
     * converter that ApiClient registers, so its JSON must match that model's fields.
     */
    @FormUrlEncoded
    @POST("addFeedback.php")
    Call<Model_ApiResponse> addFeedback(@Field("apiKey") String apiKey,
                                        @Field("appName") String appName,
                                        @Field("appId") String appId,
                                        @Field("platform") String platform,
                                        @Field("name") String name,
                                        @Field("mobile") String mobile,
                                        @Field("email") String email,
                                        @Field("remark") String remark,
                                        @Field("deviceToken") String deviceToken);
}
