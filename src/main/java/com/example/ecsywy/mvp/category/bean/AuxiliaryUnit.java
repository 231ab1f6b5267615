/*
 * Holds one auxiliary unit of a product and can be written to and rebuilt from an Android Parcel.
 * Product's own Parcel code uses it to carry its AuxiliaryUnits list.
 */
package com.example.ecsywy.mvp.category.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 辅助单位：1 Name = Rate 个基本单位（如 1箱 = 12瓶）。
 */
public class AuxiliaryUnit implements Parcelable {

    //单位名称
    @Expose
    public String Name;
    //换算成基本单位的数量
    @Expose
    public int Rate;

    /**
     * Reads Name and then Rate, the same order writeToParcel writes them; the two orders must stay
     * matched.
     */
    protected AuxiliaryUnit(Parcel in) {
        Name = in.readString();
        Rate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeInt(Rate);
    }

    public static final Creator<AuxiliaryUnit> CREATOR = new Creator<AuxiliaryUnit>() {
        @Override
        public AuxiliaryUnit createFromParcel(Parcel in) {
            return new AuxiliaryUnit(in);
        }

        @Override
        public AuxiliaryUnit[] newArray(int size) {
            return new AuxiliaryUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
