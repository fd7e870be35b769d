/*
 * Checks how IMediaSession.Stub.asInterface chooses between returning a local stub and wrapping a
 * plain binder in a proxy. It also checks that the proxy's registerCallback becomes a Binder
 * transaction with code 3 that carries the callback's binder.
 */
package com.syvemex.fileexplorer.library;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.IMediaSession;
import unnamed.MediaSessionCallback;

@RunWith(RobolectricTestRunner.class)
public class IMediaSessionTest {
    /**
     * The interface token the proxy must write first; enforceInterface in the remote throws if the
     * parcel carries another.
     */
    static final String DESCRIPTOR = "android.support.v4.media.session.IMediaSession";

    @Test
    public void asInterfaceGivesLocalObjectOrProxyThatTransactsCode3() throws Exception {
        IMediaSession.Stub local = new IMediaSession.Stub() {
            @Override
            public void registerCallback(MediaSessionCallback cb) {
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // A Stub is its own binder with itself as local interface, so asInterface hands it back
        // unwrapped; null in gives null out.
        assertSame(local, IMediaSession.Stub.asInterface(local));
        assertNull(IMediaSession.Stub.asInterface(null));

        // One-element arrays let the anonymous Binder record what it received, since captured
        // locals must be effectively final.
        int[] code = {0};
        IBinder[] received = {null};
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int c, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(DESCRIPTOR);
                code[0] = c;
                received[0] = data.readStrongBinder();
                reply.writeNoException();
                return true;
            }
        };
        IBinder callbackBinder = new Binder();
        // A plain Binder has no local interface for the descriptor, so asInterface wraps it, and
        // the proxy's asBinder returns that same remote.
        IMediaSession proxy = IMediaSession.Stub.asInterface(remote);
        assertSame(remote, proxy.asBinder());
        // The proxy writes the callback's binder into the parcel, so the remote reads back the
        // very object created above.
        proxy.registerCallback(() -> callbackBinder);
        assertEquals(3, code[0]);
        assertSame(callbackBinder, received[0]);
    }
}
