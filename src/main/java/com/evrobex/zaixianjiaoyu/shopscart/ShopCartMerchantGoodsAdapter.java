/*
 * Builds one row per cart item for a list view, showing a check mark, image, name, spec, price and
 * buy count. Taps on the check mark, minus button, count text and plus button are reported with
 * the row position to the listener given at construction, which decides what each tap does. Rows
 * are recycled through a holder kept in the row view's tag.
 */
package com.evrobex.zaixianjiaoyu.shopscart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 购物车商家商品列表适配器
 *
 */
public class ShopCartMerchantGoodsAdapter extends HHSoftBaseAdapter<GoodsInfo> {
    /**
     * May be null; taps are then dropped in onClick instead of being reported.
     */
    private IAdapterViewClickListener listener;

    public ShopCartMerchantGoodsAdapter(Context context, List<GoodsInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its children; a recycled row reuses
        // the holder stored in its tag, which saves lookups while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(),
                    R.layout.item_shop_cart_merchant_goods, null);
            holder.checkImageView = getViewByID(convertView,
                    R.id.iv_shop_cart_check);
            holder.goodsImageView = getViewByID(convertView,
                    R.id.iv_shop_cart_goods_img);
            holder.nameTextView = getViewByID(convertView,
                    R.id.tv_shop_cart_goods_name);
            holder.specTextView = getViewByID(convertView,
                    R.id.tv_shop_cart_goods_spec);
            holder.priceTextView = getViewByID(convertView,
                    R.id.tv_shop_cart_goods_price);
            holder.numTextView = getViewByID(convertView,
                    R.id.tv_shop_cart_buy_num);
            holder.countImageView = getViewByID(convertView,
                    R.id.iv_shop_cart_count);
            holder.addImageView = getViewByID(convertView,
                    R.id.iv_shop_cart_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsInfo info = getList().get(position);
        // Only the exact string "1" shows the checked image; null or any other value shows
        // unchecked. Both branches set an image, so a recycled row never keeps the previous item's
        // mark.
        if ("1".equals(info.getIsCheckIgnore())) {
            holder.checkImageView
                    .setImageResource(R.drawable.user_center_checked);
        } else {
            holder.checkImageView
                    .setImageResource(R.drawable.user_center_unchecked);
        }
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_1_1, info.getGoodsImg(), holder.goodsImageView);
        holder.nameTextView.setText(info.getGoodsName());
        holder.specTextView.setText(info.getSpecsName());
        // The money symbol resource is prefixed to the raw price string with no number formatting,
        // so a price of "12.50" shows as the symbol followed by 12.50.
        holder.priceTextView.setText(getContext().getString(R.string.money_symbol) + info.getGoodsPrice());
        holder.numTextView.setText(info.getBuyNum());

        // A new listener is made on every bind so it carries this row's current position; keeping
        // the one from a recycled row would report an old position. The image and name views get
        // no listener, so taps there report nothing.
        OnMyMerchantGoodsClickListener clickListener = new OnMyMerchantGoodsClickListener(position);
        holder.checkImageView.setOnClickListener(clickListener);
        holder.countImageView.setOnClickListener(clickListener);
        holder.numTextView.setOnClickListener(clickListener);
        holder.addImageView.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Fixed to one position at bind time; it passes the tapped view along so the receiver can tell
     * the four controls apart by id.
     */
    private class OnMyMerchantGoodsClickListener implements View.OnClickListener {
        int position;

        public OnMyMerchantGoodsClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterClickListener(position, v);
            }
        }

    }

    private class ViewHolder {
        ImageView checkImageView;
        ImageView goodsImageView;
        TextView nameTextView;
        TextView specTextView;
        TextView priceTextView;
        TextView numTextView;
        ImageView countImageView;
        ImageView addImageView;
    }

}
