/*
 * Holds one follow-up record. Gson fills its @Expose fields, it is passed between Android
 * components as a Parcelable, and it appears in multi-type lists as item type 2. RecordType reads
 * RecordType, OddNumbers, Amount, Content and AddTime from it to build display text. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.example.ecsywy.mvp.storelist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

/**
 * Description :跟进记录
 */

public class FollowRecord implements Parcelable, MultiItemEntity {
    //编号
    @Expose
    public int Id;
    //区块编号
    @Expose
    public String Rank;
    //业务员编号
    @Expose
    public int ClerkId;
    //外键编号
    @Expose
    public int FKId;

    //外键类型 1.表示店铺
    @Expose
    public int FKFlag;
    //记录类型:1：记事、2：代下单、3：收款、4：签到
    @Expose
    public int RecordType;
    //记录内容
    @Expose
    public String Content;
    //关联订单号，(如果有多个，逗号隔开)
    @Expose
    public String OddNumbers;
    //图片路径 多张图片用逗号分隔
    @Expose
    public String Picture;
    //收款金额(冗余计算)
    @Expose
    public double Amount;

    //添加时间
    @Expose
    public String AddTime;
    //状态 1：审核中、2：通过、3：不通过、4：撤销
    @Expose
    public int Status;

    /**
     * Reads values in the same sequence writeToParcel writes them; putting a new field in a
     * different place would shift every value after it.
     */
    protected FollowRecord(Parcel in) {
        Id = in.readInt();
        Rank = in.readString();
        ClerkId = in.readInt();
        FKId = in.readInt();
        FKFlag = in.readInt();
        RecordType = in.readInt();
        Content = in.readString();
        OddNumbers = in.readString();
        Picture = in.readString();
        Amount = in.readDouble();
        AddTime = in.readString();
        Status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor above.
        dest.writeInt(Id);
        dest.writeString(Rank);
        dest.writeInt(ClerkId);
        dest.writeInt(FKId);
        dest.writeInt(FKFlag);
        dest.writeInt(RecordType);
        dest.writeString(Content);
        dest.writeString(OddNumbers);
        dest.writeString(Picture);
        dest.writeDouble(Amount);
        dest.writeString(AddTime);
        dest.writeInt(Status);
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<FollowRecord> CREATOR = new Creator<FollowRecord>() {
        @Override
        public FollowRecord createFromParcel(Parcel in) {
            return new FollowRecord(in);
        }

        @Override
        public FollowRecord[] newArray(int size) {
            return new FollowRecord[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public int getItemType() {
        // Type 2 places these rows after header (0) and date (1) rows in the shared multi-type
        // list.
        return 2;
    }
}
