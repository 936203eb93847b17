/*
 * Holds the root node of an XmlNode tree; createRoot replaces any earlier root.
 */
package unnamed;

/**
 * 扩展XmlPullParser xml 文档对象
 * 
 */
public class XmlDocument {

	private XmlNode root;

	public XmlNode getRoot() {
		return root;
	}

	public XmlNode createRoot(String tag) {
		root = new XmlNode(tag);
		return root;
	}
}
