/*
 * Records the HTTP request for one pending id and its owning manager.
 */
package unnamed;

import com.iflytek.http.interfaces.HttpSimpleRequest;

class PendingRequest {
    
    HttpSimpleRequest request;
    final NewsRequestManager n;
    PendingRequest(NewsRequestManager m) {
    	n = m;
    }
}
