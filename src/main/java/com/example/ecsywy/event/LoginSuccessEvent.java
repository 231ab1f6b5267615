/*
 * Pairs a success flag with a passport token string, both set by the constructor and both public
 * and mutable.
 */
package com.example.ecsywy.event;

public class LoginSuccessEvent {
    public boolean isSuccess;
    public String passportToken;
    public LoginSuccessEvent(boolean isSuccess, String passportToken) {
        this.isSuccess = isSuccess;
        this.passportToken = passportToken;
    }
}
