/*
 * One menu entry; MenuPopup checks mSubMenu to decide between running mAction and opening a
 * submenu.
 */
package app.menu;

/**
 * One item of a menu: its title, and either what choosing it runs or the submenu it opens.
 */
public class MenuItemImpl {
    public final CharSequence mTitle;
    public final Runnable mAction; // null for an item that opens a submenu
    public SubMenuBuilder mSubMenu; // null for a plain item

    public MenuItemImpl(CharSequence title, Runnable action) {
        this.mTitle = title;
        this.mAction = action;
    }

    // The popup's ArrayAdapter shows items by their toString().
    @Override
    public String toString() {
        // A null title shows as the text null, because String.valueOf turns null into that word.
        return String.valueOf(mTitle);
    }
}
