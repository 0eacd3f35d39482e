/*
 * Collects a score, text and up to nine pictures for each goods item of an order, then uploads the
 * pictures and submits every comment as one JSON array. onCreate reads the goods list and builds
 * one GoodsCommentLayout per item. Each row callback first stores its position in goodsIndexStr,
 * then goodsIsAtList lazily creates that row's GoodsCommentInfo in goodsInfoMap. The picker result
 * in onActivityResult goes to whichever row last set goodsIndexStr. Submitting runs uploadGallery
 * item by item through async callbacks, and addComment sends once every item is done.
 */
package com.evrobex.zaixianjiaoyu.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.datamanager.UserDataManager;
import com.evrobex.zaixianjiaoyu.imp.OnCommentListener;
import com.evrobex.zaixianjiaoyu.model.GalleryUploadImageInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsCommentInfo;
import com.evrobex.zaixianjiaoyu.model.GoodsInfo;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.util.ImageUtils;
import com.zenvirix.util.ResponseUtils;
import com.zenvirix.util.TurnsUtils;
import com.zenvirix.view.GoodsCommentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 *    评论添加
 */
public class GoodsOrderCommentAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	/**
	 * Goods rows in display order; a row's position, as a string, is its key in goodsInfoMap.
	 */
	private List<GoodsInfo> list;
	private LinearLayout linearLayout;
	private TextView submitTextView;

	/** 评论对象集合 */
	private Map<String, GoodsCommentInfo> goodsInfoMap;
	/**
	 * Position of the row that last fired a callback, read by goodsIsAtList and onActivityResult.
	 */
	private String goodsIndexStr;
	/**
	 * Maximum pictures per item; an image list holds these plus a trailing "add" marker while not
	 * full.
	 */
	private int imgCount = 9;
	/**
	 * Cursor of the upload chain in uploadGallery, reset by addComment2.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.add_comment);
		//获取商品信息
		list = (List<GoodsInfo>) getIntent().getSerializableExtra("goods_list");
		View contentView = View.inflate(getPageContext(), R.layout.activity_comment_add, null);
		containerView().addView(contentView);
		initView();
		initValues();
		initListeners();
        // Runs after initValues because it reads goodsInfoMap.
        addGoodsView();
	}
	private void initView() {
		linearLayout = findViewById(R.id.ll_add_comment);
		submitTextView = findViewById(R.id.tv_add_comment_submit);
	}

	public void initValues() {
		goodsInfoMap = new HashMap<String, GoodsCommentInfo>();
	}
	private void initListeners() {
		submitTextView.setOnClickListener(this);
	}

	/**
	 * 方法描述:添加商品view
	 */
	private void addGoodsView() {
		// The rows are rebuilt from scratch, and each is passed its stored GoodsCommentInfo so
		// entered data survives the redraw.
		linearLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			GoodsCommentInfo commentInfo = null;
			if(goodsInfoMap.containsKey(String.valueOf(i))){
				commentInfo = goodsInfoMap.get(String.valueOf(i));
			}
			final int finalI = i;
			GoodsCommentLayout commentLayout = new GoodsCommentLayout(getPageContext(), i, list.get(i), commentInfo,new OnCommentListener() {
				@Override
				public void setScore(String score) {
					// Every callback sets goodsIndexStr before goodsIsAtList, so the lookup
					// targets this row.
					goodsIndexStr = ""+ finalI;
					GoodsCommentInfo commentInfo=goodsIsAtList();
					commentInfo.setScore(score);
				}
				@Override
				public void explain(String content) {
					goodsIndexStr= ""+ finalI;
					// The content is stored with these characters changed; for example "a,b&c"
					// becomes "a.bc".
					content = content.replace("&", "");
					content = content.replace("$", "");
					content = content.replace(",", ".");
					GoodsCommentInfo commentInfo=goodsIsAtList();
					commentInfo.setContent(content);
				}
				@Override
				public void onItemDelClick(int position) {
					goodsIndexStr= ""+ finalI;
					GoodsCommentInfo commentInfo=goodsIsAtList();
					// The "add" marker is the picker slot and cannot be deleted.
					if (!"add".equals(commentInfo.getImgList().get(position))) {
						delete(commentInfo.getImgList(),position);
					}
				}
				@Override
				public void onGridItemClick(int position, View view) {
					goodsIndexStr= ""+ finalI;
					GoodsCommentInfo commentInfo=goodsIsAtList();
					// The list size counts the "add" marker, hence +1; with 3 pictures the size is
					// 4, so 9-4+1=6 more may be picked, giving 9.
					ImageUtils.getImagePictureSelector(getPageContext(),
							PictureMimeType.ofImage(),
							imgCount-commentInfo.getImgList().size()+1, true);
				}
			});
			linearLayout.addView(commentLayout);
		}
	}
	private GoodsCommentInfo goodsIsAtList(){
		// A first touch creates defaults: empty content, score "5.0", and an image list holding
		// only the "add" marker.
		if(!goodsInfoMap.containsKey(goodsIndexStr)){
			//没有存在当前商品中，初始化数据
			GoodsCommentInfo commentInfo=new GoodsCommentInfo();
			// The position is parsed back from the key, falling back to 0.
			int index = TurnsUtils.getInt(goodsIndexStr, 0);
			commentInfo.setOrderID(list.get(index).getOrderID());
			commentInfo.setGoodsID(list.get(index).getGoodsID());
			commentInfo.setContent("");
			commentInfo.setScore("5.0");
			ArrayList<String> imgList=new ArrayList<String>();
			imgList.add("add");
			commentInfo.setImgList(imgList);
			goodsInfoMap.put(goodsIndexStr, commentInfo);
			return commentInfo;
		}else{
			//存在当前商品中
			return goodsInfoMap.get(goodsIndexStr);
		}
	}
	/**
	 *方法描述：删除图片
	 * @param imgList
	 * @param index
	 * */
	private void delete(ArrayList<String> imgList, int index) {
		imgList.remove(index);
		// A full list of nine has no marker, so after one removal it has 8 pictures and gets the
		// marker back.
		if(!"add".equals(imgList.get(imgList.size()-1))){
			imgList.add("add");
		}
		addGoodsView();
	}
	/**
	 * 方法描述：添加图片、拍照返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picture selector's result is handled here.
		if (resultCode == RESULT_OK && requestCode==PictureSelector.REQUEST_CODE) {
			List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
			//添加图片
			List<String> imgList=new ArrayList<String>();
			for (int i = 0; i <images.size(); i++) {
				String imagePath;
				// The compressed file is preferred when the selector produced one.
				if (images.get(i).isCompressed()) {
					imagePath=images.get(i).getCompressPath();
				}else{
					imagePath=images.get(i).getPath();
				}
				imgList.add(imagePath);
			}
			// The entry exists because onGridItemClick called goodsIsAtList before opening the
			// picker.
			ArrayList<String> commentImgList=goodsInfoMap.get(goodsIndexStr).getImgList();
			for(int i=0;i<imgList.size();i++){
				String s=imgList.get(i);
				// Each path is inserted before the last element, keeping "add" last: [a, add] plus
				// b, c gives [a, b, c, add].
				commentImgList.add(commentImgList.size()-1,s);
			}
			// With nine pictures plus the marker the size is 10, so the marker is dropped and no
			// add slot is shown.
			if(commentImgList.size()==imgCount+1){
				commentImgList.remove(commentImgList.size()-1);
			}
			addGoodsView();
		}
	}

	/**
	 * 方法描述：上传图片
	 */
	private void addComment2() {
		index = 0;
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.waiting, false);
		uploadGallery();
	}
	private void uploadGallery() {
		// Each step skips the item, or uploads and advances only inside the success callback; once
		// index reaches the size, addComment runs.
		if(index < this.list.size()) {
			final GoodsCommentInfo commentInfo = goodsInfoMap.get(String.valueOf(index));
			// 未评论的商品没有评论对象，跳过
			if (commentInfo == null) {
				index++;
				uploadGallery();
				return;
			}
			// Reset so an item without pictures ends with an empty gallery list.
			commentInfo.setCommentGalleryList(new ArrayList<GalleryUploadImageInfo>());
			List<GalleryUploadImageInfo> list = new ArrayList<GalleryUploadImageInfo>();

			for(int i=0;i<commentInfo.getImgList().size();i++){
				// The "add" slot is no picture, so a row without pictures skips the upload.
				if ("add".equals(commentInfo.getImgList().get(i))) {
					continue;
				}
				GalleryUploadImageInfo info=new GalleryUploadImageInfo();
				info.setThumbImage(commentInfo.getImgList().get(i));
				list.add(info);
			}
			if(list.size()==0) {
				index++;
				uploadGallery();
			} else {
				Call call = UserDataManager.userUpLoadImgMulti("3", list, (requestCall, responseInfo) -> {
					// Code 100 counts as success; any other code closes the dialog, shows the
					// message and stops the chain.
					if (100 == responseInfo.code) {
						commentInfo.setCommentGalleryList((List<GalleryUploadImageInfo>) responseInfo.object);
						index++;
						uploadGallery();
					} else {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getPageContext(), responseInfo.msg);
					}
				}, (requestCall, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
				// The key includes index, so each item's upload call is registered under its own
				// name.
				addRequestCallToMap("userUploadImgMultipleSheets" + index, call);
			}
		} else {
			addComment();
		}
	}

	/**
	 * 转义JSON字符串中的特殊字符
	 */
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// The backslash is escaped first so the backslashes added by later replacements are not
		// doubled; a"b becomes a\"b.
		return value.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
	}

	private void addComment() {
		String userID=UserInfoUtils.getUserID(getPageContext());
		// The order ID comes from the first goods item only.
		String orderID=list.get(0).getOrderID();
		StringBuilder sb=new StringBuilder();
		sb.append("[");
		// Only items the user touched are in the map, and HashMap iteration does not follow row
		// order.
		for(Map.Entry<String, GoodsCommentInfo> entry : goodsInfoMap.entrySet()) {
			GoodsCommentInfo commentInfo=entry.getValue();
			sb.append("{");
			sb.append("\"goodsID\"").append(":").append("\"").append(commentInfo.getGoodsID()).append("\"");
			sb.append(",");
			sb.append("\"userID\"").append(":").append("\"").append(userID).append("\"");
			sb.append(",");
			sb.append("\"commentContent\"").append(":").append("\"").append(escapeJson(commentInfo.getContent())).append("\"");
			sb.append(",");
			String commentScore=commentInfo.getScore();
			// The score is parsed as a float, defaulting to 5, then truncated: "4.5" sends 4.
			int commentScoreInt=(int)TurnsUtils.getFloat(commentScore,5f);
			sb.append("\"commentScore\"").append(":").append("\"").append(commentScoreInt).append("\"");
			sb.append(",");
			sb.append("\"imgList\"").append(":");
			sb.append("[");
			if(commentInfo.getCommentGalleryList()!=null&&commentInfo.getCommentGalleryList().size()>0){
				for(int i=0;i<commentInfo.getCommentGalleryList().size();i++){
					if(i>0){
						sb.append(",");
					}
					sb.append("{");
					GalleryUploadImageInfo info=commentInfo.getCommentGalleryList().get(i);
					sb.append("\"").append("thumbImg").append("\"").append(":").append("\"").append(info.getThumbImgUrl()).append("\"");
					sb.append(",");
					sb.append("\"").append("bigImg").append("\"").append(":").append("\"").append(info.getBigImgUrl()).append("\"");
					sb.append(",");
					sb.append("\"").append("sourceImg").append("\"").append(":").append("\"").append(info.getSourceImgUrl()).append("\"");
					sb.append("}");
				}
			}
			sb.append("]");
			sb.append("},");
		}
		// Removes the comma after the last object; submit guarantees at least one entry, so this
		// is never the opening bracket.
		sb.deleteCharAt(sb.length()-1);
		sb.append("]");
		Call call= ShoppingDataManager.addComment(orderID,sb.toString(), (requestCall, responseInfo) -> {
			// The dialog is closed and the message shown on every response; only code 100 sets
			// RESULT_OK and closes the page.
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), responseInfo.msg);
			if (100==responseInfo.code) {
				setResult(RESULT_OK);
				finish();
			}
		}, (requestCall, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(),
				requestCall));
		addRequestCallToMap("addComment",call);
	}

	private void submit() {
		// At least one row must have been touched.
		if(goodsInfoMap.size() ==0 ){
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.add_order_comment_hint);
			return;
		}
		for(Map.Entry<String, GoodsCommentInfo> entry : goodsInfoMap.entrySet()) {
			// Every touched row needs text, so setting only a score still blocks submission, while
			// untouched rows are ignored.
			if(TextUtils.isEmpty(entry.getValue().getContent())){
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.add_order_comment_hint);
				return;
			}
		}
		addComment2();
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is routed here.
		switch (v.getId()){
			case R.id.tv_add_comment_submit://提交事件
				submit();
				break;
		}
	}

}
