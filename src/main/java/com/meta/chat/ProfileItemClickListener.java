/*
 * Menu listener for one album image: the index captured at construction picks the entry, and
 * choosing menu item 0 passes that entry of albumImages to the fragment's deleteFile; other items
 * do nothing.
 */
package com.meta.chat;

import com.meta.chat.view.OnItemSelectListener;

class ProfileItemClickListener implements OnItemSelectListener{
    final ProfileFragment fragment;
    private final int index;
    ProfileItemClickListener(ProfileFragment fragment,int index){
        this.fragment=fragment;
        this.index=index;
    }
    @Override
    public void onItemSelected(int itemIndex, Object item) {
        switch (itemIndex){
            case 0:
                fragment.deleteFile(fragment.albumImages.get(index));
                break;
        }
    }
}
