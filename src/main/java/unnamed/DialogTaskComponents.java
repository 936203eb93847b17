/*
 * Bridges action strings from the component manager to a dialog handle task. cancelTask cancels
 * the task with the cancel-button reason. share and replay act only when the task is a
 * DialogFocusHandleTask. Any other action does nothing and still gets an empty result.
 */
package unnamed;

import android.content.Context;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.DialogFocusHandleTask;

public class DialogTaskComponents implements Components {
    private HandleTask task;

    private static final String logTag = DialogTaskComponents.class.getSimpleName();

    public DialogTaskComponents(HandleTask task) {
        this.task = task;
    }

    @Override
    public void init(Context context, Object images) {

    }

    @Override
    public ComponentsResult exec(String action, String args) {
        Logger.i(logTag, "exec start, aciton is " + action + " ,args is " + args);
        try {
            if ("cancelTask".equals(action)) {
                task.cancelTask(HandleTask.CancelReason.cancelButton_down);
            } else if ("share".equals(action)) {
                // For other task types, share and replay are ignored silently and return the same
                // empty success result.
                if (task instanceof DialogFocusHandleTask) {
                    ((DialogFocusHandleTask) task).getShareAndPlayHandler().onShareClicked();
                }
            } else if ("replay".equals(action)) {
                if (task instanceof DialogFocusHandleTask) {
                    ((DialogFocusHandleTask) task).stopAndPlayBtnOnclick();
                }
            }
        } catch (Exception e) {
            // args is never read here, so this branch catches only exceptions thrown by the task
            // calls above, reported with the JSON error status.
            return new ComponentsResult("JSON error", "");
        }
        return new ComponentsResult();
    }

    @Override
    public void onDestroy() {

    }

}
