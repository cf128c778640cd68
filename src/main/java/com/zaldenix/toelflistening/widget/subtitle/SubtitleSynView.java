/*
 * A scrolling column of TextViews, one per Text sentence, in one of two modes chosen by the init
 * methods. In one-sentence mode a single line has its words replaced as the paragraph advances;
 * the full mode keeps every line and colours the current one. The lines are built from textList
 * and take the click callback when they are built, so setTextList and setTpstcb must come before
 * an init method.
 */
package com.zaldenix.toelflistening.widget.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldenix.toelflistening.entity.Text;
import com.zaldenix.toelflistening.util.Constant;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A title's timed sentences: either one sentence at a time or the whole text. Paragraph numbers
 * count from 1 (TitleBase's getParagraph), so paragraph n is textList.get(n - 1). Every word can be
 * tapped; it goes to the callback's selectTextEvent.
 */
public class SubtitleSynView extends ScrollView {
	/**
	 * A word is a run of letters, digits, underscores, apostrophes or hyphens, so "don't" and
	 * "well-known" stay whole and spaces and punctuation are left out.
	 */
	private static final Pattern WORD = Pattern.compile("[\\w'-]+");
	private static final int HIGHLIGHT = Color.rgb(0x02, 0x77, 0xBD);
	/**
	 * Starts empty, so an init call before setTextList shows nothing instead of failing.
	 */
	private ArrayList<Text> textList = new ArrayList<Text>();
	private TextPageSelectTextCallBack tpstcb;
	private LinearLayout lines;
	private boolean oneSentence;

	public SubtitleSynView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lines = new LinearLayout(context);
		lines.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes a single child, so every line goes into this vertical layout.
		addView(lines);
	}

	public void setTextList(ArrayList<Text> textList) {
		// The list itself is kept; changes to it show only after an init method rebuilds the
		// lines.
		this.textList = textList;
	}

	public void setTpstcb(TextPageSelectTextCallBack tpstcb) {
		// Lines already built keep the callback they were given; only lines built or rewritten
		// later use the new one.
		this.tpstcb = tpstcb;
	}

	/** Shows the first sentence; snyParagraphTQ moves on. */
	public void initSubtitleOneSectence() {
		oneSentence = true;
		lines.removeAllViews();
		// An empty list still gets one blank line, so this mode always holds exactly one child.
		addLine(textList.isEmpty() ? "" : textList.get(0).Sentence);
	}

	/** Shows every sentence; snyParagraphT marks the current one. */
	public void initSubtitleSum() {
		oneSentence = false;
		lines.removeAllViews();
		for (Text text : textList) {
			addLine(text.Sentence);
		}
	}

	public void snyParagraphTQ(int paragraph) {
		// Does nothing in full mode or for numbers outside 1..size: with 3 sentences, 3 shows
		// textList.get(2) and 4 is ignored.
		if (oneSentence && paragraph > 0 && paragraph <= textList.size()) {
			// The single line is rewritten in place, so its colour, size and padding stay.
			setWords((TextView) lines.getChildAt(0), textList.get(paragraph - 1).Sentence, tpstcb);
		}
	}

	public void snyParagraphT(int paragraph) {
		// Every line goes back to black first, so at most one line is highlighted.
		unsnyParagraph();
		// getChildAt gives null for an index outside the children, so paragraph 0 (index -1) and
		// numbers past the end highlight nothing.
		View line = lines.getChildAt(paragraph - 1);
		// In one-sentence mode the single line stays black.
		if (!oneSentence && line != null) {
			((TextView) line).setTextColor(HIGHLIGHT);
			// getTop is measured within lines, which fills the scroll content, so this brings the
			// line to the top of the view.
			smoothScrollTo(0, line.getTop());
		}
	}

	public void unsnyParagraph() {
		// lines only ever receives TextViews from addLine, which this cast relies on.
		for (int i = 0; i < lines.getChildCount(); i++) {
			((TextView) lines.getChildAt(i)).setTextColor(Color.BLACK);
		}
	}

	private void addLine(String sentence) {
		TextView line = new TextView(getContext());
		line.setTextColor(Color.BLACK);
		line.setTextSize(Constant.TEXTSIZE_MEDIUM);
		// setPadding takes pixels, not dp.
		line.setPadding(8, 6, 8, 6);
		// tpstcb is read at this point, so words only report taps if setTpstcb ran before the init
		// method.
		setWords(line, sentence, tpstcb);
		lines.addView(line);
	}

	/** Puts the text into the view with each word a link to callBack.selectTextEvent. */
	public static void setWords(TextView view, String text, final TextPageSelectTextCallBack callBack) {
		// A null text gives an empty line with no spans.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = WORD.matcher(spannable);
		while (matcher.find()) {
			final String word = matcher.group();
			// Each span keeps its own matched word, so in "It's late." the spans cover "It's" and
			// "late", and a tap reports just that word.
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// With no callback a tap does nothing.
					if (callBack != null) {
						callBack.selectTextEvent(word);
					}
				}

				@Override
				public void updateDrawState(TextPaint paint) {
					// words keep the line's colour, without underline
				}
			}, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(spannable);
		// LinkMovementMethod routes touches to the ClickableSpans; without it the spans ignore
		// taps.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
