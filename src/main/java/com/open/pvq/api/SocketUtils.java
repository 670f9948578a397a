package com.open.pvq.api;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The feedback server's framing: each message is its UTF-8 length as a 4-byte big-endian int,
 * then the UTF-8 bytes.
 */
public class SocketUtils {

    public static void sendData(DataOutputStream out, String json) throws IOException {
        // The length counts bytes, not characters. For example, "a中" is 1 + 3 bytes, so 4 is sent.
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // DataOutputStream writes the int big-endian.
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
