/*
 * Dispatches platform-channel method calls to the store app's login, private-storage and in-app
 * payment features. The method set is chosen by the kind given at construction: kind 0 serves
 * signIn, lastAccount, readPrivateData, writePrivateData and availability, and any other kind
 * serves pendingPurchases, consume, purchase and availability. Handlers answer through the given
 * PaymentCallback, either at once with success, error or notImplemented, or later through
 * StorageResultCallback and CallbackFunction objects that carry the callback into the asynchronous
 * result. State is shared through MainActivity fields: pendingCallback blocks a second sign-in,
 * and the connecting flag blocks a second purchase until a purchase outcome callback clears it.
 */
package app.bazaar;

import A.MethodCall;
import A0.Binding;
import A1.LoginServiceManager;
import D0.Strings;
import E1.PaymentConnection;
import E1.PaymentManagerFactory;
import J1.PurchaseRequest;
import L1.AccountCallback;
import M1.KeyValuePair;
import N.ItemValueFormatter;
import N1.ArrayCollection;
import N1.CollectionUtils;
import N1.MapUtils;
import O0.PaymentCallback;
import R0.PaymentCallbackAdapter;
import W1.Function1;
import X1.Preconditions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import com.falbegir.falbegir.MainActivity;
import e2.Base64Utils;
import e2.Encodings;
import f2.FunctionReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import l.BazaarUtils;
import l.PaymentServiceHolder;
import o0.AccountProvider;
import o1.MethodCallHandler;
import p0.PermissionScope;
import app.inapp.InAppLoginClient;
import x1.ConnectionState;
import x1.PaymentServiceImpl;
import x1.PurchaseAction;
import y1.BillingListener;
import b.ServiceRegistry;

public final class BazaarMethodHandler implements MethodCallHandler {
    /**
     * 0 selects the login and storage methods, and every other value selects the payment methods,
     * so a handler instance serves only one of the two sets.
     */
    public final int kind;
    /**
     * Every branch reads or writes its shared state through this activity, such as
     * pendingCallback, connecting, paymentService and the client instances.
     */
    public final MainActivity activity;

    public BazaarMethodHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, PaymentCallback paymentCallback) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // A null method name cannot match any case, so it is answered with notImplemented
                // before the switch.
                String method = (String) methodCall.method;
                if (method == null) {
                    paymentCallback.notImplemented();
                } else {
                    switch (method) {
                        case "signIn":
                            // Only one sign-in may be in progress at a time: a non-null
                            // pendingCallback makes this call fail with BAZAAR_BUSY rather than
                            // replace the stored callback.
                            if (activity.pendingCallback != null) {
                                paymentCallback.error("BAZAAR_BUSY", "درخواست ورود دیگری در حال اجراست", null);
                                return;
                            } else if (!activity.ensureBazaarReady(paymentCallback)) {
                                return;
                            } else {
                                // The callback is stored before the login activity starts, so it
                                // outlives this call and marks a sign-in as running while the
                                // request-code-7031 result is pending.
                                activity.pendingCallback = paymentCallback;
                                LoginServiceManager loginServiceManager = activity.loginServiceManager;
                                if (loginServiceManager == null) {
                                    // An unset client fails with an uninitialized-property
                                    // exception; the following throw null is never reached and
                                    // only ends the branch for flow analysis.
                                    Preconditions.throwUninitializedPropertyAccessException("bazaarClient");
                                    throw null;
                                }
                                // The explicit package limits the intent to the store app, and the
                                // caller's own package name travels with it as an extra.
                                Intent intent = new Intent("ir.cafebazaar.intent.action.IAL", Uri.parse("bazaar://inapplogin"));
                                intent.setPackage("com.farsitel.bazaar");
                                intent.putExtra("packageName", loginServiceManager.context.getPackageName());
                                // Scopes are sent as an int array of enum ordinals; with only
                                // ACCOUNT_ID requested, the loops below produce a one-element
                                // array holding ACCOUNT_ID's ordinal.
                                PermissionScope[] permissionScopeArr = {PermissionScope.ACCOUNT_ID};
                                ArrayCollection arrayCollection = new ArrayCollection(permissionScopeArr, true);
                                ArrayList arrayList = new ArrayList(arrayCollection);
                                // The capacity comes from the source list size, so the ordinal
                                // list does not need to grow while it is filled.
                                ArrayList ordinals = new ArrayList(CollectionUtils.collectionSizeOrDefault(arrayList));

                                for (Object obj : arrayList) {
                                    int ordinal = ((PermissionScope) obj).ordinal();
                                    ordinals.add(Integer.valueOf(ordinal));
                                }

                                // The boxed Integers are copied into a primitive int[] in the same
                                // order, because the extra is written as an int array.
                                int[] scopes = new int[ordinals.size()];
                                int index = 0;
                                for (Object obj2 : ordinals) {
                                    scopes[index] = ((Number) obj2).intValue();
                                    index++;
                                }

                                intent.putExtra("permissionScope", scopes);
                                // The request code 7031 identifies this result when it comes back
                                // to the activity.
                                activity.startActivityForResult(intent, 7031);
                                return;
                            }
                        case "lastAccount":
                            if (!activity.ensureBazaarReady(paymentCallback)) {
                                return;
                            } else {
                                // The answer is relayed through a StorageResultCallback, whose
                                // onStringResult replies with the account id, or null when the
                                // result carries no account info.
                                StorageResultCallback stringResultCallback = new StorageResultCallback(paymentCallback, 2);
                                AccountCallback accountCallback = new AccountCallback();
                                AccountProvider.getInstance(activity).fetchLastAccount(activity, stringResultCallback, accountCallback);
                                return;
                            }
                        case "readPrivateData":
                            if (!activity.ensureBazaarReady(paymentCallback)) {
                                return;
                            } else {
                                // Kind 0 makes onBytesResult decode the stored bytes to a string,
                                // and it answers an empty string when the read succeeds but
                                // returns no bytes.
                                StorageResultCallback stringResultCallback2 = new StorageResultCallback(paymentCallback, 0);
                                InAppLoginClient.getInstance(activity).login(activity, stringResultCallback2);
                                return;
                            }
                        case "availability":
                            // Availability needs no ready check, so it also answers when the store
                            // app is missing.
                            boolean bazaarInstalled = BazaarUtils.isBazaarInstalled(activity);
                            KeyValuePair installedPair = new KeyValuePair("installed", bazaarInstalled);
                            // The && short-circuits, so getUpdateStatus is only queried when the
                            // app is installed; when it is missing the reply is installed false
                            // and needsUpdate false.
                            boolean needsUpdate = bazaarInstalled && BazaarUtils.getUpdateStatus(activity).needsUpdate;
                            paymentCallback.success(MapUtils.mapOf(new KeyValuePair[]{installedPair, new KeyValuePair("needsUpdate", Boolean.valueOf(needsUpdate))}));
                            return;
                        case "writePrivateData":
                            if (!activity.ensureBazaarReady(paymentCallback)) {
                                return;
                            }
                            // A missing data argument skips the size check and falls through to
                            // the BAZAAR_ARGUMENT error below.
                            String value = (String) methodCall.argument("data");
                            if (value != null) {
                                Charset charset = Encodings.CHARSET;
                                // The limit is on encoded bytes, not characters: 4096 bytes pass
                                // and 4097 fail, and if the charset encodes some characters as
                                // several bytes, a string of fewer than 4096 characters can still
                                // be rejected.
                                byte[] bytes = value.getBytes(charset);
                                Preconditions.checkNotNullExpressionValue(bytes, "getBytes(...)");
                                if (bytes.length <= 4096) {
                                    // Kind 1 sends onBytesResult into its write branch, which
                                    // answers true on success.
                                    StorageResultCallback storageCallback = new StorageResultCallback(paymentCallback, 1);
                                    InAppLoginClient.getInstance(activity).setData(activity, bytes, storageCallback);
                                    return;
                                }
                            }
                            // Reached both for a missing data argument and for data over 4096
                            // bytes.
                            paymentCallback.error("BAZAAR_ARGUMENT", "داده حساب معتبر نیست", null);
                            return;
                        default:
                    }
                    // Method names that match no case leave the switch and land here.
                    paymentCallback.notImplemented();
                }
                return;
            default:
                // The payment method set handles a null method name the same way as the login set
                // does.
                Object obj4 = methodCall.method;
                if (obj4 == null) {
                    paymentCallback.notImplemented();
                } else {
                    switch (((String) obj4)) {
                        case "pendingPurchases": {
                            // A false result ends the call here; purchase queries need a live
                            // payment connection.
                            if (!activity.ensureConnected(paymentCallback)) {
                                return;
                            }
                            PaymentServiceHolder bazaarPaymentService = activity.paymentService;
                            if (bazaarPaymentService == null) {
                                Preconditions.throwUninitializedPropertyAccessException("payment");
                                throw null;
                            }
                            // The two-argument CallbackFunction constructor sets kind 4, which
                            // installs the success and failure handlers on the purchased-products
                            // builder.
                            CallbackFunction callbackFunction = new CallbackFunction(paymentCallback, activity);
                            PaymentServiceImpl service = (PaymentServiceImpl) bazaarPaymentService.service;
                            BillingListener listener = service.billingListener;
                            // The query runs through billingListener when one exists; otherwise an
                            // IllegalStateException goes to the connection's onError handler, if
                            // there is a connection.
                            if (listener != null) {
                                listener.queryPurchasedProducts(callbackFunction);
                            } else {
                                PaymentConnection communicator = service.connection;
                                if (communicator != null) {
                                    Function1 function1 = communicator.onError;
                                    function1.invoke(new IllegalStateException("You called queryPurchasedProducts but communicator is not initialized yet"));
                                }
                            }
                            return;
                        }
                        case "consume": {
                            String value = (String) methodCall.argument("purchaseToken");
                            // The token is checked before the connection, so a missing or blank
                            // token is rejected with BAZAAR_ARGUMENT without touching the service.
                            if (value != null && !Base64Utils.isBlank(value)) {
                                if (!activity.ensureConnected(paymentCallback)) {
                                    return;
                                }
                                PaymentServiceHolder bazaarPaymentService2 = activity.paymentService;
                                if (bazaarPaymentService2 == null) {
                                    Preconditions.throwUninitializedPropertyAccessException("payment");
                                    throw null;
                                }
                                PaymentCallbackAdapter consumeCallback = new PaymentCallbackAdapter(paymentCallback, 3);
                                PaymentServiceImpl service2 = (PaymentServiceImpl) bazaarPaymentService2.service;
                                BillingListener listener = service2.billingListener;
                                if (listener != null) {
                                    // consume is given the validated token and an adapter wrapping
                                    // this call's callback; a missing listener is handled the same
                                    // way as in pendingPurchases.
                                    listener.consume(value, consumeCallback);
                                } else {
                                    PaymentConnection communicator = service2.connection;
                                    if (communicator != null) {
                                        Function1 function1 = communicator.onError;
                                        function1.invoke(new IllegalStateException("You called consume but communicator is not initialized yet"));
                                    }
                                }
                                return;
                            }
                            paymentCallback.error("BAZAAR_ARGUMENT", "توکن خرید معتبر نیست", null);
                            return;
                        }
                        case "purchase": {
                            String productId = (String) methodCall.argument("productId");
                            String payload = (String) methodCall.argument("payload");
                            // Both productId and payload must be non-null and non-blank, so an
                            // empty payload rejects the purchase just as a missing product id
                            // does.
                            if (productId == null || Base64Utils.isBlank(productId) || payload == null || Base64Utils.isBlank(payload)) {
                                paymentCallback.error("BAZAAR_ARGUMENT", "شناسه محصول یا payload معتبر نیست", null);
                                return;
                            }
                            // The connecting flag is a one-purchase-at-a-time lock: it is set here
                            // and cleared by whichever outcome callback fires (purchased,
                            // cancelled, purchase failed or flow failed).
                            if (activity.ensureConnected(paymentCallback) && !activity.connecting) {
                                activity.connecting = true;
                                PaymentServiceHolder bazaarPaymentService3 = activity.paymentService;
                                if (bazaarPaymentService3 == null) {
                                    Preconditions.throwUninitializedPropertyAccessException("payment");
                                    throw null;
                                }
                                ServiceRegistry registry = activity.serviceRegistry;
                                PurchaseRequest purchaseRequest = new PurchaseRequest(productId, payload);
                                // Kind 3 fills the purchase builder with the four outcome
                                // handlers, each holding this activity and this call's callback.
                                CallbackFunction callbackFunction2 = new CallbackFunction(3, activity, paymentCallback);
                                Preconditions.checkNotNullParameter(registry, "registry");
                                PaymentServiceImpl service3 = (PaymentServiceImpl) bazaarPaymentService3.service;
                                // Both registrations below wrap this same factory in a
                                // FunctionReference; the two references differ only in their final
                                // argument, 1 or 2.
                                PaymentManagerFactory serviceConnectedAction = new PaymentManagerFactory(service3, callbackFunction2, 1);
                                ItemValueFormatter firstContract = new ItemValueFormatter(3);
                                FunctionReference functionReference = new FunctionReference(1, serviceConnectedAction, Function1.class, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0, 0, 1);
                                // Both contracts are registered under the same key, and the
                                // resulting pair of bindings is kept on service3.bindings.
                                Binding binding = registry.register("payment_service_key", firstContract, new PaymentServiceHolder(functionReference));
                                ItemValueFormatter secondContract = new ItemValueFormatter(4);
                                FunctionReference functionReference2 = new FunctionReference(1, serviceConnectedAction, Function1.class, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0, 0, 2);
                                Binding binding2 = registry.register("payment_service_key", secondContract, new PaymentServiceHolder(functionReference2));
                                service3.bindings = new MethodCall(29, binding, binding2);

                                // layoutInDisplayCutoutMode exists from API 28. Any mode but
                                // SHORT_EDGES, or an older device, leaves inCutout false.
                                boolean inCutout = false;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    Window window = service3.activity.getWindow();
                                    if (window != null) {
                                        WindowManager.LayoutParams attributes = window.getAttributes();
                                        inCutout = attributes != null && attributes.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                                    }
                                }
                                // The flag is set on the request before the purchase action is
                                // built, so that action receives the request with the flag already
                                // set.
                                purchaseRequest.inCutout = inCutout;
                                Function1 serviceBoundAction = new PurchaseAction(service3, purchaseRequest, callbackFunction2);
                                BillingListener listener = service3.billingListener;
                                if (listener != null) {
                                    // A non-null result from the action ends the call; a null
                                    // result, or no listener at all, falls through to the onError
                                    // report below.
                                    if (serviceBoundAction.invoke(listener) != null) {
                                        return;
                                    }
                                }
                                PaymentConnection communicator = service3.connection;
                                if (communicator != null) {
                                    Function1 onError = communicator.onError;
                                    onError.invoke(new IllegalStateException(Strings.concat("You called ", "purchase", " but communicator is not initialized yet")));
                                }
                                return;
                            }
                            // Reached when ensureConnected returned false or a purchase is already
                            // running; BAZAAR_BUSY is sent whenever the connecting flag is set.
                            if (activity.connecting) {
                                paymentCallback.error("BAZAAR_BUSY", "یک خرید دیگر در حال انجام است", null);
                                return;
                            }
                            return;
                        }
                        case "availability": {
                            boolean bazaarInstalled2 = BazaarUtils.isBazaarInstalled(activity);
                            KeyValuePair installedPair = new KeyValuePair("installed", bazaarInstalled2);
                            // Unlike the login set's availability, this reply reports connection
                            // state instead of update status, and it throws if paymentConnection
                            // was never initialized.
                            PaymentConnection apiConnection = activity.paymentConnection;
                            if (apiConnection == null) {
                                Preconditions.throwUninitializedPropertyAccessException("paymentConnection");
                                throw null;
                            }
                            ConnectionState connectionState = apiConnection.state;
                            // connected is true only when the state equals
                            // ConnectionState.CONNECTED; any other state reports false.
                            paymentCallback.success(MapUtils.mapOf(new KeyValuePair[]{installedPair, new KeyValuePair("connected", connectionState.equals(ConnectionState.CONNECTED))}));
                            return;
                        }
                        default:
                    }
                    paymentCallback.notImplemented();
                }
                return;
        }
    }
}
