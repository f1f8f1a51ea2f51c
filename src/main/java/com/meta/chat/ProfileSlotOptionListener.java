/*
 * Turns a photo-source menu choice into a gallery pick or camera capture on the fragment, with
 * request codes set by the slot index.
 */
package com.meta.chat;

import com.meta.chat.view.OnItemSelectListener;

class ProfileSlotOptionListener implements OnItemSelectListener{
    final ProfileFragment fragment;
    private final int index;
    ProfileSlotOptionListener(ProfileFragment fragment,int index){
        this.fragment=fragment;
        // The onItemSelected parameter named index hides this field, so there it is read as
        // this.index.
        this.index=index;
    }
    @Override
    public void onItemSelected(int index, Object item) {
        // Item 0 picks from the gallery and item 1 captures with the camera; any other item does
        // nothing.
        if(index==0){
            // The constructor index picks the request codes: 0 gives 102 and 103, anything else
            // 100 and 101.
            fragment.pickImage(this.index==0? 102:100);
        }else if(index==1){
            fragment.captureImage(this.index==0? 103:101);
        }
    }
}
