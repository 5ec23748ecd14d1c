package brirobex.csi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Family report for a preschool child (template HRP_SKL_1): both parents' A11 type and colour/draw
 * results, and the child's A06, A-F and colour/draw results, each with its knowledge text from the
 * dbn database. genHrpt2 to genHrpt5 fill the other report types and override fillChild.
 *
 * Rows of the template's first sheet: 2-5 parent 1, 7-10 parent 2 (name, A11, colour, draw),
 * 12-14 the child (name, colour, draw) and from 15 the child's tests. Column 1 takes the result,
 * column 2 the knowledge text.
 */
public class genHrpt1 {

    protected HSSFSheet sheet;
    protected Connection con;
    protected String[] cd;
    protected boolean withChild = true;

    public String go(String fn, String dbURL, String dbn, String ss) {
        String csv = System.getProperty("user.dir") + "/WKA/";
        try {
            List<String[]> fm = readCSV(csv + "RESULT_FM.CSV");
            List<String[]> cds = withChild ? readCSV(csv + "RESULT_CD.CSV") : new ArrayList<String[]>();
            FileInputStream fileIn = new FileInputStream(ss);
            HSSFWorkbook wb = new HSSFWorkbook(fileIn);
            fileIn.close();
            sheet = wb.getSheetAt(0);
            con = new DBUtil().getConnection(dbn);
            for (int i = 0; i < fm.size() && i < 2; i++)
                fillParent(2 + 5 * i, fm.get(i));
            if (!cds.isEmpty()) {
                cd = cds.get(0);
                put(12, col(cd, 1), col(cd, 0));
                fillColorDraw(13, cd);
                fillChild();
            }
            con.close();
            FileOutputStream fileOut = new FileOutputStream(fn);
            wb.write(fileOut);
            fileOut.close();
        } catch (java.io.FileNotFoundException ex) {
            return "系統找不到這個檔案 : " + ex.getMessage();
        } catch (Exception ex) {
            Logger.getLogger(genHrpt1.class.getName()).log(Level.SEVERE, null, ex);
            return "系統異常 : 請確認網路連線正常 !";
        }
        return "報告 : " + fn + " 產生完成 !";
    }

    // the child's A06 (columns 24-44) and A-F (45-59)
    protected void fillChild() throws Exception {
        put(15, "RDQ " + col(cd, 35) + " / " + col(cd, 29) + " (" + col(cd, 27) + "-" + col(cd, 28) + ")",
                text("select type, rd, cc, el, fm, ps from A06 where id = ?", col(cd, 36)));
        put(16, col(cd, 30) + "/" + col(cd, 31) + "/" + col(cd, 32) + "/" + col(cd, 33) + "/" + col(cd, 34),
                join(cd, 37, 44));
        put(17, col(cd, 48) + " " + join(cd, 54, 58) + " [" + col(cd, 59) + "]",
                text("select type, descp, sug from AF where id = ?", col(cd, 59)));
    }

    // name, A11 type and colour/draw of one parent from row r
    private void fillParent(int r, String[] p) throws Exception {
        put(r, col(p, 1), col(p, 0));
        put(r + 1, col(p, 5) + " " + col(p, 6), text("select type, descp, sug1 from A11 where atc = ? and id = ?", "A", col(p, 5)));
        fillColorDraw(r + 2, p);
    }

    // colour (columns 7-14, 22) on row r and draw (15-21, 23) on row r + 1, with the F34 care texts
    protected void fillColorDraw(int r, String[] p) throws Exception {
        put(r, col(p, 14) + " " + col(p, 12), careText(col(p, 12)));
        put(r + 1, col(p, 21) + " " + col(p, 19), careText(col(p, 19)));
    }

    private String careText(String codes) throws Exception {
        String ts = "";
        for (String code : codes.split(";"))
            if (!code.trim().isEmpty()) ts += text("select descp, sug from F34 where id = ?", code.trim()) + "\n";
        return ts.trim();
    }

    // the columns of the first row the query finds, one a line
    protected String text(String sql, String... keys) throws Exception {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < keys.length; i++) ps.setString(i + 1, keys[i]);
        ResultSet res = ps.executeQuery();
        String ts = "";
        if (res.next())
            for (int i = 1; i <= res.getMetaData().getColumnCount(); i++)
                ts += (i > 1 ? "\n" : "") + res.getString(i);
        ps.close();
        return ts;
    }

    protected void put(int r, String value, String text) {
        sheet.getRow(r).getCell(1).setCellValue(value);
        sheet.getRow(r).getCell(2).setCellValue(text);
    }

    protected static String col(String[] sb, int i) {
        return i < sb.length ? sb[i].trim() : "";
    }

    protected static String join(String[] sb, int from, int to) {
        String s = col(sb, from);
        for (int i = from + 1; i <= to; i++) s += "/" + col(sb, i);
        return s;
    }

    // the rows after the header line
    private static List<String[]> readCSV(String fn) throws Exception {
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader rdr = new BufferedReader(new FileReader(fn));
        String line = rdr.readLine();
        while ((line = rdr.readLine()) != null)
            rows.add(line.split(","));
        rdr.close();
        return rows;
    }
}
