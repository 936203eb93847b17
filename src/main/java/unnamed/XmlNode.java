/*
 * Builds an in-memory XML element with text, attributes and children, which XmlWriter serializes.
 * Attributes are keyed by name in insertion order, so adding a name again replaces the earlier
 * value but keeps its position.
 */
package unnamed;

import com.iflytek.util.xml.XmlAttribute;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmlNode {

	private String tagName;
	private String text;
	private LinkedHashMap attrs=new LinkedHashMap();
	/**
	 * Maps each child tag name to the list of children with that name.
	 */
	private LinkedHashMap children=new LinkedHashMap();
	

	public XmlNode(String tagName) {
		this.tagName = tagName;
	}

	public XmlAttribute addAttribute(String name, String value) {
		XmlAttribute attribute = new XmlAttribute(name, value);
		attrs.put(name, attribute);
		return attribute;
	}

	public String getTagName() {
		return tagName;
	}

	public void setText(String text) {
		this.text = text;
	}

	public XmlNode addChild(String name) {
		XmlNode node = new XmlNode(name);
		// 同名子节点按标签名分组保存
		List<XmlNode> list=(List<XmlNode>)children.get(name);
		if(list==null){
			list=new CopyOnWriteArrayList<XmlNode>();
			list.add(node);
		}else{
			list.add(node);
		}
		children.put(name, list);
		return node;		
	}

	public String getText() {
		return text;
	}

	/**
	 * Both getters return the live maps, so changes made through them change the node.
	 */
	public LinkedHashMap getAttributes() {
		return this.attrs;
	}

	public LinkedHashMap getChildren() {
		return this.children;
	}
}
