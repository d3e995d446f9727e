package com.honeywell.mobile.android.totalComfort.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the locally stored log messages with AES/CBC and a fixed key and IV, so
 * the log files are not plain text on the device and every message decrypts on its own.
 */
public class BasicEncryptionHelper {

    /**
     * PKCS5 padding always adds 1 to 16 bytes. A 20-byte message encrypts to 32 bytes, a 16-byte
     * one to 32, and an empty one to 16.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 16 bytes each: an AES-128 key and one AES block of IV. Changing either makes the stored log
     * files unreadable.
     */
    private static final byte[] KEY = "LogEncryptionKey".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "LogEncryption-IV".getBytes(StandardCharsets.US_ASCII);

    private BasicEncryptionHelper() {
    }

    public static byte[] encryptMessage(byte[] message) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        return getCipher(Cipher.ENCRYPT_MODE).doFinal(message);
    }

    /**
     * Throws BadPaddingException or IllegalBlockSizeException for bytes that encryptMessage did
     * not produce.
     */
    public static byte[] decryptMessage(byte[] encryptedMessage) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        return getCipher(Cipher.DECRYPT_MODE).doFinal(encryptedMessage);
    }

    private static Cipher getCipher(int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        // A new Cipher on every call, since a Cipher keeps state and is not meant to be shared
        // between threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Key and IV are the same for both modes, which is what lets each message decrypt on its
        // own.
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
