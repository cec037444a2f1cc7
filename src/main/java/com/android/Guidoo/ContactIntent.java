/*
 * Chooses how to build an "insert contact" intent. Factory.get checks through the class loader
 * whether ContactsContract exists and returns the matching implementation.
 */
package com.android.Guidoo;

import android.content.Intent;
import android.os.Bundle;

public interface ContactIntent {

    public Intent getIntent();

    public void addExtras(Bundle bundle, String name, String email);

    public static final class Factory {
        public static ContactIntent get(ClassLoader loader) {
            try {
                loader.loadClass("android.provider.ContactsContract");
                return new ContractContactIntent();
            } catch (ClassNotFoundException e) {
                return new CupcakeContactIntent();
            }
        }

    }

}
