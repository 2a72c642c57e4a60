/*
 * Declares the single request that MagicService answers, with a Stub and a Proxy paired the same
 * way as in IMagicCallback. The Proxy sends the caller's callback as a binder, and onTransact
 * turns it back into an IMagicCallback for the service to answer through. Unlike the callback,
 * requestOaid is a two-way call: the caller blocks until the service's onTransact has returned.
 */
package com.jaltetro.shihuimiao;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MagicService's interface, as AIDL would make it: in the service's own process asInterface
 * gives the Stub itself, from another process a Proxy that calls it through the Binder.
 */
public interface IMagicService extends IInterface {

    void requestOaid(IMagicCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IMagicService {
        private static final String DESCRIPTOR = "com.jaltetro.shihuimiao.IMagicService";
        static final int TRANSACTION_requestOaid = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMagicService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMagicService ? (IMagicService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_requestOaid) {
                data.enforceInterface(DESCRIPTOR);
                // asInterface wraps the binder in a Proxy when the caller lives in another
                // process, and gives null when the caller sent no callback.
                requestOaid(IMagicCallback.Stub.asInterface(data.readStrongBinder()));
                // Marks the reply as free of errors, so readException on the caller's side returns
                // normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMagicService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void requestOaid(IMagicCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback travels as a null binder and arrives as null.
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    // Flags 0 makes a blocking call, so the caller's thread waits for onTransact
                    // on the service side to finish.
                    mRemote.transact(TRANSACTION_requestOaid, data, reply, 0);
                    // Rethrows in the caller any exception that the service side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
