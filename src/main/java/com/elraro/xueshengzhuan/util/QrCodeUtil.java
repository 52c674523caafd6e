/*
 * Renders text as a QR code bitmap of the requested size, and returns null for null or empty
 * input.
 */
package com.elraro.xueshengzhuan.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil
{
	public static Bitmap encodeQrCode(String contents, int width, int height) throws WriterException
	{
		if (contents == null || "".equals(contents) || contents.length() < 1)
		{
			return null;
		}

		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Text is encoded as UTF-8, and the quiet zone around the code is set to a margin of one.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
		// Pixels are stored row by row, so with width 200 the cell at x=3, y=2 lands at index
		// 2*200+3 = 403. Each set matrix cell becomes opaque black and every other cell opaque
		// white.
		int[] pixels = new int[width * height];
		int black = 0xff000000;
		int white = 0xffffffff;
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				if (matrix.get(x, y))
				{
					pixels[y * width + x] = black;
				}
				else
				{
					pixels[y * width + x] = white;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

}
