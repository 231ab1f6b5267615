package com.example.ecsywy.mvp.category.bean;

import com.google.gson.annotations.Expose;

/**
 * The server's common reply envelope: Success tells whether Content holds the result, otherwise
 * Message says why not.
 */
public class SuccessResponse<T> {

    @Expose
    public boolean Success;
    @Expose
    public T Content;
    @Expose
    public String Message;
}
