/*
 * Hosts the order information dialog in a title-less activity that closes on a finish broadcast:
 * onCreate shows the dialog and registers the receiver, onDestroy unregisters it.
 */
package com.iflytek.viafly.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import unnamed.MessageDialog;
import unnamed.OrderTipFinishReceiver;

public class OrderTipActivity extends Activity {

    private MessageDialog orderTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        // Called before any content is set, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderTipDialog = new MessageDialog(this);
        orderTipDialog.showOrderInfoDialog();
        IntentFilter filter = new IntentFilter("com.iflytek.viafly.FINISH_ORDERTIP_ACTIVITY ");
        registerReceiver(finishReceiver, filter);
    }   
    
    BroadcastReceiver finishReceiver = new OrderTipFinishReceiver(this);

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

}
