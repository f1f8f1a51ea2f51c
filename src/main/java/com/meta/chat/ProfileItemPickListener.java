/*
 * Option-menu handler for one album photo. Choosing position 0 deletes that photo's remote file,
 * and any other position does nothing.
 */
package com.meta.chat;

import com.meta.chat.view.OnItemSelectListener;

class ProfileItemPickListener implements OnItemSelectListener {
    final MyProfileActivity activity;
    /**
     * Fixed when the listener is built. It indexes alumItems when an option is picked, so the list
     * must not have shifted in between.
     */
    private final int index;

    ProfileItemPickListener(MyProfileActivity activity2, int index2) {
        this.activity = activity2;
        this.index = index2;
    }

    @Override // com.meta.chat.view.OnItemSelectListener
    public void onItemSelected(int position, Object tag) {
        switch (position) {
            case 0:
                // The alumItems entry is cast to String and passed as the remote file reference.
                this.activity.deleteRemoteFile((String) this.activity.alumItems.get(this.index));
                return;
            default:
                return;
        }
    }
}
