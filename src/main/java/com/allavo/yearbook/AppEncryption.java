/*
 * Holds one shared Encryption instance built from a fixed key, salt and Consts.Eniv. init creates
 * it eagerly, and getEncryption builds it on first use if init never ran.
 */
package com.allavo.yearbook;

import com.allavo.yearbook.utilities.Consts;

import se.simbio.encryption.Encryption;

public class AppEncryption {
    private static Encryption encryption=null;

    public static void init() {
         encryption = Encryption.getDefault("YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_SALT", Consts.Eniv);
    }

    public static Encryption getEncryption() {
        if(encryption==null)
            encryption=Encryption.getDefault("YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_SALT", Consts.Eniv);
        return encryption;
    }
}
