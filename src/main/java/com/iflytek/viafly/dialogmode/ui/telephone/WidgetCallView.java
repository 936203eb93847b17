/*
 * Holds the details of one contact to call, taken from a ContactRecord, and answers queries about
 * them. As a component, its exec ignores the action and parameters and only cancels the current
 * result handler's task with the cancel-button reason.
 */
package com.iflytek.viafly.dialogmode.ui.telephone;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;

import unnamed.ContactRecord;
import unnamed.StringUtils;

public class WidgetCallView extends LinearLayout implements Components {

    /** 拨打人手机号 */
    private String number;
    /** 拨打人姓名 */
    private String name;
    /** 拨打人描述 */
    private String remark = "";
    private boolean sameNumber = false;
    private boolean numberValid = false;

    private DialogModeHandlerContext handlerContext;
    
    /**
     * 构造函数。
     * 
     * @param handlerContext
     *            对话处理上下文
     * @param slot
     *            被拨打人信息
     */
    public WidgetCallView(DialogModeHandlerContext handlerContext,
            ContactRecord slot) {
        super(handlerContext.getContext());
        this.handlerContext = handlerContext;
        // 整理电话本查询数据结构
        name = slot.getName();
        // Only the first phone number is used, so the record must have at least one or get(0)
        // throws.
        number = (String) slot.getPhoneNumbers().get(0);
        // A null label leaves remark at its empty-string default.
        if (slot.getLabel() != null)
            remark = slot.getLabel();
        // Marks records whose name is the number itself, for example name "12345" with number
        // "12345"; the name must be non-null.
        if (name.equals(number))
            sameNumber = true;
        // Validity is decided once, here, by StringUtils.isMobileNumber on the number exactly as
        // stored.
        numberValid = StringUtils.isMobileNumber(number);
    }

    /** 获取被呼人姓名 */
    public String getName() {
        return name;
    }

    /** 获取联系人电话 */
    public String getNumber() {
        return number;
    }

    /** 获取联系人描述 */
    public String getRemark() {
        return remark;
    }

    /** 返回电话号码是否与姓名一致 */
    public boolean isSameNumber() {
        return sameNumber;
    }

    /** 返回号码是否合法 */
    public boolean isNumberValid() {
        return numberValid;
    }

    @Override
    public void init(Context arg0, Object arg1) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public ComponentsResult exec(String action, String jsonParams) {
     // 执行前，均会关闭当前任务，视为新任务开启
        handlerContext.getCurrentResultHandler().cancelTask(HandleTask.CancelReason.cancelButton_down);
        return new ComponentsResult();
    }
}
