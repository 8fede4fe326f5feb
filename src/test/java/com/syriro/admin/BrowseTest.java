/*
 * Drives the staff screens end to end under Robolectric against the HTTP backend from
 * stubs/backend, which serves fixed subjects, chapters, videos and a 64-pixel image. Each test
 * reads its list rows only after waitFor has let Volley's replies reach the main looper. The
 * backend is started once for the class. The error test stops and replaces it, then restores it in
 * its finally block, so later tests still find the data.
 */
package com.syriro.admin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriro.R;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.sun.net.httpserver.HttpServer;

/** Browsing subjects, chapters and videos against the backend stand-in in stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Shared by every test; anything that replaces it must put a working Backend back before
     * returning.
     */
    private static HttpServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The port must match the one in R.string.BASE_URL, or every request fails as unreachable.
        backend = Backend.start(8765); // BASE_URL's port
    }

    @Before
    public void signIn() {
        // commit() writes synchronously, so the token is stored before any activity's onCreate
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit().putString("token", "staff-token").commit();
    }

    @Test
    public void launcherListsSubjectsAndOpensTheTappedOnesChapters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Builds whatever activity the manifest marks as launcher instead of naming
        // Admin_HomePage, so the test also checks which screen the app opens on.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView list = home.findViewById(R.id.subjects);
        // The order follows the backend's data rows, because the screen adds subjects in the order
        // the JSON lists them.
        assertEquals(List.of("Physics", "Chemistry", "Biology"), texts(list, R.id.sub));

        // The second row is Chemistry, so the tap must pass subject id "2" to StaffChapter.
        list.getChildAt(1).findViewById(R.id.card).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StaffChapter.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("subid"));
    }

    @Test
    public void chaptersAreTheSubjectsOwnWithImagesAndOpenTheirVideos() throws Exception {
        StaffChapter chapters = Robolectric.buildActivity(StaffChapter.class, new Intent().putExtra("subid", "1")).setup().get();
        RecyclerView list = chapters.findViewById(R.id.staffchapter);
        assertEquals(List.of("Motion", "Waves"), texts(list, R.id.value));
        ImageView pic = list.getChildAt(0).findViewById(R.id.pic);
        // The image arrives later than the row text, through a second Volley request for the
        // placeholder PNG. Its width of 64 shows the downloaded bitmap has replaced any default
        // drawable.
        waitFor(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64); // the stand-in's image
        assertEquals(64, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());

        list.getChildAt(1).findViewById(R.id.chaptercard).performClick();
        Intent next = shadowOf(chapters).getNextStartedActivity();
        assertEquals(StaffVideolist.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("chapterid"));

        // Subject "3" has no chapter rows, so the backend answers an empty array and the screen
        // must show the toast and no rows.
        StaffChapter empty = Robolectric.buildActivity(StaffChapter.class, new Intent().putExtra("subid", "3")).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no Chapters are available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.staffchapter)).getChildCount());
    }

    @Test
    public void videosAreTheChaptersOwnWithDurationsAndOpenTheirChats() throws Exception {
        StaffVideolist videos = Robolectric.buildActivity(StaffVideolist.class, new Intent().putExtra("chapterid", "11")).setup().get();
        RecyclerView list = videos.findViewById(R.id.staffvideo);
        assertEquals(List.of("Speed and velocity", "Acceleration"), texts(list, R.id.value));
        // The durations come back as bare strings such as "12:30"; the "Duration: " prefix is
        // expected from the row view.
        assertEquals(List.of("Duration: 12:30", "Duration: 08:05"), texts(list, R.id.duration));

        list.getChildAt(0).findViewById(R.id.chaptercard).performClick();
        Intent next = shadowOf(videos).getNextStartedActivity();
        assertEquals(StaffChatList.class.getName(), next.getComponent().getClassName());
        assertEquals("111", next.getStringExtra("videoid"));
    }

    @Test
    public void backFromChaptersAndVideosOpensTheHomePage() {
        for (Activity activity : List.of(
                Robolectric.buildActivity(StaffChapter.class, new Intent().putExtra("subid", "1")).setup().get(),
                Robolectric.buildActivity(StaffVideolist.class, new Intent().putExtra("chapterid", "11")).setup().get())) {
            activity.onBackPressed();
            assertEquals(Admin_HomePage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void anUnreachableOrRefusingBackendShowsTheErrorAndClosesTheWaitDialog() throws Exception {
        // With the server stopped, the first round gets a refused connection; the second round
        // gets a live server that answers 401. Both must reach the error listener.
        backend.stop(0);
        try {
            for (int shown = 1; shown <= 2; shown++) {
                Robolectric.buildActivity(StaffChapter.class, new Intent().putExtra("subid", "1")).setup();
                // Copied into a local because the lambda below may only capture effectively final
                // variables.
                int toasts = shown;
                // Robolectric resets ShadowToast before each test, so the count is 1 after the
                // first round and 2 after the second.
                waitFor(() -> ShadowToast.shownToastCount() == toasts);
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error:"));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                if (shown == 1) {
                    // Binds port 8765 on all interfaces, which includes the loopback address that
                    // BASE_URL points at.
                    backend = HttpServer.create(new InetSocketAddress(8765), 0);
                    backend.createContext("/", exchange -> {
                        // A length of 0 means a chunked body, and closing the exchange sends it
                        // empty; Volley treats the 401 status as an error, not as a response.
                        exchange.sendResponseHeaders(401, 0); // the token is refused
                        exchange.close();
                    });
                    backend.start();
                }
            }
        } finally {
            // Always restores the data backend, even when an assertion above failed, so the tests
            // that follow are unaffected.
            backend.stop(0);
            backend = Backend.start(8765);
        }
    }

    /** The text of each row's view, once the backend's answer has filled the list. */
    private static List<String> texts(RecyclerView list, int id) throws InterruptedException {
        // Waits for the first row only; the response fills every row in one pass, so the rest are
        // present by then.
        waitFor(() -> list.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Lets the main looper deliver Volley's answers until done, for ten seconds at most. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give ten seconds. The sleep gives Volley's network threads real time
        // to work, and idleFor then runs whatever they posted to the main looper. On timeout it
        // just returns, and the caller's assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
