package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.model.OptionItem;

import java.util.List;

class SecondaryAreaSelectListener implements AdapterView.OnItemSelectedListener {
    final MyProfileEditActivity activity;

    SecondaryAreaSelectListener(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.nativeChoice = (OptionItem) adapterView.getItemAtPosition(position);
        // With no child areas, the link view and city spinner are hidden and
        // nativeId is left unchanged.
        List hometown_sons = this.activity.areaMgr.listChildren(this.activity.nativeChoice.getValue());
        if (hometown_sons.size() == 0) {
            this.activity.findViewById(R.id.nlink).setVisibility(View.GONE);
            this.activity.spinnerNativeArea.setVisibility(View.GONE);
            return;
        }
        this.activity.findViewById(R.id.nlink).setVisibility(View.VISIBLE);
        this.activity.spinnerNativeArea.setVisibility(View.VISIBLE);
        // Each selection sets a fresh adapter. The saved nativeId is then
        // passed to MyProfileEditActivity.selectAreaItem for the new list.
        this.activity.spinnerNativeArea.setAdapter(new ArrayAdapter(this.activity.mContext, R.layout.dialog_listitem, hometown_sons));
        MyProfileEditActivity.selectAreaItem(this.activity.spinnerNativeArea, this.activity.natives);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
