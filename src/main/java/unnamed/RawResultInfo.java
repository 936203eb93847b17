/*
 * Carries the raw response text of a news request to the listener as an OperationInfo.
 */
package unnamed;

import com.iflytek.business.operation.interfaces.OperationInfo;

/**
 * 服务器原始结果类
 * 
 */
public class RawResultInfo implements OperationInfo {

	private String text;
	final NewsRequestManager n;
	public RawResultInfo(NewsRequestManager n, String data){
		this.n = n;
		text = data;
	}
	
	public String getText(){
		return text;
	}
	
}
