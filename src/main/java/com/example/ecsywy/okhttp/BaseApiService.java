/*
 * Declares the Retrofit endpoints used by the HTTP layer: streamed download, multipart uploads, a
 * generic GET wrapped in BaseResponse, a form-encoded POST and an IP-info query. Methods that take
 * a @Path with encoded = true append the given path to the base URL without re-encoding it. The
 * @Url methods take the whole request URL on each call. All methods return RxJava Observables
 * except uploadFiles.
 */
package com.example.ecsywy.okhttp;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseApiService {


    /**
     *@describe 下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);



    /**
     * Returns a Call, so the caller must run it with execute or enqueue. The headers are added per
     * request, and the filename part and each map entry are sent as separate multipart parts.
     */
    @Multipart
    @POST("{url}")
    public Call<ResponseBody> uploadFiles(@Path(value = "url", encoded = true) String url, @HeaderMap Map<String,String> headers, @Part("filename") RequestBody description, @PartMap() Map<String, RequestBody> maps);

    /**
     *@describe get 方式请求
     *@url 示例  /banner/json
     */
    @GET("{url}")
    Observable<BaseResponse<Object>> executeGet(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> maps);

    /**
     *@describe 上传单个文件
     */
    @Multipart//注意不要遗漏，否则会报错
    @POST("{url}")
    Observable<ResponseBody> upLoadFile(@Path(value = "url", encoded = true) String url, @Part("image\"; filename=\"image.jpg") RequestBody requestBody);


    /**
     *@describe 获取请求Ip地址信息 GET 方式请求
     *@api 示例同个参数 ？key=value  参数传递用@Query("key") value
     */
    @GET("service/getIpInfo.php/")
    Observable<ResponseBody> getData(@Query("ip") String ip);





    /**
     *@describe Post 表单 方式请求
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> executePost(@Url String url, @FieldMap() Map<String, String> maps);


}
