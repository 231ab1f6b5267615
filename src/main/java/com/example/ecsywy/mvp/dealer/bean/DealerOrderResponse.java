package com.example.ecsywy.mvp.dealer.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply holding a list of dealer orders and a count field.
 */
public class DealerOrderResponse {
    @Expose
    public int count;
    @Expose
    public List<DealerOrder> data;
}
