/*
 * Lets the user walk down a region hierarchy (layers 0 to 4) inside one screen and returns the
 * chosen ids and names to the caller. Each step sends the current pid and layerId to getAreaList
 * and shows the result in the shared list. Tapping a region that has children moves one layer
 * down. Tapping a leaf returns a result, and so does any region at layer 3. Each layer's response
 * is kept in its own field, so stepping back restores the previous layer without a request. Back,
 * from the title bar or the system, climbs one layer until the starting layer is reached, then
 * closes.
 */
package com.evrobex.zaixianjiaoyu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.user.AreaListAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.LoginDataManager;
import com.evrobex.zaixianjiaoyu.model.RegionInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户选择区域
 *
 */
public class UserAreaListActivity extends HHSoftUIBaseLoadActivity implements AdapterView.OnItemClickListener {

	/**
	 * The current depth, read from the intent at start. The switches store layers 0–4 in the
	 * country, province, city, district and town lists in that order.
	 */
	private int layerId = 0;
	private ListView listView;
	/**
	 * Ids default to "0" and names to "". A layer the user never picked, such as province when
	 * starting at layer 2, is returned with these defaults.
	 */
	private String provinceId = "0";
	private String provinceName = "";
	private String cityId = "0";
	private String cityName = "";
	private String districtId = "0";
	private String districtName = "";
	/**
	 * The parent id for the next request. It starts from the intent's "pid" and becomes the tapped
	 * region's id on each step down.
	 */
	private String pid = "0";
	private String townId = "0";
	private String townName = "";
	/**
	 * The list bound to the adapter. Its contents are replaced in place so the same instance stays
	 * attached.
	 */
	private List<RegionInfo> list;
	private List<RegionInfo> countryList;
	private List<RegionInfo> provinceList;
	private List<RegionInfo> cityList;
	private List<RegionInfo> districtList;
	private List<RegionInfo> townList;
	private AreaListAdapter adapter;
	/**
	 * Set while a request is in flight and cleared in both the success and failure callbacks, so a
	 * second call returns without sending a request.
	 */
	private boolean isGettingList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getPageContext(), R.layout.address_activity_user_choose_area, null);
		containerView().addView(view);
		initView();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		getAreaList();
	}

	/**
	 * 覆写后退键的实现方法
	 */
	@Override
	public void onBackPressed() {
		// 调用后退一级区域的方法
		backLastLevel();
	}

	private void initView() {
		// 区域列表界面
		topViewManager().titleTextView().setText(R.string.choose_area);
		listView = findViewById(R.id.lv_uaca);

		// 获得从上一级界面传过来的区域层级和上一级区域id
		layerId = getIntent().getIntExtra("layerId", 0);
		// A missing or empty "pid" extra becomes "0".
		pid = TextUtils.isEmpty(getIntent().getStringExtra("pid")) ? "0" : getIntent().getStringExtra("pid");

		list = new ArrayList<>();
		listView.setOnItemClickListener(this);
		// 返回键的单击事件
		topViewManager().backTextView().setOnClickListener(v -> {
			// 调用后退一级区域的方法
			backLastLevel();
		});
	}

	/**
	 * 根据层级和上一个区域id获取当前列表所有地区的接口
	 */
	private synchronized void getAreaList() {
		if (isGettingList) {
			return;
		}
		isGettingList = true;
		addRequestCallToMap("requestCall", LoginDataManager.getAreaList(pid, layerId, (call, response) -> {
			// Cleared first so that every response code ends the in-flight state.
			isGettingList = false;
			if (100 == response.code) {
				// 此处应该每次都先清空ListView的数据，否则在区域切换的时候
				// 当前层级的ListView会显示之前层级的ListView的数据
				list.clear();
				// The response is saved under its layer's field for backLastLevel to reuse. A
				// layerId outside 0–4 leaves the list empty but still reports SUCCESS.
				switch (layerId) {
					case 0:
						countryList = (List<RegionInfo>) response.object;
						list.addAll(countryList);
						break;

					case 1:
						provinceList = (List<RegionInfo>) response.object;
						list.addAll(provinceList);
						break;

					case 2:
						cityList = (List<RegionInfo>) response.object;
						list.addAll(cityList);
						break;

					case 3:
						districtList = (List<RegionInfo>) response.object;
						list.addAll(districtList);
						break;
					case 4:
						townList = (List<RegionInfo>) response.object;
						list.addAll(townList);
						break;
				}
				// The adapter is created on the first success and only notified afterwards.
				// backLastLevel replaces it with a new one.
				if (adapter == null) {
					adapter = new AreaListAdapter(getPageContext(), list);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, t) -> {
			isGettingList = false;
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 通过layerID判断当前是哪一个层级，记录所选区域的id和名称
		switch (layerId) {
			case 1:
				// Layer 0 has no case, so picking a country stores nothing, and only its id moves
				// into pid below.
				provinceId = list.get(position).getRegionID();
				provinceName = list.get(position).getRegionName();
				break;

			case 2:
				cityId = list.get(position).getRegionID();
				cityName = list.get(position).getRegionName();
				break;

			// At layer 3 the result holds province, city and district only, and finish is
			// requested here before the child-count check below runs.
			case 3:
				// 选择区县时，在此将所选的三级id以及三级名称通过intent传回给上一级界面
				districtId = list.get(position).getRegionID();
				districtName = list.get(position).getRegionName();

				Intent resultIntent = new Intent();
				resultIntent.putExtra("provinceId", provinceId);
				resultIntent.putExtra("provinceName", provinceName);
				resultIntent.putExtra("cityId", cityId);
				resultIntent.putExtra("cityName", cityName);
				resultIntent.putExtra("districtId", districtId);
				resultIntent.putExtra("districtName", districtName);
				setResult(RESULT_OK, resultIntent);
				finish();
				break;
			case 4:
				townId = list.get(position).getRegionID();
				townName = list.get(position).getRegionName();
		}

		// The child count arrives as a string, so only the exact text "0" marks a leaf.
		if ("0".equals(list.get(position).getChildCount())) {
			// 所选区域没有下一级，则把数据传回上一个界面，而不进入下一层级
			Intent resultIntent = new Intent();
			resultIntent.putExtra("provinceId", provinceId);
			resultIntent.putExtra("provinceName", provinceName);
			resultIntent.putExtra("cityId", cityId);
			resultIntent.putExtra("cityName", cityName);
			resultIntent.putExtra("districtId", districtId);
			resultIntent.putExtra("districtName", districtName);
			resultIntent.putExtra("townId", townId);
			resultIntent.putExtra("townName", townName);
			setResult(RESULT_OK, resultIntent);
			finish();
		} else {
			// 还有下一级的话，则层级加1
			layerId++;
			// For example, tapping a province at layer 1 whose id is "5" sets layerId to 2 and pid
			// to "5", then fetches that province's cities.
			pid = list.get(position).getRegionID();
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			getAreaList();
		}
	}

	/**
	 * 按返回键后退一级地址
	 */
	private void backLastLevel() {
		// The intent's starting layer is the floor. Going back from there closes the screen with
		// no result set.
		if (layerId == getIntent().getIntExtra("layerId", 0)) {
			finish();
		} else {
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			// 清空当前列表数据
			list.clear();
			// 层级减1
			layerId--;
			// 将上一层级的数据填入list
			switch (layerId) {
				case 0:
					list.addAll(countryList);
					break;

				case 1:
					list.addAll(provinceList);
					break;

				case 2:
					list.addAll(cityList);
					break;

				case 3:
					list.addAll(districtList);
					break;
			}
			// 适配数据
			adapter = new AreaListAdapter(getPageContext(), list);
			listView.setAdapter(adapter);
		}
	}
}
