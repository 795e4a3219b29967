/*
 * Links an email to a contact; the pair is the key, so either side may repeat across rows.
 */
package com.ralronex.mobile.data.local;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(primaryKeys = {"email", "contactId"})
public class EmailEntity {

    @NonNull
    public String email;
    @NonNull
    public String contactId;

    public EmailEntity(@NonNull String email, @NonNull String contactId) {
        this.email = email;
        this.contactId = contactId;
    }

}
