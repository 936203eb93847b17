/*
 * Reads the tasks from the activity on every call, so it always shows the page's current list; the
 * list passed to the constructor is ignored. Each row shows a name taken from the target path or
 * the URL, a type label joined to a status label, and a percent bar that is hidden once the task
 * is finished.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.download.ui.DownloadListActivity;

import java.util.List;

/**
 * 下载列表的 Adapter：每行显示文件名、类型与状态、进度。数据取自页面当前的任务列表
 * （DownloadListActivity.getTaskList），页面每次刷新都会换成新的列表。
 */
public class DownloadListAdapter extends BaseAdapter {
    private final DownloadListActivity activity;
    private final LayoutInflater inflater;

    public DownloadListAdapter(DownloadListActivity activity, List list) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Read again on each call instead of cached, so the count and the items agree with the page
     * after it swaps lists.
     */
    private List tasks() {
        return DownloadListActivity.getTaskList(activity);
    }

    @Override
    public int getCount() {
        List list = tasks();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The task id serves as the row id.
        return ((DownloadInfo) getItem(position)).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.download_list_item, parent, false);
        }
        DownloadInfo info = (DownloadInfo) getItem(position);
        ((TextView) view.findViewById(R.id.download_item_name)).setText(fileName(info));
        ((TextView) view.findViewById(R.id.download_item_status)).setText(
                typeText(activity, info.type) + statusText(activity, info.status));
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.download_item_progress);
        bar.setMax(100);
        // Percent is current*100/total in long math, so 512 of 2048 bytes gives 25. A total of 0
        // shows 0 instead of dividing by zero.
        bar.setProgress(info.totalLength > 0 ? (int) (info.currentLength * 100 / info.totalLength) : 0);
        // Status 4 (finished) hides the bar, and every other status shows it.
        bar.setVisibility(info.status == 4 ? View.GONE : View.VISIBLE);
        return view;
    }

    /** 显示的名字：存放文件名，没有时取 url 的最后一段 */
    private static String fileName(DownloadInfo info) {
        // The target counts as a file only when a dot follows its last slash, as in
        // /sdcard/dl/a.apk. A directory such as /sdcard/dl falls back to the URL.
        String path = info.toFile != null && info.toFile.lastIndexOf('.') > info.toFile.lastIndexOf('/')
                ? info.toFile : info.url;
        if (path == null) {
            return "";
        }
        // Keeps the text after the last slash; a path without a slash is returned whole, because
        // lastIndexOf gives -1.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String typeText(Context c, int type) {
        switch (type) {
        case 1: return c.getString(R.string.downloadType_application);
        case 2: return c.getString(R.string.downloadType_user_dictionary);
        case 3: return c.getString(R.string.downloadType_stroke_package);
        case 4: return c.getString(R.string.downloadType_res_package);
        case 5: return c.getString(R.string.downloadType_theme_package);
        default: return c.getString(R.string.downloadType_unknown);
        }
    }

    private static String statusText(Context c, int status) {
        switch (status) {
        case 1: return c.getString(R.string.download_pending);
        case 2: return c.getString(R.string.download_running);
        case 4: return c.getString(R.string.download_finished);
        case 5: return c.getString(R.string.download_stopped);
        default: return c.getString(R.string.downloadStatus_unknown);
        }
    }
}
