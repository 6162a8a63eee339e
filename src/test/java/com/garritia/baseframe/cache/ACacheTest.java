/*
 * Checks that values put through one ACache.get handle read back through a later handle, by key
 * and by type.
 */
package com.garritia.baseframe.cache;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACacheTest {

    @Test
    public void aPageKeptByOneScreenIsReadByTheNextOnDisk() {
        ArrayList<String> page = new ArrayList<>(Arrays.asList("问题一", "问题二"));
        ACache.get(RuntimeEnvironment.getApplication()).put("questionPageData", page);
        ACache.get(RuntimeEnvironment.getApplication()).put("uId", "42");

        ACache later = ACache.get(RuntimeEnvironment.getApplication());
        assertEquals(page, later.getAsObject("questionPageData"));
        assertEquals("42", later.getAsString("uId"));
        // Reading a stored list as a string gives null rather than a conversion, and an unused key
        // gives null as an object.
        assertNull(later.getAsString("questionPageData"));
        assertNull(later.getAsObject("messageData7"));
    }
}
