// Stands in for Android's "AndroidKeyStore" JCA provider, which Robolectric lacks. It keeps the keys the app
// generates with a KeyGenParameterSpec (an AES key, an EC key pair) under their aliases, in memory, and answers
// the KeyStore calls the app makes (load, containsAlias, getKey, getCertificate(alias).getPublicKey(),
// deleteEntry). The crypto itself is the JDK's: the keys are plain JDK keys, so Cipher and Signature run on them.
// install() registers a fresh, empty provider; the console and the tests call it after Robolectric has set up its
// sandbox (KeyGenParameterSpec is the sandbox's class, so the provider must be loaded there too).
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * A provider whose AES key generator and EC key pair generator put each key they make into one
 * shared alias map, which the KeyStore service then reads and deletes from.
 */
public final class AndroidKeyStore extends Provider {
    /** alias → SecretKey or KeyPair */
    final Map<String, Object> entries = new HashMap<>();

    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStore());
    }

    AndroidKeyStore() {
        super("AndroidKeyStore", "1", "stand-in for Android's keystore provider");
        service("KeyStore", "AndroidKeyStore", Store::new);
        service("KeyGenerator", "AES", AesGenerator::new);
        service("KeyPairGenerator", "EC", EcGenerator::new);
    }

    void service(String type, String algorithm, Supplier<Object> spi) {
        putService(new Service(this, type, algorithm, spi.getClass().getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return spi.get();
            }
        });
    }

    static KeyGenParameterSpec spec(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
        return (KeyGenParameterSpec) params;
    }

    final class AesGenerator extends KeyGeneratorSpi {
        KeyGenParameterSpec spec;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            spec = spec(params);
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("KeyGenParameterSpec required");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("KeyGenParameterSpec required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                SecretKey key = generator.generateKey();
                entries.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    final class EcGenerator extends KeyPairGeneratorSpi {
        KeyGenParameterSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            spec = spec(params);
        }

        @Override
        public void initialize(int keySize, SecureRandom random) {
            throw new IllegalStateException("KeyGenParameterSpec required");
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp" + (spec.getKeySize() > 0 ? spec.getKeySize() : 256) + "r1"));
                KeyPair pair = generator.generateKeyPair();
                entries.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Holds only the public key of a pair: the app reads no more of the keystore's self-signed certificate. */
    static final class PublicKeyCertificate extends Certificate {
        final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public PublicKey getPublicKey() { return key; }
        @Override public byte[] getEncoded() { throw new UnsupportedOperationException("stand-in certificate"); }
        @Override public void verify(PublicKey key) { throw new UnsupportedOperationException("stand-in certificate"); }
        @Override public void verify(PublicKey key, String provider) { throw new UnsupportedOperationException("stand-in certificate"); }
        @Override public String toString() { return "stand-in certificate for " + key; }
    }

    final class Store extends KeyStoreSpi {
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public boolean engineContainsAlias(String alias) { return entries.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { entries.remove(alias); }
        /**
         * Listing aliases throws here, where Android's keystore returns the stored aliases.
         */
        @Override public Enumeration<String> engineAliases() { throw new UnsupportedOperationException(); }
        /**
         * This throws here, where Android's keystore returns the number of entries.
         */
        @Override public int engineSize() { throw new UnsupportedOperationException(); }
        /**
         * This throws here, where Android's keystore tells whether the alias holds a key.
         */
        @Override public boolean engineIsKeyEntry(String alias) { throw new UnsupportedOperationException(); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        /**
         * This is always null here, where Android's keystore returns the entry's creation date.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object entry = entries.get(alias);
            return entry instanceof KeyPair ? ((KeyPair) entry).getPrivate() : (Key) entry;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Object entry = entries.get(alias);
            return entry instanceof KeyPair ? new PublicKeyCertificate(((KeyPair) entry).getPublic()) : null;
        }

        /**
         * This throws here, where Android's keystore returns the certificate chain of a key pair's
         * entry.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { throw new UnsupportedOperationException(); }
        @Override public String engineGetCertificateAlias(Certificate cert) { throw new UnsupportedOperationException(); }
        /**
         * Importing a key throws here, where Android's keystore accepts a key given with its
         * certificate chain.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
    }
}
