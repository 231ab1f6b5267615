/*
 * Navigation callbacks fired by FollowRecordAdapter's header buttons and picture cells; the
 * adapter also hands the listener to RecordType for record text.
 */
package com.example.ecsywy.mvp.storelist.adapter;

public interface IFollowRecordListener {
    void startGatheringOrdersActivity();

    void startShoppingActivity();

    void startStoreOrderListActivity();

    void startStoreReportActivity();

    void startOrderDetail(String OddNumber);

    void startImageBrowse(String[] urls, int position);
}
