/*
 * Resolves a Uri to a file path. A file Uri gives its path directly; any other Uri is looked up
 * through the content resolver's image data column.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把图库等返回的Uri转成文件路径，取不到时返回null
 */
public class FilePathUtils {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// A null cursor or an empty result falls through to null.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			AppUtils.logDebug("getPath " + uri + ": " + e);
		} finally {
			// The cursor is closed in every case, including the early return.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
