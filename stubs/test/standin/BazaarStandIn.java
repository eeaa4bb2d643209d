/*
 * Keeps each package's bytes in store and, after install, serves them through a bound Binder (code
 * 2 writes, every other code reads) and through broadcasts answered to the asking package. Any
 * other action that reaches the receiver answers with lastAccountId. Both paths share read, write
 * and status, so storeFails skips writes, leaves out the payload and sets ialStatus to -1 with an
 * error message.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Bazaar store app (package com.farsitel.bazaar), which no test device has. It
 * installs the package at the version code that the caller picks, serves the in-app storage over
 * an in-memory store per package (bound, and by broadcast), answers the last-account broadcast
 * with the account it holds (none unless a caller sets one), and builds the login screen's result.
 */
public final class BazaarStandIn {
    public static final String PACKAGE = "com.farsitel.bazaar";
    public static final String STORAGE_ACTION = "com.farsitel.bazaar.InAppStorage.BIND";
    public static final String STORAGE_TOKEN = "com.farsitel.bazaar.storage.InAppBazaarStorage";

    public final Application app;
    public final Map<String, byte[]> store = new HashMap<>();
    /** The account that the last-account broadcast answers; null for none. */
    public String lastAccountId;
    /** When set, every storage request fails. */
    public boolean storeFails;

    private final Binder storage = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(STORAGE_TOKEN);
            String packageName = data.readString();
            Bundle answer = code == 2 ? write(packageName, data.createByteArray()) : read(packageName);
            reply.writeNoException();
            reply.writeInt(1);
            answer.writeToParcel(reply, 0);
            return true;
        }
    };

    private final BroadcastReceiver requests = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent request) {
            String packageName = request.getStringExtra("packageName");
            Intent answer = new Intent().setPackage(packageName);
            switch (request.getAction()) {
                case "com.farsitel.bazaar.getInAppData":
                    answer.setAction("com.farsitel.bazaar.getInAppDataResult").putExtras(read(packageName));
                    break;
                case "com.farsitel.bazaar.setInAppData":
                    byte[] payload = Base64.decode(request.getStringExtra("payload"), Base64.DEFAULT);
                    answer.setAction("com.farsitel.bazaar.setInAppDataResult").putExtras(write(packageName, payload));
                    break;
                default:
                    answer.setAction("com.farsitel.bazaar.lastAccountResult").putExtra("accountId", lastAccountId);
            }
            context.sendBroadcast(answer);
        }
    };

    public BazaarStandIn(Application app) {
        this.app = app;
    }

    /**
     * Installs Bazaar at the given version code and starts serving its storage and account.
     */
    public BazaarStandIn install(long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(STORAGE_ACTION).setPackage(PACKAGE), new ComponentName(PACKAGE, "InAppStorageService"), storage);
        IntentFilter filter = new IntentFilter("com.farsitel.bazaar.getInAppData");
        filter.addAction("com.farsitel.bazaar.setInAppData");
        filter.addAction("com.farsitel.bazaar.lastAccount");
        app.registerReceiver(requests, filter, Context.RECEIVER_EXPORTED);
        return this;
    }

    /**
     * Refuses binding to the storage service, as a Bazaar without it does.
     */
    public void refuseStorageBinding() {
        shadowOf(app).declareActionUnbindable(STORAGE_ACTION);
    }

    /**
     * The result with which the login screen returns when the user signs in as accountId.
     */
    public static Intent loginResult(String accountId) {
        return new Intent().putExtra("accountId", accountId);
    }

    /**
     * Delivers the login screen's result to the activity that started it.
     */
    public static void finishLogin(Activity activity, int resultCode, Intent data) {
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, resultCode, data);
    }

    private Bundle read(String packageName) {
        Bundle answer = status();
        byte[] stored = store.get(packageName);
        if (!storeFails && stored != null) {
            answer.putString("payload", Base64.encodeToString(stored, Base64.DEFAULT));
        }
        return answer;
    }

    private Bundle write(String packageName, byte[] payload) {
        if (!storeFails) {
            store.put(packageName, payload);
        }
        return status();
    }

    private Bundle status() {
        Bundle bundle = new Bundle();
        bundle.putInt("ialStatus", storeFails ? -1 : 0);
        if (storeFails) {
            bundle.putString("ialErrorMessage", "storage unavailable");
        }
        return bundle;
    }
}
