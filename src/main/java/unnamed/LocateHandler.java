/*
 * Turns manager messages into pool submissions on the handler's thread: 0 submits the cell task, 1
 * the wifi task, other codes nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class LocateHandler extends Handler {
    final GoogleLocateManager owner;

    LocateHandler(GoogleLocateManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0 :
                GoogleLocateManager.executor.execute(owner.cellTask);
                break;
            case 1 :
                GoogleLocateManager.executor.execute(owner.wifiTask);
                break;
        }
    }
}
