package com.example.ecsywy.mvp.dealer.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply wrapping a list of checkout records together with a count field.
 */
public class DealerCheckOutResponse {
    @Expose
    public List<DealerCheckOutProduct> data;
    @Expose
    public int count;
}
