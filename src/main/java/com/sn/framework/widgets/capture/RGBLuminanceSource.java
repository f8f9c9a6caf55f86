/*
 * Lets zxing read an image file. The path constructor decodes the file to a Bitmap, copies every
 * ARGB pixel into an int array, and wraps zxing's own RGBLuminanceSource. Row and matrix reads are
 * passed straight to that wrapped source.
 */
package com.sn.framework.widgets.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

/**
 * 由图片文件路径构造的亮度源：读出图片的像素，亮度由 zxing 的 RGBLuminanceSource 计算。
 * 文件不存在或无法解码时抛出 IllegalArgumentException。
 */
public class RGBLuminanceSource extends LuminanceSource {

    private final com.google.zxing.RGBLuminanceSource source;

    public RGBLuminanceSource(String path) {
        // loadBitmap runs as the argument is evaluated, so an undecodable file fails here with
        // IllegalArgumentException before any field is set.
        this(loadBitmap(path));
    }

    private RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so the pixels are packed row after row with no gaps.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
    }

    private static Bitmap loadBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + path);
        }
        return bitmap;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
