// Stand-in for the JDK's former sun.misc.BASE64Encoder, over java.util.Base64.
package sun.misc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Standard Base64 with padding, broken into lines of 76 characters separated by "\n" (no line
 * break after the last line), as the old JDK class wrote it.
 */
public class BASE64Encoder {
    private static final Base64.Encoder ENCODER =
            Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII));

    public String encode(byte[] data) {
        return ENCODER.encodeToString(data);
    }
}
