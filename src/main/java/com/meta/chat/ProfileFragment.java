/*
 * Passes profile-page work to its host activity. onAttach casts the host to MyProfileActivity and
 * caches its name view and album list, and the image, delete and reply methods call straight
 * through to it. The static helpers need no instance.
 */
package com.meta.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.meta.chat.message.MessageCallback;
import com.meta.chat.view.CustomSpinner;

import java.util.List;

/**
 * The profile page as a fragment. MyProfileActivity does its jobs, so on that screen it hands them
 * on to it: the name text and album, the photo source and delete menus, the reply to a new name.
 * Its static helpers fill the spinners of the profile edit screens.
 */
public class ProfileFragment extends Fragment implements MessageCallback {
    String pendingName;
    Context context;
    TextView nameText;
    List<String> albumImages;
    MyProfileActivity profile;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // Attaching to any other activity throws ClassCastException here.
        profile = (MyProfileActivity) activity;
        // These are captured once at attach, so if the activity later assigns new objects to these
        // fields, the fragment keeps the old ones.
        nameText = profile.nicknameText;
        albumImages = profile.alumItems;
    }

    void pickImage(int requestCode) {
        profile.pickImageFromGallery(requestCode);
    }

    void captureImage(int requestCode) {
        profile.takePhotoWithCamera(requestCode);
    }

    void deleteFile(String key) {
        profile.deleteRemoteFile(key);
    }

    @Override
    public void onMessage(int what, Object obj, String tag) {
        // pendingName is copied before delegating, so the activity's handler sees this fragment's
        // pending name.
        profile.pendingNickname = pendingName;
        profile.onMessage(what, obj, tag);
    }

    /**
     * Selects the first item whose text is the value. With none, the selection stays.
     */
    static void selectByValue(CustomSpinner spinner, String value) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Shows the options' labels joined as "a, b", the form the trait and hobby dialogs give.
     */
    static void setJoinedText(TextView view, List options) {
        String text = options.toString();
        // Strips the brackets from List.toString. Example: ["a","b"] gives "[a, b]" and then "a,
        // b"; an empty list gives "".
        view.setText(text.substring(1, text.length() - 1));
    }
}
