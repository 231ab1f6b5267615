/*
 * Represents a store record that Gson fills from JSON through the @Expose fields, that xUtils
 * saves as a row of the Store table, and that Android passes between components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order, starting
 * with the local row id. The nested FollowRecord travels in the parcel and in JSON, but it has no
 * column.
 */
package com.example.ecsywy.mvp.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.ecsywy.mvp.storelist.bean.FollowRecord;
import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 店铺（客户）：登录店铺返回的 store、店铺列表的 Data 项、店铺信息。
 */
@Table(name = "Store")
public class Store implements Parcelable {

    @Column(name = "id", isId = true)
    private int id;
    /**
     * JSON key Id, stored as column StoreId (queries use it), since SQLite column names ignore
     * case and Id would clash with id.
     */
    @Expose
    @Column(name = "StoreId")
    public int Id;
    //店铺名称
    @Expose
    @Column(name = "Name")
    public String Name;
    //联系地址
    @Expose
    @Column(name = "Address")
    public String Address;
    //等级编号
    @Expose
    @Column(name = "LevelId")
    public String LevelId;
    //等级名称
    @Expose
    @Column(name = "LevelName")
    public String LevelName;
    //店铺图标
    @Expose
    @Column(name = "Logo")
    public String Logo;
    //联系电话
    @Expose
    @Column(name = "Tel")
    public String Tel;
    //负责人
    @Expose
    @Column(name = "Responsible")
    public String Responsible;
    //距离(Km)
    @Expose
    @Column(name = "Distance")
    public double Distance;
    //信用额度
    @Expose
    @Column(name = "CreditBalance")
    public double CreditBalance;
    //预存款
    @Expose
    @Column(name = "PrestoreBalance")
    public double PrestoreBalance;
    //积分
    @Expose
    @Column(name = "Integral")
    public int Integral;
    //店铺位置（地图页标记店铺用）
    @Expose
    @Column(name = "Longitude")
    public double Longitude;
    @Expose
    @Column(name = "Latitude")
    public double Latitude;
    //最近一条跟进记录（不入库）
    @Expose
    public FollowRecord FollowRecord;

    public Store() {
    }

    /**
     * Reads must follow writeToParcel's order exactly.
     */
    protected Store(Parcel in) {
        id = in.readInt();
        Id = in.readInt();
        Name = in.readString();
        Address = in.readString();
        LevelId = in.readString();
        LevelName = in.readString();
        Logo = in.readString();
        Tel = in.readString();
        Responsible = in.readString();
        Distance = in.readDouble();
        CreditBalance = in.readDouble();
        PrestoreBalance = in.readDouble();
        Integral = in.readInt();
        Longitude = in.readDouble();
        Latitude = in.readDouble();
        // The field has the same name as its type, so the type is written fully qualified here.
        // The class loader lets the parcel rebuild that type, and a null written by writeToParcel
        // comes back as null.
        FollowRecord = in.readParcelable(com.example.ecsywy.mvp.storelist.bean.FollowRecord.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild Store objects from a parcel; newArray
     * only allocates and leaves null slots.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: the local id first, then the server Id. Swapping
        // two writes of the same kind would silently mix their values without any error.
        dest.writeInt(id);
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(Address);
        dest.writeString(LevelId);
        dest.writeString(LevelName);
        dest.writeString(Logo);
        dest.writeString(Tel);
        dest.writeString(Responsible);
        dest.writeDouble(Distance);
        dest.writeDouble(CreditBalance);
        dest.writeDouble(PrestoreBalance);
        dest.writeInt(Integral);
        dest.writeDouble(Longitude);
        dest.writeDouble(Latitude);
        // The flags are passed on so the nested record follows the same write rules.
        dest.writeParcelable(FollowRecord, flags);
    }
}
