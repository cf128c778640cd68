/*
 * A top bar inflated from title_bar, with a title text and a button that finishes the activity
 * holding the bar. Callers set the title text and can hide or show the button.
 */
package com.zaldenix.toelflistening.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.toelflistening.R;

/**
 * The bar at the top of a screen: a title and a back button that closes the screen.
 */
public class TitleBar extends RelativeLayout {
	private TextView titleText;
	private Button button;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this bar as root attaches the layout's views to the bar, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.title_bar, this);
		titleText = (TextView) findViewById(R.id.title_bar_text);
		button = (Button) findViewById(R.id.title_bar_button);
		button.setOnClickListener(new OnClickListener() {
			// The bar's context must be an Activity, or the cast in onClick throws.
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setButtonVisible(int visibility) {
		button.setVisibility(visibility);
	}
}
