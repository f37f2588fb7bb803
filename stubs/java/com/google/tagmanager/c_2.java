// Stand-in for the tag manager SDK's container: holds its preview URL; refreshing loads nothing here.
package com.google.tagmanager;

class c_2 {
    private volatile String previewUrl;

    final void a(String paramPreviewUrl) {
        this.previewUrl = paramPreviewUrl;
    }

    final String b() {
        return this.previewUrl;
    }

    final void a() {
        // Nothing to load in the stand-in.
    }
}
