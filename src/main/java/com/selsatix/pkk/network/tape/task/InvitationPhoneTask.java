/*
 * Tape task that sends one stored EventPhoneInvite to PkkInvitationsApi. It uses a blocking call
 * on the processor's worker thread and then reports done or retryLater.
 */
package com.selsatix.pkk.network.tape.task;

import com.selsatix.pkk.models.EventPhoneInvite;
import com.selsatix.pkk.network.api.PkkInvitationsApi;
import com.selsatix.pkk.network.tape.TapeTask;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * Records one SMS invitation on the server. A failed send is kept and retried.
 */
public class InvitationPhoneTask extends TapeTask {
    private static final long serialVersionUID = 1L;

    /**
     * Filled by the queue's injector on each peek, so it is set before execute runs.
     */
    @Inject transient PkkInvitationsApi invitationsApi;

    final EventPhoneInvite invite;

    public InvitationPhoneTask(EventPhoneInvite invite) {
        this.invite = invite;
    }

    @Override
    public void execute(Callback callback) {
        try {
            // The invite is serialized with the task. Every retry therefore sends the same ident
            // code, the one the invite got when it was constructed.
            invitationsApi.createOrUpdatePhoneInvite(invite.getIdentCode(), invite.getUserId(), invite.getEventId(),
                    invite.getName(), invite.getPhoneNumber(), invite.getInviteSentFrom()).toBlocking().single();
            callback.done();
        } catch (RetrofitError e) {
            callback.retryLater();
        }
    }
}
