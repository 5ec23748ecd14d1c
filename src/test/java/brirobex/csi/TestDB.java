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

    /** A scratch database csitest whose tables are made like those of src. */
    static void scratch(String src, String... tables) throws Exception {
        exec("sirpt", "CREATE DATABASE IF NOT EXISTS csitest");
        for (String t : tables) exec("csitest", "CREATE TABLE IF NOT EXISTS " + t + " LIKE " + src + "." + t);
    }

    /** A private component of a form. */
    static Object field(Object form, String name) throws Exception {
        java.lang.reflect.Field f = form.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(form);
    }

    static String text(Object form, String name) throws Exception {
        return ((javax.swing.text.JTextComponent) field(form, name)).getText();
    }

    static void type(Object form, String name, String text) throws Exception {
        ((javax.swing.text.JTextComponent) field(form, name)).setText(text);
    }

    /** Clicks a button (or fires a field's Enter) on the event thread and waits for its handler. */
    static void click(final Object form, final String name) throws Exception {
        final Object c = field(form, name);
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (c instanceof javax.swing.AbstractButton) ((javax.swing.AbstractButton) c).doClick();
                else ((javax.swing.JTextField) c).postActionEvent();
            }
        });
    }

    /** Clicks a button that opens a file chooser, and chooses file in it. */
    static void choose(Object form, String button, final File file) throws Exception {
        choose(form, button, file, true);
    }

    /** Clicks a button that opens a file chooser, picks file in it, then approves or cancels. */
    static void choose(Object form, String button, final File file, final boolean approve) throws Exception {
        final javax.swing.AbstractButton b = (javax.swing.AbstractButton) field(form, button);
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog) {
                    final javax.swing.JFileChooser fc = chooser(((javax.swing.JDialog) w).getContentPane());
                    if (fc == null) continue;
                    javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            fc.setSelectedFile(file);
                            if (approve) fc.approveSelection();
                            else fc.cancelSelection();
                        }
                    });
                    javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() { }
                    });
                    return;
                }
        }
        throw new AssertionError("no file chooser");
    }

    private static javax.swing.JFileChooser chooser(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof javax.swing.JFileChooser) return (javax.swing.JFileChooser) k;
            javax.swing.JFileChooser inner = k instanceof java.awt.Container ? chooser((java.awt.Container) k) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The cell's text, sheet, row and column counted from 0; null when the row is not there. */
    static String cell(String xls, int sheet, int row, int col) throws Exception {
        java.io.FileInputStream in = new java.io.FileInputStream(xls);
        HSSFWorkbook wb = new HSSFWorkbook(in);
        in.close();
        HSSFRow r = wb.getSheetAt(sheet).getRow(row);
        return r == null ? null : new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(r.getCell(col));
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
