package com.velbelia.cma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dangdang.zframework.BaseApplication;
import com.velbelia.cma.activity.PayActivity;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.request.LoginRequest;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;
import com.velbelia.cma.util.DataManager;
import com.velbelia.cma.util.ImageLoader;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the exam server stand-in for each test and points the app's HTTP traffic at it through the
 * JVM proxy settings, as the app reaches its real server.
 */
public abstract class ServerTestSupport {

	protected ExamServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = new ExamServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		app = RuntimeEnvironment.getApplication();
		// the image loader and the data manager are single instances: none may hold an earlier test's application
		ImageLoader.release();
		DataManager.reset();
		// a test without this support leaves its application holding the request manager (a static)
		BaseApplication previous = BaseApplication.getInstance();
		if (previous != null && previous != app) {
			previous.releaseRequestManager();
			((BaseApplication) app).initRequestManager();
		}
	}

	@After
	public void stopServer() {
		BaseApplication.getInstance().releaseRequestManager();
		if (CookieHandler.getDefault() instanceof CookieManager) {
			((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Sends the app's requests to a port nobody listens on, as with no network. */
	protected static void cutNetwork() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		}
	}

	/** Lets the background requests finish and the main looper deliver what they posted. */
	protected static void settle() {
		for (int i = 0; i < 20; i++) {
			BaseApplication.getInstance().getRequestManager().waitIdle(10000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Pays on the payment screen that payIntent opens, with the billing stand-in answering paid, then posts
	 * Alipay's notification of the order to the notify URL the order names, as Alipay's server does.
	 * Returns the screen's result intent, for the caller's onActivityResult.
	 */
	protected static Intent payAndNotify(Intent payIntent) throws Exception {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
		settle();
		PayTask.setPaidForTest(true);
		try {
			pay.findViewById(R.id.btn_pay_by_ali).performClick();
			settle();
			for (int i = 0; i < 500 && !pay.isFinishing(); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			PayTask.setPaidForTest(false);
		}
		String order = PayTask.getLastOrderForTest();
		HttpURLConnection notify = (HttpURLConnection) new URL(orderField(order, "notify_url")).openConnection();
		notify.setDoOutput(true);
		notify.getOutputStream().write(("out_trade_no=" + orderField(order, "out_trade_no")
				+ "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
		if (!"success".equals(IOUtils.toString(notify.getInputStream(), StandardCharsets.UTF_8))) {
			throw new IllegalStateException("notification refused");
		}
		return shadowOf(pay).getResultIntent();
	}

	/** A field of the order string: key="value". */
	private static String orderField(String order, String key) {
		int start = order.indexOf(key + "=\"") + key.length() + 2;
		return order.substring(start, order.indexOf('"', start));
	}

	/** A handler on the main looper that keeps every message a request posts. */
	protected static final class Recorder extends Handler {
		public final List<Message> messages = new ArrayList<Message>();

		public Recorder() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			messages.add(copy);
		}

		public Message last() {
			return messages.get(messages.size() - 1);
		}
	}

	/** Logs in as the given user as LoginActivity does: the request, then the stored user. */
	protected UserInfo login(String user, String password) {
		Recorder recorder = new Recorder();
		BaseApplication.getInstance().getRequestManager().send(
				new LoginRequest(app, recorder, user, password), "test");
		settle();
		UserInfo info = (UserInfo) recorder.last().obj;
		new AppSettings(app).saveUserInfo(info);
		return info;
	}
}
