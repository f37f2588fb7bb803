// Stand-in for the tag manager SDK's listener that reports back to the container holder.
package com.google.tagmanager;

class s_2 implements e_2.Listener {
    private final r_2 holder;

    s_2(r_2 paramHolder) {
        this.holder = paramHolder;
    }
}
