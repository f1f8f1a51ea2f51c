package com.meta.chat;

import com.meta.chat.view.OnItemSelectListener;

class ProfileOptionWithFlagListener implements OnItemSelectListener {
    final MyProfileActivity activity;
    private final int type;

    ProfileOptionWithFlagListener(MyProfileActivity activity2, int type2) {
        this.activity = activity2;
        this.type = type2;
    }

    @Override // com.meta.chat.view.OnItemSelectListener
    public void onItemSelected(int position, Object tag) {
        // Position 0 (相册) opens the gallery and 1 (相机) the camera. Type 0 uses request codes 102/103, and
        // any other type uses 100/101.
        if (position == 0) {
            this.activity.pickImageFromGallery(this.type == 0 ? 102 : 100);
        } else if (position == 1) {
            this.activity.takePhotoWithCamera(this.type == 0 ? 103 : 101);
        }
    }
}
