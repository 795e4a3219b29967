/*
 * Holds one phone number and the id of the contact it belongs to.
 */
package com.ralronex.mobile.data.local;

public class PhoneEntity {

    public String phone;
    public String contactId;

    public PhoneEntity(String phone, String contactId) {
        this.phone = phone;
        this.contactId = contactId;
    }
}
