/*
 * Forwards the address text to the panel's listener when the soft keyboard's Go action fires,
 * using the panel given at construction for both the listener and the text.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iflytek.viafly.ui.model.view.AddressPanelView;

public class AddressEditorActionListener implements TextView.OnEditorActionListener
{

    final AddressPanelView addressPanel;

    public AddressEditorActionListener(AddressPanelView addressPanel)
    {
        this.addressPanel = addressPanel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {

        //仅在点击前往键时回传输入内容
        if (actionId == EditorInfo.IME_ACTION_GO)
        {
            // Every action id is consumed because the method returns true in all cases, so the
            // editor's default handling never runs, even for actions other than Go.
            AddressPanelView.getAddressPanelListener(addressPanel).onResult(
                    addressPanel.getAddressContent());
        }
        return true;
    }

}
