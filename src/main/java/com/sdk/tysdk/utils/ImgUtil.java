package com.sdk.tysdk.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public  class ImgUtil {

	/**
	 * Resolves a picked image Uri to a file path and then decodes a scaled-down Bitmap. Document
	 * Uris from other authorities, and non-content schemes, give a null path, and then null is
	 * returned.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static Bitmap handleImageOnKitKat(Context context, Intent data) {
		String imagePath = null;
		Uri uri = data.getData();
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// 如果是document类型的Uri，则通过document id处理
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Media document ids have the form "type:number". An id without a colon throws
				// ArrayIndexOutOfBoundsException.
				String id = docId.split(":")[1];// 解析出数字格式的id
				String selection = MediaStore.Images.Media._ID + "=" + id;
				imagePath = getImagePath(context,MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				imagePath = getDownloadPath(context, docId);
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// 如果是content类型的url，则使用普通方式处理
			imagePath = getImagePath(context, uri, null);
		}
		return getImage(imagePath);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getImagePathOnKitKat(Context context, Intent data) {
		String imagePath = "";
		Uri uri = data.getData();
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// 如果是document类型的Uri，则通过document id处理
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				String id = docId.split(":")[1];// 解析出数字格式的id
				String selection = MediaStore.Images.Media._ID + "=" + id;
				imagePath = getImagePath(context,MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				imagePath = getDownloadPath(context, docId);
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// 如果是content类型的url，则使用普通方式处理
			imagePath = getImagePath(context, uri, null);
		}
		return imagePath;
	}

	/**
	 * The file path of a download document. Newer systems name a download by "raw:<path>" or
	 * "msf:<media id>" instead of a number.
	 */
	private static String getDownloadPath(Context context, String docId) {
		if (docId.startsWith("raw:")) {
			return docId.substring(4);
		} else if (docId.startsWith("msf:")) {
			return getImagePath(context, ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.valueOf(docId.substring(4))), null);
		}
		Uri contentUri = ContentUris.withAppendedId(Uri
				.parse("content://downloads/public_downloads"), Long.valueOf(docId));
		return getImagePath(context, contentUri, null);
	}

	public static Bitmap handleImageBeforeKitKat(Context context, Intent data) {
		Uri uri = data.getData();
		String imagePath = getImagePath(context, uri, null);
		return getImage(imagePath);
	}
	/**
	 * Returns the DATA column of the first row, or null if the query gives no cursor, no rows or
	 * no DATA column.
	 */
	public static String getImagePath(Context context ,Uri uri, String selection) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
				path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Re-encodes the image as JPEG until it is at most 100 KB. The first pass inside the loop
	 * repeats quality 100, then quality drops by 10 each pass. If the image is still too large at
	 * quality 0, that pass is kept.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
			// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	// 从文件路径获取 bitmap
	public static Bitmap getImage(String imagePath) {
		if (TextUtils.isEmpty(imagePath))
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 计算options
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		opts.inJustDecodeBounds = false;
		float width = opts.outWidth;
		float height = opts.outHeight;
		float maxWidth = 480f;
		float maxHeight = 800f;
		int option = 1;
		// The sample size is the integer ratio to the 480x800 bound. For example, 2000x1000 gives
		// 2000/480 = 4.16, which becomes 4. A square image is scaled by its width. inSampleSize is
		// applied as a power of two, so 3 acts as 2.
		if (width >= height && width > maxWidth) {
			option = (int) (opts.outWidth / maxWidth);
		} else if (width < height && height > maxHeight) {
			option = (int) (opts.outHeight / maxHeight);
		}
		if (option <= 0)
			option = 1;
		opts.inSampleSize = option;// 设置缩放比例
		// 重新读取图片，注意此时已经把options.inJustDecodeBounds 设回false了
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
		return bitmap == null ? null : compressImage(bitmap);
	}

}
