/*
 * Decides whether a web page opens from a local copy or from the server, and refreshes that copy
 * in the background. getFullURL must run first: it stores the server address and the local file
 * that startUpdateCheck reads later. The check loads the whole server page into memory, compares
 * it byte by byte with the local file, and overwrites the file only when they differ. Every
 * listener callback is posted to the main looper, so start, progress and finish reach the listener
 * on the main thread in the order they were posted.
 */
package com.iflytek.mmp.core.webappUpdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 网页应用的本地副本与更新。页面有本地副本时从本地打开，否则从服务器打开；
 * 更新检查在后台取服务器上的页面，与本地副本不同则写入本地，结果回调给监听者（主线程）。
 * updateMode：0 只用本地副本（无服务器地址），1 从服务器更新。
 */
public class WebAppUpdateManager {
    private static final String tag = WebAppUpdateManager.class.getSimpleName();

    /** 更新过程的监听者 */
    public interface UpdateListener {
        void onUpdateStart(int updateMode);

        void onUpdateProgress(int process);

        void onUpdateFinish(int updateMode, boolean hasAppFrameworkUpdate);
    }

    private final Context context;
    private final UpdateListener listener;
    /**
     * Bound to the main looper, so listener calls run on the main thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String netUrl;
    private File localFile;

    public WebAppUpdateManager(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 记下本次页面的服务器地址与本地副本位置，返回应打开的地址：本地副本存在时为 file:// 地址，否则为服务器地址。
     */
    public String getFullURL(String netBaseUrl, String localBaseUrl, String relativeUrl) {
        // This is plain concatenation and no '/' is inserted, so the base must already carry any
        // separator it needs.
        netUrl = netBaseUrl == null ? null : netBaseUrl + relativeUrl;
        String localDir = localBaseUrl == null ? context.getFilesDir().getAbsolutePath()
                : localBaseUrl.replaceFirst("^file://", "");
        localFile = new File(localDir, relativeUrl);
        if (localFile.isFile() || netUrl == null) {
            return "file://" + localFile.getAbsolutePath();
        }
        return netUrl;
    }

    /** 在后台检查更新 */
    public void startUpdateCheck() {
        // The fields are copied into finals so the background thread works with the values from
        // this call, even if getFullURL runs again meanwhile.
        final int mode = netUrl == null ? 0 : 1;
        final String url = netUrl;
        final File target = localFile;
        notifyStart(mode);
        // A null target means getFullURL never ran. Start and finish are still both posted, so the
        // listener always sees a matching pair.
        if (mode == 0 || target == null) {
            notifyFinish(mode, false);
            return;
        }
        new Thread("WebAppUpdate") {
            @Override
            public void run() {
                boolean updated = false;
                try {
                    byte[] remote = fetch(url);
                    // A missing local file is treated as null, so any fetched body differs from it
                    // and is written.
                    byte[] local = target.isFile() ? read(target) : null;
                    // A non-200 response yields null here, so the local file is left as it is.
                    if (remote != null && !Arrays.equals(remote, local)) {
                        write(target, remote);
                        updated = true;
                    }
                } catch (IOException e) {
                    // Failures are only logged. The finish callback below still runs, with updated
                    // false unless the write already completed.
                    LogUtil.w(tag, "update check failed: " + e);
                }
                notifyFinish(mode, updated);
            }
        }.start();
    }

    private byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no length, and then no progress is posted.
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            int total = 0;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                total += n;
                if (length > 0) {
                    // Integer percent of the bytes read so far; for example, 2048 of 8192 bytes
                    // gives 25. Each read chunk posts a separate callback.
                    notifyProgress(total * 100 / length);
                }
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Runs on both success and exception, so the connection is released even when reading
            // fails.
            conn.disconnect();
        }
    }

    private static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // A single read may return fewer bytes than asked for, so the loop continues until the
            // buffer is full or the stream ends.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // The mkdirs result is ignored. If the directory cannot be made, the FileOutputStream
            // below throws FileNotFoundException, an IOException.
            parent.mkdirs();
        }
        // The stream opens without append, so the old copy is replaced entirely.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private void notifyStart(final int mode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateStart(mode);
            }
        });
    }

    private void notifyProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateProgress(progress);
            }
        });
    }

    private void notifyFinish(final int mode, final boolean updated) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateFinish(mode, updated);
            }
        });
    }
}
