/*
 * Tests HttpAsyncTask against a real HttpServer on a loopback port chosen at start. Each test
 * builds an HttpRequestEntity, executes the task, pumps the main looper until the task is
 * FINISHED, then checks what the server recorded and what reached the Reporter. The handler
 * records the request, counts down `received`, then waits on `release` before answering with
 * `status` and `reply`, so a test can hold the answer back while the request is in flight.
 * Contants.SERVER_HOST is saved before each test and restored after it, because one test points it
 * at this server.
 */
package com.sybevio.sshmt.http.protocol;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sybevio.sshmt.utils.Contants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpAsyncTaskTest {

	private HttpServer server;
	/**
	 * Server root plus "/sshmt"; the task appends the command, so LOGOUT arrives as "POST
	 * /sshmt/LOGOUT".
	 */
	private String base;
	private String savedHost;
	/** what the server last received */
	private volatile String receivedPath, receivedBody, receivedReferer;
	/** what the server answers */
	private volatile int status = 200;
	/**
	 * Each test must set this before its request arrives, since the handler calls getBytes on it.
	 */
	private volatile String reply;
	/** lets a test hold the answer back */
	private volatile CountDownLatch received = new CountDownLatch(1), release = new CountDownLatch(0);

	/** reporter that keeps what reached it and on which thread */
	private final class Reporter implements IContentReportor {
		/**
		 * Stays null when reportBackContent is never called; destroyedTaskNeverReports checks
		 * exactly that.
		 */
		ResponseContentTamplate content;
		Thread thread;

		@Override
		public void reportBackContent(ResponseContentTamplate respContent) {
			content = respContent;
			thread = Thread.currentThread();
		}
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, read back below to build `base`.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				receivedPath = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
				receivedReferer = exchange.getRequestHeaders().getFirst("Referer");
				receivedBody = read(exchange.getRequestBody());
				received.countDown();
				try {
					// `release` starts at count zero, so this returns at once unless a test
					// replaces it; the 10-second timeout bounds a test that never releases.
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				byte[] out = reply.getBytes("UTF-8");
				// A fixed length here sends a Content-Length matching the bytes written next.
				exchange.sendResponseHeaders(status, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/sshmt";
		savedHost = Contants.SERVER_HOST;
	}

	@After
	public void stopServer() {
		// Undoes the static change made by the body-map test so later tests see the original host.
		Contants.SERVER_HOST = savedHost;
		server.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toString("UTF-8");
	}

	/** Runs the main looper until the task has finished (reported, or cancelled). */
	private static void finish(HttpAsyncTask task) throws InterruptedException {
		// Ten-second deadline so a task that never finishes fails the assertion below instead of
		// hanging.
		long end = System.currentTimeMillis() + 10000;
		while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
			// Runs work posted to the main thread, such as the task's result delivery; the sleep
			// gives the background thread time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
	}

	@Test
	public void postsTheRequestAndReportsHeadBodyCodeAndDataOnTheMainThread() throws Exception {
		reply = "{\"head\":{\"rtnCode\":\"000000\",\"rtnMsg\":\"成功\"},"
				+ "\"body\":{\"messagelist\":[{\"title\":\"停水通知\"}]}}";
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), "-1");
		HttpRequestEntity entity = new HttpRequestEntity(reqContent, base,
				Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_ANOUNCE.getValue());
		entity.setRequestCode("request_news");
		Object data = new Object();
		entity.setData(data);
		entity.addHttpHeader("Referer", base + "/mo");
		Reporter reporter = new Reporter();

		HttpAsyncTask task = new HttpAsyncTask(null, reporter);
		task.execute(entity);
		finish(task);

		assertEquals("POST /sshmt/KNOWLEDGE_BASE_ANOUNCE", receivedPath);
		assertEquals(base + "/mo", receivedReferer);
		Map<?, ?> sent = new Gson().fromJson(receivedBody, Map.class);
		assertEquals("-1", ((Map<?, ?>) sent.get("body")).get("curPage"));
		// The head was never set by the test, so this checks the task adds it to the sent JSON.
		assertEquals("YOUR_APP_ID", ((Map<?, ?>) sent.get("head")).get("appid"));

		ResponseContentTamplate content = reporter.content;
		// The reporter must be called on the main looper's thread, not the worker.
		assertSame(Looper.getMainLooper().getThread(), reporter.thread);
		assertNull(content.getErrorMsg());
		assertEquals("000000", content.getInMapHead("rtnCode"));
		assertEquals("停水通知", ((Map<?, ?>) ((List<?>) content.getInMapBody("messagelist")).get(0)).get("title"));
		assertEquals("request_news", content.getResponseCode());
		assertSame(data, content.getData());
	}

	@Test
	public void httpAndNetworkFailuresAreReportedAsErrorMessages() throws Exception {
		// body-map form: no host given, so Contants.SERVER_HOST is used
		Contants.SERVER_HOST = base;
		// A 500 answer must become an error message with no head, while keeping the request code.
		status = 500;
		reply = "error";
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(Contants.PROTOCOL_REQ_BODY.accessTicket.name(), "T-9");
		HttpRequestEntity entity = new HttpRequestEntity(null, body, Contants.PROTOCOL_COMMAND.LOGOUT.getValue());
		entity.setRequestCode("logout");
		Reporter reporter = new Reporter();
		HttpAsyncTask task = new HttpAsyncTask(null, reporter);
		task.execute(entity);
		finish(task);

		assertEquals("POST /sshmt/LOGOUT", receivedPath);
		assertEquals("T-9", ((Map<?, ?>) new Gson().fromJson(receivedBody, Map.class).get("body")).get("accessTicket"));
		assertNotNull(reporter.content.getErrorMsg());
		assertNull(reporter.content.getHead());
		assertEquals("logout", reporter.content.getResponseCode());

		// nothing listens on a port that was just freed
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int freePort = socket.getLocalPort();
		socket.close();
		HttpRequestEntity unreachable = new HttpRequestEntity(new RequestContentTemplate(),
				"http://127.0.0.1:" + freePort, Contants.PROTOCOL_COMMAND.LOGIN.getValue());
		unreachable.setRequestCode("login");
		Reporter failed = new Reporter();
		HttpAsyncTask failing = new HttpAsyncTask(null, failed);
		failing.execute(unreachable);
		finish(failing);

		assertNotNull(failed.content.getErrorMsg());
		assertEquals("login", failed.content.getResponseCode());
	}

	@Test
	public void destroyedTaskNeverReports() throws Exception {
		reply = "{\"head\":{\"rtnCode\":\"000000\"},\"body\":{}}";
		release = new CountDownLatch(1);
		Reporter reporter = new Reporter();
		HttpAsyncTask task = new HttpAsyncTask(null, reporter);
		task.execute(new HttpRequestEntity(new RequestContentTemplate(), base,
				Contants.PROTOCOL_COMMAND.MYMESSAGE.getValue()));
		// Waits until the server holds the request, so the task is destroyed mid-request rather
		// than before sending.
		assertTrue(received.await(10, TimeUnit.SECONDS));

		// Destroyed before the answer is released; finish still needs the task to reach FINISHED,
		// through cancellation.
		task.distroy(true);
		release.countDown();
		finish(task);

		// Null content proves the reporter was never called after destruction.
		assertNull(reporter.content);
	}
}
