/*
 * Sends broadcasts through one shared instance, created by the first getInstance call, which keeps
 * that call's context for every later send. Each send reuses a single Intent, changing its action,
 * and sometimes an extra, before passing it to the context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * 语音编辑广播action
 * 
 *
 */
public class BroadcastSender2 {
    private Context context;
    /**
     * Reused across calls, so an extra added by sendWithExtra stays on the intent for later sends.
     */
    private Intent intent;

    private static BroadcastSender2 instance = null;

    /**
     * 带上下文的广播发送器构造器
     * 
     * @param context
     */
    private BroadcastSender2(Context context) {
        this.context = context;
        this.intent = new Intent();
    }

    public static synchronized BroadcastSender2 getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastSender2(context);
        }
        return instance;
    }

    public void send(String action) {
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    public void sendWithExtra(String action, String key, String value) {
        if (key != null) {
            intent.setAction(action);
            intent.putExtra(key, value);
            context.sendBroadcast(intent);
        } else {
            Logger.logDebug("VoiceBroadCastSender", "broadcast key is null");
            intent.setAction(action);
            context.sendBroadcast(intent);
        }
    }

}
