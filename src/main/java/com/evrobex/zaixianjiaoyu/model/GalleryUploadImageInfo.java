/*
 * Carries one image through the upload and viewing flow: the local path before upload, the
 * thumbnail, big and source URLs returned by the upload, and a review-gallery big image. As an
 * IImageBrower item, bigImage() falls back to bigImg when bigImage is unset, and sourceImage()
 * reuses that result. The static helper turns a list of uploaded items into the JSON array string
 * sent with a submission.
 */
package com.evrobex.zaixianjiaoyu.model;

import com.zenvirix.imp.IImageBrower;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 上传图片信息（上传前的本地图片、上传返回的地址、评价图集）
 */
public class GalleryUploadImageInfo implements IImageBrower, Serializable {
	/**
	 * 本地图片路径（"add" 为添加按钮占位）
	 */
	private String thumbImage;
	/**
	 * 查看大图时的图片
	 */
	private String bigImage;
	/**
	 * 上传返回的缩略图、大图、原图地址
	 */
	private String thumbImgUrl;
	private String bigImgUrl;
	private String sourceImgUrl;
	/**
	 * 评价图集的大图地址
	 */
	private String bigImg;

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public String getThumbImgUrl() {
		return thumbImgUrl;
	}

	public void setThumbImgUrl(String thumbImgUrl) {
		this.thumbImgUrl = thumbImgUrl;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	public String getSourceImgUrl() {
		return sourceImgUrl;
	}

	public void setSourceImgUrl(String sourceImgUrl) {
		this.sourceImgUrl = sourceImgUrl;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String thumbImage() {
		return thumbImage;
	}

	public String bigImage() {
		// The fallback happens only on null; an empty bigImage string is returned as it is rather
		// than falling back to bigImg.
		return bigImage == null ? bigImg : bigImage;
	}

	@Override
	public String sourceImage() {
		return bigImage();
	}

	/**
	 * 获取上传图片的字符串：[{"thumbImg":"","bigImg":"","sourceImg":""},...]
	 *
	 * @param list 上传返回的图片
	 * @return 图片字符串
	 */
	public static String getGalleryUploadImageString(List<GalleryUploadImageInfo> list) {
		// An empty list yields "[]". If a JSONException occurs inside the loop, the remaining
		// entries are skipped, but the entries already added are still returned.
		JSONArray array = new JSONArray();
		try {
			for (GalleryUploadImageInfo info : list) {
				JSONObject object = new JSONObject();
				// A null URL leaves its key out of that object, because org.json's put removes the
				// key when the value is null.
				object.put("thumbImg", info.getThumbImgUrl());
				object.put("bigImg", info.getBigImgUrl());
				object.put("sourceImg", info.getSourceImgUrl());
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}
}
