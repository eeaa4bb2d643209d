/*
 * Declares what a menu presenter provides: binding to a context and MenuBuilder, view refresh, a
 * MenuPresenterCallback, submenu and close handling, action-item flagging, and expanding or
 * collapsing one item's action view.
 */
package app.menu;

import android.content.Context;

/**
 * واسطی برای نمایش دهندگان منو
 */
public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menu);
    void updateMenuView();
    void setCallback(MenuPresenterCallback cb);
    boolean onSubMenuSelected(SubMenuBuilder subMenu);
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    boolean flagActionItems();
    boolean expandItemActionView(MenuItemImpl item);
    boolean collapseItemActionView(MenuItemImpl item);
}
