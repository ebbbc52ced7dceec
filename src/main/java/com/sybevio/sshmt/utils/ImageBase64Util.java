package com.sybevio.sshmt.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片与 Base64 字符串的转换
 */
public class ImageBase64Util {

	/**
	 * 把图片压缩为 JPEG 后编码为 Base64 字符串；图片为 null 时返回 null
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeBytes(out.toByteArray());
	}
}
