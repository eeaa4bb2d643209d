/*
 * Holds a submenu with links to the parent menu it hangs from and to the parent's item that opens
 * it. Both links are fixed when it is built.
 */
package app.menu;

import android.content.Context;

/**
 * A menu opened from an item of its parent menu.
 */
public class SubMenuBuilder extends MenuBuilder {
    public final MenuBuilder mParentMenu;
    public final MenuItemImpl mItem; // the parent's item that opens this submenu

    public SubMenuBuilder(Context context, MenuBuilder parentMenu, MenuItemImpl item) {
        super(context);
        this.mParentMenu = parentMenu;
        this.mItem = item;
    }
}
