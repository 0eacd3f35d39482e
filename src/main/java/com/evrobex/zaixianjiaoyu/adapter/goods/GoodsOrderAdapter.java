/*
 * Turns a list of goods orders into list rows. Each row shows the order number, the state name, a
 * nested non-interactive list of the order's goods, the summed item count, the total fee and up to
 * two action buttons. getView reuses rows through a ViewHolder kept in the view's tag, fills the
 * row from the order at the given position, and picks button labels and integer action tags from
 * the order's state string. Button taps go to the IAdapterViewClickListener with the row position
 * and the tapped view, whose tag holds one of the action constants declared at the bottom.
 */
package com.evrobex.zaixianjiaoyu.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsOrderInfo;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.util.TurnsUtils;

import java.util.List;

/**
 * @Description 商品订单列表适配器
 */
public class GoodsOrderAdapter extends HHSoftBaseAdapter<GoodsOrderInfo> {

    /**
     * The listener may be null; MyClickListener then ignores clicks.
     */
    public GoodsOrderAdapter(Context context, List<GoodsOrderInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    private IAdapterViewClickListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means a fresh row: item_goods_order is inflated, its views are looked
        // up once and kept in a ViewHolder stored as the view's tag. A recycled row gets its
        // holder back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_goods_order, null);
            holder.listView = getViewByID(convertView, R.id.lv_goods_order);
            holder.snTextView = getViewByID(convertView, R.id.tv_order_sn);
            holder.stateTextView = getViewByID(convertView, R.id.tv_order_state);
            holder.allNumTextView = getViewByID(convertView, R.id.tv_order_num);
            holder.allPriceTextView = getViewByID(convertView, R.id.tv_order_price);
            holder.bottomLinearLayout = getViewByID(convertView, R.id.ll_goods_order_bottom);
            holder.bottom1TextView = getViewByID(convertView, R.id.tv_order_bottom_1);
            holder.bottom2TextView = getViewByID(convertView, R.id.tv_order_bottom_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsOrderInfo goodsOrderInfo = getList().get(position);
        // A new GoodsConfirmOrderAdapter is set on every bind because a recycled row's nested list
        // may still be showing another order's goods.
        holder.listView.setAdapter(new GoodsConfirmOrderAdapter(getContext(), goodsOrderInfo.getOrderGoodsList()));
        // Disabling the nested list keeps its goods rows from reacting as clickable or pressed
        // items inside the order row.
        holder.listView.setClickable(false);
        holder.listView.setPressed(false);
        holder.listView.setEnabled(false);

        // The order_sn string resource is put in front of the order number by plain concatenation.
        holder.snTextView.setText(getContext().getResources().getString(R.string.order_sn) + goodsOrderInfo.getOrderSN());
        holder.stateTextView.setText(goodsOrderInfo.getOrderStateName());

        // Buy counts are strings, parsed with 0 as the fallback and then summed. For goods with
        // buy numbers "2" and "3" the total is 5, which is then put into the all_goods_num_goods
        // format string.
        int allGoodsNum = 0;
        for (int i = 0; i < goodsOrderInfo.getOrderGoodsList().size(); i++) {
            allGoodsNum += TurnsUtils.getInt(goodsOrderInfo.getOrderGoodsList().get(i).getBuyNum(), 0);
        }
        String num = allGoodsNum + "";
        holder.allNumTextView.setText(String.format(getContext().getString(R.string.all_goods_num_goods), num));
        // The total fee is appended to the all_money string exactly as the model returns it,
        // without any formatting.
        holder.allPriceTextView.setText(getContext().getResources().getString(R.string.all_money) + goodsOrderInfo.getTotalFees());

        // Each state string from "1" to "6" sets both buttons' labels and tags. The tag is the
        // action code that the click listener later reads from the tapped view. A button with no
        // action gets empty text and tag 0, which matches none of the action constants.
        switch (goodsOrderInfo.getOrderState()) {
            case "1"://未支付
                holder.bottom1TextView.setText(getContext().getString(R.string.cancel_order));
                holder.bottom2TextView.setText(getContext().getString(R.string.order_pay));
                holder.bottom1TextView.setTag(CANCEL_ORDER);
                holder.bottom2TextView.setTag(ORDER_PAY);
                break;
            case "2"://待发货
                holder.bottom1TextView.setText("");
                holder.bottom2TextView.setText(getContext().getString(R.string.look_detail));
                holder.bottom1TextView.setTag(0);
                holder.bottom2TextView.setTag(LOOK_ORDER);
                break;
            case "3"://已发货
                holder.bottom1TextView.setText(getContext().getString(R.string.look_detail));
                holder.bottom2TextView.setText(getContext().getString(R.string.confirm_receipt));
                holder.bottom1TextView.setTag(LOOK_ORDER);
                holder.bottom2TextView.setTag(CONFIRM_RECEIPT);
                break;
            case "4"://已完成，待评价
                holder.bottom1TextView.setText(getContext().getString(R.string.look_detail));
                holder.bottom2TextView.setText(getContext().getString(R.string.goto_evaluate));
                holder.bottom1TextView.setTag(LOOK_ORDER);
                holder.bottom2TextView.setTag(GOTO_EVALUATE);
                break;
            case "5"://已完成，已评价
                holder.bottom1TextView.setText(getContext().getString(R.string.delete_order));
                holder.bottom2TextView.setText(getContext().getString(R.string.look_detail));
                holder.bottom1TextView.setTag(DELETE_ORDER);
                holder.bottom2TextView.setTag(LOOK_ORDER);
                break;
            case "6"://已取消
                holder.bottom1TextView.setText("");
                holder.bottom2TextView.setText(getContext().getString(R.string.delete_order));
                holder.bottom1TextView.setTag(0);
                holder.bottom2TextView.setTag(DELETE_ORDER);
                break;
        }
        // Visibility follows the text just set: an empty label hides its button with GONE so it
        // takes no space, and a non-empty one shows it again. This matters because a recycled row
        // may have hidden the button earlier.
        if (TextUtils.isEmpty(holder.bottom1TextView.getText().toString())) {
            holder.bottom1TextView.setVisibility(View.GONE);
        } else {
            holder.bottom1TextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.bottom2TextView.getText().toString())) {
            holder.bottom2TextView.setVisibility(View.GONE);
        } else {
            holder.bottom2TextView.setVisibility(View.VISIBLE);
        }

        // The whole bottom bar is hidden only when both labels are empty.
        if (TextUtils.isEmpty(holder.bottom1TextView.getText().toString()) && TextUtils.isEmpty(holder.bottom2TextView.getText().toString())) {
            holder.bottomLinearLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLinearLayout.setVisibility(View.VISIBLE);
        }
        // Fresh listeners are attached on every bind so that a recycled row reports its current
        // position, not the one it was created for.
        holder.bottom1TextView.setOnClickListener(new MyClickListener(position));
        holder.bottom2TextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    /**
     * Keeps the row position captured at bind time and passes it, with the clicked view, to the
     * adapter's listener when one is set.
     */
    private class MyClickListener implements View.OnClickListener {
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.adapterClickListener(position, view);
            }
        }
    }

    /**
     * Caches the row's child views so they are looked up only when a row is inflated.
     */
    private class ViewHolder {
        HHAtMostListView listView;
        TextView snTextView;
        TextView stateTextView;
        TextView allNumTextView;
        TextView allPriceTextView;
        LinearLayout bottomLinearLayout;
        TextView bottom1TextView;
        TextView bottom2TextView;
    }

    /**
     * Action codes stored as button tags, so a listener can tell which action a tapped button
     * stands for by comparing the view's tag against them.
     */
    public static final int CANCEL_ORDER = 10;//取消订单
    public static final int LOOK_ORDER = 11;//查看订单
    public static final int ORDER_PAY = 12;//订单支付
    public static final int CONFIRM_RECEIPT = 13;//确认收货
    public static final int DELETE_ORDER = 14;//删除订单
    public static final int GOTO_EVALUATE = 15;//去评价
    public static final int BUY_AGAIN = 16;//再次购买
}
