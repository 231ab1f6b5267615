/*
 * Plain Gson data holder for one user's performance row: order count, user id and name, and total
 * royalties.
 */
package com.example.ecsywy.mvp.achievement.bean;

import com.google.gson.annotations.Expose;

public class Achievement {
    @Expose
    public int OrderCount; //业绩单数
    @Expose
    public int UserId;
    @Expose
    public String UserName;
    @Expose
    public double TotalRoyalties; //业绩
}
