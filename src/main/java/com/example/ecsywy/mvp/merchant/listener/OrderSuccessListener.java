/*
 * Single callback that receives one status string when an order update finishes.
 */
package com.example.ecsywy.mvp.merchant.listener;

public interface OrderSuccessListener {
    void onSuccess(String statuMessage);
}
