/*
 * Keeps a menu's items in one list in the order they were added, and builds nested menus.
 * addSubMenu adds an item with no action and attaches a SubMenuBuilder made from this menu and
 * that item.
 */
package app.menu;

import android.content.Context;
import java.util.ArrayList;

/**
 * A menu in a context: its items in the order they were added.
 */
public class MenuBuilder {
    /**
     * Passed on to every submenu, so nested menus share the same context.
     */
    public final Context mContext;
    public final ArrayList<MenuItemImpl> mItems = new ArrayList<>();

    public MenuBuilder(Context context) {
        this.mContext = context;
    }

    /** Adds an item at the end; choosing it runs action. */
    public MenuItemImpl add(CharSequence title, Runnable action) {
        MenuItemImpl item = new MenuItemImpl(title, action);
        mItems.add(item);
        return item;
    }

    /** Adds an item at the end that opens the returned (empty) submenu. */
    public SubMenuBuilder addSubMenu(CharSequence title) {
        // The item gets a null action; MenuPopup opens the submenu because mSubMenu is set.
        MenuItemImpl item = add(title, null);
        item.mSubMenu = new SubMenuBuilder(mContext, this, item);
        return item.mSubMenu;
    }
}
