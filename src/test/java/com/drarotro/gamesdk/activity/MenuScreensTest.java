/*
 * Robolectric tests of the floating menu, settings and customer-service screens, using a logged-in
 * game from ScreenTestBase and data put straight into the DataCache singleton. The menu tests
 * check paging, where dots appear only when there is more than one page, along with the scrolling
 * notice and the unread badge. They also check the web URLs built from item templates, where
 * placeholders such as {GAME_ID} and {VERSION} become name=value query parameters. The
 * customer-service test checks contact texts and their fallbacks, and what each button does with
 * and without a WeChat launcher installed.
 */
package com.drarotro.gamesdk.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drarotro.gamesdk.ScreenTestBase;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.entity.http.ValueHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuScreensTest extends ScreenTestBase {

    @Test
    public void floatMenuShowsTheDefaultMenuAndOpensItsItems() {
        Activity game = loggedInGame();
        String ticket = UserHistoryDao.getInstance(app).getTicket(UGameSDK.getInstance().getUserID());
        // The selected item feeds the scrolling notice; its {GAME_ID} placeholder becomes
        // game_id=1001 when the notice is opened.
        DataCache.getInstance().setSelectedItem(item("新区开服", "http://sdk.vendor.example/notice?{GAME_ID}", 0));
        FloatMenuActivity menu = menu(game);
        // With no items set, the cache holds the default menu of four entries, which fits on one
        // page, so no dots are drawn.
        assertEquals(4, DataCache.getInstance().getMainItems().size());
        ViewPager pager = view(menu, "viewPager");
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) view(menu, "ll_dot")).getChildCount());
        TextView scroll = view(menu, "txt_scroll_message");
        assertEquals(View.VISIBLE, ((View) scroll.getParent()).getVisibility());
        assertEquals("新区开服", scroll.getText().toString());

        GridView grid = (GridView) pager.getChildAt(0);
        // In the default menu, position 2 opens customer service and position 0 opens the gifts
        // page.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(CusServicesActivity.class.getName(), next(menu).getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent web = next(menu);
        assertEquals(WebFullActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("礼包", web.getStringExtra("TITLE"));
        assertFalse(ticket.isEmpty());
        // The gifts URL has login_token, game_id, version and device_number appended, in that
        // order.
        assertEquals("https://sdk.vendor.example/gifts/index?login_token=" + ticket + "&game_id=1001&version=2.2.2&device_number="
                + SdkUtils.getDeviceId(app), web.getStringExtra("URL"));
        scroll.performClick();
        web = next(menu);
        assertEquals("http://sdk.vendor.example/notice?game_id=1001", web.getStringExtra("URL"));
        // The notice opens without a TITLE extra, unlike the grid items.
        assertFalse(web.hasExtra("TITLE"));

        click(menu, "menu_close");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aLongerMenuGetsDotsAndItsSecondPageOpensItsOwnItems() {
        LinkedList<MenuItemEntity> items = new LinkedList<>();
        // The ninth item (index 8) is first on the second page, so the first page holds eight;
        // only that item has an unread count, 3.
        for (int i = 0; i < 9; i++) {
            items.add(item("第" + i, "http://sdk.vendor.example/p" + i + "?{VERSION}", i == 8 ? 3 : 0));
        }
        Activity game = loggedInGame();
        DataCache.getInstance().setMainItems(items);
        FloatMenuActivity menu = menu(game);
        ViewPager pager = view(menu, "viewPager");
        ViewGroup dots = view(menu, "ll_dot");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());

        // Turning to page 1 without animation and letting the looper idle moves the selected dot
        // to the second position.
        pager.setCurrentItem(1, false);
        idle();
        assertEquals(SdkUtils.getResourceId(app, "drawable", "uuuo_dot_selected"),
                shadowOf(view(dots.getChildAt(1), "v_dot").getBackground()).getCreatedFromResId());
        GridView page = (GridView) pager.getChildAt(1);
        View last = page.getChildAt(0);
        // A positive unread count shows the badge, and tapping the item hides it.
        assertEquals(View.VISIBLE, view(last, "float_unread").getVisibility());
        page.performItemClick(last, 0, 0);
        assertEquals(View.GONE, view(last, "float_unread").getVisibility());
        // {VERSION} becomes version=2.2.2.
        assertEquals("http://sdk.vendor.example/p8?version=2.2.2", next(menu).getStringExtra("URL"));
    }

    @Test
    public void settingsShowTheVersionAndOpenFeedbackAndAboutUs() {
        loggedInGame();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.2.2", text(settings, "text_version_val"));
        click(settings, "text_feed_back");
        assertEquals(FeedbackActivity.class.getName(), next(settings).getComponent().getClassName());
        click(settings, "text_about");
        Intent about = next(settings);
        assertEquals(WebFullActivity.class.getName(), about.getComponent().getClassName());
        // About us opens the test server's base URL followed by aboutUs/index.
        assertEquals(server.baseUrl() + "aboutUs/index", about.getStringExtra("URL"));
        assertEquals("关于我们", about.getStringExtra("TITLE"));
    }

    @Test
    public void customerServiceShowsTheContactsAndOpensThem() {
        DataCache.getInstance().getContacts().put("wechat", "ugame_wx");
        DataCache.getInstance().getContacts().put("qq", "800800");
        DataCache.getInstance().getContacts().put("phone", "4000001234");
        CusServicesActivity cs = Robolectric.buildActivity(CusServicesActivity.class).setup().get();
        assertEquals("公众号:ugame_wx", text(cs, "wexin"));
        assertEquals("客服QQ:800800", text(cs, "cs_qq"));
        assertEquals("客服电话:4000001234", text(cs, "cs_tele"));

        // No WeChat or QQ app is registered yet, so both buttons only show a toast.
        click(cs, "focus_us");
        assertEquals(string("uninstall_wechat"), ShadowToast.getTextOfLatestToast());
        click(cs, "cs_qq");
        assertEquals(string("uninstall_qq"), ShadowToast.getTextOfLatestToast());
        // The phone row dials through ACTION_DIAL with a tel: URI of the number.
        click(cs, "cs_tele");
        Intent dial = next(cs);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());

        // Registers a launcher activity for com.tencent.mm so that WeChat counts as installed.
        installWeChat();
        click(cs, "focus_us");
        // With WeChat installed, the account name is copied to the clipboard and the WeChat
        // launcher is started.
        assertEquals("ugame_wx", clipboardText());
        assertEquals("com.tencent.mm", next(cs).getComponent().getPackageName());
        assertEquals(string("copy_wechat"), ShadowToast.getTextOfLatestToast());

        // Empty contacts fall back to demogames for WeChat and to a not-yet-fetched text for QQ
        // and phone.
        DataCache.getInstance().getContacts().replaceAll((key, value) -> "");
        CusServicesActivity fallback = Robolectric.buildActivity(CusServicesActivity.class).setup().get();
        assertEquals("公众号:demogames", text(fallback, "wexin"));
        assertEquals("客服QQ:暂未获取", text(fallback, "cs_qq"));
        assertEquals("客服电话:暂未获取", text(fallback, "cs_tele"));
    }

    private FloatMenuActivity menu(Activity game) {
        // Built from an explicit intent from the game; idle lets posted work finish before the
        // assertions.
        FloatMenuActivity menu = Robolectric.buildActivity(FloatMenuActivity.class, new Intent(game, FloatMenuActivity.class)).setup().get();
        idle();
        return menu;
    }

    private static MenuItemEntity item(String title, String uri, int unread) {
        MenuItemEntity item = new MenuItemEntity();
        item.setTitle(title);
        // Every item uses the webfull mode, which the URL checks on the opened pages depend on.
        item.setMode("webfull");
        item.setExtraData(new ValueHolder(uri));
        item.setUnreadCount(unread);
        return item;
    }

    private void installWeChat() {
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }
}
