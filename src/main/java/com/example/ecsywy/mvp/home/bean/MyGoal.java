/*
 * Maps one clerk's goal and performance for a given year and month to a row of the MyGoal table,
 * with the JSON-mapped fields marked with @Expose for Gson.
 */
package com.example.ecsywy.mvp.home.bean;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MyGoal")
public class MyGoal {
    @Column(name = "id", isId = true)
    private int Id = 0;
    @Expose
    @Column(name = "ClerkId")
    public int ClerkId;
    @Expose
    @Column(name = "Year")
    public int Year;
    @Expose
    @Column(name = "Month")
    public int Month;
    @Expose
    @Column(name = "Goal")
    public double Goal;
    @Expose
    @Column(name = "Perform")
    public double Perform;
    @Expose
    @Column(name = "Status")
    public int Status;
}
