// Stand-in for the tag manager SDK's event registry: keeps the listeners it is given.
package com.google.tagmanager;

import java.util.ArrayList;
import java.util.List;

class e_2 {
    /** Implemented by whatever registers here; it has no methods because nothing calls any yet. */
    interface Listener {
    }

    private final List<Listener> listeners = new ArrayList<Listener>();

    final void a(Listener paramListener) {
        this.listeners.add(paramListener);
    }
}
