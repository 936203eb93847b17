/*
 * Extends the network skin info entry with display state for a skin preview list: an icon, a list
 * index, a category string, and selected, pinned and enabled flags. The constructor fills the
 * inherited fields through their setters and sets its own fields directly. getVersionNumber turns
 * the inherited version string back into a float.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.business.operation.entity.NetworkSkinInfoItem;

/**
 * 皮肤预览项目
 */
public class SkinPreviewItem extends NetworkSkinInfoItem
{
    /**
     * 是否是"”正在使用“
     */
    private boolean selected;

    /**
     * 是否置顶
     */
    private boolean pinned = false;

    /**
     * 是否启用
     */
    private boolean enabled = true;

    /**
     * 图标
     */
    private Drawable icon;

    /**
     * 索引
     */
    private int index;

    /**
     * Holds the category given to the constructor; there is no setter, so it is fixed after
     * construction.
     */
    private String type;

    public SkinPreviewItem(Drawable icon, String path, String name, String detail, String fileName, int index,
            String category, String url, float version)
    {
        this.icon = icon;
        this.setImageUrl(path);
        this.setName(name);
        this.setDesc(detail);
        this.setFileName(fileName);
        this.index = index;
        this.type = category;
        this.setSkinUrl(url);
        // The float version is stored as its string form; 1.5f becomes "1.5", and 2f becomes
        // "2.0".
        this.setVersion(String.valueOf(version));

    }

    /**
     * Get the icon displayed
     *
     * @return the icon displayed
     */
    public Drawable getIcon()
    {
        return this.icon;
    }

    /**
     * Set the icon displayed
     *
     * @param icon the icon displayed
     */
    public void setIcon(final Drawable icon)
    {
        this.icon = icon;
    }

    /**
     * 设置是否是“正在使用”
     *
     * @param selected 是否是“正在使用”
     */
    public void setSelected(final boolean selected)
    {
        // selected starts false by Java default, unlike enabled, which starts true.
        this.selected = selected;
    }

    /**
     * 设置是否可用
     *
     * @param enabled
     */
    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return <code>true</code>如果已选项目；<code>false</code>如果非选项目
     */
    public boolean getSelected()
    {
        return this.selected;
    }

    /**
     * 获取项目索引
     */
    public int getIndex()
    {
        return this.index;
    }

    /**
     * 设置置顶状态
     *
     * @param ifPinned 状态值
     */
    public void setPinned(final boolean ifPinned)
    {
        // pinned starts false until this is called.
        this.pinned = ifPinned;
    }

    public String getType()
    {
        return type;
    }

    /**
     * 获取置顶状态
     *
     * @return 状态值
     */
    public boolean getPinned()
    {
        return this.pinned;
    }

    public float getVersionNumber()
    {
        String version = super.getVersion();
        // A null or empty version gives 0.0; any other text that is not a number makes
        // Float.valueOf throw NumberFormatException.
        if (version != null && version.length() > 0)
        {
            // Float.valueOf returns a boxed Float, which is unboxed to the float return value.
            return Float.valueOf(version);
        }
        else
        {
            return 0.0f;
        }
    }
}
