/*
 * Defines a Binder IPC contract for three commands on a service (restart, stop, and startSnapshot
 * with a long argument) plus the code that carries those calls between processes. The service side
 * extends Stub, whose onTransact checks the interface token and sends each transaction code to the
 * matching abstract method. Clients call asInterface, which returns the local object in the same
 * process or wraps the binder in a Proxy. The Proxy writes the arguments into a Parcel, transacts,
 * and rethrows any exception the service reported.
 */
package jp.quasatro.datastats;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILayerService extends IInterface {
    /**
     * The proxy writes this token and the stub checks it, so both sides must use the identical
     * string.
     */
    String DESCRIPTOR = "jp.quasatro.datastats.ILayerService";

    void restart() throws RemoteException;

    void stop() throws RemoteException;

    void startSnapshot(long startAt) throws RemoteException;

    abstract class Stub extends Binder implements ILayerService {

        /**
         * Proxy and onTransact share these codes; a mismatch would route a call to the wrong
         * method. The value 1 equals IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_restart = 1;
        static final int TRANSACTION_stop = 2;
        static final int TRANSACTION_startSnapshot = 3;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor makes queryLocalInterface return this object, which lets
            // asInterface skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an jp.quasatro.datastats.ILayerService interface,
         * generating a proxy if needed.
         */
        public static ILayerService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder yields the stub itself, so calls become direct Java calls with
            // no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILayerService))) {
                return ((ILayerService) iin);
            }
            // Each remote lookup creates a new Proxy around the same binder.
            return new Proxy(obj);
        }

        private static class Proxy implements ILayerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void restart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_restart, _data, _reply, 0);
                    // Throws on the caller's side if the service wrote an exception instead of
                    // writeNoException.
                    _reply.readException();
                } finally {
                    // Parcels come from a shared pool, so both are returned even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void startSnapshot(long startAt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This is the only argument, and onTransact reads it back with readLong in the
                    // same position.
                    _data.writeLong(startAt);
                    mRemote.transact(Stub.TRANSACTION_startSnapshot, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range carry an interface token, so framework codes such
            // as INTERFACE_TRANSACTION are not checked here.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_restart:
                    restart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startSnapshot:
                    startSnapshot(data.readLong());
                    reply.writeNoException();
                    return true;
            }

            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * A no-op implementation whose asBinder returns null, so it is tied to no binder.
     */
    class Default implements ILayerService {
        public void restart() throws RemoteException {
        }

        public void stop() throws RemoteException {
        }

        public void startSnapshot(long startAt) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
