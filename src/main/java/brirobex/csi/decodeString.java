/*
 * Base64-decodes a string and reads the resulting bytes as UTF-8 text.
 */
package brirobex.csi;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class decodeString {
    // reverses encodeString
    public String go(String s) {
        return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }
}
