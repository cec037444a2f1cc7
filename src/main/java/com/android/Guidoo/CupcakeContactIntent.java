/*
 * Same as ContractContactIntent, but uses the older Contacts.People URI and Contacts insert keys.
 * Factory.get picks it only when ContactsContract cannot be loaded, so older devices still work.
 */
package com.android.Guidoo;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Contacts;

public class CupcakeContactIntent implements ContactIntent {

    @SuppressWarnings("deprecation")
    public Intent getIntent() {
        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.People.CONTENT_URI);
        intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
        return intent;
    }

    @SuppressWarnings("deprecation")
    public void addExtras(Bundle bundle, String name, String email) {
        bundle.putString(Contacts.Intents.Insert.NAME, name);
        bundle.putString(Contacts.Intents.Insert.EMAIL, email);
    }

}
