/*
 * Converts a stock query result into a BrowserFilterResult holding a search URL, a search name and
 * a StockResultData. filterRecognizeResult reads the common fields, then the date and time from
 * the request timestamp elements. It then reads the name, code, url and stock data from each obj
 * element through getStockResultData; each pass overwrites most values, so the last obj wins. If
 * no URL was found but a search name exists, a URL is built from SearchLauncher.getSearchUrl()
 * plus the encoded raw text. Exceptions are logged, and whatever was set up to that point is
 * returned.
 */
package com.iflytek.viafly.filter.impl;

import android.net.Uri;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;
import com.iflytek.viafly.util.result.impl.StockResultData;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchLauncher;
import unnamed.Logger;

public class StockRecognizeFilter extends RecognizeFilter {
    /**
     * Reassigned at the start of every non-null call, so concurrent calls on one instance would
     * share and overwrite it.
     */
    private BrowserFilterResult mSurfInternetItem;

    /**
     * 提取股票类结果
     * 
     * @param dataElement
     * @return StockResultData
     */
    private StockResultData getStockResultData(final XmlElement dataElement) {

        StockResultData stockResultData = new StockResultData();

		// The lists start empty so the size checks below work even when there are no data
		// elements.
		List<String> dates = new ArrayList<String>();
		List<String> times = new ArrayList<String>();
		List<String> urls = new ArrayList<String>();
		List<String> currentPrices = new ArrayList<String>();
		List<String> closingPrices = new ArrayList<String>();
		List<String> openingPrices = new ArrayList<String>();
		List<String> lowPrices = new ArrayList<String>();
		List<String> highPrices = new ArrayList<String>();
		List<String> riseValue = new ArrayList<String>();
		List<String> riseRate = new ArrayList<String>();
		List<String> threeMonthData = new ArrayList<String>();

		// Code, category and type are read straight from the obj element, not from its data
		// children.
		List<String> codeBS = filterSubElements(dataElement
				.getSubElement("code"));//BS code
		List<String> categoryBS = filterSubElements(dataElement
				.getSubElement("category"));// 股票类型
		List<String> typeBS = filterSubElements(dataElement
				.getSubElement("type"));//type
		
		
		List<XmlElement> elements = dataElement
                .getSubElement("data");
        // Each data element replaces every list, so only the values of the last data element
        // survive.
        if (null != elements && elements.size() > 0) {
            for (XmlElement element : elements) {
        		currentPrices = filterSubElements(element
        				.getSubElement("current_price"));// 当前价格
        		closingPrices = filterSubElements(element
        				.getSubElement("closing_price"));// 昨收
        		openingPrices = filterSubElements(element
        				.getSubElement("opening_price"));// 今开
        		
        		highPrices = filterSubElements(element
        				.getSubElement("high_price"));// 最高价
        		lowPrices = filterSubElements(element
        				.getSubElement("low_price"));// 最低价
        		List<XmlElement> dateTimes = element
        				.getSubElement("update_datetime");// 日期
        		// The date and time attributes are taken from the update_datetime elements of the
        		// current data element.
        		dates = filterAttributeElements("date",
        				dateTimes);
        		times = filterAttributeElements("time",
        				dateTimes);
        		riseValue = filterSubElements(element.getSubElement("rise_value"));
        		riseRate = filterSubElements(element.getSubElement("rise_rate"));
        		threeMonthData = filterSubElements(element.getSubElement("mbm_chart_url"));
            }
        }// 结束取值工作

        // 开盘价
        if (codeBS.size() > 0) {
        	// Each setter below gets only the first value of its list and is skipped when the list
        	// is empty, leaving that StockResultData field at whatever default it has.
        	stockResultData.setOpenPrice(codeBS.get(0));
        }

        // 最高价
        if (categoryBS.size() > 0) {
        	stockResultData.setHighPrice(categoryBS.get(0));
        }

        // 最低价
        if (typeBS.size() > 0) {
        	stockResultData.setLowPrice(typeBS.get(0));
        }

        // 最近价格
        if (currentPrices.size() > 0) {
        	stockResultData.setLatestPrice(currentPrices.get(0));
        }
        // 名称
        if (closingPrices.size() > 0) {
        	stockResultData.setStockName(closingPrices.get(0));// 昨收
        }

        // 涨跌额
        if (openingPrices.size() > 0) {
        	stockResultData.setChangeAmount(openingPrices.get(0));// 今开
        }

        // 股票代码
        if (highPrices.size() > 0) {
        	stockResultData.setStockCode(highPrices.get(0));// 最高价
        }

        // 涨跌幅
        if (lowPrices.size() > 0) {
        	stockResultData.setChangeRate(lowPrices.get(0));// 最低价
        }

        // 市值
        if (dates.size() > 0) {
        	stockResultData.setMarketCap(dates.get(0));// 日期
        }

        // 市盈率
        if (times.size() > 0) {
        	stockResultData.setPeRatio(times.get(0));// 时间
        }

        // 成交额
        if (riseValue.size() > 0) {
        	stockResultData.setTurnover(riseValue.get(0));
        }

        // 成交量
        if (riseRate.size() > 0) {
        	stockResultData.setVolume(riseRate.get(0));
        }
        
        //线图地址
        if(threeMonthData.size() > 0){
        	stockResultData.setDateTime(threeMonthData.get(0));
        }

        return stockResultData;
    }

    @Override
    public FilterResult filterRecognizeResult(final RecognizerResult recognizerResult) {
        // Returns before touching mSurfInternetItem, so a null input leaves the previous call's
        // result in the field.
        if (recognizerResult == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");

            return null;
        }

        mSurfInternetItem = new BrowserFilterResult();

        try {
            // 过滤公共解析内容
            mSurfInternetItem = (BrowserFilterResult) filterCommonResult(mSurfInternetItem,
                    recognizerResult);

            // 进行xml结果的解析
            XmlElement docElement = filterXmlDoc(recognizerResult).getRoot();

            // 获取result标签集合
            List<XmlElement> resultElements = getResultElements(docElement);

            // 获取obj标签集合
            List<XmlElement> objElements = getObjElements(resultElements);

            // The lists default to empty so the size checks after the loop work when there is no
            // obj element.
            List<String> fullNames = new ArrayList<String>();
            List<String> codes = new ArrayList<String>();
            List<String> dates = new ArrayList<String>();
            List<String> times = new ArrayList<String>();
            List<String> urls = new ArrayList<String>();
            StockResultData stockResultData = null;

            // The timestamp elements are looked up from the document root. Their first date and
            // time are written onto the stock data built for each obj.
            List<XmlElement> requestTimeStampElements = getRequestTimeStampElements(docElement);

            if (requestTimeStampElements != null && requestTimeStampElements.size() > 0) {
                // 日期
            	dates = filterAttributeElements("date", requestTimeStampElements);

                // 时间
            	times = filterAttributeElements("time", requestTimeStampElements);
            }

            if (objElements != null && objElements.size() > 0) {
                for (XmlElement objChild : objElements) {
                	List<XmlElement> fullNameElements = objChild.getSubElement("name");;//fullName
                	List<XmlElement> codeElements = objChild.getSubElement("code");

                    // Falls back to the code values when this obj has no name. For example, an obj
                    // with one code and no name makes that code the search name.
                    fullNames = filterSubElements(fullNameElements);

                    if (fullNames.size() <= 0) {
                    	fullNames = filterSubElements(codeElements);// 用code中的值作为结果保存
                    }

                    // codes is replaced only when this obj has code values, so a later obj without
                    // codes keeps an earlier obj's codes. fullNames, urls and stockResultData are
                    // replaced on every pass.
                    if (filterSubElements(codeElements).size() > 0) {
                    	codes = filterSubElements(codeElements);
                    }

                    // URL
                    List<XmlElement> urlElements = objChild.getSubElement("url");
                    urls = filterSubElements(urlElements);

                    // Only the StockResultData of the last obj reaches the result.
                    stockResultData = getStockResultData(objChild);

                    if (dates.size() > 0) {
                    	stockResultData.setDate(dates.get(0));
                    }
                    if (times.size() > 0) {
                    	stockResultData.setTime(times.get(0));
                    }
                }
            }

            // The focus is set only if nothing above threw.
            mSurfInternetItem.setFocus("stock");

            // 检索url
            if (urls.size() > 0) {
				mSurfInternetItem.setSearchUrl(urls.get(0));//url
            }

            // 设置检索词
            if (fullNames.size() > 0) {
				mSurfInternetItem.setSearchName(fullNames.get(0));//fullname
            }

            // 当未找到检索url且有检索词时，根据检索词合成检索url
            if (mSurfInternetItem.getSearchUrl() == null
                    && mSurfInternetItem.getSearchName() != null) {
                // The URL is built from the encoded raw text, not from the search name, even
                // though the condition checks the name. Uri.encode percent-encodes spaces and
                // non-ASCII characters, so a raw text containing a space gets %20 there.
                Uri uri = Uri.parse(SearchLauncher.getSearchUrl()
                        + Uri.encode(mSurfInternetItem.getRawText()));
				mSurfInternetItem.setSearchUrl(uri.toString());
            }

            // stockResultData stays null when there were no obj elements, and then no stock result
            // is attached.
            if (stockResultData != null) {
            	if(codes.size() > 0){
            		// Overwrites the open-price value that getStockResultData set from the same
            		// obj's code sub-elements, unless codes came from an earlier obj.
            		stockResultData.setOpenPrice(codes.get(0));//股票code会放在开盘价中
            	}
                // The search name, which may be null here, is stored through setPrevClose.
                stockResultData.setPrevClose(mSurfInternetItem.getSearchName());
				mSurfInternetItem.setStockResult(stockResultData);
            }
        } catch (Exception e) {
            Logger.e("ViaFly_RecognizeFilter", e.getMessage());
        }

        return mSurfInternetItem;
    }

}
