/*
 * Builds the rows of an expandable contact list. Each group row shows a contact name, and each
 * child row shows one of that contact's numbers with call, sms and edit buttons. getChildView
 * picks a layout by the adapter's mode, then reads the number and type from the child's map or
 * shows an empty-number row instead. Buttons get touch listeners that tint their panels and click
 * listeners that call back into this adapter. getGroupView gives one marker group name the
 * recent-contacts header style and shows every other group on the normal panel background.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XTextView;

import java.util.List;
import java.util.Map;

/**
 * 联系人列表的适配器，按联系人分组显示号码，并提供呼叫、短信和编辑按钮
 * 
 */
public class ContactExpandableAdapter extends BaseContactAdapter {

    /**
     * 创建联系人列表的适配器
     * 
     * @param context 上下文
     * @param groupLayoutId 联系人列表分组模板
     * @param childLayoutId 联系人类型号码模板
     * @param mode 联系人列表的处理模式
     * @param groupNames 联系人分组名称列表
     * @param children 联系人号码列表
     */
    public ContactExpandableAdapter(
            Context context,
            int groupLayoutId,
            int childLayoutId,
            ContactMode mode,
            List groupNames,
            List children) {
        super(context, groupLayoutId, childLayoutId, mode, groupNames, children);
    }
    
    /**
     * 绑定近期联系人视图
     * 
     * @param holder 分组视图包装器
     * @param view 分组视图
     */
    private void bindRecentContactView(GroupViewHolder holder, View view){
        // This layout is looked up only here, not in initGroupViews, so the group template must
        // contain contact_empty_layout or the next line throws.
        holder.contactLayout = (LinearLayout)view.findViewById(R.id.contact_empty_layout);
        holder.contactLayout.setVisibility(View.VISIBLE);
        holder.nameView.setText(context.getString(R.string.recent_contact_title));
        holder.nameView.setTextAppearance(context, R.style.ContactRecentText);
        // The themed drawable is cast to BitmapDrawable, so the theme entry for this key must be a
        // bitmap.
        BitmapDrawable bigDrawable = (BitmapDrawable)ThemeManager.getInstance().getDrawable("image.contact_recent_item", 0);
        
        holder.heightDivider.setBackgroundDrawable(bigDrawable);//大图背景
        holder.nameView.setTextColor(context.getResources().getColor(R.drawable.white));//小标题白色
        holder.nameDivider.setVisibility(View.GONE);
        int panelColor = ThemeManager.getInstance().loadColor("contact_recent_color",0);
        ColorDrawable panelDrawable = new ColorDrawable(panelColor);
        holder.contactPanel.setBackgroundDrawable(panelDrawable);
    }
    
    /**
     * 绑定空号码视图
     * 
     * @param holder 号码视图包装器
     * @param view 号码视图
     */
    private void bindEmptyNumberView(ChildViewHolder holder, View view){
        // A contact with no number hides every action button and the type label, and sets the
        // dividers to the normal background.
        holder.callButton.setVisibility(View.GONE);
        holder.buttonDivider.setBackgroundDrawable(normalBackground);
        // initChildViews does not assign button1Divider, so it may be null here.
        if (holder.button1Divider != null) {
            holder.button1Divider.setBackgroundDrawable(normalBackground);
        }
        holder.smsButton.setVisibility(View.GONE);
        holder.editButton.setVisibility(View.GONE);
        holder.numberTypeView.setVisibility(View.GONE);
        // With the buttons gone, the placeholder text takes the full row width and is centred
        // vertically.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        holder.numberView.setLayoutParams(params);
        holder.numberView.setText(R.string.no_number);
    }
    
    /**
     * 初始化分组视图
     * 
     * @param view 分组视图
     * @param holder 分组视图包装器
     */
    protected void initGroupViews(View view, GroupViewHolder holder) {
        holder.nameView = (XTextView) view.findViewById(R.id.contact_name);
        holder.nameDivider = (XImageView) view.findViewById(R.id.name_divider);
        holder.heightDivider = (XImageView) view.findViewById(R.id.contact_height);
        holder.contactPanel = (RelativeLayout) view.findViewById(R.id.contact_panel);
        // Each group view gets its own ContactTouchListener, which consumes every touch on the
        // row.
        view.setOnTouchListener(new ContactTouchListener(this));
    }
    
    /**
     * 初始化号码视图
     * 
     * @param view 号码视图
     * @param holder 号码视图包装器
     */
    protected void initChildViews(View view, ChildViewHolder holder) {
        // Looks up the widgets that getChildView and bindEmptyNumberView use; an id missing from
        // the child template leaves its field null.
        holder.numberView = (XTextView) view.findViewById(R.id.number);
        holder.numberDivider = (XImageView) view.findViewById(R.id.number_item_divider);
        holder.callButton = (XImageView) view.findViewById(R.id.btn_call);
        holder.smsButton = (XImageView) view.findViewById(R.id.btn_sms);
        holder.smsPanel = (LinearLayout) view.findViewById(R.id.sms_panel);
        holder.numberTypeView = (XTextView) view.findViewById(R.id.number_type);
        holder.buttonDivider =(XImageView)view.findViewById(R.id.btn_divider);
        holder.numberLayout = (RelativeLayout)view.findViewById(R.id.number_layout);
        holder.numberPanel = (LinearLayout)view.findViewById(R.id.number_panel);
        holder.editButton = (XImageView)view.findViewById(R.id.btn_edit);
        holder.editPanel = (LinearLayout)view.findViewById(R.id.edit_panel);
        holder.callPanel = (LinearLayout)view.findViewById(R.id.call_panel);
    }

    /**
     * Button clicks go to the per-button listeners set in getChildView; this override does
     * nothing.
     */
    @Override
    public void onClick(View view) {
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View view, ViewGroup parent) {

        // A new child view and holder are built on every call and the recycled view argument is
        // ignored, so no state carries over from another row.
        View convertView = inflater.inflate(childLayoutId, null);

        ChildViewHolder holder = new ChildViewHolder(this);
        this.initChildViews(convertView, holder);

        // The mode in action picks one of three layouts; any other mode leaves the template as it
        // was inflated.
        if (action == ContactMode.CONTACT_CALL) {       
            this.applyCallLayout(holder, convertView);    
           
        } else if (action == ContactMode.CONTACT_SMS) {
            this.applySmsLayout(holder, convertView);           
        } else if (action == ContactMode.CONTACT_EDIT) {
            this.applyEditLayout(holder, convertView);            
        }

        // children holds one list per group, and each child in it is a map keyed by these
        // EXPANDABLE_ strings; groups holds the contact names at the same group index.
        final String number = 
            ((Map)((List) children.get(groupPosition)).get(childPosition)).get("com.iflytek.android.viafly.news.EXPANDABLE_NUMBER").toString();
        final String name = (String)groups.get(groupPosition);
        // A child whose number equals the localized no-number text is the placeholder row for a
        // contact without numbers.
        if (number != null && number.equals(context.getString(R.string.no_number))){
            this.bindEmptyNumberView(holder, convertView);
        }
        else {
            String numberType = (String) ((Map)((List)children.get(groupPosition)).get(childPosition)).get("com.iflytek.android.viafly.news.EXPANDABLE_TYPE");
            // A stored type label is shown as it is. Only when it is null or empty does
            // StringUtils.isMobileNumber choose between the mobile and phone labels.
            if (numberType != null && !numberType.equals("")) {
                holder.numberTypeView.setText((CharSequence) ((Map)((List)children.get(groupPosition)).get(childPosition)).get("com.iflytek.android.viafly.news.EXPANDABLE_TYPE"));
            } else {
                if (StringUtils.isMobileNumber(number)){
                    holder.numberTypeView.setText(context.getString(R.string.contact_type_mobile));
                } else {
                    holder.numberTypeView.setText(context.getString(R.string.contact_type_phone));
                }
            }
            holder.numberView.setText(number);
            // All three buttons are tagged with the child's position inside its group.
            holder.callButton.setTag(childPosition);
            holder.smsButton.setTag(childPosition);
            holder.editButton.setTag(childPosition);
            LinearLayout smsPanel = holder.smsPanel;
            // The touch listeners tint the panel behind each button; the edit listener is given
            // the sms panel as well.
            holder.smsButton.setOnTouchListener(new SmsButtonTouchListener(this, smsPanel));
            LinearLayout callPanel = holder.callPanel;
            holder.callButton.setOnTouchListener(new CallButtonTouchListener(this, callPanel));
            LinearLayout editPanel = holder.editPanel;
            holder.editButton.setOnTouchListener(new EditButtonTouchListener(this, editPanel, smsPanel));
            // The listener names do not match the buttons: the sms button writes an sms to the
            // contact and the edit button opens the contact for editing.
            holder.smsButton.setOnClickListener(new ContactAddClickListener(this, number));
            // The call listener also keeps the group name and passes it with the number to
            // callContact.
            holder.callButton.setOnClickListener(new NumberCallClickListener(this, name, number));
            holder.editButton.setOnClickListener(new NumberSmsClickListener(this, number));                  
        }     
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
            ViewGroup parent) {

        // As with children, a fresh group view is inflated on each call.
        View convertView = inflater.inflate(groupLayoutId, null);
        GroupViewHolder holder = new GroupViewHolder(this);
        this.initGroupViews(convertView, holder);

        String groupName = (String)groups.get(groupPosition);
        // Only a group with exactly this marker name gets the recent-contacts header; any other
        // name, null included, goes to the else branch.
        if (groupName != null && groupName.equals("call`Log")){          
            this.bindRecentContactView(holder, convertView);
        } else {
            holder.nameView.setText(groupName);
            this.setLayoutBackground(holder.contactPanel);    
        }
 
        return convertView;
    }
    
    
}
