package app.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import com.falbegir.falbegir.R;

/**
 * مدیریت نمایش منوی شناور (Overflow)
 * بر اساس سایز صفحه تصمیم می‌گیرد از منوی ساده (Standard) یا منوی درختی (Cascading) استفاده کند.
 */
public class MenuPopupHelper {
    public final Context mContext;
    public final MenuBuilder mMenu;
    public final boolean mOverflowOnly;
    public final int mPopupStyleAttr;

    public View mAnchorView; // نمایی که منوی شناور به آن متصل می‌شود
    public int mDropDownGravity = Gravity.START; // محور نمایش منوی شناور
    public boolean mForceShowIcon; // آیا آیکون آیتم‌ها همیشه نمایش داده شود؟
    public PopupWindow.OnDismissListener mOnDismissListener; // شنونده‌ای که پس از بسته شدن منو صدا زده می‌شود
    public MenuPopup mPopup; // کلاس مدیریت کننده اصلی منوی شناور

    public final TouchInterceptor mInternalOnDismissListener = new TouchInterceptor(this); // شنونده داخلی بسته شدن پاپ‌آپ
    public MenuPresenterCallback mPresenterCallback; // کال‌بک برای باز و بسته شدن زیرمنوها

    // متد اصلی برای گرفتن یا ساختن آبجکت MenuPopup
    public final MenuPopup getPopup() {
        // The popup is built once and reused until onDismiss clears it, so anchor, gravity, icon
        // or callback changes made after the first build don't reach a popup that already exists.
        if (mPopup == null) {
            // The real screen size includes the system bars. If its shorter side, in pixels, is at
            // least the dimension resource, a cascading popup is built; otherwise a standard one
            // is built.
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point); // گرفتن سایز واقعی صفحه

            // تصمیم‌گیری برای انتخاب نوع منو
            MenuPopup menuPopup = Math.min(point.x, point.y) >= mContext.getResources().getDimensionPixelSize(R.dimen.cascading_menus_min_smallest_width)
                    ? new CascadingMenuPopup(mContext, mAnchorView, mPopupStyleAttr, mOverflowOnly)
                    : new StandardMenuPopup(mContext, mMenu, mAnchorView, mPopupStyleAttr, mOverflowOnly);

            menuPopup.addMenu(mMenu);
            menuPopup.setOnDismissListener(mInternalOnDismissListener); // تنظیم شنونده بسته شدن
            menuPopup.setAnchorView(mAnchorView);
            menuPopup.setCallback(mPresenterCallback);
            menuPopup.setForceShowIcon(mForceShowIcon);
            menuPopup.setGravity(mDropDownGravity);
            mPopup = menuPopup;
        }
        return mPopup;
    }

    // آیا منو در حال حاضر روی صفحه نمایش داده می‌شود؟
    public final boolean isShowing() {
        // A popup that was never built counts as not showing.
        return mPopup != null && mPopup.isShowing();
    }

    // پاکسازی پس از بسته شدن منوی شناور و اطلاع به شنونده
    public void onDismiss() {
        // Clearing the cached popup makes the next getPopup build a fresh one, reading the screen
        // size and the current field values again.
        mPopup = null;
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    // نمایش منو؛ در صورت نیاز محل باز شدن را با راست‌چین (RTL) و چپ‌چین (LTR) سازگار می‌کند
    public final void showPopup(int x, int y, boolean useOffsets, boolean showTitle) {
        MenuPopup popup = getPopup();
        popup.setShowTitle(showTitle);

        if (useOffsets) {
            // Gravity is resolved against the anchor's layout direction, so START means right in
            // RTL. When it resolves to right, x is reduced by the anchor width.
            if ((Gravity.getAbsoluteGravity(mDropDownGravity, mAnchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x -= mAnchorView.getWidth(); // تغییر موقعیت پاپ آپ برای راست چین
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);

            // This is half of 48dp in whole pixels; at density 2.0 it is 48, giving a 96x96 px
            // epicenter square centred on (x, y).
            int scale = (int) (mContext.getResources().getDisplayMetrics().density * 48.0f / 2.0f);
            popup.mEpicenterBounds = new Rect(x - scale, y - scale, x + scale, y + scale);
        }
        popup.show();
    }

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr, int defStyleRes) {
        this.mContext = context;
        this.mMenu = menu;
        this.mAnchorView = anchorView;
        this.mOverflowOnly = overflowOnly;
        this.mPopupStyleAttr = popupStyleAttr;
    }
}
