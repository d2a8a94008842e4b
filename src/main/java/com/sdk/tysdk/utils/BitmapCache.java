/*
 * Caches bitmaps as PNG files in one fixed directory on external storage, with a file name built
 * from the URL. setBitmap2Local and getBitmapFromLocal both build that name through replaceURL, so
 * a bitmap written for a URL is found again by the same URL. Each method checks its storage
 * permission first and only logs when it is missing.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapCache {

	private final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/tyimgcache/pics";



	/**
	 * 本地获取已缓存bitmap
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromLocal(String url, Context mContext) {
		if (TextUtils.isEmpty(url))
			return null;
		
		Bitmap bmp = null;
		String lastUrl = replaceURL(url);
		try {

			File f = new File(FILE_PATH, lastUrl);
			
			// A missing file returns null before the permission check, so a cache miss and a
			// denied read both give the caller null.
			if(!f.exists()) return null;
			if(PermissionUtil.canREAD_EXTERNAL(mContext)){
				FileInputStream in = new FileInputStream(f);
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			}else{
				Log.e("tysdk", "setBitmap2Local: 未获得读sd卡权限,请动态申请");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	public void setBitmap2Local(String url, Bitmap bmp, Context mContext) {
		if (TextUtils.isEmpty(url))
			return;
		
		if(bmp == null)
			return;
		
		String lastUrl = replaceURL(url);
		try {
			File f = new File(FILE_PATH, lastUrl);
			File pathFile = f.getParentFile();   
			// The flattened name has no "/", so the parent is always FILE_PATH itself; it is
			// created even when the write permission then turns out to be missing.
			if (!pathFile.exists()) pathFile.mkdirs();   
			
			if(PermissionUtil.canWRITE_EXTERNAL(mContext)){
				FileOutputStream out = new FileOutputStream(f);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}else{
				Log.e("tysdk", "setBitmap2Local: 未获得写sd卡权限,请动态申请");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将url替换为有效字符串
	 * 
	 * @param url
	 * @return
	 */
	private String replaceURL(String url) {
		url = url.replace("http://", "");
		url = url.replace("/", "_");
		url = url.replace(".", "_");
		return url;
	}

}
