/*
 * Builds a document with an attributed root, a child holding non-ASCII text and two same-named
 * children, packs it to XML, then parses it back to check that names, attributes, text and child
 * order survive.
 */
package com.iflytek.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlPackerTest {

	@Test
	public void packedDocumentParsesBackWithAttributesTextAndChildren() {
		XmlDoc doc = new XmlDoc();
		XmlElement root = doc.addRoot("request");
		root.addAttribute("cmd", "getnews");
		XmlElement name = root.addSubElement("name");
		name.addAttribute("lang", "zh");
		name.setValue("新闻");
		root.addSubElement("item").setValue("1");
		root.addSubElement("item").setValue("2");

		XmlDoc parsed = XmlParser.parse(XmlPacker.pack(doc));

		XmlElement back = parsed.getRoot();
		assertEquals("request", back.getName());
		assertEquals("getnews", back.getAttribute("cmd").getValue());
		XmlElement backName = back.getSubElement("name").get(0);
		assertEquals("新闻", backName.getValue());
		assertEquals("zh", backName.getAttribute("lang").getValue());
		// getSubElement returns every child of that name in document order, so index 1 is the
		// second item.
		List<XmlElement> items = back.getSubElement("item");
		assertEquals(2, items.size());
		assertEquals("2", items.get(1).getValue());
		// An absent child name yields null rather than an empty list.
		assertNull(back.getSubElement("missing"));
	}
}
