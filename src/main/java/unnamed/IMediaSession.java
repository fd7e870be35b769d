/*
 * Binder interface for registering a media-session callback, possibly across processes. A Stub
 * attaches itself under the interface descriptor, so asInterface hands back the object itself when
 * it is in the same process. Otherwise asInterface wraps the binder in a Proxy, which marshals
 * each call into a Parcel and sends it to the remote side.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaSession extends IInterface {

    abstract class Stub extends Binder implements IMediaSession {

        /**
         * Registers this object as the local interface, so asInterface in-process returns it.
         */
        public Stub() {
            attachInterface(this, "android.support.v4.media.session.IMediaSession");
        }

        /**
         * Null in gives null out; queryLocalInterface finds an object only when it lives in this
         * process.
         */
        public static IMediaSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("android.support.v4.media.session.IMediaSession");
                if (iInterface != null && iInterface instanceof IMediaSession)
                    return (IMediaSession) iInterface;
                else {
                    return new IMediaSession.Stub.Proxy(obj);
                }
            }
        }

        public static class Proxy implements IMediaSession {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(MediaSessionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The descriptor token comes first so the receiving side can check that the
                    // parcel targets this interface.
                    _data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // A null callback is sent as a null binder rather than being rejected.
                    IBinder binder = callback != null ? callback.asBinder() : null;
                    _data.writeStrongBinder(binder);
                    // Code 3 must match what the receiving side expects, and flags 0 make the call
                    // wait for the reply.
                    remote.transact(3, _data, _reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when the transaction or the read throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void registerCallback(MediaSessionCallback cb) throws RemoteException;


}
