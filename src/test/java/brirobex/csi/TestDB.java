package brirobex.csi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** Shared helpers of the tests: the run folder, SQL on the program's database, small files. */
class TestDB {

    static final String DIR = System.getProperty("user.dir");

    /** The siweb and report server stand-ins, started once for all tests. */
    static void standIns() throws Exception {
        stubs.StandIns.start();
    }

    static List<String> rows(String db, String sql) throws Exception {
        List<String> out = new ArrayList<String>();
        Connection con = new DBUtil().getConnection(db);
        ResultSet rs = con.createStatement().executeQuery(sql);
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            String row = "";
            for (int i = 1; i <= n; i++) row += (i > 1 ? "," : "") + rs.getString(i);
            out.add(row);
        }
        con.close();
        return out;
    }

    static void exec(String db, String... sqls) throws Exception {
        Connection con = new DBUtil().getConnection(db);
        Statement st = con.createStatement();
        for (String sql : sqls) st.execute(sql);
        con.close();
    }

    static File write(String path, String text) throws Exception {
        File f = new File(DIR, path);
        f.getParentFile().mkdirs();
        PrintWriter w = new PrintWriter(f, "UTF-8");
        w.print(text);
        w.close();
        return f;
    }

    /** An .xls whose sheets are given as rows of cells, each row a String[]. */
    static File workbook(String path, String[][]... sheets) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        for (String[][] sheet : sheets) {
            HSSFSheet st = wb.createSheet();
            for (int r = 0; r < sheet.length; r++) {
                if (sheet[r] == null) continue;
                HSSFRow row = st.createRow(r);
                for (int c = 0; c < sheet[r].length; c++) row.createCell(c).setCellValue(sheet[r][c]);
            }
        }
        File f = new File(DIR, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        wb.write(out);
        out.close();
        return f;
    }
}
