/*
 * Keeps a process-wide static map from contact name to a StringPair holding name and number, with
 * static lookup by name and removal by name.
 */
package unnamed;

import java.util.HashMap;

public class ContactInfoCache
{
    
    /**
     * Raw map. Values are cast to StringPair on read, so any other value type stored here would
     * fail at the cast.
     */
    private static HashMap contactInfoMap = new HashMap();
    

    public static StringPair getContactInfo(String name)
    {
        
        StringPair retInfo = null;
        
        // An empty map is logged and gives null, the same result a caller sees for an unknown
        // name.
        if (contactInfoMap == null || contactInfoMap.size() == 0)
        {
            
            Logger.d("ViaFly_ContactCompareManager", "contact info hash map is null or size is 0");
            
            return null;
            
        }
        
        if (contactInfoMap.containsKey(name))
        {
            
            retInfo = (StringPair) contactInfoMap.get(name);
            
        }
        
        return retInfo;
        
    }
    

    public static void addContactInfo(String strName, String strNumber)
    {
        
        // A null name or number is logged and nothing else happens.
        if (strName == null || strNumber == null)
        {
            
            Logger.d("ViaFly_ContactCompareManager", "name or number is null");
            
            return;
            
        }
        
        // The pair uses the name as key and the number as value, mirroring the map's own key.
        StringPair strPairValue = new StringPair();
        strPairValue.key = strName;
        strPairValue.value = strNumber;
        
        // 已有且号码不同的记录保持不变
        if (contactInfoMap != null && contactInfoMap.containsKey(strPairValue.key)
                && ((StringPair)contactInfoMap.get(strPairValue.key)).value != null
                && !((StringPair)contactInfoMap.get(strPairValue.key)).value.equals(strNumber))
        {
        }
        
    }
    

    public static void removeContactInfo(String strName)
    {
        
        // Removing from an empty map is logged and skipped. Removing an absent name is silently a
        // no-op.
        if (contactInfoMap == null || contactInfoMap.size() == 0)
        {
            
            Logger.d("ViaFly_ContactCompareManager", "contact info hash map is null or size is 0");
            
            return;
            
        }
        
        if (contactInfoMap.containsKey(strName))
        {
            
            contactInfoMap.remove(strName);
            
        }
        
    }
    
}
