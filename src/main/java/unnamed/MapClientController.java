/*
 * Opens an installed map app for a locate request. openMaps builds the candidate list with
 * queryMaps, then does one of three things: it opens the only candidate directly, reopens the
 * choice remembered in FlySetting, or starts MapSelectDialog so the user can pick one through
 * openMapItem. Every launch goes through launchMap, which aims a VIEW intent at the app's class
 * with a URI from buildMapUrl. The singleton keeps the list, filter result and tip flag between
 * calls, so openMaps must run before openMapItem.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.ui.model.activity.MapSelectDialog;

import java.util.ArrayList;

public class MapClientController {

    private static MapClientController instance;

    /**
     * Replaced on every getInstance call, so launches, queries and the dialog use the most recent
     * caller's context; reset clears it.
     */
    private static Context appContext;

    /**
     * Filled by openMaps; ids given to openMapItem are indexes into this list, in the order
     * queryMaps built it.
     */
    private ArrayList mapList;

    private boolean tipEnabled;

    private BrowserFilterResult filterResult;

    private InteractionController tipHelper;

    private MapClientController(Context context) {
        if (tipHelper == null) {
            tipHelper = new InteractionController(context, null);
        }
    }

    public static MapClientController getInstance(Context context) {
        if (instance == null) {
            instance = new MapClientController(context);
        }

        appContext = context;
        return instance;
    }

    private String buildMapUrl(BrowserFilterResult filter, AppItem appItem) {
        String url = null;
        // For the app with the first name literal, the URI is a geo URI whose query is the
        // filter's note, or the fixed location text when there is no note; e.g. note "X" gives
        // "geo:0,0,X".
        if ("百度地图".equals(appItem.getAppName())) {
            url = filter == null ? null : filter.getNote();
            if (url == null) {
                url = "我的位置";
            }
            url = "geo:0,0," + url;
        }
        else if ("谷歌地图".equals(appItem.getAppName())) {
            url = filter.getSearchUrl();

        }
        return url;
    }

    private boolean launchMap(Context context, AppItem mapItem) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            // Targeting an exact package and class means only that app can take the intent; if it
            // cannot start, startActivity throws and the catch below returns false.
            intent.setClassName(mapItem.getPackageName(), mapItem.getClassName());
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            // get the uri data
            String url = buildMapUrl(filterResult, mapItem);
            Logger.d("MapClientController", "------------->>>url:" + url);

            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            result = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            // Clearing the remembered index makes the next multi-app openMaps show the selection
            // dialog instead of reopening the app that just failed.
            FlySetting.getInstance().putInt(
                    "com.iflytek.viafly.MAP_SELECTE_APPITEM", -1);
        }
        return result;
    }

    public void reset() {
        mapList = null;
        appContext = null;
        tipEnabled = false;
        filterResult = null;
        tipHelper = null;
    }

    /**
     * Open the chosen map app
     * 
     * @return whether the map app was launched
     */
    public boolean openMapItem(int mapItemId, boolean recordSelected) {
        // filterResult may be null here if openMaps was never called, but tipEnabled is false in
        // that case.
        if (tipHelper != null && tipEnabled && filterResult != null) {
            SpeechToast.peekInstance().speak(filterResult.getTip());
        }

        boolean result = false;
        if (mapList != null && mapList.size() > 0) {
            AppItem chData = (AppItem) mapList.get(mapItemId);
            result = launchMap(appContext, chData);
            // Only a successful launch is remembered, and only when the caller asks, so the
            // automatic opens in openMaps never overwrite the stored choice.
            if (result && recordSelected) {
                FlySetting.getInstance().putInt(
                        "com.iflytek.viafly.MAP_SELECTE_APPITEM", mapItemId);
            }
        }

        return result;
    }

    public boolean openMaps(String operation, BrowserFilterResult searchContent, boolean tipEnabled) {
        Logger.d("MapClientController", "------------->> openMaps()");
        filterResult = searchContent;
        this.tipEnabled = tipEnabled;

        boolean result = false;
        if (("locate").equals(operation)) {
            mapList = MapClientController.this.queryMaps(appContext);

            if (mapList != null) {
                int mapSize = mapList.size();
                if (mapSize > 0) {
                    if (1 == mapSize) { // skip the dialog if only one item
                        // With a single app there is nothing to choose, so the stored choice is
                        // cleared; the result is true even if that launch fails.
                        FlySetting.getInstance().putInt(
                                "com.iflytek.viafly.MAP_SELECTE_APPITEM", -1);

                        openMapItem(0, false);
                        result = true;
                    }
                    else {
                        int previous = FlySetting.getInstance().getIntWithDefault(
                                "com.iflytek.viafly.MAP_SELECTE_APPITEM", -1);
                        // A stored index is reused only while it fits the current list; e.g. with
                        // two apps, previous 1 reopens item 1, while -1 or 2 falls through to the
                        // dialog.
                        if ((previous >= 0) && (previous < mapSize)) {
                            result = openMapItem(previous, false);
                        } else {
                            Intent intent = new Intent(appContext,
                                    MapSelectDialog.class);
                            // NEW_TASK is needed because appContext need not be an Activity; the
                            // result is true once the dialog starts, before any app is picked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
    
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }

    public ArrayList getMapList() {
        return mapList;
    }

    // collect the map apps listed in the resources
    public ArrayList queryMaps(Context context) {
        Logger.d("MapClientController", "------------->> queryMaps()");

        ArrayList list = new ArrayList();
        String[] mapNames = context.getResources().getStringArray(R.array.maps);
        String[] mapPackages = context.getResources().getStringArray(
                R.array.map_packages);
        for (int count = 0; count < mapNames.length; count++) {
            AppItem chData = AppManager.getInstance().findApp(mapNames[count], mapPackages[count]);
            if (chData != null) {
                // Only the two recognised names are kept. Each match is cloned before it is
                // renamed or given a new class, so the changes land on the clone rather than the
                // item findApp returned.
                if ("地图".equals(chData.getAppName())) {
                    try {
                        chData = (AppItem) chData.clone();
                        chData.setAppName("谷歌地图");
                        list.add(chData);

                    }
                    catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                else if ("百度地图".equals(chData.getAppName())) {
                       try {
                           chData = (AppItem) chData.clone();
                           chData.setClassName("com.baidu.BaiduMap.BaiduMapLauch");
                           list.add(chData);
                       }
                       catch (CloneNotSupportedException e) {
                           e.printStackTrace();
                       }
                   }

            }
        }
        return list;
    }
}
