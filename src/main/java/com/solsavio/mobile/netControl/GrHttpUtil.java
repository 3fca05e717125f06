/*
 * Downloads a URL over HttpURLConnection and returns the body as a UTF-8 string or a decoded
 * Bitmap. Every public getter goes through getByteByURL. That method sets a read timeout and a
 * User-Agent ending in the SDK version, records the content length in the shared static
 * mTotalLength, and can stop before reading when a Handler is given. Every failure path yields
 * null, so callers must check for null.
 */
package com.solsavio.mobile.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebSettings;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class GrHttpUtil {

	
	/**
	 * Public and static, so each request from any thread overwrites it; it is -1 when the server
	 * sends no length.
	 */
	public static int mTotalLength = 0;
	private static boolean mIsImageViewExies = false;
	
	/**
	 * Sets a static flag shared by all instances, so the most recently constructed instance
	 * decides its value.
	 */
	public GrHttpUtil(boolean isImageViewExies){
		mIsImageViewExies = isImageViewExies;
	}
	
	
	private static byte[] getByteByURL(String url, Handler handler, Context context) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only reads are limited, to 5000 ms each; the connect phase keeps the platform
			// default.
			conn.setReadTimeout(5000);
			// WebSettings.getDefaultUserAgent exists from API 17, so older devices get a fixed
			// browser string instead; both end with the SDK version.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				conn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(GrBaseInfo.gContext)
						+ "; SHGR SolsavioGame/" + GrAPI.getInstance().getVersion());
			} else {
				conn.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; SHGR SolsavioGame/"
								+ GrAPI.getInstance().getVersion());
			}

			conn.setRequestMethod("GET");
			// getInputStream performs the request; an error status or I/O failure throws here and
			// ends in the catch, which gives null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			mTotalLength = conn.getContentLength();
			// same length as the cached image: notify the handler and skip the download
			if(handler != null && mTotalLength == ImageUtils.getInt(context, "solsavio_image_length")){
				handler.sendEmptyMessage(1);
				return null;
			}
			// Copies the body in 2048-byte chunks until read returns -1; a 5000-byte body takes
			// reads of 2048, 2048 and 904.
			byte[] buf = new byte[2048];
			int numberOfByte;
			while ((numberOfByte = in.read(buf)) != -1) {
				output.write(buf, 0, numberOfByte);
			}
			return output.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream and the socket on every way out.
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return null;
	}
	
	public static String getJSON(String url, Handler handler, Context context) {
		byte[] data = getByteByURL(url,handler,context);
		
		if(data != null){
			try {
				return new String(data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	public static Bitmap getBitmap(String url, Handler handler, Context context) {
		byte[] bitmap;
		bitmap = getByteByURL(url, handler, context);
		
		// decodeByteArray also returns null for bytes that are not an image, so a null result can
		// mean no download or undecodable data.
		if(bitmap != null)
			return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);

		return null;
	}
	
	/**
	 * Follows the same steps as getBitmap and decodes the downloaded bytes as an image.
	 */
	public static Bitmap getFile(String url, Handler handler, Context context){
		byte[] bitmap = getByteByURL(url, handler, context);
		
		if(bitmap != null)
			return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);

		return null;
	}

}
