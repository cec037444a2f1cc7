package com.android.Guidoo;

import android.app.DialogFragment;

/**
 * Type de la fenêtre "allocine_dialog" d'audiolist.
 */
public class spectacleDialogFragment extends DialogFragment {
}
