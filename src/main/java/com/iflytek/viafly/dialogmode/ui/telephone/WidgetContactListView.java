/*
 * Backs a list of contact records to pick from before calling. The constructor inflates the
 * contact list layout, asks ContactInteractionHelper for display names built from the call items,
 * and builds a label list parallel to callItems. When the page reports contactItemClick, exec
 * turns the item id into an index, reads that record's name and hands it to ManualSelectHandler as
 * a contact-name selection.
 */
package com.iflytek.viafly.dialogmode.ui.telephone;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.handle.ManualSelectHandler;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.util.ContactInteractionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ContactRecord;
import unnamed.Logger;

/**
 * 该类是用户选择联系人，继而拨打电话时，列表所呈现的 Widget
 * 
 * <br>
 * 由于联系人名字可能重名，我们在显示列表的时候需要区分
 */
public class WidgetContactListView extends LinearLayout implements Components {

    private Context context;
    private DialogModeHandlerContext handlerContext;
    // 用于生成联系人显示名称
    private ContactInteractionHelper interactionHelper;
    // 用于标记调用哪个类打印哪个类的日志详情
    private static final String logTag = WidgetContactListView.class
            .getSimpleName();

    /** 保存查询到的联系人记录 */
    private List callItems;
    /** 联系人记录的描述 */
    private List remarkList;

    private List contactNames;

    public WidgetContactListView(DialogModeHandlerContext handlerContext,
            TaskHandlerHelper helper, List callItems) {
        super(handlerContext.getContext());
        this.handlerContext = handlerContext;
        context = handlerContext.getContext();
        this.callItems = callItems;
        LayoutInflater.from(context).inflate(R.layout.dialog_mode_contact_list,
                this);
        interactionHelper = new ContactInteractionHelper(context);
        // 要根据callItems 来生成ContactName
        contactNames = interactionHelper.getContactNameList(callItems);
        buildRemarkList();
    }

    /**
     * 返回联系人列表.<br>
     */
    public List getContactNames() {
        return contactNames;
    }

    /**
     * Replaces remarkList with one entry per call item, in the same order, using "" for a null
     * label. Every element of callItems must be a ContactRecord.
     */
    public void buildRemarkList() {
        remarkList = new ArrayList();
        for (int i = 0; i < callItems.size(); i++) {
            ContactRecord callItem = (ContactRecord) callItems.get(i);
            String label = callItem.getLabel();
            if (label == null) {
                remarkList.add("");
            } else {
                remarkList.add(label);
            }
        }
    }

    public List getRemarkList() {
        return remarkList;
    }

    @Override
    public void init(Context arg0, Object arg1) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public ComponentsResult exec(String action, String jsonParams) {
        Logger.i(logTag, "exec start, aciton is " + action + " ,args is "
                + jsonParams);
        // Every action cancels the current task first, even actions that are otherwise ignored; a
        // current result handler must exist.
        handlerContext.getCurrentResultHandler().cancelTask(null);
        if ("contactItemClick".equals(action)) {
            try {
                JSONArray resultJson = new JSONArray(jsonParams);
                String itemId = resultJson.getString(0);
                // Expects an id such as "contactItem2", which splits into ["", "2"] and selects
                // callItems.get(2). An id without that text throws ArrayIndexOutOfBoundsException,
                // and a non-numeric suffix throws NumberFormatException; neither is caught here.
                int position = Integer.parseInt(itemId.split("contactItem")[1]);
                String contactName = ((ContactRecord) callItems.get(position))
                        .getName();
                Logger.d(logTag, "----------------->>>contactName:"
                        + contactName);
                // The task is cancelled again just before message 9 is sent to the speech handler
                // and the selection is handed on.
                handlerContext.getCurrentResultHandler().cancelTask(null);
                handlerContext.getSpeechHandler().sendEmptyMessage(9);
                ManualSelectHandler.handle(
                        handlerContext,
                        "action_select_contact_name",
                        contactName);
            } catch (JSONException e) {
                Logger.i(logTag, e.toString());
                // Only an invalid JSON array or a missing first element leads to this JSON error
                // result.
                return new ComponentsResult("JSON error", "");
            }
        }

        return new ComponentsResult();
    }
}
