/*
 * Orders AppItems by versionCode parsed as an int. A null item or a null code counts as 0. A
 * non-numeric code makes parseInt throw NumberFormatException.
 */
package unnamed;

import java.util.Comparator;

public class AppItemVersionComparator implements Comparator
{
	/**
	 * 比较两个AppItem的版本号，缺少版本号按0处理
	 * 
	 * @return 如果版本相同，返回0；item1版本较大返回1，否则返回-1
	 */
	public int compareVersion(AppItem item1, AppItem item2)
	{
		int i1;
		int i2;

		if (item1 == null || item1.getVersionCode() == null)
		{
			i1 = 0;
		}
		else
		{
			i1 = Integer.parseInt(item1.getVersionCode());
		}
		if (item2 == null || item2.getVersionCode() == null)
		{
			i2 = 0;
		}
		else
		{
			i2 = Integer.parseInt(item2.getVersionCode());
		}

		if (i1 > i2)
		{
			// Example: "12" against a null code gives 12 > 0, so the result is 1.
			return 1;
		}
		else if (i1 == i2)
		{
			return 0;
		}
		return -1;
	}

	@Override
	public int compare(Object arg0, Object arg1)
	{
		// Casts without checking, so a non-AppItem argument throws ClassCastException.
		return this.compareVersion((AppItem) arg0, (AppItem) arg1);
	}

}
