package com.selsatix.pkk.services;

import android.app.IntentService;
import android.content.Intent;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.AppSession;
import com.selsatix.pkk.model.flow.SplashPageNavigator;
import com.selsatix.pkk.models.JoinWeddingData;
import com.selsatix.pkk.network.ScopedBus;
import com.yozio.android.Yozio;

import javax.inject.Inject;

/**
 * Looks up the wedding that the link which brought this install carries (the Yozio referral
 * data), hands it to the SplashPageNavigator, keeps its event short code as the previous event
 * short code, and posts YozioDataReceivedEvent (also when there is no wedding).
 */
public class YozioIntentService extends IntentService {

    public static final String KEY_EVENT_SHORT_CODE = "event_short_code";
    public static final String KEY_COUPLE_NAME = "couple_name";

    @Inject SplashPageNavigator _splashPageNavigator;
    @Inject AppSession _appSession;
    @Inject ScopedBus _bus;

    public YozioIntentService() {
        super("YozioIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PkkApplication.get(this).inject(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        JoinWeddingData data = new JoinWeddingData(Yozio.metaData.get(KEY_EVENT_SHORT_CODE), Yozio.metaData.get(KEY_COUPLE_NAME));
        if (data.b())
            _appSession.setPreviousEventShortCode(data.getEventShortCode());
        _splashPageNavigator.setJoinWeddingData(data);
        _bus.post(new YozioDataReceivedEvent(data));
    }

    public static class YozioDataReceivedEvent {
        public final JoinWeddingData joinWeddingData;

        public YozioDataReceivedEvent(JoinWeddingData joinWeddingData) {
            this.joinWeddingData = joinWeddingData;
        }
    }
}
