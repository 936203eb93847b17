/*
 * Caches contact data from a BaseContactAccessor and answers lookups over it. buildContactKeys
 * files phone contacts in nameByKey under id+"p". It files SIM contacts in nameByKey and
 * numberByKey under id+"s" and in contactItems, and gives NUL-containing names a space-substituted
 * alias in spacedNames. Most lookups ask the accessor first and fall back to these structures:
 * numbers through findKeyByNumber, names through getContactByName over the SIM items.
 * loadRecentCalls swaps in a call-log map that getRecentContacts turns into ContactRecords.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.sms.util.IflySmsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 联系人数据类，最近联系人的数据都是从该类中取出的
 */
public class ContactSource
{

    /**
     * Must be non-null; most methods call it without a check.
     */
    private BaseContactAccessor contactProvider; // 联系人数据提供者
    /**
     * Deduplicated names from the last buildContactKeys; null before the first build and after
     * clearMaps.
     */
    private String[] contactKeys; // 联系人key数组
    private HashMap nameByKey; // 联系人key对应名字散列表
    /**
     * Holds only SIM entries, because the phone-contact loop writes nameByKey alone.
     */
    private HashMap numberByKey;// 联系人key对应号码散列表
    /**
     * The SIM ContactItems, which getContactByName and hasContact scan as their fallback.
     */
    private List contactItems; // 联系人列表
    /**
     * According to the comment at its use, keyed by date with a name or number as value. Replaced
     * wholesale by loadRecentCalls.
     */
    private HashMap recentCalls; // 最近联系人Map
    /**
     * Maps a name whose NUL characters were turned into spaces back to the stored original.
     */
    private HashMap spacedNames; // 加空格的联系人名字的Map
    private Context context; // 应用主线程上下文

    public ContactSource(Context context, BaseContactAccessor contactProvider)
    {

        contactKeys = null;
        nameByKey = new HashMap();
        numberByKey = new HashMap();
        contactItems = new ArrayList();
        recentCalls = new HashMap();
        spacedNames = new HashMap();
        this.contactProvider = contactProvider;
        this.context = context;

    }

    /**
     * Empty maps are left in place, non-empty ones are replaced with new instances, and
     * contactKeys is dropped. contactItems and recentCalls are not touched here.
     */
    private void clearMaps()
    {

        if (numberByKey.size() > 0)
        {
            numberByKey = null;
            numberByKey = new HashMap();
        }

        if (spacedNames.size() > 0)
        {

            spacedNames = null;
            spacedNames = new HashMap();

        }

        if (nameByKey.size() > 0)
        {

            nameByKey = null;
            nameByKey = new HashMap();

        }

        if (contactKeys != null && contactKeys.length > 0)
        {

            contactKeys = null;

        }

    }

    /**
     * 根据号码查找联系人Key 逻辑先找完全匹配，然后找模糊匹配
     * 
     * @param number 电话号码
     * @return 联系人Key
     */
    private String findKeyByNumber(String number)
    {
        // Returns null for a null number, or when neither pass below finds a key.
        String key = null;
        
        if (number != null)
        {
            String overKey = null;
            String partKey = null;

            // Both passes walk this key set, so only numbers stored by buildContactKeys can match.
            Set set = numberByKey.keySet();
            Iterator iterator = set.iterator();
            
            // 先找全匹配的联系人
            while (iterator.hasNext())
            {
                String tmpKey = (String) iterator.next();
                String tmpNumber = (String) numberByKey.get(tmpKey);
                
                //完全匹配
                if (number.equals(tmpNumber))
                {
                    
                    overKey = tmpKey;
                    // A "p" key ends the exact scan at once. Otherwise the scan goes on, so the
                    // last exact match in hash iteration order is the one kept.
                    if (overKey.endsWith("p"))
                    {
                        //联系人表中的联系人
                        key = overKey;
                        break;
                    }
                    
                }
                
            }
            
            // 再找模糊匹配的联系人
            if (overKey != null && partKey == null)
            {
                
                key = overKey;
                return key;
                
            }
            else if (partKey == null && overKey == null)
            {
                
                Iterator keyIterator = set.iterator();
                while (keyIterator.hasNext())
                {
                    
                    String tempKey = (String) keyIterator.next();
                    // 模糊匹配
                    boolean checkState = PhoneNumberUtils.compare((String) numberByKey.get(tempKey), number);
                    if (checkState)
                    {
                        
                        partKey = tempKey;
                        // Same rule as the exact pass: a "p" key wins at once, otherwise the last
                        // loose match is kept.
                        if (partKey.endsWith("p"))
                        {
                            // 联系人表中的联系人
                            key = partKey;
                            break;
                            
                        }
                        
                    }
                    
                }
                // 返回模糊匹配到的联系人
                if (partKey != null && overKey == null)
                {
                    
                    key = partKey;
                    return key;
                    
                }
                
                return key;
                
            }
            
        }
        
        return key;
        
    }

    /**
     * 根据号码获取联系人
     * 
     * @param number 电话号码字符串
     * @return 联系人名字字符串
     */
    public String getNameByNumber(String number)
    {
        
        // 没号码，不查询
        if (number == null)
        {
            return null;
        }

        // 根据号码取联系人名
        String name = null;
        // The number is normalized once, and both the accessor query and the map fallback use the
        // normalized form.
        number = StringUtils.normalizePhoneNumber(number);
        name = contactProvider.queryContactNameByNumber(number);

        // 根据号码取联系人名Key
        if (name == null && numberByKey.size() > 0)
        {

            String key = findKeyByNumber(number);
            // 存在联系人
            if (key != null)
            {

                name = (String) nameByKey.get(key);

            }

        }
        return name;

    }

    /**
     * 根据唯一号码哈希表，取得对应的联系人信息
     * 
     * @param contactDates 唯一号码哈希表
     * @return 对应联系人列表
     */
    public ArrayList getConversationContacts(HashMap contactDates)
    {

        // This is declared outside the loop and reset to null for each entry.
        ContactRecord contactRecord = null;
        ArrayList resultList = new ArrayList();

        // 根据唯一号码Map获取对应联系人列表
        if (contactDates != null && contactDates.size() > 0)
        {

            Set set = contactDates.keySet();
            Iterator iterator = set.iterator();

            // 遍历号码信息数据
            while (iterator.hasNext())
            {

                // Each value must be an IflySmsManager.ConversationInfo, or the cast throws. Its
                // mDate becomes the record's number.
                Object id = iterator.next();
                contactRecord = null;
                IflySmsManager.ConversationInfo conversationInfo = (IflySmsManager.ConversationInfo) contactDates.get(id);
                ArrayList recipients = new ArrayList();

                String number = conversationInfo.mDate;
                String name = conversationInfo.mName;

                // 号码有名字
                if (name != null && conversationInfo.hasName == true)
                {

                    // 根据名字获取联系人信息
                    contactRecord = contactProvider.queryContactGroup(number, name);

                    // 不能查询名字，构造联系人
                    if (contactRecord == null)
                    {

                        contactRecord = new ContactRecord(name, number);
                        recipients.add(context.getString(R.string.no_number));

                        contactRecord.setPhoneNumbers(recipients);

                    }

                }
                // 没有名字，首先判断是联系人还是号码
                else if (name != null && conversationInfo.hasName == false)
                {

                    // 在联系人里没查到，则认为这个号码是陌生人
                    contactRecord = getContactByName(name);
                    if (contactRecord != null)
                    {
                        contactRecord.setNumber(number);
                    }
                    else
                    {
                        String solidName = StringUtils.normalizePhoneNumber(name);

                        if (StringUtils.isDigitsOnly(solidName))
                        {

                            // All-digit text counts as a stranger: the record is named
                            // unknown_contact, mDate goes in its number field, and the raw text is
                            // its only phone number.
                            contactRecord = new ContactRecord(context.getString(R.string.unknown_contact), number);
                            recipients.add(name);
                            contactRecord.setPhoneNumbers(recipients);

                        }

                    }

                }

                // Entries with a null name never build a record and are skipped here.
                if (contactRecord != null)
                    resultList.add(contactRecord);

            }

        }

        return resultList;

    }

    /**
     * 根据模糊查询标识，获取名称列表
     * 
     * @param mofuFlag 模糊匹配标识
     * @param contactKeys 通讯录KEY列表
     * @return 联系人列表
     */
    public ArrayList getContactsFor(boolean mofuFlag, List contactKeys)
    {

        // 根据名称获取联系人
        ArrayList mofuContacts = null;
        ArrayList resultList = new ArrayList();

        if (contactKeys != null && contactKeys.size() > 0)
        {

            for (int i = 0; i < contactKeys.size(); i++)
            {

                String name = (String) contactKeys.get(i);
                // Reset on every key so that in exact mode size() reads 0 rather than the previous
                // key's fuzzy results.
                mofuContacts = new ArrayList();
                ArrayList foundAddrs = new ArrayList();
                ContactRecord tempRecord = null;

                // 带空格的名字还原为原始联系人名字
                if (spacedNames.containsKey(name))
                {

                    // Example: alias "A B" is turned back into "A\0B" before querying, because the
                    // accessor knows the original name.
                    name = (String) spacedNames.get(name);

                }

                // 模糊查找，根据名称获取联系人列表
                if (mofuFlag)
                {

                    mofuContacts = contactProvider.queryFuzzyContactGroups(null, name);

                }
                else
                {
                    // 完全匹配查找
                    tempRecord = contactProvider.queryContactGroup(null, name);

                }

                // When fuzzy results exist they are all added; otherwise the single exact record
                // is added.
                if (tempRecord != null || mofuContacts.size() != 0)
                {

                    if (mofuContacts.size() > 0)
                    {

                        resultList.addAll(mofuContacts);

                    }
                    else
                    {

                        resultList.add(tempRecord);

                    }

                }
                else
                {

                    // When the accessor finds nothing, the SIM items are tried. Failing that,
                    // all-digit text becomes an unknown_contact record with a null number field
                    // and the raw text as its only phone number.
                    ContactRecord contact = getContactByName(name);
                    if (contact != null)
                    {

                        resultList.add(contact);

                    }
                    else if (name != null)
                    {

                        String solidName = StringUtils.normalizePhoneNumber(name);

                        // 纯数字名字，构造联系人对象
                        if (StringUtils.isDigitsOnly(solidName))
                        {

                            tempRecord = new ContactRecord(context.getString(R.string.unknown_contact), null);

                            foundAddrs.add(name);
                            tempRecord.setPhoneNumbers(foundAddrs);
                            resultList.add(tempRecord);

                        }

                    }

                }

            }

        }

        return resultList;

    }

    /**
     * 加载最近通话记录
     * 
     * @param minCount 查询的联系人数量
     */
    public void loadRecentCalls(int minCount)
    {

        // 清空最近联系人的哈希表
        if (recentCalls != null && recentCalls.size() > 0)
        {
            // Clears the old map in place before the replacement below; if there is no accessor,
            // the cache is left empty.
            recentCalls.clear();
        }

        // 查询最近的联系人，传递条数
        if (contactProvider != null)
        {

            // The count is passed straight to the accessor as the number of call-log entries to
            // fetch.
            recentCalls = contactProvider.queryCallLogs(minCount);

        }
        
    }

    /**
     * 构建联系人的Key，并且记录到本地成员变量中
     * 
     * @return 返回联系人的Key数组
     */
    public String[] buildContactKeys()
    {
        
        // Maps and contactItems are reset first, so each call rebuilds state from scratch.
        clearMaps();
        // A new list is built rather than the old one being cleared.
        contactItems = new ArrayList();
        List mFinalList = new ArrayList();

        // 取得所有的联系人
        HashMap contacts = contactProvider.queryContacts();

        // 取得Sim卡上的联系人
        List simContacts = contactProvider.querySimContacts();

        // 取得手机上的联系人
        Set phoneKeySet = contacts.keySet();
        // Phone contacts come as a map from id to name. The "p" and "s" suffixes keep phone and
        // SIM ids apart, so id "12" is stored as "12p" or "12s".
        for (Iterator i = phoneKeySet.iterator(); i.hasNext();)
        {

            String key = (String) i.next();
            String name = (String) contacts.get(key);

            // Phone contacts go into nameByKey only, not numberByKey or contactItems, so
            // findKeyByNumber, getContactByName and hasContact never see them.
            nameByKey.put(key + "p", name);
            mFinalList.add(name);

            // 名字含\0时，记录以空格替换后的名字到原名字的映射
            
            if (name.contains("\0"))
            {
                
                // Example: "A\0B" gets the alias "A B". The list of names keeps the original
                // "A\0B".
                name = name.replace("\0", " ");
                spacedNames.put(name, nameByKey.get(key + "p"));
                
            }

        }

        // 取得Sim卡上的联系人
        for (Iterator i = simContacts.iterator(); i.hasNext();)
        {

            ContactItem contactItem = (ContactItem) i.next();

            String key = contactItem.getId();
            String number = contactItem.getNumber();
            String name = contactItem.getName();

            // The SIM number is what findKeyByNumber compares against.
            numberByKey.put(key + "s", number);
            nameByKey.put(key + "s", name);
            mFinalList.add(name);
            
            // 名字含\0时，记录以空格替换后的名字到原名字的映射
            if (name.contains("\0"))
            {
                
                name = name.replace("\0", " ");
                spacedNames.put(name, nameByKey.get(key + "s"));
                
            }
            
            // Each SIM item is kept whole, including its extra, for name lookups.
            contactItems.add(contactItem);

        }

        // Set去重
        Set removedDup = new HashSet(mFinalList);

        // 记录到本地变量中
        contactKeys = new String[removedDup.size()];

        // Because of the HashSet, a name found on both the phone and the SIM appears once, and the
        // array follows hash order rather than source order.
        contactKeys = (String[])removedDup.toArray(contactKeys);

        return contactKeys;

    }

    /**
     * Collects the numbers and extras of every SIM item whose name equals the given name exactly.
     * Duplicate numbers are merged, in no particular order; for example, two "Ann" items with
     * number "123" yield one number, and the later item's extra wins in the map. Returns null for
     * a null name or no match.
     */
    public ContactRecord getContactByName(String name)
    {

        ArrayList contactItemList = null;
        ArrayList addresses = new ArrayList();
        HashMap extras = new HashMap();
        ContactRecord contact = null;

        if (name != null)
        {
            for (Iterator iterator = contactItems.iterator(); iterator.hasNext();)
            {
                ContactItem contactItem = (ContactItem) iterator.next();

                if (contactItem.getName().equals(name))
                {
                    addresses.add(contactItem.getNumber());
                    extras.put(contactItem.getNumber(), contactItem.getExtra());
                }

            }
            
            if (addresses.size() > 0)
            {
                
                contact = new ContactRecord(name, null);
                
                // 消除可能存在的重复号
                contactItemList = new ArrayList(new HashSet(addresses));
                contact.setPhoneNumbers(contactItemList);
                contact.setExtras(extras);
                
                return contact;
                
            }
            
        }
        return null;

    }

    /**
     * 取得最近联系人（最近通话记录）
     * 
     * @return 最近联系人列表
     */
    public ArrayList getRecentContacts()
    {

        ArrayList contactList = new ArrayList();

        // Iterates a shallow copy, so a loadRecentCalls that clears the original map does not
        // change the entries being walked.
        HashMap curRecentCalls = (HashMap) recentCalls.clone();

        if (curRecentCalls != null && curRecentCalls.size() > 0)
        {

            Set keySet = curRecentCalls.keySet();
            Iterator it = keySet.iterator();

            while (it.hasNext())
            {

                ContactRecord contact = null;
                ArrayList recipients = new ArrayList();

                // key是日期，value是联系人名字或号码
                String date = (String) it.next();
                String number = (String) curRecentCalls.get(date);

                // 名字是纯数字号码，按陌生人处理
                if (StringUtils.isDigitsOnly(StringUtils.normalizePhoneNumber(number)))
                {

                    contact = new ContactRecord(context.getString(R.string.unknown_contact), date);

                    recipients.add(number);
                    contact.setPhoneNumbers(recipients);

                }
                else
                {
                    // 根据名字查找联系人
                    contact = contactProvider.queryContactGroup(date, number);
                    if (contact == null)
                        contact = getContactByName(number);

                }

                if (contact != null)
                    contactList.add(contact);

            }
            
        }

        return contactList;

    }

    public boolean hasContact(String name)
    {

        if (name != null)
        {

            // The accessor decides first; the SIM fallback only counts items that have a number.
            if (contactProvider.hasPhoneNumber(name))
            {

                return true;

            }
            else
            {

                if (contactItems.size() > 0)
                {
                    for (Iterator iterator = contactItems.iterator(); iterator.hasNext();)
                    {
                        ContactItem contactItem = (ContactItem) iterator.next();

                        if (name.equals(contactItem.getName()) && contactItem.getNumber() != null)
                            return true;

                    }
                }

            }

        }

        return false;

    }

    public byte[] getContactPhoto(String number)
    {
        // A null number returns null without querying the accessor.
        return number == null ? null : contactProvider.queryContactPhoto(number);
    }

}
