/*
 * Checks the photo viewer opened from a profile album. The test uploads one real photo for bobby
 * and logs alice in for the session, then builds ViewPagerActivity with the same "alum", "user"
 * and "index" extras that the album click sends. Each page is a frame whose first child is a
 * loading ring and whose second child is the image. The test waits for every ring to be hidden,
 * then checks that every image has a drawable, and ends the session so it does not outlive the
 * test.
 */
package com.meta.chat;

import static com.meta.chat.ChatActivityTest.logIn;
import static com.meta.chat.ChatActivityTest.upload;
import static com.meta.chat.app.AppTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.MsService;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    @Test
    public void aUsersPhotosAreSwipedThroughAndTheRingGoesWhenEachHasLoaded() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // Builds a 60 by 40 green PNG in memory, so that a real image can be uploaded and decoded.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Type 13 is an album photo, and the returned key is what the album item refers to.
        String key = upload("bobby", 13, png.toByteArray());
        MsService service = logIn("alice", 384);
        // As the profile's album opens it on its second photo: the avatar, then the album.
        Intent intent = new Intent(MsApplication.getInstance(), ViewPagerActivity.class)
                .putExtra("alum", "{'item':'Ubobby'},{'item':'" + key + "'}").putExtra("user", "Ubobby").putExtra("index", 1);
        // setup takes the activity through create, start and resume, so the pager and its pages
        // exist on return.
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // Two items in "alum" make two pages, and "index" 1 starts on the second.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (Object page : viewer.pageViews) {
            RelativeLayout frame = (RelativeLayout) page;
            // The ring hides only after its image has loaded, so each page gets its own wait.
            await(() -> frame.getChildAt(0).getVisibility() == View.GONE);
            assertNotNull(((ImageView) frame.getChildAt(1)).getDrawable());
        }
        pager.setCurrentItem(0);
        // The pager holds the same view objects that the activity keeps in pageViews.
        assertEquals(viewer.pageViews.get(0), pager.getChildAt(0));
        service.disconnect();
    }
}
