/*
 * Runs the JavaScript-side actions of an MMP container. args is first parsed as a JSON array. The
 * action then adds a webview container or resizes matching ones at absolute positions, removes a
 * view by its string form, runs queued scripts once loading finishes, or returns the skin path.
 * Any parse, index or type error returns a JSON error result; other actions return an empty
 * result.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;
import com.iflytek.viafly.dialogmode.ui.web.WidgetWebviewContainer;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class MmpWebComponents implements Components {
    final WidgetContainerForMMP container;

    public MmpWebComponents(WidgetContainerForMMP container) {
        this.container = container;
    }

    @Override
    public void init(Context context, Object images) {
    }

    @Override
    public ComponentsResult exec(String action, String args) {
        Logger.i(WidgetContainerForMMP.getLogTag(), "exec start, aciton is " + action + " ,args is " + args);
        JSONArray objArgs = null;
        try {
            // Every action, including loadFinish and getCurrentSkinPath, needs args to be a valid
            // JSON array, or it ends with JSON error.
            objArgs = new JSONArray(args);
            if ("addWeb".equals(action)) {
                // addWeb expects four integers: width, height, x, y. For example, [300, 200, 0,
                // 50] lays the webview container out 300 by 200 with its corner at (0, 50).
                int width = objArgs.getInt(0);
                int height = objArgs.getInt(1);
                int x = objArgs.getInt(2);
                int y = objArgs.getInt(3);
                AbsoluteLayout.LayoutParams linearLayoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
                // Without a webview container nothing is added. Otherwise the same instance gets
                // the layout, is added to this container and starts the fade-in animation.
                if (WidgetContainerForMMP.getWebviewContainerOf(this.container) != null) {
                    WidgetContainerForMMP.getWebviewContainerOf(this.container).setLayoutParams(linearLayoutParams);
                    this.container.addView(WidgetContainerForMMP.getWebviewContainerOf(this.container));
                    WidgetContainerForMMP.getWebviewContainerOf(this.container).startAnimation(WidgetContainerForMMP.getFadeInAnimation(this.container));
                }
            }
            // This is a separate if, not else-if, so after addWeb the chain below is checked too.
            // None of its actions can match addWeb, though.
            if ("refreshWeb".equals(action)) {
                int width = objArgs.getInt(0);
                int height = objArgs.getInt(1);
                int x = objArgs.getInt(2);
                int y = objArgs.getInt(3);
                // The fifth argument identifies the target view. A child matches only if its
                // toString() result equals this string exactly.
                String orgView = objArgs.getString(4);
                // The count comes from getChildCountSuper. Every WidgetWebviewContainer child
                // whose string matches is resized, not just the first.
                int count = this.container.getChildCountSuper();
                for (int i = 0; i < count; i++) {
                    View childView = this.container.getChildAt(i);
                    if (((childView instanceof WidgetWebviewContainer)) && (childView.toString().equals(orgView))) {
                        AbsoluteLayout.LayoutParams linearLayoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
                        childView.setLayoutParams(linearLayoutParams);
                    }
                }
            } else if ("removeViewForJs".equals(action)) {
                String view = objArgs.getString(0);
                this.container.removeViewForJS(view);
            } else if ("loadFinish".equals(action)) {
                // Scripts queued before loading finished are run in list order. The queue is then
                // cleared and the loaded flag set. A CopyOnWriteArrayList iterator works on the
                // snapshot taken when the loop starts.
                CopyOnWriteArrayList<String> pendingScripts = WidgetContainerForMMP.getPendingScripts(this.container);
                for (String javaScript : pendingScripts) {
                    this.container.loadJavaScript(javaScript);
                }
                WidgetContainerForMMP.getPendingScripts(this.container).clear();
                WidgetContainerForMMP.setLoadFinished(this.container, true);
            } else if ("getCurrentSkinPath".equals(action)) {
                // Only this action returns data: status OK with the container's skin path as the
                // value.
                String skinPath = WidgetContainerForMMP.getSkinPath(this.container);
                return new ComponentsResult("OK", skinPath);
            }
        } catch (Exception e) {
            return new ComponentsResult("JSON error", "");
        }

        return new ComponentsResult();
    }

    @Override
    public void onDestroy() {
    }
}
