package com.android.Guidoo;

/**
 * Marque les écrans qui affichent une liste de lieux (TabFragment, audiolist).
 */
public interface OnListItemListener {
}
