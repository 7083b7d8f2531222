/*
 * Binder plumbing for the Custom Tabs service interface: the stub unpacks incoming transactions
 * into calls on a CustomTabsService, and the proxy packs the same calls into outgoing
 * transactions. Both sides must agree on the transaction codes (2 warmup, 3 newSession, 4
 * mayLaunchUrl; the stub also handles 5 to 9), on the leading interface token and on the order of
 * arguments. Nullable Parcelables travel as an int flag: 1 followed by the object, or a lone 0 for
 * null. Every reply starts with a no-exception header, and booleans come back as 1 or 0.
 */
package androidx.browser.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.browser.customtabs.CustomTabsService;

import android.support.customtabs.ICustomTabsCallback;

import java.util.List;

/*
 * 自定义tab 服务器
 */
public interface CustomTabsServiceApi extends IInterface {

    /*
     * 预先启动
     */
    boolean warmup(long l) throws RemoteException;

    /**
     * 添加回调 Session
     * 参数：ICustomTabsCallback 接口回调
     */
    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    /**
     * 预启动 打开url地址
     * 参数：ICustomTabsCallback 接口回调
     * 参数：打开网址url地址
     */
    boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri, Bundle extras, List<Bundle> bundles) throws RemoteException;


    /*
     * 自定义打开
     */
    abstract class CustomTabsServiceStub extends Binder implements CustomTabsServiceApi {

        public static final int NO_FLAGS;

        /**
         * The service whose protected calls each transaction code runs.
         */
        public final CustomTabsService service;

        /**
         * attachInterface registers this object under the descriptor, so a caller in the same
         * process asking the binder for that interface gets this object back instead of a proxy.
         */
        public CustomTabsServiceStub(CustomTabsService service) {
            this.service = service;
            this.attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        static {
            NO_FLAGS = 0;
        }

        /**
         * Each case checks the interface token with enforceInterface, then reads arguments in
         * exactly the order the proxy wrote them; reading out of order would misparse every later
         * field. destData is the reply parcel, and returning true marks the code as handled.
         */
        public boolean onTransact(int transactionId, final Parcel data, Parcel destData, int flags) throws RemoteException {
            switch (transactionId) {
                // A descriptor query gets only the interface name, with no exception header and no
                // token check.
                case IBinder.INTERFACE_TRANSACTION:
                    destData.writeString("android.support.customtabs.ICustomTabsService");
                    return true;
                case 2: {
                    boolean result;

                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // warmup takes a single long, and its boolean result is written as 1 or 0.
                    result = service.warmup(data.readLong());
                    destData.writeNoException();
                    destData.writeInt(result ? 1 : 0);
                    return true;
                }
                case 3: {
                    boolean result;

                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // Unlike the other codes, newSession is called on the stub itself rather than
                    // through the service.
                    result = newSession(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
                    destData.writeNoException();
                    destData.writeInt(result ? 1 : 0);
                    return true;
                }
                case 4: {
                    boolean result;
                    Uri url;

                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // Arguments for mayLaunchUrl come as the callback binder, a flagged Uri, a
                    // flagged Bundle and then a typed list of Bundles, the same order the proxy's
                    // mayLaunchUrl writes them.
                    ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    // A 0 flag means the writer sent no Uri, so nothing more is read for it and
                    // url stays null.
                    if (data.readInt() != 0) {
                        url = (Uri) Uri.CREATOR.createFromParcel(data);
                    } else {
                        url = null;
                    }

                    Bundle extra;
                    if (data.readInt() != 0) {
                        extra = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extra = null;
                    }
                    // Each service call gets the callback wrapped in a new CustomTabsSessionToken.
                    result = service.mayLaunchUrl(new CustomTabsSessionToken(callback), url, extra, data.createTypedArrayList(Bundle.CREATOR));
                    destData.writeNoException();
                    destData.writeInt(result ? 1 : 0);
                    return true;
                }
                case 5: {
                    Bundle result2;

                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // extraCommand takes a command name followed by a flagged Bundle.
                    String resultString = data.readString();
                    if (data.readInt() != 0) {
                        result2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        result2 = null;
                    }
                    // result2 first holds the argument bundle, then is overwritten with the bundle
                    // the service returns.
                    result2 = service.extraCommand(resultString, result2);
                    destData.writeNoException();
                    // The returned Bundle may be null, so it goes back with the same flag layout
                    // as arguments; the write flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    if (result2 != null) {
                        destData.writeInt(1);
                        result2.writeToParcel(destData, 1);
                    } else {
                        destData.writeInt(0);
                    }
                    return true;
                }
                case 6: {
                    boolean result;
                    Bundle extra;

                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // updateVisuals takes a callback binder and a flagged Bundle.
                    ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        extra = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extra = null;
                    }
                    result = service.updateVisuals(new CustomTabsSessionToken(callback), extra);
                    destData.writeNoException();
                    destData.writeInt(result ? 1 : 0);
                    return true;
                }
                case 7: {
                    boolean result;
                    Uri url;

                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // requestPostMessageChannel takes a callback binder and a flagged Uri.
                    ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        url = (Uri) Uri.CREATOR.createFromParcel(data);
                    } else {
                        url = null;
                    }
                    result = service.requestPostMessageChannel(new CustomTabsSessionToken(callback), url);
                    destData.writeNoException();
                    destData.writeInt(result ? 1 : 0);
                    return true;
                }
                case 8: {
                    Bundle extra;

                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    // postMessage reads the callback, the message string and then a flagged
                    // Bundle, and its int result is written unchanged rather than as a 1 or 0
                    // boolean.
                    String result2 = data.readString();
                    if (data.readInt() != 0) {
                        extra = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extra = null;
                    }
                    int result3 = service.postMessage(new CustomTabsSessionToken(callback), result2, extra);
                    destData.writeNoException();
                    destData.writeInt(result3);
                    return true;
                }
                case 9: {
                    boolean result;
                    Uri url;
                    Bundle extra;

                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ICustomTabsCallback callback = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    // The relation int comes before the flagged Uri and Bundle, matching the
                    // writer's order.
                    int result1 = data.readInt();
                    if (data.readInt() != 0) {
                        url = (Uri) Uri.CREATOR.createFromParcel(data);
                    } else {
                        url = null;
                    }
                    if (data.readInt() != 0) {
                        extra = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extra = null;
                    }
                    result = service.validateRelationship(new CustomTabsSessionToken(callback), result1, url, extra);
                    destData.writeNoException();
                    destData.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Codes not handled here go to Binder's own onTransact.
                    return super.onTransact(transactionId, data, destData, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Caller side, where remote is the service's binder. Each method obtains a request parcel
         * and a reply parcel, writes the token and arguments, and transacts with flags 0, so the
         * call blocks until the reply is filled. Both parcels are recycled in finally, returning
         * them to the pool even when transact or readException throws.
         */
        public static class CustomTabsServiceProxy implements CustomTabsServiceApi {

            public IBinder remote;

            public CustomTabsServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmup(long l) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel.writeLong(l);
                    // Code 2 must match the stub's warmup case.
                    this.remote.transact(2, parcel, reply, 0);
                    // readException rethrows an exception reported by the other side, and it must
                    // come before the result int is read.
                    reply.readException();
                    // A reply of 1 gives true and 0 gives false; any other nonzero value also
                    // counts as true.
                    if (reply.readInt() != 0) {
                        result = true;
                        return result;
                    }
                    result = false;
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }


            @Override
            public boolean newSession(ICustomTabsCallback customTabsCallback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback's binder is written; a null callback throws here.
                    parcel.writeStrongBinder(customTabsCallback.asBinder());
                    this.remote.transact(3, parcel, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                        return result;
                    }
                    result = false;
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(ICustomTabsCallback customTabsCallback, Uri uri, Bundle bundle, List<Bundle> list) throws RemoteException {
                boolean result = true;
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // Unlike newSession, a null callback is sent here as a null binder instead of
                    // throwing.
                    parcel.writeStrongBinder(customTabsCallback != null ? customTabsCallback.asBinder() : null);
                    // The Uri and the Bundle each get a 1 flag followed by their data, or a 0 flag
                    // alone when null, which is what the stub's readInt checks rely on.
                    if (uri != null) {
                        parcel.writeInt(1);
                        uri.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // The list goes last, where the stub reads it with createTypedArrayList.
                    parcel.writeTypedList(list);
                    this.remote.transact(4, parcel, reply, 0);
                    reply.readException();
                    // result starts true and is cleared only when the reply int is 0.
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                return result;
            }
        }
    }
}
