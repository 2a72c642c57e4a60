/*
 * Checks that CacheStore keeps a value on disk. After the static diskCache field is cleared by
 * reflection, get opens the cache again and returns the list put before it, and a key that was
 * never put gives null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Test
    public void keepsAnObjectAcrossCacheInstances() throws Exception {
        CacheStore.put("coupons", new ArrayList<>(Arrays.asList("a", "b")));

        // Drop the open cache, as a restart would; the next get opens the directory again.
        Field diskCache = CacheStore.class.getDeclaredField("diskCache");
        diskCache.setAccessible(true);
        // The field is static, so the receiver is null. This test depends on the private field
        // still being named diskCache.
        diskCache.set(null, null);

        assertEquals(Arrays.asList("a", "b"), CacheStore.get("coupons"));
        assertNull(CacheStore.get("never-put"));
    }
}
