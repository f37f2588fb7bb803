// Stand-in for the tag manager SDK's preview URI parser, with a URI format of its own.
package com.google.tagmanager;

import android.net.Uri;

/**
 * Accepts only tagmanager://preview?id=CONTAINER_ID&mode=MODE, where CONTAINER_ID is not empty and
 * MODE is none, container or debug. The last accepted URI is remembered; a rejected one changes
 * nothing.
 */
class m_2 {
    enum Mode {
        NONE, CONTAINER, CONTAINER_DEBUG
    }

    private static m_2 instance;
    private Mode mode;
    private String previewPath;
    private String containerId;

    static synchronized m_2 a() {
        if (instance == null) {
            instance = new m_2();
        }
        return instance;
    }

    final synchronized boolean a(Uri paramUri) {
        if (!"tagmanager".equals(paramUri.getScheme()) || !"preview".equals(paramUri.getHost())) {
            return false;
        }
        String id = paramUri.getQueryParameter("id");
        String mode = paramUri.getQueryParameter("mode");
        Mode parsed;
        if ("none".equals(mode)) {
            parsed = Mode.NONE;
        } else if ("container".equals(mode)) {
            parsed = Mode.CONTAINER;
        } else if ("debug".equals(mode)) {
            parsed = Mode.CONTAINER_DEBUG;
        } else {
            return false;
        }
        if (id == null || id.isEmpty()) {
            return false;
        }
        this.mode = parsed;
        this.previewPath = "/preview?" + paramUri.getEncodedQuery();
        this.containerId = id;
        return true;
    }

    final synchronized Mode b() {
        return this.mode;
    }

    /** The path, with the accepted URI's query, that the container loads its preview from. */
    final synchronized String c() {
        return this.previewPath;
    }

    final synchronized String d() {
        return this.containerId;
    }
}
