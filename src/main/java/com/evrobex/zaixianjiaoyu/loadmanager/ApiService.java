/*
 * Declares the Retrofit calls for file transfer; each one takes its whole address at call time
 * through @Url, so the base URL applies only to relative addresses.
 */
package com.evrobex.zaixianjiaoyu.loadmanager;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
 
public interface ApiService {

	@Streaming //大文件需要加入这个判断，防止下载过程中写入到内存中
	@GET
	Observable<ResponseBody> downloadFile(@Url String fileUrl);

	/**
	 * Both part lists go into one multipart body, and the reply is read as a String.
	 */
	@Multipart
	@POST
	public Call<String> callPostRequestMultipartURL(@Url String url, @Part List<MultipartBody.Part> body, @Part List<MultipartBody.Part> image);
}
