/*
 * Shows a menu in one popup window: opening a submenu swaps the window's list for the submenu's
 * and keeps the same window in place under the anchor.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A menu popup in a single window: a submenu replaces the menu's list in the same window.
 */
public class StandardMenuPopup extends MenuPopup {

    /**
     * The menu goes into the inherited mMenu field after the superclass has been set up with the
     * anchor, style and overflow flag.
     */
    public StandardMenuPopup(Context context, MenuBuilder menu, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, overflowOnly);
        this.mMenu = menu;
    }

    @Override
    protected void showSubMenu(PopupWindow window, View itemView, SubMenuBuilder subMenu) {
        // This must come before the update, which reads window.getWidth() after the swap. The
        // update's height of -1 leaves the window's height as it is.
        setMenu(window, subMenu);
        // Applies the submenu's width and places the window again under the anchor.
        window.update(mAnchorView, mHorizontalOffset, mVerticalOffset, window.getWidth(), -1);
    }
}
