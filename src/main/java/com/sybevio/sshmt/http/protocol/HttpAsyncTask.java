package com.sybevio.sshmt.http.protocol;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 协议请求的异步任务：后台 POST 请求包，在主线程把应答交给 IContentReportor。
 * 每个任务只能 execute 一次。
 */
public class HttpAsyncTask extends AsyncTask<HttpRequestEntity, Void, ResponseContentTamplate> {
	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private final IContentReportor reportor;
	private volatile boolean destroyed = false;

	/**
	 * @param context 调用方的 Context（可为 null，任务不使用它）
	 * @param reportor 应答的接收者；为 null 时请求照发，但不回报
	 */
	public HttpAsyncTask(Context context, IContentReportor reportor) {
		this.reportor = reportor;
	}

	/**
	 * Always returns a response carrying the entity's request code and data. A network or HTTP
	 * failure leaves head and body null and sets an error message instead.
	 */
	@Override
	protected ResponseContentTamplate doInBackground(HttpRequestEntity... entities) {
		HttpRequestEntity entity = entities[0];
		ResponseContentTamplate respContent = new ResponseContentTamplate();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
			try {
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "application/json;charset=" + CHARSET);
				for (Map.Entry<String, String> header : entity.getHttpHeaders().entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
				OutputStream out = conn.getOutputStream();
				out.write(entity.getContent().getBytes(CHARSET));
				out.close();

				int status = conn.getResponseCode();
				if (status / 100 == 2) {
					respContent.parseContent4Json(readAll(conn.getInputStream()));
				} else {
					respContent.SetErrorMsg("服务器异常，请稍后尝试。");
					respContent.setInnerErrorMsg("HTTP " + status);
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			respContent.SetErrorMsg("网络连接失败，请检查网络。");
			respContent.setInnerErrorMsg(e.toString());
		}
		respContent.setResponseCode(entity.getRequestCode());
		respContent.setData(entity.getData());
		return respContent;
	}

	/**
	 * Runs on the main thread; skipped once the task was destroyed or when there is no reporter.
	 */
	@Override
	protected void onPostExecute(ResponseContentTamplate respContent) {
		if (destroyed || isCancelled() || reportor == null) {
			return;
		}
		reportor.reportBackContent(respContent);
	}

	/**
	 * Cancels the task; its response is never reported.
	 * @param mayInterruptIfRunning whether the running request thread is interrupted
	 */
	public void distroy(boolean mayInterruptIfRunning) {
		destroyed = true;
		cancel(mayInterruptIfRunning);
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return buffer.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
