/*
 * Writes a bitmap as a JPEG under a fixed directory on external storage, creating the directory
 * first. Directory and I/O failures are logged and swallowed, so callers get no signal that the
 * file is missing.
 */
package com.sybevio.sshmt.microcosmic.addpics;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把发布求助时缩小后的图片存到存储卡上。
 */
public class FileUtils {
    /** 缩小图存放的目录 */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/sshmt/formats/";

    /**
     * 把 bm 以 JPEG（质量 90）存为 SDPATH/name.JPEG；存不了时只记日志。
     */
    public static void saveBitmap(Bitmap bm, String name) {
        File dir = new File(SDPATH);
        // mkdirs runs only when the directory is absent; returning early avoids opening a file
        // inside a missing directory.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(FileUtils.class.getSimpleName(), "cannot create " + SDPATH);
            return;
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, name + ".JPEG");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Log.w(FileUtils.class.getSimpleName(), "cannot save " + file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 已写完，关闭失败不影响结果
                }
            }
        }
    }
}
