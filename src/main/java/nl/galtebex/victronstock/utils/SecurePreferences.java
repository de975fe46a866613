/*
 * Wraps one private SharedPreferences file so that put, getString and containsKey each pass the
 * caller's key through toStoredKey and the value through encrypt or decrypt. The secret is hashed
 * with SHA-256 into the AES key, so a secret of any length works and one secret always gives the
 * same key. Reading back needs the same secret and encryptKeys flag that were used when writing,
 * since both decide the stored names and the decryption key.
 */
package nl.galtebex.victronstock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A preferences file whose values are stored AES-encrypted with a key made from the given secret.
 * With encryptKeys the keys are encrypted too, always to the same text, so that they can still be
 * looked up. Values get a random IV each, stored in front of the cipher text.
 */
public class SecurePreferences {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES block size; decrypt relies on the IV filling exactly the first 16 bytes of each stored
     * value.
     */
    private static final int IV_LENGTH = 16;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final SharedPreferences mPreferences;
    private final SecretKeySpec mSecretKey;
    private final boolean mEncryptKeys;

    public SecurePreferences(Context context, String preferenceName, String secret, boolean encryptKeys) {
        mPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        mEncryptKeys = encryptKeys;
        try {
            // SHA-256 gives 32 bytes, so the key is a 256-bit AES key.
            mSecretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(UTF8)), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, String value) {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV on each put means storing the same value twice produces different stored
        // text.
        new SecureRandom().nextBytes(iv);
        mPreferences.edit().putString(toStoredKey(key), encrypt(value, iv)).apply();
    }

    /**
     * Returns null when the key is not stored.
     */
    public String getString(String key) {
        String stored = mPreferences.getString(toStoredKey(key), null);
        return stored == null ? null : decrypt(stored);
    }

    public boolean containsKey(String key) {
        return mPreferences.contains(toStoredKey(key));
    }

    public void clear() {
        // Removes every entry in the file, including any written without this class.
        mPreferences.edit().clear().apply();
    }

    private String toStoredKey(String key) {
        // A new zero-filled IV on each call makes the result depend only on the key and the
        // secret, so put and every later lookup compute the same stored name.
        return mEncryptKeys ? encrypt(key, new byte[IV_LENGTH]) : key;
    }

    private String encrypt(String plainText, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mSecretKey, new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(plainText.getBytes(UTF8));
            // Buffer holds the IV followed by the cipher text; e.g. a 5-byte value pads to 16
            // bytes of cipher text, so 32 bytes go into Base64.
            byte[] stored = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
            System.arraycopy(cipherText, 0, stored, IV_LENGTH, cipherText.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String storedText) {
        try {
            byte[] stored = Base64.decode(storedText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mSecretKey, new IvParameterSpec(stored, 0, IV_LENGTH));
            // Decrypts only the bytes after the IV, using the IV read from the front.
            return new String(cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH), UTF8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
