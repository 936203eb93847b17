/*
 * Builds and shows the settings list of skins. reloadSkins first fills assetsList with bundled
 * asset skins on the calling thread. SkinLoadThread then reads internal-storage and
 * external-storage skins into internalList and sdcardList and merges network entries. After that,
 * SkinMessageHandler appends both lists to assetsList, which is the list every row is drawn from.
 * Row buttons set selectedPosition and start applySkin, deleteSkin or installSkin on worker
 * threads, which report back through handler messages. Item index 1 marks assets, 0 internal, 2
 * external packages, 3 network items and -1 section titles.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.util.system.SDCardHelper;
import com.iflytek.viafly.skin.ThemeInfo;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XButton;
import com.iflytek.viafly.skin.util.ThemeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SkinListAdapter extends BaseAdapter {
    private static final String TAG = "ViaFly_SettingSkinAdapter";

    /**
     * Used for resources, assets, dialogs, broadcasts, the download database and file paths.
     */
    Context context;

    /**
     * Only one load runs at a time; reloadSkins starts a new one only when this thread is absent
     * or finished.
     */
    private SkinLoadThread loadThread;
    /**
     * Shared with UseSkinClickListener, which starts a new apply only when the previous one has
     * finished.
     */
    ApplySkinThread applyThread;
    /**
     * DrawableLoadListener finds image and spinner views in this list by their tags.
     */
    ListView listView;
    /**
     * Set by the click listeners just before a background task starts, and dismissed by
     * SkinMessageHandler when the result arrives.
     */
    ProgressDialog progressDialog;
    /**
     * One shared toast whose text is replaced for each message; it is created with the
     * switch-succeeded text.
     */
    Toast toast;

    /**
     * Holds every row the list shows: asset skins first, then the internal, external and network
     * rows appended later.
     */
    List assetsList;
    /**
     * Filled by SkinLoadThread and moved into assetsList by SkinMessageHandler; it is cleared only
     * when reloadSkins starts a new load.
     */
    List internalList;
    List sdcardList;
    /**
     * Accumulates every list passed to addNetworkSkins; reloadSkins does not clear it, so each
     * reload merges all of these items again.
     */
    List networkList;
    /**
     * Set by each row click listener before its task starts; the tasks and the apply-success
     * message read the item at this position.
     */
    int selectedPosition;
    private AsyncImageLoader imageLoader;

    /**
     * The no-argument Handler constructor ties messages to the looper of the thread that
     * constructs the adapter, where the list can be changed and redrawn.
     */
    Handler handler = new SkinMessageHandler(this);

    // /////////////////////////////////////////////////////////
    // 构造函数
    // /////////////////////////////////////////////////////////
    public SkinListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;

        // Vectors give synchronized add and clear, because both the load thread and the handler
        // thread use these lists.
        assetsList = new Vector();
        internalList = new Vector();
        sdcardList = new Vector();
        networkList = new ArrayList();
        toast = Toast
                .makeText(this.context,
                        R.string.skin_toast_switch_theme_succeed_text,
                        Toast.LENGTH_SHORT);
        imageLoader = new AsyncImageLoader();
    }

    // /////////////////////////////////////////////////////////
    // 在列表中按文件名查找皮肤(跳过标题项)
    // /////////////////////////////////////////////////////////
    private SkinPreviewItem findSkin(String fileName, List skinList) {
    	// Linear search that returns the first non-title item whose file name equals fileName, or
    	// null when none matches; title rows (index -1) never match.
    	SkinPreviewItem skin = null;
        for (int i = 0; i < skinList.size(); ++i) {
            if ((((SkinPreviewItem) skinList.get(i)).getIndex() != -1)
                    && ((SkinPreviewItem) skinList.get(i)).getFileName().equals(
                            fileName)) {
                skin = (SkinPreviewItem) skinList.get(i);
                break;
            }
        }
        return skin;
    }

    // /////////////////////////////////////////////////////////
    // 设置按钮定制的风格
    // /////////////////////////////////////////////////////////
    private void setButtonStyle(Button button, String buttonStyleName) {
        // Plain Buttons are left unchanged; only XButton accepts a named custom style.
        if (button instanceof XButton) {
            ((XButton) button).setCustomStyle(buttonStyleName, 0);
        }
    }

    // /////////////////////////////////////////////////////////
    // 查询该地址是否已有下载任务
    // /////////////////////////////////////////////////////////
    boolean isSkinRecorded(String url) {
        // Opens the download database for one query and closes it before the result is checked; a
        // null or empty result means no task exists for the URL.
        DownloadDatabase db = new DownloadDatabase(this.context);
        List tasks = db.queryTasksByUrl(url);
        db.close();
        if (tasks == null || tasks.size() <= 0) {
            return false;
        }
        return true;
    }

    // /////////////////////////////////////////////////////////
    // 如果是当前正在使用的皮肤(sharedPreferences中取出来的),应该把按钮置为灰色
    // /////////////////////////////////////////////////////////
    boolean isCurrentSkin(SkinPreviewItem skinPreview) {
        // Compares the first comma-separated field of the stored setting with "skin" + separator +
        // file name, so the stored index is ignored. For example, "skin/theme_green,1" matches any
        // item named theme_green.
        FlySetting setting = FlySetting.getInstance();
        String skinProperty = setting.getString("com.iflytek.viafly.skin");

        String[] tempSkinValue = ThemeUtils.splitString(skinProperty, ",");
        if (tempSkinValue.length > 0
                && tempSkinValue[0].equals("skin" + File.separator
                        + skinPreview.getFileName()))
            return true;
        return false;
    }

    // /////////////////////////////////////////////////////////
    // 获取指定路径下的文件列表
    // @type 文件类型,0=内部存储器,1=资源包,2=外部存储器
    // /////////////////////////////////////////////////////////
    private String[] listSkinFiles(int type) {
        // Returns null when the asset listing throws or the directory is missing; callers treat
        // null as no skins.
        String[] dirList = null;
        if (type == 1) { // assets
            try {
                dirList = context.getAssets().list("skin");
            } catch (IOException e) {
            }
        } else if (type == 0) { // 内部存储
            File dir = new File(context.getFilesDir().getAbsolutePath()
                    + File.separator + "skin");
            if (dir.exists()) {
                dirList = dir.list();
            }
        } else { // 外部存储
            File dir = new File(SDCardHelper.getExternalStorageDirectory()
                    + File.separator + "ViaFly" + File.separator + "skin");
            if (dir.exists()) {
                // External storage is listed for .ivs package files, while the other two sources
                // are listed as skin directories.
                dirList = dir.list(new IvsFileFilter(this));
            }
        }
        return dirList;
    }

    // /////////////////////////////////////////////////////////
    // 重新从Asset,Sdcard,Network中重新读取皮肤列表
    // /////////////////////////////////////////////////////////
    private synchronized void reloadSkins() {
        // Because this method is synchronized on the adapter, it waits while the load thread is
        // inside one of its synchronized load steps. Asset skins are reloaded and shown at once,
        // before the slower storage sources.
        assetsList.clear();
        loadAssetSkins();
        notifyDataSetChanged();

        // If a load is still running, no new thread starts, and the running load's results are
        // appended when it finishes.
        if ((loadThread == null) || (!loadThread.isAlive())) {
            internalList.clear();
            sdcardList.clear();
            loadThread = new SkinLoadThread(this);
            loadThread.start();
        }
    }
    
    /**
     * 从Assets中加载皮肤
     */
    private void loadAssetSkins() {
        // Only skins whose theme.ini initializes and whose version check returns 0 are listed.
        String[] dirList = listSkinFiles(1);
        if (dirList != null) {
            for (String dirName : dirList) {
                ThemeInfo themeInfo = new ThemeInfo(context, "skin"
                        + File.separator + dirName, "theme.ini", 1);
                if (themeInfo.isInitialize()
                        && (themeInfo.checkSkinVersion() == 0)) {
                    SkinPreviewItem skinPreviewItem = new SkinPreviewItem(
                            themeInfo.getSummaryInfo().getPreview(), null,
                            themeInfo.getSummaryInfo().getName(), themeInfo
                                    .getSummaryInfo().getDescription(), dirName,
                            1, null, null, themeInfo
                                    .getSummaryInfo().getVersion());
                    // Asset skins are marked selected, meaning installed; getView then disables
                    // their delete button.
                    skinPreviewItem.setSelected(true);
                    assetsList.add(skinPreviewItem);
                }
            }
        }
    }

    /**
     * 从内部存储中加载皮肤
     */
    final synchronized void loadInternalSkins() {
        // Applies the same initialization and version check as the asset skins.
        String[] dirList = listSkinFiles(0);
        if (dirList != null) {
            for (String dirName : dirList) {
                ThemeInfo themeInfo = new ThemeInfo(context, "skin"
                        + File.separator + dirName, "theme.ini", 0);
                if (themeInfo.isInitialize()
                        && (themeInfo.checkSkinVersion() == 0)) {
                    String themeFilePath = themeInfo.getThemeDir();
                    // getThemeDir carries a leading directory; cutting at the first separator
                    // turns "skin/theme_green" into "theme_green", the form used for asset file
                    // names.
                    if (themeFilePath.contains(File.separator)) {
                        // 去掉目录中的skin前缀
                        themeFilePath = themeFilePath.substring(themeFilePath
                                .indexOf(File.separator) + 1);
                    }
                    boolean isSkinExist = findSkin(themeFilePath, assetsList) != null;
                    // An internal copy with the same name as an asset skin is left out, so that
                    // skin appears only once.
                    if (!isSkinExist) {
                        SkinPreviewItem skinPreviewItem = new SkinPreviewItem(
                                themeInfo.getSummaryInfo().getPreview(), null,
                                themeInfo.getSummaryInfo().getName(), themeInfo
                                        .getSummaryInfo().getDescription(),
                                        dirName, 0, null, null,
                                themeInfo.getSummaryInfo().getVersion());
                        // Marked installed, so getView offers delete instead of install.
                        skinPreviewItem.setSelected(true);
                        internalList.add(skinPreviewItem);
                    }
                }
            }
        }
    }
    
    /**
     * 从sdcard中加载皮肤包
     */
    final synchronized void loadSdcardSkins() {
        String[] fileList = listSkinFiles(2);
        if (fileList != null) {
            for (String skinName : fileList) {
                String filename = SDCardHelper.getExternalStorageDirectory()
                        + File.separator + "ViaFly" + File.separator + "skin"
                        + File.separator + skinName;
                // A null result means the package could not be read.
                ThemeInfo themeInfo = ThemeUtils
                        .getThemeInfoFromSkinPackage(context, filename);
                if (themeInfo != null) {
                    if (themeInfo.checkSkinVersion() == 0) {
                        // The package counts as present if any list already has its theme
                        // directory, including a package added earlier in this same loop.
                        boolean isSkinExist = findSkin(themeInfo.getThemeDir(),
                                assetsList) != null;
                        if (!isSkinExist) {
                            isSkinExist = findSkin(themeInfo.getThemeDir(),
                                    internalList) != null;
                        }
                        if (!isSkinExist) {
                            isSkinExist = findSkin(themeInfo.getThemeDir(),
                                    sdcardList) != null;
                        }
                        // The package file name is passed as the item's type; installSkin later
                        // joins getType() onto the external skin directory to find the package.
                        SkinPreviewItem skinPreviewItem = new SkinPreviewItem(
                                themeInfo.getSummaryInfo().getPreview(), null,
                                themeInfo.getSummaryInfo().getName(), themeInfo
                                        .getSummaryInfo().getDescription(),
                                themeInfo.getThemeDir(),
                                2, skinName, null,
                                themeInfo.getSummaryInfo().getVersion());
                        if (!isSkinExist) {
                            // Left unselected, so getView shows the row as installable rather than
                            // installed.
                            skinPreviewItem.setSelected(false);
                            sdcardList.add(skinPreviewItem);
                        }
                    }
                } else {
                    // An unreadable package is removed from external storage, so it is not read
                    // again on the next load.
                    File file = new File(filename);
                    file.delete();
                }
            }
        }
    }

    /**
     * 把从网络拉下来的数据merge到sdcardList中
     */
    final synchronized void mergeNetworkSkins() {
    	// Runs on the load thread and from addNetworkSkins. A single title row is added just
    	// before the first network item, so nothing at all is added when networkList is empty.
    	// Each network item is looked up by file name in the asset, internal and external lists,
    	// in that order.
    	if (networkList != null) {
    		boolean title_tag = false;
    		for (int i = 0; i < networkList.size(); ++i) {
    			SkinPreviewItem netThemeInfo = (SkinPreviewItem) networkList
    			.get(i);
    			// Network items start unselected, so getView shows them with install rather than
    			// delete.
    			netThemeInfo.setSelected(false);
    			netThemeInfo.setEnabled(false);
    			boolean isSkinExist = false;
    			SkinPreviewItem existSkin = findSkin(netThemeInfo.getFileName(), assetsList);
    			isSkinExist = existSkin != null;
    			if (!isSkinExist) {
    				existSkin = findSkin(netThemeInfo.getFileName(), internalList);
    				isSkinExist = existSkin != null;
    			}
    			if (!isSkinExist) {
    				existSkin = findSkin(netThemeInfo.getFileName(), sdcardList);
    				isSkinExist = existSkin != null;
    			}

    			if (!title_tag) {
    				sdcardList.add(new SkinPreviewItem(null,
    						null, context.getResources().getString(
    								R.string.setting_skin_network_list_title),
    								null, null, -1, null, null, 0.0F));
    				title_tag = true;
    			}
    			// An item is added when no local copy exists. It is also added, pinned, when it is
    			// a network item whose version number beats the local copy: local 1.0 against
    			// network 1.1 gives an update row, while equal versions add nothing.
    			if (!isSkinExist) {
    				sdcardList.add(netThemeInfo);
    			} else if (netThemeInfo.getIndex() == 3
    					&& netThemeInfo.getVersionNumber() > existSkin
    							.getVersionNumber()) {
    				netThemeInfo.setPinned(true);
    				sdcardList.add(netThemeInfo); // 新版本皮肤可更新下载
    			}
    		}
    	}        
    }

    // /////////////////////////////////////////////////////////
    // 使用皮肤
    // /////////////////////////////////////////////////////////
    final void applySkin() {

        // Runs on ApplySkinThread. The theme path is "skin" + separator + file name, with the
        // item's index as the source type; SkinMessageHandler saves the setting only after
        // success.
        if (ThemeManager.getInstance().setThemePath(
                                "skin"
                                        + File.separator
                                        + ((SkinPreviewItem) assetsList.get(selectedPosition))
                                                .getFileName(),
                                ((SkinPreviewItem) assetsList
                                        .get(selectedPosition)).getIndex(),
                                context)) {
            handler.sendEmptyMessage(SkinMessageHandler.MSG_APPLY_SKIN_OK);
        } else {
            handler.sendEmptyMessage(SkinMessageHandler.MSG_APPLY_SKIN_FAILED);
        }
    }

    // /////////////////////////////////////////////////////////
    // 删除皮肤
    // /////////////////////////////////////////////////////////
    final void deleteSkin() {
        // Runs on a delete task thread; the item is unmarked before the file is removed, whatever
        // the outcome.
        SkinPreviewItem skinPreviewItem = (SkinPreviewItem) assetsList
                .get(selectedPosition);
        skinPreviewItem.setSelected(false);

        Logger.d(TAG, "deleteSkin " + skinPreviewItem.getFileName());

        // 如果是当前状态下正在使用的皮肤,应该设置为默认皮肤
        if (isCurrentSkin(skinPreviewItem)) {
            // When the skin in use is deleted, the bundled asset theme_green is applied, saved as
            // "skin/theme_green,1" and broadcast first, so the saved setting no longer names the
            // removed skin.
            String defaultSkinName = "skin" + File.separator + "theme_green";
            ThemeManager.getInstance().setThemePath(defaultSkinName, 1,
                    context);
            FlySetting setting = FlySetting.getInstance();
            setting.putString("com.iflytek.viafly.skin", defaultSkinName + "," + 1);
            Logger.d(TAG, "deleteSkin set to default first.");
            context.sendBroadcast(new Intent("theme_has_changed"));
        }

        // Only the internal-storage copy is deleted; asset skins have their delete button disabled
        // in getView.
        File file = new File(context.getFilesDir().getAbsolutePath()
                + File.separator + "skin" + File.separator
                + ((SkinPreviewItem) assetsList.get(selectedPosition))
                        .getFileName());

        Logger.d(TAG, "deleteSkin name:" + skinPreviewItem.getFileName()
                + " file:" + file);

        // The handler dismisses the progress dialog for either result and reloads the list on
        // success.
        if (ThemeUtils.deleteFile(file)) {
            handler.sendEmptyMessage(SkinMessageHandler.MSG_DELETE_SKIN_SUCCESS);
        } else {
            handler.sendEmptyMessage(SkinMessageHandler.MSG_DELETE_SKIN_FAILED);
        }
    }

    // /////////////////////////////////////////////////////////
    // 安装皮肤
    // /////////////////////////////////////////////////////////
    final void installSkin() {
        // The package path is the external skin directory plus the item's type, which
        // loadSdcardSkins set to the .ivs file name; installSkinNewVersion returning 0 means
        // success.
        String skinFilePath = SDCardHelper.getExternalStorageDirectory()
                + File.separator + "ViaFly" + File.separator + "skin"
                + File.separator
                + ((SkinPreviewItem) assetsList.get(selectedPosition)).getType();
        if (ThemeUtils.installSkinNewVersion(context, skinFilePath) == 0) {
            handler.sendEmptyMessage(SkinMessageHandler.MSG_INSTALL_SKIN_SUCCESS);
        } else {
            handler.sendEmptyMessage(SkinMessageHandler.MSG_INSTALL_SKIN_FAILED);
        }

    }

    /**
     * Called by the handler after install or delete and by ThemeChangeReceiver when an install
     * completes.
     */
    public void refresh() {
        this.reloadSkins();
    }

    public boolean addNetworkSkins(List networkThemeList) {
        // Returns false when the argument is null or when the last row of sdcardList after the
        // merge is a title. For example, [..., title] gives false and [..., title, network item]
        // gives true.
        boolean status = true;
        if (networkThemeList != null) {
            // Items are kept in networkList, so later reloads merge them again.
            this.networkList.addAll(networkThemeList);
            this.mergeNetworkSkins();

            // newList keeps the sdcardList rows whose file name is not yet in assetsList, plus
            // newer network versions, which are pinned.
            List newList = new ArrayList();
            for (int i = 0; i < sdcardList.size(); ++i) {
                SkinPreviewItem sdcardit = null;
                if (((SkinPreviewItem) sdcardList.get(i)).getFileName() != null) {
                    sdcardit = findSkin(
                            ((SkinPreviewItem) sdcardList.get(i)).getFileName(),
                            assetsList);
                    boolean isSkinExist = sdcardit != null;
                    if (!isSkinExist) {
                        newList.add(sdcardList.get(i));
                    }// else if版本更新的情况下的皮肤，加入list；
                    else if (((SkinPreviewItem) sdcardList.get(i)).getIndex() == 3
                            && ((SkinPreviewItem) sdcardList.get(i))
                                    .getVersionNumber() > sdcardit
                                    .getVersionNumber()) {
                        ((SkinPreviewItem) sdcardList.get(i)).setPinned(true);
                        newList.add(sdcardList.get(i));
                    }
                }else if(((SkinPreviewItem) sdcardList.get(i)).getIndex() == -1)
                {
                	// A row with no file name is kept only if it is a title whose display name is
                	// not yet in assetsList, which keeps a second title out on later calls.
                	boolean isSkinExist = false;
                	for (Object item : assetsList) {
                		if (((SkinPreviewItem) sdcardList.get(i)).getName()
                		.equals(((SkinPreviewItem) item).getName())) {
                			isSkinExist = true;
                		}
                	}
                	if (!isSkinExist) {
                		newList.add(sdcardList.get(i));
                	}
                }
            }
            // An empty sdcardList counts as nothing new; mergeNetworkSkins adds at least a title
            // when networkList is not empty.
            SkinPreviewItem item = sdcardList.isEmpty() ? null : (SkinPreviewItem) sdcardList
                    .get(sdcardList.size() - 1);
            if (item == null || item.getIndex() == -1) {
                status = false;
            }
            // The new rows are appended after whatever is already shown, and the list is redrawn
            // at once.
            this.assetsList.addAll(newList);

            notifyDataSetChanged();
        } else {
            status = false;
        }
        return status;
    }

    // /////////////////////////////////////////////////////////
    // BaseAdapter接口的实现
    // /////////////////////////////////////////////////////////
    public int getCount() {
        // Counts every row, including titles.
        return assetsList.size();
    }

    public Object getItem(int position) {
        return assetsList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or reloaded.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View layout;
        SkinViewHolder viewHolder;
        final SkinPreviewItem skinPreviewItem = (SkinPreviewItem) assetsList
                .get(position);
        // Inflates a new row and caches its child views in a SkinViewHolder tag; a recycled row
        // reuses its holder.
        if (convertView == null) {
            layout = (LinearLayout) LayoutInflater.from(this.context).inflate(
                    R.layout.setting_skin_layout_item, null);
            viewHolder = new SkinViewHolder(this);
            viewHolder.imageView = ((ImageView) layout
                    .findViewById(R.id.setting_skin_image));
            viewHolder.labelView = ((TextView) layout
                    .findViewById(R.id.setting_skin_label));
            viewHolder.descriptionView = ((TextView) layout
                    .findViewById(R.id.setting_skin_label_description));
            viewHolder.useButton = ((Button) layout
                    .findViewById(R.id.skin_use));
            viewHolder.installButton = ((Button) layout
                    .findViewById(R.id.skin_install));
            viewHolder.progressBar = ((ProgressBar) layout
                    .findViewById(R.id.setting_skin_waiting));
            layout.setTag(viewHolder);
        } else {
            layout = convertView;
            viewHolder = (SkinViewHolder) convertView.getTag();
        }
        // Every visibility and tag is reset first, because a recycled row may still carry another
        // item's state, including a tag DrawableLoadListener would match.
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.progressBar.setTag(null);
        viewHolder.imageView.setVisibility(View.VISIBLE);
        viewHolder.imageView.setTag(null);
        viewHolder.useButton.setVisibility(View.VISIBLE);
        viewHolder.installButton.setVisibility(View.VISIBLE);
        viewHolder.descriptionView.setVisibility(View.VISIBLE);
        
        // Title rows show only the label.
        if (skinPreviewItem.getIndex() == -1) {
        	viewHolder.descriptionView.setVisibility(View.GONE);
        	viewHolder.imageView.setVisibility(View.GONE);
        	viewHolder.useButton.setVisibility(View.GONE);
        	viewHolder.installButton.setVisibility(View.GONE);
        	viewHolder.progressBar.setVisibility(View.GONE);
        }else{
        	Drawable image = skinPreviewItem.getIcon();
        	if (image != null) {
        		viewHolder.imageView.setImageDrawable(image);
        	} else {
        		// With no cached icon, the image view is tagged with the URL and the spinner with
        		// URL + "progressBar" + position, for example "<url>progressBar4" for row 4;
        		// DrawableLoadListener uses these tags to find both views.
        		String imageUrl = skinPreviewItem.getImageUrl();
        		//避免复制的view显示成临时的imageview
        		String key = imageUrl + "progressBar" + position;
        		viewHolder.imageView.setTag(imageUrl);
        		viewHolder.imageView.setVisibility(View.GONE);
        		viewHolder.progressBar.setTag(key);
        		viewHolder.progressBar.setVisibility(View.VISIBLE);
        		imageLoader.loadDrawable(key, imageUrl, position,
        				new DrawableLoadListener(this));
        	}

        	// The use button is settled in this order: a pinned network update hides it; the skin
        	// in use shows "used" and is disabled; an uninstalled item is disabled; anything else
        	// is enabled and applies this row.
        	if ((skinPreviewItem.getPinned() == true)
        			&& (skinPreviewItem.getIndex() == 3)) {
        		viewHolder.useButton.setVisibility(View.GONE);
        	}
        	// 当前正在使用的皮肤,按钮置灰
        	else if (isCurrentSkin(skinPreviewItem)) {
        		viewHolder.useButton
        		.setText(R.string.skin_used_button_text);
        		viewHolder.useButton.setEnabled(false);
        	} else if (((SkinPreviewItem) assetsList.get(position))
        			.getSelected() == false) {
        		viewHolder.useButton.setText(R.string.skin_use_button_text);
        		viewHolder.useButton.setEnabled(false);
        	} else {
        		viewHolder.useButton.setText(R.string.skin_use_button_text);
        		viewHolder.useButton.setEnabled(true);
        		viewHolder.useButton
        		.setOnClickListener(new UseSkinClickListener(this,
        				position));
        	}

        	// Installed items offer delete, except asset skins (index 1), whose button stays
        	// disabled. Uninstalled items offer install, or update for a pinned network item.
        	if (((SkinPreviewItem) assetsList.get(position)).getSelected() == true) {
        		viewHolder.installButton
        		.setText(R.string.skin_installed_button_text);
        		if (((SkinPreviewItem) assetsList.get(position)).getIndex() == 1) {
        			viewHolder.installButton.setEnabled(false);
        		} else {
        			viewHolder.installButton.setEnabled(true);
        			viewHolder.installButton
        			.setOnClickListener(new DeleteSkinClickListener(this,
        					position));
        		}
        	} else {
        		// 可更新的网络皮肤显示更新按钮
        		if ((skinPreviewItem.getPinned() == true)
        				&& (skinPreviewItem.getIndex() == 3)) {
        			viewHolder.installButton
        			.setText(R.string.setting_skin_network_update);
        		} else {
        			viewHolder.installButton
        			.setText(R.string.skin_install_button_text);
        		}
        		viewHolder.installButton.setEnabled(true);
        		viewHolder.installButton
        		.setOnClickListener(new InstallSkinClickListener(this,
        				position));
        	}
        	viewHolder.descriptionView.setText(skinPreviewItem.getDesc());
        }
        viewHolder.labelView.setText(skinPreviewItem.getName());

        // The button style follows the enabled state decided above.
        if (viewHolder.useButton.isEnabled()) {
            setButtonStyle(viewHolder.useButton, "style_skin_button");
        } else {
            setButtonStyle(viewHolder.useButton, "style_skin_button_disabled");
        }

        if (viewHolder.installButton.isEnabled()) {
            setButtonStyle(viewHolder.installButton, "style_skin_button");
        } else {
            setButtonStyle(viewHolder.installButton, "style_skin_button_disabled");
        }

        return layout;
    }

}
