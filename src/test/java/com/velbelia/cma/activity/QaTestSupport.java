/*
 * Gives the question-and-answer screen tests their shared helpers on top of ServerTestSupport.
 * They post questions through the app's AddMyQuestion request, write a small JPEG file as a photo,
 * and find rows, lists and texts in view trees. search logs in as the seed user before opening
 * SearchActivity, so a test that calls it needs no login of its own.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.ResourceRef;
import com.velbelia.cma.request.AddMyQuestion;
import com.velbelia.cma.server.ExamServer;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Helpers shared by the question-and-answer screen tests. */
abstract class QaTestSupport extends ServerTestSupport {

	/** Puts a question on the square as the logged-in user, through the app's own request. */
	protected void ask(String text, int level1, int level2) {
		ask(text, level1, level2, null);
	}

	/** The same with a photo of the question. */
	protected void ask(String text, int level1, int level2, String photo) {
		// The category carries only the two level ids; photo may be null for a text-only question.
		ResourceRef category = new ResourceRef();
		category.level1Id = level1;
		category.level2Id = level2;
		send(h -> new AddMyQuestion(app, h, photo, text, category));
	}

	/** Writes a small JPEG photo (80x60), as the camera and the cropper leave one, with the JDK's encoder. */
	protected static void writeJpeg(File file) throws IOException {
		// Only the pixels on row 30 are set; the rest stay zero, which is black in TYPE_INT_RGB.
		BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 80; x++) {
			image.setRGB(x, 30, 0x3366cc);
		}
		// Creates missing parent folders so ImageIO can open the file for writing.
		file.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", file);
	}

	/** The row the list shows at position. */
	protected static View row(ListView list, int position) {
		// The adapter builds a fresh view with no convertView, so positions beyond the visible
		// rows can be read as well.
		return list.getAdapter().getView(position, null, list);
	}

	/** The first list under root. */
	protected static ListView listIn(View root) {
		return firstIn(root, ListView.class);
	}

	/** The first view under root whose text is text, or null. */
	protected static TextView withText(View root, String text) {
		// Depth-first, parent before children, children in index order; the first match ends the
		// search, and an empty tree gives null.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Logs in and searches as the study guide opens the search for role. */
	protected SearchActivity search(UserRole role, String word) {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// The role goes as its ordinal under type, as for the other list screens.
		Intent intent = new Intent(app, SearchActivity.class).putExtra("type", role.ordinal());
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.item_detail_search_et)).setText(word);
		// The search text is set before the tap, and settle lets the results load before the
		// activity is returned.
		activity.findViewById(R.id.item_detail_search_btn).performClick();
		settle();
		return activity;
	}
}
