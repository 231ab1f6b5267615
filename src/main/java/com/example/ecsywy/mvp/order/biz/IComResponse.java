/*
 * Callback contract that delivers a list result, then a completion or error message.
 */
package com.example.ecsywy.mvp.order.biz;

import java.util.List;

public interface IComResponse<T> {
    void getResponseData(List<T> list);
    void onComplete(String message);
    void onError(String message);
}
