/*
 * Backs a list of phone numbers for one contact, built from raw strings that each hold a name and
 * a number separated by a backtick. Both constructors record the name and the current blackboard
 * focus and run parseItems, which fills parallel lists of names, raw numbers, display numbers and
 * validity flags. Only the four-argument constructor inflates the layout, and only the
 * ContactRecord one sets remark. On phoneItemClick, exec maps the item id to an index and passes
 * that display number to ManualSelectHandler as a number selection.
 */
package com.iflytek.viafly.dialogmode.ui.telephone;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.handle.ManualSelectHandler;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ContactRecord;
import unnamed.Logger;
import unnamed.StringUtils;

public class WidgetPhoneListView extends LinearLayout implements Components {
    // 该列表界面的上下文句柄
    private Context context;

    private DialogModeHandlerContext handlerContext;

    /** 保存查询到的联系人信息 */
    private List rawItems;
    /** 联系人姓名 */
    private String name;
    /** 联系人姓名 */
    private List nameList;
    /** 联系人描述 */
    private String remark = "";
    /** 联系人电话 */
    private List numberList;
    /** 联系人电话号码合法性 */
    private boolean[] numberValidFlags;

    /**
     * Holds numbers with every & removed; a click selects from these, not from numberList.
     */
    private List displayNumbers;
 // 用于标记调用哪个类打印哪个类的日志详情
    private static final String logTag = WidgetContactListView.class
            .getSimpleName();
    private String focusText;

    /**
     * 构造函数。
     * 
     * @param context
     *            对话处理上下文
     * @param rawContacts
     *            联系人信息列表
     * @param contactName
     *            被拨打人姓名
     */
    public WidgetPhoneListView(DialogModeHandlerContext context,
            List rawContacts, String contactName, String number) {
        super(context.getContext());
        this.handlerContext = context;
        this.context = handlerContext.getContext();
        this.rawItems = rawContacts;
        this.name = contactName;
        LayoutInflater.from(handlerContext.getContext()).inflate(
                R.layout.dialog_mode_contact_list, this);
        // The focus is captured once, at construction; later changes on the blackboard do not
        // reach getFocus.
        focusText = HandleBlackboard.getFocus();
        nameList = new ArrayList();
        numberList = new ArrayList();
        displayNumbers = new ArrayList();
        parseItems();
        
    }

    public WidgetPhoneListView(DialogModeHandlerContext context,
            List rawContacts, ContactRecord contactRecord) {
        super(context.getContext());
        this.handlerContext = context;
        this.context = handlerContext.getContext();
        this.rawItems = rawContacts;
        this.name = contactRecord.getName();
        if (contactRecord.getLabel() != null) {
            remark = contactRecord.getLabel();
        }
        this.focusText = HandleBlackboard.getFocus();
        nameList = new ArrayList();
        numberList = new ArrayList();
        displayNumbers = new ArrayList();
        parseItems();
    }

    /** 解析联系人信息 */
    private void parseItems() {
        // Sized once from rawItems, so index i of every list and of this array refers to the same
        // raw entry.
        numberValidFlags = new boolean[rawItems.size()];
        for (int i = 0; i < rawItems.size(); i++) {
            String item = (String) rawItems.get(i);
            // Each entry must contain a backtick; for example, "A`12&34" gives name A, raw number
            // 12&34 and display number 1234. An entry without one throws at info[1], and anything
            // after a second backtick is ignored.
            String[] info = item.split("`");
            nameList.add(info[0]);

            numberList.add(info[1]);

            String temp = info[1].replaceAll("&", "");
            displayNumbers.add(temp);

            // Validity is tested on the cleaned number, so & characters do not affect it.
            numberValidFlags[i] = (StringUtils.isMobileNumber(temp));
        }
    }

    /** 获取被呼人姓名 */
    public String getName() {
        return name;
    }

    /** 获取联系人描述 */
    public String getRemark() {
        return remark;
    }

    /** 获取联系人姓名列表 */
    public List getNameList() {
        return nameList;
    }

    /** 获取联系人电话列表 */
    public List getNumberList() {
        return numberList;
    }

    /** 获取电话号码合法性列表 */
    public boolean[] getNumberValid() {
        return numberValidFlags;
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
        // A current result handler must exist. It is cancelled for every action, and again just
        // before the selection is handed on.
        handlerContext.getCurrentResultHandler().cancelTask(null);
        if (action.equals("phoneItemClick")) {
            try {
                JSONArray resultJson = new JSONArray(jsonParams);
                String itemId = resultJson.getString(0);
                if (itemId == null) {
                    return new ComponentsResult("OK", "item id is null");
                }
                String[] pos = itemId.split("phoneItem");
                // An id without the phoneItem text splits into one element and returns an OK
                // result with a message; "phoneItem3" splits into ["", "3"] and selects position
                // 3.
                if (pos.length < 2 || pos[1] == null) {
                    return new ComponentsResult("OK", "item id is null");
                }
                String selectitemindex = pos[1];
                Logger.i(logTag, "touch item id is *" + selectitemindex + "*");
                // A non-numeric suffix or an index outside displayNumbers throws an unchecked
                // exception that the JSONException catch does not handle.
                int position = Integer.parseInt(selectitemindex);
                String contactNumber = (String) displayNumbers.get(position);
                Logger.d(logTag, "----------------------->>>contactNumber:"
                        + contactNumber);

                // 直接处理电话选择．
                handlerContext.getCurrentResultHandler().cancelTask(null);
                handlerContext.getSpeechHandler().sendEmptyMessage(9);
                ManualSelectHandler.handle(
                        handlerContext,
                        "action_select_contact_number",
                        contactNumber);
            } catch (JSONException e) {
                Logger.i(logTag, e.toString());
                // Only an invalid JSON array or a missing first element leads to this result.
                return new ComponentsResult("JSON error", "");
            }
        }
        return new ComponentsResult();
    }
    
    /**
     * Returns the focus text captured when the view was constructed.
     */
    public String getFocus(){
        return focusText;
    }
    
    
}
