/*
 * Keeps one process-wide list of launchable apps, which start and refresh fill on a background
 * thread and whose names go to ViaFlyApp as a word list. search and findApp read the list under
 * its own lock, so a reload swaps its contents in one step. search returns ranked copies, and
 * launchApp and edit start screens from the application context.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.iflytek.android.viafly.news.ViaFlyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本机应用列表：启动时在后台读取可启动的应用（桌面图标），安装或卸载后刷新；按名字查找并打开应用。
 * 查找结果是列表中应用的副本，版本号字段记录匹配程度：0 名字相同，1 名字含所说的词，2 所说的话含名字；
 * 结果按此排序，只有一个且为 0 时调用方直接打开。
 */
public class AppManager
{
	private static AppManager instance;

	/**
	 * Guarded by its own monitor: loadApps replaces its contents and search and findApp read them.
	 */
	private final ArrayList<AppItem> apps = new ArrayList<AppItem>();

	public static synchronized AppManager getInstance()
	{
		if (instance == null)
		{
			instance = new AppManager();
		}
		return instance;
	}

	private Context context()
	{
		return ViaFlyApp.getInstance();
	}

	/** 后台读取应用列表 */
	public void start()
	{
		// Each call starts a new thread named AppManager, and nothing stops a second thread while
		// the first is running.
		new Thread(new JobRunner(this), "AppManager").start();
	}

	/** 应用安装、卸载后重新读取 */
	public void refresh()
	{
		start();
	}

	/** 读取所有可从桌面启动的应用；应用名字也是本地识别“打开某应用”的词表。一次只读并上传一份，后读的留下 */
	synchronized void runJob()
	{
		ViaFlyApp.getInstance().setAppNames(loadApps());
	}

	private String[] loadApps()
	{
		PackageManager pm = context().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
		ArrayList<AppItem> loaded = new ArrayList<AppItem>();
		// Filled in step with loaded, so names[i] is always the name of loaded item i.
		String[] names = new String[infos.size()];
		for (ResolveInfo info : infos)
		{
			CharSequence label = info.loadLabel(pm);
			// When the label is null, the activity class name is used instead.
			AppItem item = new AppItem(label == null ? info.activityInfo.name : label.toString(),
					info.activityInfo.packageName, info.activityInfo.name);
			item.setIcon(info.loadIcon(pm));
			names[loaded.size()] = item.getAppName();
			loaded.add(item);
		}
		// The list is built outside the lock, so the lock is held only for the clear-and-add swap.
		synchronized (apps)
		{
			apps.clear();
			apps.addAll(loaded);
		}
		Logger.d("AppManager", "apps loaded: " + loaded.size());
		return names;
	}

	private static String normalize(String name)
	{
		// Removes all whitespace and lower-cases the text, so "City Map" becomes "citymap"; null
		// becomes the empty string.
		return name == null ? "" : name.replaceAll("\\s", "").toLowerCase();
	}

	/**
	 * 按名字查找应用
	 * @return 匹配的应用（副本），最匹配的在前；没有时为空列表
	 */
	public ArrayList<AppItem> search(String name)
	{
		ArrayList<AppItem> result = new ArrayList<AppItem>();
		String key = normalize(name);
		// A blank or null query matches nothing, so an empty key can never hit every app through
		// contains.
		if (key.length() == 0)
		{
			return result;
		}
		synchronized (apps)
		{
			for (AppItem app : apps)
			{
				String label = normalize(app.getAppName());
				int rank;
				// For the key "map", the label "map" ranks 0 and "citymap" ranks 1; for the key
				// "openmap", the label "map" ranks 2.
				if (label.equals(key))
				{
					rank = 0;
				}
				else if (label.contains(key))
				{
					rank = 1;
				}
				else if (label.length() > 0 && key.contains(label))
				{
					// The length check keeps an app whose name is empty after normalizing from
					// matching every query, because any string contains "".
					rank = 2;
				}
				else
				{
					continue;
				}
				AppItem copy = new AppItem(app.getAppName(), app.getPackageName(), app.getClassName());
				copy.setIcon(app.getIcon());
				copy.setVersionCode(String.valueOf(rank));
				result.add(copy);
			}
		}
		Collections.sort(result, new AppItemVersionComparator());
		return result;
	}

	/**
	 * 按包名（找不到时按名字）取已安装的应用
	 * @return 列表中的应用，没有时为 null
	 */
	public AppItem findApp(String name, String packageName)
	{
		synchronized (apps)
		{
			for (AppItem app : apps)
			{
				// The package name is tried over the whole list before any name comparison, so a
				// package match wins even if an earlier app has the same name.
				if (packageName != null && packageName.equals(app.getPackageName()))
				{
					return app;
				}
			}
			for (AppItem app : apps)
			{
				if (name != null && name.equals(app.getAppName()))
				{
					return app;
				}
			}
		}
		return null;
	}

	/** 打开应用 */
	public void launchApp(AppItem app)
	{
		if (app == null)
		{
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(app.getPackageName(), app.getClassName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		try
		{
			context().startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Logger.e("AppManager", "launch failed: " + app);
		}
	}

	/** 打开应用的系统详情页（管理、卸载） */
	public void edit(AppItem app)
	{
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", app.getPackageName(), null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context().startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Logger.e("AppManager", "no details screen for " + app.getPackageName());
		}
	}
}
