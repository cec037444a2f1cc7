/*
 * Contact screen with four image buttons. Call dials a fixed number at once, Email and Site open
 * the app's own screens with no extras, and Add opens the system form to insert a prefilled
 * contact. After starting that form it reads every contact and logs those whose name matches.
 */
package com.android.Guidoo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

public class Contact extends Activity {
	// Les objets graphiques
	private ImageButton btCall;

	private ImageButton btEmail;
	private ImageButton btSite;
	private ImageButton btAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact);

		// Bouton Call
		btCall = (ImageButton) findViewById(R.id.ibCall);
		btCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Log.i("ENI", "Bouton Call");
				// Action qui permet d'appeler un numéro de téléphone
				Intent intent = new Intent(android.content.Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel://0100000000"));
				startActivity(intent);
			}
		});

		// Bouton Email
		btEmail = (ImageButton) findViewById(R.id.ibEmail);
		btEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Log.i("ENI", "Bouton Email");
				Intent intent = new Intent(Contact.this, Email.class);
				startActivity(intent);
			}
		});

		// Bouton Site
		btSite = (ImageButton) findViewById(R.id.ibSite);
		btSite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Log.i("ENI", "Bouton Site");
				// No extra is added here, so the Web screen gets no "WEB" address, unlike when it
				// is opened after a scan.
				Intent intent = new Intent(Contact.this, Web.class);
				startActivity(intent);
			}
		});

		// Bouton Add
		btAdd = (ImageButton) findViewById(R.id.ibAdd);
		btAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Log.i("ENI", "Bouton Add");
				Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);

				intent.putExtra(ContactsContract.Intents.Insert.NAME, "DemoConseil");
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, "01 00 00 00 00");
				intent.putExtra(ContactsContract.Intents.Insert.EMAIL, "contact@societe.example");
				startActivity(intent);

				// Vérification de l'ajout du contact sur le répertoire
				Cursor res = getContentResolver().query(
						ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
				while (res.moveToNext()) {
					String id = res.getString(res
							.getColumnIndex(ContactsContract.Contacts._ID));
					String name = res.getString(res
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if ("DemoConseil".equalsIgnoreCase(name)) {
						Log.i("MT", "Id = " + id + " Name = " + name);
					}
				}
				// Closing the cursor frees the database resources it holds.
				res.close();

			}
		});
	}
}
