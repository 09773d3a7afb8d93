/*
 * Calls offered by the remote tab service: warmup, and starting a session with a callback.
 */
package app.customtabs.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface TabService extends IInterface
{
    boolean warmup(long i) throws RemoteException;

    boolean newSession(ServiceCallback callback) throws RemoteException;
}
