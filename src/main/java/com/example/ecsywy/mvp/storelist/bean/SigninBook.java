/*
 * Holds one sign-in record, including store, location coordinates, address parts and status. Gson
 * fills it through the @Expose fields. It is Parcelable so it can travel in Intents or Bundles.
 * The Parcel constructor and writeToParcel must list the seventeen fields in the same order.
 */
package com.example.ecsywy.mvp.storelist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Description :
 * 签到类
 */

public class SigninBook implements Parcelable {
    //编号
    @Expose
    public int Id;
    //外键编号
    @Expose
    public int FKId;
    //外键标志  1.表示店铺。2.表示经销商客户。
    @Expose
    public int FkFlag;
    //店铺ID
    @Expose
    public int StoreId;
    //店铺名称
    @Expose
    public String StoreName;
    //签到类型 1、上班、2、下班、3、签到 、4、离店、5、其他
    @Expose
    public int RecordType;
    //签到机机器码
    @Expose
    public String DeviceSN;
    //经度
    @Expose
    public double Longitude;
    //纬度
    @Expose
    public double Latitude;
    //内容
    @Expose
    public String Content;
    //图片路径
    @Expose
    public String Picture;
    //省
    @Expose
    public String Province;
    //市
    @Expose
    public String City;
    //区
    @Expose
    public String Area;
    //详细地址
    @Expose
    public String Address;
    //添加时间
    @Expose
    public String AddTime;
    //状态 1、有效  2、作废 3无效
    @Expose
    public int Status;

    /**
     * Reads values in the exact sequence writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected SigninBook(Parcel in) {
        Id = in.readInt();
        FKId = in.readInt();
        FkFlag = in.readInt();
        StoreId = in.readInt();
        StoreName = in.readString();
        RecordType = in.readInt();
        DeviceSN = in.readString();
        // Longitude is read before latitude, matching the write order; swapping only one side
        // would swap the coordinates.
        Longitude = in.readDouble();
        Latitude = in.readDouble();
        Content = in.readString();
        Picture = in.readString();
        Province = in.readString();
        City = in.readString();
        Area = in.readString();
        Address = in.readString();
        AddTime = in.readString();
        Status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor, including strings versus ints
        // at each position.
        dest.writeInt(Id);
        dest.writeInt(FKId);
        dest.writeInt(FkFlag);
        dest.writeInt(StoreId);
        dest.writeString(StoreName);
        dest.writeInt(RecordType);
        dest.writeString(DeviceSN);
        dest.writeDouble(Longitude);
        dest.writeDouble(Latitude);
        dest.writeString(Content);
        dest.writeString(Picture);
        dest.writeString(Province);
        dest.writeString(City);
        dest.writeString(Area);
        dest.writeString(Address);
        dest.writeString(AddTime);
        dest.writeInt(Status);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild SigninBook instances and arrays from a Parcel.
     */
    public static final Creator<SigninBook> CREATOR = new Creator<SigninBook>() {
        @Override
        public SigninBook createFromParcel(Parcel in) {
            return new SigninBook(in);
        }

        @Override
        public SigninBook[] newArray(int size) {
            return new SigninBook[size];
        }
    };
}
