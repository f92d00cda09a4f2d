/*
 * Robolectric tests of the chat room for a conversation that setUp creates between two users of
 * MessagingTestSupport and syncs before each test. They send text and photo messages and check the
 * local Message rows, the server's messages rows and the views, drive the upload recovery dialog
 * after sends fail, and wait for a message the other member posts on the server to appear through
 * syncing. Some tests repoint LocalSettings.LOCLSET_SERVER_URL, a static field that outlives each
 * test, so tearDown restores the fake server's URL before stopping.
 */
package com.selsatix.pkk.messaging;

import static com.selsatix.pkk.messaging.MessagingTestSupport.findText;
import static com.selsatix.pkk.messaging.MessagingTestSupport.send;
import static com.selsatix.pkk.messaging.MessagingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.ui.activities.ImageViewerActivity;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.adapters.viewholders.MessageThisUserViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private MessagingTestSupport wedding;
    /**
     * Ident code of the test conversation, compared with values held by the server and the local
     * database.
     */
    private String bridesmaids;

    @Before
    public void setUp() throws Exception {
        wedding = new MessagingTestSupport();
        bridesmaids = wedding.conversation(wedding.anna, "Bridesmaids", wedding.ben);
        wedding.syncNow();
    }

    @After
    public void tearDown() {
        // Restoring the static URL here covers a test that fails after changing it, so later tests
        // still reach the fake server.
        LocalSettings.LOCLSET_SERVER_URL = wedding.server.url;
        wedding.stop();
    }

    private static View rowOf(Activity activity, String words) {
        // Climbs two parents from the view showing the words to reach the message row that holds
        // the error mark; if findText returns null this throws.
        return (View) findText(activity.getWindow().getDecorView(), words).getParent().getParent();
    }

    /**
     * Clicks the item at position in the latest list dialog, such as the choices the camera button
     * opens.
     */
    private static void chooseInLatestDialog(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    /** Picks a choice of the upload recovery dialog (0 retry, 1 delete) once it shows. */
    private static void chooseRecovery(MessagingActivity activity, int position) throws Exception {
        // A one-element array lets the lambda keep the fragment it found, since a lambda can only
        // capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // The fragment can be added before its dialog exists, so both must be non-null before the
        // click.
        waitUntil("the recovery choices show", () -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MessageThisUserViewHolder.FRAGTAG_UPLOAD_RECOVERY_OPTIONS)) != null && dialog[0].getDialog() != null);
        ((AlertDialog) dialog[0].getDialog()).getListView().performItemClick(null, position, position);
    }

    @Test
    public void aTextMessageSentAppearsAndReachesTheServer() throws Exception {
        MessagingActivity activity = wedding.openChatRoom("Bridesmaids");

        send(activity, "See you at the fitting");

        // The input field is cleared once the message is sent.
        assertEquals("", ((EditText) activity.findViewById(R.id.commentEdittext)).getText().toString());
        waitUntil("the server has the message", () -> wedding.serverMessage("See you at the fitting") != null);
        JsonObject sent = wedding.serverMessage("See you at the fitting");
        assertEquals(bridesmaids, sent.get("conversation_ident_code").getAsString());
        assertEquals(MessagingTestSupport.identCode(wedding.anna), sent.get("user_ident_code").getAsString());
        assertNotNull(findText(activity.getWindow().getDecorView(), "See you at the fitting"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        MessagingActivity activity = wedding.openChatRoom("Bridesmaids");
        View sendButton = activity.findViewById(R.id.sendCommentButton);

        ((EditText) activity.findViewById(R.id.commentEdittext)).setText("   ");
        // Raw down and up touches are dispatched instead of calling performClick, which would run
        // the click listener even on a disabled button.
        long now = SystemClock.uptimeMillis();
        sendButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sendButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        // Whitespace-only text leaves the button disabled, and setting "Hi" enables it.
        assertFalse(sendButton.isEnabled());
        assertTrue(new com.selsatix.pkk.model.db.data.Conversation().findByIdentCode(bridesmaids).findAllMessagesAsList().isEmpty());
        assertTrue(wedding.server.rows("messages").isEmpty());
        ((EditText) activity.findViewById(R.id.commentEdittext)).setText("Hi");
        assertTrue(sendButton.isEnabled());
    }

    @Test
    public void aPhotoMessageIsUploadedAndItsImageOpensFullScreen() throws Exception {
        MessagingActivity activity = wedding.openChatRoom("Bridesmaids");
        // A small file whose length is later compared with the stored local copy.
        File picked = File.createTempFile("dress", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }

        activity.findViewById(R.id.cameraBtn).performClick();
        // Choice 0 of the camera options starts the gallery pick.
        chooseInLatestDialog(0);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Hands the picked file back as the result of that gallery request.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The condition needs both a server row and the matching local Message in
        // SYNC_STATE_UPLOAD_DONE.
        wedding.runServicesUntil("the photo is uploaded", () -> !wedding.server.rows("messages").isEmpty()
                && Message.SYNC_STATE_UPLOAD_DONE.equals(new Message().findByIdentCode(
                        wedding.server.rows("messages").get(0).get("ident_code").getAsString()).getSyncState()));
        JsonObject uploaded = wedding.server.rows("messages").get(0);
        Message stored = new Message().findByIdentCode(uploaded.get("ident_code").getAsString());
        assertEquals(uploaded.get("image").getAsString(), stored.image);
        // The local image copy has the same length as the picked file.
        assertEquals(picked.length(), new File(stored.local_image_path).length());

        // Clicking this view starts ImageViewerActivity with an ImageDataSource that points at the
        // local copy.
        activity.findViewById(R.id.id_0260).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        ImageDataSource image = viewer.getParcelableExtra("image_datasource");
        assertEquals(stored.local_image_path, image.getPath());

        ImageViewerActivity shown = wedding.open(ImageViewerActivity.class, viewer);
        // The viewer's window is full screen, and tapping the image finishes it.
        assertTrue((shown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        shown.findViewById(R.id.image_viewer_image).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aFailedMessageIsRetriedAndAnotherDeleted() throws Exception {
        MessagingActivity activity = wedding.openChatRoom("Bridesmaids");
        // With the server URL pointed away from the fake server, both sends fail and each row
        // shows its error mark.
        LocalSettings.LOCLSET_SERVER_URL = "http://127.0.0.1:1/";
        send(activity, "First try");
        send(activity, "Second try");
        waitUntil("both show their error mark", () -> rowOf(activity, "Second try").findViewById(R.id.li_chat_me_text_ll_error).getVisibility() == View.VISIBLE
                && rowOf(activity, "First try").findViewById(R.id.li_chat_me_text_ll_error).getVisibility() == View.VISIBLE);
        // Restored before recovery so the retry can reach the server.
        LocalSettings.LOCLSET_SERVER_URL = wedding.server.url;

        rowOf(activity, "First try").findViewById(R.id.li_chat_me_text_ll_error).performClick();
        // Choice 0 retries the failed send.
        chooseRecovery(activity, 0);
        waitUntil("the retried message reaches the server", () -> wedding.serverMessage("First try") != null);

        // The first recovery dialog must be gone before the second opens; otherwise chooseRecovery
        // could find the old fragment under the same tag.
        waitUntil("the recovery dialog has gone", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(MessageThisUserViewHolder.FRAGTAG_UPLOAD_RECOVERY_OPTIONS) == null);
        rowOf(activity, "Second try").findViewById(R.id.li_chat_me_text_ll_error).performClick();
        chooseRecovery(activity, 1);
        waitUntil("the deleted message leaves the chat room", () -> findText(activity.getWindow().getDecorView(), "Second try") == null);
        assertNull(wedding.serverMessage("Second try"));
        // Only the retried message remains locally, the deleted one having gone from the database
        // as well as from the server.
        assertEquals(1, new com.selsatix.pkk.model.db.data.Conversation().findByIdentCode(bridesmaids).findAllMessagesAsList().size());
    }

    @Test
    public void theChatRoomSyncsWhenTheServerSaysTheConversationChanged() throws Exception {
        MessagingActivity activity = wedding.openChatRoom("Bridesmaids");

        // Posted directly to the server as the other member, so the chat room can only learn of it
        // by syncing.
        wedding.message(wedding.ben, bridesmaids, "Are we still on?");

        wedding.runServicesUntil("the poller's sync brings the new message",
                () -> findText(activity.getWindow().getDecorView(), "Are we still on?") != null);
        // The progress spinner is hidden once the sync has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.progressSpinner).getVisibility());
    }
}
