/*
 * Shows a popup menu anchored to a 200-by-50 view in a Robolectric MainActivity, then checks the
 * order of callbacks in a shared log as rows and submenus are chosen. show() wires the helper's
 * dismiss listener and presenter callback to the log before showing the popup. Each test reads the
 * newest PopupWindow, reads its titles and clicks its rows, idling the main looper after each step
 * so posted work runs.
 */
package app.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.falbegir.falbegir.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupHelperTest {
    /**
     * Every callback appends here in the order it fires, and tests compare the whole list, so an
     * extra or reordered entry fails.
     */
    private final List<String> log = new ArrayList<>();
    private MainActivity activity;
    private View anchor;
    private MenuBuilder menu;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 50));
        activity.setContentView(root);
        // Lets the posted layout pass run, so the anchor already has its 200-pixel width before
        // any popup measures it; the RTL test depends on that width.
        idle();
        menu = new MenuBuilder(activity);
        for (String title : new String[] {"One", "Two", "Three"}) {
            // Each lambda captures its own title, so choosing row 1 logs "ran Two".
            menu.add(title, () -> log.add("ran " + title));
        }
    }

    @Test
    public void choosingAnItemRunsItAndClosesTheMenu() {
        MenuPopupHelper helper = show();
        assertTrue(helper.mPopup instanceof StandardMenuPopup);
        assertTrue(helper.isShowing());
        PopupWindow window = latestWindow();
        assertEquals(List.of("One", "Two", "Three"), titles(window));

        choose(window, 1);
        // The item runs first, then the root menu reports a full close, and the dismiss listener
        // fires last.
        assertEquals(List.of("ran Two", "closed all", "dismissed"), log);
        assertFalse(helper.isShowing() || window.isShowing());
    }

    @Test
    public void smallScreenShowsSubmenuInPlaceOfTheMenu() {
        menu.addSubMenu("More").add("Deep", () -> log.add("ran Deep"));
        MenuPopupHelper helper = show();
        PopupWindow window = latestWindow();

        // Row 3 is the "More" submenu, which was added after the three items from setUp.
        choose(window, 3);
        // The same window object: on a small screen the submenu's list replaces the parent's list
        // instead of opening a second window.
        assertSame(window, latestWindow());
        assertEquals(List.of("Deep"), titles(window));
        choose(window, 0);
        // "opened More" is logged before the submenu shows; the close reports the root menu with
        // allMenusAreClosing true, so it logs "closed all" and not "closed other".
        assertEquals(List.of("opened More", "ran Deep", "closed all", "dismissed"), log);
        assertFalse(helper.isShowing());
    }

    @Test
    @Config(qualifiers = "sw720dp-w720dp-h1024dp")
    public void largeScreenOpensSubmenuBesideItsParent() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        // Checks that the qualifier took effect: the smallest real side in pixels must be at least
        // 720 times the density, so a wrong screen fails here and not later.
        assertTrue(Math.min(size.x, size.y) >= 720 * activity.getResources().getDisplayMetrics().density);
        menu.addSubMenu("More").add("Deep", () -> log.add("ran Deep"));
        MenuPopupHelper helper = show();
        assertTrue(helper.mPopup instanceof CascadingMenuPopup);
        PopupWindow parent = latestWindow();
        assertEquals(List.of("One", "Two", "Three", "More"), titles(parent));

        choose(parent, 3);
        PopupWindow child = latestWindow();
        assertNotSame(parent, child);
        assertTrue(parent.isShowing() && child.isShowing());
        assertEquals(List.of("Deep"), titles(child));
        choose(child, 0);
        assertEquals(List.of("opened More", "ran Deep", "closed all", "dismissed"), log);
        assertFalse(parent.isShowing() || child.isShowing() || helper.isShowing());
    }

    @Test
    public void rtlStartGravityMovesTheOffsetByTheAnchorWidth() {
        MenuPopupHelper helper = new MenuPopupHelper(activity, menu, anchor, false, 0, 0);
        helper.showPopup(30, 40, true, false);
        assertEquals(30, helper.mPopup.mHorizontalOffset);
        helper.mPopup.dismiss();

        anchor.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        idle();
        // With START gravity and an RTL anchor, the anchor's width is subtracted from the x
        // offset, so 30 becomes 30 - 200 = -170, while the y offset stays at 40.
        helper.mDropDownGravity = Gravity.START;
        helper.showPopup(30, 40, true, false);
        assertEquals(30 - 200, helper.mPopup.mHorizontalOffset); // 200: the anchor's width
        assertEquals(40, helper.mPopup.mVerticalOffset);
    }

    private MenuPopupHelper show() {
        MenuPopupHelper helper = new MenuPopupHelper(activity, menu, anchor, false, 0, 0);
        helper.mOnDismissListener = () -> log.add("dismissed");
        helper.mPresenterCallback = new MenuPresenterCallback() {
            @Override
            public void onCloseMenu(MenuBuilder closed, boolean allMenusAreClosing) {
                log.add(closed == menu && allMenusAreClosing ? "closed all" : "closed other");
            }
            @Override
            public boolean onOpenSubMenu(MenuBuilder subMenu) {
                // Returns true, because ArrayList.add always does; the cast assumes every opened
                // submenu is a SubMenuBuilder.
                return log.add("opened " + ((SubMenuBuilder) subMenu).mItem.mTitle);
            }
        };
        helper.showPopup(0, 0, false, false);
        idle();
        return helper;
    }

    private static PopupWindow latestWindow() {
        // The shadow application holds the most recently shown PopupWindow, so after a cascade
        // this is the child.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> titles(PopupWindow window) {
        ListView list = (ListView) window.getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(list.getItemAtPosition(i).toString());
        }
        return titles;
    }

    private static void choose(PopupWindow window, int position) {
        ListView list = (ListView) window.getContentView();
        // getChildAt takes a visible child index, which equals the adapter position only while the
        // list is scrolled to row 0.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
