/*
 * Shows a paged, two-column list of goods that match a keyword, and lets the user search again and
 * change the sort order. The keyword from the intent only fills the search box at start; each
 * request in getListData reads the box's current trimmed text, together with the fixed hotSearchID
 * and the current sortType. A new search from the keyboard and each sort change set the page index
 * back to 1 and call onPageLoad. onClick keeps sortType, the arrow icons from setTextIcon and the
 * highlighted label from setTextColor in step.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.adapter.goods.GoodsAdapter;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.db.DBManager;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.util.List;

/**
 * 商品搜索结果
 *
 */
public class GoodsSearchResultActivity extends HHSoftUIBaseListActivity<GoodsInfo> implements View.OnClickListener {
	private EditText searchEditText;
	private TextView cancelTextView;
	// 该字段接收上个页面传递过来的关键词，用来请求数据
	private String keyWord;
	// 热搜ID（没有时赋值0）
	private String hotSearchID = "0";
	// 排序方式（0默认，1、2价格，3、4销量）
	private String sortType = "0";
	private TextView defSortTextView, priceSortTextView, saleSortTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty extra becomes "", so the keyWord.length() call in initListener cannot
		// hit null.
		keyWord = TextUtils.isEmpty(getIntent().getStringExtra("keyWord")) ? "" : getIntent().getStringExtra("keyWord");
		hotSearchID = TextUtils.isEmpty(getIntent().getStringExtra("hotSearchID")) ? "0" : getIntent().getStringExtra("hotSearchID");
		//初始化界面，设置数据
		topViewManager().topView().removeAllViews();
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		// initTopView must run before initListener, because it assigns the views that the
		// listeners attach to.
		topViewManager().topView().addView(initTopView());
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 初始化topView（搜索框和排序按钮）
	 */
	private View initTopView() {
		View topView = View.inflate(getPageContext(), R.layout.activity_goods_search_result_top, null);
		searchEditText = getViewByID(topView, R.id.tv_goods_search_result_key_word);
		cancelTextView = getViewByID(topView, R.id.tv_goods_search_result_cancel);
		defSortTextView = getViewByID(topView, R.id.tv_goods_search_result_sort_def);
		priceSortTextView = getViewByID(topView, R.id.tv_goods_search_result_sort_price);
		saleSortTextView = getViewByID(topView, R.id.tv_goods_search_result_sort_sale);
		return topView;
	}

	/**
	 * 初始化界面数据
	 *
	 */
	private void initListener() {
		//显示上个页面传递来的关键词，并且将光标挪到末尾
		searchEditText.setText(keyWord);
		// Puts the cursor after the starting keyword, which is never null here because of the
		// default set in onCreate.
		searchEditText.setSelection(keyWord.length());
		//搜索按钮的事件（输入结束点击搜索按钮时调用）
		searchEditText.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				//获取从输入框获取商品关键词，如果没有输入关键词，提示用户，并阻止程序继续执行
				String keyWord = searchEditText.getText().toString().trim();
				if (TextUtils.isEmpty(keyWord)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_searchcontenr);
					// Returning true consumes the search action even when no search runs, so the
					// empty input only produces the toast.
					return true;
				}
				//点击搜索按钮后，把当前输入的关键词存入数据库记录历史
				new Thread(() -> DBManager.getInstance(getPageContext()).addSearchHistory(UserInfoUtils.getUserID(getPageContext()), keyWord, "2")).start();
				//重新从第一页请求数据
				setPageIndex(1);
				onPageLoad();
				return true;
			}
			// Any other editor action returns false, so the default handling still applies.
			return false;
		});
		//以下是标签的点击事件，以及筛选类型的确定
		//点击取消按钮结束当前界面Activity
		cancelTextView.setOnClickListener(this);
		defSortTextView.setOnClickListener(this);
		priceSortTextView.setOnClickListener(this);
		saleSortTextView.setOnClickListener(this);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// The text is trimmed, so "  pen " is sent as "pen"; an empty box sends an empty keyword.
		String keyWord = searchEditText.getText().toString().trim();

		// Stored under the key "goodsList"; on success the callback gets response.object, and on
		// failure it gets null.
		addRequestCallToMap("goodsList",
				ShoppingDataManager.goodsList(getPageIndex(), getPageSize(), "0", "1", keyWord, hotSearchID, sortType, (call, response)
						-> callBack.callBack(response.object), (call, throwable) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GoodsInfo> pageListData) {
		GoodsAdapter goodsAdapter = new GoodsAdapter(getPageContext(), pageListData);
		// Wraps the goods adapter so that each row holds two items, spaced 5 dp apart after
		// conversion to pixels.
		return new HHMultiItemRowListAdapter(
				getPageContext(), goodsAdapter, 2,
				HHSoftDensityUtils.dip2px(getPageContext(), 5),
				(parent, view, position, id) -> {
					Intent intent = new Intent(getPageContext(), GoodsDetailActivity.class);
					// Opens the detail page with the goods ID of the list item at the reported
					// position.
					intent.putExtra("goods_id", getPageListData().get(position).getGoodsID());
					startActivity(intent);
				});
	}

	@Override
	protected void itemClickListener(int position) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 取消按钮
			case R.id.tv_goods_search_result_cancel:
				finish();
				break;
			// 默认
			case R.id.tv_goods_search_result_sort_def:
				// Tapping default while the sort is already default returns early, so the list
				// does not reload.
				if ("0".equals(sortType)) {
					return;
				}
				sortType = "0";
				setTextIcon();
				setTextColor((TextView) v);
				refresh();
				break;
			// 价格
			case R.id.tv_goods_search_result_sort_price:
				// Any value other than "1" becomes "1", and "1" becomes "2". Starting from
				// default, taps give 1, 2, 1, 2; coming from a sales sort, price always starts at
				// "1".
				sortType = "1".equals(sortType) ? "2" : "1";
				setTextIcon();
				setTextColor((TextView) v);
				refresh();
				break;
			// 销量
			case R.id.tv_goods_search_result_sort_sale:
				// Sales uses the same switch with "3" and "4", so a tap while sorting by price
				// starts at "3".
				sortType = "3".equals(sortType) ? "4" : "3";
				setTextIcon();
				setTextColor((TextView) v);
				refresh();
				break;
		}
	}

	/**
	 * 设置字体图标
	 */
	private void setTextIcon() {
		// At most one of price or sales shows a direction arrow; the other shows sort_def, and
		// under default both do. A value outside "0" to "4" leaves the icons unchanged.
		if ("0".equals(sortType)) {
			priceSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_def, 0);
			saleSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_def, 0);
		} else if ("1".equals(sortType)) {
			priceSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_add, 0);
			saleSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_def, 0);
		} else if ("2".equals(sortType)) {
			priceSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_count, 0);
			saleSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_def, 0);
		} else if ("3".equals(sortType)) {
			priceSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_def, 0);
			saleSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_add, 0);
		} else if ("4".equals(sortType)) {
			priceSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_def, 0);
			saleSortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_count, 0);
		}
	}

	/**
	 * Turns all three labels gray, then turns the tapped one black, so exactly one is highlighted.
	 */
	private void setTextColor(TextView targetTextView) {
		defSortTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
		priceSortTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
		saleSortTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
		targetTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
	}

	/**
	 * Sets the page index to 1 before reloading with the new sortType.
	 */
	private void refresh() {
		setPageIndex(1);
		onPageLoad();
	}

	@Override
	protected int getPageSize() {
		// Asks for 15 goods per page.
		return 15;
	}
}
