package com.iflytek.util.xml;

/**
 * xml doc 
 * with one root element
 */
public class XmlDoc {
	
	private XmlElement mRoot;
	
	/**
	 * add root element
	 * @param rootTag root tag
	 * @return XmlElement
	 */
	public XmlElement addRoot(String rootTag){
		// Replaces any existing root; the document holds at most one.
		mRoot = new XmlElement(rootTag);
		return mRoot;
	}
	
	
	/**
	 * get root element
	 */
	public XmlElement getRoot() {
		return mRoot;
	}

	/**
	 * remove root element
	 * @return root element
	 */
	public XmlElement removeRoot() {
		// After this getRoot returns null until addRoot is called again.
		XmlElement root_tmp = mRoot;
		mRoot = null;
		return root_tmp;
	}
	

	@Override
	public String toString() {
		return "XmlDoc [mRoot=" + mRoot + "]";
	}

	
}
