package com.evrobex.zaixianjiaoyu.loadmanager;

/**
 * 下载文件监听
 */

public interface DownloadListener {

	// 成功
	void onCompleted();
	// 进度
	void onProgress(int progress);
	// 错误
	void onError(String message);
}
