/*
 * Declares a Binder IPC interface with a single call that returns a service name string, built in
 * the usual AIDL stub and proxy shape. Stub is the serving side, and asInterface hands callers
 * either the local Stub itself or a Proxy around a remote binder. Proxy writes the interface
 * token, sends FIRST_CALL_TRANSACTION, then reads an exception marker and a string.
 * Stub.onTransact checks the token, calls getServiceName, then writes the marker and the string,
 * so both sides must keep the same write and read order.
 */
package com.garritia.lvdou.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProgressService extends IInterface {

    String getServiceName() throws RemoteException;

    abstract class Stub extends Binder implements ProgressService {
        private static final String DESCRIPTOR = "com.garritia.lvdou.service.ProgressService";

        /**
         * Attaching itself under DESCRIPTOR is what lets queryLocalInterface in asInterface find
         * this object when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ProgressService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go directly to
            // the Stub without parceling.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ProgressService) {
                return (ProgressService) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                // Answers the framework's descriptor query with the same token the Proxy writes.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case IBinder.FIRST_CALL_TRANSACTION:
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any data is
                    // trusted.
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getServiceName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ProgressService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows an exception recorded by the serving side before the string is
                    // read, mirroring writeNoException in onTransact.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
