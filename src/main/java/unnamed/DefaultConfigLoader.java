/*
 * Default loader that reads subsystem.ini and defaultsettings.ini from the config directory into
 * two ThemeFile objects, each given its own SkinFileFinder. It uses the context and load type
 * saved by setLoadInfo. Only the subsystem file's properties are exposed through this interface.
 */
package unnamed;

import android.content.Context;

import com.iflytek.viafly.skin.ThemeFile;
import com.iflytek.viafly.skin.interfaces.IThemeFileFinder;

import java.util.Map;

/**
 *默认的配置加载器
 */
class DefaultConfigLoader implements ConfigLoader
{
    /**
     * Holds the two loaded ini files; both stay null until loadConfigFile runs.
     */
    private Context context;
    private int loadType;
    private ThemeFile subSystemFile;
    private ThemeFile defaultSettingsFile;
    
    private void loadSubSystemFile()
    {
        Logger.d("ConfigLoader", "--------------->>> loadSubSystemFile()");
        // A new ThemeFile on each call means a second load replaces the earlier file rather than
        // merging with it.
        subSystemFile = new ThemeFile();
        IThemeFileFinder finder = new SkinFileFinder();
        subSystemFile.setThemeFileFinder(finder);
        // loadType is handed on unchanged, and the SkinFileFinder installed above returns a stream
        // only for type 1.
        subSystemFile.loadFile(context, "config", null, "subsystem.ini", loadType);
    }
    
    private void loadDefaultSettingsFile()
    {
        Logger.d("ConfigLoader", "--------------->>> loadDefaultSettingsFile()");
        defaultSettingsFile = new ThemeFile();
        IThemeFileFinder loadDefaultSettingsFile = new SkinFileFinder();
        defaultSettingsFile.setThemeFileFinder(loadDefaultSettingsFile);
        defaultSettingsFile.loadFile(context, "config", null, "defaultsettings.ini", loadType);
    }
    
    /**
     * setLoadInfo must run first, or the loads use a null context.
     */
    @Override
    public void loadConfigFile()
    {
        Logger.d("ConfigLoader", "--------------->>> loadConfigFile()");
        loadSubSystemFile();
        loadDefaultSettingsFile();
    }
    
    @Override
    public void setLoadInfo(Context ctx, int loadType)
    {
        Logger.d("ConfigLoader", "--------------->>> setLoadInfo()");
        context = ctx;
        this.loadType = loadType;
    }
    
    @Override
    public Map getAllSubSystemProperties()
    {
        Logger.d("ConfigLoader", "--------------->>> getAllSubSystemProperties()");
        Map result = null;
        // Before any loadConfigFile call, this returns null rather than an empty map.
        if (subSystemFile != null) {
            result = subSystemFile.getAllProperties();
        }
        return result;
    }
}
