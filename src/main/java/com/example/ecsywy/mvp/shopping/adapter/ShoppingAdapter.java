/*
 * Shows the cart as a flat list in which each seller header (type 0) is followed by product rows
 * (type 1), and keeps check state in the products' IsChecked flags. Products are tied to sellers
 * only by Product.SupplierId matching Seller.Id, searched across the whole list on each call.
 * Header check marks, selected totals and the removal of an emptied header are therefore derived
 * rather than stored. Prices, promotion texts, quantity changes, deletes and server updates all go
 * through the IShopListener, which must be set before rows are bound, since only the coupon link
 * checks it for null.
 */
package com.example.ecsywy.mvp.shopping.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.shopping.bean.Discount;
import com.example.ecsywy.mvp.shopping.bean.Seller;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表：卖家标题行（类型 0）后跟其商品行（类型 1）。
 */
public class ShoppingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used directly by convertProduct and by every click handler.
     */
    private IShopListener mListener;

    public ShoppingAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_shopping_seller);
        addItemType(1, R.layout.item_shopping_product);
    }

    public void setOnShopListener(IShopListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Anything not of type 0 is treated as a product row.
        if (item.getItemType() == 0) {
            convertSeller(helper, (Seller) item);
        } else {
            convertProduct(helper, (Product) item);
        }
    }

    private void convertSeller(BaseViewHolder helper, final Seller seller) {
        helper.setText(R.id.tv_seller, seller.Name);
        CheckBox cb = helper.getView(R.id.cb_seller);
        // Recomputed on each bind: a header is checked only when its seller has at least one
        // product and all of them are checked.
        cb.setChecked(isSellerSelected(seller));
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                // One seller's rows only: each goes through the single-row path.
                for (Product product : getSellerProducts(seller)) {
                    // The flags are set before the refresh so the rebound rows already show the
                    // new state; the listener is told only afterwards.
                    product.IsChecked = checked;
                }
                notifyDataSetChanged();
                for (Product product : getSellerProducts(seller)) {
                    mListener.checkSelected(product, checked);
                }
            }
        });
        // Rows are recycled, so the link is shown or hidden on every bind; with no listener, or no
        // coupons for this seller, it stays hidden.
        boolean hasCoupons = mListener != null && !mListener.getSellerCoupons(seller).isEmpty();
        helper.getView(R.id.tv_receive).setVisibility(hasCoupons ? View.VISIBLE : View.GONE);
        helper.setOnClickListener(R.id.tv_receive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.receiveCoupons(seller);
            }
        });
    }

    private void convertProduct(final BaseViewHolder helper, final Product product) {
        SquareDraweeView logo = helper.getView(R.id.iv_product);
        CommonUtils.setDraweeViewImage(logo, product.DefaultPic, 80, 80);
        helper.setText(R.id.tv_name, product.ProductName);
        helper.setText(R.id.tv_spec, TextUtils.isEmpty(product.SpecValue) ? "" : product.SpecValue);
        helper.setText(R.id.tv_price, mListener.getProductPrice(product));
        helper.setText(R.id.tv_subtotal, mListener.getProductPriceRules(product));
        helper.setText(R.id.tv_num, String.valueOf(product.ProductNum));
        CharSequence gift = mListener.getProductGiftStr(product);
        // A null gift text hides the line, and the text is still set to empty so a recycled row
        // does not keep the previous product's gifts.
        helper.getView(R.id.tv_gift).setVisibility(gift == null ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_gift, gift == null ? "" : gift);
        StringBuilder discountText = new StringBuilder();
        // Each promotion becomes one line of the form 【label】tiers, joined with newlines; with no
        // promotions the text stays empty and the view is hidden.
        for (Discount discount : mListener.getProductDiscounts(product)) {
            List<String> texts = mListener.calculateDiscount(product, discount);
            discountText.append(discountText.length() > 0 ? "\n" : "").append("【").append(texts.get(0)).append("】").append(texts.get(1));
        }
        TextView tvDiscount = helper.getView(R.id.tv_discount);
        tvDiscount.setVisibility(discountText.length() == 0 ? View.GONE : View.VISIBLE);
        tvDiscount.setText(discountText);
        CheckBox cb = helper.getView(R.id.cb_product);
        // The state is set before the handler is attached, and the handler is a click listener, so
        // setting the check while binding reports nothing to the listener.
        cb.setChecked(product.IsChecked);
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.checkSelected(product, ((CheckBox) v).isChecked());
            }
        });
        // A Radix or MinQuantity of 0 or less is treated as 1, so a step and a minimum always
        // exist.
        final int radix = product.Radix > 0 ? product.Radix : 1;
        final int minimum = CommonUtils.getMinimumBatch(product.MinQuantity > 0 ? product.MinQuantity : 1, radix);
        helper.setOnClickListener(R.id.btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with radix 6 and 4 in the cart the tap computes 10; that is raised
                // to the minimum batch if it is lower, and otherwise passed through
                // getMultipleRedix. ProductNum itself is not changed here.
                int num = product.ProductNum + radix;
                mListener.changeProductNum(product, num < minimum ? minimum : CommonUtils.getMultipleRedix(num, radix), helper.getAdapterPosition());
            }
        });
        helper.setOnClickListener(R.id.btn_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never goes below the minimum batch; removing is done with delete.
                int num = product.ProductNum - radix;
                // For example, with radix 6, quantity 12 and minimum 6, the tap sends 6; at 6 the
                // next tap computes 0 and sends nothing.
                if (num >= minimum) {
                    mListener.changeProductNum(product, num, helper.getAdapterPosition());
                }
            }
        });
        helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.showDeleteDialog(product, helper.getAdapterPosition());
            }
        });
        helper.setOnClickListener(R.id.iv_product, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.startDetailActivity(product);
            }
        });
    }

    /**
     * Returns the first header whose Id equals the product's SupplierId, or null when the list
     * holds none.
     */
    private Seller findSeller(Product product) {
        for (MultiItemEntity item : mData) {
            if (item instanceof Seller && ((Seller) item).Id == product.SupplierId) return (Seller) item;
        }
        return null;
    }

    private List<Product> getSellerProducts(Seller seller) {
        List<Product> products = new ArrayList<>();
        for (MultiItemEntity item : mData) {
            // Matches by id across the whole list, not by the rows' positions under the header.
            if (item instanceof Product && ((Product) item).SupplierId == seller.Id) products.add((Product) item);
        }
        return products;
    }

    private boolean isSellerSelected(Seller seller) {
        List<Product> products = getSellerProducts(seller);
        for (Product product : products) {
            if (!product.IsChecked) return false;
        }
        // A seller with no rows counts as not selected.
        return !products.isEmpty();
    }

    public boolean isAllSelected() {
        List<Product> products = getAllCartProducts();
        for (Product product : products) {
            if (!product.IsChecked) return false;
        }
        // An empty cart is never all selected.
        return !products.isEmpty();
    }

    /** Total quantity in the cart. */
    public int getAllNum() {
        int num = 0;
        for (Product product : getAllCartProducts()) {
            num += product.ProductNum;
        }
        return num;
    }

    public void setAllSelected(boolean isSelected) {
        for (Product product : getAllCartProducts()) {
            product.IsChecked = isSelected;
        }
        // Only the local flags change and the listener is not called; callers that need the server
        // updated do that themselves.
        notifyDataSetChanged();
    }

    public List<Product> getAllCartProducts() {
        List<Product> products = new ArrayList<>();
        for (MultiItemEntity item : mData) {
            if (item instanceof Product) products.add((Product) item);
        }
        return products;
    }

    /** Quantity of the selected rows. */
    public int getSelectedNum() {
        int num = 0;
        for (Product product : getSelectedData()) {
            num += product.ProductNum;
        }
        return num;
    }

    public List<Product> getSelectedData() {
        List<Product> products = new ArrayList<>();
        for (Product product : getAllCartProducts()) {
            if (product.IsChecked) products.add(product);
        }
        return products;
    }

    /** Rebinds the seller header of this product, whose check follows its rows. */
    public void checkSellerSelected(Product product) {
        // Rebinds the header at its current index, which makes convertSeller recompute its check
        // from the rows.
        Seller seller = findSeller(product);
        if (seller != null) {
            notifyItemChanged(mData.indexOf(seller));
        }
    }

    /** Removes the row, and its seller header when it was the seller's last one. */
    public void deleteCartProduct(Product product, int position) {
        // The product is found by indexOf rather than by position, so a position shifted by
        // earlier removals does not matter; a product no longer in the list is ignored.
        int index = mData.indexOf(product);
        if (index < 0) return;
        Seller seller = findSeller(product);
        mData.remove(index);
        // The seller's remaining rows are counted after the removal; if none are left the header
        // goes too, so no header remains without rows.
        if (seller != null && getSellerProducts(seller).isEmpty()) {
            mData.remove(seller);
        }
        // A full refresh is used because one or two rows may have been removed.
        notifyDataSetChanged();
    }

    public void updateItemChanged(Product product, int position) {
        int index = mData.indexOf(product);
        // When the product is no longer in the list, the passed position is refreshed instead.
        notifyItemChanged(index >= 0 ? index : position);
    }
}
