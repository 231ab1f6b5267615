/*
 * Gson data holder wrapping a single total maintenance-fee amount, used as the properties block of
 * a detail page.
 */
package com.example.ecsywy.mvp.achievement.bean;

import com.google.gson.annotations.Expose;

public class AchievementFee {
    @Expose
    public double RateAmount; //总维护费
}
