/*
 * Builds the disambiguation data for a voice dialog when a contact request matches several names,
 * or several phone numbers of one contact. setContactInfo must be called first: it stores the
 * focus, contact name, type and candidate list, and resets the show list, the phrase map and the
 * retry text. getContactInteractionResult then takes the name path or, for number type, the
 * two-number or more-than-two-number path. Each path fills mContactHashMap with spoken phrase to
 * selected value, mShowList with display lines marked by ` and &, and the prompt strings. It then
 * adds ordinal phrases, builds the recognition Intent from the map keys and copies everything into
 * a DialogInteractionResult, so one instance serves one interaction at a time.
 */
package com.iflytek.viafly.handle.util;

import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.handle.entities.DialogInteractionResult;
import com.iflytek.viafly.handle.entities.HandleBlackboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.ContactAreaManager;
import unnamed.ContactRecord;
import unnamed.LexiconNameProvider;
import unnamed.LogUtil2;
import unnamed.StringUtils;
import unnamed.TextMarkup;

/**
 * 联系人交互结果的辅助类
 */
public class ContactInteractionHelper {
    /**
     * Used only to read string resources for prompts, phrase keys and display prefixes.
     */
    private Context mContext;

    /**
     * Scene name: compared with "message" in the name path, passed as local_scene in the Intent
     * and copied into the result.
     */
    private String mFocus;

    /**
     * Maps every phrase the user may say to the value it selects, a name or a number. Its key set
     * becomes the recognition grammar, so each put widens what is accepted, and a later put with
     * the same key replaces the earlier value.
     */
    private HashMap mContactHashMap;

    /**
     * Contact name spoken at the start of the number prompts.
     */
    private String mContactName;

    /** 显示列表 **/
    private List mShowList;

    /** 待选择的联系人名字或号码列表 **/
    private List mContactList;

    /** 合成内容，带有标记 **/
    private String mTtsContent;

    /** 显示内容 **/
    private String mShowContent;

    /**
     * Layout of one display line built by getShowContent: a backquote separates the prefix from
     * the number, and a pair of & encloses the part to highlight.
     */
    public enum ShowNumberType {
        /** 前缀`号码 **/
        prefix_high_light,

        /** 前缀`&前三位&其余号码 **/
        front_three_num_high_light,

        /** `前面号码&后四位& **/
        end_four_num_high_light,

        /** 前缀`&号码& **/
        full_num_high_light;
    }

    /** 重试时的提示内容 **/
    private String mRetryContent = "";

    /** 识别用的Intent **/
    private Intent mSpeechIntent;

    /** 联系人类型：0：name类型，1：number类型 **/
    private int mType;

    private static final String TAG = "Via_ContactInteractionHelper";

    /**
     * The map created here is replaced by setContactInfo, and mShowList and mContactList stay null
     * until that call, so the result methods need setContactInfo to run first.
     */
    public ContactInteractionHelper(Context context) {
        mContactHashMap = new HashMap();

        mContext = context;
    }

    /**
     * 检查每个联系人是否只有一个号码
     * 
     * @param contactList
     * @return
     */
    public boolean checkContactNumberSize(List<ContactRecord> contactList) {
        // A null or empty list passes the check.
        if (contactList == null || contactList.size() == 0) {
            return true;
        }
        else {
            for (ContactRecord contactRecord : contactList) {

                // A record whose phone list is null is skipped rather than failing. Any record
                // with zero numbers or with two or more fails, e.g. list sizes [1, 1, 2] return
                // false at the third record.
                if (contactRecord.getPhoneNumbers() != null && contactRecord.getPhoneNumbers().size() != 1)
                    return false;
            }
        }

        return true;
    }

    /**
     * 获取联系人交互结果
     * 
     * @return
     */

    public DialogInteractionResult getContactInteractionResult() {
        // Stays null when the type is neither 0 nor 1, or when a number-type list has fewer than
        // two entries.
        DialogInteractionResult result = null;

        if (mType == 0) {// name type
            LogUtil2.d(TAG, "contact name type");
            result = getContactNameResult();
        }
        else if (1 == mType) {// number
            LogUtil2.d(TAG, "contact number type");

            // Number type needs at least two candidates here; a single number has its own entry
            // point, getUniqueNumberResult.
            if (mContactList.size() > 2) {
                result = getMoreNumberResult();
            }
            else if (mContactList.size() == 2) {
                result = getDoubleNumberResult();
            }
        }

        return result;
    }

    /**
     * 从联系人列表提取联系人名字
     * 
     * @param contactList
     * @return
     */
    public List getContactNameList(List<ContactRecord> contactList) {
        // Returns null rather than an empty list for null or empty input.
        List nameList = null;

        if (contactList != null && contactList.size() != 0) {
            nameList = new ArrayList();

            for (ContactRecord contactRecord : contactList) {
                // Names keep record order and duplicates are kept.
                nameList.add(contactRecord.getName());
            }
        }

        return nameList;
    }

    /**
     * 从多个联系人的ContactItem中提取联系人名字
     * 
     * @param contactItemList
     * @return
     */
    public List getContactNamesFromItem(List<ContactItem> contactItemList) {
        List nameList = null;

        // Null or empty input gives null, as in getContactNameList.
        if (contactItemList != null && contactItemList.size() != 0) {
            nameList = new ArrayList();

            for (ContactItem contactItem : contactItemList) {
                nameList.add(contactItem.getName());
            }
        }

        return nameList;
    }

    /**
     * 提取其中一个联系人的电话列表
     * 
     * @param contactRecord
     * @return
     */
    public List getContactNumberList(ContactRecord contactRecord) {
        List list = null;

        // A null record gives null.
        if (contactRecord == null)
            return list;

        list = new ArrayList();
        // The result is the clone of the record's phone number collection, cast to List.
        list = (List) contactRecord.getPhoneNumbers().clone();

        return list;
    }

    /**
     * 获得不需要交互面板的唯一号码的交互结果
     * 
     * @return
     */
    public DialogInteractionResult getUniqueNumberResult() {
        // Uses only the first entry of mContactList, so it expects setContactInfo to have stored a
        // non-empty list.
        DialogInteractionResult dialogInteractionResult = new DialogInteractionResult();

        String number = (String) mContactList.get(0);

        // The number itself is the only branch-specific key; setTimesGrammar then adds the ordinal
        // phrase for it.
        mContactHashMap.put(number, number);

        // With a null prefix and full highlighting the line becomes "`&" + number + "&", e.g.
        // "`&12345&".
        mShowList.add(getShowContent(null, number, ShowNumberType.full_num_high_light));

        // Empty prompts have no [x1] in them, so initContactInteractionResult turns the spoken
        // prompt into just "[x1][k2]".
        mTtsContent = "";
        mShowContent = "";

        // setTimesGrammar must run before getAitalkGrammar so that the ordinal phrases end up in
        // the grammar passed to the Intent.
        setTimesGrammar();
        setSpeechIntent(getAitalkGrammar());

        return initContactInteractionResult(dialogInteractionResult);
    }

    /**
     * 获得名字的交互结果
     **/
    private DialogInteractionResult getContactNameResult() {
        // Name path: the prompt states how many candidates were found, and every name becomes a
        // selectable phrase.
        DialogInteractionResult result = new DialogInteractionResult();

        // 发短信且已有收件人卡片时使用不同的提示
        if (mFocus.equals("message") && HandleBlackboard.getReceiverCardContent() != null) {
            // Both prompt variants embed the candidate count between the find and choose strings;
            // only the middle word differs, receive_contact versus contacts.
            mTtsContent = mContext.getString(R.string.voice_interation_find) + mContactList.size()
                    + mContext.getString(R.string.voice_interaction_receive_contact)
                    + mContext.getString(R.string.voice_interaction_tmp_stop)
                    + mContext.getString(R.string.voice_interation_choose);
        }
        else {
            mTtsContent = mContext.getString(R.string.voice_interation_find) + mContactList.size()
                    + mContext.getString(R.string.voice_interation_contacts)
                    + mContext.getString(R.string.voice_interaction_tmp_stop)
                    + mContext.getString(R.string.voice_interation_choose);
        }

        // Display text starts equal to the spoken prompt; bracketed tags are stripped later in
        // initContactInteractionResult.
        mShowContent = mTtsContent;

        String tempName = null;

        // Each name is its own key and is shown as &name&. Duplicate names collapse into one key
        // but still get two display lines and two ordinal keys.
        for (int i = 0; i < mContactList.size(); i++) {
            tempName = (String) mContactList.get(i);

            mContactHashMap.put(tempName, tempName);

            mShowList.add("&" + tempName + "&");
        }

        // Ordinal keys are added after the name keys, and the grammar is built only after both are
        // in the map.
        setTimesGrammar();

        setSpeechIntent(getAitalkGrammar());

        return initContactInteractionResult(result);
    }

    /**
     * 获得多于两个号码的交互结果
     */
    private DialogInteractionResult getMoreNumberResult() {
        // Three or more numbers: the prompt names the contact and count. The branches below choose
        // how the numbers can be told apart: by type (mobile or landline), by location, or by
        // leading digits.
        DialogInteractionResult result = new DialogInteractionResult();

        // E.g. for a contact with 3 numbers the prompt is mContactName + telephone_have + "3" +
        // telephone_more_choose.
        mTtsContent = mContactName + mContext.getString(R.string.voice_interation_telephone_have) + mContactList.size()
                + mContext.getString(R.string.voice_interation_telephone_more_choose);
        mShowContent = mTtsContent;

        // Retry text is rebuilt from scratch for each result.
        mRetryContent = "";

        List mobileList = new ArrayList();

        // Retry text is on by default; only the mixed mobile/landline branch can switch it off.
        boolean isNeedUseRetry = true;

        // 如果都为电话号码
        if (mContactList.size() == getTelephoneNumberCount(mContactList)) {
            // Reached when no entry passes StringUtils.isMobileNumber; the location-based landline
            // grammar handles the whole list, including its retry text.
            initAllTelephoneNumberGrammar(mContactList);
        }
        else {
            // 取出手机号码
            mobileList = getMobileNumberFromList(mContactList);

            // 当有电话与手机号码同时存在的时候。
            if (hasTelephoneNumber(mContactList)) {
                // Landline keys and display lines are added before the mobile lines below, so
                // landlines appear first on screen.
                initTelephoneNumberGrammar(mContactList);
            }

            // Retry text is switched off when the mobiles share or lack a location and also share
            // a three-digit prefix, or when there are two or more landlines. E.g. mobiles in
            // distinct cities plus one landline keep retry on.
            if ((checkRepeatLocation(mobileList) && hasSameNumberPattern(0, 3, mobileList))
                    || (1 != getTelephoneNumberCount(mContactList) && hasTelephoneNumber(mContactList))) {
                isNeedUseRetry = false;
            }

            if (!isNeedUseRetry) {
                // Clearing here also drops any retry text initTelephoneNumberGrammar appended just
                // above.
                mRetryContent = "";
            }

            // 只有一个手机号码
            if (1 == mobileList.size()) {
                // A single mobile is selected by any of the three mobile keywords and shown with
                // the mobile prefix; it adds no retry text.
                String number = (String) mobileList.get(0);

                mContactHashMap.put(mContext.getString(R.string.voice_interation_mobile), number);

                mContactHashMap.put(mContext.getString(R.string.voice_interation_mobile2), number);

                mContactHashMap.put(mContext.getString(R.string.voice_interation_mobile3), number);

                // 显示内容
                mShowList.add(getShowContent(mContext.getString(R.string.voice_interation_mobile), number,
                        ShowNumberType.prefix_high_light));

            }
            else if (hasSameLocation(mobileList) || hasNoContactLocation(mobileList)) {
                // 归属地相同或有号码解析不到归属地时，以前三位区分
                for (int i = 0; i < mobileList.size(); i++) {
                    // Same or unknown locations: the mobiles are told apart by their leading
                    // digits.
                    final String number = (String) mobileList.get(i);
                    // The key stem is the first three digits only when those differ across the
                    // mobiles; otherwise it is the whole number. E.g. 13512345678 and 18612345678
                    // give stems 135 and 186, while two numbers both starting with 135 keep their
                    // full numbers.
                    String num = number.length() > 3 ? (!hasSameNumberPattern(0, 3, mobileList) ? number.substring(0, 3)
                            : number) : number;

                    // The display line always highlights the first three digits, even when the
                    // stem is the whole number.
                    mShowList.add(getShowContent(null, number, ShowNumberType.front_three_num_high_light));

                    // Two keys per mobile: the stem followed by number_end, and the stem followed
                    // by number_end2.
                    mContactHashMap.put(num + mContext.getString(R.string.voice_interation_number_end), number);

                    mContactHashMap.put(num + mContext.getString(R.string.voice_interation_number_end2), number);

                    if (isNeedUseRetry) {
                        // addMoreContent leaves every item but the last unchanged; the last gets
                        // the voice_interation_more lead-in and loses its trailing pause.
                        mRetryContent += addMoreContent(TextMarkup.wrapNumberTag(num)
                                + mContext.getString(R.string.voice_interation_number_end)
                                + mContext.getString(R.string.voice_interaction_tmp_stop), i, mobileList.size());
                    }
                }

            }// 归属地互不相同时，以归属地区分
            else if (!checkRepeatLocation(mobileList)) {
                // Reached only when every mobile has a known location and no two share one, so
                // city names alone tell them apart.
                for (int i = 0; i < mobileList.size(); i++) {
                    final String number = (String) mobileList.get(i);

                    // Non-null in this branch, since a null location would have made
                    // checkRepeatLocation return true.
                    String prefix = ContactAreaManager.getInstance().getCityByNumber(number);

                    // 以归属地作为前缀
                    mContactHashMap.put(prefix + mContext.getString(R.string.voice_interation_number_end), number);

                    mContactHashMap.put(prefix + mContext.getString(R.string.voice_interation_number_end2), number);

                    if (isNeedUseRetry) {
                        mRetryContent += addMoreContent(prefix + mContext.getString(R.string.voice_interation_number_end)
                                + mContext.getString(R.string.voice_interaction_tmp_stop), i, mobileList.size());
                    }

                    // Display line is city + "`" + number, with no digit highlighting.
                    mShowList.add(getShowContent(prefix, number, ShowNumberType.prefix_high_light));

                }
            }
            else {
                // Remaining case: some locations repeat but not all are equal, so each mobile gets
                // keys from both its city and its leading digits.
                initDefaultMoreNumberGrammar(mobileList, isNeedUseRetry);
            }
        }

        // Ordinal keys cover every entry of mContactList, landlines included, and are added after
        // all branch keys.
        setTimesGrammar();

        setSpeechIntent(getAitalkGrammar());

        return initContactInteractionResult(result);
    }

    /**
     * 按归属地和前三位初始化手机号码的文法
     * 
     * @param mobileList
     * @param isNeedUseRetry
     */
    private void initDefaultMoreNumberGrammar(List mobileList, boolean isNeedUseRetry) {
        // Gives every mobile a set of city and digit keys, and reads them back as city plus tagged
        // digits in the retry text.
        if (mobileList == null || mobileList.size() == 0)
            return;

        String num = null;

        // Counts the retry items written so far, starting at 1, so the last mobile can be
        // detected.
        int index = 1;

        // The list passed from getMoreNumberResult holds only mobiles, so this count is 0 there
        // and the last item is the one where index reaches mobileList.size().
        int telNum = getTelephoneNumberCount(mobileList);

        for (int i = 0; i < mobileList.size(); i++) {
            // Non-mobile entries add no keys, no display line and no retry item.
            if (!StringUtils.isMobileNumber((String) mobileList.get(i))) {
                continue;
            }

            final String number = (String) mobileList.get(i);

            String prefix = ContactAreaManager.getInstance().getCityByNumber(number);

            String tmp = null;

            String location = prefix;

            // 前三不相同的。则使用前三
            if (number.length() > 3 && !hasSameNumberPattern(0, 3, mContactList)) {
                // The uniqueness check runs on mContactList rather than mobileList;
                // hasSameNumberPattern compares only its mobile entries.
                num = number.substring(0, 3);
            }
            else {
                num = number;
            }

            // With a known city, tmp becomes city + digits for the keys, and prefix becomes city +
            // tagged digits for the retry prompt.
            if (null != prefix) {
                tmp = prefix + num;
                prefix = prefix + TextMarkup.wrapNumberTag(num);
            }

            // The full number always selects itself.
            mContactHashMap.put(number, number);

            // 归属地
            if (null != location) {
                // When two mobiles share a city, the later one takes over this city-only key.
                mContactHashMap.put(location, number);
            }

            // 归属地+前三位
            mContactHashMap.put(tmp + mContext.getString(R.string.voice_interation_number_end2), number);

            mContactHashMap.put(tmp + mContext.getString(R.string.voice_interation_number_end), number);

            mContactHashMap.put(tmp, number);

            // 前三位
            mContactHashMap.put(num, number);

            // 前三位+结尾
            mContactHashMap.put(num + mContext.getString(R.string.voice_interation_number_end), number);

            // 以归属地显示
            String display = getShowContent(location, number, ShowNumberType.front_three_num_high_light);

            mShowList.add(display);

            if (isNeedUseRetry) {
                // Items before the last mobile end with a pause, and the last gets the
                // voice_interation_more lead-in instead. E.g. with three mobiles, items 1 and 2
                // get pauses and item 3 gets the lead-in.
                if (index < mobileList.size() - telNum) {
                    mRetryContent += (prefix + mContext.getString(R.string.voice_interation_number_end) + mContext
                            .getString(R.string.voice_interaction_tmp_stop));
                } else {
                    mRetryContent += (mContext.getString(R.string.voice_interation_more) + prefix
                            + mContext.getString(R.string.voice_interation_number_end));
                }

                index++;
            }
        }
    }

    /**
     * 加入按序号选择的文法
     */
    private void setTimesGrammar() {
        // For position i the key is tmp_begin + (i + 1) + tmp_end, so the first entry is reached
        // by the phrase built around 1. Each entry also becomes a key for itself, overwriting any
        // earlier value for that key.
        for (int i = 0; i < mContactList.size(); i++) {

            mContactHashMap.put(mContext.getString(R.string.voice_interation_tmp_begin) + (i + 1)
                    + mContext.getString(R.string.voice_interation_tmp_end), mContactList.get(i));

            mContactHashMap.put(mContactList.get(i), mContactList.get(i));
        }
    }

    /**
     * 获得两个号码的交互结果
     */
    private DialogInteractionResult getDoubleNumberResult() {
        // Exactly two numbers: tries in order one landline plus one mobile, distinct locations,
        // two landlines, different leading three digits, different last four digits, and finally
        // the middle digits.
        DialogInteractionResult result = new DialogInteractionResult();

        // Both prompts start empty and the branches append to them.
        mTtsContent = "";
        mShowContent = "";

        // 只有一个电话号码
        if (1 == getTelephoneNumberCount(mContactList)) {
            // The word that opens the prompt for the mobile; it becomes international2 when the
            // mobile resolves to the international location.
            String mobileNumber = mContext.getString(R.string.voice_interation_mobile2);

            for (int i = 0; i < mContactList.size(); i++) {
                String number = null;

                // Of the two entries, the mobile gets the three mobile keywords and the other gets
                // the three telephone keywords.
                if (StringUtils.isMobileNumber((String) mContactList.get(i))) {
                    // 手机
                    mContactHashMap.put(mContext.getString(R.string.voice_interation_mobile), (String) mContactList
                            .get(i));

                    mContactHashMap.put(mContext.getString(R.string.voice_interation_mobile2), (String) mContactList
                            .get(i));

                    mContactHashMap.put(mContext.getString(R.string.voice_interation_mobile3), (String) mContactList
                            .get(i));

                    // 当是国际手机的时候。
                    if ((number = ContactAreaManager.getInstance().getCityByNumber((String) mContactList.get(i))) != null
                            && number.equals(mContext.getString(R.string.voice_interaction_location_international))) {
                        // An international mobile is shown with the international location word as
                        // prefix, and that word is also a key for it.
                        mShowList
                                .add(getShowContent(mContext.getString(R.string.voice_interaction_location_international),
                                        (String) mContactList.get(i), ShowNumberType.prefix_high_light));

                        mContactHashMap.put(mContext.getString(R.string.voice_interaction_location_international),
                                (String) mContactList.get(i));

                        mobileNumber = mContext.getString(R.string.voice_interaction_location_international2);

                    }
                    else {// 同普通手机方式
                        // An ordinary mobile is shown with the mobile keyword as prefix.
                        mShowList.add(getShowContent(mContext.getString(R.string.voice_interation_mobile),
                                (String) mContactList.get(i), ShowNumberType.prefix_high_light));
                    }

                }
                else {
                    // The landline is selected by any of the three telephone keywords and shown
                    // with the telephone prefix.
                    mContactHashMap.put(mContext.getString(R.string.voice_interation_telephone), (String) mContactList
                            .get(i));

                    mContactHashMap.put(mContext.getString(R.string.voice_interation_telephone2), (String) mContactList
                            .get(i));

                    mContactHashMap.put(mContext.getString(R.string.voice_interation_telephone3), (String) mContactList
                            .get(i));

                    mShowList.add(getShowContent(mContext.getString(R.string.voice_interation_telephone),
                            (String) mContactList.get(i), ShowNumberType.prefix_high_light));

                }
            }

            // 合成语音
            mTtsContent += mobileNumber + mContext.getString(R.string.voice_interaction_tmp_stop)
                    + mContext.getString(R.string.voice_interation_more)
                    + mContext.getString(R.string.voice_interation_telephone);

        }
        else if (!checkRepeatLocation(mContactList)) {
            // 两个号码归属地不同时
            for (int i = 0; i < mContactList.size(); i++) {
                // Both numbers are of the same type and have known, distinct locations, so the
                // city keys tell them apart.
                String number = (String) mContactList.get(i);
                String prefix = ContactAreaManager.getInstance().getCityByNumber(number);

                // The first three digits, or the whole number if it is three characters or
                // shorter, are added below as a bare key.
                String num = number.length() > 3 ? number.substring(0, 3) : number;

                mContactHashMap.put(prefix + mContext.getString(R.string.voice_interation_number_end), number);

                mContactHashMap.put(prefix + mContext.getString(R.string.voice_interation_number_end2), number);

                // 前三位也作为文法
                mContactHashMap.put(num, number);

                // The prompt lists both cities: the first ends with a pause, the second gets the
                // voice_interation_more lead-in and no pause.
                mTtsContent += addMoreContent(prefix + mContext.getString(R.string.voice_interation_number_end)
                        + mContext.getString(R.string.voice_interaction_tmp_stop), i, mContactList.size());

                // Display line is city + "`" + number.
                mShowList.add(getShowContent(prefix, number, ShowNumberType.prefix_high_light));
            }
        }
        else if (2 == getTelephoneNumberCount(mContactList)) {
            // 两个都是电话号码
            initTelephoneNumberGrammar(mContactList);

        }
        else if (!hasSameNumberPattern(0, 3, mContactList)) {
            // Reached only with two mobiles whose locations repeat or are unknown but whose first
            // three digits differ.
            for (int i = 0; i < mContactList.size(); i++) {
                String number = (String) mContactList.get(i);

                String num = number.length() > 3 ? number.substring(0, 3) : number;

                // Each mobile is keyed by its three-digit stem with either end suffix; there is no
                // bare-stem key in this branch.
                mContactHashMap.put(num + mContext.getString(R.string.voice_interation_number_end), number);

                mContactHashMap.put(num + mContext.getString(R.string.voice_interation_number_end2), number);

                mShowList.add(getShowContent(null, number, ShowNumberType.front_three_num_high_light));

                // The prompt reads back both stems, each wrapped with TextMarkup.wrapNumberTag.
                mTtsContent += addMoreContent(TextMarkup.wrapNumberTag(num)
                        + mContext.getString(R.string.voice_interation_number_end)
                        + mContext.getString(R.string.voice_interaction_tmp_stop), i, mContactList.size());
            }
        }
        else if (!hasSameLastNumberPattern(mContactList)) {
            // First three digits repeat, so the last four digits are tried instead.
            for (int i = 0; i < mContactList.size(); i++) {
                String number = (String) mContactList.get(i);

                // hasSameLastNumberPattern returned false, which guarantees every number has at
                // least four characters, so this substring stays in range.
                String tail = number.substring(number.length() - 4, number.length());

                // Keys are number_behind + tail, the same followed by contact_number, and the bare
                // tail.
                mContactHashMap.put(mContext.getString(R.string.voice_interation_number_behind) + tail, number);

                mContactHashMap.put(mContext.getString(R.string.voice_interation_number_behind) + tail
                        + mContext.getString(R.string.voice_interation_contact_number), number);

                mContactHashMap.put(tail, number);

                // Display line is "`" + leading digits + "&" + tail + "&".
                mShowList.add(getShowContent(null, number, ShowNumberType.end_four_num_high_light));

                mTtsContent += addMoreContent(TextMarkup.prefixXk2Tag(mContext
                        .getString(R.string.voice_interation_number_behind))
                        + TextMarkup.wrapNumberTag(tail)
                        + mContext.getString(R.string.voice_interation_contact_number)
                        + mContext.getString(R.string.voice_interaction_tmp_stop), i, mContactList.size());
            }
        }
        else {
            // 以中间四位区分
            for (int i = 0; i < mContactList.size(); i++) {
                // Last resort when both the first three and the last four digits match.
                String number = (String) mContactList.get(i);

                String middle = null;

                // An 11-character number is told apart by characters 3 to 6, e.g. 13512345678
                // gives 1234; any other length uses the whole number.
                if (number.length() == 11) {
                    middle = number.substring(3, 7);
                }
                else {
                    middle = number;
                }

                // Keys are number_middle + middle, the same followed by contact_number, and the
                // full number.
                mContactHashMap.put(mContext.getString(R.string.voice_interation_number_middle) + middle, number);

                mContactHashMap.put(number, number);

                mContactHashMap.put(mContext.getString(R.string.voice_interation_number_middle) + middle
                        + mContext.getString(R.string.voice_interation_contact_number), number);

                mShowList.add(getShowContent(null, number, ShowNumberType.full_num_high_light));
            }

            // This branch replaces the prompt entirely with the tagged contact name and
            // telephone_choose, without listing the numbers.
            mTtsContent = TextMarkup.prefixXk2Tag(mContactName)
                    + mContext.getString(R.string.voice_interation_telephone_choose);

        }

        // 去掉所有[...]标记
        mShowContent = mTtsContent.replaceAll("\\[[^\\[\\]]*\\]", "");
        // Show text has just been stripped of bracketed tags; ordinal keys and full numbers are
        // added last, before the grammar is built.
        setTimesGrammar();

        setSpeechIntent(getAitalkGrammar());

        return initContactInteractionResult(result);
    }

    /**
     * 将文法、Intent及提示内容填入交互结果
     */
    private DialogInteractionResult initContactInteractionResult(DialogInteractionResult result) {
        // Copies the map, grammar, Intent, show list and prompts into the result; the grammar is
        // built again from the same keys the Intent received.
        result.setContactHashMap(mContactHashMap);
        result.setGrammars(getAitalkGrammar());

        result.setIntent(mSpeechIntent);
        result.setShowContactList(mShowList);

        // 合成内容前加上[x1][k2]标记
        if (!mTtsContent.contains("[x1]"))
            mTtsContent = "[x1][k2]" + mTtsContent;
        // A prompt that already contains [x1] is kept as it is; otherwise "[x1][k2]" is prepended,
        // so an empty prompt becomes exactly "[x1][k2]".
        result.setTtsContent(mTtsContent);

        // The pattern removes every bracket group that contains no brackets of its own, e.g.
        // "[x1]ab[k2]c" becomes "abc".
        mShowContent = mShowContent.replaceAll("\\[[^\\[\\]]*\\]", "");
        result.setShowContent(mShowContent);
        // Retry text goes out unstripped, with any number tags it holds.
        result.setRetryContent(mRetryContent);
        result.setFocus(mFocus);

        return result;
    }

    /**
     * 以所有键作为识别文法
     * 
     */
    private String[] getAitalkGrammar() {
        // Array order follows HashMap key iteration, which is unspecified; each key appears once,
        // and the length always equals the map size.
        int index = 0;

        String[] grammars = new String[mContactHashMap.size()];

        Iterator iterator = mContactHashMap.keySet().iterator();

        while (iterator.hasNext()) {
            grammars[index] = (String) iterator.next();

            index++;
        }

        return grammars;
    }

    /**
     * 初始化联系人交互识别用的Intent
     * 
     */
    private void setSpeechIntent(String[] grammars) {
        // A new Intent is created on each call. The phrase array becomes local_lexicon_item, and
        // the focus becomes local_scene.
        mSpeechIntent = new Intent();

        mSpeechIntent.putExtra("engine_type", 17);
        mSpeechIntent.putExtra("web_scene", "all");

        mSpeechIntent.putExtra("local_scene", mFocus);
        mSpeechIntent.putExtra("local_lexicon_item", grammars);
        mSpeechIntent.putExtra("local_lexicon_name", LexiconNameProvider.getLexiconName());
    }

    /**
     * 号码都是电话号码时的交互文法
     * 
     * @param contactList
     *            一般为联系人电话列表。
     */
    private void initAllTelephoneNumberGrammar(final List contactList) {
        // Null or empty input adds nothing.
        if (contactList == null || contactList.size() == 0) {
            return;
        }

        // 有号码解析不到归属地时
        if (hasNoContactLocation(contactList)) {
            // If any number has no resolvable location, the list falls back to the
            // telephone-number grammar.
            initTelephoneNumberGrammar(contactList);
        }
        else {
            boolean isFinish = false;

            // Repeated locations suppress the retry text; with distinct locations each city is
            // read back in order.
            if (checkRepeatLocation(contactList)) {
                isFinish = true;
            }

            for (int i = 0; i < contactList.size(); i++) {
                String number = (String) contactList.get(i);

                String location = ContactAreaManager.getInstance().getCityByNumber(number);

                // Keys are city + number_end and city + number_end2; when cities repeat, the later
                // number takes over those keys.
                mContactHashMap.put(location + mContext.getString(R.string.voice_interation_number_end), number);

                mContactHashMap.put(location + mContext.getString(R.string.voice_interation_number_end2), number);

                // Display line is city + "`" + number.
                mShowList.add(getShowContent(location, number, ShowNumberType.prefix_high_light));

                if (!isFinish) {
                    // addMoreContent puts the voice_interation_more lead-in on the last city and
                    // drops its trailing pause.
                    mRetryContent += (addMoreContent(location
                            + mContext.getString(R.string.voice_interation_number_end)
                            + mContext.getString(R.string.voice_interaction_tmp_stop), i, contactList.size()));
                }
            }
        }
    }

    /**
     * 初始化电话号码的交互文法
     * 
     * @param contactList
     * */

    private void initTelephoneNumberGrammar(List contactList) {
        // Null or empty input adds nothing.
        if (contactList == null || contactList.size() == 0)
            return;

        // Exactly one landline: it is selected by the bare telephone_num word or by its own
        // number.
        if (1 == getTelephoneNumberCount(contactList)) {
            final String number_subtitle = mContext.getString(R.string.voice_interation_telephone_num);

            // Holds the non-mobile entries, so with a count of 1 it has exactly one element.
            List telephoneNumberList = getTelephoneNumber(contactList);

            // 建值
            mContactHashMap.put(number_subtitle, telephoneNumberList.get(0));
            mContactHashMap.put(telephoneNumberList.get(0), telephoneNumberList.get(0));

            mShowList.add(getShowContent(mContext.getString(R.string.voice_interation_telephone_num),
                    (String) telephoneNumberList.get(0), ShowNumberType.prefix_high_light));

            // Position of that landline in the full list.
            int index = contactList.indexOf(telephoneNumberList.get(0));

            // Retry text is added only for lists longer than two.
            if (contactList.size() > 2) {
                if (contactList.size() == getTelephoneNumberCount(contactList) && (contactList.size() - 1) == index) {
                    mRetryContent += mContext.getString(R.string.voice_interation_more) + number_subtitle
                            + mContext.getString(R.string.voice_interation_number_end);
                }
                else {
                    // The landline item is read as telephone_num + number_end, followed by a
                    // pause.
                    mRetryContent += number_subtitle + mContext.getString(R.string.voice_interation_number_end)
                            + mContext.getString(R.string.voice_interaction_tmp_stop);
                }
            }
        }
        else {
            // 多个电话号码
            for (int i = 0; i < contactList.size(); i++) {
                // Several landlines: each gets the key telephone_num + number, the bare
                // telephone_num key (the last landline wins that one) and its own number.
                if (!StringUtils.isMobileNumber((String) contactList.get(i))) {
                    final String number_subtitle = mContext.getString(R.string.voice_interation_telephone_num)
                            + (String) contactList.get(i);

                    // 建值
                    mContactHashMap.put(number_subtitle, contactList.get(i));
                    mContactHashMap.put(mContext.getString(R.string.voice_interation_telephone_num), contactList.get(i));
                    mContactHashMap.put(contactList.get(i), contactList.get(i));

                    // Display line is telephone_num + "`&" + number + "&".
                    mShowList.add(getShowContent(mContext.getString(R.string.voice_interation_telephone_num),
                            (String) contactList.get(i), ShowNumberType.full_num_high_light));

                }

                // With exactly two entries, the prompt is set to the count wording on every pass;
                // the value is the same each time.
                if (2 == contactList.size()) {
                    mTtsContent = mContactName + mContext.getString(R.string.voice_interation_telephone_have)
                            + mContactList.size()
                            + mContext.getString(R.string.voice_interation_telephone_more_choose);

                    mShowContent = mTtsContent;
                }
            }
        }
    }

    /**
     * Returns null only when both arguments are null; otherwise it returns a string, which may be
     * empty.
     */
    private String getShowContent(String prefixName, String number, ShowNumberType type) {
        if (prefixName == null && number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        String tmp = null;

        switch (type) {
            case prefix_high_light:
                LogUtil2.d(TAG, "prefix_high_light");

                // Gives prefix + "`" + number with no & highlight.
                sb.append(prefixName);
                sb.append("`");
                sb.append(number);

                break;
            case front_three_num_high_light:

                LogUtil2.d(TAG, "front_three_num_high_light");

                if (number != null) {
                    // E.g. prefix "X" and number 13512345678 give "X`&135&12345678"; a number of
                    // three characters or fewer is highlighted whole.
                    tmp = (number.length() > 3 ? number.substring(0, 3) : number);

                    if (prefixName != null) {
                        sb.append(prefixName);
                    }

                    sb.append("`");
                    sb.append("&");

                    sb.append(tmp);

                    sb.append("&");

                    sb.append((number.substring(tmp.length(), number.length())));

                }
                break;
            case end_four_num_high_light:

                LogUtil2.d(TAG, "end_four_num_high_light");

                if (number != null) {
                    // E.g. 13512345678 gives "`1351234&5678&"; a number of four characters or
                    // fewer gives "`&" + number + "&".
                    tmp = (number.length() > 4 ? number.substring(number.length() - 4, number.length()) : number);

                    sb.append("`");

                    if (number.length() > 4) {
                        sb.append((number.substring(0, number.length() - 4)));
                    }

                    sb.append("&");
                    sb.append(tmp);
                    sb.append("&");

                }
                break;
            case full_num_high_light:

                LogUtil2.d(TAG, "full_num_high_light");

                // E.g. a null prefix with 12345 gives "`&12345&"; a null number gives the prefix
                // alone.
                if (prefixName != null) {
                    sb.append(prefixName);
                }

                if (number != null) {
                    sb.append("`");
                    sb.append("&");
                    sb.append(number);
                    sb.append("&");
                }
                break;
        }

        return sb.toString();
    }

    /**
     * 最后一项前加上voice_interation_more，并去掉末尾的停顿符
     * 
     * @param msg
     * @param index
     * @param allLength
     */
    private String addMoreContent(String msg, int index, int allLength) {
        // Only the last item, at index allLength - 1, is changed; all earlier items are returned
        // untouched.
        StringBuilder result = new StringBuilder();

        if (index == (allLength - 1)) {
            result.append(mContext.getString(R.string.voice_interation_more));
            result.append(msg);

            // 去掉末尾的停顿符
            if (result.toString().endsWith(mContext.getString(R.string.voice_interaction_tmp_stop))) {
                // Removes the final character when the text ends with tmp_stop.
                result.deleteCharAt(result.length() - 1);
            }

            msg = result.toString();
        }

        return msg;
    }

    /**
     * 获取手机号码
     * 
     * @param list
     * @return
     */
    private List getMobileNumberFromList(List list) {
        // Returns null for null or empty input; null entries and non-mobiles are skipped, and
        // order is kept.
        if (list == null || list.size() == 0)
            return null;

        List mobileList = new ArrayList();

        for (Object string : list) {
            String number = (String) string;

            // 只保留手机号码
            if (number == null || !StringUtils.isMobileNumber(number))
                continue;

            mobileList.add(number);
        }

        return mobileList;
    }

    /**
     * 获取电话号码列表
     * 
     * @param list
     * @return
     */
    private List getTelephoneNumber(List list) {
        // Returns null for null or empty input; otherwise keeps, in order, every entry that
        // StringUtils.isMobileNumber rejects.
        if (list == null || list.size() == 0)
            return null;

        List telephoneList = new ArrayList();

        for (Object string : list) {
            String number = (String) string;

            // 非手机号码
            if (!StringUtils.isMobileNumber(number))
                telephoneList.add(number);
        }

        return telephoneList;
    }

    /**
     * 获取电话数量
     * 
     * @param list
     * @return
     */
    private int getTelephoneNumberCount(List list) {
        // Counts the entries StringUtils.isMobileNumber rejects; returns 0 for a null or empty
        // list.
        int number = 0;

        if (list == null || list.size() == 0)
            return number;

        for (Object string : list) {
            String phoneNumber = (String) string;

            // 非手机号码
            if (!StringUtils.isMobileNumber(phoneNumber))
                number++;
        }

        return number;
    }

    /**
     * 是否含有非手机号码
     * 
     * @param list
     * @return
     */
    private boolean hasTelephoneNumber(List list) {
        // Stops at the first non-mobile entry; an empty list gives false.
        if (list.size() == 0)
            return false;

        String number = null;

        for (Object nums : list) {
            number = (String) nums;

            // 非手机号码
            if (!StringUtils.isMobileNumber(number))
                return true;
        }

        return false;
    }

    /**
     * 是否有号码解析不到归属地
     * 
     * @param contactList
     *            电话号码
     * @return
     */
    private boolean hasNoContactLocation(final List contactList) {
        // A null or empty list counts as having a missing location.
        if (contactList == null || contactList.size() == 0)
            return true;

        // Returns true at the first number whose city lookup gives null.
        for (Object nums : contactList) {
            final String phoneNumber = (String) nums;

            String city = ContactAreaManager.getInstance().getCityByNumber(phoneNumber);

            if (city == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检查是否有重复的归属地。
     * 
     * @param contactList
     * @return
     */
    private boolean checkRepeatLocation(final List contactList) {
        // Returns true if any lookup gives null or any city appears twice, and false for an empty
        // list. E.g. cities [A, B, A] give true at the third entry, and [A, B] give false.
        if (contactList == null || contactList.size() == 0)
            return false;

        Set locationSet = new HashSet();

        for (Object nums : contactList) {
            final String number = (String) nums;

            String city = ContactAreaManager.getInstance().getCityByNumber(number);

            // 当其中一个号码存在解析不到地域时候，则返回true
            if (city == null) {
                return true;
            }

            if (city != null && locationSet.contains(city))
                return true;

            if (city != null)
                locationSet.add(city);
        }

        return false;
    }

    /**
     * 是否含有相同的归属地址
     * 
     * @param contactList
     * @return
     */
    private boolean hasSameLocation(final List contactList) {
        // True when every lookup returns the same value, including when all are null; a one-entry
        // list is always true.
        boolean ishasSame = false;

        if (contactList == null || contactList.size() == 0)
            return ishasSame;

        Set locationSet = new HashSet();

        for (Object nums : contactList) {
            final String phoneNumber = (String) nums;

            String city = ContactAreaManager.getInstance().getCityByNumber(phoneNumber);

            // The set also keeps a null result, so one known city and one unknown count as two
            // locations.
            locationSet.add(city);
        }

        if (1 == locationSet.size())
            ishasSame = true;

        return ishasSame;
    }

    /**
     * 所有手机号码在指定部分是否有相同的。
     * 
     * @param begin
     *            开始坐标
     * @param end
     *            结束坐标
     * @param contactList
     *            电话列表
     * @return
     */
    private boolean hasSameNumberPattern(int begin, int end, List contactList) {
        // Compares characters begin to end - 1 of the mobile entries only, and returns true at the
        // first repeat. A null list counts as a match, as does begin > end.
        if (contactList == null)
            return true;

        if (begin > end)
            return true;

        List contactListTmp = new ArrayList();
        String numberTmp = null;

        for (Object nums : contactList) {
            final String phoneNumber = (String) nums;

            // Any entry that is null or shorter than end counts as a match, even a landline,
            // because this check comes before the mobile filter.
            if (phoneNumber == null || phoneNumber.length() < end)
                return true;

            // 只比较手机号码。
            if (!StringUtils.isMobileNumber(phoneNumber))
                continue;

            // E.g. for begin 0 and end 3, 13512345678 and 13612345678 give 135 and 136, so the
            // method returns false.
            numberTmp = phoneNumber.substring(begin, end);

            if (!contactListTmp.contains(numberTmp)) {
                contactListTmp.add(numberTmp);
            }
            else {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否有号码后四位相同
     * 
     * @param contactList
     * @return
     */
    private boolean hasSameLastNumberPattern(List contactList) {
        // Applies to every entry, mobile or not, and returns true at the first repeated
        // four-character tail.
        if (contactList == null)
            return true;

        List contactListTmp = new ArrayList();
        String numberTmp = null;

        for (Object nums : contactList) {
            final String phoneNumber = (String) nums;

            // A null entry or one shorter than four characters counts as a match, so a false
            // result guarantees every entry has at least four characters.
            if (phoneNumber == null || phoneNumber.length() < 4)
                return true;

            numberTmp = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());

            if (!contactListTmp.contains(numberTmp)) {
                contactListTmp.add(numberTmp);
            }
            else {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置联系人信息，获取交互结果时据此判断为name或者number类型
     * 
     * @param focus
     *            焦点
     * @param contactName
     *            联系人
     * @param type
     *            类型，0为名字类型，1为号码类型
     * @param contactList
     *            联系人列表
     */
    public void setContactInfo(String focus, String contactName, int type, List contactList) {
        // 联系人交互类型0.name 1.number
        mType = type;
        // 联系人list
        mContactList = contactList;
        // 联系人姓名
        mContactName = contactName;
        // 展示联系人list
        mShowList = new ArrayList();
        // A fresh map and show list for each interaction keep keys and lines from an earlier call
        // out. The prompts are not reset here, but every result path assigns them before use.
        mContactHashMap = new HashMap();
        // Retry text is cleared so that only the paths that append to it add content.
        mRetryContent = "";
        // 焦点
        this.mFocus = focus;
    }
}
