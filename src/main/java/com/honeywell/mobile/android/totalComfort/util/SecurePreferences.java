/*
 * Wraps a named private SharedPreferences file and stores string values as Base64-encoded AES/CBC
 * ciphertext. The constructor loads or creates an AES key under the alias in the Android keystore.
 * initCiphers then sets isGreaterThanM and gives keyWriter a SHA-256 digest of a Connector string
 * as its key, plus the fixed IV from getIv. Because isGreaterThanM is set, put and getString
 * re-initialise writer and reader with the keystore key on each call. put saves the
 * provider-generated IV under "IvFor"+key, and getString reads it back to decrypt. Key names go
 * through keyWriter only when encryptKeys is true, and every failure surfaces as the unchecked
 * SecurePreferencesException.
 */
package com.honeywell.mobile.android.totalComfort.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.honeywell.connector.Connector;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * SecurePreferences is a wrapper for SharedPreferences which encrypts values of type string
 * with an Android Keystore key and optionally encrypts keys with a SHA-256 derived key,
 * using AES/CBC/PKCS7Padding.
 */

@SuppressWarnings("unused")
public class SecurePreferences {

    private final SharedPreferences preferences;
    /**
     * writer and reader are re-initialised by each put and getString call, and the private helpers
     * use whatever state the last initialisation left.
     */
    private final Cipher writer;
    private final Cipher reader;
    /**
     * keyWriter is initialised once with a constant key and IV, so the same plain name always
     * encrypts to the same stored name; this is what lets getString find the entry that put wrote.
     */
    private final Cipher keyWriter;
    private final boolean encryptKeys;
    private final Connector connector;



    private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";
    private static final String KEY_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String CHARSET = "UTF-8";
    private final String ALIAS= "honeywell";
    private final String ANDROID_KEY_STORE= "AndroidKeyStore";

    private SecretKey androidSecretKey;

    /**
     * Set true whenever initCiphers gets isKeyStore true, which the constructor always passes;
     * while it is false, writer and reader would keep the digest-derived key set in initCiphers.
     */
    private boolean isGreaterThanM;

    /**
     * This will initialize an instance of the SecurePreferences class
     *
     * @param context    Context,
     * @param fileName   the name of your preferences file,
     * @param encryptKey true if you would like your keys to be encrypted otherwise false
     */
    public SecurePreferences(Context context, String fileName, boolean encryptKey) {
        try {
            connector= new Connector();
            writer = Cipher.getInstance(TRANSFORMATION);
            reader = Cipher.getInstance(TRANSFORMATION);
            keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);

            //Get a store instance
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android keystore is loaded with a null parameter rather than a password stream.
            keyStore.load(null);
            //load the key entry
            androidSecretKey = (SecretKey) keyStore.getKey(ALIAS, null);
            // On first use the code generates an AES key limited to CBC with PKCS7 padding for
            // encryption and decryption; later instances reuse the stored key.
            if(androidSecretKey == null ){
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                keyGenerator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                androidSecretKey= keyGenerator.generateKey();
            }

            // With true, writer and reader are left uninitialised here and only keyWriter receives
            // the digest-derived key.
            this.initCiphers(true, connector.al2()+connector.a());

            this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKey;
        } catch (Exception e) {
            Timber.e(e);
            // Construction either completes or throws, so no partly built instance is returned.
            throw new SecurePreferencesException(e);
        }
    }

    private static byte[] convert(Cipher cipher, byte[] bs) throws BadPaddingException, IllegalBlockSizeException {
        return cipher.doFinal(bs);
    }

    private void initCiphers(Boolean isKeyStore, String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        // getIv sizes the IV from writer's block size, which is 16 bytes for AES.
        IvParameterSpec ivParameterSpec = getIv();
        SecretKeySpec secretKey = getSecretKey(secureKey);
        if(isKeyStore){
           isGreaterThanM = true;
        }else {
            writer.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            reader.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        }
        keyWriter.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
    }

    private IvParameterSpec getIv() {
        byte[] iv = new byte[writer.getBlockSize()];
        // Copies the first block-size bytes of the joined Connector strings, in the platform
        // default charset; arraycopy throws if the joined string has fewer bytes than one block.
        System.arraycopy((connector.hello()+connector.b()+connector.random()+connector.f()+ connector.s()).getBytes(), 0, iv, 0, writer.getBlockSize());
        return new IvParameterSpec(iv);
    }

    private SecretKeySpec getSecretKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] keyBytes = createKeyBytes(key);
        return new SecretKeySpec(keyBytes, TRANSFORMATION);
    }

    private byte[] createKeyBytes(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
        md.reset();
        // SHA-256 always yields 32 bytes, so a key string of any length becomes a 256-bit AES key.
        return md.digest(key.getBytes(CHARSET));
    }

    /**
     * Puts a key value pair into SharedPreferences, the value encrypted with the Android Keystore key
     * and a fresh IV that is stored alongside it; an empty value removes the entry
     *
     * @param key   Key used to for storing encrypted values
     * @param value Value that needs to be encrypted
     */
    public void put(String key, String value) {
        try {
             if(isGreaterThanM){
                // Initialising without an IV makes the provider generate one. It is read back with
                // getIV and stored under "IvFor" plus the plain key name, even when encryptKeys is
                // true.
                writer.init(Cipher.ENCRYPT_MODE, androidSecretKey);
                preferences.edit().putString("IvFor"+key, Base64.encodeToString(writer.getIV(), Base64.NO_WRAP)).commit();
            }
            // An empty value removes the encrypted entry, but the IvFor entry written just above
            // stays. A null value throws NullPointerException, which is wrapped.
            if (value.equals("")) {
                preferences.edit().remove(this.toKey(key)).commit();
            } else {
                putValue(this.toKey(key), value);
            }
        } catch (Exception e) {
            Timber.e(e);
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Gets the decrypted token from the sharedpreferences
     * @param key Key used to decrypt value
     * @return  a decrypted value string
     */
    public String getString(String key) {
        try {
            if(isGreaterThanM) {
                // The IV entry is looked up under the unencrypted name, matching the name put
                // used.
                String ivstring = preferences.getString("IvFor" + key, null);
                if(ivstring!=null) {
                    byte[] iv = Base64.decode(ivstring, Base64.NO_WRAP);
                    reader.init(Cipher.DECRYPT_MODE, androidSecretKey, new IvParameterSpec(iv));
                }else{
                    // With no stored IV, decryption falls back to the constant IV from getIv.
                    reader.init(Cipher.DECRYPT_MODE, androidSecretKey, getIv());

                }
            }
            // A missing entry returns "", the same as after put with an empty value, since that
            // removes the entry.
            if (preferences.contains(this.toKey(key))) {
                String securedEncodedValue = preferences.getString(this.toKey(key), "");
                return this.decrypt(securedEncodedValue);
            }
        } catch (Exception e) {
            Timber.e(e);
            throw new SecurePreferencesException(e);
        }

        return "";
    }


    /**
     * When encryptKeys is true, the stored name is the Base64 ciphertext of the key produced by
     * keyWriter.
     */
    private String toKey(String key) throws UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        String pref_key = "";
        if (encryptKeys) {
            pref_key = this.encrypt(key, keyWriter);
        } else {
            pref_key = key;
        }
        return pref_key;
    }

    private void putValue(String key, String value) throws UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        String secureValueEncoded = this.encrypt(value, writer);
        preferences.edit().putString(key, secureValueEncoded).commit();
    }

    private String encrypt(String value, Cipher writer1) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        // The value is encoded as UTF-8 before encryption, and Base64 NO_WRAP keeps the result on
        // one line so it fits in a single preferences string.
        byte[] secureValue = convert(writer1, value.getBytes(CHARSET));
        return Base64.encodeToString(secureValue, Base64.NO_WRAP);
    }


    private String decrypt(String securedEncodedValue) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        byte[] securedValue = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
        byte[] value = convert(reader, securedValue);
        return new String(value, CHARSET);
    }

    //Custom Exception for SecurePreferences
    public static class SecurePreferencesException extends RuntimeException {
        /**
         * Wraps the many checked crypto exceptions so callers of the constructor, put and
         * getString do not have to declare them.
         */
        SecurePreferencesException(Throwable e) {
            super(e);
        }
    }
}
