package com.meta.chat;

import com.meta.chat.view.OnItemSelectListener;

class ProfileOptionListener implements OnItemSelectListener {
    final MyProfileActivity activity;

    ProfileOptionListener(MyProfileActivity activity2) {
        this.activity = activity2;
    }

    @Override // com.meta.chat.view.OnItemSelectListener
    public void onItemSelected(int position, Object tag) {
        // Uses the same codes as type 0 of ProfileOptionWithFlagListener: 102 for gallery, 103 for
        // camera. Other positions are ignored.
        if (position == 0) {
            this.activity.pickImageFromGallery(102);
        } else if (position == 1) {
            this.activity.takePhotoWithCamera(103);
        }
    }
}
