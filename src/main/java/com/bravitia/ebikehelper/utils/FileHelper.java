/*
 * Reads and writes small files. save and read use the app's private file storage through the
 * Context passed to the constructor. writeFileSdcardFile appends timestamped entries to a per-day
 * log file under any directory. The static flag, set by the boolean constructor and shared across
 * all instances, switches that log writing on or off.
 */
package com.bravitia.ebikehelper.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHelper {

    /**
     * Null unless the Context constructor was used; save and read dereference it.
     */
    private Context mContext;
    /**
     * Static, so constructing any FileHelper(boolean) changes logging for the whole process.
     */
    public static boolean flag = true;

    public FileHelper(boolean isFlag) {
        super();
        flag = isFlag;
    }

    public FileHelper() {
        super();
    }

    public FileHelper(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * 保存内容到应用私有文件
     *
     * @param filename 文件名
     * @param message  内容
     * @throws Exception
     */
    public void save(String filename, String message) throws Exception {
        try (FileOutputStream fos = mContext.openFileOutput(filename,
                Context.MODE_PRIVATE)) {
            fos.write(message.getBytes());
        }
    }

    /**
     * 将log追加写入path目录下的log_日期.txt中
     *
     * @param path 日志目录
     * @param mess 日志内容
     */
    public static void writeFileSdcardFile(String path, String mess) {
        if (flag) {
            try {
                File dirs = new File(path);
                if (!dirs.exists())
                    dirs.mkdirs();//建立路径

                // path is concatenated directly, so it needs a trailing separator: "/logs/" yields
                // "/logs/log_<date>.txt".
                String logPathName = path + "log_" + DateUtils.getYYYYDDMMTime(System.currentTimeMillis()) + ".txt";//构造log文件名称

                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MMdd-HH:mm:ss SSS : ");
                // Each entry starts on a new line with its timestamp prefix.
                String time = "\n" + format.format(date);

                // The append flag means repeated calls on the same day add to one file instead of
                // replacing it.
                try (FileOutputStream fout = new FileOutputStream(logPathName, true)) {//true——写到末尾而不是覆盖
                    byte[] bytes = (time + mess).getBytes();
                    fout.write(bytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 读取应用私有文件的内容
     *
     * @param filename 文件名
     * @return 文件内容
     * @throws IOException
     */
    public String read(String filename) throws IOException {
        try (FileInputStream fis = mContext.openFileInput(filename)) {
            byte[] buffer = new byte[1024];
            StringBuilder sb = new StringBuilder("");
            int byteread = 0;
            // Reads until read reports no more bytes, appending each chunk of up to 1024 bytes as
            // text.
            while ((byteread = fis.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, byteread));
            }
            return sb.toString();
        }
    }

    //删除文件，返回文件是否仍存在
    public static boolean clearCache(String path) {
        File f = new File(path);
        if (f.isFile()) {
            f.delete();
        }
        // Returns true when the path still exists afterwards, e.g. a directory, which is never
        // deleted here.
        return f.exists();
    }

}
