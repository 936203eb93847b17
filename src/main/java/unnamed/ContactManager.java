/*
 * Singleton front end over the device contacts and call log. init stores the listener and context
 * in static fields and, on its first call, builds the instance. The constructor picks an accessor
 * by SDK level, wraps it in a ContactSource, starts a low-priority worker HandlerThread and
 * creates two observers whose callbacks run on that thread. Name syncing and recent-contact
 * reloads run there through posted tasks, or on a separate thread. Most public getters delegate to
 * ContactSource or the accessor and return null or false when these are absent.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.util.system.FileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人数据管理器类，从联系人数据库中取出联系人数据
 */
public class ContactManager
{

    static final String TAG = "ViaFly_ContactManager";
    
    private static ContactManager instance = null;
    
    
    /**
     * Reads the static contextContact, so it depends on init assigning the context before it calls
     * this constructor.
     */
    private ContactManager()
    {
        
        // 取得手机版本号
        if (getSdkVersion() > 4)
        {
            contactProvider = new ContactsContractAccessor(contextContact);
        }
        else
        {
            contactProvider = new ContactsAccessor(contextContact);
        }
        contactSource = new ContactSource(contextContact, contactProvider);
        
        // 创建消息队列，初始化Handler
        workerThread = new HandlerThread("ContactManager_worker");
        workerThread.start();
        // Tasks posted to this handler, and the observers' onChange calls, run one at a time on
        // the worker thread.
        handler = new Handler(workerThread.getLooper());
        workerThread.setPriority(Thread.MIN_PRIORITY);
        
        // 创建联系人变化观察者，通话记录变化观察者
        contactObserver = new ContactObserver(this,handler);
        callLogObserver = new CallLogObserver(this,handler);
        
    }
    
    /**
     * 获得联系人数据管理器类实例
     * 
     * @return 联系人数据管理器类实例
     */
    public static ContactManager getInstance()
    {
        
        // Null until init has run once.
        return instance;
        
    }
    
    /**
     * 删除缓存文件
     * 
     * @param context ViaFly上下文
     */
    public static void deleteCacheFile(Context context)
    {
        
        // A null context is ignored. The path is the same name.txt that syncContactNames compares
        // against, so deleting it makes the next sync report a change.
        if (context == null)
        {
            return;
        }
        // 获取目录下的name.txt文件
        String filePath = context.getFilesDir().getParent() + "/name.txt";
        
        FileManager.deleteFileFromPath(filePath);
        Logger.d(TAG, "deleteCacheFile " + filePath);
        return;
        
    }
    
    /**
     * 初始化联系人数据管理器类
     * 
     * @param context Viafly主程序上下文
     * @param listener 联系人名字更改监听器
     */
    public static void init(Context context, ContactNameListener listener)
    {
        
        // 记录监听器
        ContactManager.listener = listener;
        
        // 记录上下文
        contextContact = context;
        
        // 初始化数据管理器类的实例（单例模式）
        if (instance == null)
        {
            // Only the first init builds the instance and registers the observers. Later calls
            // still replace the listener and context.
            instance = new ContactManager();
            
            // 给当前application挂“联系人变化”和“通话记录变化”的监听器
            contextContact.getContentResolver()
                    .registerContentObserver(contactProvider.getContentUri(), true, contactObserver);
            // Both registrations pass true for notifyForDescendants, so changes under child URIs
            // also trigger onChange.
            contextContact.getContentResolver()
                    .registerContentObserver(contactProvider.getCallLogUri(), true, callLogObserver);
            
        }
        
    }
    
    /**
     * 取得手机版本SDK
     */
    private int getSdkVersion()
    {
        
        if (sdkVersion == 0)
        {
            // The legacy string field is parsed once and cached; 0 means not read yet.
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }
        
        return sdkVersion;
        
    }
    
    private static ContactNameListener listener = null;
    
    private int sdkVersion = 0;
    
    private HandlerThread workerThread = null;
    
    // 记录应用主线程上下文
    static Context contextContact = null;
    
    // 联系人提供者
    private static BaseContactAccessor contactProvider = null; // 联系人数据提供者
                                                               
    /**
     * Millisecond times of the last handled contact and call-log change. The observers read and
     * write them to skip notifications that arrive less than 5000 ms later.
     */
    long lastContactChange = 0;
    long lastCallLogChange = 0;
    
    // 联系人变化观察，通话记录变化观察者
    private static ContactObserver contactObserver;
    private static CallLogObserver callLogObserver;

    // 联系人数据引用
    private static ContactSource contactSource = null;
    
    /**
     * 同步联系人名字，提供给语音模块
     */
    void syncContactNames()
    {
        
        // Without a listener nothing is built, compared or written.
        if (listener == null)
        {
            return;
        }
        
        if (contactSource == null)
        {
            return;
        }
        
        boolean nameChanged = false;
        
        // buildContactKeys rebuilds all of ContactSource's maps. The deduplicated names are joined
        // with newlines to form the cache text.
        String nameAll = StringUtils.joinWithSeparator(contactSource.buildContactKeys(),
                '\n');
        
        // 获取目录下的name.txt文件
        String filePath = contextContact.getFilesDir().getParent() + "/name.txt";
        // A missing or unreadable cache gives null, which falls into the changed branch below.
        String oldName = FileManager.readString(filePath);
        
        if (nameAll != null && oldName != null && nameAll.equals(oldName))
        {
            
            Logger.d(TAG, "contact name is not change.");
            nameChanged = false;
            // buildContactKeys runs again here, re-querying the accessor and rebuilding the maps,
            // and the listener gets that fresh array.
            listener.onNamesChanged(contactSource.buildContactKeys(), nameChanged);
            
        }
        else
        {
            
            // 联系人有变化，则写入本地缓存，并且将最新的联系人名列表，回调上去
            FileManager.writeString(filePath, nameAll, true);
            // Once the new text is written, the next sync with the same names takes the unchanged
            // branch.
            nameChanged = true;
            listener.onNamesChanged(contactSource.buildContactKeys(), nameChanged);
            
        }
        
    }
    
    /**
     * 刷新最近联系人
     */
    final void reloadContacts()
    {
        
        if (contactSource != null)
        {
            // Replaces the cached call-log map with up to the count passed (10) before the names
            // are pushed.
            contactSource.loadRecentCalls(10);
        }
        
        // 通知外面做最近联系人信息更新
        notifyContactsUpdated();
        
    }
    
    /**
     * 通知语音模块，联系人有变化
     */
    private void notifyContactsUpdated()
    {
        
        if (contactSource == null)
        {
            return;
        }
        
        // 获取最近联系人的信息数据
        List<ContactRecord> recentContacts = contactSource.getRecentContacts();
        // An empty result makes no call to ViaFlyApp, so it keeps whatever list it was given last.
        if (recentContacts == null || recentContacts.size() <= 0)
        {
            return;
        }
        
        String unknownContact = contextContact.getString(R.string.unknown_contact);
        String[] recentCalls = new String[recentContacts.size()];
        for (int i = 0; i < recentContacts.size(); i++)
        {
            
            // Example: a stranger's record, named with the unknown_contact string, is sent as "".
            recentCalls[i] = ((ContactRecord) recentContacts.get(i)).getName();
            
            // 陌生人名字统一修改为空
            if (unknownContact.equals(recentCalls[i]))
            {
                recentCalls[i] = "";
            }
            
        }
        
        // 回调给语音模块，通知最近联系人变化
        if (recentCalls != null)
        {
            ViaFlyApp.getInstance().setRecentContacts(recentCalls);
        }
        
    }
    
    /**
     * 根据号码取得联系人名字，直接去数据库中取联系人对象
     * 
     * @param number 联系人号码
     * @return 联系人名称字符串
     */
    public String getContactName(String number)
    {
        
        // Returns whatever findContactId gives for the number, straight from the accessor without
        // the cached maps.
        return contactProvider != null ? contactProvider.findContactId(number) : null;
        
    }
    
    /**
     * 根据唯一号码，取得唯一联系人
     * 
     * @param dates 唯一号码哈希表
     * @return 联系人信息列表
     */
    public ArrayList getConversationContacts(HashMap dates)
    {
        
        return contactSource != null ? contactSource.getConversationContacts(dates) : null;
        
    }
    
    /**
     * 根据传入的联系人名列表，获取联系人列表
     * 
     * @param mofuflag 模糊查找标识
     * @param contactKeys 联系人名列表
     * @return 联系人列表
     */
    public ArrayList getContactsByNumbers(boolean mofuflag, List contactKeys)
    {
        
        return contactSource != null ? contactSource.getContactsFor(mofuflag, contactKeys) : null;
        
    }
    
    /**
     * 更新闪存联系人
     * 
     * @param contactNumber 联系人号码
     * @param name 联系人名
     */
    public void updateContactName(String contactNumber, String name)
    {
        
        if (contactProvider != null)
        {
            contactProvider.insertContactRecord(contactNumber, name);
        }
        
    }
    
    /**
     * 先从数据库中取联系人名称，如果没有，再从缓存中取联系人名称
     * 
     * @param number 联系人号码
     * @return 联系人名称
     */
    public String getContactNameFromData(String number)
    {
        
        // ContactSource asks the accessor first, then falls back to its cached SIM maps.
        return contactSource != null ? contactSource.getNameByNumber(number) : null;
        
    }
    
    public void syncContactNamesAsync()
    {
        
        // Runs on the worker thread, serialized with observer callbacks; it throws if the instance
        // was built without a handler.
        handler.post(new SyncNamesTask(this));
        
    }
    
    public void addContactName(String contactNumber, String name)
    {
        
        if (contactProvider != null)
        {
            contactProvider.launchInsertContact(contactNumber, name);
        }
        
    }
    
    public void refreshAllAsync()
    {
        
        // RefreshAllTask resyncs names, reloads recent calls and refreshes the SMS caches on the
        // worker thread.
        handler.post(new RefreshAllTask(this));
        
    }
    
    public boolean hasContact(String contactName)
    {
        
        return contactSource != null ? contactSource.hasContact(contactName) : false;
        
    }
    
    /**
     * 开启后台线程，刷新联系人名和最近联系人
     */
    public void reloadContactsInBackground()
    {
        
        // A new thread, separate from the worker handler, so this reload is not queued behind or
        // serialized with tasks posted there.
        Thread reloadContactsThread = new Thread(new ReloadContactsTask(this));
        
        reloadContactsThread.setPriority(Thread.MIN_PRIORITY);
        reloadContactsThread.start();
        
    }
    
    public byte[] getContactPhoto(String number)
    {
        
        if (contactSource != null)
        {
            return contactSource.getContactPhoto(number);
        }
        else
        {
            return null;
        }
        
    }
    
    public List getContacts()
    {
        return contactSource != null ? contactSource.getRecentContacts() : null;
    }
    
    /**
     * Bound to the worker thread's looper in the constructor.
     */
    private Handler handler;
    
    public Uri getContactUri()
    {
        return contactProvider!=null ? contactProvider.getContentUri() : null;
    }
    
}
