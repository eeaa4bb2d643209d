package app.menu;

/**
 * واسطی برای گرفتن بازخورد از وضعیت باز و بسته شدن منو و زیرمنوها (SubMenu)
 */
public interface MenuPresenterCallback {
    /**
     * The flag tells whether every open menu is closing.
     */
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    boolean onOpenSubMenu(MenuBuilder subMenu);
}
