/*
 * Callback contract that a remote tab service calls back on: navigation events, named extra
 * callbacks, origin relationship results, post-message results and channel events, each with a
 * Bundle of extras.
 */
package app.customtabs.ipc;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;

public interface ServiceCallback extends IInterface
{
    void onNavigationEvent(int navigationEvent, Bundle extras);

    void onExtraCallback(String callbackName, Bundle extras);

    void onRelationshipResult(int relationship, Uri requestedOrigin, boolean result,
                              Bundle extras);

    void onPostMessageResult(Bundle extras);

    void onChannelEvent(String power, Bundle extras);
}
