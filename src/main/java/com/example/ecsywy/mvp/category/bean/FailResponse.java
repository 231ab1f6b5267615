package com.example.ecsywy.mvp.category.bean;

import com.google.gson.annotations.Expose;

/**
 * Error reply: the error_response object, or a whole body, carrying key msg.
 */
public class FailResponse {

    @Expose
    public String msg;
}
