// Stand-in for InnoSecure's native library: AES-GCM under a key made on this device and kept in
// the app's private preferences; decodeSo gives null for data that it did not make.
package com.inno.innosecure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class InnoSecureUtils {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] secureSo(Context context, String message) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(TAG_BITS, iv));
            byte[] body = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
            byte[] result = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(body, 0, result, IV_LENGTH, body.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decodeSo(Context context, byte[] data) {
        if (data == null || data.length < IV_LENGTH + TAG_BITS / 8) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static synchronized SecretKey key(Context context) throws GeneralSecurityException {
        SharedPreferences prefs = context.getSharedPreferences("inno_secure", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256, RANDOM);
        SecretKey key = generator.generateKey();
        prefs.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        return key;
    }
}
