package com.meta.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A spinner whose click opens a ListDialog in place of the usual dropdown. The dialog lists the
 * adapter's items, is titled by itemsTitle, and passes picks to a SpinnerItemListener bound to
 * this spinner.
 */
public class CustomSpinner extends Spinner {
    String itemsTitle = "提示";
    Context context;


    public CustomSpinner(Context context) {
        super(context);
        this.context = context;
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void showDialog(Context context) {
        ListDialog dialog = new ListDialog(context);

        // Items are copied in adapter order, so an adapter must be set before the first click.
        Object[] items = new Object[getAdapter().getCount()];

        for (int i = 0; i < items.length; i++) {
            items[i] = getAdapter().getItem(i);
        }


        dialog.setItems(items, new SpinnerItemListener(this));

        // Appending "" turns a null title into the text "null".
        dialog.setTitle(itemsTitle + "");

        dialog.show();

    }

    @Override
    public boolean performClick() {
        showDialog(context);
        return true;
    }

    /**
     * 设置弹窗标题
     */
    public void setItemsTitle(String itemsTitle) {
        this.itemsTitle = itemsTitle;
    }

}
