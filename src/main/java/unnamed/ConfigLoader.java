package unnamed;

import android.content.Context;

import java.util.Map;

/**
 *配置加载器
 */
interface ConfigLoader
{
    /**
     * Loads the config files. 
     */
    public void loadConfigFile();
    
    /**
     * Stores the context and load type used by later loads; call before loadConfigFile.
     */
    public void setLoadInfo(Context ctx, int loadType);
    
    /**
     * Gets all properties of SubSystem config file.
     * @return the Map contains the properties key-value pairs.
     */
    public Map getAllSubSystemProperties();

}
