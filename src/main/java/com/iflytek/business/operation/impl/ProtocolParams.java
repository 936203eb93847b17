/*
 * Accumulates name/value pairs in insertion order, turning each typed value into a string as it is
 * added; duplicates are kept, and getParams exposes the collected list to whatever serializes it.
 */
package com.iflytek.business.operation.impl;

import com.iflytek.util.system.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class ProtocolParams
{
	private ArrayList<ProtocolParam>		mParams	= new ArrayList<ProtocolParam>();
	
	public class ProtocolParam
	{
		public String	Name;
		public String	Value;
		
		public ProtocolParam(String sName, String sValue)
		{
			this.Name = sName;
			this.Value = sValue;
		}
	}
	
	public void addIntParam(String sName, int nValue)
	{
		// Concatenation with an empty string gives the decimal form, e.g. -5 becomes "-5".
		mParams.add(new ProtocolParam(sName, nValue + ""));
	}
	
	public void addStringParam(String sName, String sValue)
	{
		mParams.add(new ProtocolParam(sName, sValue));
	}
	
	public void addBooleanParam(String sName, boolean bValue)
	{
		mParams.add(new ProtocolParam(sName, (bValue ?
            "true" : "false")));
	}
	
	public void addDateParam(String sName, Date dValue)
	{
		mParams.add(new ProtocolParam(sName, DateHelper.getDate(dValue)));
	}
	
	public ArrayList<ProtocolParam> getParams()
	{
		// Returns the live list rather than a copy, so changes made by the caller affect later
		// reads.
		return mParams;
	}
}
