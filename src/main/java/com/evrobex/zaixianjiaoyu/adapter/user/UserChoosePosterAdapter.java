/*
 * Shows poster templates as an image with a name under it. Each image is sized to a third of the
 * screen width, with a height one and a half times that width. The currently checked template gets
 * a checked icon to the right of its name. Row views are found once after inflation and kept in a
 * ViewHolder set as the view's tag.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.PosterMouldInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * 个人中心-个人信息-选择模板适配器
 */
public class UserChoosePosterAdapter extends HHSoftBaseAdapter<PosterMouldInfo> {
    public UserChoosePosterAdapter(Context context, List<PosterMouldInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_choose_poster, null);
            viewHolder.imageView = getViewByID(convertView, R.id.iv_choose_poster);
            viewHolder.textView = getViewByID(convertView, R.id.tv_choose_poster);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 24dp is taken from the screen width before dividing by three. For example, a 1080px
        // screen at density 3 gives (1080 - 72) / 3 = 336px wide, and the next line makes it 336 *
        // 3 / 2 = 504px tall.
        int width = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 24)) / 3;
        // LinearLayout.LayoutParams is used here, so the image's parent in the item layout is
        // expected to be a LinearLayout.
        viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 3 / 2));
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3, getList().get(position).getPosterImg(), viewHolder.imageView);
        viewHolder.textView.setText(getList().get(position).getPosterName());
        // Both branches set the icon, so a recycled row never keeps the previous item's check
        // mark.
        if (getList().get(position).isCheck()) {
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_center_checked, 0);
        } else {
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_center_unchecked, 0);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
