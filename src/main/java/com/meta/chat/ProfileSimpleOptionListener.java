package com.meta.chat;

import com.meta.chat.view.OnItemSelectListener;

class ProfileSimpleOptionListener implements OnItemSelectListener{
    final ProfileFragment fragment;
    ProfileSimpleOptionListener(ProfileFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemSelected(int index, Object item) {
        // Always uses request codes 102 and 103, the pair ProfileSlotOptionListener uses for index 0.
        if(index==0){
            fragment.pickImage(102);
        }else if(index==1){
            fragment.captureImage(103);
        }
    }
}
