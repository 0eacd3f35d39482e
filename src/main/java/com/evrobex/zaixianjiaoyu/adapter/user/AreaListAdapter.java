/*
 * Binds a list of RegionInfo items to rows that each show one region name, reusing recycled rows
 * through a ViewHolder kept in the view tag so the layout is inflated only when the list hands
 * over no old row.
 */
package com.evrobex.zaixianjiaoyu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.model.RegionInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 区域列表adapter
 */
public class AreaListAdapter extends HHSoftBaseAdapter<RegionInfo> {

	public AreaListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_area_list, null);
			holder.areaTextView = getViewByID(convertView, R.id.tv_name);
			// The white background is applied only on inflation, because it never varies per item
			// and a recycled row keeps it.
			holder.areaTextView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RegionInfo info = getList().get(position);
		holder.areaTextView.setText(info.getRegionName());
		return convertView;
	}

	static class ViewHolder {
		TextView areaTextView;
	}
}
