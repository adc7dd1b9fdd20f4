/*
 * Saves web page icons as timestamped PNG files under a directory on external storage. Also shows
 * a saving toast and hands a network image address to HomeNetworkOperation.
 */
package com.nordevik.client.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;
import com.nordevik.client.R;
import com.nordevik.client.data.home.HomeNetworkOperation;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 将网页图标保存到本地
     *
     * @param bitmap 要保存的web icon bitmap
     * @return 返回存储路径
     */
    public static String saveWebIcon(Bitmap bitmap) {
        // A null bitmap, or a file that can't be written, yields an empty path.
        if (null == bitmap) {
            return "";
        } else {
            // The directory is SearchEvents.WEB_ICON_DIR under the external storage root and is
            // created on first use. If creation fails, opening the stream below throws
            // FileNotFoundException and the method returns "".
            File file = new File(Environment.getExternalStorageDirectory(), SearchEvents.WEB_ICON_DIR); //创建存储目录
            if (!file.exists()) {
                file.mkdirs(); //当图标存储目录不存在时，执行创建目录
            }
            // The millisecond timestamp keeps names apart between saves, for example hy_web_ic_
            // followed by the current millis and .png.
            String name = "hy_web_ic_" + System.currentTimeMillis() + ".png";
            File iconFile = new File(file, name); //要存储的icon文件路径
            try (FileOutputStream fileOutputStream = new FileOutputStream(iconFile)) {
                // PNG is lossless, so the quality value 100 has no effect. Try-with-resources
                // closes the stream even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream); //将位图保存到本地文件
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            // The absolute path is returned only after the stream has closed without an
            // IOException.
            String path = iconFile.getAbsolutePath();
            Logger.t(TAG).d("saveWebIcon：" + path);
            return path;
        }
    }


    /**
     * 保存网络图片
     *
     * @param src 图片地址
     */
    public static void saveNetImage(String src) {
        // The toast appears before the address is handed off, and any result is handled in
        // HomeNetworkOperation.
        ToastUtils.showShort(R.string.text_share_saving_photo);
        HomeNetworkOperation operation = new HomeNetworkOperation();
        operation.requestNetImageData(src);
    }
}
