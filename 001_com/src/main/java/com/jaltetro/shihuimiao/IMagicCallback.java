/*
 * Declares the callback that MagicService answers through, with a Binder Stub that receives calls
 * and a Proxy that sends them. Stub.asInterface chooses between them: a binder from the same
 * process yields the Stub itself, and any other binder is wrapped in a Proxy. Proxy.send writes
 * the interface token and strings in the order onTransact reads them, so both sides must change
 * together. Calls are one-way, so the sender neither waits nor learns of the receiver's failures.
 */
package com.jaltetro.shihuimiao;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MagicService's answer to a request, as AIDL would make a oneway interface: the caller's Stub
 * is called at once in its own process, through a Proxy from another.
 */
public interface IMagicCallback extends IInterface {

    void onSuccess(String result) throws RemoteException;

    void onFailure(String code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IMagicCallback {
        private static final String DESCRIPTOR = "com.jaltetro.shihuimiao.IMagicCallback";
        /**
         * Both processes must agree on these codes, which start at FIRST_CALL_TRANSACTION and must
         * stay distinct.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns it, which is
            // how asInterface recognises a same-process binder.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMagicCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // For a binder from another process queryLocalInterface gives null, so that case gets
            // a new Proxy.
            return local instanceof IMagicCallback ? (IMagicCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onSuccess) {
                // Throws SecurityException when the parcel's interface token isn't DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                onSuccess(data.readString());
                return true;
            }
            if (code == TRANSACTION_onFailure) {
                data.enforceInterface(DESCRIPTOR);
                // Reads code, then message, in the order send writes them. reply is null for a
                // one-way call, so nothing goes back.
                onFailure(data.readString(), data.readString());
                return true;
            }
            // Binder itself handles any other code, such as its own system transactions.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMagicCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                send(TRANSACTION_onSuccess, result, null);
            }

            @Override
            public void onFailure(String code, String message) throws RemoteException {
                send(TRANSACTION_onFailure, code, message);
            }

            private void send(int transaction, String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    // Only onFailure carries a second string. An onSuccess parcel holds the token
                    // and one string, which matches what onTransact reads.
                    if (transaction == TRANSACTION_onFailure) {
                        data.writeString(second);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, which is why no reply
                    // parcel is passed.
                    mRemote.transact(transaction, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The finally block recycles the parcel even when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
