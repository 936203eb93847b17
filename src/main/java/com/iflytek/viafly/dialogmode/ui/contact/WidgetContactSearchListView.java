/*
 * Is an MMP component for a contact with several numbers, holding each number's label, raw form,
 * cleaned form and validity in four parallel arrays. The constructor parses the entries once. exec
 * then receives a chosen option and picks the cleaned number by index. Depending on the left or
 * right side, it starts a call or a message through ManualSelectHandler. The getters expose the
 * parsed arrays directly, not copies.
 */
package com.iflytek.viafly.dialogmode.ui.contact;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.handle.ManualSelectHandler;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.handle.impl.contacts.ContactsDialogResultHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ContactRecord;
import unnamed.Logger;
import unnamed.StringUtils;

public class WidgetContactSearchListView extends LinearLayout implements Components {
    /**
     * 原始号码
     */
    private String[] rawNumbers;

    /**
     * 移除特殊符号后的号码
     */
    private String[] phoneNumbers;

    /**
     * 号码标签
     */
    private String[] labels;

    /**
     * 号码是否有效
     */
    private boolean[] numberValid;

    /**
     * 消息原始信息
     */
    private ContactRecord messageSource;

    /**
     * 上下文 Context.
     */
    private DialogModeHandlerContext dialogContext;

    public WidgetContactSearchListView(DialogModeHandlerContext context, ContactRecord item, List items) {
        super(context.getContext());
        dialogContext = context;
        messageSource = item;

        // The arrays stay null when items is null or empty, and the getters then return null.
        parseEntries(items);
    }

    private void parseEntries(List items) {
        if (items != null) {
            int count = items.size();
            if (count > 0) {
                // All four arrays get one slot per entry, skipped ones included, so index i always
                // refers to items.get(i).
                rawNumbers = new String[count];
                phoneNumbers = new String[count];
                labels = new String[count];
                numberValid = new boolean[count];
                for (int i = 0; i < count; i++) {
                    String entry = (String) items.get(i);
                    if (entry != null) {
                        // Each entry must be label`number; a null entry or one that does not split
                        // into exactly two parts leaves its slots null or false. E.g. "Home`12&34"
                        // gives label Home, raw 12&34 and cleaned 1234.
                        String[] pair = entry.split("`");
                        if (pair.length == 2) {
                            labels[i] = pair[0];
                            rawNumbers[i] = pair[1];
                            // Every & is removed before validation; the raw form keeps it.
                            phoneNumbers[i] = pair[1].replaceAll("&", "");
                            numberValid[i] = StringUtils.isMobileNumber(phoneNumbers[i]);
                        }
                    }
                }
            }

        }
    }

    public ContactRecord getMessageSource() {
        return messageSource;
    }

    /**
     * @return the rawNumbers
     */
    public String[] getRawNumbers() {
        return rawNumbers;
    }

    /**
     * @return the labels
     */
    public String[] getLabels() {
        return labels;
    }

    /**
     * @return the numberValid
     */
    public boolean[] getNumberValid() {
        return numberValid;
    }

    @Override
    public ComponentsResult exec(String action, String jsonArgs) {
        Logger.i("WidgetContactSearchListView", "------------>>>> action:" + action + " ,jsonArgs:" + jsonArgs);
        ResultHandler handler = dialogContext.getCurrentResultHandler();
        // The task is cancelled before the arguments are parsed, so even an unparsable call stops
        // it.
        handler.cancelTask(null);
        String lrType;
        try {
            JSONArray array = new JSONArray(jsonArgs);
            String optionValue = array.getString(0);
            // The option value must split on _ into exactly three parts, the second being the side
            // and the third the index; e.g. x_left_1 calls phoneNumbers[1]. Any other shape does
            // nothing and returns an empty result.
            String[] extraInfos = optionValue.split("_");
            if (null != extraInfos && 3 == extraInfos.length) {
                // A non-numeric or out-of-range index, or arrays left null, throws here; the broad
                // catch below prints it and still returns an empty result with no call or message
                // started.
                int numberPos = Integer.valueOf(extraInfos[2]);
                String phoneNumber = phoneNumbers[numberPos];
                Logger.d("WidgetContactSearchListView", "phoneNumber:" + phoneNumber);
                ResultHandler resultHandler = dialogContext.getCurrentResultHandler();
                // Only a contacts result handler is moved to its select-number state; with any
                // other handler the call or message still goes ahead.
                if (resultHandler instanceof ContactsDialogResultHandler) {
                    ContactsDialogResultHandler contactsResultHandler = (ContactsDialogResultHandler) resultHandler;
                    contactsResultHandler.updateBlackboardToSelectNumber();
                }
                lrType = extraInfos[1];
                // left starts a call and right a message that also gets messageSource's name; any
                // other side does nothing further.
                if ("left".equals(lrType)) {
                    ManualSelectHandler.handle(dialogContext, "action_call", phoneNumber);
                } else if ("right".equals(lrType)) {
                    String message = messageSource.getName();
                    ManualSelectHandler.handle(dialogContext, "action_message", phoneNumber, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSON error yields a result carrying an error text; every other failure falls
            // through to the plain result.
            return new ComponentsResult("JSON error", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ComponentsResult();
    }

    @Override
    public void init(Context context, Object object) {

    }

    @Override
    public void onDestroy() {

    }

}
