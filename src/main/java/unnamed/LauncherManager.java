/*
 * Holds one fixed table of feature entries and routes recognition results to them. buildLaunchers
 * fills two lists in a set order. Every entry goes into the full list used for focus lookup, and
 * the grid entries also go into the enabled list that the home grid reads by index. A matched
 * result is either handed to a ResultHandler from ResultHandlerFactory, with the caller's
 * observers attached, or passed as an intent extra to the entry's activity. The class is a lazily
 * created singleton, and its list methods are synchronized on it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.app.ui.AppSpeechActivity;
import com.iflytek.viafly.call.ui.CallSpeechActivity;
import com.iflytek.viafly.handle.ResultHandlerFactory;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.handle.impl.contacts.ContactsDialogResultHandler;
import com.iflytek.viafly.handle.impl.dialog.DialogResultHandler;
import com.iflytek.viafly.handle.impl.lbs.LBSDialogResultHandler;
import com.iflytek.viafly.handle.impl.lbs.LBSFunctionResultHandler;
import com.iflytek.viafly.handle.impl.map.MapDialogResultHandler;
import com.iflytek.viafly.handle.impl.map.MapFunctionResultHandler;
import com.iflytek.viafly.handle.impl.message.MessageDialogResultHandler;
import com.iflytek.viafly.handle.impl.message.MessageFunctionResultHandler;
import com.iflytek.viafly.handle.impl.other.OtherFunctionResultHandler;
import com.iflytek.viafly.handle.impl.schedule.ScheduleDialogResultHandler;
import com.iflytek.viafly.handle.impl.schedule.ScheduleFunctionResultHandler;
import com.iflytek.viafly.handle.impl.stock.StockFunctionResultHandler;
import com.iflytek.viafly.handle.impl.telephone.TelephoneDialogResultHandler;
import com.iflytek.viafly.handle.impl.telephone.TelephoneFunctionResultHandler;
import com.iflytek.viafly.handle.impl.website.WebsiteFunctionResultHandler;
import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.search.ui.WebSiteSearchSpeechActivity;
import com.iflytek.viafly.sms.ui.SmsListActivity;
import com.iflytek.viafly.sms.ui.SmsSpeechActivity;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 功能入口表：主界面网格上的入口（前 6 个，第 5 个是新闻，第 6 个是订购/收件箱），
 * 以及只用来按识别焦点找处理类的入口；识别结果按焦点交给入口的处理类.
 */
public class LauncherManager {

    private static final String TAG = "ViaFly_LauncherManager";
    /**
     * Base for the grid entries' help pages; each entry appends its own page name.
     */
    private static final String HELP_URL = "file:///android_asset/web/";

    private static LauncherManager instance;

    /**
     * Grid entries in the order they were added, so getLauncher(0) is the first add call that
     * passes true.
     */
    private final List enabledLaunchers = new ArrayList();
    /**
     * Every entry, grid or not; queryLauncher scans it in insertion order.
     */
    private final List allLaunchers = new ArrayList();

    private LauncherManager() {
        buildLaunchers();
    }

    public static synchronized LauncherManager getInstance() {
        if (instance == null) {
            instance = new LauncherManager();
        }
        return instance;
    }

    /** 重建入口表（应用列表同步后也会调用）. */
    public synchronized void buildLaunchers() {
        // Both lists are cleared first, so a rebuild replaces the table instead of appending
        // duplicates.
        enabledLaunchers.clear();
        allLaunchers.clear();
        // The six calls that pass true make up the grid in this order. Because queryLauncher
        // returns the first match, an earlier entry always wins over a later one that matches the
        // same focus.
        add(true, new LauncherItem("telephone", "打电话", "打给谁，说出名字", "image.main_item_call",
                HELP_URL + "call.html", CallSpeechActivity.class.getName(), null,
                TelephoneFunctionResultHandler.class.getName(), TelephoneDialogResultHandler.class.getName(),
                17, "telephone", "telephone"));
        add(true, new LauncherItem("message", "发短信", "发给谁，说些什么", "image.main_item_message",
                HELP_URL + "message.html", SmsSpeechActivity.class.getName(), null,
                MessageFunctionResultHandler.class.getName(), MessageDialogResultHandler.class.getName(),
                17, "message", "message"));
        add(true, new LauncherItem("app", "找应用", "说出应用的名字", "image.main_item_app",
                HELP_URL + "search_app.html", AppSpeechActivity.class.getName(), null, null, null,
                17, "app", "app"));
        add(true, new LauncherItem("website+other", "上网搜", "想搜什么，直接说", "image.main_item_open_web_page",
                HELP_URL + "open_website.html", WebSiteSearchSpeechActivity.class.getName(),
                WebsiteFunctionResultHandler.class.getName(), null, null, 17, "all", "websearch"));
        add(true, new LauncherItem("news", "听新闻", "为你朗读新闻", "image.main_item_music",
                null, NewsActivity.class.getName(), null, null, null, 0, null, null));
        add(true, new LauncherItem("order", "订购", "订购语音助理", "image.main_item_order",
                null, SmsListActivity.class.getName(), null, null, null, 0, null, null));

        // From here on the entries are lookup-only. They never appear on the grid and getLauncher
        // cannot reach them, but queryLauncher still matches them.
        add(false, new LauncherItem("contacts", "联系人", null, null, null, null, null,
                TelephoneFunctionResultHandler.class.getName(), ContactsDialogResultHandler.class.getName(),
                17, "telephone", "contacts"));
        add(false, new LauncherItem("schedule", "提醒", null, null, null, null, null,
                ScheduleFunctionResultHandler.class.getName(), ScheduleDialogResultHandler.class.getName(),
                17, "all", "schedule"));
        add(false, new LauncherItem("map", "地图", null, null, null, null, null,
                MapFunctionResultHandler.class.getName(), MapDialogResultHandler.class.getName(),
                17, "all", "lbs"));
        add(false, new LauncherItem("lbs", "周边", null, null, null, null, null,
                LBSFunctionResultHandler.class.getName(), LBSDialogResultHandler.class.getName(),
                17, "all", "lbs"));
        add(false, new LauncherItem("stock", "股票", null, null, null, null,
                StockFunctionResultHandler.class.getName(), null, null, 17, "all", "stock"));
        add(false, new LauncherItem("website", "网站", null, null, null, null,
                WebsiteFunctionResultHandler.class.getName(), null, null, 17, "all", "websearch"));
        add(false, new LauncherItem("other", "搜索", null, null, null, null,
                OtherFunctionResultHandler.class.getName(), null, null, 17, "all", "other"));
        add(false, new LauncherItem("dialog", "对话", null, null, null, null,
                DialogResultHandler.class.getName(), null, null, 17, "all", "all"));
    }

    /**
     * Every item goes into allLaunchers, and only enabled ones also enter the grid list, so both
     * lists keep the same relative order.
     */
    private void add(boolean enabled, LauncherItem item) {
        allLaunchers.add(item);
        if (enabled) {
            enabledLaunchers.add(item);
        }
    }

    /** 网格上显示的入口 */
    public synchronized List getEnabledLaunchers() {
        // Returns the internal list itself, not a copy, so a later buildLaunchers clears and
        // refills the list a caller already holds.
        return enabledLaunchers;
    }

    public synchronized LauncherItem getLauncher(int index) {
        // The index counts grid entries only; an index outside 0 to size minus one makes ArrayList
        // throw IndexOutOfBoundsException.
        return (LauncherItem) enabledLaunchers.get(index);
    }

    /** 识别结果对应的入口：焦点完全相同的优先，其次是包含该焦点的组合入口；没有时为 null. */
    public synchronized LauncherItem queryLauncher(RecognizerResult result) {
        if (result == null || result.mFocus == null) {
            return null;
        }
        for (Object o : allLaunchers) {
            LauncherItem item = (LauncherItem) o;
            if (result.mFocus.equals(item.getFocus())) {
                return item;
            }
        }
        // Kept as a separate loop because in a single loop an earlier entry matched through
        // hasFocus would win over a later exact match.
        for (Object o : allLaunchers) {
            LauncherItem item = (LauncherItem) o;
            if (item.hasFocus(result.mFocus)) {
                return item;
            }
        }
        return null;
    }

    /** 打开网格入口的界面（说明与说话界面）. */
    public void launchItem(int index) {
        LauncherItem item = getLauncher(index);
        if (item.getActivity() == null) {
            return;
        }
        // Starts from the application context, which is not an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to launch from it.
        Context context = ViaFlyApp.getInstance();
        Intent intent = new Intent();
        intent.setClassName(context, item.getActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 网格模式处理识别结果：入口有处理类时交给它，只有界面时把结果交给该界面.
     *
     * @return 是否有入口接下了这个结果
     */
    public boolean handleGridMode(Context context, RecognizerResult result) {
        LauncherItem item = queryLauncher(result);
        if (item == null) {
            return false;
        }
        // The lookup here only chooses the path; dispatchResult repeats the lookup through the
        // singleton and builds the handler itself.
        if (hasHandler(item)) {
            HandlerContext handlerContext = new HandlerContext(context);
            return dispatchResult(handlerContext, HandlerType.GridMode, result);
        }
        return startItemActivity(context, item, result);
    }

    /**
     * True for an entry with a single handler, or with both a function and a dialog handler. An
     * entry with only one of the last two counts as having no handler.
     */
    private static boolean hasHandler(LauncherItem item) {
        return item.getHandler() != null
                || (item.getFunctionHandler() != null && item.getDialogHandler() != null);
    }

    private static boolean startItemActivity(Context context, LauncherItem item, RecognizerResult result) {
        if (item.getActivity() == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, item.getActivity());
        // The whole RecognizerResult travels as an extra, so the opened screen receives what was
        // said.
        intent.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", result);
        // CLEAR_TOP closes anything above an existing instance of that screen in the task.
        // NEW_TASK allows launching when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }

    /**
     * 按焦点找处理类并处理结果；入口没有处理类时打开入口的界面.
     *
     * @return 是否处理了
     */
    public static boolean dispatchResult(HandlerContext context, HandlerType type, RecognizerResult result) {
        // Looks up through the singleton, so static callers need no manager reference.
        LauncherItem item = getInstance().queryLauncher(result);
        if (item == null) {
            Logger.d(TAG, "no launcher for focus " + (result == null ? null : result.mFocus));
            return false;
        }
        if (!hasHandler(item)) {
            return startItemActivity(context.getContext(), item, result);
        }
        // The factory picks the handler from the type and the result, not from the matched entry;
        // the entry only decided that the handler path applies. A null from the factory means
        // nothing was handled.
        ResultHandler handler = ResultHandlerFactory.newInstance(type, result);
        if (handler == null) {
            return false;
        }
        context.setCurrentResultHandler(handler);
        // Observers are attached before handle runs, so they receive every notification the
        // handler sends while handling. A null observer list is allowed. A true result means
        // handling started, not that it succeeded.
        if (context.getObservers() != null) {
            for (Object observer : context.getObservers()) {
                handler.addObserver((Observer) observer);
            }
        }
        handler.handle(context, result);
        return true;
    }

    /** 在浏览器界面打开搜索结果. */
    public static void startBrowser(Context context, RecognizerResult recognizerResult,
            BrowserFilterResult filterResult) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.iflytek.viafly.browser.EXTRA_FILTER_RESULT", filterResult);
        intent.putExtra("com.iflytek.viafly.browser.EXTRA_RECOGNIZE_RESULT", recognizerResult);
        context.startActivity(intent);
    }
}
