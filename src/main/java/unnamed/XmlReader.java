/*
 * Turns an XML string into an XmlDocument tree by walking a pull parser. parse makes each
 * top-level start tag a root, then parseNode recurses through its children, copying attributes
 * first and text as it goes. Each parseNode call consumes events up to its own matching end tag,
 * so the caller's loop resumes just after that element.
 */
package unnamed;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlReader {

	public static XmlDocument parse(String xmlText) {
		XmlDocument xmlDocument = new XmlDocument();
		XmlPullParser pullParser = Xml.newPullParser();
		InputStream inputStream = new ByteArrayInputStream(xmlText.getBytes());
		try {
			pullParser.setInput(inputStream, "utf-8");

			int type = pullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					String tagName = pullParser.getName();
					XmlNode root = xmlDocument.createRoot(tagName);
					parseNode(pullParser, root);
				}
				type = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return xmlDocument;
	}

	private static void parseNode(XmlPullParser pullParser, XmlNode xmlNode)
			throws IOException, XmlPullParserException {
		parseAttributes(pullParser, xmlNode);

		int type = pullParser.next();
		// Stops at the first end tag at this depth, because nested end tags are consumed by the
		// recursive calls.
		while (type != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.TEXT) {
				String text = pullParser.getText();
				xmlNode.setText(text);
			} else if (type == XmlPullParser.START_TAG) {
				String tagName = pullParser.getName();
				XmlNode childNode = xmlNode.addChild(tagName);
				parseNode(pullParser, childNode);
			}

			type = pullParser.next();
		}
	}

	private static void parseAttributes(XmlPullParser pullParser,
			XmlNode xmlNode) {
		// Attributes are readable only while the parser sits on the start tag, which is why
		// parseNode calls this before advancing.
		int count = pullParser.getAttributeCount();

		for (int i = 0; i < count; i++) {
			String name = pullParser.getAttributeName(i);
			String value = pullParser.getAttributeValue(i);

			xmlNode.addAttribute(name, value);
		}
	}
}
