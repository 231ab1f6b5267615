/*
 * A dealer record that xUtils stores as rows of the Dealer table, that Gson fills from its @Expose
 * fields, and that Android can pass between components as a Parcelable. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR is the entry point
 * Android uses to rebuild an instance. The local key id is neither exposed to Gson nor written to
 * the parcel, so a copy rebuilt from a parcel has id 0.
 */
package com.example.ecsywy.mvp.merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="Dealer")

public class Dealer implements Parcelable {

    @Column(name = "id", isId = true)
    public int id;
    @Expose
    @Column(name = "DealerId")
    public int DealerId;
    @Expose
    @Column(name = "FKId")
    public int FKId;
    @Expose
    @Column(name = "FKFlag")
    public int FKFlag;
    @Expose
    @Column(name = "UserId")
    public int UserId;
    @Expose
    @Column(name = "Name")
    public String Name;
    @Expose
    @Column(name = "ParentId")
    public int ParentId;
    @Expose
    @Column(name = "ParentName")
    public String ParentName;
    @Expose
    @Column(name = "Layer")
    public int Layer;
    @Expose
    @Column(name = "LevelName")
    public String LevelName;
    @Expose
    @Column(name = "ParentChain")
    public String ParentChain;
    @Expose
    @Column(name = "RuleId")
    public int RuleId;
    @Expose
    @Column(name = "ShareCode")
    public String ShareCode;
    @Expose
    @Column(name = "TotalBrokerage")
    public double TotalBrokerage;
    @Expose
    @Column(name = "Brokerage")
    public double Brokerage;
    @Expose
    @Column(name = "DrawAmount")
    public double DrawAmount;
    @Expose
    @Column(name = "Reorder")
    public int Reorder;
    @Expose
    @Column(name = "FinalDealer")
    public int FinalDealer;
    @Expose
    @Column(name = "Remark")
    public String Remark;
    @Expose
    @Column(name = "EntityFullName")
    public String EntityFullName;
    @Expose
    @Column(name = "AddTime")
    public String AddTime;
    @Expose
    @Column(name = "Status")
    public int Status;

    /**
     * No-argument constructor, which Gson uses when one is present; id starts at 0, the same as
     * the default for an int field.
     */
    public Dealer() {
        id = 0;
    }

    /**
     * Reads the values in the exact order and types that writeToParcel writes them; adding,
     * removing or reordering a field on one side only shifts every later read. A null string
     * written by writeString comes back as null.
     */
    protected Dealer(Parcel in) {
        DealerId = in.readInt();
        FKId = in.readInt();
        FKFlag = in.readInt();
        UserId = in.readInt();
        Name = in.readString();
        ParentId = in.readInt();
        ParentName = in.readString();
        Layer = in.readInt();
        LevelName = in.readString();
        ParentChain = in.readString();
        RuleId = in.readInt();
        ShareCode = in.readString();
        TotalBrokerage = in.readDouble();
        Brokerage = in.readDouble();
        DrawAmount = in.readDouble();
        Reorder = in.readInt();
        FinalDealer = in.readInt();
        Remark = in.readString();
        EntityFullName = in.readString();
        AddTime = in.readString();
        Status = in.readInt();
    }

    /**
     * The flags are not used; 21 values go out, 10 ints, 8 strings and 3 doubles, and the parcel
     * constructor must mirror that sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DealerId);
        dest.writeInt(FKId);
        dest.writeInt(FKFlag);
        dest.writeInt(UserId);
        dest.writeString(Name);
        dest.writeInt(ParentId);
        dest.writeString(ParentName);
        dest.writeInt(Layer);
        dest.writeString(LevelName);
        dest.writeString(ParentChain);
        dest.writeInt(RuleId);
        dest.writeString(ShareCode);
        dest.writeDouble(TotalBrokerage);
        dest.writeDouble(Brokerage);
        dest.writeDouble(DrawAmount);
        dest.writeInt(Reorder);
        dest.writeInt(FinalDealer);
        dest.writeString(Remark);
        dest.writeString(EntityFullName);
        dest.writeString(AddTime);
        dest.writeInt(Status);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel a Dealer; newArray returns an array
     * of null slots of the requested size.
     */
    public static final Creator<Dealer> CREATOR = new Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel in) {
            return new Dealer(in);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };
}
