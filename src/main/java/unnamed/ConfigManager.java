/*
 * Singleton entry point for configuration that forwards all three ConfigLoader calls to a
 * DefaultConfigLoader made when the instance is built. Because of this, setLoadInfo must still
 * come before loadConfigFile.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 *配置管理类，，该类为配置管理的入口
 */
public class ConfigManager implements ConfigLoader
{
    
    /**
     * The default loader.
     */
    private ConfigLoader configLoader = createDefaultLoader();
    
    private static ConfigManager instance = null;
    
    
    private ConfigManager()
    {
    }
    
    public static ConfigManager getInstance()
    {
        // The first call builds the instance and every later call returns the same one, so all
        // callers share one loader and its loaded files.
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }
    
    private ConfigLoader createDefaultLoader()
    {
        return new DefaultConfigLoader();
    }
    
    @Override
    public void loadConfigFile()
    {
        configLoader.loadConfigFile();
    }
    
    @Override
    public void setLoadInfo(Context ctx, int loadType)
    {
        configLoader.setLoadInfo(ctx, loadType);
    }
    
    @Override
    public Map getAllSubSystemProperties()
    {
        return configLoader.getAllSubSystemProperties();
    }
    
}
