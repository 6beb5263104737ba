package app.net;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the word files' data field: Base64 of AES/ECB/PKCS5Padding over UTF-8 text,
 * keyed by the SHA-256 of the setting {@code aes.key} (a system property the server reads too).
 */
public class AesCipher {

    /** The plain text, or null when the text does not decrypt with the key. */
    public static String decrypt(String text) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest(System.getProperty("aes.key", "").getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
