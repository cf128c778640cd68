/*
 * Each call builds a new dialog without showing it; the caller shows and dismisses it. The back
 * key can still cancel it.
 */
package com.zaldenix.toelflistening.widget.dialog;

import android.content.Context;

import com.zaldenix.toelflistening.R;

public class WaittingDialog {

	/** A "loading" dialog the user cannot close by touching outside it. */
	public CustomDialog wettingDialog(Context context) {
		CustomDialog dialog = new CustomDialog(context, R.layout.waitting_dialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
