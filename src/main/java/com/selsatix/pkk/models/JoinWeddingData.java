package com.selsatix.pkk.models;

import com.selsatix.pkk.utils.CoreNullnessUtils;

/**
 * The wedding that the link which brought the user carries (empty when there is none): its event
 * short code (the invite code to join with) and the couple's names to show.
 */
public class JoinWeddingData {
    private String eventShortCode;
    private String coupleName;

    public JoinWeddingData() {
    }

    public JoinWeddingData(String eventShortCode, String coupleName) {
        this.eventShortCode = eventShortCode;
        this.coupleName = coupleName;
    }

    public String getEventShortCode() {
        return eventShortCode;
    }

    public String getCoupleName() {
        return coupleName;
    }

    /** Whether there is a wedding to join. */
    public boolean b() {
        return CoreNullnessUtils.isNotNullOrEmpty(eventShortCode);
    }
}
