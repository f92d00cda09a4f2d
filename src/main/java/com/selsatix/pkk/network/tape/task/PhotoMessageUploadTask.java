/*
 * Tape task that holds only the message's ident code and a start time. execute reloads the Message
 * from the database and sends its local JPEG with the conversation and user ident codes as one
 * multipart request. It records the outcome on the message and posts an event. The task calls done
 * after every outcome, including a failed upload, so the queue itself never retries it.
 */
package com.selsatix.pkk.network.tape.task;

import com.selsatix.pkk.entities.PkkServerResponse;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.network.tape.TapeTask;
import com.selsatix.pkk.ui.fragments.MessagesFragment;

import java.io.File;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Uploads one stored photo message. Success stores the server's id and image name with the
 * upload-done state; failure marks the message as an error, which the conversation offers to
 * retry or delete. Either way a MessageUploadEvent is posted.
 */
public class PhotoMessageUploadTask extends TapeTask {
    private static final long serialVersionUID = 1L;

    @Inject transient PkkMessagingApi messagingApi;
    @Inject transient ScopedBus bus;

    final String identCode;
    /**
     * Start time in milliseconds; the tracked duration is the current time minus this value.
     */
    final long startMs;

    public PhotoMessageUploadTask(String identCode, long startMs) {
        this.identCode = identCode;
        this.startMs = startMs;
    }

    @Override
    public void execute(Callback callback) {
        // A message deleted before its turn comes is skipped: no upload and no event, but the task
        // still finishes.
        Message message = new Message().findByIdentCode(identCode);
        if (message != null) {
            try {
                PkkServerResponse<Message> response = messagingApi.createOrUpdateMessageMultipart(new TypedString(identCode),
                        new TypedString(message.conversation_ident_code), new TypedString(message.getUserIdentCode()),
                        new TypedFile("image/jpeg", new File(message.local_image_path)));
                // The server answered but reported failure, which is marked as an error just like
                // a network failure.
                if (response.isSuccess()) {
                    message.updateWithNewInfoFromServer(response.data);
                    message.setSyncState(Message.SYNC_STATE_UPLOAD_DONE);
                    message.saveToDatabase();
                    PkkTracker.trackAppData("message_upload_finished", identCode, null, null,
                            (int) (System.currentTimeMillis() - startMs), "xcf_messaging");
                } else {
                    message.markAsErrorMessage();
                }
            } catch (RetrofitError e) {
                message.markAsErrorMessage();
            }
            // Posted after success and after failure alike, so a listening screen can reload the
            // message's new sync state.
            bus.post(new MessagesFragment.MessageUploadEvent());
        }
        // Reached on every path, which removes the task from the queue.
        callback.done();
    }
}
