/*
 * Handles dial and call-button intents by opening the speech dialog in the telephone scene, then
 * finishes at once without showing any screen of its own. A null intent, a missing action or any
 * other action just finishes the activity.
 */
package com.iflytek.viafly.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.ui.model.activity.SpeechDialog;

public class OneKeyStartCallActivity extends Activity {

    private void startSpeechDialog(Intent data) {
        Intent intent = new Intent(this, SpeechDialog.class);

        intent.putExtra("title", this.getString(R.string.please_speak));

        // The from_where value 2 and engine type 17 are passed on unchanged for SpeechDialog to
        // read.
        intent.putExtra("from_where", 2);

        intent.putExtra("engine_type", 17);
        intent.putExtra("web_scene", "telephone");
        intent.putExtra("local_scene", "telephone");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void dispatchIntent(Intent data) {
        if (data == null) {
            return;
        }
        if (data.getAction() != null) {
            if (data.getAction().equals(Intent.ACTION_DIAL)
                    || data.getAction().equals(Intent.ACTION_CALL_BUTTON)) {
                startSpeechDialog(data);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchIntent(getIntent());
        this.finish();
    }


}
