/*
 * Lets a text page pass a tapped word or a paragraph number to its owner.
 */
package com.zaldenix.toelflistening.widget.subtitle;

/**
 * What a text page reports: a tapped word, or a chosen paragraph.
 */
public interface TextPageSelectTextCallBack {
	void selectTextEvent(String selectText);

	void selectParagraph(int paragraph);
}
