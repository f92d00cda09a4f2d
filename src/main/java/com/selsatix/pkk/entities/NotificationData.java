/*
 * Adapts a PushNotification to the ExternalRequestData getters: it reports a fixed origin tag, the
 * notification's action and ids as strings, and extras that may carry the message subtype.
 */
package com.selsatix.pkk.entities;

import android.os.Bundle;

import com.selsatix.pkk.model.db.data.PushNotification;
import com.selsatix.pkk.utils.CoreNullnessUtils;

public class NotificationData extends ExternalRequestData {
  private PushNotification _pushNotification;

  public NotificationData(PushNotification payload) {
    this._pushNotification = payload;
  }

  @Override
  public String getOriginActivity() {
    return "fromGcmNotification";
  }

  @Override
  public int getNotificationId() {
    // Uses the notification's target id as the id reported for this request.
    return _pushNotification.getNotificationTargetId();
  }

  @Override
  public Bundle buildExtras(Class targetAct) {
    Bundle b = super.buildExtras(targetAct);
    // The subtype extra is added only when it is neither null nor empty, so receivers must handle
    // its absence.
    if(CoreNullnessUtils.isNotNullOrEmpty(_pushNotification.getMessageSubType())) {
      b.putString("notifcationMessageSubType", _pushNotification.getMessageSubType());
    }
    return b;
  }

  @Override
  public String getAction() {
    return _pushNotification.getClientAction();
  }

  @Override
  public String getConversationId() {
    // String.valueOf turns each numeric id into text, so the getters never return null here.
    return String.valueOf(_pushNotification.getConversationId());
  }

  @Override
  public String getEventId() {
    return String.valueOf(_pushNotification.getEventId());
  }

  @Override
  public String getPostId() {
    return String.valueOf(_pushNotification.getPostId());
  }

  /** The guest whose profile a show_profile push opens is the one who sent it. */
  @Override
  public String getUserId() {
    return String.valueOf(_pushNotification.getSenderId());
  }
}
