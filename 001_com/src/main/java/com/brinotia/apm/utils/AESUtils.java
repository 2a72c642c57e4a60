/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding, using the static key and an IV built
 * once from the IV char array and cached.
 */
package com.brinotia.apm.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    private static byte[] sIv;
    private static byte[] sKey;

    private static final char[] IV = new char[]{};

    private static byte[] encrypt(byte[] key, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(getIv()));
        return cipher.doFinal(clear);
    }

    private static byte[] getIv() {
        if (sIv == null) {
            // Each char is cast to a byte, keeping only its low 8 bits, and the array is cached in
            // sIv so later calls return the same one.
            byte[] temp = new byte[IV.length];
            for (int i = 0; i < IV.length; i++) {
                temp[i] = (byte) IV[i];
            }
            sIv = temp;
        }
        return sIv;
    }

    private static byte[] getKey() {
        return sKey;
    }


    public static byte[] encrypt(byte[] clear) throws Exception {
        return encrypt(getKey(), clear);
    }


}
