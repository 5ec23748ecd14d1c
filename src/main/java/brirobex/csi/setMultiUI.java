/*
 * Loads interface text per language: getUI builds a file path under bin in the working directory
 * from a name prefix and a language index (0 traditional, 1 simplified Chinese) and returns the
 * file's lines in order, one per array slot.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.FileReader;

public class setMultiUI {
    public setMultiUI() {}
    public String[] getUI(String fn, int li) {
        // Fixed at 30 slots, with unused slots left null; a longer file throws an index exception,
        // caught below, after the first 30 lines are stored.
        String[] sa = new String[30];
        String fp = null ;
        // Any other li leaves fp null, so FileReader throws, the error is printed and an all-null
        // array is returned.
        switch (li) {
            case 0:
                fp = System.getProperty("user.dir") + "/bin/" + fn + "UI_TC.TXT"; // <-- Traditional Chinese
                break;
            case 1:
                fp = System.getProperty("user.dir") + "/bin/" + fn + "UI_SC.TXT"; // <-- Simplified Chinese
                break;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fp));
            int cnt = 0;
            String line = null;
            while((line = reader.readLine()) != null) {
                sa[cnt] = line;
                cnt ++;
            }
            reader.close();

        } catch(Exception ex) {
            System.out.println("couldn't read the UI file");
            ex.printStackTrace();
        } finally {
            // also closed when a long file or a read error ends the loop early
            try { if (reader != null) reader.close(); } catch (Exception ex) { }
        }
        return sa;
    }
}
