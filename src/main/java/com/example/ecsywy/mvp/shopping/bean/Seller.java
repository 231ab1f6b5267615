package com.example.ecsywy.mvp.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.category.bean.Product;
import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 购物车中的卖家（供应商）及其商品。
 */
@Table(name = "Seller")
public class Seller implements Parcelable, MultiItemEntity {

    @Column(name = "id", isId = true)
    private int id;
    /**
     * JSON key Id, stored as column SellerId, since SQLite column names ignore case and Id would
     * clash with id.
     */
    @Expose
    @Column(name = "SellerId")
    public int Id;
    //卖家名称
    @Expose
    @Column(name = "Name")
    public String Name;
    //购物车商品
    @Expose
    public List<Product> Products;

    public Seller() {
    }

    protected Seller(Parcel in) {
        id = in.readInt();
        Id = in.readInt();
        Name = in.readString();
        Products = in.createTypedArrayList(Product.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeTypedList(Products);
    }

    public static final Creator<Seller> CREATOR = new Creator<Seller>() {
        @Override
        public Seller createFromParcel(Parcel in) {
            return new Seller(in);
        }

        @Override
        public Seller[] newArray(int size) {
            return new Seller[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Type 0, the header row of the cart; its Product rows use 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
