/*
 * Collects name/value pairs the same way ProtocolParams does and renders them as a GET query
 * string appended to a base URL, encoding values as UTF-8.
 */
package com.iflytek.business.operation.impl;

import com.iflytek.util.system.DateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class URLParams
{
	class URLParam
	{
		public String	Name;
		public String	Value;
		
		public URLParam(String sName, String sValue)
		{
			this.Name = sName;
			this.Value = sValue;
		}
	}
	
	/**
	 * Pairs are kept in insertion order, and every duplicate name is emitted.
	 */
	ArrayList<URLParam>	mParams	= new ArrayList<URLParam>();
	
	public void addIntParam(String sName, int nValue)
	{
		mParams.add(new URLParam(sName, nValue + ""));
	}
	
	public void addStringParam(String sName, String sValue)
	{
		mParams.add(new URLParam(sName, sValue));
	}
	
	public void addBooleanParam(String sName, boolean bValue)
	{
		mParams.add(new URLParam(sName, (bValue ?
            "true" : "false")));
	}
	
	public void addDateParam(String sName, Date dValue)
	{
		mParams.add(new URLParam(sName, DateHelper.getDate(dValue)));
	}
	
	public String getURLGetParams(String sURL)
	{
		// The "?" is added even when there are no params, so an empty list yields sURL followed by
		// "?".
		String sPostData = sURL + "?";
		for (int nIndex = 0; nIndex < mParams.size(); nIndex++)
		{
			if (nIndex != 0)
			{
				sPostData += "&";
			}
			
			try
			{
				// Null or empty values emit just "name=" and skip encoding.
				if (mParams.get(nIndex).Value == null || mParams.get(nIndex).Value.equals(""))
				{
					sPostData += mParams.get(nIndex).Name + "=";
				}
				else
				{
					// Only the value is encoded and names are appended raw; e.g. a=1 and b="x y"
					// on base "u" give "u?a=1&b=x+y".
					sPostData += mParams.get(nIndex).Name
							+ "="
							+ URLEncoder.encode(mParams.get(nIndex).Value,
									"utf-8");
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		
		return sPostData;
	}
}
