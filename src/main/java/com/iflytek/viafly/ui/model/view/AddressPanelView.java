/*
 * Builds an address bar: it inflates a panel with a type label, an editable address field, a clear
 * button, a speech button and a go button that take turns in the same place, and a horizontal
 * progress bar. Clicks on the three buttons are debounced to 500 ms and passed to one
 * ResultCallback, which must be set for any click to have effect. Text changes, the keyboard Go
 * action and the 256 length cap are handed to helper objects that receive this view. The static
 * methods give outside code the callback, the toast tip and the context.
 */
package com.iflytek.viafly.ui.model.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XEditText;
import com.iflytek.viafly.skin.customView.XImageButton;
import com.iflytek.viafly.skin.customView.XProgressBar;
import com.iflytek.viafly.skin.customView.XTextView;

import unnamed.AddressEditorActionListener;
import unnamed.AddressLengthFilter;
import unnamed.AddressTextWatcher;
import unnamed.Logger;
import unnamed.ResultCallback;

public class AddressPanelView extends LinearLayout implements View.OnClickListener {

    private View panelView;
    private XImageButton clearButton;
    private XImageButton speechButton;
    private XImageButton goButton;
    private XProgressBar progressBar;
    private XTextView applyTypeView;
    private XEditText addressEditText;
    private ResultCallback addressPanelListener;
    /**
     * Starts at 0, so the first click always passes the 500 ms check.
     */
    private long lastClickTime = 0;
    /**
     * Only written by setAddressContent; getAddressContent reads the live edit text, not this
     * field.
     */
    private String addressContent;
    private Context context;
    /**
     * Holds either 0 or a value from 1 to 99, as kept by setProgress.
     */
    private int progress;
    /**
     * One Toast is reused for every tip.
     */
    private Toast toast;
    private String applyType;

    public AddressPanelView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AddressPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The first call creates the toast. Later calls cancel the one on screen and swap its text, so
     * quick tips replace each other instead of queueing one after another.
     */
    private void showToastTip(String msg) {
        Logger.d("AddressPanelView", "showToastTip()");
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Children are looked up before setSpeechButtonVisible and setProgress run, because both
     * dereference the buttons and the progress bar. initListeners comes last because it needs
     * addressEditText.
     */
    private void initViews() {
        Logger.d("AddressPanelView", "setView()");
        int temp_i = R.layout.si_address_panel;
        // Inflating with a null root drops the layout_ attributes of the XML root, so addView
        // gives the panel default LinearLayout params.
        panelView = LayoutInflater.from(context).inflate(temp_i, null);
        addView(panelView);
        applyTypeView = (XTextView) findViewById(R.id.tv_apply_type);
        addressEditText = (XEditText) findViewById(R.id.et_url);
        clearButton = (XImageButton) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        goButton = (XImageButton) findViewById(R.id.btn_go);
        goButton.setOnClickListener(this);
        speechButton = (XImageButton) findViewById(R.id.btn_speech);
        speechButton.setOnClickListener(this);
        // The view is not attached yet, so speechButton.isShown() is false and the first branch
        // runs: go is hidden and speech is shown.
        setSpeechButtonVisible(true);
        progressBar = (XProgressBar) findViewById(R.id.progressBarHorizontal);
        setProgress(0);
        initListeners();
    }

    private void initListeners() {
        Logger.d("AddressPanelView", "setListener()");
        addressEditText.addTextChangedListener(new AddressTextWatcher(this));
        // Makes the keyboard's action key a Go key. Pressing it reaches the
        // AddressEditorActionListener set just below.
        addressEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        addressEditText
                .setOnEditorActionListener(new AddressEditorActionListener(this));
        limitAddressLength();
    }

    /**
     * 限制输入文本字数。
     */
    private void limitAddressLength() {
        Logger.d("AddressPanelView", "----------->> setAddressMaxLength()");
        // setFilters replaces every filter already on the field with this single one.
        InputFilter[] filters = {new AddressLengthFilter(this, 256)};
        addressEditText.setFilters(filters);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * For example, 50 shows the bar at 50. Values of 0, 100 or -5 all reset progress to 0 and hide
     * the bar, so a finished load at 100 leaves no bar visible.
     */
    public void setProgress(int newprogress) {
        if (newprogress > 0 && newprogress < 100) {
            progress = newprogress;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newprogress);
        } else {
            progress = 0;
            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null argument is ignored and the field keeps its text. Otherwise setText also notifies the
     * AddressTextWatcher. Focus is then dropped and the speech button comes back in place of go.
     */
    public void setAddressContent(String WebClientUrl) {
        Logger.d("AddressPanelView", "setAddressContent()|content" + WebClientUrl);
        if (WebClientUrl != null) {
            addressContent = WebClientUrl;
            addressEditText.setText(WebClientUrl);
            addressEditText.clearFocus();
            setSpeechButtonVisible(true);
            Logger.d("AddressPanelView", "setAddressContent()|setSpeechShow(true)");
        }
    }

    public void setAddressPanelListener(ResultCallback straddressPanelListener) {
        this.addressPanelListener = straddressPanelListener;
    }

    /**
     * isShown() also depends on the ancestors' visibility. While the panel is hidden, a request to
     * show speech is applied again, and a request to hide it does nothing, so go keeps its current
     * visibility.
     */
    public void setSpeechButtonVisible(boolean isShow) {
        if (isShow && !speechButton.isShown()) {
            goButton.setVisibility(View.GONE);
            speechButton.setVisibility(View.VISIBLE);
            Logger.d("AddressPanelView", "set speech button visible success!");
        } else if (!isShow && speechButton.isShown()) {
            speechButton.setVisibility(View.GONE);
            goButton.setVisibility(View.VISIBLE);
            Logger.d("AddressPanelView", "set go button visible success!");
        }
    }

    public String getAddressContent() {
        return addressEditText.getText().toString();
    }

    /**
     * A null value is ignored and both the label and the applyType field stay unchanged.
     */
    public void setApplyType(String apply) {
        Logger.d("AddressPanelView", "setApply()|apply=" + apply);
        if (apply != null) {
            applyTypeView.setText(apply);
            applyType = apply;
        }
    }

    public EditText getAddressEditText() {
        return addressEditText;
    }

    /**
     * For example, with clicks at 1000, 1300 and 1600 ms, the one at 1300 is dropped and
     * lastClickTime stays 1000, so the one at 1600 passes (600 ≥ 500). The time is recorded before
     * the listener check, so a click with no listener still starts the 500 ms window.
     */
    public void onClick(View v) {
        Logger.d("AddressPanelView", "-------------------->>> onClick()");
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500L) {
            Logger.d("AddressPanelView", "-------------------->> Click too much!");
            return;
        } else
            lastClickTime = System.currentTimeMillis();
        if (addressPanelListener == null) {
            Logger.d("AddressPanelView", "-------------------->>> mAddressPanelOnClickListener=null -> return");
            return;
        }
        switch (v.getId()) {
            // Buttons map to callback methods: clear to onClearClicked, go to onResult with the
            // current text, speech to onSpeechClicked.
            case R.id.btn_clear: {
                addressPanelListener.onClearClicked();
            }
            break;
            case R.id.btn_go: {
                addressPanelListener.onResult(getAddressContent());
            }
            break;
            case R.id.btn_speech: {
                addressPanelListener.onSpeechClicked();
            }
            break;
            default:
                break;
        }

    }

    /**
     * These static helpers read private state of the given panel. A null panel throws
     * NullPointerException.
     */
    public static ResultCallback getAddressPanelListener(AddressPanelView addressPanel) {
        return addressPanel.addressPanelListener;
    }

    public static void showTip(AddressPanelView addressPanel, String msg) {
        addressPanel.showToastTip(msg);
    }

    public static Context getViewContext(AddressPanelView addressPanel) {
        return addressPanel.context;
    }
}
