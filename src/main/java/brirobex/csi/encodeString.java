package brirobex.csi;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class encodeString {
    // one line, read back by decodeString
    public String go(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
