/*
 * Shows a MenuBuilder as a stack of PopupWindows kept in mWindows. show opens the first window
 * from the anchor with the configured offsets and gravity. Each window lists its menu through
 * setMenu and passes clicks to onItemClick, which either runs an item and closes everything or
 * hands a submenu to the subclass's showSubMenu, which opens more windows through showWindow.
 * isShowing and dismiss both test whether mWindows is empty, and each window's dismiss listener
 * uses membership in mWindows to tell a close by the user from a close by the code. The anchor,
 * offsets and gravity are read only by show, so they must be set before it to take effect.
 */
package app.menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import java.util.ArrayList;

/**
 * What both kinds of menu popup share: the menu's titles are listed in a PopupWindow dropped
 * down from the anchor. Choosing an item runs it and closes the menu; choosing an item with a
 * submenu hands it to showSubMenu, the one thing the two kinds do differently.
 */
public abstract class MenuPopup {
    /**
     * The context for every window, list view and adapter this popup makes.
     */
    public final Context mContext;
    /**
     * Passed as the style attribute to every PopupWindow, so all windows share one style.
     */
    public final int mPopupStyleAttr;
    public final boolean mOverflowOnly;

    /**
     * Set by addMenu; show lists it in the first window, and dismiss reports it to the callback.
     */
    public MenuBuilder mMenu; // the menu shown first
    public View mAnchorView;
    /**
     * Called once by dismiss after all windows have closed, whether dismiss was called directly,
     * after an item's action, or from a window the user closed.
     */
    public PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Told when a submenu opens and, from dismiss, when the whole menu closes; it may be null.
     */
    public MenuPresenterCallback mCallback;
    public boolean mForceShowIcon; // kept only; items have no icons
    public boolean mShowTitle; // kept only; menus have no header title
    /**
     * The gravity and the two offsets apply only to the first window; submenu windows get theirs
     * from showSubMenu.
     */
    public int mGravity = Gravity.START;
    public int mHorizontalOffset;
    public int mVerticalOffset;
    public Rect mEpicenterBounds; // epicenter of the first window's transitions
    public final ArrayList<PopupWindow> mWindows = new ArrayList<>(); // open windows, first one first

    /**
     * Starts with no windows open, so isShowing is false until show runs.
     */
    public MenuPopup(Context context, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        this.mContext = context;
        this.mAnchorView = anchorView;
        this.mPopupStyleAttr = popupStyleAttr;
        this.mOverflowOnly = overflowOnly;
    }

    public void addMenu(MenuBuilder menu) {
        // Replaces the menu that show will use; a window that is already open keeps its list.
        mMenu = menu;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    public void setCallback(MenuPresenterCallback callback) {
        mCallback = callback;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        mForceShowIcon = forceShowIcon;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
    }

    public void setHorizontalOffset(int x) {
        mHorizontalOffset = x;
    }

    public void setVerticalOffset(int y) {
        mVerticalOffset = y;
    }

    public boolean isShowing() {
        // Any open window, whether the first or a submenu, counts as showing.
        return !mWindows.isEmpty();
    }

    public void show() {
        // A second show while the menu is open does nothing, so the first window is never opened
        // twice.
        if (!isShowing()) {
            showWindow(mMenu, mAnchorView, mHorizontalOffset, mVerticalOffset, mGravity);
        }
    }

    // Closes every window, then tells the callback and the dismiss listener once.
    public void dismiss() {
        // The early return on an empty list means that a second dismiss, or one reached from a
        // window's listener after the list was cleared, does not notify anyone again.
        if (!isShowing()) {
            return;
        }
        ArrayList<PopupWindow> windows = new ArrayList<>(mWindows);
        mWindows.clear(); // so the windows' own dismiss listeners do nothing
        for (PopupWindow window : windows) {
            window.dismiss();
        }
        if (mCallback != null) {
            // The callback is given the first menu, never a submenu, with true as its second
            // argument.
            mCallback.onCloseMenu(mMenu, true);
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /** Shows the submenu of the item itemView, chosen in window. */
    protected abstract void showSubMenu(PopupWindow window, View itemView, SubMenuBuilder subMenu);

    // Opens a new window listing menu, dropped down from anchor.
    protected PopupWindow showWindow(MenuBuilder menu, View anchor, int x, int y, int gravity) {
        // Each window is built with the shared style attribute and holds a ListView as its only
        // content.
        PopupWindow window = new PopupWindow(mContext, null, mPopupStyleAttr);
        ListView list = new ListView(mContext);
        // The click lambda passes along the window that was clicked, so showSubMenu knows which
        // windows lie above it.
        list.setOnItemClickListener((parent, view, position, id) ->
                onItemClick(window, view, (MenuItemImpl) parent.getItemAtPosition(position)));
        window.setContentView(list);
        // setMenu reads the ListView back from the window, so the content view must be set first.
        setMenu(window, menu);
        // Only the first window is modal (a touch outside all windows closes it); later ones
        // are not, so touches on the windows under them still reach those.
        window.setFocusable(mWindows.isEmpty());
        // The epicenter is applied only while no window is open, that is, to the first window.
        if (mWindows.isEmpty()) {
            window.setEpicenterBounds(mEpicenterBounds);
        }
        // A window closed on its own (touch outside, back key) closes the whole menu.
        window.setOnDismissListener(() -> {
            // Windows closed by dismiss or by CascadingMenuPopup.showSubMenu are removed from
            // mWindows first, so only a close by the user passes this check.
            if (mWindows.contains(window)) {
                dismiss();
            }
        });
        // The window is added only after showAsDropDown, so the isEmpty checks above still
        // describe the state before this window, and the returned window is the last in mWindows.
        window.showAsDropDown(anchor, x, y, gravity);
        mWindows.add(window);
        return window;
    }

    // Lists menu's items in window and sizes the window to the widest title.
    protected void setMenu(PopupWindow window, MenuBuilder menu) {
        ListView list = (ListView) window.getContentView();
        // simple_list_item_1 shows each MenuItemImpl by its toString, which is its title.
        ArrayAdapter<MenuItemImpl> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, menu.mItems);
        list.setAdapter(adapter);
        int width = 0;
        // Each row is measured at its natural size with no width limit; for example, rows 120, 200
        // and 150 pixels wide give a width of 200.
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = Math.max(width, view.getMeasuredWidth());
        }
        Rect padding = new Rect();
        // A window without a background adds no padding; with one, its left and right padding are
        // added, so 200 with 16 on each side gives 232.
        if (window.getBackground() != null) {
            window.getBackground().getPadding(padding);
        }
        window.setWidth(width + padding.left + padding.right);
    }

    protected void onItemClick(PopupWindow window, View itemView, MenuItemImpl item) {
        // A plain item runs its action, if it has one, and then closes every window, including any
        // submenu windows above it.
        if (item.mSubMenu == null) {
            if (item.mAction != null) {
                item.mAction.run();
            }
            dismiss();
            return;
        }
        // The callback is told about the submenu before its window opens.
        if (mCallback != null) {
            mCallback.onOpenSubMenu(item.mSubMenu);
        }
        // The item's own view is passed on so that the submenu window can be placed beside it.
        showSubMenu(window, itemView, item.mSubMenu);
    }
}
