package com.selsatix.pkk.entities;

/** One contact of a Sendbridge invite event, serialised with Gson into contacts[]. */
public class SendbridgeContact {
    String name;
    String phone;

    public SendbridgeContact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
