package com.ralronex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import app.res.ViewIds;
import app.resources.IntegerResources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The linked resources keep the numeric ids that app/res/ViewIds and app/resources/IntegerResources give. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    @Test
    public void viewIdsKeepTheirValues() throws Exception {
        assertTrue(pinned(R.id.class, ViewIds.class) > 100);
    }

    @Test
    public void integersKeepTheirValues() throws Exception {
        assertTrue(pinned(R.integer.class, IntegerResources.class) > 10);
    }

    /** Checks each R field that the given class also names, in R and in the linked resource table; returns the count. */
    private static int pinned(Class<?> rClass, Class<?> given) throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Field field : rClass.getFields()) {
            Field expected;
            try {
                expected = given.getField(field.getName());
            } catch (NoSuchFieldException e) {
                continue;
            }
            int value = expected.getInt(null);
            assertEquals(field.getName(), value, field.getInt(null));
            assertEquals(field.getName(), res.getResourceEntryName(value));
            count++;
        }
        return count;
    }
}
