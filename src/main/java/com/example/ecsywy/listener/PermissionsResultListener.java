/*
 * Callback that receives the int array of grant results on success, or no arguments on failure.
 */
package com.example.ecsywy.listener;

public interface PermissionsResultListener {
  void onSuccessful(int[] grantResults);

  void onFailure();
}
