/*
 * Supplies the shared data and actions for an expandable contact list whose groups are contact
 * names and whose children are that contact's numbers. Subclasses inflate rows from the two layout
 * ids and call one of the apply*Layout methods according to the ContactMode. They also hang
 * listeners on the row buttons, and those listeners call back into callContact, startSmsWrite and
 * editContact. The drawables, the ContactHelper and the SMS text are set after construction
 * through their setters, so they stay null until then. The group and child getters read straight
 * from the lists handed to the constructor, both indexed by the same group position.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.util.system.SimState;
import com.iflytek.viafly.sms.ui.SmsWriteActivity;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Declared an OnClickListener but leaves onClick to subclasses; each row button gets its own
 * listener object instead.
 */
public abstract class BaseContactAdapter extends BaseExpandableListAdapter
        implements View.OnClickListener
{
    protected Context context;
// LayoutInflater类是代码实现中获取layout布局文件的方法
    protected LayoutInflater inflater;
    
    /**
     * Layout resource that the subclass inflates for each ordinary group row.
     */
    protected int groupLayoutId;
    
    /**
     * Layout resource that the subclass inflates for each child number row.
     */
    protected int childLayoutId;
    
    /**
     * Shown on the call panel while the call button is pressed, read by the call-button touch
     * listener; null until setDrawables.
     */
    protected Drawable callPressedBackground;
    
    /**
     * Pressed-state background for the SMS panel, read by the SMS touch listener.
     */
    protected Drawable smsPressedBackground;
    
    /**
     * Pressed-state background for the edit panel, read by the edit touch listener.
     */
    protected Drawable editPressedBackground;
    
    /**
     * Background that setViewBackground and setLayoutBackground put on group rows and panels.
     */
    protected Drawable normalBackground;
    
    /**
     * Applied to the button dividers by every apply*Layout method.
     */
    protected Drawable highlightBackground;
    
    /**
     * The initializer value is always overwritten by the constructor's argument, which decides
     * which apply*Layout method a child row gets.
     */
    protected ContactMode action = ContactMode.CONTACT_ALL;
    
    /**
     * Written only by callContact, which sets it to "cdma" or "gsm" for the SIM it picked; normal
     * mode leaves it unchanged.
     */
    protected String simType;
    
    /**
     * Group names, one String per group; position i here matches children.get(i).
     */
    protected List groups = new ArrayList();// 线性表
    
    /**
     * One List per group, each entry a Map keyed by the EXPANDABLE_NUMBER and EXPANDABLE_TYPE
     * strings. It must have an entry for every group, or the child getters throw
     * IndexOutOfBoundsException.
     */
    protected List children = new ArrayList();
    
    /**
     * Source of the contact item handed to the SMS screen; null until setContactUtil.
     */
    protected ContactHelper contactItemSource;
    
    protected PopupWindow popupWindow;
    /**
     * Preset message body passed to the SMS screen; null means no content extra is added.
     */
    protected String smsContent;
    
    /**
     * Keeps the caller's group and child lists themselves rather than copies, so later changes to
     * those lists are what the getters return.
     */
    public BaseContactAdapter(Context context, int groupLayoutId,
            int childLayoutId, ContactMode action, List groups, List children)
    {
        this.context = context;// 允许操作程序全局信息的接口
        this.action = action;
        this.groups = groups;
        this.children = children;
// 系统提供getSystemService来获取某些系统级别的服务，比如窗口管理、电话服务等。
// Context.LAYOUT_INFLATER_SERVICE 定位特定的xml来适配应用程序需求。
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
    }
    
    /**
     * Stops the spoken contact prompt, if one is playing.
     */
    public void stopSpeech()
    {
        // The null check covers the case where peekInstance has no prompt to hand back.
        SpeechToast toast = SpeechToast.peekInstance();
        if (toast != null)
        {
            toast.stopVoice();
        }
    }

    /**
     * Does nothing while popupWindow is null.
     */
    public void dismissPopup()
    {
        if (this.popupWindow != null)
        {
            this.popupWindow.dismiss();
        }
    }
    
    /**
     * Strips the carrier prefix, then treats the string from getContactName as a numeric row id
     * appended to the contact URI; for example "42" gives that URI with /42 added. A null result
     * opens nothing. A non-numeric one throws NumberFormatException, which the catch prints and
     * swallows, as it does a failing startActivity.
     */
    public void editContact(Context pContext, String contactNumber)
    {
        String number = StringUtils.stripCarrierPrefix(contactNumber);
        String id = ContactManager.getInstance().getContactName(number);
        
        if (id != null)
        {
            try
            {
                Uri contactData = ContentUris.withAppendedId(ContactManager
                        .getInstance().getContactUri(), Long.parseLong(id));
                Intent intent = new Intent(Intent.ACTION_EDIT, contactData);
                // NEW_TASK is what Android requires to start an activity from a non-Activity
                // context; CLEAR_WHEN_TASK_RESET drops the editor when its task is reset.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                pContext.startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Opens the SMS compose screen, reusing an existing instance and clearing activities above it
     * rather than stacking another. The flag extra is always set. The item list is added only when
     * non-empty and the text only when non-null, so the receiving screen must cope with either
     * being absent.
     */
    protected void startSmsWrite(Context context, ArrayList smsItems,
            String smsContent)
    {
        Intent smsWirteIntent = new Intent(context, SmsWriteActivity.class);
        smsWirteIntent
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        smsWirteIntent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_FLAG", true);
        if (smsItems != null && smsItems.size() > 0)
        {
            smsWirteIntent.putParcelableArrayListExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS",
                    smsItems);
        }
        if (smsContent != null)
        {
            smsWirteIntent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_CONTENT", smsContent);
        }
        context.startActivity(smsWirteIntent);
    }
    
    /**
     * The parameter order differs from the field order: the edit background comes last, after
     * normal and highlight.
     */
    public void setDrawables(Drawable callPressedBackground,
            Drawable smsPressedBackground,
            Drawable normalBackground,
            Drawable highlightBackground,
            Drawable editPressedBackground)
    {
        this.callPressedBackground = callPressedBackground;
        this.smsPressedBackground = smsPressedBackground;
        this.normalBackground = normalBackground;
        this.highlightBackground = highlightBackground;
        this.editPressedBackground = editPressedBackground;
    }
    
    /**
     * Assigns normalBackground whatever touch state the caller is handling.
     */
    protected void setViewBackground(View pView)
    {
        pView.setBackgroundDrawable(this.normalBackground);
    }
    
    /**
     * Used by getGroupView to reset a recycled group panel to the normal background.
     */
    protected void setLayoutBackground(RelativeLayout curLayout)
    {
        curLayout.setBackgroundDrawable(this.normalBackground);
    }
    
    /**
     * Stores the helper that ContactSmsClickListener asks for the contact item of a number.
     */
    public void setContactUtil(ContactHelper contactItemSource)
    {
        this.contactItemSource = contactItemSource;
    }
    
    /**
     * The text stored here goes into every SMS screen opened from this adapter until it is
     * replaced; null leaves the body unset.
     */
    public void setSmsContent(String text)
    {
        smsContent = text;
    }
    
    /**
     * Records the contact in ContactInfoCache, dials, and broadcasts FINISH_CONTACT after each
     * dial so the contact screen can close. In normal mode the number is dialled with no SIM type.
     * Otherwise the SIM is chosen by readiness. If only the main SIM is ready, it dials with
     * "cdma". If only the second is ready, simType is set to "gsm" but the dial passes null. The
     * remaining cases use the saved choice.
     */
    public void callContact(String groupName, String number)
    {
        ContactInfoCache.addContactInfo(groupName, number);
        if (IflyTelMgrFactory.isNormalMode())
        {
            CallDispatcher.dialNumber(context, number, null);
            BroadcastSender.getInstance(context).sendAction("com.iflytek.android.viafly.news.FINISH_CONTACT");
            
        }
        else
        {
            // Example: main SIM READY and second SIM in any other state takes this branch and
            // dials with "cdma".
            if (SimState.READY == IflyTelMgrFactory.getTelephonyManager()
                    .getMainSimState()
                    && SimState.READY
                            
                            != IflyTelMgrFactory.getTelephonyManager()
                                    .getSecondSimState())
            {
                simType = "cdma";
                CallDispatcher.dialNumber(context, number, simType);
                BroadcastSender.getInstance(context).sendAction("com.iflytek.android.viafly.news.FINISH_CONTACT");
                
            }
            else if (SimState.READY != IflyTelMgrFactory
                    .getTelephonyManager().getMainSimState()
                    && SimState.READY == IflyTelMgrFactory
                            .getTelephonyManager().getSecondSimState())
            {
                simType = "gsm";
                CallDispatcher.dialNumber(context, number, null);
                BroadcastSender.getInstance(context).sendAction("com.iflytek.android.viafly.news.FINISH_CONTACT");
                
            }
            else
            {
                // both or neither SIM ready: use the saved SIM choice
                int cdmaType = FlySetting.getInstance().getInt(
                        "com.iflytek.viafly.IFLY_SIM_CHOICE");
                // 0 selects "cdma" and 1 selects "gsm"; any other stored value dials nothing and
                // sends no FINISH_CONTACT, so the screen stays open.
                if (cdmaType == 0)
                {
                    simType = "cdma";
                    CallDispatcher.dialNumber(context, number, simType);
                    BroadcastSender.getInstance(context).sendAction("com.iflytek.android.viafly.news.FINISH_CONTACT");
                }
                
                else if (cdmaType == 1)
                {
                    simType = "gsm";
                    CallDispatcher.dialNumber(context, number, simType);
                    BroadcastSender.getInstance(context).sendAction("com.iflytek.android.viafly.news.FINISH_CONTACT");
                    
                }
            }
        }
    }
    
    /**
     * Call-only mode hides the SMS and edit panels and centres the call button with a 10dp right
     * margin; the call button's own visibility is not touched here.
     */
    protected void applyCallLayout(ChildViewHolder holder, View convertView)
    {
        holder.buttonDivider.setBackgroundDrawable(this.highlightBackground);
        holder.smsPanel.setVisibility(View.GONE);
        holder.editPanel.setVisibility(View.GONE);
        
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int rightMargin = DensityUtil.dipToPx(context, 10.0F);
        layoutParam.setMargins(0, 0, rightMargin, 0);
        layoutParam.gravity = Gravity.CENTER;
        holder.callButton.setLayoutParams(layoutParam);
    }
    
    /**
     * SMS-only mode hides the call button and edit panel. It sizes the SMS panel from the
     * contact_sms_layout_width dimension at full parent height, with a 5dp right margin. Both
     * dividers get the highlight background, whereas the call and edit layouts set only one.
     */
    protected void applySmsLayout(ChildViewHolder holder, View convertView)
    {
        holder.buttonDivider.setBackgroundDrawable(this.highlightBackground);
        holder.button1Divider.setBackgroundDrawable(this.highlightBackground);
        holder.callButton.setVisibility(View.GONE);
        holder.editPanel.setVisibility(View.GONE);
        
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                DensityUtil.dipToPx(context, (int)context.getResources().getDimension(R.dimen.contact_sms_layout_width)),
                LinearLayout.LayoutParams.MATCH_PARENT);
        
        int rightMargin = DensityUtil.dipToPx(context, 5.0F);
        layoutParam.setMargins(0, 0, rightMargin, 0);
        holder.smsPanel.setGravity(Gravity.CENTER);
        holder.smsPanel.setLayoutParams(layoutParam);
    }
    
    /**
     * Edit-only mode mirrors the SMS layout with the edit panel in its place, using the same width
     * dimension and margin.
     */
    protected void applyEditLayout(ChildViewHolder holder, View convertView)
    {
        holder.buttonDivider.setBackgroundDrawable(this.highlightBackground);
        holder.callButton.setVisibility(View.GONE);
        holder.smsPanel.setVisibility(View.GONE);
        
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                DensityUtil.dipToPx(context, (int)context.getResources().getDimension(R.dimen.contact_sms_layout_width)),
                LinearLayout.LayoutParams.MATCH_PARENT);
        
        int rightMargin = DensityUtil.dipToPx(context, 5.0F);
        layoutParam.setMargins(0, 0, rightMargin, 0);
        holder.editPanel.setGravity(Gravity.CENTER);
        holder.editPanel.setLayoutParams(layoutParam);
    }
    
    /**
     * Returns the number string stored under EXPANDABLE_NUMBER, not the whole child map.
     */
    public Object getChild(int groupPosition, int childPosition)
    {
        return ((Map) ((List) this.children.get(groupPosition))
                .get(childPosition))
                .get("com.iflytek.android.viafly.news.EXPANDABLE_NUMBER");
    }
    
    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }
    
    /**
     * Throws if paramInt has no matching entry in children.
     */
    public int getChildrenCount(int paramInt)
    {
        return ((List) this.children.get(paramInt)).size();
    }
    
    public Object getGroup(int paramInt)
    {
        return this.groups.get(paramInt);
    }
    
    public int getGroupCount()
    {
        return this.groups.size();
    }
    
    public long getGroupId(int paramInt)
    {
        return paramInt;
    }
    
    public boolean hasStableIds()
    {
        return false;
    }
    
    /**
     * Every child reports itself selectable, the placeholder row included.
     */
    public boolean isChildSelectable(int paramInt1, int paramInt2)
    {
        return true;
    }
    
}
