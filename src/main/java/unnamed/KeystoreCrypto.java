/*
 * Keeps two Android Keystore keys and offers static operations on them. An AES-GCM key, created on
 * first use by getOrCreateSecretKey, turns strings into Base64 payloads of IV plus ciphertext
 * bound to a fixed associated-data constant, and decrypt reverses that layout. An EC key pair,
 * created on first use by buildDeviceParams, yields a UUID-shaped device id, a hex fingerprint and
 * the encoded public key. signChallenge calls buildDeviceParams before signing so the pair exists,
 * while verifySignature checks a signature against any supplied public key without touching the
 * keystore.
 */
package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.dorledex.s81_mobile.MainActivity;

import io.flutter.plugin.common.MethodCall;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class KeystoreCrypto {
    // Associated data bound to every encrypted payload
    public static final byte[] aad;

    public KeystoreCrypto(MainActivity context) {
        this.context = context;
    }

    /**
     * Expects Base64 (NO_WRAP) of a 12-byte IV followed by GCM ciphertext and tag, as
     * encrypt produces. A wrong key, wrong AAD or altered bytes fail in doFinal.
     */
    public static String decrypt(String payload) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Android's Base64.decode throws IllegalArgumentException on malformed input before any
        // length check runs.
        byte[] encrypted = Base64.decode(payload, Base64.NO_WRAP);
        // Twelve bytes would be an IV with nothing after it; inputs under 28 bytes, IV plus the
        // 16-byte tag, still pass here but fail in doFinal.
        if (encrypted.length <= 12) {
            Errors.invalidArgument("ciphertext is too short");
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKey secretKey = getOrCreateSecretKey();
        byte[] iv = Arrays.copyOfRange(encrypted, 0, 12);
        // The tag is 128 bits.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        // Must match the associated data given in encrypt, or tag verification fails.
        cipher.updateAAD(aad);
        int length = encrypted.length;
        // For a 31-byte payload, bytes 12 to 30 are decrypted and checked against the tag; any
        // mismatch throws instead of returning text.
        byte[] plaintext = cipher.doFinal(Arrays.copyOfRange(encrypted, 12, length));
        return new String(plaintext, StandardCharsets.UTF_8);
    }

    public static String encrypt(String plaintext) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, because the key requires randomized encryption, so the keystore chooses
        // a fresh IV for each call.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey());
        cipher.updateAAD(aad);
        byte[] encrypted = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
        // decrypt reads the first 12 bytes as the IV, so it relies on the IV having that length.
        byte[] iv = cipher.getIV();
        int ivLength = iv.length;
        int encryptedLength = encrypted.length;
        // The IV is stored in front of the ciphertext
        byte[] combined = Arrays.copyOf(iv, ivLength + encryptedLength);
        // For the plaintext abc: 3 bytes plus a 16-byte tag give 19 bytes, combined with a 12-byte
        // IV that makes 31 bytes, which encode to 44 Base64 characters.
        System.arraycopy(encrypted, 0, combined, ivLength, encryptedLength);
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    public static Map buildDeviceParams() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore must be loaded, with a null parameter, before aliases can be
        // queried.
        keyStore.load(null);
        if (!keyStore.containsAlias("s81.team.v2.identity")) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            // The pair is created only when the alias is missing, so the derived device id stays
            // stable until the key is deleted.
            generator.initialize(new KeyGenParameterSpec.Builder("s81.team.v2.identity", KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY).setDigests("SHA-256").build());
            generator.generateKeyPair();
        }
        // getEncoded gives the X.509 SubjectPublicKeyInfo form, the same bytes that
        // verifySignature decodes.
        byte[] publicKeyBytes = keyStore.getCertificate("s81.team.v2.identity").getPublicKey().getEncoded();
        byte[] hashBytes = MessageDigest.getInstance("SHA-256").digest(publicKeyBytes);
        // Only the first 16 of the 32 digest bytes become the id; the fingerprint below uses all
        // 32.
        byte[] uuidBytes = Arrays.copyOfRange(hashBytes, 0, 16);
        // Mark the bytes as a version 5 UUID with the RFC 4122 variant
        uuidBytes[6] = (byte) ((uuidBytes[6] & 15) | 80);
        // For example, 0xA7 at index 6 becomes 0x57, and 0xF3 at index 8 becomes 0xB3.
        uuidBytes[8] = (byte) ((uuidBytes[8] & 63) | 128);
        ByteBuffer byteBuffer = ByteBuffer.wrap(uuidBytes);
        // ByteBuffer reads big-endian by default, so bytes 0 to 7 form the most significant half.
        String deviceId = new UUID(byteBuffer.getLong(), byteBuffer.getLong()).toString();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        StringBuilder fingerprint = new StringBuilder();
        fingerprint.append("");
        int count = 0;
        for (byte value : hashBytes) {
            if (++count > 1) {
                fingerprint.append("");
            }
            // Formatting a negative byte with %02x gives its unsigned value, so -1 appears as ff
            // and each byte yields two hex digits.
            fingerprint.append(String.format("%02x", value));
        }
        fingerprint.append("");
        params.put("key_fingerprint", fingerprint.toString());
        // This is the value verifySignature expects as its public key argument.
        params.put("public_key", Base64.encodeToString(publicKeyBytes, Base64.NO_WRAP));
        return params;
    }

    public static String requireNonEmptyString(MethodCall call, String key) {
        // A non-String argument makes this cast throw ClassCastException.
        String value = (String) call.argument(key);
        // Null and the empty string are both rejected.
        if (!(value == null || value.length() <= 0)) {
            return value;
        }
        Errors.invalidArgument(key.concat(" must be a non-empty string"));
        return null;
    }

    public static String signChallenge(String challenge) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            SignatureException, UnrecoverableKeyException, CertificateException {
        // Creates the identity key pair if it does not exist yet
        buildDeviceParams();
        byte[] challengeBytes = Base64.decode(challenge, Base64.NO_WRAP);
        // Accepts 16 to 256 decoded bytes inclusive; 24 Base64 characters decode to 16 bytes and
        // pass, while 257 bytes fail.
        if (challengeBytes.length >= 16 && challengeBytes.length < 257) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Key key = keyStore.getKey("s81.team.v2.identity", null);
            // An entry that is missing or not a private key yields null and reaches the
            // invalid-state branch.
            PrivateKey privateKey = key instanceof PrivateKey ? (PrivateKey) key : null;
            if (privateKey != null) {
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(privateKey);
                signature.update(challengeBytes);
                // The Android provider emits the ECDSA signature in DER form, which is then
                // Base64-encoded.
                return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            }
            Errors.invalidState("TEAM identity private key is unavailable");
            return null;
        }
        Errors.invalidArgument("challenge must contain 16 to 256 bytes");
        return null;
    }

    public static SecretKey getOrCreateSecretKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // A missing alias returns null, and an entry that is not a secret key is treated the same
        // way, so a new key is generated.
        Key key = keyStore.getKey("s81.team.v2.active-data", null);
        SecretKey secretKey = null;
        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
        }
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Randomized encryption forbids caller-supplied IVs when encrypting.
        generator.init(new KeyGenParameterSpec.Builder("s81.team.v2.active-data", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build());
        // Generating stores the key under the alias, so later calls take the early return.
        return generator.generateKey();
    }

    public static boolean verifySignature(String publicKeyB64, String challenge, String signature)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        byte[] challengeBytes = Base64.decode(challenge, Base64.NO_WRAP);
        // Applies the same 16 to 256 byte bounds as signChallenge.
        if (challengeBytes.length < 16 || challengeBytes.length >= 257) {
            Errors.invalidArgument("challenge must contain 16 to 256 bytes");
            return false;
        }
        PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyB64, Base64.NO_WRAP)));
        Signature signatureInstance = Signature.getInstance("SHA256withECDSA");
        signatureInstance.initVerify(publicKey);
        signatureInstance.update(challengeBytes);
        // A well-formed signature that does not match returns false; malformed signature bytes can
        // throw SignatureException instead.
        return signatureInstance.verify(Base64.decode(signature, Base64.NO_WRAP));
    }

    public final Context context;

    static {
        // Payloads already stored only decrypt while these bytes stay unchanged.
        aad = "s81.team.v2.active-state".getBytes(StandardCharsets.UTF_8);
    }
}
