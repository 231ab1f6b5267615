/*
 * Pairs a success flag with a Proprietor, both public and mutable, and each is assigned by the
 * constructor as given.
 */
package com.example.ecsywy.event;

import com.example.ecsywy.mvp.home.bean.Proprietor;

public class InitProprietorSuccessEvent {
  public Proprietor proprietor;
  public boolean isSuccess;
  public InitProprietorSuccessEvent(boolean isSuccess, Proprietor proprietor) {
    this.isSuccess = isSuccess;
    this.proprietor = proprietor;
  }
}
