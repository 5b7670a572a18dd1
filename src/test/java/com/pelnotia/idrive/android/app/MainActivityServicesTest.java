/*
 * Checks MainActivity's own services apart from the connect flow: writing service broadcasts to a
 * log file, the snackbar, the toolbar title colour and the loader. Each test gets a new instance
 * and so a new activity from ConnectForm. The activity asks for the write permission during setup,
 * and shown views are read back by walking the content tree for its texts.
 */
package com.pelnotia.idrive.android.app;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pelnotia.minitrack_sdk.android.data.BleResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityServicesTest {

    private final ConnectForm form = new ConnectForm();
    private final MainActivity activity = form.activity;

    /**
     * The log file the activity appends to once writing to external storage is allowed; it must
     * not exist before the permission is granted.
     */
    private final File log = new File(Environment.getExternalStorageDirectory(), "Notes/iDriverLogs.txt");

    /**
     * Collects texts depth-first in child order; buttons are TextViews too, so a snackbar's action
     * text is included, while other views add nothing.
     */
    private List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void broadcastsAreLoggedWithATimestampOnceWritingIsAllowed() throws Exception {
        // Setup alone has already requested the permission with the activity's own request code.
        assertEquals(MainActivity.WRITE_PERMISSION_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        form.broadcast(BleResponse.Status.LOGGER, "before permission");
        // Without the permission the broadcast is dropped, not kept for later, so the file is not
        // even created.
        assertFalse(log.exists());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.broadcast(BleResponse.Status.LOGGER, "Init server");
        String written = new String(Files.readAllBytes(log.toPath()));
        // Each entry is a newline, a timestamp to the millisecond, " : ", the message, then a
        // trailing space and newline; only the second broadcast appears.
        assertTrue(written, written.matches("\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} : Init server \\n"));
    }

    @Test
    public void snackbarShowsOneAtATimeAndItsCloseControlDismissesIt() {
        activity.showSnackbar("first", "OK");
        // A second call replaces the first snackbar rather than stacking it.
        activity.showSnackbar("second", "Close");
        List<String> shown = texts(content());
        assertTrue(shown.contains("second") && shown.contains("Close"));
        assertFalse(shown.contains("first"));

        // The snackbar is taken as the content's second child and its close control as the
        // snackbar's second child.
        ViewGroup snackbar = (ViewGroup) ((ViewGroup) content()).getChildAt(1);
        snackbar.getChildAt(1).performClick();
        assertFalse(texts(content()).contains("second"));

        // A resource id of 0 means no text, and no snackbar is shown; any other id is resolved to
        // its string.
        activity.showSnackbar("nothing", 0);
        assertFalse(texts(content()).contains("nothing"));
        activity.showSnackbar("with id", R.string.go);
        assertTrue(texts(content()).contains(activity.getString(R.string.go)));
    }

    @Test
    public void titleTakesTheGivenColourOrBlackAndLoaderShowsAndHides() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MainViewInterface mainView = activity;
        mainView.setTitle("Plate", R.color.red);
        assertEquals("Plate", toolbar.getTitle().toString());
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals(ContextCompat.getColor(activity, R.color.red), title.getCurrentTextColor());
        // Without a colour the title falls back to black, replacing the red set before.
        mainView.setTitle("Other");
        assertEquals(ContextCompat.getColor(activity, R.color.black), title.getCurrentTextColor());

        mainView.showLoader(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loader).getVisibility());
        mainView.showLoader(false);
        // Hiding uses GONE, not INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
    }
}
