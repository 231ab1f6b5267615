package com.example.ecsywy.mvp.login.view;

/**
 * UserLoginActivity与UserLoginPresenter交互接口
 * <br>
 */
public interface IUserLoginView {
  /**
   * 显示密码格式错误Toast
   */
  void showPasswordFormatError();

  /**
   * 显示网络连接失败Toast
   */
  void showNetErrorToast();

  /**
   * 显示加载框
   */
  void showLoadingDialog(String message);

  /**
   * 隐藏加载框
   */
  void dismissLoadingDialog();

  /**
   * 登录成功回调
   */
  void loginSuccess(String token);

  /**
   * 登录失败回调
   */
  void loginFailed(String message);
}
