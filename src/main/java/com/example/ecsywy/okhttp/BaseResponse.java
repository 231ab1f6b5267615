package com.example.ecsywy.okhttp;

import com.google.gson.annotations.Expose;

/**
 * Reply envelope of the shop backend.
 */
public class BaseResponse<T> {
	@Expose
	public boolean Success;
	@Expose
	public T Content;
	@Expose
	public String Message;
}
