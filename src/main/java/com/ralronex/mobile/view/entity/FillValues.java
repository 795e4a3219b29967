/*
 * Carries contact details (name, job title, address, email, website and a list of phones) as a
 * Parcelable, so they can be put into Bundles or Intents. writeToParcel and the Parcel constructor
 * must use the same field order: name, job title, address, phones, email, website. The public
 * constructor also takes phones before email. getAllContacts merges the email and the phones into
 * one list.
 */
package com.ralronex.mobile.view.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FillValues implements Parcelable {

    public String fullName;
    public String jobTitle;
    public String address;
    public String email;
    public String website;
    public List<String> phones;

    public FillValues() {
    }

    public FillValues(String fullName,
                      String jobTitle,
                      String address,
                      List<String> phones,
                      String email,
                      String website) {
        this.fullName = fullName;
        this.jobTitle = jobTitle;
        this.address = address;
        this.phones = phones;
        this.email = email;
        this.website = website;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping any two reads
     * would shift every later value into the wrong field. A null phone list written by
     * writeStringList comes back as null here.
     */
    public FillValues(Parcel in) {
        fullName = in.readString();
        jobTitle = in.readString();
        address = in.readString();
        phones = in.createStringArrayList();
        email = in.readString();
        website = in.readString();
    }

    public static final Creator<FillValues> CREATOR = new Creator<FillValues>() {
        @Override
        public FillValues createFromParcel(Parcel in) {
            return new FillValues(in);
        }

        @Override
        public FillValues[] newArray(int size) {
            return new FillValues[size];
        }
    };

    /**
     * Puts the email first, then every phone in list order, and skips a null email or a null phone
     * list. For email "a@b" and phones ["1","2"] the result is ["a@b","1","2"]; with both null it
     * is an empty list.
     */
    public List<String> getAllContacts() {
        List<String> contacts = new ArrayList<>();
        if (email != null) contacts.add(email);
        if (phones != null) contacts.addAll(phones);
        return contacts;
    }

    @Override
    public String toString() {
        return "FillValues{" +
                "fullName='" + fullName + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", address='" + address + '\'' +
                ", phones=" + phones +
                ", email='" + email + '\'' +
                ", website='" + website + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullName);
        dest.writeString(jobTitle);
        dest.writeString(address);
        dest.writeStringList(phones);
        dest.writeString(email);
        dest.writeString(website);
    }
}
