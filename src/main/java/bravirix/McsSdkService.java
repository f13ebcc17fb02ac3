/*
 * Binder IPC interface with one call, send(Bundle), in the standard AIDL shape. asInterface
 * returns the in-process implementation when queryLocalInterface finds one. Otherwise it wraps the
 * binder in Proxy, which marshals the call into a Parcel.
 */
package bravirix;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
  void send(Bundle bundle) throws RemoteException;

  public static abstract class Stub extends Binder implements McsSdkService {
    public static McsSdkService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && (iin instanceof McsSdkService)) {
        return (McsSdkService) iin;
      }
      return new Stub.Proxy(obj);
    }

    public static McsSdkService getDefaultImpl() {
      return Proxy.defaultImpl;
    }

    private static class Proxy implements McsSdkService {
      public static McsSdkService defaultImpl;
      private IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void send(Bundle bundle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A leading int flag of 1 or 0 tells the receiver whether a Bundle follows, so a null
          // bundle is sent as the flag alone.
          if (bundle != null) {
            _data.writeInt(1);
            bundle.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = remote.transact(1, _data, _reply, 0);
          // When transact reports failure and a default implementation is set, the call is
          // delegated to it instead of reading a reply.
          if (!_status && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().send(bundle);
            return;
          }
          _reply.readException();
        } finally {
          // Both parcels are recycled on every path, including the early return and a thrown
          // exception.
          _reply.recycle();
          _data.recycle();
        }
      }

    }

    private static final java.lang.String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService";

  }
}
