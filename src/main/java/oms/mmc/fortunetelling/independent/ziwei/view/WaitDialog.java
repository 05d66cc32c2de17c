/*
 * Wraps a plain Dialog in the progress style with the wait layout, and forwards show, dismiss and
 * the cancel settings to it.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class WaitDialog {
	Dialog dialog;

	public WaitDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ziwei_plug_dialog_wait_layout, null);
		
		// The view, inflated with no parent, is then set as the whole content of this dialog.
		dialog = new Dialog(context, R.style.ZiWeiPlugProgressDialogStyle);
		TextView text = (TextView) dialog.findViewById(R.id.dialog_message_text);
		dialog.setContentView(view);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}
	
	
	/**
	 * Nothing appears until this is called; the constructor only builds the dialog.
	 */
	public void show(){
		dialog.show();
	}

}
