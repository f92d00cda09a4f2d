package com.selsatix.pkk.models;

/**
 * A person from an address book (the phone's or a mail provider's), with a name and an e-mail
 * address or a phone number. The selection flag is screen state and is not part of the JSON.
 */
public class Contact {
    String name;
    String email;
    String phone_number;
    transient boolean selected;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggleSelected() {
        selected = !selected;
    }

    public static class ContactBuilder {
        private final Contact _contact = new Contact();

        public ContactBuilder name(String name) {
            _contact.name = name;
            return this;
        }

        public ContactBuilder email(String email) {
            _contact.email = email;
            return this;
        }

        public ContactBuilder phoneNumber(String phoneNumber) {
            _contact.phone_number = phoneNumber;
            return this;
        }

        public Contact build() {
            return _contact;
        }
    }
}
