/*
 * Calls the private static y_2.a(Object) by reflection and checks the r.b_2 values the tests
 * expect for scalars, nested lists and maps, null and unsupported objects. A separate test expects
 * r_2.a to give one holder per process, whose context field holds the Application, and checks
 * which URIs holder.a accepts.
 */
package com.google.tagmanager;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import android.net.Uri;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagManagerTest {
    /**
     * a(Object) is not public, so it is looked up and invoked by reflection with a null receiver,
     * which works because it is static.
     */
    private static r.b_2 value(Object object) throws Exception {
        Method convert = y_2.class.getDeclaredMethod("a", Object.class);
        convert.setAccessible(true);
        return (r.b_2) convert.invoke(null, object);
    }

    @Test
    public void holderIsOnePerProcessAndAcceptsOnlyPreviewUris() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        r_2 holder = r_2.a(new ContextWrapper(app));
        // A second, distinct wrapper must yield the same holder.
        assertSame(holder, r_2.a(new ContextWrapper(app)));
        Field context = r_2.class.getDeclaredField("context");
        context.setAccessible(true);
        // The field must hold the Application itself, not the wrapper that was passed in.
        assertTrue(context.get(holder) instanceof Application);

        assertTrue(holder.a(Uri.parse("tagmanager://preview?id=C1&mode=debug")));
        assertFalse(holder.a(Uri.parse("https://example.com/?id=C1&mode=debug")));
    }

    @Test
    public void convertsScalars() throws Exception {
        assertEquals("s", value("s").string());
        assertEquals(r.g_2.INTEGER, value(7).type());
        assertEquals(7L, value(7).integer());
        // A double comes back as a STRING holding its decimal text.
        assertEquals(r.g_2.STRING, value(1.5).type());
        assertEquals("1.5", value(1.5).string());
        assertTrue(value(true).bool());
    }

    @Test
    public void convertsNestedListsAndMaps() throws Exception {
        r.b_2 list = value(Arrays.asList("a", Collections.singletonMap("k", 2)));
        assertEquals(r.g_2.LIST, list.type());
        r.b_2 map = list.listItems().get(1);
        assertEquals(r.g_2.MAP, map.type());
        assertEquals("k", map.mapKeys().get(0).string());
        assertEquals(2L, map.mapValues().get(0).integer());
        assertFalse(list.q());

        // Builds a value with b(true) set; the test expects q() to be true for any list or map
        // containing it, even as a map key.
        r.b_2 reference = r.b_2.r().a(r.g_2.STRING).a("ref").b(true).a();
        assertTrue(value(Arrays.asList("a", reference)).q());
        assertTrue(value(Collections.singletonMap(reference, "v")).q());
    }

    @Test
    public void returnsSharedDefaultForNullAndUnknownTypes() throws Exception {
        // Null, a bare Object and a list holding one must all give the very instance that y_2.a()
        // returns.
        assertSame(y_2.a(), value(null));
        assertSame(y_2.a(), value(new Object()));
        assertSame(y_2.a(), value(Arrays.asList("a", new Object())));
    }
}
