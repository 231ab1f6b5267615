/*
 * Generic callback that delivers either a typed response or an error message string.
 */
package com.example.ecsywy.listener;

public interface MyResponseListener<T> {

  void onResponse(T response);

  void onError(String message);
}
