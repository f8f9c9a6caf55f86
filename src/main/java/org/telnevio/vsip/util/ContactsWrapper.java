package org.telnevio.vsip.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.util.List;

import org.telnevio.vsip.model.CallerInfo;

/**
 * Access to the phone's contacts, behind one implementation per contacts API. getInstance gives
 * the one for the ContactsContract API (ContactsUtils5).
 */
public abstract class ContactsWrapper {

    private static ContactsWrapper sInstance;

    public static synchronized ContactsWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ContactsUtils5();
        }
        return sInstance;
    }

    /**
     * One number of a contact with its type (a phone type code, or "sip" for a SIP address).
     */
    public static class Phone {
        public final String number;
        public final String type;

        public Phone(String number, String type) {
            this.number = number;
            this.type = type;
        }
    }

    /**
     * True when every character can be typed on a phone keypad or is number punctuation: digits,
     * letters (which map to digits), space, '-', '(', ')', '.', '+', '#' and '*'. So "ABC" and
     * "+1 (555) 123" are useful as digits while "bob@host" is not.
     */
    protected boolean usefulAsDigits(String cons) {
        int len = cons.length();
        for (int i = 0; i < len; i++) {
            char c = cons.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                continue;
            }
            if (c == ' ' || c == '-' || c == '(' || c == ')' || c == '.' || c == '+' || c == '#'
                    || c == '*') {
                continue;
            }
            return false;
        }
        return true;
    }

    public abstract void bindContactView(View view, Context context, Cursor cursor);

    public abstract void bindAutoCompleteView(View view, Context context, Cursor cursor);

    public abstract void bindContactPhoneView(View view, Context context, Cursor cursor);

    public abstract Intent getAddContactIntent(String displayName, String csipUri);

    public abstract Bitmap getContactPhoto(Context context, Uri contactUri, Integer defaultRessource);

    public abstract List<Phone> getPhoneNumbers(Context context, String id);

    public abstract Cursor searchContact(Context context, CharSequence constraint);

    public abstract Cursor getContactsPhones(Context context);

    public abstract CharSequence transformToSipUri(Context context, Cursor cursor);

    public abstract CallerInfo findCallerInfo(Context context, String number);

    public abstract CallerInfo findSelfInfo(Context context);

    public abstract int getContactIndexableColumnIndex(Cursor contactsCursor);

    public abstract Cursor getContactsByGroup(Context context, String group);

    public abstract List<String> getCSipPhonesByGroup(Context context, String group);
}
