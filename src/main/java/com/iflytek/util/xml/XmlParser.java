package com.iflytek.util.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse xml buffer to an XmlDoc object
 */
public class XmlParser {

	// default charset
	private static final String DEFALT_CHARSET = "utf-8";
	
	/**
	 * parse a xml format string and return an xml doc object
	 * @param xmlString xml format string
	 * @return  an xml doc object
	 */
	public static XmlDoc parse( String xmlString){
		XmlDoc ret_doc = new XmlDoc();
		XmlPullParser xml = Xml.newPullParser();
		// The string is encoded with the platform default charset but parsed as UTF-8; a null
		// input throws NullPointerException before the try.
		ByteArrayInputStream input = new ByteArrayInputStream(xmlString.getBytes());
		try {
			xml.setInput(input, DEFALT_CHARSET);
			int eventType = xml.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				// new tag
				if(eventType == XmlPullParser.START_TAG){
					// Each top-level START_TAG replaces the root; errors are only printed and a
					// partly built document is returned.
					ret_doc.addRoot(xml.getName());
					parserXmlTag(xml,ret_doc.getRoot());
				}
			
				eventType = xml.next();
			}	
			
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(NullPointerException np){
			np.printStackTrace();
		}
		
		return ret_doc;
	}
	
	/**
	 * parse xml element
	 * @param xml XmlPullParser
	 * @param root_element
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static void parserXmlTag( XmlPullParser xml,XmlElement root_element)throws XmlPullParserException, IOException{
		parserXmlAttribute(xml,root_element);
		int eventType = xml.next();
		// Relies on the pull parser delivering each tag's own END_TAG; recursion consumes nested
		// ones.
		while(eventType != XmlPullParser.END_TAG){
			if(eventType == XmlPullParser.TEXT){
				// Each TEXT event overwrites the value, so with mixed content only the last text
				// piece remains.
				root_element.setValue(xml.getText());
			}else if(eventType == XmlPullParser.START_TAG){ // sub element
				XmlElement sub_element = root_element.addSubElement(xml.getName());
				parserXmlTag(xml,sub_element);
			}
			eventType = xml.next();
		}
		
	}
	
	/**
	 * parse xml attributes
	 * @param xml
	 * @param root_element
	 */
	private static void parserXmlAttribute(XmlPullParser xml,XmlElement root_element){
		int tmp_count = xml.getAttributeCount();
		for(int i=0;i<tmp_count;i++){
			root_element.addAttribute(xml.getAttributeName(i), xml.getAttributeValue(i));
		}
	}
}
