/*
 * Callback contract that delivers a single result object, plus completion and error message hooks.
 */
package com.example.ecsywy.mvp.order.biz;

public interface IDataResponse<T> {

    void getResponseData(T data);

    void onComplete(String message);

    void onError(String message);
}
