/*
 * A blocking POST: writes the body as UTF-8, reads the whole reply into memory and decodes it with
 * the given charset. Every failure returns null, and an opened connection is disconnected in
 * finally.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求：向订购业务服务器POST请求XML并返回应答文本
 */
public class HttpRequester {
    private static final String TAG = "ViaFly_HttpRequester";
    /**
     * 20 seconds each for the connect and for every read, so one call can block longer than 20
     * seconds in total.
     */
    private static final int TIMEOUT = 20 * 1000;

    private final Context context;

    public HttpRequester(Context context) {
        this.context = context;
    }

    /**
     * POST请求
     * @param url         地址
     * @param content     请求体(UTF-8)
     * @param contentType 内容类型，为null时用text/xml
     * @param charset     应答字符集，为null时用UTF-8
     * @return 应答文本，失败或非200时为null
     */
    public String post(String url, String content, String contentType, String charset) {
        // A null URL or body returns null without any network access.
        if (url == null || content == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The default header declares UTF-8, which matches the body encoding. A custom type is
            // sent as given while the body is still UTF-8.
            conn.setRequestProperty("Content-Type",
                    contentType != null ? contentType : "text/xml; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil2.d(TAG, "post | code = " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read reports the end of the stream.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString(charset != null ? charset : "UTF-8");
        } catch (Exception e) {
            // Bad URLs, timeouts and I/O errors are all only logged here.
            LogUtil2.d(TAG, "post | " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
