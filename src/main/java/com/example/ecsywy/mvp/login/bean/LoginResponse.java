/*
 * Gson body of a login reply, nesting one Store and one Manager.
 */
package com.example.ecsywy.mvp.login.bean;

import com.google.gson.annotations.Expose;

public class LoginResponse {
    @Expose
    public Store store;
    @Expose
    public Manager manager;
}
