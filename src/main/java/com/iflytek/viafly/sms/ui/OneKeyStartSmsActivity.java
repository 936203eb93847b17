/*
 * Turns a SENDTO intent into a recipient address and opens SmsWriteActivity with that recipient as
 * a one-item ContactItem list, or with none. It finishes right after forwarding, so it shows no
 * screen of its own.
 */
package com.iflytek.viafly.sms.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.viafly.contacts.entities.ContactItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactManager;
import unnamed.Logger;

public class OneKeyStartSmsActivity extends Activity {
    
    private static final String TAG = "ViaFly_OneKeyStartActivity";
    
    private static final String SMS_SEND = "android.intent.action.SENDTO";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        finish();
        
    }
    
    private void parseIntent(Intent intent){
       if( intent != null 
           && intent.getAction() != null 
           && intent.getAction().equals(SMS_SEND)){
           parseSmsIntent(intent);
       }
    }
    
    private void parseSmsIntent(Intent intent){
        Uri uri = intent.getData();
        String address = null;
        if (uri != null) {
            // Two or more path segments mean a conversation link: the second is only checked as a
            // number and no address is taken. Otherwise the scheme-specific part is the address,
            // e.g. "12345" from "smsto:12345".
            if (uri.getPathSegments().size() >= 2) {
                try {
                    // 第二段路径应为会话 id，仅校验格式
                    Long.parseLong(uri.getPathSegments().get(1));
                    address = null;
                } catch (NumberFormatException ex) {
                    Logger.d(TAG, "parseIntent Invalid URI: " + uri);
                }
            } else {
                address = uri.getSchemeSpecificPart();
                Logger.e(TAG,address);
            }
        } else {
            // With no data, the "address" extra is used.
            address = intent.getStringExtra("address");
        }
        
        Logger.d(TAG, "address = " + address);
        
        List<ContactItem> items = new ArrayList<ContactItem>();
        // A null or empty address leaves the list empty, so the write screen opens with no
        // recipient; the name is whatever the contact lookup returns.
        if (address != null && !address.equals("")){
        	// 通过通讯录查找联系人名称
			String name = ContactManager.getInstance().getContactNameFromData(address);
			
			ContactItem item = new ContactItem();
			item.setNumber(address);
			item.setName(name);
			items.add(item);
        }
        Intent sendIntent = new Intent(this, SmsWriteActivity.class);
		sendIntent.putExtra("com.iflytek.android.viafly.news.sms.EXTRA_SMS_ITEMS", (ArrayList) items);	
		startActivity(sendIntent);
    }
}
