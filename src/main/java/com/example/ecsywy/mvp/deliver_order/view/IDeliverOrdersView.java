package com.example.ecsywy.mvp.deliver_order.view;

import android.content.Context;

import com.example.ecsywy.mvp.quick_order.bean.Order;

import java.util.List;

/**
 * 配货单MVP接口类
 */

public interface IDeliverOrdersView {

    /**
     * 显示加载提示
     */
    void showLoadingPage();

    /**
     * 显示空白界面
     */
    void showEmptyPage();

    /**
     * 显示错误页面
     */
    void showErrorPage();

    /**
     * 显示正常界面
     */
    void showNormalPage();

    /**
     * 显示网络错误
     */
    void showNetError();

    /**
     * 显示报货单信息
     * @param deliverOrders 配货单数据
     * @param pageIndex 当前页码
     * @param isHashMore 是否还有更多页
     */
    void getDeliverOrders(List<Order> deliverOrders, int pageIndex, boolean isHashMore);

    /**
     * 加载更多完成
     */
    void loadMoreComplete(boolean isHashMore);

    /**
     * 完成刷新
     */
    void completRefreshing();

    /**
     * 加载更多失败
     */
    void loadMoreFail();

    /**
     * 加载更多的时候网络错误
     */
    void showLoadMoreNetError();

    /**
     * 显示正在加载对话框
     */
    void showLoadingDialog();

    /**
     * 关闭加载对话框
     */
    void dismissLoadingDialog();

    /**
     * 显示消息
     * @param message
     */
    void showMessage(String message);

    /**
     * 获取上下文
     * @return
     */
    Context getDeliverOrdersContext();

    /**
     * Full-page error state, separate from showNetError, which only signals a network problem, and
     * from showLoadMoreNetError, which covers a failed next-page load. IConfirmDeliveryView
     * documents the same-named method as the server-error page.
     */
    void showNetErrorPage();
}
