/*
 * Declares a boolean check and a method that takes an integer count; implementers define both.
 */
package com.example.ecsywy.listener;

/**
 * Description:更改购物车数量接口
 */
public interface IChangeCoutCallback {

  boolean checkCanChange();

  void changeCount(int count);
}
