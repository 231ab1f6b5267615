package com.example.ecsywy.mvp.deliver_order.view;

import android.content.Context;

import com.example.ecsywy.mvp.deliver_order.bean.DeliverInfo;
import com.example.ecsywy.mvp.deliver_order.bean.DeliverOrder;

import java.util.List;

/**
 * 确认配货MVP接口类
 */

public interface IConfirmDeliveryView {

    /**
     * 显示正在加载对话框
     */
    void showLoadingDialog();

    /**
     * 关闭加载对话框
     */
    void dismissLoadingDialog();

    /**
     * 获取上下文
     * @return
     */
    Context getConfirmDeliveryContext();

    /**
     * 配货请求成功
     * @param deliverOrder
     */
    void requstDeliverySuccess(DeliverOrder deliverOrder);

    /**
     * 保存配货数据请求成功
     * @param json
     */
    void saveDeliverySuccess(String json);

    /**
     * 确认配货数据请求成功
     * @param json
     */
    void confirmDeliverySuccess(String json);

    /**
     * Toast消息
     * @param msg 文字消息
     */
    void showMessage(String msg);

    /**
     * 已配货数量请求成功
     * @param delivery
     */
    void requestShippedQuantitySuccess(int delivery);

    /**
     * 显示加载页面
     */
    void showLoadingPage();

    /**
     * 显示空白页面
     */
    void showEmptyPage();

    /**
     * 显示错误页面
     */
    void showErrorPage();

    /**
     * 显示正常页面
     */
    void showNormalPage();

    /**
     * 显示网络异常
     */
    void showNetError();

    /**
     * 显示服务器异常
     */
    void showNetErrorPage();

    /**
     * 显示合并支付数据请求成功
     */
    void getOrderMergePaySuccess(String json);

    /**
     * 完成刷新
     */
    void completeRefresh();

    /**
     * 请求配货信息成功
     * @param deliverInfos
     */
    void requestDeliverInfoSuccess(List<DeliverInfo> deliverInfos);
}
