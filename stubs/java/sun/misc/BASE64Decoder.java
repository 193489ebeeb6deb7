// Stand-in for the JDK's former sun.misc.BASE64Decoder, over java.util.Base64.
package sun.misc;

import java.io.IOException;
import java.util.Base64;

/** Decodes Base64 text; line breaks and other characters outside the alphabet are skipped. */
public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
