/*
 * Keeps one lazily created r_2 per process that holds a volatile run mode and a concurrent map of
 * c_2 entries keyed by container id. a(Uri) passes the URI to the shared m_2 parser and, if the
 * parser accepts it, updates entries by the parsed id and case; a rejected URI changes nothing and
 * returns false.
 */
package com.google.tagmanager;

import android.content.Context;
import android.net.Uri;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class r_2 {
    private static r_2 instance;
    private final Context context;
    private final e_2 eventRegistry;
    private final ConcurrentMap containers;
    private final v_2 infoProvider;
    /**
     * Volatile so that a() can read the latest assignment without a lock; the constructor starts
     * it as STANDARD.
     */
    private volatile w_2 runMode;

    private r_2(Context paramContext, v_2 paramInfoProvider, e_2 paramEventRegistry) {
        if (paramContext == null) {
            throw new NullPointerException("context cannot be null");
        }

        // Stores the application context rather than the one passed in, so the long-lived
        // singleton does not keep a caller's Activity alive.
        this.context = paramContext.getApplicationContext();
        this.infoProvider = paramInfoProvider;
        this.runMode = w_2.STANDARD;
        this.containers = new ConcurrentHashMap();
        this.eventRegistry = paramEventRegistry;
        this.eventRegistry.a(new s_2(this));
        this.eventRegistry.a(new a_2(this.context));
    }

    /**
     * The class lock stops two threads from each building an instance; later calls return the
     * first instance and ignore their context argument.
     */
    public static r_2 a(Context paramContext) {
        synchronized (r_2.class) {
            if (instance == null) {
                t_2 localDefaultInfoProvider = new t_2();
                instance = new r_2(paramContext, localDefaultInfoProvider, new e_2());
            }
            return instance;
        }
    }

    public final w_2 a() {
        return this.runMode;
    }

    /**
     * Synchronized so that URIs are applied one at a time. It returns true whenever the parser
     * accepts the URI, even when no stored entry has the parsed id.
     */
    final synchronized boolean a(Uri paramUri) {
        boolean success = true;
        m_2 uriParser = m_2.a();
        if (uriParser.a(paramUri)) {
            String containerId = uriParser.d();
            switch (uriParser.b()) {
                // NONE touches only the entry with the parsed id, calling a(null) and then a() on
                // it; an unknown id is ignored.
                case NONE:
                    c_2 localContainer = (c_2) this.containers.get(containerId);
                    if (localContainer != null) {
                        localContainer.a(null);
                        localContainer.a();
                    }
                    break;
                case CONTAINER:
                case CONTAINER_DEBUG:
                    // Both CONTAINER cases walk every entry. The entry whose key equals the id
                    // gets the parser's c() value, and each other entry whose b() is non-null gets
                    // a(null); each changed entry is then followed by a().
                    Iterator localIterator = this.containers.entrySet().iterator();
                    while (localIterator.hasNext()) {
                        Map.Entry localEntry = (Map.Entry) localIterator.next();
                        c_2 container = (c_2) localEntry.getValue();
                        String localString = (String) localEntry.getKey();
                        if (localString.equals(containerId)) {
                            container.a(uriParser.c());
                            container.a();
                        } else if (container.b() != null) {
                            container.a(null);
                            container.a();
                        }
                    }
            }
        } else {
            success = false;
        }

        return success;
    }

}
