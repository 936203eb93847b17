/*
 * Ordered list of RequestParam entries. getParams returns the live list itself, so changes made
 * through it show up in the built request.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 请求参数
 */
public class RequestParams {
	private ArrayList params;
	
	public RequestParams() {
		params = new ArrayList();
	}
	
	public ArrayList getParams() {
		return params;
	}
	
	public void addParam(String key, String value) {
		params.add(new RequestParam(key, value)); 
	}
}
