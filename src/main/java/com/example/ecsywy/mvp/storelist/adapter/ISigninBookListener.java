/*
 * Receives SigninBookAdapter picture taps with the full picture list and index.
 */
package com.example.ecsywy.mvp.storelist.adapter;

public interface ISigninBookListener {
    void startImageBrowse(String[] urls, int position);
}
