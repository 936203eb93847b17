/*
 * List adapter that shows the name and number of each ContactItem in a caller-supplied list, one
 * row per item; addItem appends to that same list.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.contacts.entities.ContactItem;

import java.util.ArrayList;

public class SmsContactSelectAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList mContactList;

	public SmsContactSelectAdapter(Context context, ArrayList contactSets)
	{
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes made by the caller and by addItem affect the
		// same data.
		this.mContactList = contactSets;
	}
	
	
	public void addItem(ContactItem contactItem)
	{
		// Observers are not notified; the list view shows the new item only after
		// notifyDataSetChanged is called.
		mContactList.add(contactItem);
	}
	
	@Override
	public int getCount() 
	{
		return (mContactList == null)?0:mContactList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mContactList == null ? null : (ContactItem)mContactList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row id is simply the position, or -1 when there is no list.
		return mContactList == null ? -1 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
        // A new row is inflated on every call without reusing convertView. A position at or beyond
        // the list size returns null.
        if(position < mContactList.size())
        {
        	view = mInflater.inflate(R.layout.sms_contact_select, null);
        	TextView name = (TextView )view.findViewById(R.id.name);
        	TextView number = (TextView )view.findViewById(R.id.number);
			ContactItem contactItem = (ContactItem)getItem(position);
			String nameString =  contactItem.getName();
			String numberString =  contactItem.getNumber();
        	name.setText(nameString);
            number.setText(numberString);
        }
		return view;
	}

}
