/*
 * Serializes an XmlDocument to a string with Android's XmlSerializer, writing the root and then
 * each node recursively.
 */
package unnamed;

import com.iflytek.util.xml.XmlAttribute;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class XmlWriter {

	public static String serialize(XmlDocument xmlDocument) {
		StringWriter stringWriter = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(stringWriter);
			// The declaration names UTF-8 and sets standalone to true; the StringWriter keeps the
			// characters, not bytes.
			serializer.startDocument("utf-8", true);
			writeNode(serializer, xmlDocument.getRoot());
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// A null root ends here; in every caught case the output written so far is returned,
			// which may be partial or empty.
			e.printStackTrace();
		}

		return stringWriter.toString();
	}

	private static void writeNode(XmlSerializer serializer, XmlNode xmlNode)
			throws IOException {
		String tagName = xmlNode.getTagName();
		String text = xmlNode.getText();
		LinkedHashMap attributes=xmlNode.getAttributes();
		LinkedHashMap children=xmlNode.getChildren(); 
		
		serializer.startTag(null, tagName);
		
		if (attributes != null && attributes.size() > 0) {
			Iterator keyIterator = attributes.keySet().iterator();
			while(keyIterator.hasNext()){
				XmlAttribute attr=(XmlAttribute) attributes.get(keyIterator.next());
				// Attributes with a null name or value are skipped rather than written.
				if(attr!=null&&attr.getValue()!=null&&attr.getName()!=null){
					serializer.attribute(null, attr.getName(), attr.getValue());
				}
			}			
		}
		// 属性必须在文本之前写入
		if (text != null) {
			serializer.text(text);
		}
		// Children come after the node's text and are written group by group in the order held by
		// the children map.
		if(children!=null&&children.size()>0){
			Iterator iter=children.keySet().iterator();
			while(iter.hasNext()){
				List<XmlNode> _list=(List<XmlNode>) children.get(iter.next());
				if(_list!=null&&_list.size()>0){
					for(XmlNode _xmlNode:_list){
						writeNode(serializer, _xmlNode);
					}
				}
			}
		}
		serializer.endTag(null, tagName);
	}
}
