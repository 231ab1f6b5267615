/*
 * Top-level order row in DealerOrderAdapter; its DealerOrderProduct children, held by the
 * expandable base class, appear as rows beneath it when it is expanded.
 */
package com.example.ecsywy.mvp.dealer.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.dealer.adapter.DealerOrderAdapter;
import com.google.gson.annotations.Expose;

public class DealerOrder extends AbstractExpandableItem<DealerOrderProduct> implements MultiItemEntity {
    @Expose
    public int Id;
    @Expose
    public String ODDNumber;
    @Expose
    public String AddTime;
    @Expose
    public int SumIntegral;
    @Expose
    public double SumAmount;
    @Expose
    public int DealMode;
    @Expose
    public int DistributeMode;
    @Expose
    public  int Status;

    /**
     * A fixed type makes the adapter use the order layout and cast the row to this class.
     */
    @Override
    public int getItemType() {
        return DealerOrderAdapter.TYPE_ORDER;
    }

    /**
     * Level 0 marks orders as the outermost rows of the expandable list.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
