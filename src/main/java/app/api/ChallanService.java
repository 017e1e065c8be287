package app.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChallanService {
    /**
     * Both endpoints send form-encoded POST fields resolved against the ApiClient base URL. They
     * return a raw ResponseBody for the caller to parse.
     */
    @FormUrlEncoded
    @POST("getChallanStatus.php")
    Call<ResponseBody> getChallanStatus(@Field("vehicleNo") String vehicleNo,
                                        @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("downloadPaidChallan.php")
    Call<ResponseBody> downloadPaidChallan(@Field("chalanSerialNumber") String serialNo,
                                           @Field("viewstate") String viewstate,
                                           @Field("viewstateGenerator") String viewstateGenerator,
                                           @Field("eventValidation") String eventValidation);
}
