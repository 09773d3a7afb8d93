package org.greenrobot.eventbus.y;

import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.SubscriberInfo;

/**
 * Describes a class: its entries, the description of its superclass and the class itself.
 *
 * @see b
 */
public interface a extends SubscriberInfo {
    SubscriberMethod[] getSubscriberMethods();
    /**
     * Returning a again lets callers walk up the superclass chain one step at a time.
     */
    a getSuperSubscriberInfo();
    Class getSubscriberClass();
}
