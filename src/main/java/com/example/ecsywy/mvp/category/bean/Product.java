/*
 * Product record used for list rows, detail pages and cart rows. Gson fills the @Expose fields.
 * xUtils stores only the id, ProductId, SupplierId and ProductNum columns in the Product table,
 * which CategoryBiz uses as a per-product cart-quantity store keyed by supplier and product.
 * Parcelable carries most fields, but not the parameter-page fields or Goods_2. When a product
 * page arrives, its code copies CartCount into ProductNum and ProductGoodsId into GoodsId.
 */
package com.example.ecsywy.mvp.category.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 商品：列表、详情、购物车行。Product 表缓存已加载商品的购物车数量(ProductNum)。
 */
@Table(name = "Product")
public class Product implements Parcelable, MultiItemEntity {

    @Column(name = "id", isId = true)
    private int id;
    //商品编号
    @Expose
    @Column(name = "ProductId")
    public int ProductId;
    //供应商编号
    @Expose
    @Column(name = "SupplierId")
    public int SupplierId;
    //供应商名称
    @Expose
    public String SupplierName;
    //商品名称
    @Expose
    public String ProductName;
    //规格编号
    @Expose
    public int GoodsId;
    //单规格商品的规格编号（GoodsId 为 0 时使用）
    @Expose
    public int ProductGoodsId;
    //本地购物车数量
    @Column(name = "ProductNum")
    public int ProductNum;
    //购物车数量
    @Expose
    public int CartCount;
    //是否单规格：空或 "1" 为单规格
    @Expose
    public String IsSingle;
    //起订量
    @Expose
    public int MinQuantity;
    //倍数
    @Expose
    public int Radix;
    //规格值
    @Expose
    public String SpecValue;
    //收藏编号
    @Expose
    public int FavoriteId;
    //是否已收藏
    @Expose
    public boolean IsFavourite;
    //是否有购买权限
    @Expose
    public boolean IsPurchase;
    //条形码
    @Expose
    public String BarCode;
    //库存
    @Expose
    public double Stock;
    //虚拟库存
    @Expose
    public double VirtualStock;
    //库存文字
    @Expose
    public String StockText;
    //单位
    @Expose
    public String Unit;
    //商品介绍
    @Expose
    public String Intro;
    //价格类型：小于 0 商城价，1 销售价，其他 最低价
    @Expose
    public int PriceType;
    //零库存是否可购买 1：可以
    @Expose
    public int ZeroStockBuy;
    //是否自营 1：自营
    @Expose
    public int SelfOperate;
    //辅助单位
    @Expose
    public List<AuxiliaryUnit> AuxiliaryUnits;
    //最低价
    @Expose
    public double MinPrice;
    //最低积分
    @Expose
    public int MinIntegral;
    //销售价
    @Expose
    public double SalesPrice;
    //销售积分
    @Expose
    public int SalesIntegral;
    //是否可抵扣 1：可抵扣
    @Expose
    public int IsDeduction;
    //销售模式 0：现金、1：积分、2：现金+积分
    @Expose
    public int SaleMode;
    //商城价
    @Expose
    public double Price;
    //默认图片
    @Expose
    public String DefaultPic;
    //销量
    @Expose
    public double Sells;
    //优惠类型 2：抢购
    @Expose
    public int DiscountType;
    //优惠编号（抢购编号）
    @Expose
    public int DiscountId;
    //购物车中是否选中
    @Expose
    public boolean IsChecked;
    //品牌、类型、目录名称与重量(kg)，详情的参数页用（不随 Parcel 传递）
    @Expose
    public String BrandName;
    @Expose
    public String TypeName;
    @Expose
    public String CategoryName;
    @Expose
    public double Weight;
    //下单计算返回的规格列表（不随 Parcel 传递）
    @Expose
    public List<Goods> Goods_2;

    /**
     * CategoryBiz.saveProductData uses this constructor to create a new table row. It then fills
     * only ProductId, SupplierId and ProductNum.
     */
    public Product() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. Goods_2 is not carried.
     */
    protected Product(Parcel in) {
        id = in.readInt();
        ProductId = in.readInt();
        SupplierId = in.readInt();
        SupplierName = in.readString();
        ProductName = in.readString();
        GoodsId = in.readInt();
        ProductGoodsId = in.readInt();
        ProductNum = in.readInt();
        CartCount = in.readInt();
        IsSingle = in.readString();
        MinQuantity = in.readInt();
        Radix = in.readInt();
        SpecValue = in.readString();
        FavoriteId = in.readInt();
        // Booleans travel as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        IsFavourite = in.readByte() != 0;
        IsPurchase = in.readByte() != 0;
        BarCode = in.readString();
        Stock = in.readDouble();
        VirtualStock = in.readDouble();
        StockText = in.readString();
        Unit = in.readString();
        Intro = in.readString();
        PriceType = in.readInt();
        ZeroStockBuy = in.readInt();
        SelfOperate = in.readInt();
        // Pairs with writeTypedList in writeToParcel and rebuilds each element through
        // AuxiliaryUnit.CREATOR. A list written as null reads back as null, not as an empty list.
        AuxiliaryUnits = in.createTypedArrayList(AuxiliaryUnit.CREATOR);
        MinPrice = in.readDouble();
        MinIntegral = in.readInt();
        SalesPrice = in.readDouble();
        SalesIntegral = in.readInt();
        IsDeduction = in.readInt();
        SaleMode = in.readInt();
        Price = in.readDouble();
        DefaultPic = in.readString();
        Sells = in.readDouble();
        DiscountType = in.readInt();
        DiscountId = in.readInt();
        IsChecked = in.readByte() != 0;
    }

    /**
     * Every value must be written in the same order and with the same type as the Parcel
     * constructor reads it. Adding a field means adding it at the same place on both sides.
     * Because the parameter-page fields and Goods_2 are not written, a copy rebuilt from a Parcel
     * has them null or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ProductId);
        dest.writeInt(SupplierId);
        dest.writeString(SupplierName);
        dest.writeString(ProductName);
        dest.writeInt(GoodsId);
        dest.writeInt(ProductGoodsId);
        dest.writeInt(ProductNum);
        dest.writeInt(CartCount);
        dest.writeString(IsSingle);
        dest.writeInt(MinQuantity);
        dest.writeInt(Radix);
        dest.writeString(SpecValue);
        dest.writeInt(FavoriteId);
        // Written as a single byte so the constructor can turn it back into a boolean with != 0.
        dest.writeByte((byte) (IsFavourite ? 1 : 0));
        dest.writeByte((byte) (IsPurchase ? 1 : 0));
        dest.writeString(BarCode);
        dest.writeDouble(Stock);
        dest.writeDouble(VirtualStock);
        dest.writeString(StockText);
        dest.writeString(Unit);
        dest.writeString(Intro);
        dest.writeInt(PriceType);
        dest.writeInt(ZeroStockBuy);
        dest.writeInt(SelfOperate);
        dest.writeTypedList(AuxiliaryUnits);
        dest.writeDouble(MinPrice);
        dest.writeInt(MinIntegral);
        dest.writeDouble(SalesPrice);
        dest.writeInt(SalesIntegral);
        dest.writeInt(IsDeduction);
        dest.writeInt(SaleMode);
        dest.writeDouble(Price);
        dest.writeString(DefaultPic);
        dest.writeDouble(Sells);
        dest.writeInt(DiscountType);
        dest.writeInt(DiscountId);
        dest.writeByte((byte) (IsChecked ? 1 : 0));
    }

    /**
     * Android finds this static CREATOR to rebuild a Product from a Parcel, including a Product
     * inside a parcelled list or array.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Type 1, the product rows of the cart; Seller headers use 0.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
