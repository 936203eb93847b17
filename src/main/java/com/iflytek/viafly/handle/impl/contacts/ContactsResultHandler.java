/*
 * Shared base for contact result handlers: handleSuccess stores the contact filter result, and
 * subclasses then call queryContactInfo to turn it into mContactSetList. That list is either a
 * single special-number record or the address-book matches for the recognized names. In the
 * message focus, numbers that are not mobile numbers are dropped. Contact photos can be saved as
 * JPEG files under the app's files directory, with each file path put in the record's label.
 * handleSuccess must have stored a ListFilterResult before the query or item methods run, since
 * they read mContactFilterResult.
 */
package com.iflytek.viafly.handle.impl.contacts;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.entities.IntentType;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.handle.util.HandleResultUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastSender;
import unnamed.ContactHelper;
import unnamed.ContactManager;
import unnamed.ContactRecord;
import unnamed.FileUtil;
import unnamed.ListFilterResult;
import unnamed.Logger;
import unnamed.SpeechHandler;
import unnamed.StringUtils;

/**
 * 联系人结果处理基类
 *
 */
public abstract class ContactsResultHandler extends ResultHandler {
    protected static final String TAG = "Via_ContactsResultHandler";

    /**
     * With CONTACT_ICON_FILE_END this gives icon files at <filesDir>/contact/<name>.jpg in
     * saveContactIconToRom.
     */
    protected static final String CONTACT_DIR = "contact";
    protected static final String CONTACT_ICON_FILE_END = ".jpg";

    /**
     * Set only by handleSuccess and read by queryContactInfo and getInsertNewContactItem, so those
     * need a stored list result first.
     */
    protected ListFilterResult mContactFilterResult;
    // 联系人工具类
    protected ContactHelper mContactUtil;
    // 联系人列表
    protected List<ContactRecord> mContactSetList;
    // 上一次识别文本
    protected String mRawText;
    protected IntentType mLastIntentType;

    /**
     * 过滤短信场景联系人无效电话号码
     *
     * @param contactSets 联系人列表
     */
    private void filterMessageTelNumber(List contactSets) {

        // A contact whose numbers are all not mobile numbers is skipped and keeps its numbers;
        // later contacts are still filtered.
        for (Object contactSet : contactSets) {
            ContactRecord contact = (ContactRecord) contactSet;
            ArrayList phoneNumbers = contact.getPhoneNumbers();
            // 号码全部不是手机号码时停止过滤
            if (phoneNumbers.size() == getTelephoneNumberCount(phoneNumbers)) {
                continue;
            }
            // Numbers are collected first and removed afterwards, so the list is not changed while
            // the index loop walks it; {mobile M, non-mobile X} ends as {M}.
            List number2Delete = new ArrayList();
            for (int i = 0; i < phoneNumbers.size(); i++) {
                Log.d(TAG, phoneNumbers.get(i) + " "
                        + StringUtils.isMobileNumber((String) phoneNumbers.get(i)));
                // 异网号码
                if (!StringUtils.isMobileNumber((String) phoneNumbers.get(i))) {
                    number2Delete.add(phoneNumbers.get(i));
                }
            }
            for (Object aNumber2Delete : number2Delete) {
                // Each remove drops one equal entry, and a number listed twice was collected
                // twice, so both copies go.
                phoneNumbers.remove(aNumber2Delete);
            }
        }
    }

    /**
     * Counts the numbers that StringUtils.isMobileNumber rejects; a null or empty list gives 0.
     */
    private int getTelephoneNumberCount(List phoneNumbers) {
        int count = 0;

        if (phoneNumbers == null || phoneNumbers.size() == 0) {
            return 0;
        }
        for (Object item : phoneNumbers) {
            String it = (String) item;
            // 异网号码
            if (!StringUtils.isMobileNumber(it)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns null when there is no photo data, so the caller keeps the old label. Otherwise it
     * decodes the bytes and returns what FileUtil.saveBitmap gives for <name>.jpg in the contact
     * directory.
     */
    private String saveContactIconToRom(String name, byte[] iconData) {
        // 联系人头像保存目录
        String contactIconPath = null;

        if (iconData != null && iconData.length != 0) {
            contactIconPath = mContext.getFilesDir().getAbsolutePath()
                    + File.separator + CONTACT_DIR + File.separator;

            contactIconPath = FileUtil.saveBitmap(name
                    + CONTACT_ICON_FILE_END, contactIconPath,
                    BitmapFactory.decodeByteArray(iconData, 0, iconData.length));
        }

        return contactIconPath;
    }

    /**
     * 初始化新建联系人上报参数
     *
     */
    protected ContactItem getInsertNewContactItem(
            ListFilterResult listFilterResult) {
        // Takes the name from the first item and the number from the first extra of
        // mContactFilterResult, not of the argument; each stays null when its list is null or
        // empty.
        ContactItem contactItem;

        String name = null;
        String telephone = null;
        // 姓名
        List items = mContactFilterResult.getItems();
        if (items != null && items.size() > 0) {
            name = (String) mContactFilterResult.getItems().get(0);
        }
        // 电话
        List extras = mContactFilterResult.getExtras();
        if (extras != null && extras.size() > 0) {
            telephone = (String) mContactFilterResult.getExtras().get(0);
        }

        contactItem = new ContactItem();
        contactItem.setName(name);
        contactItem.setNumber(telephone);

        return contactItem;
    }

    @Override
    public void handleSuccess(FilterResult filterResult) {
        // The helper is built once and reused on later calls.
        if (mContactUtil == null) {
            mContactUtil = new ContactHelper(mContext);
        }

        // Any other result type leaves mContactFilterResult unchanged and shows the no-result
        // prompt instead.
        if (filterResult instanceof ListFilterResult) {
            mContactFilterResult = (ListFilterResult) filterResult;
        } else {
            Logger.d(TAG, "result is not Contact instance");
            // 暂无结果提示
            showNoResult();
        }
    }

    /**
     * 子类初始化交互
     *
     */
    protected abstract void initContactInteraction();

    /**
     * 是否启动提问交互界面
     *
     */
    protected abstract boolean isCreateQuestionView();

    /**
     * True only for exactly one contact holding exactly one number; one contact with two numbers,
     * two contacts, an empty list or null all give false.
     */
    protected boolean isUniqueContact(List contactSets) {
        if (contactSets == null) {
            return false;
        }

        // 存在唯一联系人且拥有唯一电话号码
        return 1 == (contactSets.size()) && 1 == ((ContactRecord) contactSets.get(0))
                .getPhoneNumbers().size();
    }

    /**
     * 获得联系人信息接口,从通讯录中得到联系人姓名和电话号码
     *
     * @param isQueryContactPic 是否查询联系人图片
     */
    protected void queryContactInfo(ContactHelper contactHelper,
                                    boolean isQueryContactPic) {
        // A special-number scene yields a one-record list, and neither message filtering nor photo
        // lookup runs on that path.
        if (HandleResultUtil.isSpecNumberScene(mContext, contactHelper,
                mContactFilterResult)) {
            Logger.d(TAG, "isSpecNumberScene");
            ContactRecord contactSet = contactHelper.getSpecContactSet(
                    mContext, mContactFilterResult);
            mContactSetList = new ArrayList();
            mContactSetList.add(contactSet);
        } else {
            // 获取联系人列表
            mContactSetList = contactHelper.getContactSetsByName(
                    mRecognizerResult, mContactFilterResult.getItems(),
                    mContactFilterResult.getExtras());
            // 过滤短信场景联系人无效电话号码
            if (mRecognizerResult.mFocus.equals("message")) {
                // Non-mobile numbers are removed in place from the records just fetched.
                filterMessageTelNumber(mContactSetList);
            }

            // 是否包含联系人图片
            if (isQueryContactPic) {
                // Each contact's photo is looked up by name; when saving yields a path it replaces
                // the record's label.
                for (Object aMContactSetList : mContactSetList) {
                    ContactRecord contactSet = (ContactRecord) aMContactSetList;

                    byte[] iconData = ContactManager.getInstance().getContactPhoto(
                            contactSet.getName());

                    String iconUrl = saveContactIconToRom(contactSet.getName(),
                            iconData);

                    if (iconUrl != null) {
                        contactSet.setLabel(iconUrl);
                    }
                }
            }
        }
    }

    /**
     * 查询最近联系人记录
     *
     * @return 联系人记录集
     */
    protected ArrayList queryRecentContactSets(ContactHelper contactHelper) {
        // A null helper gives an empty list without the marker.
        ArrayList recentContact = new ArrayList();

        if (contactHelper != null) {
            ContactRecord contactSet;

            // 通话记录分组标识放在最前面
            contactSet = new ContactRecord("call`Log", null);
            // The marker sits at index 0, so call-log records start at index 1.
            recentContact.add(contactSet);

            // Passes 10 to the helper and appends the records in the order returned.
            List callLogContactSets = contactHelper
                    .queryRecentContactSets(10);

            for (Object item : callLogContactSets) {
                recentContact.add(item);
            }
        }

        return recentContact;
    }

    /**
     * 联系人重新识别
     *
     */
    protected void reStartCallReco(String type, SpeechHandler speechHandler) {
        Intent intent = new Intent();

        // type sets the local recognition scene, and the web scene is fixed to all.
        intent.putExtra("engine_type", 17);

        intent.putExtra("local_scene", type);

        intent.putExtra("web_scene", "all");

        speechHandler.startRecognize(null, intent);

        // The cover-layer broadcast is sent only after recognition has been started.
        BroadcastSender.getInstance(mContext).sendBroadcast(
                "com.iflytek.viafly.unicom.SHOW_COVER_LAYER");
    }
}
