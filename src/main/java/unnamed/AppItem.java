/*
 * Holds one installed application's name, package, class, version strings and icon, used as a list
 * entry. It can be serialized, except for the icon. Clone gives a shallow copy made by
 * Object.clone, so the copy and the original share the same Drawable. Version comparison lives in
 * AppItemVersionComparator, which reads versionCode.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 应用实体类
 * 
 * 
 */
public class AppItem implements ListItem, Serializable, Cloneable
{
	private String appName; // 应用名称
	private String packageName; // 应用包名
	private String className;// 应用类名
	/**
	 * Kept as a string but parsed as an int by AppItemVersionComparator, so it must hold digits or
	 * be null.
	 */
	private String versionCode;// 应用版本号
	private String versionName;// 应用版本名称
	/**
	 * Transient, so a deserialized item has a null icon until setIcon is called again.
	 */
	private transient Drawable icon;

	public AppItem()
	{
		super();
	}

	public AppItem(String appName, String packageName, String className)
	{
		this.appName = appName;
		this.packageName = packageName;
		this.className = className;
	}

	public String getVersionCode()
	{
		return versionCode;
	}

	public void setIcon(Drawable icon)
	{
		this.icon = icon;
	}

	public void setVersionCode(String versionCode)
	{
		this.versionCode = versionCode;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{

		}
		return o;
	}

	public String getClassName()
	{
		return className;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	@Override
	public String toString()
	{
		return "AppItem [mAppName=" + appName + ", mPackageName="
				+ packageName + ", mClassName=" + className + ", mVersionName="
				+ versionName + "]";
	}
}
