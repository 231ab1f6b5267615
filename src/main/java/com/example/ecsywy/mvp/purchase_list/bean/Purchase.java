/*
 * A store's purchase figures as read from JSON through Gson field annotations. The class is
 * Parcelable, so a row can be put in an Intent or Bundle and rebuilt on the other side. Reading
 * and writing follow one fixed field order. A field added to one side must be added at the same
 * position on the other side, or every value after it is read into the wrong field.
 */
package com.example.ecsywy.mvp.purchase_list.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Purchase implements Parcelable {
    @Expose
    public int Id;
    @Expose
    public String Name;
    @Expose
    public String Logo;
    @Expose
    public double Payables;
    @Expose
    public double Weight;
    @Expose
    public int ProductNum;
    @Expose
    public double ProductAmount;
    @Expose
    public double TotalAmount;
    @Expose
    public double ProductDiscount;
    @Expose
    public double CouponDiscount;
    @Expose
    public double OrderDiscount;
    @Expose
    public int rownum;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, two strings, two
     * doubles, int, five doubles, int.
     */
    protected Purchase(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        Logo = in.readString();
        Payables = in.readDouble();
        Weight = in.readDouble();
        ProductNum = in.readInt();
        ProductAmount = in.readDouble();
        TotalAmount = in.readDouble();
        ProductDiscount = in.readDouble();
        CouponDiscount = in.readDouble();
        OrderDiscount = in.readDouble();
        rownum = in.readInt();
    }

    /**
     * Any change to this order must be made in the Parcel constructor as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(Logo);
        dest.writeDouble(Payables);
        dest.writeDouble(Weight);
        dest.writeInt(ProductNum);
        dest.writeDouble(ProductAmount);
        dest.writeDouble(TotalAmount);
        dest.writeDouble(ProductDiscount);
        dest.writeDouble(CouponDiscount);
        dest.writeDouble(OrderDiscount);
        dest.writeInt(rownum);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this static CREATOR to rebuild Purchase objects, and it does so through the
     * protected Parcel constructor.
     */
    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel in) {
            return new Purchase(in);
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };
}
