/*
 * Tape task that sends one stored EventEmailInvite to PkkInvitationsApi. It uses a blocking call
 * on the processor's worker thread and then reports done or retryLater.
 */
package com.selsatix.pkk.network.tape.task;

import com.selsatix.pkk.model.db.data.EventEmailInvite;
import com.selsatix.pkk.network.api.PkkInvitationsApi;
import com.selsatix.pkk.network.tape.TapeTask;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * Records one e-mail invitation on the server. A failed send is kept and retried.
 */
public class InvitationEmailTask extends TapeTask {
    private static final long serialVersionUID = 1L;

    /**
     * Filled by the queue's injector each time the task is peeked, before execute runs.
     */
    @Inject transient PkkInvitationsApi invitationsApi;

    final EventEmailInvite invite;

    public InvitationEmailTask(EventEmailInvite invite) {
        this.invite = invite;
    }

    @Override
    public void execute(Callback callback) {
        try {
            // single() waits for exactly one response. A RetrofitError keeps the task first for a
            // retry, while any other runtime exception reaches the processor, which drops the
            // task.
            invitationsApi.createOrUpdateEmailInvite(invite.ident_code, invite.user_id, invite.event_id, invite.email,
                    invite.name, invite.custom_message, invite.invite_sent_from).toBlocking().single();
            callback.done();
        } catch (RetrofitError e) {
            callback.retryLater();
        }
    }
}
