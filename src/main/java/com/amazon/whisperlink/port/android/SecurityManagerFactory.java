package com.amazon.whisperlink.port.android;

import android.content.Context;

import com.amazon.whisperlink.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Holds the TLS key material of this device. The first init generates an RSA key pair on the
 * device with a self-signed certificate and keeps them in a key store under the app's files
 * directory; a trust store beside it holds that certificate, so both ends of a connection built
 * from this material trust each other. Later inits, in this or a later run, load both stores.
 * Both stores use the host's default KeyStore type and the password "password".
 */
public class SecurityManagerFactory {
    private static final String TAG = "SecurityManagerFactory";

    private static final String KEY_STORE_FILE = "whisperlink_keystore";
    private static final String TRUST_STORE_FILE = "whisperlink_truststore";
    private static final char[] PASSWORD = "password".toCharArray();
    private static final String KEY_ALIAS = "whisperlink";
    private static final String CERTIFICATE_ALIAS = "whisperlink_certificate";
    private static final String SUBJECT_COMMON_NAME = "whisperlink";

    private static final int KEY_SIZE = 2048;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final long VALIDITY_MILLIS = 20 * 365 * DAY_MILLIS;
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    // DER tags, and the DER of the object identifiers the certificate names.
    private static final int INTEGER = 0x02;
    private static final int BIT_STRING = 0x03;
    private static final int UTF8_STRING = 0x0c;
    private static final int UTC_TIME = 0x17;
    private static final int GENERALIZED_TIME = 0x18;
    private static final int SEQUENCE = 0x30;
    private static final int SET = 0x31;
    private static final int EXPLICIT_0 = 0xa0;
    private static final byte[] NULL = { 0x05, 0x00 };
    private static final byte[] OID_SHA256_WITH_RSA = { 0x06, 0x09, 0x2a, (byte) 0x86, 0x48,
            (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b }; // 1.2.840.113549.1.1.11
    private static final byte[] OID_COMMON_NAME = { 0x06, 0x03, 0x55, 0x04, 0x03 }; // 2.5.4.3

    private static final SecurityManagerFactory INSTANCE = new SecurityManagerFactory();

    private KeyManager[] keyManagers;
    private TrustManager[] trustManagers;

    private SecurityManagerFactory() {
    }

    public static SecurityManagerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Loads or creates the stores and builds the managers; does nothing once they are built. A
     * failure is logged and leaves the managers null, and the next call tries again.
     */
    public synchronized void init(Context context) {
        if (keyManagers != null && trustManagers != null) {
            return;
        }
        try {
            File keyStoreFile = new File(context.getFilesDir(), KEY_STORE_FILE);
            File trustStoreFile = new File(context.getFilesDir(), TRUST_STORE_FILE);
            KeyStore keyStore = load(keyStoreFile);
            KeyStore trustStore = null;
            if (keyStore == null || !keyStore.isKeyEntry(KEY_ALIAS)) {
                // A new key makes any earlier trust store stale, so it is written again below.
                Log.info(TAG, "Generating the key pair of this device");
                keyStore = createKeyStore();
                save(keyStore, keyStoreFile);
            } else {
                trustStore = load(trustStoreFile);
            }
            if (trustStore == null) {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, PASSWORD);
                trustStore.setCertificateEntry(CERTIFICATE_ALIAS, keyStore.getCertificate(KEY_ALIAS));
                save(trustStore, trustStoreFile);
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            keyManagers = kmf.getKeyManagers();
            trustManagers = tmf.getTrustManagers();
        } catch (Exception e) {
            Log.error(TAG, "Could not set up the key and trust stores", e);
        }
    }

    public synchronized KeyManager[] getKeyManagers() {
        return keyManagers;
    }

    public synchronized TrustManager[] getTrustManagers() {
        return trustManagers;
    }

    /**
     * Returns null when the file is missing or unreadable, so that the store is made again.
     */
    private static KeyStore load(File file) {
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(in, PASSWORD);
            return store;
        } catch (Exception e) {
            Log.warning(TAG, "Could not load " + file + ", making it again", e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void save(KeyStore store, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        try {
            store.store(out, PASSWORD);
        } finally {
            close(out);
        }
    }

    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                Log.warning(TAG, "Could not close a store file", e);
            }
        }
    }

    private static KeyStore createKeyStore() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, PASSWORD);
        store.setKeyEntry(KEY_ALIAS, keyPair.getPrivate(), PASSWORD,
                new Certificate[] { selfSignedCertificate(keyPair) });
        return store;
    }

    /**
     * Builds an X.509 v3 certificate (RFC 5280) for the key pair, issued by its own subject and
     * signed with its own private key. Its DER is written here because the Java and Android APIs
     * offer no public certificate builder; the result is parsed back by CertificateFactory.
     */
    private static Certificate selfSignedCertificate(KeyPair keyPair) throws Exception {
        long now = System.currentTimeMillis();
        byte[] algorithm = der(SEQUENCE, OID_SHA256_WITH_RSA, NULL);
        byte[] name = der(SEQUENCE, der(SET, der(SEQUENCE, OID_COMMON_NAME,
                der(UTF8_STRING, SUBJECT_COMMON_NAME.getBytes(StandardCharsets.UTF_8)))));
        byte[] tbsCertificate = der(SEQUENCE,
                der(EXPLICIT_0, der(INTEGER, new byte[] { 2 })), // version 3
                der(INTEGER, BigInteger.valueOf(now).toByteArray()), // serial number
                algorithm,
                name, // issuer
                der(SEQUENCE, time(now - DAY_MILLIS), time(now + VALIDITY_MILLIS)),
                name, // subject
                keyPair.getPublic().getEncoded()); // SubjectPublicKeyInfo

        Signature signer = Signature.getInstance(SIGNATURE_ALGORITHM);
        signer.initSign(keyPair.getPrivate());
        signer.update(tbsCertificate);
        byte[] signature = signer.sign();
        // A BIT STRING starts with its count of unused bits, here 0.
        byte[] signatureBits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, signatureBits, 1, signature.length);

        byte[] certificate = der(SEQUENCE, tbsCertificate, algorithm, der(BIT_STRING, signatureBits));
        return CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate));
    }

    /**
     * UTCTime until 2049, GeneralizedTime from 2050, as RFC 5280 asks.
     */
    private static byte[] time(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.setTimeInMillis(millis);
        boolean utcTime = calendar.get(Calendar.YEAR) < 2050;
        SimpleDateFormat format = new SimpleDateFormat(
                utcTime ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return der(utcTime ? UTC_TIME : GENERALIZED_TIME,
                format.format(new Date(millis)).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * One DER element: the tag, the definite length, then the parts in order.
     */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            int lengthBytes = length < 0x100 ? 1 : (length < 0x10000 ? 2 : 3);
            out.write(0x80 | lengthBytes);
            for (int i = lengthBytes - 1; i >= 0; i--) {
                out.write(length >> (8 * i));
            }
        }
        out.write(content.toByteArray(), 0, length);
        return out.toByteArray();
    }
}
