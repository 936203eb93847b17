package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Fills HeadsetManager's allowed packages with the launchers (home-screen apps): the headset
 * button starts a voice command while one of them, or ViaFly, is on top.
 */
public class PackageListLoader implements Runnable
{
	final HeadsetManager manager;

	public PackageListLoader(HeadsetManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = manager.context.getPackageManager();
		// Only home activities that also declare CATEGORY_DEFAULT match.
		List<ResolveInfo> homes = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : homes)
		{
			String pkg = info.activityInfo.packageName;
			// Checked first, so running the loader again adds no duplicates.
			if (!manager.allowedPackages.contains(pkg))
			{
				manager.allowedPackages.add(pkg);
			}
		}
		Logger.d("HeadsetManager------->", "allowed packages = " + manager.allowedPackages);
	}
}
