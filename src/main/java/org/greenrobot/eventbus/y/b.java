package org.greenrobot.eventbus.y;

public interface b {
    /**
     * Looks up the description a for the class passed as p0.
     */
    a a(Class p0);
}
