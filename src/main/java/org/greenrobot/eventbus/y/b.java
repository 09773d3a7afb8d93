/*
 * Index lookup that takes a class and returns its description typed as a, which is narrower than
 * SubscriberInfo.
 */
package org.greenrobot.eventbus.y;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public interface b extends SubscriberInfoIndex {
    a getSubscriberInfo(Class p0);
}
