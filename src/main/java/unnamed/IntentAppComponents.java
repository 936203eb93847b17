/*
 * Launches an app chosen from a web component. For intentApplication, an index is parsed from the
 * first JSON argument, and the matching AppItem from the shared list is handed to AppManager. All
 * other actions return an empty result without doing anything.
 */
package unnamed;

import android.content.Context;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;

import java.util.List;

import org.json.JSONArray;

public class IntentAppComponents implements Components {
    private static final String logTag = IntentAppComponents.class.getSimpleName();

    private List<AppItem> items;

    public IntentAppComponents(List<AppItem> items) {
        this.items = items;
    }

    @Override
    public void init(Context context, Object images) {

    }

    @Override
    public ComponentsResult exec(String action, String args) {
        Logger.i(logTag, "exec start, aciton is " + action + " ,args is " + args);
        if ("intentApplication".equals(action)) {
            try {
                JSONArray objArgs = new JSONArray(args);
                // The argument must contain appItem followed by digits. For example, "appItem3"
                // splits into "" and "3", giving index 3. A string without the marker throws, as
                // does non-numeric text, and both become a JSON error.
                String strAppIndex = objArgs.getString(0).split("appItem")[1];
                int appIndex = Integer.parseInt(strAppIndex);
                AppItem item = null;
                // The list itself is the lock for the bounds check and the read. An index outside
                // 0..size-1 leaves item null, so nothing launches but the result is still empty
                // success.
                synchronized (items) {
                    if (appIndex < items.size() && appIndex >= 0) {
                        item = items.get(appIndex);
                    }
                }
                if (item != null) {
                    AppManager.getInstance().launchApp(item);
                }
            } catch (Exception e) {
                return new ComponentsResult("JSON error", "");
            }
        }
        return new ComponentsResult();
    }

    @Override
    public void onDestroy() {

    }

}
