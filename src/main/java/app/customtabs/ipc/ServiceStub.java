/*
 * Turns a raw IBinder into a TabService. Null stays null, a TabService local to this process is
 * returned directly, and any other binder is wrapped in a ServiceProxy.
 */
package app.customtabs.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ServiceStub extends Binder implements TabService
{
    public static TabService asInterface(IBinder binder)
    {
        if ((binder == null))
        {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(
                "android.support.customtabs.ICustomTabsService");
        if (((iin != null) && (iin instanceof TabService)))
        {
            return (TabService) iin;
        }
        return new ServiceProxy(binder);
    }
}
