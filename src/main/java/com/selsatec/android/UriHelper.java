/*
 * Resolves a Uri to a local File: file Uris map straight to their path, content Uris are looked up
 * through the ContentResolver for the media DATA column, and any other scheme or a failed lookup
 * yields null.
 */
package com.selsatec.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Uri与本地文件之间的转换.
 */
public class UriHelper {
	/**
	 * @return file://的Uri所指的文件，或content://的Uri在媒体库中记录的文件；找不到时为null
	 */
	public static File getFileFromUri(Context context, Uri uri) {
		if (uri == null)
			return null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return new File(uri.getPath());
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			// The projection asks only for DATA, so column index 0 below is that path.
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst() && cursor.getString(0) != null)
						return new File(cursor.getString(0));
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
