package com.iflytek.util.xml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * xml element
 */
public class XmlElement {

	/**
	 * xml tag name
	 */
	private String mName;
	
	/**
	 * xml value ,only for text xml element
	 */
	private String mValue;
	
	/**
	 * xml element's attribute map
	 */
	private LinkedHashMap<String, XmlAttribute> mAttribute;
	
	/**
	 * xml element's sub-element
	 */
	private LinkedHashMap<String, List<XmlElement>> mSubElements;
	
	public XmlElement(String tagName){
		mAttribute = new LinkedHashMap<String, XmlAttribute>();
		mSubElements = new LinkedHashMap<String, List<XmlElement>>();
		mName = tagName;
	}
	
	
	/**
	 * get xml tag name
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * set xml value
	 * @param value
	 */
	public void setValue(String value){
		mValue = value;
	}
	
	/**
	 * get xml value
	 * @return xml value
	 */
	public String getValue(){
		return mValue;
	}
	
	
	/**
	 * add xml attribute into xml element
	 * @param name attribute name
	 * @param value  attribute value
	 * @return  @link XmlAttribute
	 */
	public XmlAttribute addAttribute(String name,String value){
		XmlAttribute t_attr = new XmlAttribute(name,value);
		// A repeated name replaces the earlier attribute but keeps its original position in the
		// map.
		mAttribute.put(name, t_attr);
		return t_attr;
	}
	
	/**
	 * get xml attribute by name
	 * @param name attribute name
	 * @return @link XmlAttribute
	 */
	public XmlAttribute getAttribute(String name){
		return mAttribute.get(name);
	}
	
	
	/**
	 * get all the xml attributes
	 * @return LinkedHashMap<String, XmlAttribute>
	 */
	public LinkedHashMap<String, XmlAttribute> getAttributes() {
		// The live map is returned, so changes through it alter this element.
		return mAttribute;
	}
	
	/**
	 * remove an xml attribute by name
	 * @param name
	 */
	public XmlAttribute removeAttribute(String name){
		return mAttribute.remove(name);
	}
	
	/**
	 * add a sub element
	 * @param tagName  element name 
	 * @return @link XmlElement
	 */
	public XmlElement addSubElement(String tagName){
		XmlElement t_ele = new XmlElement(tagName);
		// Children are grouped by tag; same-tag children keep their insertion order, and groups
		// appear in order of first tag use.
		List<XmlElement> t_eleList = mSubElements.get(tagName);
		if(t_eleList == null){
			t_eleList = new CopyOnWriteArrayList<XmlElement>();
			t_eleList.add(t_ele);
		}else{
			t_eleList.add(t_ele);
		}
		// Re-putting an existing key keeps its position in the LinkedHashMap, so group order stays
		// by first use.
		mSubElements.put(tagName, t_eleList);
		return t_ele;
	}
	
	/**
	 * get sub elements by tagName
	 * @param tagName
	 * @return list of @link XmlElement
	 */
	public List<XmlElement> getSubElement(String tagName){
		// Null, not an empty list, when no child has this tag.
		return mSubElements.get(tagName);
	}



	/**
	 * get all the sub element
	 */
	public LinkedHashMap<String, List<XmlElement>> getSubElements() {
		return mSubElements;
	}


	/**
	 * remove all sub element with the same tag
	 * @param tagName
	 * @return list of sub element which has the same tag
	 */
	public List<XmlElement> removeSubElement(String tagName) {
		return mSubElements.remove(tagName);
	}
	
	/**
	 * remove sub element 
	 * @param element
	 * @return true if the element was removed
	 */
	public boolean removeSubElement(XmlElement element){
		boolean result = false;
		if(element != null){
			// Only the group for the element's own tag is searched; removal uses equals, which is
			// identity here. An emptied group stays in the map.
			List<XmlElement> t_tmp_eles = mSubElements.get(element.getName());
			if(t_tmp_eles != null && !t_tmp_eles.isEmpty()){
				result = t_tmp_eles.remove(element);
			}
		} 
		return result;
	}
	
	@Override
	public String toString() {
		return "XmlElement [mName=" + mName + ", mValue=" + mValue
				+ ", mAttribute=" + mAttribute + ", mSubElements="
				+ mSubElements + "]";
	}

	
}
