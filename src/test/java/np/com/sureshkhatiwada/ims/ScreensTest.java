/*
 * Robolectric UI tests of the album, picture-list and picture-view screens, over pictures served
 * by the test MediaStoreProvider. setUp adds two pictures and runs a sync. Each test then
 * navigates by menu and taps, passes AppHost.runLoopers a condition on the shown screen, and
 * asserts that state afterwards. The tests check album labels by date and by place, the details
 * label of a picture, the full picture shown in the face view, and that leaving screens does not
 * leave extra Picasso dispatcher threads behind.
 */
package np.com.sureshkhatiwada.ims;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.AppHost;
import host.MediaStoreProvider;
import np.com.sureshkhatiwada.ims.activities.MainActivity;
import np.com.sureshkhatiwada.ims.fragments.ImageViewFragment;
import np.com.sureshkhatiwada.ims.fragments.ImagesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Registers the test provider under the media store authority, so queries made through
        // MediaStore.AUTHORITY reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        TestPictures.add("temple.png", "2024-01-10 09:00", 27.70, 85.31);
        TestPictures.add("lake.png", "2024-02-20 09:00", 28.21, 83.96);
        // The sync indexes both pictures with their date and place; every test starts from the
        // activity it returns.
        activity = TestPictures.syncNow();
    }

    @Test
    public void albumsByDateAndByPlaceShowOneCellPerValueNewestFirst() throws Exception {
        // Two pictures on different days give two date albums, with the newer one first.
        RecyclerView albums = showList(2);
        assertEquals("2024-02-20", label(albums, 0));
        assertEquals("2024-01-10", label(albums, 1));

        // Place albums are built from the place names stored at sync time, again with one cell for
        // each distinct value.
        shadowOf(activity).clickMenuItem(R.id.action_albums_by_place);
        albums = showList(2);
        assertEquals("Pokhara", label(albums, 0));
        assertEquals("Kathmandu", label(albums, 1));
    }

    @Test
    public void tappingAnAlbumShowsItsPictures() throws Exception {
        // Cell 1 is the older album, so its list holds only the picture taken that day.
        showList(2).getChildAt(1).performClick();

        RecyclerView pictures = showList(1);
        assertTrue(currentScreen() instanceof ImagesFragment);
        // The label puts title, date, size in bytes and place on four lines; the size is matched
        // by pattern because it depends on the encoded file.
        assertTrue(label(pictures, 0), label(pictures, 0).matches(
                "temple\nDate taken: 2024-01-10\nSize: \\d+ B\nLocation: Kathmandu"));
    }

    @Test
    public void tappingAThumbnailShowsThePictureFromTheDriveAndBackReturns() throws Exception {
        RecyclerView albums = showList(2);
        // Counted before navigating, so the end of the test can compare the thread count against
        // it.
        int picassoThreads = picassoDispatchers();
        // Cell 0 is the newest album, holding the lake picture whose thumbnail is tapped next.
        albums.getChildAt(0).performClick();
        showList(1).getChildAt(0).findViewById(R.id.iv_image).performClick();

        // Waits until the picture-view screen exists and its face view holds a drawable, because
        // the picture arrives after the tap returns.
        AppHost.runLoopers(() -> activity.findViewById(R.id.face_view) != null
                && ((ImageView) activity.findViewById(R.id.face_view)).getDrawable() != null);
        ImageView faceView = activity.findViewById(R.id.face_view);
        assertTrue(currentScreen() instanceof ImageViewFragment);
        // A red top-left pixel ties the shown bitmap to the picture's content.
        assertEquals(Color.RED, ((BitmapDrawable) faceView.getDrawable()).getBitmap().getPixel(0, 0));
        assertTrue(((TextView) activity.findViewById(R.id.tv_image_details)).getText().toString()
                .startsWith("lake\nDate taken: 2024-02-20"));

        // Back pops the picture-view screen and restores the picture list beneath it.
        activity.onBackPressed();
        showList(1);
        assertTrue(currentScreen() instanceof ImagesFragment);
        // Only the shown list keeps a Picasso: the others were shut down with their screens.
        AppHost.runLoopers(() -> picassoDispatchers() <= picassoThreads);
        assertTrue(picassoDispatchers() <= picassoThreads);
    }

    private static int picassoDispatchers() {
        // Counts live threads by name across the whole JVM, so threads left over from screens
        // already closed are counted too.
        return (int) Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("Picasso-Dispatcher")).count();
    }

    /**
     * The list of the screen shown, once it holds the given number of cells with their thumbnails.
     */
    private RecyclerView showList(int cells) throws Exception {
        // The view or list may not exist yet while a transaction is pending; the null checks keep
        // the condition false instead of throwing.
        AppHost.runLoopers(() -> {
            View view = currentScreen().getView();
            RecyclerView list = view == null ? null : view.findViewById(R.id.rv_image_list);
            return list != null && list.getChildCount() == cells && thumbnailsLoaded(list);
        });
        // Re-checked after the wait, so the test fails here if the list never reached this state.
        RecyclerView list = currentScreen().getView().findViewById(R.id.rv_image_list);
        assertEquals(cells, list.getChildCount());
        assertTrue(thumbnailsLoaded(list));
        return list;
    }

    private boolean thumbnailsLoaded(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView thumbnail = list.getChildAt(i).findViewById(R.id.iv_image);
            // Only a BitmapDrawable counts as a loaded thumbnail; any other drawable, or none,
            // does not.
            if (!(thumbnail.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    private Fragment currentScreen() {
        // The current screen is whichever fragment occupies R.id.container, so it follows pushes
        // and Back.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_label)).getText()
                .toString();
    }
}
