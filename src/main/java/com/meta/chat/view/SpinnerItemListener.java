/*
 * Forwards the picked position to CustomSpinner.setSelection and ignores the item object itself.
 */
package com.meta.chat.view;

/**
 * Takes the item picked in CustomSpinner's list dialog as the spinner's selection, which then
 * reaches the spinner's own OnItemSelectedListener.
 */
class SpinnerItemListener implements OnItemSelectListener {
	final CustomSpinner spinner;

	SpinnerItemListener(CustomSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(int position, Object item) {
		spinner.setSelection(position);
	}
}
