/*
 * Builds an ACTION_INSERT intent on the ContactsContract contacts URI that forces a new entry.
 * addExtras writes name and email into the caller's bundle under ContactsContract keys.
 */
package com.android.Guidoo;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

public class ContractContactIntent implements ContactIntent {

    public Intent getIntent() {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
        return intent;
    }

    public void addExtras(Bundle bundle, String name, String email) {
        bundle.putString(ContactsContract.Intents.Insert.NAME, name);
        bundle.putString(ContactsContract.Intents.Insert.EMAIL, email);
    }

}
