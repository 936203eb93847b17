/*
 * Record for one launcher entry: the constructor takes every value, getters return them, and only
 * title and icon can be changed afterwards through setters. hasFocus tests one result focus
 * against the entry's '+'-joined focus list, and toString shows only focus and title.
 */
package unnamed;

/**
 * 主界面网格中的一个功能入口（以及不上网格、只用来分发结果的入口）：
 * 识别焦点、标题、说明、皮肤图标名、说明页地址、打开的界面与处理结果的类，
 * 以及点它说话时的识别引擎与场景.
 */
public class LauncherItem implements ListItem {

    /**
     * May be null, in which case hasFocus matches nothing.
     */
    private final String focus;
    private String title;
    private final String summary;
    private String icon;
    private final String url;
    private final String activity;
    private final String handler;
    private final String functionHandler;
    private final String dialogHandler;
    private final int engineType;
    private final String localScene;
    private final String webScene;

    /**
     * @param handler 通用处理类（两种模式都用），可为 null
     * @param functionHandler 网格模式的处理类，可为 null
     * @param dialogHandler 对话模式的处理类，可为 null
     * @param engineType 识别引擎类型，0 表示用默认
     */
    public LauncherItem(String focus, String title, String summary, String icon, String url,
            String activity, String handler, String functionHandler, String dialogHandler,
            int engineType, String localScene, String webScene) {
        this.focus = focus;
        this.title = title;
        this.summary = summary;
        this.icon = icon;
        this.url = url;
        this.activity = activity;
        this.handler = handler;
        this.functionHandler = functionHandler;
        this.dialogHandler = dialogHandler;
        this.engineType = engineType;
        this.localScene = localScene;
        this.webScene = webScene;
    }

    /** 焦点，多个焦点以 "+" 连接，如 "website+other" */
    public String getFocus() {
        return focus;
    }

    /** 是否处理这个识别焦点 */
    public boolean hasFocus(String resultFocus) {
        // A null on either side counts as no match rather than an error.
        if (focus == null || resultFocus == null) {
            return false;
        }
        // split takes a regex, so the plus must be escaped. Matching is exact and case-sensitive:
        // focus "website+other" matches "other" but not "Other" or "web". An empty segment from
        // "a++b" matches only an empty result focus.
        for (String f : focus.split("\\+")) {
            if (f.equals(resultFocus)) {
                return true;
            }
        }
        return false;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Title and icon are the only fields that can change after construction; all the others are
     * final.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    /** 点入口时打开的界面类名 */
    public String getActivity() {
        return activity;
    }

    public String getHandler() {
        return handler;
    }

    public String getFunctionHandler() {
        return functionHandler;
    }

    public String getDialogHandler() {
        return dialogHandler;
    }

    public int getEngineType() {
        return engineType;
    }

    public String getLocalScene() {
        return localScene;
    }

    public String getWebScene() {
        return webScene;
    }

    @Override
    public String toString() {
        return "LauncherItem[" + focus + "," + title + "]";
    }
}
