package com.velbelia.cma.base;

import static com.velbelia.cma.base.MyBaseActivityTest.assertTip;
import static com.velbelia.cma.base.MyBaseActivityTest.overlayIn;
import static com.velbelia.cma.base.MyBaseActivityTest.tipIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MyBaseFragmentTest extends ServerTestSupport {

	private static final String BOOKS = "http://m.examsite.example/kaoshi/clientbook/listBooks.do?type=CMA";

	private static WebView webViewIn(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof WebView) {
				return (WebView) group.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void pageThatCannotLoadShowsTheNoNetworkTipAndItsRetryLoadsThePage() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		}
		// as a plan task's resource link opens it
		Intent intent = new Intent(app, WebContainerActivity.class);
		intent.putExtra("aim", FeatureType.RESOURCE.ordinal());
		intent.putExtra("title", "配套资源");
		intent.putExtra("url", BOOKS);
		WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class, intent).setup().get();
		settle();
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.html_layout);
		assertFalse(overlayIn(content));
		assertNull(webViewIn(content));
		assertTip(tipIn(content), R.string.no_net, R.drawable.state_no_net);

		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		tipIn(content).getActionButton().performClick();
		assertTrue(overlayIn(content));
		assertNull(tipIn(content));
		settle();
		assertFalse(overlayIn(content));
		WebView web = webViewIn(content);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(BOOKS + "&deviceType=Android&token="));
	}
}
