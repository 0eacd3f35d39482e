/*
 * Lets the user pick one goods spec, adjust a quantity and confirm through
 * OnGoodsChooseOkListener. setGoodsSpecs rebuilds one chip per spec from each spec's check flag. A
 * chip tap (OnSingleClickListener) accepts only specs that have stock; it records choosedPosition,
 * resets the count to 1 and redraws the chips. The shared onClick handles the minus, plus,
 * add-to-cart and buy buttons, and every one of them requires a chosen spec first. sure reports
 * the shop type, the count text and the checked spec's id. setOnChooseOkListener must be called
 * before either confirm button is pressed.
 */
package com.evrobex.zaixianjiaoyu.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.imp.OnGoodsChooseOkListener;
import com.evrobex.zaixianjiaoyu.model.GoodsSpecsInfo;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.TurnsUtils;

import java.util.List;

/**
 * description: 商品规格选择
 */
public class GoodsChooseSpecificationPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnGoodsChooseOkListener chooseFinishedListener;
    private Context context;
    private ImageView closeImageView;
    private FlexboxLayout specFlexboxLayout;
    private TextView priceTextView;
    private ImageView countImageView;
    private TextView numTextView;
    private ImageView addImageView;
    private TextView addShoppingTextView;
    private TextView buyTextView;

    private List<GoodsSpecsInfo> specificationInfos;

    /**
     * -1 means no spec has been chosen. Only a chip tap sets this field, so a spec that arrives
     * already checked still leaves it at -1.
     */
    private int choosedPosition = -1;

    public GoodsChooseSpecificationPopupWindow(Context context, List<GoodsSpecsInfo> specificationInfos) {
        super(context);
        this.context = context;
        this.specificationInfos = specificationInfos;

        View view = View.inflate(context, R.layout.pop_goods_choose_specification, null);
        closeImageView = view.findViewById(R.id.iv_spec_pop_close);
        specFlexboxLayout = view.findViewById(R.id.fl_goods_detail_spec);

        //底部价格跟购买数量
        priceTextView = view.findViewById(R.id.tv_shop_detail_w_buy_price);
        countImageView = view.findViewById(R.id.iv_goods_detail_w_cut);
        numTextView = view.findViewById(R.id.tv_goods_detail_w_count);
        addImageView = view.findViewById(R.id.iv_goods_detail_w_add);
        addShoppingTextView = view.findViewById(R.id.tv_goods_detail_add_shopping);
        buyTextView = view.findViewById(R.id.tv_goods_detail_immediately_buy);

        closeImageView.setOnClickListener(v -> dismiss());
        //设置PopupWindow的View
        setContentView(view);
        //设置PopupWindow弹出窗体的宽
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体可点击
        setFocusable(true);
        //设置PopupWindow弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultHalfTransparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnClickListener(v -> dismiss());
        // setGoodsSpecs writes to priceTextView, so it must run after the views are looked up.
        setGoodsSpecs();
        initListener();
    }

    private void initListener() {
        countImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        addShoppingTextView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);
    }

    /**
     * 设置底部操作按钮
     *
     * @param type 1：加入购物车和立即购买 2：只加入购物车 3：只立即购买
     */
    public void setBottomButton(int type) {
        // Each button's background depends on whether it stands alone or shares the row. Any type
        // other than 1, 2 or 3 changes nothing.
        if (1 == type) {
            buyTextView.setVisibility(View.VISIBLE);
            addShoppingTextView.setVisibility(View.VISIBLE);
            addShoppingTextView.setBackground(context.getDrawable(R.drawable.shape_goods_add_shopping_90_0_0_90));
            buyTextView.setBackground(context.getDrawable(R.drawable.shape_goods_immediately_buy_0_90_0_90));
        } else if (2 == type) {
            buyTextView.setVisibility(View.GONE);
            addShoppingTextView.setVisibility(View.VISIBLE);
            addShoppingTextView.setBackground(context.getDrawable(R.drawable.shape_goods_add_shopping_90));
        } else if (3 == type) {
            addShoppingTextView.setVisibility(View.GONE);
            buyTextView.setVisibility(View.VISIBLE);
            buyTextView.setBackground(context.getDrawable(R.drawable.shape_goods_immediately_buy_90));
        }
    }

    @Override
    public void onClick(View v) {
        // Guards all four buttons, the confirm buttons included, until a chip with stock has been
        // tapped.
        if (choosedPosition == -1) {
            HHSoftTipUtils.getInstance().showToast(context, R.string.please_choose_spec);
            return;
        }
        // The count is read back from the label, which a chip tap resets to "1".
        int count = TurnsUtils.getInt(numTextView.getText().toString().trim(), 0);
        String specsPrice = specificationInfos.get(choosedPosition).getSpecsPrice();
        switch (v.getId()) {
            case R.id.iv_goods_detail_w_cut:
                // Keeps the count at 1 or more.
                if (count < 2) {
                    return;
                }
                count = count - 1;
                numTextView.setText(String.valueOf(count));
                // Shows unit price times count with two decimals in the default locale; for
                // example, price "19.90" and count 3 give 59.70. Unlike setGoodsSpecs, this
                // prepends no currency symbol.
                priceTextView.setText(String.format("%.2f", (TurnsUtils.getDouble(specsPrice, 0) * count)));
                break;
            case R.id.iv_goods_detail_w_add:
                // Caps the count at the spec's stock. With stock 2, pressing plus at a count of 2
                // shows the stock toast and the count stays at 2.
                if (count >= TurnsUtils.getInt(specificationInfos.get(choosedPosition).getSpecsStock(), 0)) {
                    HHSoftTipUtils.getInstance().showToast(context, R.string.stock_not_enough);
                    return;
                }
                count = count + 1;
                numTextView.setText(String.valueOf(count));
                priceTextView.setText(String.format("%.2f", (TurnsUtils.getDouble(specsPrice, 0) * count)));
                break;
            case R.id.tv_goods_detail_add_shopping:
            case R.id.tv_goods_detail_immediately_buy:
                sure(v.getId());
                break;
        }
    }

    /**
     * 规格选择设置
     */
    private void setGoodsSpecs() {
        // Rebuilt from scratch on every call, so each chip's listener index matches the current
        // list order.
        specFlexboxLayout.removeAllViews();
        if (specificationInfos != null && specificationInfos.size() > 0) {
            specFlexboxLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < specificationInfos.size(); i++) {
                TextView textView = new TextView(context);
                // 9dp converted to pixels. It is used as the vertical padding and the right
                // margin, and doubled for the horizontal padding.
                int padding = HHSoftDensityUtils.dip2px(context, 9);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = padding;
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setText(specificationInfos.get(i).getSpecsName());
                textView.setTag(i);
                textView.setTextColor(context.getResources().getColor(R.color.text_black));
                textView.setTextSize(11);
                textView.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_background_90));
                // A checked spec gets the highlighted background and sets the price label to the
                // currency symbol plus the unit price. This replaces any total written by the
                // quantity buttons.
                if (specificationInfos.get(i).isCheck()) {
                    textView.setBackgroundResource(R.drawable.shape_main_90);
                    priceTextView.setText(context.getString(R.string.money_symbol) + specificationInfos.get(i).getSpecsPrice());
                } else {
                    textView.setBackgroundResource(R.drawable.shape_bg_background_90);
                }
                textView.setOnClickListener(new OnSingleClickListener(i));
                specFlexboxLayout.addView(textView, params);
            }
        }
    }

    private class OnSingleClickListener implements View.OnClickListener {
        private int choosedPosi;


        public OnSingleClickListener(int choosedPosi) {
            this.choosedPosi = choosedPosi;
        }

        @Override
        public void onClick(View v) {
            String stock = specificationInfos.get(choosedPosi).getSpecsStock();
            // A spec whose stock parses to 0 or less cannot be chosen, and the current selection
            // stays as it was.
            if (TurnsUtils.getInt(stock, 0) > 0) {
                choosedPosition = choosedPosi;
                priceTextView.setVisibility(View.VISIBLE);
                // The quantity restarts at 1 for each newly chosen spec. The redraw below then
                // shows that spec's unit price.
                numTextView.setText("1");
                //把别人点击的清空,选中自己
                for (int i = 0; i < specificationInfos.size(); i++) {
                    if (i == choosedPosi) {
                        specificationInfos.get(i).setCheck(true);
                    } else {
                        specificationInfos.get(i).setCheck(false);
                    }
                }
                // Redraws the chips so the new check flags show up as highlighted backgrounds.
                setGoodsSpecs();
            } else {
                HHSoftTipUtils.getInstance().showToast(context, R.string.stock_not_enough);
            }
        }
    }

    /**
     * Takes the spec id from the check flags rather than from choosedPosition. The two agree once
     * a chip has been tapped, which onClick requires before calling this.
     */
    private void sure(int id) {
        //选中的商品规格id
        String specsId = "";
        for (GoodsSpecsInfo info : specificationInfos) {
            if (info.isCheck()) {
                specsId = info.getSpecsID();
                break;
            }
        }
        String shopType;
        // Add-to-cart maps to shop type "1" and buy to "2". Any other id returns without notifying
        // the listener.
        if (R.id.tv_goods_detail_add_shopping == id) {
            shopType = "1";
        } else if (R.id.tv_goods_detail_immediately_buy == id) {
            shopType = "2";
        } else {
            return;
        }
        String number = numTextView.getText().toString().trim();
        // Throws if setOnChooseOkListener has not been called.
        chooseFinishedListener.onChooseOk(shopType, number, specsId);
    }

    /**
     * The listener must be set before either confirm button is pressed, because sure calls it
     * without a null check.
     */
    public void setOnChooseOkListener(OnGoodsChooseOkListener chooseFinishedListener) {
        this.chooseFinishedListener = chooseFinishedListener;
    }
}
