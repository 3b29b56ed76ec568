package com.dorledex.s81_mobile;

import static org.junit.Assert.*;

import android.util.Base64;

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
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeystoreCrypto;

/** H10 team security: the rules of KeystoreCrypto the team channel rests on. */
@RunWith(RobolectricTestRunner.class)
public class TeamSecurityTest {
    @Before
    public void keystore() {
        AndroidKeyStore.install();
    }

    static String b64(int bytes) {
        return Base64.encodeToString(new byte[bytes], Base64.NO_WRAP);
    }

    static void fails(Class<? extends Exception> type, String message, ThrowingRunnable run) {
        assertEquals(message, assertThrows(type, run).getMessage());
    }

    @Test
    public void ciphertextIsIvThenGcmWithTheStateAsAad() throws Exception {
        byte[] sealed = Base64.decode(KeystoreCrypto.encrypt("Grüße"), Base64.NO_WRAP);
        assertEquals(12 + "Grüße".getBytes(StandardCharsets.UTF_8).length + 16, sealed.length);
        assertNotEquals(KeystoreCrypto.encrypt("Grüße"), KeystoreCrypto.encrypt("Grüße"));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey("s81.team.v2.active-data", null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, sealed, 0, 12));
        cipher.updateAAD("s81.team.v2.active-state".getBytes(StandardCharsets.UTF_8));
        assertEquals("Grüße", new String(cipher.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, sealed, 0, 12));
        assertThrows(AEADBadTagException.class, () -> cipher.doFinal(sealed, 12, sealed.length - 12));
    }

    @Test
    public void ciphertextOfTwelveBytesOrFewerIsRejected() throws Exception {
        fails(IllegalArgumentException.class, "ciphertext is too short", () -> KeystoreCrypto.decrypt(b64(12)));
        assertThrows(AEADBadTagException.class, () -> KeystoreCrypto.decrypt(b64(13)));
    }

    @Test
    public void challengeMustHold16To256Bytes() throws Exception {
        String key = (String) KeystoreCrypto.buildDeviceParams().get("public_key");
        for (int n : new int[]{15, 257}) {
            fails(IllegalArgumentException.class, "challenge must contain 16 to 256 bytes", () -> KeystoreCrypto.signChallenge(b64(n)));
            fails(IllegalArgumentException.class, "challenge must contain 16 to 256 bytes",
                    () -> KeystoreCrypto.verifySignature(key, b64(n), b64(70)));
        }
        for (int n : new int[]{16, 256}) {
            assertTrue(KeystoreCrypto.verifySignature(key, b64(n), KeystoreCrypto.signChallenge(b64(n))));
        }
    }

    @Test
    public void identityIsStableAndDerivedFromThePublicKey() throws Exception {
        Map<?, ?> identity = KeystoreCrypto.buildDeviceParams();
        assertEquals(identity, KeystoreCrypto.buildDeviceParams());
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Base64.decode((String) identity.get("public_key"), Base64.NO_WRAP));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        assertEquals(hex.toString(), identity.get("key_fingerprint"));
        UUID id = UUID.fromString((String) identity.get("device_id"));
        assertEquals(5, id.version());
        assertEquals(2, id.variant());
        assertEquals(hex.substring(0, 12), id.toString().replace("-", "").substring(0, 12));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.deleteEntry("s81.team.v2.identity");
        assertNotEquals(identity.get("device_id"), KeystoreCrypto.buildDeviceParams().get("device_id"));
    }
}
