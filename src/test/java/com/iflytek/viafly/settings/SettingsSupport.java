package com.iflytek.viafly.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Preference;

/** Finds and taps the rows of the settings screens (XPreferenceActivity lists). */
public final class SettingsSupport {
	private SettingsSupport() {
	}

	/** The position of the row titled so, or -1. */
	public static int position(ListView list, String title) {
		// A missing adapter, or no matching row, yields -1.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// Only Preference rows count, and their titles must match exactly.
			if (row instanceof Preference && title.equals(((Preference) row).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row titled so (the offset-th row after it), as a user would. */
	public static void tap(ListView list, String title, int offset) {
		int at = position(list, title);
		if (at < 0) {
			throw new AssertionError("no row " + title);
		}
		// The offset is counted from the titled row.
		at += offset;
		// A row view is built for the click, and the position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		// Runs the work the click posted, so callers see dialogs and started intents at once.
		ShadowLooper.idleMainLooper();
	}

	/** Taps the row titled so on a settings screen and starts the screen it opens. */
	public static Activity open(Activity from, String title) throws Exception {
		tap(from.findViewById(R.id.xpreference_activity_list), title, 0);
		// This consumes the started intent, so a later getNextStartedActivity() will not see it
		// again.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(title + " opened nothing");
		}
		@SuppressWarnings("unchecked")
		Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
		// Built with the started intent so the screen receives its extras.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The row titles a settings screen shows. */
	public static List<String> titles(Activity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.xpreference_activity_list)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference) {
				out.add(((Preference) adapter.getItem(i)).getTitle());
			}
		}
		return out;
	}

	/** The shown views whose text is the given one, in screen order. */
	public static List<View> views(Activity screen, String text) {
		List<View> out = new ArrayList<View>();
		// The whole text must match, not just a part of it.
		collect(screen.getWindow().getDecorView(), v -> v instanceof TextView
				&& text.equals(((TextView) v).getText().toString()), out);
		return out;
	}

	/** The screen's web view. */
	public static WebView webView(Activity screen) {
		List<View> out = new ArrayList<View>();
		collect(screen.getWindow().getDecorView(), v -> v instanceof WebView, out);
		// Fails with IndexOutOfBoundsException when the screen has no visible web view.
		return (WebView) out.get(0);
	}

	private static void collect(View view, Predicate<View> wanted, List<View> out) {
		// A view that is not VISIBLE is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (wanted.test(view)) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), wanted, out);
			}
		}
	}

	/** Waits up to 20 s, running the main looper meanwhile. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 20 000 ms deadline from the first check.
		long end = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The looper runs between checks so posted callbacks land. The 50 ms sleep gives
			// background threads time.
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}
}
