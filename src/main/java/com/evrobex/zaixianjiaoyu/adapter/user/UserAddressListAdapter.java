/*
 * Binds a list of user addresses to rows showing the consignee, the consignee's first character,
 * the phone number and the full address. The default address gets a coloured, rounded label in
 * front of it. getView inflates a row once, caches its TextViews in a ViewHolder stored as the
 * view's tag, and refills them on every call. Tapping a row's edit text reports that row's
 * position and the tapped view to the listener given at construction.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.UserAddressInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.view.RoundBackgroundColorSpan;

import java.util.List;

/**
 * 个人中心地址管理适配器
 */
public class UserAddressListAdapter extends HHSoftBaseAdapter<UserAddressInfo> {
    /**
     * Receives edit-tap callbacks. It may be null, in which case taps do nothing.
     */
    private IAdapterViewClickListener listener;

    public UserAddressListAdapter(Context context, List<UserAddressInfo> list, IAdapterViewClickListener lis) {
        super(context, list);
        listener = lis;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_address, null);
            viewHolder.addressTextView = getViewByID(convertView, R.id.tv_address);
            viewHolder.nameTextView = getViewByID(convertView, R.id.tv_user_name);
            viewHolder.phoneTextView = getViewByID(convertView, R.id.tv_user_phone);
            viewHolder.editTextView = getViewByID(convertView, R.id.tv_address_manager_edit);
            viewHolder.firstTextView = getViewByID(convertView, R.id.tv_first_name_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserAddressInfo addressInfo = getList().get(position);
        // A list that holds exactly one address with an empty ID shows that row as GONE. With two
        // or more entries, or with a non-empty ID, the row is bound normally.
        if (getList().size() == 1 && TextUtils.isEmpty(addressInfo.getUserAddressID())) {
            convertView.setVisibility(View.GONE);
        } else {
            // A recycled row may be the hidden one.
            convertView.setVisibility(View.VISIBLE);
            viewHolder.nameTextView.setText(addressInfo.getConsignee());
            // The avatar text is the first character of the consignee name, so the consignee must
            // be non-empty when this row is shown.
            viewHolder.firstTextView.setText(addressInfo.getConsignee().charAt(0) + "");
            viewHolder.phoneTextView.setText(addressInfo.getTelPhone());
            String addressIsDefault = addressInfo.getIsDefault();
            // Province, city, district and detail are joined with no separator between them.
            String address = addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getDistrictName() + addressInfo.getAddressDetail();
            if ("1".equals(addressIsDefault)) {
                // The default label and a spacer string come before the address. Both spans below
                // cover characters 0 and 1 of this combined string, which is the start of the
                // label text.
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.user_address_default) + getContext().getString(R.string.address_spac) + address);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EDB83E")), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#FFFBEE"), Color.parseColor("#EDB83E")), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.addressTextView.setText(spannableString);
            } else {
                viewHolder.addressTextView.setText(address);
            }
            // A new listener is set on every bind, so a recycled row reports its current position
            // and not the one it was created for.
            viewHolder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView, phoneTextView, addressTextView, editTextView, firstTextView;
    }

    private class onSingleItemClickListener implements View.OnClickListener {
        private int position;

        public onSingleItemClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.adapterClickListener(position, v);
            }
        }
    }
}
