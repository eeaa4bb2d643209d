/*
 * Opens submenus side by side. showSubMenu first closes every window stacked above the one the
 * item was chosen in, then opens the submenu's window anchored on the chosen item through
 * showWindow.
 */
package app.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A menu popup for large screens: each submenu opens in its own window beside the item that
 * opened it, and the parent's window stays open.
 */
public class CascadingMenuPopup extends MenuPopup {

    public CascadingMenuPopup(Context context, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, overflowOnly);
    }

    @Override
    protected void showSubMenu(PopupWindow window, View itemView, SubMenuBuilder subMenu) {
        // Submenus opened earlier from this window or below it close first.
        int index = mWindows.indexOf(window);
        // For example, with windows [w0, w1, w2] and an item chosen in w0, index is 0, so w2 and
        // then w1 are closed; removing each window before dismissing it keeps its dismiss listener
        // from closing the whole menu.
        while (mWindows.size() > index + 1) {
            mWindows.remove(mWindows.size() - 1).dismiss();
        }
        // Top aligned with the item, on the side the layout reads towards (START resolves
        // against the item's direction: the window's left edge at the item's right in LTR,
        // its right edge at the item's left in RTL).
        int x = itemView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -itemView.getWidth() : itemView.getWidth();
        // showAsDropDown places a window below its anchor, so a y of minus the item's height lifts
        // it up to the item's top.
        showWindow(subMenu, itemView, x, -itemView.getHeight(), Gravity.START);
    }
}
