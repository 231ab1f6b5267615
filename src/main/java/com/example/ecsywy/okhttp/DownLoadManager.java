/*
 * Streams an OkHttp response body into a new .apk file in the download folder, 4 KB at a time. It
 * reports start, percentage, success with path and byte count, or any exception to the CallBack
 * given to getInstance. It returns true only after the whole body is written and flushed, and the
 * finally block closes whichever streams were opened.
 */
package com.example.ecsywy.okhttp;

import android.content.Context;

import com.example.ecsywy.utils.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes a downloaded body to the download folder and reports progress to its callback.
 */
public class DownLoadManager {
	private final CallBack callBack;

	private DownLoadManager(CallBack callBack) {
		this.callBack = callBack;
	}

	public static DownLoadManager getInstance(CallBack callBack) {
		return new DownLoadManager(callBack);
	}

	public boolean writeResponseBodyToDisk(Context context, ResponseBody body) {
		File file = new File(SDCardUtils.getDownFilePath(context), System.currentTimeMillis() + ".apk");
		InputStream in = null;
		OutputStream out = null;
		try {
			callBack.onStart();
			file.getParentFile().mkdirs();
			long total = body.contentLength();
			long done = 0;
			byte[] buffer = new byte[4096];
			in = body.byteStream();
			out = new FileOutputStream(file);
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				if (total > 0) {
					// Skipped when contentLength is unknown; e.g. 2048 of 8192 bytes gives 25.
					callBack.onProgress((int) (done * 100 / total));
				}
			}
			out.flush();
			callBack.onSucess(file.getAbsolutePath(), done);
			return true;
		} catch (Exception e) {
			callBack.onError(e);
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception ignored) {
			}
		}
	}
}
