/*
 * AlertDialog whose setters return the dialog itself, so the title, message and buttons can be
 * chained before show. Several setters are only aliases that forward to another setter. A subclass
 * supplies a custom body by overriding createView, which onCreate asks once.
 */
package com.meta.chat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The app's confirm dialog: a title, the view from createView() or else the message, and up to
 * three buttons. A button runs its listener, if one is given, and the dialog then closes.
 */
public class MessageDialog extends AlertDialog {
	/**
	 * Inflater from the constructor's context, for subclasses to build their createView body.
	 */
	protected LayoutInflater inflater;

	public MessageDialog(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Body shown in place of the message; null keeps the message. Called when the dialog is first
	 * shown, so subclasses can fill it from data set after construction.
	 */
	protected View createView() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view has to be set before super.onCreate, because that is where AlertDialog installs
		// its content.
		View view = createView();
		if (view != null) {
			setView(view);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * This is a String overload that returns this. A call with a CharSequence still reaches the
	 * inherited void method.
	 */
	public MessageDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	public MessageDialog setTitleText(String title) {
		return setTitle(title);
	}

	public MessageDialog setDialogTitle(String title) {
		return setTitle(title);
	}

	public MessageDialog setMessage(String message) {
		super.setMessage(message);
		return this;
	}

	public MessageDialog setMessageText(String message) {
		return setMessage(message);
	}

	public MessageDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		// Each button kind has one slot, so setting the same kind again replaces the earlier
		// button.
		setButton(BUTTON_POSITIVE, text, listener);
		return this;
	}

	public MessageDialog setConfirmButton(String text, DialogInterface.OnClickListener listener) {
		return setPositiveButton(text, listener);
	}

	public MessageDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, listener);
		return this;
	}

	public MessageDialog setNeutralButton(String text, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEUTRAL, text, listener);
		return this;
	}
}
