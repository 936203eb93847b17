/*
 * A process-wide singleton around Context.sendBroadcast: each send variant builds an Intent from
 * the action and adds at most one extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * 应用内广播的发送器：按 action（可带一个附加值）发一条广播.
 * 各处调用的 getInstance/from/getSender 与 send/sendAction/sendBroadcast 做同一件事.
 */
public class BroadcastSender {

    private static BroadcastSender instance;

    private final Context context;

    private BroadcastSender(Context context) {
        this.context = context;
    }

    /** 保存的是应用的 context，不会握住某个界面. */
    public static synchronized BroadcastSender getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            // Only the first caller's context is used, and a later argument is ignored. When no
            // application context is returned, the given context is kept.
            instance = new BroadcastSender(app != null ? app : context);
        }
        return instance;
    }

    public static BroadcastSender from(Context context) {
        return getInstance(context);
    }

    public static BroadcastSender getSender(Context context) {
        return getInstance(context);
    }

    /** 发送只带 action 的广播. */
    public void send(String action) {
        context.sendBroadcast(new Intent(action));
    }

    /** 发送带一个字符串附加值的广播. */
    public void send(String action, String key, String value) {
        Intent intent = new Intent(action);
        // A null key sends the action alone and drops the value.
        if (key != null) {
            intent.putExtra(key, value);
        }
        context.sendBroadcast(intent);
    }

    /** 发送带一个长整型附加值的广播. */
    public void sendBroadcast(String action, String key, long value) {
        Intent intent = new Intent(action);
        if (key != null) {
            // This is the only variant with a long value. As in the string variant, a null key
            // drops the value.
            intent.putExtra(key, value);
        }
        context.sendBroadcast(intent);
    }

    public void sendAction(String action) {
        send(action);
    }

    public void sendBroadcast(String action) {
        send(action);
    }
}
