/*
 * Holds one store type record filled by Gson through @Expose fields. It is Parcelable so it can
 * travel between screens in Intents or Bundles. The Parcel constructor and writeToParcel handle
 * the same eight fields in the same order, with TypeName, Keyword and AddTime as strings.
 */
package com.example.ecsywy.mvp.storelist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Description :店铺类型
 */

public class StoreType implements Parcelable {
    //编号
    @Expose
    public int Id;
    //名称
    @Expose
    public String TypeName;
    //关键字
    @Expose
    public String Keyword;
    //业务员
    @Expose
    public int ProprietorId;

    //新增人
    @Expose
    public int Proprietor;
    //区域编号
    @Expose
    public int ZoneId;
    //新增日期
    @Expose
    public String AddTime;
    //状态，1、有效 2、无效
    @Expose
    public int Status;


    /**
     * Reads in write order; a field added on one side only would misalign everything after it.
     */
    protected StoreType(Parcel in) {
        Id = in.readInt();
        TypeName = in.readString();
        Keyword = in.readString();
        ProprietorId = in.readInt();
        Proprietor = in.readInt();
        ZoneId = in.readInt();
        AddTime = in.readString();
        Status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's read sequence exactly.
        dest.writeInt(Id);
        dest.writeString(TypeName);
        dest.writeString(Keyword);
        dest.writeInt(ProprietorId);
        dest.writeInt(Proprietor);
        dest.writeInt(ZoneId);
        dest.writeString(AddTime);
        dest.writeInt(Status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild StoreType instances and arrays from a Parcel.
     */
    public static final Creator<StoreType> CREATOR = new Creator<StoreType>() {
        @Override
        public StoreType createFromParcel(Parcel in) {
            return new StoreType(in);
        }

        @Override
        public StoreType[] newArray(int size) {
            return new StoreType[size];
        }
    };
}
