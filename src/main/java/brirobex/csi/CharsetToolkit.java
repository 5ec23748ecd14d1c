/*
 * Samples the file's first bytes and tests them in turn: pure ASCII, then a UTF-8 byte order mark,
 * then a strict UTF-8 decode.
 */
package brirobex.csi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public class CharsetToolkit {

    // guesses the charset from the first n bytes: US-ASCII, UTF-8, else the platform default
    public static Charset guessEncoding(File f, int n) throws IOException {
        byte[] buf = new byte[n];
        FileInputStream fis = new FileInputStream(f);
        // read returns -1 on an empty file, so len becomes 0 and the file counts as ASCII; read
        // may also fill fewer than n bytes.
        int len = Math.max(fis.read(buf), 0);
        fis.close();
        boolean ascii = true;
        for (int i = 0; i < len; i++)
            if (buf[i] < 0) ascii = false;
        if (ascii)
            return StandardCharsets.US_ASCII;
        if (len >= 3 && buf[0] == (byte) 0xEF && buf[1] == (byte) 0xBB && buf[2] == (byte) 0xBF)
            return StandardCharsets.UTF_8;
        try {
            // A sample that ends inside a multi-byte character fails this strict decode and falls
            // back to the default charset.
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(buf, 0, len));
            return StandardCharsets.UTF_8;
        } catch (CharacterCodingException ex) {
            return Charset.defaultCharset();
        }
    }
}
