/*
 * When a LocatProgressDialog closes, this listener first clears the activity's dialog-showing
 * flag. It then lets the activity check the dialog's recognizer result and handles the browser
 * data only if that check passes. Finally it forwards the activity's current intent, whether or
 * not the check passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

public class BrowserDismissListener implements DialogInterface.OnDismissListener
{

    public BrowserDismissListener(BrowserActivity browseractivity, LocatProgressDialog locatprogressdialog)
    {
        browserActivity = browseractivity;
        progressDialog = locatprogressdialog;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
        BrowserActivity.setDialogShowing(browserActivity, false);
        if (browserActivity.filterRecognizeResult(progressDialog.getRecognizerResult()))
        {
            BrowserActivity.handleResult(browserActivity, BrowserActivity.getBrowserData(browserActivity));
        }
        BrowserActivity.forwardIntent(browserActivity, browserActivity.getIntent());
    }

    final BrowserActivity browserActivity;
    final LocatProgressDialog progressDialog;
}
