package com.sn.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 图片缩放与编码
 */
public class ImageUtils {

	/** PNG 编码后的字节 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 按比例缩小图片，直到 PNG 编码后不超过 maxSize KB；本来不超过时原样返回。
	 */
	public static Bitmap imageZoom(double maxSize, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		double size = bitmapToBytes(bitmap).length / 1024.0;
		while (size > maxSize && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
			// Area scales with the square of the side, so the side shrinks by the square root.
			double scale = Math.sqrt(size / maxSize);
			bitmap = zoomImage(bitmap, Math.max(1, Math.min(bitmap.getWidth() - 1, bitmap.getWidth() / scale)),
					Math.max(1, Math.min(bitmap.getHeight() - 1, bitmap.getHeight() / scale)));
			size = bitmapToBytes(bitmap).length / 1024.0;
		}
		return bitmap;
	}

	/** 缩放到 newWidth x newHeight（px） */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
