package com.amazon.whisperlink.port.android;

import android.content.Context;

import com.amazon.whisperlink.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Holds the TLS key material of this device. The first init generates an RSA key pair on the
 * device with a self-signed certificate and keeps them in a key store under the app's files
 * directory; later inits, in this or a later run, load it. The store uses the host's default
 * KeyStore type and the password "password". Every device has a key pair of its own, so the trust
 * managers accept another device's self-signed certificate while it is valid, and check no more:
 * who the peer is, the WhisperLink layer checks through the public keys of the session and the
 * auth daemon's tokens.
 */
public class SecurityManagerFactory {
    private static final String TAG = "SecurityManagerFactory";

    private static final String KEY_STORE_FILE = "whisperlink_keystore";
    private static final char[] PASSWORD = "password".toCharArray();
    private static final String KEY_ALIAS = "whisperlink";
    private static final String SUBJECT_COMMON_NAME = "whisperlink";

    private static final int KEY_SIZE = 2048;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final long VALIDITY_MILLIS = 20 * 365 * DAY_MILLIS;
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    private static final SecurityManagerFactory INSTANCE = new SecurityManagerFactory();

    private KeyManager[] keyManagers;
    private TrustManager[] trustManagers;

    private SecurityManagerFactory() {
    }

    public static SecurityManagerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Loads or creates the key store and builds the managers; does nothing once they are built. A
     * failure is logged and leaves the managers null, and the next call tries again.
     */
    public synchronized void init(Context context) {
        if (keyManagers != null && trustManagers != null) {
            return;
        }
        try {
            File keyStoreFile = new File(context.getFilesDir(), KEY_STORE_FILE);
            KeyStore keyStore = load(keyStoreFile);
            if (keyStore == null || !keyStore.isKeyEntry(KEY_ALIAS)) {
                Log.info(TAG, "Generating the key pair of this device");
                keyStore = createKeyStore();
                save(keyStore, keyStoreFile);
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            keyManagers = kmf.getKeyManagers();
            trustManagers = new TrustManager[] { new PeerTrustManager() };
        } catch (Exception e) {
            Log.error(TAG, "Could not set up the key store", e);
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
     * An X.509 v3 certificate for the key pair, issued by its own subject and signed with its own
     * private key.
     */
    private static Certificate selfSignedCertificate(KeyPair keyPair) throws Exception {
        long now = System.currentTimeMillis();
        X500Name name = new X500Name("CN=" + SUBJECT_COMMON_NAME);
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.valueOf(now), new Date(now - DAY_MILLIS), new Date(now + VALIDITY_MILLIS),
                name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder(SIGNATURE_ALGORITHM).build(keyPair.getPrivate())));
    }

    /**
     * Accepts a peer's certificates while they are valid.
     */
    private static final class PeerTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            checkValidity(chain);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            checkValidity(chain);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        private static void checkValidity(X509Certificate[] chain) throws CertificateException {
            for (X509Certificate certificate : chain) {
                certificate.checkValidity();
            }
        }
    }
}
