/*
 * Keeps only the given context and exposes nothing else.
 */
package unnamed;

import android.content.Context;

/**
 * BusinessClient保存的OrderManager层上下文
 */
public class ClientHelper {
    private final Context context;

    public ClientHelper(Context context) {
        this.context = context;
    }
}
