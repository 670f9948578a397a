package com.android.base_lib.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding and Base64 keys (X.509 public, PKCS#8 private; line breaks in a key
 * are allowed). Data longer than one block is taken block by block.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts data with the public key; the result is Base64 on one line.
     */
    public static String encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodeKey(publicKey)));
        // PKCS#1 padding takes 11 bytes of each block.
        byte[] encrypted = doFinal(Cipher.ENCRYPT_MODE, key, data, blockSize(key) - 11);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Decrypts what encryptByPublicKey made, with the matching private key, as UTF-8 text.
     */
    public static String decryptByPrivateKey(String data, String privateKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decodeKey(privateKey)));
        // Ciphertext is a run of whole blocks, so it is read one modulus length at a time.
        byte[] decrypted = doFinal(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.DEFAULT), blockSize(key));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static byte[] decodeKey(String key) {
        // Whitespace is stripped so that keys wrapped over several lines still decode.
        return Base64.decode(key.replaceAll("\\s", ""), Base64.DEFAULT);
    }

    private static int blockSize(Key key) {
        // Rounds bits up to whole bytes: 2048 bits gives 256.
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] doFinal(int mode, Key key, byte[] data, int chunk) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // One cipher serves every block; each doFinal resets it for the next.
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data gives an empty result with no block at all.
        for (int offset = 0; offset < data.length; offset += chunk) {
            out.write(cipher.doFinal(data, offset, Math.min(chunk, data.length - offset)));
        }
        return out.toByteArray();
    }
}
