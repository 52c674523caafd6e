/*
 * Adds size-aware loading to ImageLoader. downloadScaledBitmap first tries a pre-scaled file named
 * by appendSizeSuffix, then the full-size file at hashFileName(url), and downloads through
 * getFilePath only when neither decodes. Reduced decodes use BitmapFactory with an inSampleSize
 * from calculateInSampleSize. When a width is given, the result is written back under the scaled
 * name through saveToDisk. Subclasses supply disk access through downloadBitmap, saveToDisk and
 * getFilePath.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class SampledImageLoader extends ImageLoader {

	@Override
	protected Bitmap downloadScaledBitmap(String url, int width, int height) {

		String absolutePath = hashFileName(url);
		// The extension depends only on whether the URL contains ".png" anywhere.
		String ext = url.contains(".png") ? ".png" : ".jpg";
		String scaledTargetPath = appendSizeSuffix(absolutePath, width, height, ext);

		// 查看存在目录下有没有已经生成好的图片
		Bitmap cacheBitmap = decodeFromDisk(scaledTargetPath);
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			return cacheBitmap;
		}

		// 下载并且生成一个原图进行缓存
		Bitmap spec = decodeFromDisk(absolutePath);
		if (spec == null || spec.isRecycled()) {
			String localUrl = downloadToFile(url);
			if (!isInvalidUrl(localUrl)) {
				spec = buildCachePath(localUrl, width, height);
				if (spec != null && !spec.isRecycled()) {
					saveIfNeeded(scaledTargetPath, spec, width, height, ext);
				}
				return spec;
			}
		} else {
			// With width 0 the full-size bitmap is returned as decoded and saveIfNeeded writes
			// nothing.
			if (width != 0) {
				spec = buildCachePath(absolutePath, width, height);
			}
			saveIfNeeded(scaledTargetPath, spec, width, height, ext);
			return spec;
		}
		return spec;
	}

	private String downloadToFile(String url) {
		return getFilePath(url);
	}

	private Bitmap decodeFromDisk(String path) {
		// 将图片从硬盘中取出
		return downloadBitmap(path);
	}

	private Bitmap saveIfNeeded(String scaledTargetPath, Bitmap spec, int width, int height, String ext) {

		if(spec == null) return spec;
		// 存放到硬盘中
		if (!isInvalidUrl(scaledTargetPath) && width != 0) {
			// Width 0 means no scaling was asked for, so nothing is stored under a scaled name.
			saveToDisk(spec, scaledTargetPath, ext);
		}
		return null;
	}

	public Bitmap buildCachePath(String filepath, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight; no pixels are allocated.
		BitmapFactory.decodeFile(filepath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filepath, options);
	}

	public int calculateInSampleSize(BitmapFactory.Options options,
									 int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSas = 1;

		// Example: 1000x500 at 100x100 is wider than tall, so inSas = round(500/100) = 5;
		// 500000/25 = 20000 does not exceed the 20000 cap, giving 5. A ratio that rounds to 0 is
		// lifted to 1 by the loop, since dividing by zero gives infinity.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSas = Math.round((float) height
						/ (float) reqHeight);
			} else {
				inSas = Math.round((float) width
						/ (float) reqWidth);
			}
			// cap the decoded pixels at twice the requested area
			float totalPixels = width * height;
			float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (inSas * inSas) > totalReqPixelsCap) {
				inSas++;
			}
		}
		return inSas;
	}

}
