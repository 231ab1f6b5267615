/*
 * Callback pair for an order pay result: server response or error text.
 */
package com.example.ecsywy.mvp.merchant.listener;

public interface OnOrderPayListener {
    void onSuccess(String response);
    void onFailed(String error);
}
