/*
 * Builds the rows of the contact list. A child is a number row with a type label and call, SMS and
 * edit buttons, or a placeholder row when its stored number equals the no_number string. A group
 * is a name row, or a fixed recent-contacts row when its name matches one literal marker. Number
 * and name rows are recycled through holder objects kept in the view tag, and each bind attaches
 * fresh listeners that capture the row's current group name and number. Placeholder and recent
 * rows are inflated anew each time.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XImageView;
import com.iflytek.viafly.skin.customView.XTextView;

import java.util.List;
import java.util.Map;

public class ContactExpandableAdapter2 extends BaseContactAdapter
{
    
    public ContactExpandableAdapter2(Context context, int groupLayoutId,
            int childLayoutId, ContactMode action, List groups, List children)
    {
        super(context, groupLayoutId, childLayoutId, action, groups, children);
    }
    
    /**
     * Looks up the group row's views once, right after inflation; contactLayout is left unset.
     */
    protected void bindGroupViews(View convertView, GroupViewHolder holder)
    {
        holder.nameView = (XTextView) convertView
                .findViewById(R.id.contact_name);
        holder.nameDivider = (XImageView) convertView
                .findViewById(R.id.name_divider);
        holder.heightDivider = (XImageView) convertView
                .findViewById(R.id.contact_height);
        holder.contactPanel = (RelativeLayout) convertView
                .findViewById(R.id.contact_panel);
    }
    
    /**
     * Binds every ChildViewHolder view from a freshly inflated child row; any id missing from
     * childLayoutId leaves its field null.
     */
    protected void bindChildViews(View convertView, ChildViewHolder holder)
    {
        holder.numberView = (XTextView) convertView.findViewById(R.id.number);
        holder.numberDivider = (XImageView) convertView
                .findViewById(R.id.number_item_divider);
        holder.callButton = (XImageView) convertView
                .findViewById(R.id.btn_call);
        holder.smsButton = (XImageView) convertView.findViewById(R.id.btn_sms);
        holder.smsPanel = (LinearLayout) convertView
                .findViewById(R.id.sms_panel);
        holder.numberTypeView = (XTextView) convertView
                .findViewById(R.id.number_type);
        holder.buttonDivider = (XImageView) convertView
                .findViewById(R.id.btn_divider);
        holder.numberLayout = (RelativeLayout) convertView
                .findViewById(R.id.number_layout);
        holder.numberPanel = (LinearLayout) convertView
                .findViewById(R.id.number_panel);
        holder.editButton = (XImageView) convertView.findViewById(R.id.btn_edit);
        holder.editPanel = (LinearLayout) convertView.findViewById(R.id.edit_panel);
        holder.button1Divider = (XImageView) convertView
                .findViewById(R.id.btn1_divider);
        holder.callPanel = (LinearLayout) convertView
                .findViewById(R.id.call_panel);
    }
    
    /**
     * Example: a child whose number is the localized no_number text gets type 1 (placeholder), any
     * other non-null number gets 0, and a null number falls back to the base adapter's type.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition)
    {
        String number = (String) ((Map) ((List) this.children.get(groupPosition))
                .get(childPosition))
                .get("com.iflytek.android.viafly.news.EXPANDABLE_NUMBER");
        
        if (number != null)
        {
            if (number.equals(this.context.getString(R.string.no_number)))
            {
                return 1;
            }
            return 0;
        }
        return super.getChildType(groupPosition, childPosition);
    }
    
    /**
     * Must exceed every value getChildType returns, since the list keeps one recycle pool per
     * type.
     */
    @Override
    public int getChildTypeCount()
    {
        return 2;
    }
    
    /**
     * Type 0 reuses a tagged row or inflates and binds a new one, then applies the mode layout,
     * type label and listeners; type 1 always inflates the placeholder layout.
     */
    public View getChildView(final int groupPosition, final int childPosition,
            boolean paramBoolean, View convertView, ViewGroup paramViewGroup)
    {
        int position = 0;
        position = getChildType(groupPosition, childPosition);
        switch (position)
        {
        case 0:
            ChildViewHolder holder = null;
            // A null tag marks placeholder rows, so they are never taken as number rows even if
            // handed back.
            if ((convertView != null) && (convertView.getTag() != null))
            {
                holder = (ChildViewHolder) convertView.getTag();
            }
            else
            {
                convertView = this.inflater
                        .inflate(this.childLayoutId, null);
                holder = new ChildViewHolder(this);
                
                bindChildViews(convertView, holder);
                
                convertView.setTag(holder);
            }
            
            // CONTACT_ALL matches none of these branches, so the row keeps all three buttons as
            // inflated.
            if (action == ContactMode.CONTACT_CALL)
            {
                applyCallLayout(holder, convertView);
            }
            else if (action == ContactMode.CONTACT_SMS)
            {
                applySmsLayout(holder, convertView);
            }
            else if (action == ContactMode.CONTACT_EDIT)
            {
                applyEditLayout(holder, convertView);
            }
            
            // Touch listeners are rebuilt on each bind and tie each button to its own panel in
            // this holder.
            final LinearLayout smsPanel = holder.smsPanel;
            holder.smsButton
                    .setOnTouchListener(new SmsButtonTouchListener2(this, smsPanel));
            
            final LinearLayout callPanel = holder.callPanel;
            holder.callButton
                    .setOnTouchListener(new CallButtonTouchListener2(this, callPanel));
            
            final LinearLayout editPanel = holder.editPanel;
            holder.editButton
                    .setOnTouchListener(new EditButtonTouchListener2(this, editPanel));
            
            final String number = (String) ((Map) ((List) this.children.get(groupPosition))
                    .get(childPosition))
                    .get("com.iflytek.android.viafly.news.EXPANDABLE_NUMBER");
            final String groupName = (String) this.groups.get(groupPosition);
            String numberType = (String) ((Map) ((List) this.children.get(groupPosition))
                    .get(childPosition))
                    .get("com.iflytek.android.viafly.news.EXPANDABLE_TYPE");
            // A missing or empty stored type falls back to the mobile or phone label, chosen by
            // StringUtils.isMobileNumber on the number.
            if (numberType == null || numberType.equals(""))
            {
                if (StringUtils.isMobileNumber(number))
                {
                    holder.numberTypeView.setText(this.context
                            .getString(R.string.contact_type_mobile));
                }
                else
                {
                    holder.numberTypeView.setText(this.context
                            .getString(R.string.contact_type_phone));
                }
            }
            else
            {
                holder.numberTypeView
                        .setText((CharSequence) ((Map) ((List) this.children.get(groupPosition))
                                .get(childPosition))
                                .get("com.iflytek.android.viafly.news.EXPANDABLE_TYPE"));
            }
            
            holder.numberView.setText(number);
            // Replacing the click listeners on every bind keeps a recycled row from acting on the
            // number it showed before.
            holder.smsButton.setOnClickListener(new ContactSmsClickListener(this, groupName, number));
            
            holder.callButton.setOnClickListener(new ContactCallClickListener(this, groupName, number));
            
            holder.editButton.setOnClickListener(new ContactEditClickListener(this, groupName, number));
            break;
        case 1:
            convertView = this.inflater
                    .inflate(R.layout.contact_empty_number, null);
            ((TextView) convertView.findViewById(R.id.empty_number))
                    .setText(R.string.no_number);
            // Clearing the tag keeps this row from being treated as a holder-backed number row.
            convertView.setTag(null);
            break;
        }
        
        return convertView;
    }
    
    /**
     * Type 1 is only for a group whose name equals the literal marker, giving the recent-contacts
     * row. Other non-null names get 0, and a null entry falls back to the base adapter.
     */
    @Override
    public int getGroupType(int groupPosition)
    {
        if (this.groups.get(groupPosition) != null)
        {
            if (((String) this.groups.get(groupPosition))
                    .equals("call`Log"))
            {
                return 1;
            }
            return 0;
        }
        return super.getGroupType(groupPosition);
    }
    
    /**
     * Must exceed every getGroupType result, for the same recycling reason as getChildTypeCount.
     */
    @Override
    public int getGroupTypeCount()
    {
        return 2;
    }
    
    /**
     * Type 0 reuses or inflates a name row and sets the name text; type 1 inflates the
     * recent-contacts row, whose title comes from recent_contact_title rather than the group
     * entry.
     */
    public View getGroupView(final int groupPosition, boolean paramBoolean,
            View convertView, ViewGroup paramViewGroup)
    {
        int position = 0;
        position = getGroupType(groupPosition);
        switch (position)
        {
        case 0:
            GroupViewHolder holder = null;
            if ((convertView != null) && (convertView.getTag() != null))
            {
                holder = (GroupViewHolder) convertView.getTag();
            }
            else
            {
                convertView = this.inflater
                        .inflate(this.groupLayoutId, null);
                holder = new GroupViewHolder(this);
                
                bindGroupViews(convertView, holder);
                
                convertView.setTag(holder);
            }
            
            String groupName = (String) this.groups.get(groupPosition);
            holder.nameView.setText(groupName);
                        
            // Resets the panel background on every bind so a recycled row starts from
            // normalBackground.
            setLayoutBackground(holder.contactPanel);
            // GroupTouchListener consumes all touches on the row.
            convertView.setOnTouchListener(new GroupTouchListener(this));
            break;
        case 1:
            convertView = this.inflater.inflate(
                    R.layout.contact_recent_item, null);
            ((TextView) convertView.findViewById(R.id.contact_recent_name))
                    .setText(this.context.getString(R.string.recent_contact_title));
            convertView.setTag(null);
            // RecentItemTouchListener likewise consumes touches and keeps the row transparent.
            convertView.setOnTouchListener(new RecentItemTouchListener(this));
            break;
        }
        
        return convertView;
    }
    
    /**
     * Required by the OnClickListener the base class declares; row actions go through the
     * per-button listeners.
     */
    @Override
    public void onClick(View v)
    {
    }
}
