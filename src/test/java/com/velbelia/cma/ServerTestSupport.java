/*
 * Before each test this starts an ExamServer on a free port, sends plain HTTP to it through the
 * JVM proxy properties, and resets the app's singletons. After each test it undoes all of that, so
 * no login, cookie or payment flag carries into the next test. The helpers wrap the common steps:
 * settle waits on requests, send and login drive requests directly, cutNetwork and restoreNetwork
 * cause failures, and payAndNotify runs a whole payment.
 */
package com.velbelia.cma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dangdang.zframework.BaseApplication;
import com.velbelia.cma.activity.PayActivity;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.request.BaseRequest;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Starts the exam server stand-in for each test and points the app's HTTP traffic at it through the
 * JVM proxy settings, as the app reaches its real server.
 */
public abstract class ServerTestSupport {

	protected ExamServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which getPort reads back.
		server = new ExamServer(0);
		server.start();
		// The host and the port are set separately: the host stays for the whole test, while
		// cutNetwork and restoreNetwork swap only the port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		restoreNetwork();
		app = RuntimeEnvironment.getApplication();
		// the image loader and the data manager are single instances: none may hold an earlier test's application
		ImageLoader.release();
		DataManager.reset();
		// a test without this support leaves its application holding the request manager (a static)
		BaseApplication previous = BaseApplication.getInstance();
		if (previous != null && previous != app) {
			// The earlier application's manager is released first, and then one is built for this
			// test's application.
			previous.releaseRequestManager();
			((BaseApplication) app).initRequestManager();
		}
	}

	@After
	public void stopServer() {
		BaseApplication.getInstance().releaseRequestManager();
		// Without this, session cookies would keep the next test logged in on the server.
		if (CookieHandler.getDefault() instanceof CookieManager) {
			((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		}
		// Clearing both properties makes later HTTP connections in this JVM go direct again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Resets the paid flag so that a test which set it cannot pass it on to the next test.
		PayTask.setPaidForTest(false);
		server.stop();
	}

	/** Sends the app's requests to a port nobody listens on, as with no network. */
	protected static void cutNetwork() throws IOException {
		// Binding port 0 gets a port that was free a moment ago; the socket closes when the try
		// ends, so normally nothing listens there and the app's connections fail as with no
		// network.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		}
	}

	/** Sends the app's requests to the server stand-in again. */
	protected void restoreNetwork() {
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** The text of the TextView with this id under root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id on the activity's screen. */
	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** How many rows the list shows, leaving out its header and footer views. */
	protected static int rows(ListView list) {
		// Example: three data rows with one header give a getCount of 4, so the result is 4 - 1 -
		// 0 = 3.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The first view of this type under root (root itself included), or null. */
	protected static <T extends View> T firstIn(View root, Class<T> type) {
		// The search is depth-first and visits a parent before its children, so the first match in
		// layout order wins.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = firstIn(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The page the pager shows now. */
	protected static View currentPage(Activity activity, int pagerId) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	/** Picks an option the way a tap does; the page moves on half a second later. */
	protected static void choose(Activity activity, int pagerId, int optionId) {
		currentPage(activity, pagerId).findViewById(optionId).performClick();
		// 600 ms of looper time covers the half-second delay before the page moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Lets the background requests finish and the main looper deliver what they posted. */
	protected static void settle() {
		// There are twenty rounds because a result delivered on the main looper may send a further
		// request; each round waits up to 10 s for the manager to go idle, then runs what was
		// posted.
		for (int i = 0; i < 20; i++) {
			BaseApplication.getInstance().getRequestManager().waitIdle(10000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sends the request that make builds for a fresh Recorder, lets it finish, and returns the Recorder. */
	protected static Recorder send(Function<Recorder, BaseRequest> make) {
		Recorder recorder = new Recorder();
		// The request posts its results to the recorder on the main looper, and settle delivers
		// them before this returns.
		BaseApplication.getInstance().getRequestManager().send(make.apply(recorder), "test");
		settle();
		return recorder;
	}

	/** Idles the main looper every 10 ms, for up to 5 s, until done holds. */
	protected static void awaitMain(BooleanSupplier done) throws InterruptedException {
		// Returns without failing after 500 rounds, so a caller that needs the condition must
		// check it again.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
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
		// The flag is set only around the tap, and the finally clears it even when the tap or the
		// wait throws.
		PayTask.setPaidForTest(true);
		try {
			pay.findViewById(R.id.btn_pay_by_ali).performClick();
			settle();
			// The payment screen finishes itself once the payment result is handled, and its
			// result intent is returned below.
			awaitMain(pay::isFinishing);
		} finally {
			PayTask.setPaidForTest(false);
		}
		// The order string that PayTask last received holds the notify URL and the out_trade_no as
		// key="value" fields.
		String order = PayTask.getLastOrderForTest();
		// The notify URL also goes through the proxy, so it reaches the local server like the
		// app's own requests.
		HttpURLConnection notify = (HttpURLConnection) new URL(orderField(order, "notify_url")).openConnection();
		// setDoOutput makes HttpURLConnection send a POST with the form body written below.
		notify.setDoOutput(true);
		notify.getOutputStream().write(("out_trade_no=" + orderField(order, "out_trade_no")
				+ "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
		// Reading the response completes the request, and any reply other than "success" makes the
		// helper throw.
		if (!"success".equals(IOUtils.toString(notify.getInputStream(), StandardCharsets.UTF_8))) {
			throw new IllegalStateException("notification refused");
		}
		return shadowOf(pay).getResultIntent();
	}

	/** A field of the order string: key="value". */
	private static String orderField(String order, String key) {
		// Example: for the order a="1"&k="v" and the key k, indexOf finds k=" at 6, and 6 + 1 + 2
		// gives 9, the first character of v; the value runs to the next quote.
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
			// The looper recycles a message after handleMessage returns, so a copy is kept instead
			// of msg itself.
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			messages.add(copy);
		}

		public Message last() {
			// Throws IndexOutOfBoundsException when no message has arrived.
			return messages.get(messages.size() - 1);
		}
	}

	/** Logs in as the given user as LoginActivity does: the request, then the stored user. */
	protected UserInfo login(String user, String password) {
		// The login request's last message carries the UserInfo as obj, and saving it through
		// AppSettings makes the app treat the user as logged in.
		UserInfo info = (UserInfo) send(h -> new LoginRequest(app, h, user, password)).last().obj;
		new AppSettings(app).saveUserInfo(info);
		return info;
	}
}
