/*
 * Reads a subject and a message from two edit fields and, when the send button is pressed, starts
 * an ACTION_SENDTO intent to a mailto: address taken from the email_contact string, carrying them
 * as EXTRA_SUBJECT and EXTRA_TEXT.
 */
package com.android.Guidoo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Writes a message to the contact address and hands it to a mail app.
 */
public class Email extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_email);
		final EditText objet = (EditText) findViewById(R.id.objet);
		final EditText message = (EditText) findViewById(R.id.message);
		findViewById(R.id.btnEnvoyer).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// SENDTO with a mailto: URI limits the choice to apps that handle mail; the fields
				// are read when the button is clicked, so edits made up to that moment are sent.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_contact)));
				intent.putExtra(Intent.EXTRA_SUBJECT, objet.getText().toString());
				intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
				startActivity(intent);
			}
		});
	}
}
