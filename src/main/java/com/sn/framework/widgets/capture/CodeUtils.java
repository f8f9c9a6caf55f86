/*
 * Decodes a barcode or QR code with ZXing from the image that RGBLuminanceSource builds out of the
 * given string. The image is binarized with HybridBinarizer and decoded by MultiFormatReader with
 * a character-set hint, which is UTF-8 unless the caller gives one. Any failure, including no code
 * being found, is printed and yields null.
 */
package com.sn.framework.widgets.capture;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * zxing二维码扫描工具类
 */
public class CodeUtils {
    public static Result read(String bmp) {
        return read(bmp, "UTF-8");
    }

    public static Result read(String bmp, String characterSet) {
        Result result = null;
        try {
            MultiFormatReader formatReader = new MultiFormatReader();
            // 获得待解析的图片
            LuminanceSource source = new RGBLuminanceSource(bmp);
            // 二值化图片，以便在图片中检测条形码
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // 定义该条形码相关属性
            Hashtable hints = new Hashtable();
            // The hint tells the reader how to turn byte-mode content into a String.
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            result = formatReader.decode(bitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
