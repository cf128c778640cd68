/*
 * Builds a tree of elements from XML text with a pull parser and a stack of open elements. A start
 * tag becomes a child of the element on top of the stack, or the root when the stack is empty.
 * Text is appended to the top element, and an end tag pops it.
 */
package com.zaldenix.core.common.network.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * One element of a parsed XML document: its name, its text and its child elements.
 */
public class kXMLElement {
	private String tagName;
	private StringBuilder contents = new StringBuilder();
	private ArrayList<kXMLElement> children = new ArrayList<kXMLElement>();

	public String getTagName() {
		return tagName;
	}

	public String getContents() {
		// Text split around child elements is joined into one string, then trimmed.
		return contents.toString().trim();
	}

	public ArrayList<kXMLElement> getChildren() {
		return children;
	}

	/** The root element of the text, or null when it is not XML. */
	public static kXMLElement parse(String xml) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			ArrayList<kXMLElement> open = new ArrayList<kXMLElement>();
			kXMLElement root = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					kXMLElement element = new kXMLElement();
					element.tagName = parser.getName();
					if (open.isEmpty()) {
						root = element;
					} else {
						open.get(open.size() - 1).children.add(element);
					}
					open.add(element);
				} else if (event == XmlPullParser.END_TAG) {
					open.remove(open.size() - 1);
				} else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
					open.get(open.size() - 1).contents.append(parser.getText());
				}
			}
			return root;
		} catch (Exception e) {
			return null;
		}
	}
}
