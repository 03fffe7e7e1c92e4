/*
 * Encodes a string into a QR code with ZXing and crops the matrix to the area holding set modules,
 * dropping the blank margin. The result is painted as a black-and-white ARGB_8888 bitmap. Each
 * call also writes the requested size into the static WIDTH and HEIGHT fields. An encoding failure
 * returns null.
 */
package com.common.myinfo.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成工具类
 */
public class QRCodeUtils {

	public static int WIDTH = 0;
	public static int HEIGHT = 0;

	/**
	 * 生成二维码Bitmap
	 * 
	 * @param content
	 *            内容
	 * @param imgwidth
	 *            图片宽度
	 * @return 二维码图片，生成失败时为null
	 */
	public static Bitmap createBitmap(String content, int imgwidth) {
		Bitmap bitmap = null;

		// These static fields are shared by all callers and hold the size from the most recent
		// call.
		WIDTH = imgwidth;
		HEIGHT = imgwidth;
		Log.e("--", WIDTH + "");
		try {

			// 配置参数
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			// 生成二维码矩阵信息
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, WIDTH, HEIGHT, hints);

			// The array holds the left, top, width and height of the region with set modules; it
			// is used as the crop window below.
			int[] rec = bitMatrix.getEnclosingRectangle(); // 获取二维码图案的属性

			int resWidth = rec[2] + 1; // 宽度
			int resHeight = rec[3] + 1;

			// Only this matrix's width and height are read later; the pixel data comes from the
			// array.
			BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照指定的宽高创建一个新的BM
			resMatrix.clear();

			int[] pixels = new int[resWidth * resHeight];
			// 采用二维循环来填充 0xff000000 --> 要涂的颜色
			for (int i = 0; i < resHeight; i++) {
				for (int j = 0; j < resWidth; j++) {
					// The source is offset by the crop origin, and output is row-major: row i,
					// column j goes to index i*resWidth+j.
					if (bitMatrix.get(rec[0] + j, rec[1] + i)) {
						pixels[i * resWidth + j] = Color.BLACK;
					} else {
						pixels[i * resWidth + j] = Color.WHITE;
					}
				}
			}
			int width = resMatrix.getWidth(); // 取得矩阵的宽高
			int height = resMatrix.getHeight();
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The stride equals the width, matching the row-major layout of pixels.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
