/*
 * A Dialog with no title bar whose content comes from a layout id. requestWindowFeature must run
 * before setContentView.
 */
package com.zaldenix.toelflistening.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without a title that shows the given layout.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}
}
