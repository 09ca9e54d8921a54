package com.amazon.whisperlink.util;

import com.amazon.whisperlink.transport.EncryptionException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Utilities for encrypting and decrypting data */
public class EncryptionUtil {
    private static final String TAG = "EncryptionUtil";

    public static final Random randomGenerator = new SecureRandom();
    /** Code table for base 64 encoding */
    private static final String base64code =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    /**
     * 123-entry table mapping integer values of characters in base 64 code table to offsets in
     * table; characters not in the code table map to 0. Characters above 'z' are outside the
     * table.
     */
    private static int[] reverseBase64code = buildReverseBase64code();

    private static final String CRYPTO_ALGORITHM = "PBEWithMD5AndDES";

    /** Build reverse map of base 64 encoding */
    private static int[] buildReverseBase64code() {
        final int[] table = new int[123];
        for (int i = 0; i < 64; i++) {
            char val = base64code.charAt(i);
            table[val] = i;
        }
        return table;
    }

    /**
     * @param dataArray the array of data to encrypt
     * @param key the key used for HMAC encryption
     * @param algorithm the algorithm to use (HmacSHA1, HmacSHA256, etc). The algorithm must be one
     *     supported by javax.crypto.Mac; if null, HmacSHA256 is used instead.
     * @return the base64 encoded HMAC string
     * @throws EncryptionException if the encryption failed for any reason
     */
    public static String hmacEncrypt(byte[] dataArray, byte[] key, String algorithm)
            throws EncryptionException {
        if (algorithm == null) {
            algorithm = "HmacSHA256";
        }
        // Generate secret key for the signature
        final SecretKeySpec signingKey = new SecretKeySpec(key, algorithm);
        Mac hmac;
        try {
            hmac = Mac.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        }
        try {
            hmac.init(signingKey);
        } catch (InvalidKeyException e) {
            throw new EncryptionException(e);
        }

        byte[] rawHmac = hmac.doFinal(dataArray);
        return base64Encode(rawHmac);
    }

    /**
     * HMAC encode an array of strings using a key and an optional nonce
     *
     * <p>The nonce, as 8 bytes, is fed into the HMAC before the data. A nonce of 0 is treated as
     * no nonce. Null entries in the data array are skipped.
     *
     * @param dataArray the array of data to encrypt
     * @param nonce the nonce, or 0 for none
     * @param key the key used for HMAC encryption
     * @param algorithm the algorithm to use (HmacSHA1, HmacSHA256, etc). The algorithm must be one
     *     supported by javax.crypto.Mac; if null, HmacSHA256 is used instead.
     * @return the base64 encoded HMAC string
     * @throws EncryptionException if the encryption failed for any reason
     */
    public static String hmacEncrypt(String[] dataArray, long nonce, byte[] key, String algorithm)
            throws EncryptionException {
        if (algorithm == null) {
            algorithm = "HmacSHA256";
        }
        byte nonceBytes[] = null;
        if (nonce != 0) {
            nonceBytes = new byte[8];
            nonceBytes[0] = (byte) (nonce >>> 56);
            nonceBytes[1] = (byte) (nonce >>> 48);
            nonceBytes[2] = (byte) (nonce >>> 40);
            nonceBytes[3] = (byte) (nonce >>> 32);
            nonceBytes[4] = (byte) (nonce >>> 24);
            nonceBytes[5] = (byte) (nonce >>> 16);
            nonceBytes[6] = (byte) (nonce >>> 8);
            nonceBytes[7] = (byte) nonce;
        }
        // Generate secret key for the signature
        final SecretKeySpec signingKey = new SecretKeySpec(key, algorithm);
        Mac hmac;
        try {
            hmac = Mac.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        }
        try {
            hmac.init(signingKey);
        } catch (InvalidKeyException e) {
            throw new EncryptionException(e);
        }
        if (nonce != 0) {
            hmac.update(nonceBytes);
        }
        for (String data : dataArray) {
            if (data != null) {
                try {
                    hmac.update(data.getBytes("UTF-8"));
                } catch (IllegalStateException e) {
                    throw new EncryptionException(e);
                } catch (UnsupportedEncodingException e) {
                    throw new EncryptionException(e);
                }
            }
        }

        byte[] rawHmac = hmac.doFinal();
        return base64Encode(rawHmac);
    }

    /** Calls {@link #hmacEncrypt(String[], long, byte[], String)} using HmacSHA256 encryption. */
    public static String hmacEncrypt(String[] dataArray, long nonce, byte[] key)
            throws EncryptionException {
        return hmacEncrypt(dataArray, nonce, key, null);
    }

    /**
     * HMAC encode a string using the nonce as the key.
     *
     * @param data the data to be hashed
     * @param nonceLong the nonce to use as the key
     * @return the base64 encoded hash
     * @throws EncryptionException if the hash could not be computed
     */
    @Deprecated
    public static String oneWayHash(String data, long nonceLong) throws EncryptionException {
        return oneWayHash(new String[] {data}, nonceLong);
    }

    /**
     * Perform oneWayHash from different parts of the data
     *
     * @param dataArray array of data parts to be hashed
     * @param nonceLong nonce used as the key.
     * @return hash computed from data using nonce.
     * @throws EncryptionException if the data is null or empty, or the hash could not be computed
     */
    @Deprecated
    public static String oneWayHash(String[] dataArray, long nonceLong)
            throws EncryptionException {
        if (dataArray == null) {
            throw new EncryptionException(new InvalidParameterException("Cannot hash null data"));
        } else if (dataArray.length == 0) {
            throw new EncryptionException(new InvalidParameterException("Cannot hash null data"));
        }
        byte[] nonceBytes = new byte[8];
        nonceBytes[0] = (byte) (nonceLong >>> 56);
        nonceBytes[1] = (byte) (nonceLong >>> 48);
        nonceBytes[2] = (byte) (nonceLong >>> 40);
        nonceBytes[3] = (byte) (nonceLong >>> 32);
        nonceBytes[4] = (byte) (nonceLong >>> 24);
        nonceBytes[5] = (byte) (nonceLong >>> 16);
        nonceBytes[6] = (byte) (nonceLong >>> 8);
        nonceBytes[7] = (byte) (nonceLong);
        return hmacEncrypt(dataArray, 0, nonceBytes, null);
    }

    /**
     * Hash a string using a nonce of 0. If hashing fails, a base64 encoded random value is
     * returned instead.
     */
    @Deprecated
    public static String oneWayHash(String data) {
        try {
            return oneWayHash(data, 0);
        } catch (EncryptionException e) {
            Random r = new Random();
            return base64Encode(String.valueOf(r.nextLong()).getBytes());
        }
    }

    /**
     * Take a base 64 encoded string and return the byte array it represents.
     *
     * @param encodedString a string using base 64 encoding to decode
     * @return the decoded bytes
     * @throws EncryptionException if the string is illegally formed (too short, illegal characters)
     */
    public static byte[] base64Decode(String encodedString) throws EncryptionException {
        if (encodedString == null || encodedString.length() < 4) {
            throw new EncryptionException("Encoded String too short");
        }
        int originalByteLength = (encodedString.length() / 4) * 3;
        int byteLength = originalByteLength;
        // number of bytes in the last, padded group
        int reversePad = 0;
        // adjust size for padding
        if (encodedString.charAt(encodedString.length() - 1) == '=') {
            reversePad = 2;
            --byteLength;
            if (encodedString.charAt(encodedString.length() - 2) == '=') {
                reversePad = 1;
                --byteLength;
            }
        }

        byte[] returnBytes = new byte[byteLength];

        // decode group of four entries and add the parts to the return string
        int i = 0;
        int j = 0;
        int value;
        try {
            for (j = 0; j < byteLength - reversePad; ++j, i += 4) {
                value =
                        (reverseBase64code[encodedString.charAt(i)] << 18)
                                + (reverseBase64code[encodedString.charAt(i + 1)] << 12)
                                + (reverseBase64code[encodedString.charAt(i + 2)] << 6)
                                + reverseBase64code[encodedString.charAt(i + 3)];
                // save the three new entries
                returnBytes[j++] = (byte) ((value >> 16) & 0xFF);
                returnBytes[j++] = (byte) ((value >> 8) & 0xFF);
                returnBytes[j] = (byte) (value & 0xFF);
            }

            // add the last one or two entries
            if (byteLength != originalByteLength) {
                value =
                        (reverseBase64code[encodedString.charAt(i)] << 18)
                                + (reverseBase64code[encodedString.charAt(i + 1)] << 12);

                if (reversePad == 2) {
                    value += (reverseBase64code[encodedString.charAt(i + 2)]) << 6;
                }
                returnBytes[j] = (byte) ((value >> 16) & 0xFF);
                // only add the second one if there will be 2 bytes
                if (j + 1 < byteLength) {
                    returnBytes[j + 1] = (byte) ((value >> 8) & 0xFF);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.error(TAG, "Illegal base64 character (something over 'z') found while decoding");
            throw new EncryptionException("Illegal encoding character in base64 string to decode");
        }
        return returnBytes;
    }

    /**
     * Base-64 encoder
     *
     * @param bytes the byte array to be encoded.
     * @return Base 64 encoding of bytes.
     */
    public static String base64Encode(byte[] bytes) {
        int value;
        String result = "";
        int pad = bytes.length % 3;
        if (pad != 0) {
            pad = 3 - pad;
        }
        byte padBytes[] = new byte[bytes.length + pad];
        System.arraycopy(bytes, 0, padBytes, 0, bytes.length);
        for (int i = 0; i < padBytes.length; i += 3) {
            value = ((padBytes[i] & 0xFF) << 16) + ((padBytes[i + 1] & 0xFF) << 8) + (padBytes[i + 2] & 0xFF);
            result = result
                    + base64code.charAt((value >> 18) & 0x3F)
                            + base64code.charAt((value >> 12) & 0x3F)
                            + base64code.charAt((value >> 6) & 0x3F)
                            + base64code.charAt(value & 0x3F);
        }
        return result.substring(0, result.length() - pad) + "==".substring(0, pad);
    }

    /**
     * Encrypt data using salt. Decryption should use the same salt. Note: This method does not
     * protect against brute force attempts. For this we can use an iteration count so that it is
     * difficult to decrypt.
     *
     * @param property the bytes to encrypt
     * @param pin the password to use for encryption; generally should not be empty
     * @param salt the value to use for salt in encryption; must be the same as the salt used for
     *     decryption
     * @return the base64-encoded result of encrypting the property bytes
     * @throws GeneralSecurityException if an appropriate cipher could not be found for the coding
     * @throws UnsupportedEncodingException unlikely unless there are some serious problems with the
     *     library
     */
    public static String encrypt(byte[] property, String pin, long salt)
            throws GeneralSecurityException, UnsupportedEncodingException {

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(CRYPTO_ALGORITHM);

        SecretKey key = keyFactory.generateSecret(new PBEKeySpec(pin.toCharArray()));
        Cipher pbeCipher = Cipher.getInstance(CRYPTO_ALGORITHM);

        // Note! 20 is the iteration count. You can increase this for added
        // security.
        // but then you have to remember to change the decryption count too.
        pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(String.valueOf(salt).getBytes(), 20));
        return EncryptionUtil.base64Encode(pbeCipher.doFinal(property));
    }

    /**
     * Decrypt a string using salt. Encryption should use the same salt. Note: This method does not
     * protect against brute force attempts. For this we can use an iteration count so that it is
     * difficult to decrypt.
     *
     * @param property the string to convert to plaintext
     * @param pin the password to use for decryption; generally should not be empty
     * @param salt the value to use for salt in decryption; must be the same as the salt used for
     *     encryption
     * @return the plaintext result of decrypting the property string
     * @throws GeneralSecurityException if an appropriate cipher could not be found for the coding
     * @throws UnsupportedEncodingException unlikely unless there are some serious problems with the
     *     library
     * @throws EncryptionException unlikely unless property string was damaged
     */
    public static byte[] decrypt(String property, String pin, long salt)
            throws GeneralSecurityException, UnsupportedEncodingException, EncryptionException {

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(CRYPTO_ALGORITHM);
        SecretKey key = keyFactory.generateSecret(new PBEKeySpec(pin.toCharArray()));
        Cipher pbeCipher = Cipher.getInstance(CRYPTO_ALGORITHM);

        // Note! 20 is the iteration count. You can increase this for added
        // security but then you have to remember to change the encryption
        // count too.
        pbeCipher.init(
                Cipher.DECRYPT_MODE, key, new PBEParameterSpec(String.valueOf(salt).getBytes(), 20));
        return pbeCipher.doFinal(EncryptionUtil.base64Decode(property));
    }
}
