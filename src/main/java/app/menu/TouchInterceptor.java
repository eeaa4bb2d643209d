/*
 * Forwards a popup window's dismissal to one MenuPopupHelper. Once it is set as the window's
 * OnDismissListener, the helper hears every dismissal.
 */
package app.menu;

import android.widget.PopupWindow;

/**
 * The popup's dismiss listener: hands the dismissal to its MenuPopupHelper.
 */
public class TouchInterceptor implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper mHelper;

    public TouchInterceptor(MenuPopupHelper helper) {
        this.mHelper = helper;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        mHelper.onDismiss();
    }
}
