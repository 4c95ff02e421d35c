/*
 * Robolectric tests of the browsing screens against three videos, Beach, Birthday and Trailer,
 * indexed from stubs/phone/videos before every test. The helpers open a screen and let it settle,
 * read the titles shown in R.id.grid, wait for them to equal an expected list, and find the
 * fragment in R.id.container. Phone.tap takes a view id with a position, as "spinner:1", or with
 * text to type, as "search=IRTH".
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrelor.xvideo.xx.videos.xxvideo.Model.PrefKeys;
import com.selrelor.xvideo.xx.videos.xxvideo.fragments.CategoryFragment;
import com.selrelor.xvideo.xx.videos.xxvideo.fragments.SearchFragment;
import com.selrelor.xvideo.xx.videos.xxvideo.fragments.SortFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.MediaStoreStandIn;
import phone.Phone;

/** The browsing screens: tabs, sorted list, folders, search and the video rows. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    @Before
    public void indexVideos() {
        // Runs before each test, so every screen sees the same three videos.
        MediaStoreStandIn.index(RuntimeEnvironment.getApplication(), new File("stubs/phone/videos"));
    }

    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // setup takes the activity through create, start and resume; Phone.settle then lets queued
        // work and loaders finish.
        T activity = Robolectric.buildActivity(screen).setup().get();
        Phone.settle();
        return activity;
    }

    static List<String> titles(Activity activity) {
        // The cast is to AbsListView because R.id.grid is a ListView or a GridView, depending on
        // the layout setting.
        Adapter adapter = ((AbsListView) activity.findViewById(R.id.grid)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is the cursor moved to that row, so titles are read by column
            // name.
            Cursor cursor = (Cursor) adapter.getItem(i);
            titles.add(cursor.getString(cursor.getColumnIndex("title")));
        }
        return titles;
    }

    static void assertTitles(Activity activity, String... expected) throws InterruptedException {
        // Waits for the list to load or reload; assertEquals then checks the final state and shows
        // both lists if they differ.
        Phone.await(() -> titles(activity).equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), titles(activity));
    }

    static Object shown(FragmentActivity activity) {
        // The fragment now shown in the container is the one a tab or spinner choice put there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void tabsShowTheirListAndRememberThePage() throws Exception {
        sax_main screen = Robolectric.buildActivity(sax_main.class).setup().get();
        // Right after setup, the ad notice is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Phone.texts(screen).contains("Showing Ad"));
        // After 400 ms of main-looper time, the notice is gone and the first tab's SortFragment
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(Phone.texts(screen).contains("Showing Ad"));
        assertTrue(shown(screen) instanceof SortFragment);
        // Tab 1 shows CategoryFragment and saves page 1 under LAST_OPEN_PAGE_KEY, for the next
        // visit.
        Phone.tap(screen, "tl_3:1");
        assertTrue(shown(screen) instanceof CategoryFragment);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(screen).getInt(PrefKeys.LAST_OPEN_PAGE_KEY, -1));
        Phone.tap(screen, "tl_3:2");
        assertTrue(shown(screen) instanceof SearchFragment);
        // The folder tab left before its scan has answered.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tl_3)).getChildAt(0);
        // Clicks tab 1, then tab 0 at once, running each fragment transaction before the scan can
        // answer.
        tabs.getChildAt(1).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        tabs.getChildAt(0).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        // After everything settles, SortFragment must still be shown, so the folder scan's late
        // answer does not replace the current tab.
        Phone.settle();
        assertTrue(shown(screen) instanceof SortFragment);
        // Back from the tab screen returns to the hub.
        assertTrue(Phone.tap(screen, "back") instanceof MainActivity);
    }

    @Test
    public void allVideosFollowTheChosenOrder() throws Exception {
        sax_allvideo screen = open(sax_allvideo.class);
        // The default order is title ascending; spinner item 1 is title descending.
        assertTitles(screen, "Beach", "Birthday", "Trailer");
        Phone.tap(screen, "spinner:1");
        assertTitles(screen, "Trailer", "Birthday", "Beach");
        // A newly opened screen restores the last spinner choice, 1, and its order.
        sax_allvideo again = open(sax_allvideo.class);
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTitles(again, "Trailer", "Birthday", "Beach");
    }

    @Test
    public void foldersListTheirOwnVideos() throws Exception {
        sax_allfolder screen = open(sax_allfolder.class);
        assertTrue(shown(screen) instanceof CategoryFragment);
        Spinner folders = (Spinner) screen.findViewById(R.id.spinner);
        // There are three entries, "All" plus one per folder. The folder order is not fixed, so
        // Movies' position is found at run time.
        Phone.await(() -> folders.getCount() == 3);
        assertEquals(3, folders.getCount());
        assertEquals("All", folders.getItemAtPosition(0));
        assertTitles(screen, "Beach", "Birthday", "Trailer");
        int movies = folders.getItemAtPosition(1).equals("Movies") ? 1 : 2;
        Phone.tap(screen, "spinner:" + movies);
        // Only Trailer lies in the Movies folder.
        assertTitles(screen, "Trailer");
    }

    @Test
    public void searchSuggestsAndListsMatchingTitles() throws Exception {
        sax_main screen = open(sax_main.class);
        Phone.tap(screen, "tl_3:2");
        // The empty search box lists all three videos; "IRTH" keeps only Birthday, regardless of
        // case.
        assertTitles(screen, "Beach", "Birthday", "Trailer");
        Phone.tap(screen, "search=IRTH");
        assertTitles(screen, "Birthday");
        AutoCompleteTextView search = (AutoCompleteTextView) screen.findViewById(R.id.search);
        CursorAdapter suggestions = (CursorAdapter) search.getAdapter();
        // Filters the suggestion adapter directly. "ea" is contained only in "Beach", so one
        // suggestion comes back and converts to that title.
        suggestions.getFilter().filter("ea");
        Phone.await(() -> suggestions.getCount() == 1);
        assertEquals(1, suggestions.getCount());
        assertEquals("Beach", suggestions.convertToString((Cursor) suggestions.getItem(0)));
        // Clearing the box brings back the full list.
        Phone.tap(screen, "search=");
        assertTitles(screen, "Beach", "Birthday", "Trailer");
    }

    @Test
    public void rowsShowTheVideoAsListOrGrid() throws Exception {
        ListView list = (ListView) open(sax_allvideo.class).findViewById(R.id.grid);
        Phone.await(() -> list.getChildCount() == 3);
        // The first row, Beach, shows a size of "3.3 KB", a time of "00:02" and a date in the form
        // yyyy-MM-dd.
        TextView size = (TextView) list.getChildAt(0).findViewById(R.id.size);
        assertEquals("3.3 KB", size.getText().toString());
        assertEquals("00:02", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.titlePublishedAt)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        // Setting the static listLayout to 2 makes the next screen use a GridView with 3 columns,
        // still in title order.
        BaseActivity.listLayout = 2;
        GridView grid = (GridView) open(sax_allvideo.class).findViewById(R.id.grid);
        Phone.await(() -> grid.getChildCount() == 3);
        assertEquals(3, grid.getNumColumns());
        assertEquals("Beach", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsShowTheirCoverOnceTheSetupPassHasRun() throws Exception {
        // The phone runs the SetupService that the screen starts; the list opened after it shows the covers.
        Phone.follow(open(sax_allvideo.class));
        // This second screen is opened after the first one's setup work has run, so its rows can
        // show covers.
        ListView list = (ListView) open(sax_allvideo.class).findViewById(R.id.grid);
        // Waits for both the three rows and row 1's cover drawable; row 1 is Birthday in title
        // order.
        Phone.await(() -> list.getChildCount() == 3 && ((ImageView) list.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable() != null);
        ImageView cover = list.getChildAt(1).findViewById(R.id.thumbnail);
        // Draws the cover view into a bitmap and compares its center pixel with pixel (0, 0) of a
        // MINI_KIND thumbnail made from Birthday.mp4.
        Bitmap drawn = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
        cover.draw(new Canvas(drawn));
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(new File("stubs/phone/videos/Camera/Birthday.mp4").getAbsolutePath(),
                MediaStore.Video.Thumbnails.MINI_KIND);
        assertEquals(Integer.toHexString(frame.getPixel(0, 0)), Integer.toHexString(drawn.getPixel(cover.getWidth() / 2, cover.getHeight() / 2)));
    }
}
