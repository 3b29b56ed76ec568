/*
 * Tests MainActivity's team channel, with the test AndroidKeyStore provider installed before the
 * activity so both the handler and the test's own KeyStore calls reach the same store. Calls go
 * through ChannelCalls, and error answers arrive as "CODE: message" strings. The tests cover a
 * stable identity and encryption round trips with tamper and length checks. They also cover
 * challenge signing and verifying, key deletion and locking. Two tests check the stored format
 * directly: an IV, then AES-GCM output with a fixed string as AAD, and an identity whose
 * fingerprint and device id derive from the public key.
 */
package com.dorledex.s81_mobile;

import static org.junit.Assert.*;

import android.util.Base64;

import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import keystore.AndroidKeyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Team security through the team channel as MainActivity registers it, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class TeamSecurityTest {
    MethodChannel.MethodCallHandler team;

    @Before
    public void team() {
        AndroidKeyStore.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        team = (MethodChannel.MethodCallHandler) activity.getFlutterEngine().getDartExecutor().handler(MainActivity.CHANNEL_TEAM);
    }

    Object call(String method, Object... keysAndValues) {
        return ChannelCalls.call(team, method, keysAndValues);
    }

    static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Fills bytes with i·7 wrapped to a byte, so equal lengths give equal challenges and 32 versus
     * 33 bytes give different ones.
     */
    static String b64(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) bytes[i] = (byte) (i * 7);
        return b64(bytes);
    }

    @Test
    public void identityEncryptionSignaturesKeyDeletionAndLock() throws Exception {
        Map<?, ?> identity = (Map<?, ?>) call("getOrCreateIdentity");
        assertEquals(identity, call("getOrCreateIdentity"));
        String sealed = (String) call("encrypt", "plaintext", "Treffpunkt 12:00");
        assertEquals("Treffpunkt 12:00", call("decrypt", "ciphertext", sealed));
        byte[] tampered = Base64.decode(sealed, Base64.NO_WRAP);
        // The 16-byte plaintext gives 12 + 16 + 16 = 44 bytes; byte 20 lies past the IV in the GCM
        // output, so flipping a bit must break authentication.
        tampered[20] ^= 1;
        assertTrue(((String) call("decrypt", "ciphertext", b64(tampered))).startsWith("TEAM_IDENTITY_FAILURE: "));
        // Twelve bytes are no more than an IV, which is rejected as too short before any
        // decryption.
        assertEquals("INVALID_ARGUMENT: ciphertext is too short", call("decrypt", "ciphertext", b64(12)));
        String signature = (String) call("signChallenge", "challenge", b64(32));
        assertEquals(true, call("verifySignature", "public_key", identity.get("public_key"), "challenge", b64(32), "signature", signature));
        assertEquals(false, call("verifySignature", "public_key", identity.get("public_key"), "challenge", b64(33), "signature", signature));
        assertNull(call("deleteTeamKeys"));
        // After deleteTeamKeys the earlier ciphertext can no longer be decrypted.
        assertTrue(((String) call("decrypt", "ciphertext", sealed)).startsWith("TEAM_IDENTITY_FAILURE: "));
        // The app is unlocked until lockApplication is called.
        assertEquals(false, call("getLockState"));
        assertNull(call("lockApplication"));
        assertEquals(true, call("getLockState"));
    }

    @Test
    public void ciphertextIsIvThenGcmWithTheStateAsAad() throws Exception {
        String sealed = (String) call("encrypt", "plaintext", "Grüße");
        // Two encryptions of the same text differ, so each call uses a fresh IV.
        assertNotEquals(sealed, call("encrypt", "plaintext", "Grüße"));
        byte[] bytes = Base64.decode(sealed, Base64.NO_WRAP);
        // "Grüße" is 7 UTF-8 bytes (ü and ß take two each), so the layout gives 12 + 7 + 16 = 35.
        assertEquals(12 + "Grüße".getBytes(StandardCharsets.UTF_8).length + 16, bytes.length);
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey("s81.team.v2.active-data", null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV and the tag is 128 bits.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, bytes, 0, 12));
        cipher.updateAAD("s81.team.v2.active-state".getBytes(StandardCharsets.UTF_8));
        assertEquals("Grüße", new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8));
        // Reinitialising without the AAD must fail the tag check, which shows the state string is
        // authenticated.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, bytes, 0, 12));
        assertThrows(AEADBadTagException.class, () -> cipher.doFinal(bytes, 12, bytes.length - 12));
    }

    @Test
    public void challengeMustHold16To256Bytes() throws Exception {
        String key = (String) ((Map<?, ?>) call("getOrCreateIdentity")).get("public_key");
        // 15 and 257 lie just outside the bounds. Both calls answer the challenge error, and
        // verify does so even with an arbitrary signature.
        for (int n : new int[]{15, 257}) {
            assertEquals("INVALID_ARGUMENT: challenge must contain 16 to 256 bytes", call("signChallenge", "challenge", b64(n)));
            assertEquals("INVALID_ARGUMENT: challenge must contain 16 to 256 bytes",
                    call("verifySignature", "public_key", key, "challenge", b64(n), "signature", b64(70)));
        }
        // The bounds are inclusive: 16 and 256 bytes sign and verify.
        for (int n : new int[]{16, 256}) {
            Object signature = call("signChallenge", "challenge", b64(n));
            assertEquals(true, call("verifySignature", "public_key", key, "challenge", b64(n), "signature", signature));
        }
    }

    @Test
    public void argumentsMustBeNonEmptyStrings() throws Exception {
        assertEquals("INVALID_ARGUMENT: plaintext must be a non-empty string", call("encrypt", "plaintext", ""));
        // A missing argument counts as an empty one.
        assertEquals("INVALID_ARGUMENT: challenge must be a non-empty string", call("signChallenge"));
        // A non-string plaintext is not rejected as an argument error but fails as an identity
        // failure.
        assertTrue(((String) call("encrypt", "plaintext", 5)).startsWith("TEAM_IDENTITY_FAILURE: "));
        assertEquals("notImplemented", call("rotateKeys"));
    }

    @Test
    public void identityIsStableAndDerivedFromThePublicKey() throws Exception {
        Map<?, ?> identity = (Map<?, ?>) call("getOrCreateIdentity");
        // Neither key deletion nor locking may change the identity.
        call("deleteTeamKeys");
        call("lockApplication");
        assertEquals(identity, call("getOrCreateIdentity"));
        // The fingerprint is the lowercase hex SHA-256 of the decoded public-key bytes, 64
        // characters.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Base64.decode((String) identity.get("public_key"), Base64.NO_WRAP));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        assertEquals(hex.toString(), identity.get("key_fingerprint"));
        UUID id = UUID.fromString((String) identity.get("device_id"));
        assertEquals(5, id.version());
        assertEquals(2, id.variant());
        // The version digit sits at index 12 of the undashed UUID, so the first 12 hex digits can
        // match the fingerprint's exactly.
        assertEquals(hex.substring(0, 12), id.toString().replace("-", "").substring(0, 12));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // Deleting the identity entry itself forces a new key pair, and with it a new device id.
        keyStore.deleteEntry("s81.team.v2.identity");
        assertNotEquals(identity.get("device_id"), ((Map<?, ?>) call("getOrCreateIdentity")).get("device_id"));
    }
}
