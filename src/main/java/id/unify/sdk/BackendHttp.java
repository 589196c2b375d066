/*
 * Retrofit service interface: each method's annotations give the HTTP verb, path, Authorization
 * header, query or path parts and request body, and Retrofit builds the matching Call. Replies are
 * decoded as generic maps, except the oracle score, which is decoded into MasterOracleScore.
 */
package id.unify.sdk;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface relating REST API methods to the retrofit library.
 */
interface BackendHttp {
    /**
     * Paths start with "/", so Retrofit resolves them from the host root and drops any path in the
     * base URL.
     */
    @POST("/v1/clients")
    Call<Map<String, Object>> registerClient(@Body Map<String, Object> request);

    @POST("/v1/token")
    Call<Map<String, Object>> postToken(@Body Map<String, Object> request);

    @GET("/v1/config")
    Call<Map<String, Object>> getClientConfig(@Header("Authorization") String authorization,
                                              @Query("customerId") String customerId,
                                              @Query("clientId") String clientId);

    @GET("/v2/oracle/score/user/{userId}/{deviceId}")
    Call<MasterOracleScore> getScoreFromMasterOracle(@Header("Authorization") String authorization,
                                                     @Path("userId") String userId,
                                                     @Path("deviceId") String deviceId);

    @GET("/oracle/publickey")
    Call<Map<String, Object>> getServerPublicKey();

    @POST("/oracle/input")
    Call<Object> postInput(@Header("Authorization") String authorization,
                           @Body Map<String, Object> request);
}
