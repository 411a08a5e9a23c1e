/*
 * Tests the floating icon. Before login, createFloat refuses with a toast and builds no popup.
 * After a guest login, the float shows and loads the main and user-centre menus, contacts and a
 * scroll message into DataCache, storing each icon file in the image cache folder. The second test
 * moves the main looper's clock: an idle float snaps to the screen edge and then shrinks. A quick
 * press opens FloatMenuActivity. A longer drag shows the hide target, and a drop on it removes the
 * float.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarotro.gamesdk.LoggedInTestBase;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.activity.FloatMenuActivity;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.DensityUtils;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class FloatViewTest extends LoggedInTestBase {

    @Test
    public void theFloatShowsAfterLoginAndLoadsItsMenusAndMessages() {
        initSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatView refused = UGameSDK.getInstance().createFloat(game);
        refused.initAndShow();
        assertEquals("请登录后,创建浮标", getTextOfLatestToast());
        // A refused float never creates its popup.
        assertNull(refused.floatPopup);

        guestLogin();
        // The unread count is set on the server before the float loads, and it later shows in the
        // scroll-message title and the badge.
        server.setUnread(UGameSDK.getInstance().getUserID(), "xiaoxi", 3);
        FloatView first = UGameSDK.getInstance().createFloat(game);
        first.initAndShow();
        assertTrue(first.floatPopup.isShowing());
        DataCache cache = DataCache.getInstance();
        // The stored icon version changes to "2" once the main menu has loaded, so it serves as
        // the signal to wait for.
        waitFor("main menu", () -> "2".equals(SharedPreferencesUtils.getString(game, SdkUtils.iconVersionKey)));
        assertEquals(4, cache.getMainItems().size());
        for (MenuItemEntity item : cache.getMainItems()) {
            File icon = new File(item.getImgPath().substring("file://".length()));
            assertTrue(icon.isFile() && icon.getParent().equals(SdkUtils.imageCacheDir));
        }
        waitFor("user-centre menu", () -> "2".equals(SharedPreferencesUtils.getString(game, SdkUtils.mineIconVersionKey)));
        assertEquals("zhanghaoanquan", cache.getMineItems().get(0).getKey());
        waitFor("contacts", () -> "10001".equals(cache.getContacts().get("qq")));
        assertEquals("sdk_stub_service", cache.getContacts().get("wechat"));
        waitFor("scroll message", () -> cache.getSelectedItem() != null);
        assertTrue(cache.getSelectedItem().getTitle().contains("3 条未读"));

        first.destory();
        // A float built after the first is destroyed must still show the unread badge for the
        // three messages.
        FloatView second = UGameSDK.getInstance().createFloat(game);
        second.initAndShow();
        View badge = second.floatPopup.getContentView().findViewById(SdkUtils.getResourceId(game, "id", "float_unread"));
        waitFor("unread badge", () -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void idleSnapsAndShrinksTheFloatATapOpensTheMenuAndDroppingOnTheTargetRemovesIt() throws InterruptedException {
        guestLogin();
        FloatView floatView = UGameSDK.getInstance().createFloat(game);
        floatView.initAndShow();
        View layout = floatView.floatPopup.getContentView();
        int width = SdkUtils.getScreenSize(game).x;
        // One pixel right of the middle, so the snap goes to the right edge; with a width of 480,
        // x starts at 241 and ends at 480.
        floatView.x = width / 2 + 1;
        // idleFor advances the looper's clock, so delayed posts run without real waiting.
        idleFor(2500);
        assertEquals(width, floatView.x);
        idleFor(2000);
        // After the further idle the icon is half size: dip2px of iconSizeDp / 2, using integer
        // division of the dp value.
        assertEquals(DensityUtils.dip2px(game, floatView.iconSizeDp / 2), floatView.floatImage.getLayoutParams().width);

        // Down and up with no time between count as a tap, which starts the menu activity.
        touch(layout, MotionEvent.ACTION_DOWN, 10, 300);
        touch(layout, MotionEvent.ACTION_UP, 10, 300);
        assertEquals(FloatMenuActivity.class.getName(), started(game));

        touch(layout, MotionEvent.ACTION_DOWN, 10, 300);
        idleFor(200);
        Thread.sleep(100); // a drag lasts longer than the 80 ms of a tap, on the wall clock the SDK reads
        touch(layout, MotionEvent.ACTION_MOVE, 10, 200);
        // The first move of a drag shows the hide-target popup.
        assertTrue(floatView.hidePopup.isShowing());
        idle();
        // Moving one pixel inside the target and lifting there removes the float, clears the SDK's
        // reference and starts no menu.
        touch(layout, MotionEvent.ACTION_MOVE, floatView.hideTargetX + 1, floatView.hideTargetY + 1);
        touch(layout, MotionEvent.ACTION_UP, floatView.hideTargetX + 1, floatView.hideTargetY + 1);
        assertNull(UGameSDK.getInstance().getFloatView());
        assertNull(floatView.floatPopup);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    private static void idleFor(long millis) {
        // Runs posts due within the given time on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
