/*
 * Handles retry actions from a network error view, either opening network settings or restarting
 * speech recognition. The context and handler context are taken once from the error task in the
 * constructor. exec chooses a path from the action name and builds an Intent of recognition extras
 * for the two retry cases.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.ErrorFocusHandleTask;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;

import org.json.JSONArray;

public class NetworkErrorComponents implements Components {
    private ErrorFocusHandleTask task;

    private Context context;

    private DialogModeHandlerContext handlerContext;

    public NetworkErrorComponents(ErrorFocusHandleTask task) {
        this.task = task;
        this.context = this.task.getTaskContext();
        this.handlerContext = this.task.getDialogModeHandlerContext();
    }

    /**
     * Same extras as the default intent plus is_reupload set to true. Used when network access
     * timed out.
     */
    private Intent buildReuploadIntent() {
        Intent intent = new Intent();
        intent.putExtra("is_reupload", true);
        intent.putExtra("engine_type", 17);
        intent.putExtra("local_scene", "all");
        intent.putExtra("web_scene", "all");
        return intent;
    }

    private Intent buildDefaultIntent() {
        Intent intent = new Intent();
        intent.putExtra("engine_type", 17);
        intent.putExtra("local_scene", "all");
        intent.putExtra("web_scene", "all");
        return intent;
    }

    @Override
    public void init(Context context, Object arg1) {

    }

    @Override
    public ComponentsResult exec(String from, String args) {
        // Stays null on success and for unknown actions, so callers get null rather than an empty
        // result unless an exception is caught.
        ComponentsResult result = null;
        try {
            // Parsed only to reject malformed arguments
            new JSONArray(args);
            // The three actions are exclusive; any other action name does nothing beyond the JSON
            // check.
            if ("no_network_access".equals(from)) {
                HomeNewsUtil.openNetworkSettings(this.context);
            } else if ("network_access_overtime".equals(from)) {
                this.handlerContext.getSpeechHandler().startRecognize(null, buildReuploadIntent());
            } else if ("speak_nothing".equals(from)) {
                this.handlerContext.getSpeechHandler().startRecognize(null, buildDefaultIntent());
            }
        } catch (Exception e) {
            // Covers malformed JSON as well as exceptions thrown while opening settings or
            // starting recognition.
            result = new ComponentsResult("JSON error", "");
        }
        return result;
    }

    @Override
    public void onDestroy() {

    }

}
