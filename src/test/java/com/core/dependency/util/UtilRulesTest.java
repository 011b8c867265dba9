/*
 * Checks the shared utility classes under Robolectric, with one behaviour per test: hashing,
 * emptiness and number rules, the click throttle, lenient JSON parsing, the application-context
 * holder and toast reuse. The click and context tests write static fields of the utilities
 * directly (DeviceUtil.lastClickTime, AppContext.appContext). They set that state themselves
 * before asserting, so they don't depend on what another test left behind. Tests touching
 * AppContext or ToastUtil initialise or reset them first for the same reason.
 */
package com.core.dependency.util;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void md5OfKnownVectors() {
        // Each expected value has 32 lowercase hex digits, so md5 must print every byte as two
        // digits; the 00 and 04 inside the first digest show that zero padding. The empty string
        // still yields a digest, not null.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", Md5Util.md5("The quick brown fox jumps over the lazy dog"));
    }

    @Test
    public void stringEmptyAndNumericRules() {
        // Null, whitespace only and the literal text "null" all count as empty, and isNotEmpty is
        // checked to be the exact negation for each.
        for (String empty : new String[]{null, "", "  ", "null"}) {
            assertTrue(StringUtil.isEmpty(empty));
            assertFalse(StringUtil.isNotEmpty(empty));
        }
        // Whitespace only makes a string empty when nothing else is there.
        assertFalse(StringUtil.isEmpty(" a "));
        assertTrue(StringUtil.isNotEmpty(" a "));
        // The cast picks the List overload for the null literal, which would otherwise be
        // ambiguous; null and size zero count alike.
        assertTrue(StringUtil.isEmpty((java.util.List) null));
        assertTrue(StringUtil.isEmpty(new ArrayList<String>()));
        assertFalse(StringUtil.isEmpty(Collections.singletonList("a")));
        // A leading minus sign is accepted, and so are values up to Integer.MAX_VALUE.
        assertTrue(StringUtil.isNumeric("-12"));
        assertTrue(StringUtil.isNumeric("2147483647"));
        // Decimals, one past Integer.MAX_VALUE, a leading space, a trailing letter, null and
        // "null" are all rejected, so the rule behaves like a strict int parse; the message
        // argument names the failing input.
        for (String not : new String[]{null, "null", "1.5", "2147483648", " 1", "1a"}) {
            assertFalse(not, StringUtil.isNumeric(not));
        }
    }

    @Test
    public void fastClickWindowIs500Ms() {
        // DeviceUtil reads the real clock; the last accepted click is placed relative to it
        long base = System.currentTimeMillis() - 100;
        // A click 100 ms ago is inside the window, so the click counts as fast and lastClickTime
        // is left unchanged; a burst of fast clicks therefore does not move the window forward.
        DeviceUtil.lastClickTime = base;
        assertTrue(DeviceUtil.isFastClick());
        assertEquals(base, DeviceUtil.lastClickTime);
        // A click 600 ms ago is outside the window, so isFastClick returns false and records now
        // as the last click.
        DeviceUtil.lastClickTime = System.currentTimeMillis() - 600;
        assertFalse(DeviceUtil.isFastClick());
        // the accepted click becomes the new base
        assertTrue(System.currentTimeMillis() - DeviceUtil.lastClickTime < 100);
        // A last click 1000 ms in the future gives a negative gap, which must count as not fast
        // rather than throttle the click.
        DeviceUtil.lastClickTime = System.currentTimeMillis() + 1000;
        assertFalse(DeviceUtil.isFastClick());
    }

    /**
     * The type has only a package-private field and no setter, so fromJson has to fill it by field
     * name.
     */
    static class Bean {
        String name;
    }

    @Test
    public void jsonGivesNullOnBadJson() {
        assertEquals("a", JsonUtil.fromJson("{\"name\":\"a\"}", Bean.class).name);
        // Truncated JSON and an array where an object is expected both give null instead of
        // throwing.
        assertNull(JsonUtil.fromJson("{\"name\":", Bean.class));
        assertNull(JsonUtil.fromJson("[1]", Bean.class));
    }

    @Test
    public void appContextThrowsBeforeInitAndGivesApplicationAfter() {
        // Clears the holder by reflection so the before-init case runs whatever the test order.
        ReflectionHelpers.setStaticField(AppContext.class, "appContext", null);
        try {
            AppContext.getContext();
            fail();
        } catch (NullPointerException expected) {
            // The exact message is asserted, so rewording it in AppContext breaks this test.
            assertEquals("u should init first", expected.getMessage());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The holder is initialised with an Activity yet returns the Application, so it keeps the
        // application context rather than the object passed in.
        AppContext.init(activity);
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getContext());
    }

    @Test
    public void toastIsReusedAndShownOnMainThreadFromOtherThread() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // drops the toast an earlier test may have left
        ToastUtil.cancel();
        // The showShort and then showLong calls must update one Toast: the same instance, new
        // text, and duration switched to LENGTH_LONG.
        ToastUtil.showShort("one");
        Toast first = ShadowToast.getLatestToast();
        ToastUtil.showLong("two");
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("two", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, first.getDuration());

        // The call comes from a thread other than the main looper's, so the toast must be posted
        // to the main thread rather than shown here.
        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showOnMainThread("three");
            }
        });
        other.start();
        // The timed join keeps a hang from stalling the suite. Afterwards the text is still "two"
        // because the posted work waits in the paused main looper.
        other.join(5000);
        assertEquals("two", ShadowToast.getTextOfLatestToast());
        // Running the queued main-thread work shows "three" on the same reused toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("three", ShadowToast.getTextOfLatestToast());
        assertSame(first, ShadowToast.getLatestToast());
    }
}
