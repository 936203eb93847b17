/*
 * Holds one XML attribute as a mutable name and value pair, which XmlNode stores keyed by name and
 * XmlWriter writes out.
 */
package com.iflytek.util.xml;

/**
 * 扩展XmlPullParser 属性，存储属性相关信息
 * 
 */
public class XmlAttribute {

	private String value;
	private String name;

	public XmlAttribute(String name, String value) {
		setName(name);
		setValue(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
