/*
 * Looks up the city a phone number belongs to in a read-only SQLite location database. init builds
 * the single instance, and its constructor starts a DatabaseUnzipTask thread that unpacks the
 * database from assets and sets databaseReady from the result. getCityByNumber turns the number
 * into a prefix or area code, picks one of two queries, and opens and closes the database around
 * each lookup. The context is static because the unzip task reads it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.android.viafly.news.R;

/**
 * 联系人归属地管理器
 */
public class ContactAreaManager
{

    /**
     * Fixed app data directory; the database file, the zip copy and the unzip target all sit under
     * it.
     */
    static final String DATA_PREFIX = "/data/data/com.iflytek.android.viafly.news";
    
    // 联系人归属地数据库路径
    static final String CONTACT_LOCATION_DATABASE_PATH = DATA_PREFIX + "/databases/location.db";
    
    // 联系人归属地zip文件路径
    static final String CONTACT_LOCATION_ZIP = DATA_PREFIX + "/contact_location.zip";
    
    // 联系人归属地压缩包名
    static final String CONTACT_LOCATION_ZIP_NAME = "contact_location.zip";
    
    static final String TAG = "Via_ContactAttributeAreaManager";
    
    /**
     * Set only by init, so getInstance returns null until init has run.
     */
    private static ContactAreaManager instance = null;
    
    private SQLiteDatabase database;
    
    // 数据库是否可用
    static boolean databaseReady = false;
    
    /**
     * Only the unzip task ever sets this. If the database file already existed when the task ran,
     * the task skips unzipping and the flag stays false.
     */
    public static boolean isDatabaseReady()
    {
        
        return databaseReady;
        
    }
    
    /**
     * 应用上下文
     */
    static Context context;
    
    /**
     * 联系人归属信息管理器构造方法
     * 
     * @param context 应用上下文
     */
    private ContactAreaManager(Context context)
    {
        
        // Stored before the unzip thread starts, because that thread reads
        // ContactAreaManager.context to copy the asset.
        this.context = context;
        startUnzipThread();
        
    }
    
    /**
     * 初始化归属地管理器
     * 
     * @param context 应用上下文
     */
    public static void init(Context context)
    {
        
        // Only the first call builds an instance; later calls, and their contexts, are ignored.
        if (instance == null)
        {
            instance = new ContactAreaManager(context);
        }
        
    }
    
    /**
     * 获得联系人归属地管理器实例
     * 
     * @return 联系人归属地管理器实例
     */
    public static ContactAreaManager getInstance()
    {
        
        return instance;
        
    }
    
    /**
     * 新建线程，解压数据库文件
     */
    private void startUnzipThread()
    {
        
        Thread unzipThread = new Thread(new DatabaseUnzipTask(this));
        
        unzipThread.setPriority(Thread.NORM_PRIORITY);
        // Returns at once; until the thread finishes, lookups may find no database file.
        unzipThread.start();
        
    }
    
    /**
     * 打开联系人归属地数据库
     * 
     * @return 数据库对象
     */
    private SQLiteDatabase openDatabase()
    {
        
        try
        {
            // Reuses a handle that is already open; closeDatabase resets it to null so the next
            // lookup reopens the file.
            if (database == null)
            {
                
                // Throws if the file is missing or unreadable; the exception is printed and
                // database stays null.
                database = SQLiteDatabase.openDatabase(CONTACT_LOCATION_DATABASE_PATH,
                        null,
                        SQLiteDatabase.OPEN_READONLY);
                
            }
        }
        catch (Exception e)
        {
            
            e.printStackTrace();
            
        }
        
        return database;
        
    }
    
    /**
     * 关闭数据库
     */
    private void closeDatabase()
    {
        
        try
        {
            if (database != null)
            {
                
                database.close();
                // Cleared so openDatabase does not reuse a closed handle.
                database = null;
                
            }
        }
        catch (Exception e)
        {
            
            e.printStackTrace();
            
        }
        
    }
    
    /**
     * 根据联系人电话号码获得城市名称
     * 
     * @param number 电话号码
     * @return 城市名字符串
     */
    public String getCityByNumber(String number)
    {
        
        String cityName = null;
        
        if (number != null)
        {
            
            // The return value is ignored and the field is used directly. If opening failed, the
            // rawQuery call below throws on null, the catch swallows it, and the method returns
            // null.
            openDatabase();
            
            Cursor cursor = null;
            
            try
            {
                // 第一步：预处理，判断是否是国际电话，截取号码N位
                if (number.length() > 2 && number.startsWith("00"))
                {
                    
                    // 是国际电话
                    cityName = context.getString(R.string.voice_interaction_location_international);
                    // Numbers such as "0044..." (longer than two characters, starting "00") skip
                    // the database and get the localized international label. The finally block
                    // still runs and closes the database.
                    return cityName;
                    
                }
                else
                {
                    
                    String queryNumber = null;
                    String sql = null;
                    if (StringUtils.isMobileNumber(number))
                    {
                        // 10开头的号段从第五位截断
                        if (number.startsWith("10") && number.length() > 5)
                        {
                            
                            // Example: "1064712345678" is queried as "10647".
                            queryNumber = number.substring(0, 5);
                            
                        }
                        // 其他手机号从第7位截断
                        else if (number.length() > 7)
                        {
                            
                            // Example: "13912345678" is queried as "1391234". Mobile numbers of
                            // seven or fewer digits are queried whole.
                            queryNumber = number.substring(0, 7);
                            
                        }
                        else
                        {
                            
                            queryNumber = number;
                            
                        }
                        
                        // 根据截断号码查询归属地
                        sql = "select city_zone.city from city_zone where city_zone.uuid=(select location.city from location where location.uuid=?)";
                        
                    }
                    else
                    {
                        // 区号的情况，去除第一位0，再取区号
                        if (number.startsWith("0"))
                        {
                            
                            // 01/02开头只取前两位区号，其他取三位。
                            if (number.startsWith("01") || number.startsWith("02"))
                            {
                                
                                // Example: "01012345678" gives "10", and "02112345678" gives "21".
                                queryNumber = number.substring(1, 3);
                                
                            }
                            else
                            {
                                
                                // Example: "05712345678" gives "571". A number shorter than four
                                // characters, such as "05", makes substring throw; the catch
                                // swallows it and the result is null.
                                queryNumber = number.substring(1, 4);
                                
                            }
                            
                        }
                        else
                        {
                            
                            // 不是0开头全部取，比如：112
                            queryNumber = number;
                            
                        }
                        
                        sql = "select city from city_zone where zone=?";
                        
                    }
                    // The number is bound as a parameter rather than concatenated into the SQL.
                    cursor = database.rawQuery(sql, new String[] {queryNumber});
                    
                }
                
                // 判断查询到的光标是否有效
                if (cursor == null)
                {
                    
                    Logger.d(TAG, "query location cursor is null");
                    
                }
                else if (cursor.getCount() == 0)
                {
                    
                    Logger.d(TAG, "query location cursor size is 0");
                    
                }
                else
                {
                    
                    if (cursor.moveToFirst())
                    {
                        
                        // Both queries produce a column named city, so one column lookup serves
                        // either branch.
                        int cityColumnIndex = cursor.getColumnIndex("city");
                        
                        // 根据归属地数据库类型获取城市名
                        cityName = cursor.getString(cityColumnIndex);
                        
                    }
                    
                }
                
            }
            catch (Exception exception)
            {
                
                exception.printStackTrace();
                
            }
            finally
            {
                
                if (cursor != null)
                    
                {
                    
                    cursor.close();
                    
                }
                
                // Runs on every path, including the early return, so the database never stays open
                // between lookups.
                closeDatabase();
                
            }
            
            // Keeps the last space-separated token. For example, "Province City" becomes "City".
            if (null != cityName && cityName.contains(" "))
            {
                
                String[] cityNameList = cityName.split(" ");
                cityName = cityNameList[cityNameList.length - 1];
                
            }
            
        }
        
        return cityName;
        
    }
    
}
