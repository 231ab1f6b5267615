/*
 * Paged detail payload: the list of order items for one page, an item count, and a fee summary
 * object.
 */
package com.example.ecsywy.mvp.achievement.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AchievementOrderResponse {
    @Expose
    public List<AchievementOrder> data;
    @Expose
    public int count;
    @Expose
    public AchievementFee Properties;
}
