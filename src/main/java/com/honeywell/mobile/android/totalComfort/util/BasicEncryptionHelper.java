package com.honeywell.mobile.android.totalComfort.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts and decrypts the locally stored log messages with AES/CBC, a key that the Android
 * Keystore makes once and keeps, and a fresh IV for each message, which is stored in front of its
 * ciphertext; so the log files are not plain text on the device and every message decrypts on its
 * own.
 */
public class BasicEncryptionHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String ALIAS = "storedLogs";
    /** One AES block. */
    private static final int IV_LENGTH = 16;

    private BasicEncryptionHelper() {
    }

    public static byte[] encryptMessage(byte[] message) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        byte[] encrypted = cipher.doFinal(message);
        byte[] ivAndEncrypted = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(cipher.getIV(), 0, ivAndEncrypted, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, ivAndEncrypted, IV_LENGTH, encrypted.length);
        return ivAndEncrypted;
    }

    /**
     * Throws BadPaddingException or IllegalBlockSizeException for bytes that encryptMessage did
     * not produce.
     */
    public static byte[] decryptMessage(byte[] encryptedMessage) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        if (encryptedMessage.length < IV_LENGTH) {
            throw new IllegalBlockSizeException("No IV in front of the message");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(encryptedMessage, 0, IV_LENGTH));
        return cipher.doFinal(encryptedMessage, IV_LENGTH, encryptedMessage.length - IV_LENGTH);
    }

    /**
     * The key is made on first use. A key store that cannot be read counts as an invalid key.
     */
    private static synchronized SecretKey getKey() throws InvalidKeyException, InvalidAlgorithmParameterException {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(ALIAS, null);
            if (key == null) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                keyGenerator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                key = keyGenerator.generateKey();
            }
            return key;
        } catch (InvalidAlgorithmParameterException e) {
            throw e;
        } catch (GeneralSecurityException | IOException e) {
            throw new InvalidKeyException(e);
        }
    }
}
