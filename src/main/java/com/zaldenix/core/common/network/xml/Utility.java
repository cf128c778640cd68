/*
 * Looks among direct children only, not deeper descendants, and returns the trimmed text of the
 * first match.
 */
package com.zaldenix.core.common.network.xml;

public class Utility {
	/** The text of the element's first child named tag, or null when it has none. */
	public static String getSubTagContent(kXMLElement element, String tag) {
		for (kXMLElement child : element.getChildren()) {
			if (tag.equals(child.getTagName())) {
				return child.getContents();
			}
		}
		return null;
	}
}
