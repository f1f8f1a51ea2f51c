package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.model.OptionItem;

import java.util.List;

class PrimaryAreaSelectListener implements AdapterView.OnItemSelectedListener {
    final MyProfileEditActivity activity;

    PrimaryAreaSelectListener(MyProfileEditActivity myProfileEditActivity) {
        this.activity = myProfileEditActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.regionChoice = (OptionItem) adapterView.getItemAtPosition(position);
        // With no child areas, the link view and city spinner are hidden and
        // regionId is left unchanged.
        List region_sons = this.activity.areaMgr.listChildren(this.activity.regionChoice.getValue());
        if (region_sons.size() == 0) {
            this.activity.findViewById(R.id.rlink).setVisibility(View.GONE);
            this.activity.spinnerRegionArea.setVisibility(View.GONE);
            return;
        }
        this.activity.findViewById(R.id.rlink).setVisibility(View.VISIBLE);
        this.activity.spinnerRegionArea.setVisibility(View.VISIBLE);
        // Each selection sets a fresh adapter. The saved regionId is then
        // passed to MyProfileEditActivity.selectAreaItem for the new list.
        this.activity.spinnerRegionArea.setAdapter(new ArrayAdapter(this.activity.mContext, R.layout.dialog_listitem, region_sons));
        MyProfileEditActivity.selectAreaItem(this.activity.spinnerRegionArea, this.activity.region);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
