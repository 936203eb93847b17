/*
 * Builds the chosen activity under Robolectric, runs its main looper until idle, then prints to
 * standard output a text outline of its window, any dialog still showing, the latest toast and
 * each activity it asked to start. The print method walks the view tree depth first, and idName
 * adds resource names where an id has one.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.viafly.news.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android's way under Robolectric. The Application (with its stand-ins) starts, then the launcher
 * activity Home, or the activity named by -Dstart=class.Name; prints what the screen shows.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart=com.iflytek....Activity]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// An empty or absent start property picks Home; any other value must be a fully qualified
		// class name, or Class.forName throws and the test fails.
		String name = System.getProperty("start", "");
		Class<?> type = name.isEmpty() ? Home.class : Class.forName(name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Only Home gets the launcher action and category, so it sees the intent a home screen
		// would send; a named activity gets a bare explicit intent.
		if (type == Home.class) {
			intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		}
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
		// Runs what the activity posted to the main looper during start-up, so views, dialogs and
		// toasts that this work creates show up in the print.
		ShadowLooper.idleMainLooper();
		StringBuilder out = new StringBuilder();
		out.append("== ").append(type.getSimpleName()).append(": ").append(activity.getTitle()).append('\n');
		print(activity.getWindow().getDecorView(), 0, out);
		// The latest dialog may already have been dismissed, so the isShowing check prints only
		// one still on screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("== dialog\n");
			print(dialog.getWindow().getDecorView(), 0, out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		Intent next;
		// Each call removes the intent it returns, so the loop prints every start in order and
		// ends when the queue is empty; an implicit intent has no component and is printed whole.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			out.append("== starts: ").append(next.getComponent() != null ? next.getComponent().getClassName() : next.toString()).append('\n');
		}
		System.out.println(out);
	}

	/** Each shown text, image and control, indented by depth. */
	static void print(View view, int depth, StringBuilder out) {
		// A view that is not VISIBLE returns before the recursion below, so its whole subtree is
		// left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = null;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			line = view.getClass().getSimpleName() + " \"" + text + "\"";
		} else if (view instanceof ImageView) {
			line = view.getClass().getSimpleName() + idName(view);
		} else if (!(view instanceof ViewGroup) || view.isClickable()) {
			line = view.getClass().getSimpleName() + idName(view);
		}
		if (line != null) {
			for (int i = 0; i < depth; i++) {
				out.append("  ");
			}
			out.append(line).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children of a container that printed no line stay at its depth. For example, a
				// TextView inside two unprinted layouts under a clickable layout at depth 0 prints
				// at depth 1.
				print(group.getChildAt(i), line != null ? depth + 1 : depth, out);
			}
		}
	}

	private static String idName(View view) {
		try {
			// A view without an id (NO_ID is -1) gets no suffix. Ids that no resource names, such
			// as generated ones, make getResourceEntryName throw Resources.NotFoundException, a
			// RuntimeException, so they also get an empty suffix.
			return view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (RuntimeException e) {
			return "";
		}
	}
}
