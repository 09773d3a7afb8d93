/*
 * Client-side Binder proxy for TabService. Each call packs its arguments into a Parcel behind the
 * interface token, sends it through the wrapped IBinder and reads back a boolean reply.
 */
package app.customtabs.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ServiceProxy implements TabService
{
    private IBinder binder;

    ServiceProxy(
            IBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder()
    {
        return binder;
    }

    @Override
    public boolean warmup(
            long flags) throws RemoteException
    {
        // Both parcels come from the platform pool and are recycled in finally, so they go back
        // even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken(
                    "android.support.customtabs.ICustomTabsService");
            _data.writeLong(flags);
            // Flags of 0 make this a blocking two-way call, so the reply parcel is already filled
            // when transact returns.
            binder.transact(
                    2,
                    _data,
                    _reply,
                    0);
            // Rethrows any exception the service wrote into the reply before the result is read. A
            // nonzero int then means true.
            _reply.readException();
            return 0 != _reply.readInt();
        } finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean newSession(ServiceCallback callback) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(
                    "android.support.customtabs.ICustomTabsService");
            // A null callback is sent as a null binder instead of failing here.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            binder.transact(
                    3,
                    data,
                    reply,
                    0);
            reply.readException();
            return 0 != reply.readInt();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
