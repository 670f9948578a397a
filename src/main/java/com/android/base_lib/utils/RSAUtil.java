package com.android.base_lib.utils;

import java.nio.charset.StandardCharsets;

/**
 * Text encryption for the photos' EXIF: the key comes first here, unlike RSAUtils.
 */
public class RSAUtil {

    /**
     * Encrypts the UTF-8 bytes of data with the public key, as RSAUtils does.
     */
    public static String encryptByPublicKey(String publicKey, String data) throws Exception {
        // Swaps the arguments into RSAUtils's (data, key) order.
        return RSAUtils.encryptByPublicKey(data.getBytes(StandardCharsets.UTF_8), publicKey);
    }
}
