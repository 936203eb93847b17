/*
 * Holds one stock-search result as fourteen text fields and sends it through an Android Parcel.
 * The instance setters and the static assign methods both fill the private fields. The assign
 * methods take the target instance and return the value they stored. writeToParcel writes every
 * field in a fixed order, and the creator object supplies the reverse step.
 */
package com.iflytek.viafly.util.result.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.viafly.filter.interfaces.FilterResult;

import unnamed.StockResultDataCreator;

/**
 * 股票搜索业务的结果类
 */
public class StockResultData extends FilterResult implements Parcelable {

	/**
	 * Every quote value is kept as an unparsed String. Any field may stay null, since
	 * Parcel.writeString accepts null.
	 */
	private String latestPrice;
	private String stockName;
	private String stockCode;
	private String changeRate;
	private String changeAmount;
	private String dateTime;
	private String marketCap;
	private String peRatio;
	private String prevClose;
	private String openPrice;
	private String highPrice;
	private String lowPrice;
	private String volume;
	private String turnover;
	
	/**
	 * The creator comes from StockResultDataCreator rather than a nested class, and is declared
	 * with the raw Parcelable.Creator type.
	 */
	public static final Parcelable.Creator CREATOR = new StockResultDataCreator();


	public void setPrevClose(String prevClose) {
		this.prevClose = prevClose;
	}
	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}
	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	@Override
	public int describeContents() {
		// Zero reports that the parcel carries no file descriptors.
		return 0;
	}
	public void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}
	public void setMarketCap(String marketCap) {
		this.marketCap = marketCap;
	}
	public void setPeRatio(String peRatio) {
		this.peRatio = peRatio;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel has no field names, so any reader must take these fourteen strings back in
		// exactly this order, latestPrice first and turnover last. Adding a field means appending
		// it here and in the reader at the same position.
		dest.writeString(this.latestPrice);
		dest.writeString(this.stockName);
		dest.writeString(this.stockCode);
		dest.writeString(this.changeRate);
		dest.writeString(this.changeAmount);
		dest.writeString(this.dateTime);
		dest.writeString(this.marketCap);
		dest.writeString(this.peRatio);
		dest.writeString(this.prevClose);
		dest.writeString(this.openPrice);
		dest.writeString(this.highPrice);
		dest.writeString(this.lowPrice);
		dest.writeString(this.volume);
		dest.writeString(this.turnover);
	}

	/**
	 * Stores the value into the given instance's private field and returns that same value, so a
	 * caller can fill a field and use the value in one expression. The remaining assign methods
	 * follow the same pattern for their own fields.
	 */
	public static String assignLatestPrice(StockResultData demo1,
			String latestPrice2) {
		demo1.latestPrice = latestPrice2;
		return latestPrice2;
	}

	public static String assignStockName(StockResultData demo1, String stockName2) {
		demo1.stockName = stockName2;
		return stockName2;
	}

	public static String assignStockCode(StockResultData demo1, String stockCode2) {
		demo1.stockCode = stockCode2;
		return stockCode2;
	}

	public static String assignChangeRate(StockResultData demo1,
			String changeRate2) {
		demo1.changeRate = changeRate2;
		return changeRate2;
	}

	public static String assignChangeAmount(StockResultData demo1,
			String changeAmount2) {
		demo1.changeAmount = changeAmount2;
		return changeAmount2;
	}

	public static String assignDateTime(StockResultData demo1, String datetime2) {
		demo1.dateTime = datetime2;
		return datetime2;
	}

	public static String assignMarketCap(StockResultData demo1, String marketCap2) {
		demo1.marketCap = marketCap2;
		return marketCap2;
	}

	public static String assignPeRatio(StockResultData demo1, String peRatio2) {
		demo1.peRatio = peRatio2;
		return peRatio2;
	}

	public static String assignPrevClose(StockResultData demo1, String prevClose2) {
		demo1.prevClose = prevClose2;
		return prevClose2;
	}

	public static String assignOpenPrice(StockResultData demo1, String openPrice2) {
		demo1.openPrice = openPrice2;
		return openPrice2;
	}

	public static String assignHighPrice(StockResultData demo1, String highPrice2) {
		demo1.highPrice = highPrice2;
		return highPrice2;
	}

	public static String assignLowPrice(StockResultData demo1, String lowPrice2) {
		demo1.lowPrice = lowPrice2;
		return lowPrice2;
	}

	public static String assignVolume(StockResultData demo1, String volume2) {
		demo1.volume = volume2;
		return volume2;
	}

	/**
	 * Like the other assign methods, this one does no null check on the instance, so a null target
	 * throws NullPointerException.
	 */
	public static String assignTurnover(StockResultData demo1, String turnover2) {
		demo1.turnover = turnover2;
		return turnover2;
	}

}
