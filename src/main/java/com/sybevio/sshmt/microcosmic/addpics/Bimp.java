/*
 * Static picture-selection state, plus a decoder that shrinks each picture before it is kept in
 * memory. revitionImageSize reads only the image bounds first, picks a power-of-two sample size,
 * then decodes again at that size. clear resets all three fields together, so every screen reading
 * them sees a consistent state.
 */
package com.sybevio.sshmt.microcosmic.addpics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布求助时所选图片的共享状态（静态，发布页和图片预览页共用）。
 * drr：所选图片的文件路径；bmp：已解码的缩小图，与 drr 同序；max：drr 中已解码的条数（下一个要解码的下标）。
 */
public class Bimp {
    /** 解码后图片的最长边不超过这个像素数 */
    private static final int MAX_SIDE = 1000;

    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    /**
     * 按 2 的幂缩小解码 path 处的图片，使宽高都不超过 1000 像素。
     *
     * @throws IOException 文件不存在、读不了或不是图片
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        // Example: a 3000x2000 image gives 3000/2=1500 and then 3000/4=750, so sample is 4 and the
        // decode is about 750x500.
        while ((options.outWidth / sample) > MAX_SIDE || (options.outHeight / sample) > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off, and a new stream is opened because the first
        // one was read and closed.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = new BufferedInputStream(new FileInputStream(file));
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // decodeStream returns null for data it cannot decode, which is turned into an IOException
        // here.
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        return bitmap;
    }

    /**
     * 清空所选图片（路径、缩小图和已解码计数）。
     */
    public static void clear() {
        max = 0;
        bmp.clear();
        drr.clear();
    }
}
