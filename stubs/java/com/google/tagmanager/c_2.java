// Stand-in for the tag manager SDK's container: holds its preview URL; refreshing loads nothing here.
package com.google.tagmanager;

class c_2 {
    private volatile String a;

    final void a(String paramPreviewUrl) {
        this.a = paramPreviewUrl;
    }

    final String b() {
        return this.a;
    }

    final void a() {
        // Nothing to load in the stand-in.
    }
}
