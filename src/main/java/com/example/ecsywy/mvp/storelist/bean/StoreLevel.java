/*
 * Holds one store level record filled by Gson through @Expose fields. It is Parcelable so it can
 * travel between screens in Intents or Bundles. The Parcel constructor and writeToParcel handle
 * the same eight fields in the same order, with Name as the only string.
 */
package com.example.ecsywy.mvp.storelist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Description :店铺等级
 */

public class StoreLevel implements Parcelable {
    //编号
    @Expose
    public int Id;
    //名称
    @Expose
    public String Name;
    //上一级
    @Expose
    public int PreviousId;
    //是否默认
    @Expose
    public int IsDefault;
    //区域编号
    @Expose
    public int ZoneId;
    //业务员编号
    @Expose
    public int ProprietorId;
    //新增人
    @Expose
    public int Proprietor;
    //状态，1，有效  9无效
    @Expose
    public int Status;


    /**
     * Reads in write order; a field added on one side only would misalign everything after it.
     */
    protected StoreLevel(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        PreviousId = in.readInt();
        IsDefault = in.readInt();
        ZoneId = in.readInt();
        ProprietorId = in.readInt();
        Proprietor = in.readInt();
        Status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's read sequence exactly.
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeInt(PreviousId);
        dest.writeInt(IsDefault);
        dest.writeInt(ZoneId);
        dest.writeInt(ProprietorId);
        dest.writeInt(Proprietor);
        dest.writeInt(Status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild StoreLevel instances and arrays from a Parcel.
     */
    public static final Creator<StoreLevel> CREATOR = new Creator<StoreLevel>() {
        @Override
        public StoreLevel createFromParcel(Parcel in) {
            return new StoreLevel(in);
        }

        @Override
        public StoreLevel[] newArray(int size) {
            return new StoreLevel[size];
        }
    };
}
