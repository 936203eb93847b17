/*
 * Keeps one day's usage tallies for speech input and for handwriting and pinyin on the 9-key and
 * 26-key layouts, and decides when they should be uploaded. Callers add to the counts, then call
 * checkForUpload. It is true when any category has passed its trigger while unsent, or when the
 * day has changed. After an upload, updateUploadSign marks the categories that met their condition
 * as sent. Nothing in the class sets those flags back to false.
 */
package com.iflytek.business.operation.entity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class StatisticsLog {

	// 9键手写字数上传阈值
	static final int threshold_hand9WordsCount = 5;
	// 9键拼音字数上传阈值
	static final int threshold_py9WordsCount = 5;
	// 26键手写字数上传阈值
	static final int threshold_hand26WordsCount = 5;
	// 26键拼音字数上传阈值
	static final int threshold_py26WordsCount = 5;
	
	/**
	 * Identifier of this statistics record, boxed as an Integer and starting at 0.
	 */
	private Integer StatID = new Integer(0);
	
	private int asrUseCount = 0;			//语记使用次数统计
	private int asrUseTime = 0;				//语记使用时长统计
	private int asrUseWordsCount = 0;		//语记使用字数统计
	
	private int hand9UseCount=0;			//9键手写使用次数统计
	private int hand9UseWordsCount=0;		//9键手写使用字数统计
	private boolean hand9Sent=false;		//9键手写日志是否已发送
	private int py9UseCount = 0;			//9键拼音中文使用次数统计
	private int py9UseWordsCount=0;			//9键拼音中文使用字数统计
	private boolean py9Sent=false;			//9键拼音中文日志是否已发送
	private int hand26UseCount=0;			//26键手写使用次数统计
	private int hand26UseWordsCount=0;		//26键手写使用字数统计
	private boolean hand26Sent=false;		//26键手写日志是否已发送
	private int py26UseCount = 0;			//26键拼音中文使用次数统计
	private int py26UseWordsCount=0;		//26键拼音中文使用字数统计
	private boolean py26Sent=false;			//26键拼音中文日志是否已发送
	
	
	/**
	 * Starts false. Like the other sent flags, only updateUploadSign changes it, and only to true.
	 */
	private boolean asrSent;			//语记日志是否已发送
	
	private SimpleDateFormat mDateFormat = new SimpleDateFormat ("yyyy-MM-dd");
	/**
	 * Defaults to the moment of construction, so a new record belongs to today until setDate moves
	 * it.
	 */
	private Date curDate = new Date();
	
	//设置日期
	public void setDate(String date){
		// Expects three hyphen-separated integers: year, month, day. The month in the text is
		// 1-based while Calendar months are 0-based, hence the minus one. Any parse error or
		// missing part is swallowed and leaves curDate unchanged.
		try{
			String[] aDate = date.split("-");
			Calendar cal = new GregorianCalendar(Integer.parseInt(aDate[0]),Integer.parseInt(aDate[1])-1,Integer.parseInt(aDate[2]));
			this.curDate = cal.getTime();
		}catch(Exception e){
			System.out.print("");
		}
	}
	
	//获取日期
	public String getDate(){
		return this.mDateFormat.format(curDate);
	}
	
	// 统计是否跨天
	public boolean isDateChange(){
		// Compares only the day of month and the month of the current local time against curDate.
		// The year is not part of this check.
		Date d = new Date();
		if(d.getDate()!=curDate.getDate() || d.getMonth()!=curDate.getMonth())
			 return true;
		return false;
	}
	
	//是否在某特定日期
	public boolean isSpecifiedDay(Date date){
		// Unlike isDateChange, this also compares the year, so it tests for one exact calendar day
		// in local time.
		if(date.getDate()==curDate.getDate() && date.getMonth()==curDate.getMonth() && date.getYear()==curDate.getYear())
			return true;
		return false;
	}
	
	public void setAsrUseTime(int asrUseTime) {
		this.asrUseTime = asrUseTime;
	}
	
	public void addAsrUseTime(int time) {
		this.asrUseTime += time;
	}

	public int getAsrUseTime() {
		return asrUseTime;
	}
	
	public void setAsrUseCount(int asrUseCout) {
		this.asrUseCount = asrUseCout;
	}
	
	public void addAsrUseCount() {
		this.asrUseCount ++;
	}
	
	public int getAsrUseCount() {
		return this.asrUseCount;
	}
	
	public void setAsrUseWordsCount(int asrUseWordsCount) {
		this.asrUseWordsCount = asrUseWordsCount;
	}
	
	public void addAsrUseWordsCount(int count){
		this.asrUseWordsCount += count;
	}
	
	public int getAsrUseWordsCount(){
		return asrUseWordsCount;
	}
	
	public void setHand9UseCount(int hand9UseCount) {
		this.hand9UseCount = hand9UseCount;
	}

	public int getHand9UseCount() {
		return hand9UseCount;
	}
	
	public void setHand9UseWordsCount(int hand9UseWordsCount) {
		this.hand9UseWordsCount = hand9UseWordsCount;
	}
	
	/**
	 * Each call records one use as well as its words, so the use count counts calls. For example,
	 * adding 3 and then 4 gives 7 words and 2 uses.
	 */
	public void addHand9UseWordsCount(int count){
		this.hand9UseWordsCount += count;
		this.hand9UseCount += 1;
	}
	
	public int getHand9UseWordsCount(){
		return hand9UseWordsCount;
	}
	
	public void setPy9UseCount(int py9UseCount) {
		this.py9UseCount = py9UseCount;
	}

	public int getPy9UseCount() {
		return py9UseCount;
	}
	
	public void setPy9UseWordsCount(int py9UseWordsCount) {
		this.py9UseWordsCount = py9UseWordsCount;
	}
	
	/**
	 * Same pairing as addHand9UseWordsCount: one use per call plus the given words.
	 */
	public void addPy9UseWordsCount(int count){
		this.py9UseWordsCount += count;
		this.py9UseCount += 1;
	}
	
	public int getPy9UseWordsCount(){
		return py9UseWordsCount;
	}
	
	public void setHand26UseCount(int count) {
		this.hand26UseCount = count;
	}
	
	
	public int getHand26UseCount() {
		return hand26UseCount;
	}
	
	
	public void setHand26UseWordsCount(int hand26UseWordsCount) {
		this.hand26UseWordsCount = hand26UseWordsCount;
	}
	
	public void addHand26UseWordsCount(int count){
		this.hand26UseWordsCount += count;
		this.hand26UseCount += 1;
	}
	
	
	public int getHand26UseWordsCount(){
		return hand26UseWordsCount;
	}
	
	public void setPy26UseCount(int py26UseCount) {
		this.py26UseCount = py26UseCount;
	}
	
	public int getPy26UseCount() {
		return py26UseCount;
	}
	
	public void setPy26UseWordsCount(int py26UseWordsCount) {
		this.py26UseWordsCount = py26UseWordsCount;
	}
	
	public void addPy26UseWordsCount(int py26UseWordsCount) {
		this.py26UseCount += 1;
		this.py26UseWordsCount += py26UseWordsCount;
	}
	
	public int getPy26UseWordsCount(){
		return py26UseWordsCount;
	}
	
	/**
	 * Private, so outside code can read the sent state but only updateUploadSign can change it.
	 */
	private void setAsrSent(boolean asrSent){
		this.asrSent=asrSent;
	}
	
	public boolean isAsrSent(){
		return this.asrSent;
	}

	private void setHand9Sent(boolean hand9Sent){
		this.hand9Sent=hand9Sent;
	}
	
	public boolean isHand9Sent(){
		return this.hand9Sent;
	}
	
	private void setPy9Sent(boolean py9Sent){
		this.py9Sent=py9Sent;
	}
	
	public boolean isPy9Sent(){
		return this.py9Sent;
	}
	
	private void setHand26Sent(boolean hand26Sent){
		this.hand26Sent=hand26Sent;
	}
	
	public boolean isHand26Sent(){
		return this.hand26Sent;
	}
	
	private void setPy26Sent(boolean py26Sent){
		this.py26Sent=py26Sent;
	}
	
	public boolean isPy26Sent(){
		return this.py26Sent;
	}
	
	/**
	 * Speech triggers on any use at all. The other categories need more words than their
	 * threshold: with a threshold of 5, 6 words trigger and 5 do not. The date part ignores the
	 * sent flags.
	 */
	public boolean checkForUpload(){
		return (!isAsrSent() && getAsrUseCount()>0) || (!isHand9Sent() && getHand9UseWordsCount()>threshold_hand9WordsCount) ||
			(!isHand26Sent() && getHand26UseWordsCount()>threshold_hand26WordsCount) || (!isPy9Sent() && getPy9UseWordsCount()>threshold_py9WordsCount) ||
			(!isPy26Sent() && getPy26UseWordsCount()>threshold_py26WordsCount) || 
			isDateChange();
	}
	
	/**
	 * Applies the same per-category conditions as checkForUpload, so each category fires at most
	 * once. It leaves the counts and curDate alone, so after a day change checkForUpload stays
	 * true until setDate moves curDate to today.
	 */
	public void updateUploadSign() {
		if(!this.isAsrSent()&& this.getAsrUseCount()>0)
			this.setAsrSent(true);
		if(!this.isHand9Sent() && this.getHand9UseWordsCount()>threshold_hand9WordsCount)
			this.setHand9Sent(true);
		if(!this.isHand26Sent() && this.getHand26UseWordsCount()>threshold_hand26WordsCount)
			this.setHand26Sent(true);
		if(!this.isPy9Sent() && this.getPy9UseWordsCount()>threshold_py9WordsCount)
			this.setPy9Sent(true);
		if(!this.isPy26Sent() && this.getPy26UseWordsCount()>threshold_py26WordsCount)
			this.setPy26Sent(true);
	}
	
	public void setStatID(Integer statID) {
		StatID = statID;
	}

	public Integer getStatID() {
		return StatID;
	}
}
