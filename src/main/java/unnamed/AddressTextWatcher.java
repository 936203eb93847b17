/*
 * Watches the address field and switches the panel between the speech button and the search button
 * after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.viafly.ui.model.view.AddressPanelView;

/**
 * 地址栏输入变化：没有文字时显示说话按钮，有文字时换成搜索按钮.
 */
public class AddressTextWatcher implements TextWatcher {

    private final AddressPanelView panel;

    public AddressTextWatcher(AddressPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text made only of whitespace counts as empty, so typing only spaces keeps the speech
        // button shown.
        panel.setSpeechButtonVisible(s.toString().trim().length() == 0);
    }
}
