/*
 * Streams a URL's response body into a file in 8 KB chunks, closing both streams and disconnecting
 * even when the copy throws.
 */
package com.util.game;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	private static Context sContext;

	public static void init(Context ctx) {
		sContext = ctx;
	}

	/** Fetches url into file. */
	public static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The input stream opens first, so an HTTP error status throws from getInputStream before
		// the file is created.
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
		} finally {
			conn.disconnect();
		}
	}
}
