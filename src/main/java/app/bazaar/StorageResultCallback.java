/*
 * Converts storage and account results into answers on a PaymentCallback. onStringResult replies
 * with the account id found in the result, or null, whatever the kind. onBytesResult depends on
 * kind: 0 handles a read by decoding the returned bytes to a string, and any other value handles a
 * write by answering true. In both modes, a failed result becomes a BAZAAR_STORAGE_UNAVAILABLE
 * error with a message that fits a read or a write.
 */
package app.bazaar;

import O0.PaymentCallback;
import d1.StorageResult;
import e2.Encodings;
import p0.AccountInfo;

public final class StorageResultCallback {
    public final PaymentCallback callback;
    public final int kind;

    public void onStringResult(StorageResult storageResult) {
        AccountInfo accountInfo = (AccountInfo) storageResult.data;
        // A result without account data answers null rather than failing.
        String accountId = accountInfo != null ? accountInfo.accountId : null;
        this.callback.success(accountId);
    }

    public void onBytesResult(StorageResult storageResult) {
        String str = null;
        PaymentCallback callback = this.callback;
        int kind = this.kind;
        switch (kind) {
            case 0:
                // A successful read with no bytes answers an empty string, so the caller never
                // receives null from this branch.
                if (storageResult.success) {
                    byte[] bytes = (byte[]) storageResult.data;
                    if (bytes != null) {
                        // Encodings.CHARSET is also the charset writePrivateData uses to encode,
                        // so a stored string decodes back unchanged.
                        str = new String(bytes, Encodings.CHARSET);
                    }
                    callback.success(str == null ? "" : str);
                } else {
                    callback.error("BAZAAR_STORAGE_UNAVAILABLE", "بازیابی امن حساب از بازار ناموفق بود؛ دوباره تلاش کن", null);
                }
                return;
            default:
                // Every kind other than 0 lands here, including kind 1 from writePrivateData.
                if (storageResult.success) {
                    callback.success(Boolean.TRUE);
                    return;
                } else {
                    callback.error("BAZAAR_STORAGE_UNAVAILABLE", "ذخیره امن حساب در بازار ناموفق بود؛ دوباره تلاش کن", null);
                    return;
                }
        }
    }

    public StorageResultCallback(PaymentCallback paymentCallback, int i) {
        this.kind = i;
        this.callback = paymentCallback;
    }
}
