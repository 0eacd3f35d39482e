/*
 * Measures a directory tree on a background AsyncTask and shows the result in a TextView as KB or
 * MB. It also deletes the tree on a plain thread and reports back through a main-thread Handler.
 * The single instance keeps `size` shared between the two paths: getCacheSize sets it after
 * measuring, clear refuses to run when it is zero and is_show is true, and the handler resets it
 * after a clear shown in a TextView. getCacheSize therefore has to run before clear for that check
 * to reflect the real size, and clearTask() cancels a measurement still in progress.
 */
package com.evrobex.zaixianjiaoyu.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.io.File;

/**
 * Describe:缓存处理
 */
public class ClearUtils {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ClearUtils clearUtils;
    /**
     * Holds KB after a measurement, or MB once the value reaches 1024 KB; it is 0 before any
     * measurement and after a TextView clear.
     */
    private float size = 0;
    private final int CLEAR = 0;
    private AsyncTask<Void, Void, Long> clearTask;
    private Dialog dialog;

    public static ClearUtils getInstance() {
        if (clearUtils == null) {
            clearUtils = new ClearUtils();
        }
        return clearUtils;
    }

    /**
     * @param path       要计算的文件路径
     * @param sizeText   显示缓存大小的控件
     * @param context    上下文
     */
    public void getCacheSize(String path, final TextView sizeText, final Context context) {
        Log.i("cyb", "缓存getCacheSize==");
        clearTask = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                long size = getSize(path);
                // getSize returns bytes, and integer division gives whole KB: 3,500,000 bytes
                // becomes 3417.
                return size / 1024;
            }

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                if (isCancelled()) {
                    return;
                }
                // The finished task lets go of the screen's view and context.
                clearTask = null;
                size = (float) result;
                String showSize;
                // For example, 3417 KB becomes 3417 / 1024 = 3.3369, shown as "3.34" plus the MB
                // string, while 512 stays "512.00" plus the kb string.
                if (size >= 1024) {
                    size = size / 1024;
                    showSize = String.format("%.2f", size) + context.getString(R.string.Mb);
                } else {
                    showSize = String.format("%.2f", size) + context.getString(R.string.kb);
                }
                Log.i("cyb", "缓存大小 showSize==" + showSize);
                sizeText.setText(showSize);
            }

            ;
        };
        clearTask.execute();
    }

    //停止ClearTask
    public void clearTask() {
        if (clearTask != null && clearTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Passing true also interrupts the background thread if it is already running getSize.
            clearTask.cancel(true);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            super.handleMessage(msg);
            if (dialog != null) dialog.dismiss();
            // msg.obj is a TextView when is_show was true and a Context otherwise, so the cast
            // fails for a Context and the catch shows the success toast instead.
            if (msg.what == CLEAR) {
                try {
                    ((TextView) msg.obj).setText(R.string.size_zero);
                    size = 0;
                } catch (Exception e) {
                    Context context = (Context) msg.obj;
                    HHSoftTipUtils.getInstance().showToast(context, R.string.clear_success);
                }

            }
        }
    };

    public void clear(final String path, final TextView sizeTextView, final Context context, final boolean is_show) {
        // With is_show false, the clear runs even when nothing was measured.
        if (size == 0 && is_show) {
            HHSoftTipUtils.getInstance().showToast(context, R.string.no_clear);
            return;

        } else {
            HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.clearing);
            new Thread(new Runnable() {
                public void run() {
                    deleteFile(path);
                    sizeTextView.setTag(context);
                    Message message = handler.obtainMessage();
                    message.what = CLEAR;
                    if (is_show) {
                        message.obj = sizeTextView;
                    } else {
                        message.obj = context;
                    }
                    handler.sendMessage(message);
                };
            }).start();
        }

    }

    // 得到当前文件的大小
    private long getSize(String path) {
        //建立文件
        File file = new File(path);
        long size = 0;
        if (file.exists())
        //如果文件存在，读取文件
        {
            if (file.isDirectory())
            //是文件夹，递归查询当前目录
            {
                // Directories are summed recursively, and a path that does not exist adds 0.
                File[] currentFile = file.listFiles();

                for (int i = 0; i < currentFile.length; i++) {
                    size += getSize(currentFile[i].getAbsolutePath());
                }
            } else {
                //是标准文件，直接返回当前文件大小
                size += file.length();
            }
        }
        return size;
    }

    // 遍历得到的路径，删除文件
    private void deleteFile(String path) {
        File file = new File(path);
        // 如果文件不存在，则什么都不处理
        if (file.exists()) {
            // 如果是个文件，则删除当前文件
            if (file.isFile()) {
                file.delete();
            }
            // 如果是个目录，则删除当前目录
            else if (file.isDirectory()) {
                // 循环子文件，调用删除文件
                File[] children = file.listFiles();
                // Children are deleted before their directory, because File.delete fails on a
                // non-empty directory.
                for (File son : children) {
                    deleteFile(son.getAbsolutePath());
                }

                // 删除完子文件后，删除目录
                file.delete();
            }
        }
    }


}
