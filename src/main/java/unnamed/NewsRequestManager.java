/*
 * Sends news requests as XML over HTTP POST and reports the outcome through an
 * OnOperationResultListener. requestNews builds the request document and sendRequest posts it,
 * recording a PendingRequest under the request id, which is the value returned to the caller. The
 * HTTP callbacks look up and remove that entry, then forward to the listener with the request id
 * as seq and the request type as operationType. A non-empty body arrives as a RawResultInfo with
 * code 0; an empty body is reported as error code 901 with a null result.
 */
package unnamed;

import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.xml.XmlDoc;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.util.xml.XmlPacker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 新闻接口请求类
 */
public class NewsRequestManager implements OnHttpRequestListener {
    private static final String TAG = "ViaFly_BusinessManager";

    private OnOperationResultListener listener;
    /**
     * Maps a request id (Long) to its PendingRequest; an entry lives from post until the first
     * callback for that id.
     */
    private HashMap pendingRequests;
    private HttpContext httpContext;
    /**
     * Holds only the most recently created request; earlier ones are reached through
     * pendingRequests.
     */
    private HttpSimpleRequest request;
    private String url;

    public NewsRequestManager(OnOperationResultListener l, HttpContext context, String url) {
        pendingRequests = new HashMap();
        listener = l;
        httpContext = context;
        this.url = url;
    }

    private long sendRequest(int requestType, String msg, byte[] data, String param) {
        request = HttpRequestFactory.newSimpleRequestInstance(requestType,
                3, 1000, httpContext);
        long seq = request.getId();
        request.setOnHttpRequestListener(this);
        Logging.d(TAG, (new StringBuilder()).append("startRequest:").append(msg).toString());
        PendingRequest req = new PendingRequest(this);
        req.request = request;
        // The entry is registered before post so that a callback for this id can find it.
        pendingRequests.put(Long.valueOf(seq), req);
        // The XML text is encoded with the platform default charset.
        request.post(url, msg.getBytes());
        return seq;
    }

    // 通知错误
    private void notifyError(int code, long taskId, int opType)
    {
        if(listener != null)
        {
           // The listener receives a null result, so its branches must handle null.
           listener.onResult(code, null, taskId, opType); 
        }
    }
    
    // 通知结果
    private void notifyResult(OperationInfo result, long taskId, int opType)
    {
        if(listener != null)
        {
           listener.onResult(0, result, taskId, opType); 
        }
    }
    
    public long requestNews(NewsFilterResult filterRet) {
        String name = null;
        String id = null; 
        // The source id and name are fixed, so the data_source element and the id-specific block
        // below are always written.
        id = "2001"; 
        name = "ViaFly";
        
        XmlDoc xd = new XmlDoc();
        XmlElement request = xd.addRoot("request");
        XmlElement vaver = request.addSubElement("vaver");
        vaver.setValue("1.1");
        XmlElement cmd = request.addSubElement("cmd");
        cmd.setValue(CommandType.news_get.toString());
        XmlElement param = request.addSubElement("param");
        XmlElement data_source = param.addSubElement("data_source");
        if (id != null) {
            XmlElement sourceId = data_source.addSubElement("id");
            sourceId.setValue(id);
        }
        if (name != null) {
            XmlElement source_name_xml = data_source.addSubElement("name");
            source_name_xml.setValue(name);
        }

        // media, category, location, keyword and datetime are local constants set to null or 0, so
        // their elements are never added.
        String media = null;
        if (media != null) {
            XmlElement media_xml = param.addSubElement("media");
            media_xml.setValue(media);
        }
        String category = null;
        if (category != null) {
            XmlElement category_xml = param.addSubElement("category");
            category_xml.setValue(category);
        }
        String location = null;
        if (location != null) {
            XmlElement lcoation_xml = param.addSubElement("loc");
            lcoation_xml.setValue(location);
        }
        String keywrod = null;
        if (keywrod != null) {
            XmlElement keywords_xml = param.addSubElement("keyword");
            keywords_xml.setValue(keywrod);
        }
        long datetime = 0;
        if (datetime != 0) {
            XmlElement datetime_xml = param.addSubElement("datetime");

            // datetime is treated as seconds, and multiplying by 1000 gives the milliseconds that
            // Date expects.
            datetime_xml.addAttribute("date", (new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").format(new Date(datetime * 1000)))
                    .toString());
        }

        if (id != null && id.equals("2001")) {
            XmlElement testid = param.addSubElement("newsid");
            // filterRet and its getSourceOrCategory() result must not be null, because this block
            // always runs.
            testid.setValue(filterRet.getSourceOrCategory().mNewsId);
            XmlElement remains = param.addSubElement("remains");
            remains.setValue(filterRet.getSourceOrCategory().mRemains);
            XmlElement categoryId = param.addSubElement("category_id");
            categoryId.setValue(filterRet.getCategoryId());
        }
        // For example, the packed XML is request > vaver "1.1", cmd "news_get", param >
        // (data_source > id, name), newsid, remains, category_id. It is posted with request type
        // 3, and the returned id later arrives as seq in the listener callback.
        return sendRequest(3, XmlPacker.pack(xd), null, null);
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    @Override
    public void onError(int httpError, HttpSimpleRequest r) {
        
        PendingRequest item = (PendingRequest)pendingRequests.get(r.getId());

        if(null != item)
        {
            // The error is forwarded even when no pending entry exists, unlike onResult.
            pendingRequests.remove(r.getId());
        }
            
        Logging.d(TAG, " onError " + httpError);
        notifyError(httpError, r.getId(), r.getType());
    }

    @Override
    public void onResult(byte result[], HttpSimpleRequest r) {
        
        PendingRequest item = (PendingRequest)pendingRequests.get(r.getId());
        
        if (null != item)
        {
            pendingRequests.remove(r.getId());
        }else{
            // A response for an unknown or already handled id is dropped without notifying the
            // listener.
            return;
        }
        
        if (null != result && result.length != 0) {
            // The body is decoded with the platform default charset.
            String responseData = new String(result);
            Logging.d(TAG, " onResult : " + responseData);
            notifyResult(new RawResultInfo(this, responseData), r.getId(), r.getType());
        } else {
            Logging.d(TAG, " onResult RESULT_IS_NULL ");
            // An empty or null body counts as a failure and uses the fixed code 901.
            notifyError(901, r.getId(), r.getType());
        }
    }
}
