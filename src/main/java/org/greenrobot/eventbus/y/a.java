package org.greenrobot.eventbus.y;

import org.greenrobot.eventbus.u;

/**
 * Describes a class: its entries, the description of its superclass and the class itself.
 *
 * @see b
 */
public interface a {
    u[] a();
    /**
     * Returning a again lets callers walk up the superclass chain one step at a time.
     */
    a b();
    Class c();
}
