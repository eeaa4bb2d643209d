/*
 * Runs the app's single Activity and wires up every channel Dart uses. onCreate builds the login
 * manager, the result registry and the payment service, and starts the payment connection. It then
 * registers the account, billing, photo and video handlers and the platform plugin on one
 * messenger. onActivityResult sends the sign-in code to the waiting signIn callback; any other
 * code goes first to serviceRegistry, then to the media picker, and only then to the superclass.
 * The ensure checks let handlers answer Dart with an error before any work starts.
 */
package com.falbegir.falbegir;

import A1.LoginServiceManager;
import E1.PaymentConnection;
import G1.PurchaseData;
import M1.KeyValuePair;
import N1.MapUtils;
import O0.PaymentCallback;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import app.bazaar.BazaarMethodHandler;
import app.media.MediaPickerDelegate;
import app.media.ResultForwarder;
import b.ServiceRegistry;
import channel.MethodChannelWrapper;
import io.flutter.plugin.platform.PlatformChannel;
import io.flutter.plugin.platform.PlatformPlugin;
import java.util.List;
import java.util.Map;
import l.BazaarUtils;
import l.PaymentServiceHolder;
import standin.DartMessenger;
import x1.ConnectionState;
import x1.PaymentServiceImpl;

/**
 * The app's only screen. Dart reaches the Java side through the channels registered here.
 */
public class MainActivity extends Activity implements LifecycleOwner {
    /** The first request code that serviceRegistry hands out; the app's own codes stay below it. */
    public static final int INITIAL_REQUEST_CODE = 0x10000;

    /**
     * Each handler below is registered under one of these names, and messages are routed only by
     * exact name, so Dart must use the same strings.
     */
    public static final String ACCOUNT_CHANNEL = "app/account";
    public static final String BILLING_CHANNEL = "app/billing";
    public static final String PHOTO_CHANNEL = "app/picker/photo";
    public static final String VIDEO_CHANNEL = "app/picker/video";
    public static final String PLATFORM_CHANNEL = "flutter/platform";

    /** The engine's messenger; stubs/ stands in for the engine. */
    public final DartMessenger messenger = new DartMessenger();

    /** The signIn call that waits for the login screen's result. */
    public PaymentCallback pendingCallback;
    /** A purchase is running. */
    public boolean connecting;

    public LoginServiceManager loginServiceManager;
    public PaymentServiceHolder paymentService;
    public PaymentConnection paymentConnection;
    public ServiceRegistry serviceRegistry;
    public MediaPickerDelegate picker;
    public PlatformPlugin platformPlugin;
    /**
     * Backs getLifecycle(). ReceiverObservers drops observers whose owner is DESTROYED, and this
     * activity reaches that state only in onDestroy.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        loginServiceManager = new LoginServiceManager(this);
        serviceRegistry = new ServiceRegistry(this);
        PaymentServiceImpl service = new PaymentServiceImpl(this);
        paymentService = new PaymentServiceHolder(service);
        // The connection is taken from the service before connect(), so ensureConnected can read
        // its state from the first call on. Until that state is CONNECTED, billing checks fail
        // with BAZAAR_NOT_CONNECTED.
        paymentConnection = service.connection;
        service.connect();

        // Account and billing calls go to separate BazaarMethodHandler instances, each built with
        // this activity and a different second argument.
        new MethodChannelWrapper(messenger, ACCOUNT_CHANNEL).setMethodCallHandler(new BazaarMethodHandler(this, 0));
        new MethodChannelWrapper(messenger, BILLING_CHANNEL).setMethodCallHandler(new BazaarMethodHandler(this, 1));
        picker = new MediaPickerDelegate(this);
        // A photo message is cast to a List and passed on as the options. The ResultForwarder
        // keeps the channel reply, so the picker can answer after the camera returns. A video
        // message's content is not read; only its reply is forwarded.
        messenger.setMessageHandler(PHOTO_CHANNEL, (message, reply) -> picker.takePhoto((List) message, new ResultForwarder(0, reply)));
        messenger.setMessageHandler(VIDEO_CHANNEL, (message, reply) -> picker.takeVideo(new ResultForwarder(1, reply)));
        // The plugin registers itself on this window's decor view while it is being built.
        platformPlugin = new PlatformPlugin(this, new PlatformChannel(new MethodChannelWrapper(messenger, PLATFORM_CHANNEL)));
    }

    @Override
    protected void onDestroy() {
        ((PaymentServiceImpl) paymentService.service).disconnect();
        // Moving to DESTROYED here lets the next dispatch in ReceiverObservers drop the observers
        // owned by this activity.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This code is handled apart from the registry. At 7031 it lies below INITIAL_REQUEST_CODE
        // (65536), so it can never match a code that serviceRegistry hands out.
        if (requestCode == 7031) {
            // The waiting signIn is answered once and cleared, so that a later signIn may run.
            PaymentCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                // A null from readAccountId is answered as BAZAAR_SIGN_IN_FAILED. Any non-null id
                // is passed to Dart as the success value.
                String accountId = loginServiceManager.readAccountId(resultCode, data);
                if (accountId != null) {
                    callback.success(accountId);
                } else {
                    callback.error("BAZAAR_SIGN_IN_FAILED", "ورود با حساب بازار انجام نشد", null);
                }
            }
        } else if (!serviceRegistry.dispatchResult(requestCode, resultCode, data)
                && !picker.onActivityResult(requestCode, resultCode, data)) {
            // Reached only when neither the registry nor the picker claims the code. The &&
            // short-circuits, so the picker is asked only after the registry has declined.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Answers an error and returns false when Bazaar is missing or too old for in-app login.
     */
    public boolean ensureBazaarReady(PaymentCallback callback) {
        // Order matters: getUpdateStatus also reports needsUpdate for a missing package, so
        // without this check first a device without Bazaar would get the update error.
        if (!BazaarUtils.isBazaarInstalled(this)) {
            callback.error("BAZAAR_NOT_INSTALLED", "بازار روی این دستگاه نصب نیست", null);
            return false;
        }
        if (BazaarUtils.getUpdateStatus(this).needsUpdate) {
            callback.error("BAZAAR_UPDATE_REQUIRED", "نسخه بازار قدیمی است؛ آن را به‌روز کن", null);
            return false;
        }
        return true;
    }

    /**
     * Answers an error and returns false while Bazaar's billing service is not connected.
     */
    public boolean ensureConnected(PaymentCallback callback) {
        // Any state other than CONNECTED fails, including the time while the connect() started in
        // onCreate is still pending.
        if (paymentConnection.state != ConnectionState.CONNECTED) {
            callback.error("BAZAAR_NOT_CONNECTED", "اتصال به پرداخت بازار برقرار نیست", null);
            return false;
        }
        return true;
    }

    /**
     * The purchase as Dart receives it.
     */
    public static Map buildPurchasePayload(PurchaseData purchase) {
        // Keys are the fixed names Dart reads. Values are the PurchaseData fields as they are, so
        // a null field reaches Dart as null.
        return MapUtils.mapOf(new KeyValuePair[]{
                new KeyValuePair("orderId", purchase.orderId),
                new KeyValuePair("purchaseToken", purchase.purchaseToken),
                new KeyValuePair("payload", purchase.payload),
                new KeyValuePair("productId", purchase.productId),
                new KeyValuePair("packageName", purchase.packageName),
                new KeyValuePair("purchaseState", purchase.purchaseState),
                new KeyValuePair("purchaseTime", purchase.purchaseTime),
                new KeyValuePair("originalJson", purchase.originalJson),
                new KeyValuePair("dataSignature", purchase.dataSignature)});
    }
}
