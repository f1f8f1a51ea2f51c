/*
 * Builds and shows a titled two-button confirm dialog: the positive button runs the callback and
 * closes the dialog, and the negative one only closes it.
 */
package com.meta.chat.ad;

import android.content.Context;
import android.os.Handler;

import com.meta.chat.view.MessageDialog;

public class DialogHelper {

	public static void showConfirmDialog(Context context, String message, Handler.Callback callback){

		MessageDialog dialog = new MessageDialog(context).setTitle("提示");
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new ConfirmClickListener(callback));
		dialog.setNegativeButton("取消",  new CancelClickListener());
		dialog.show();

	}
	
}
