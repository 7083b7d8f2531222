/*
 * Receiving side of a post-message binder: after the interface token, each transaction carries a
 * callback binder, and the stub forwards the unpacked event straight to that callback. Code 2
 * brings a channel-ready notice with an optional Bundle, and code 3 a string message with an
 * optional Bundle. Both reply with only a no-exception header.
 */
package app.customtabs.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.support.customtabs.ICustomTabsCallback;

public abstract class PostMessageServiceStub extends Binder implements IInterface {

    public PostMessageServiceStub() {
        this.attachInterface(this, "android.support.customtabs.IPostMessageService");
    }

    //callback 里面的回调
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bundle req;
        ICustomTabsCallback stub;
        switch (code) {
            //就是将data 从插槽中取出来，并根据自己的处理将相关信息写入到 reply流中
            //这里就两种情况 code == 3 和 code == 2
            case 2:
                data.enforceInterface("android.support.customtabs.IPostMessageService");
                stub = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                // A 0 flag means no Bundle was written, so the callback gets null extras.
                req = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                stub.onMessageChannelReady(req);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("android.support.customtabs.IPostMessageService");
                stub = ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                // The string is read before the Bundle flag, so the sender must write them in that
                // order.
                String req1 = data.readString();
                req = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                stub.onPostMessage(req1, req);
                reply.writeNoException();
                return true;
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("android.support.customtabs.IPostMessageService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
