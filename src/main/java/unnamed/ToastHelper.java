/*
 * Shows a custom toast built from the order_toast layout, with the text drawn over either a given
 * drawable or a default background drawable.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;

public class ToastHelper {
	
	/**
	 * These statics keep only the most recent toast and its views. Each call builds new ones, and
	 * the references reach the last Context passed in.
	 */
	private static Toast toast;
	private static LayoutInflater inflater;
	private static View view;
	private static TextView textView;

	public static void showToast(Context context, int iconId, String text) {
		toast = new Toast(context);
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.order_toast, null);
		view.setBackgroundDrawable(context.getResources().getDrawable(iconId));
		textView = (TextView) view.findViewById(R.id.order_state_text);
		textView.setText(text);
		toast.setView(view);
		toast.show();
	}
	
	public static void showToast(Context context, String text) {
		
		toast = new Toast(context);
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.order_toast, null);
		// Same as the other overload except for the fixed background drawable.
		view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_toast));
		textView = (TextView) view.findViewById(R.id.order_state_text);
		textView.setText(text);
		toast.setView(view);
		toast.show();
	}
}
