/*
 * Decodes base64 images and writes them as JPEG files into the app's external Pictures directory,
 * and clears plain files from that directory.
 */
package com.bravitia.ebikehelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * description: 将照片保存到 外部存储器的应用图片目录
 */
public class ImageSaveUtil {
    /**
     * 将base64图片以JPEG保存到应用图片目录
     *
     * @param bitmap_base64 base64编码的图片
     * @return 保存的路径，失败返回null
     */
    public static String saveAlbum(Context mActivity, String bitmap_base64) {
        // The file name is the current time in milliseconds plus ".jpg".
        String savePath = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator +
                System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = ImageUtils.base64ToBitmap(bitmap_base64);
        File file = new File(savePath);
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting; the bitmap is recycled after compressing
            // and can't be drawn again.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException returns null; the finally block still closes the stream.
            return null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return savePath;
    }


    //清除缓存
    public static void deletePicFilesDir(Context activity) {
        // 文件路径
        String path = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // 文件对象
        File f = new File(path);
        // A missing or non-directory path leaves nothing to delete.
        if (!f.exists() || !f.isDirectory()) {
            return ;
        }
        // 遍历目录下的文件
        for (File item : f.listFiles()) {
            // Only plain files are removed; subdirectories and their contents stay in place.
            if (item.isFile()) item.delete();
        }
    }
}
