package com.iflytek.util.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

/**
 * "pack" an XmlDoc object into an xml format string
 */
public class XmlPacker {
	// default charset
	private static final String DEFALT_CHARSET = "utf-8";
	
	/**
	 * pack an xml doc object into an xml format file 
	 * @param value xml doc
	 * @return xml format string
	 */
	public static  String pack(XmlDoc value){
		StringWriter write = new StringWriter(); 
		XmlSerializer xml = Xml.newSerializer();
		try {
			// Any failure is only printed; the caller gets whatever was written so far, possibly
			// an empty or truncated string.
			xml.setOutput(write);
			// character set,standalone
			xml.startDocument(DEFALT_CHARSET, true);
			// A document without a root makes writeElement throw NullPointerException, caught
			// below.
			XmlElement element = value.getRoot();
			writeElement(xml,element);
			xml.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(NullPointerException e){
			e.printStackTrace();
		}
		
		return write.toString();
	}
	
	/**
	 * write Element to XmlSerializer
	 * @param xml XmlSerializer
	 * @param element
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private static void writeElement(  XmlSerializer xml,XmlElement element) throws  IllegalArgumentException, IllegalStateException,IOException {
		String name = element.getName();
		String value = element.getValue();
		LinkedHashMap<String, XmlAttribute> attribute =element.getAttributes();
		LinkedHashMap<String, List<XmlElement>> subElement =element.getSubElements();
		xml.startTag(null, name);
		if(attribute != null && attribute.size() > 0){
			Set<String> tmp_keys = attribute.keySet();
			for(String tmp_key : tmp_keys){
				XmlAttribute tmp_attr = attribute.get(tmp_key);
				if(tmp_attr != null && tmp_attr.getValue()!=null && tmp_attr.getName() != null){
					xml.attribute(null, tmp_attr.getName(),tmp_attr.getValue());
				}
			}
		}
		if(value!= null){
			xml.text(value);
		}
		if(subElement != null && subElement.size() > 0){
			Set<String> tmp_keys = subElement.keySet();
			// Children are written grouped by tag, so interleaved tags from the source come out
			// regrouped.
			for(String tmp_key:tmp_keys){
				List<XmlElement> tmp_elementList= subElement.get(tmp_key);
				if(tmp_elementList != null && tmp_elementList.size() > 0){
					for( XmlElement tmp_element : tmp_elementList){
						writeElement(xml, tmp_element);
					}
				}
			}
		}
		xml.endTag(null, name);
	}
}
