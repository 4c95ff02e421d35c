/*
 * Checks the formatting and preference helpers, and Track's parcel and equality contract, with
 * fixed inputs. Locale and time zone are set inside the format test so the expected strings do not
 * depend on the machine, and the zone is put back afterwards. Track fields are reached by
 * reflection, so the parcel test covers every instance field the class declares.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.os.Parcel;

import com.selrelor.xvideo.xx.videos.xxvideo.Model.Track;
import com.selrelor.xvideo.xx.videos.xxvideo.util.Formats;
import com.selrelor.xvideo.xx.videos.xxvideo.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Size, duration and date formats, the preference helpers, and Track's parcel and equality rules. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void formatsSizesDurationsAndDates() {
        // The US locale fixes the decimal point, so 1536 bytes reads as 1.5 KB. 1023 stays in
        // bytes because it is under 1024. Long.MAX_VALUE, just under 2^63 = 8 × 2^60, rounds to
        // 8.0 EB.
        Locale.setDefault(Locale.US);
        assertEquals("1023 B", Formats.formatSize(1023));
        assertEquals("1.5 KB", Formats.formatSize(1536));
        assertEquals("8.0 EB", Formats.formatSize(Long.MAX_VALUE));

        // Input is seconds: 65 is 01:05, and 3725 is 1 h 2 min 5 s, shown with an unpadded hour.
        assertEquals("01:05", Formats.formatDuration(65));
        assertEquals("10:00", Formats.formatDuration(600));
        assertEquals("1:02:05", Formats.formatDuration(3725));

        TimeZone zone = TimeZone.getDefault();
        // At UTC+14, 86399 s (23:59:59 UTC on Jan 1) would fall on Jan 2. The expected dates
        // therefore show formatDate works in UTC, not the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            assertEquals("1970-01-01", Formats.formatDate(86399));
            assertEquals("1970-01-02", Formats.formatDate(86400));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void activityAndSharedIntsRoundTripApart() {
        // Activity-scoped ints are shared by every instance of the same activity class but kept
        // apart from the default store: 3 and 5 under one key read back separately, and a missing
        // key reads 0.
        Activity activity = Robolectric.buildActivity(MakeMyPlaylistActivity.class).setup().get();
        assertEquals(0, Formats.getActivityInt(activity, "k"));
        Formats.putActivityInt(activity, "k", 3);
        Formats.putDefaultInt(activity, "k", 5);
        assertEquals(3, Formats.getActivityInt(Robolectric.buildActivity(MakeMyPlaylistActivity.class).setup().get(), "k"));
        assertEquals(5, Prefs.getPrefInt(activity.getApplicationContext(), "k"));
        assertEquals(0, Prefs.getPrefInt(activity, "other"));
    }

    @Test
    public void trackSurvivesAParcel() throws Exception {
        Track track = new Track();
        List<Field> fields = new ArrayList<>();
        // Every instance field gets a distinct value: Strings get their own name, ints get 7, and
        // anything else gets false.
        for (Field field : Track.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            fields.add(field);
            Class<?> type = field.getType();
            field.set(track, type == String.class ? field.getName() : type == int.class ? (Object) 7 : (Object) false);
        }
        Parcel parcel = Parcel.obtain();
        track.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise createFromParcel would start at the end of
        // the written data.
        parcel.setDataPosition(0);
        Track copy = Track.CREATOR.createFromParcel(parcel);
        for (Field field : fields) assertEquals(field.getName(), field.get(track), field.get(copy));
        parcel.recycle();
    }

    @Test
    public void tracksAreEqualByIdPathCategoryAndTitle() throws Exception {
        Track track = track();
        Track same = track();
        // duration, bucketName and info differ but do not take part in equality or the hash.
        same.duration = "9";
        same.bucketName = "Other";
        same.info = "x";
        assertEquals(track, same);
        assertEquals(track.hashCode(), same.hashCode());
        assertEquals(new Track().hashCode(), new Track().hashCode());
        assertEquals(new Track(), new Track());
        assertNotEquals(track, null);
        assertNotEquals(track, "1");
        // Changing any one of the four key fields to another value, or to null, must break
        // equality in both directions, which also exercises the null handling.
        for (String name : new String[]{"id", "path", "category", "title"}) {
            Field field = Track.class.getField(name);
            Track other = track();
            field.set(other, "x");
            assertNotEquals(name, track, other);
            field.set(other, null);
            assertNotEquals(name, track, other);
            assertNotEquals(name, other, track);
        }
    }

    private static Track track() {
        Track track = new Track();
        track.id = "1";
        track.path = "/v/a.mp4";
        track.category = "c";
        track.title = "a";
        return track;
    }
}
