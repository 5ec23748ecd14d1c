/*
 * Builds a group Excel report for one id from database rows. go opens a connection to the sirpt
 * database, and getDBinfo reads the GRPT and GSUM rows for that id into counters, name lists and
 * totals held in fields. updateExcel then writes those values into cells of the template workbook
 * A11_SKL.xls and saves the result to the requested file. The fields are the only link between
 * these steps, so getDBinfo must run on an open connection before updateExcel, and go resets the
 * accumulators first; errcode, also a field, carries any failure back to go, which turns it into
 * the user message.
 */
package brirobex.csi;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class genGrptDB {

    private String line;
    /**
     * Written by getDBinfo and updateExcel and read by go between the steps; go runs updateExcel
     * only while it is still "n".
     */
    private String errcode;
    /**
     * Output path that updateExcel writes the workbook to; go also puts it in the returned
     * messages.
     */
    private String RptFile;
    private String grpid;
    private String accno;
    private String accname;
    private String A11no;
    private String A11date;
    private String A11time;
    private String A11code;
    private String A11name;
    private String F03no;
    private String F03date;
    private String F03time;
    private String F03p1;
    private String F03p2;
    private String F03care;
    private String F03show;
    private String F03light;
    private String F04no;
    private String F04date;
    private String F04time;
    private String F04id;
    private String F04care;
    private String F04show;
    private String F04light;
    private String sumid;
    private String sum_bdate;
    private String sum_edate;
    private Integer sum_total;
    private Integer sum_A11;
    private Integer sum_F03;
    private Integer sum_F04;
    private String nrtid;
    private String nrt_accno;
    private String nrt_A11;
    private String nrt_F03;
    private String nrt_F04;
    /**
     * Index k, from 1 to 16, gathers one line for each GRPT row whose A11code is k; getDBinfo
     * fills no other index.
     */
    private String[] sb = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    private Integer k;
    private Integer r;
    private Integer cnt;
    /**
     * ib[0] counts the group's rows with any non-blank A11code, and ib[k] counts those with
     * A11code exactly k, for k from 1 to 16. A COUNT(*) query returns one row, so a run with no
     * SQL error overwrites all 17 entries.
     */
    private Integer[] ib = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * b124 through b4 count rows whose F03show equals one exact combination ("B1;B2;B4;" for b124,
     * "B1;" for b1, and so on); a12, a1 and a2 below do the same for F04show with A1 and A2.
     */
    private Integer b124;
    private Integer b12;
    private Integer b14;
    private Integer b24;
    private Integer b1;
    private Integer b2;
    private Integer b4;
    private Integer a12;
    private Integer a1;
    private Integer a2;
    /**
     * Each list pairs with the counter of the same suffix and holds one "accno-[accname]" line per
     * counted row.
     */
    private String sb124 = "";
    private String sb12 = "";
    private String sb14 = "";
    private String sb24 = "";
    private String sb1 = "";
    private String sb2 = "";
    private String sb4 = "";
    private String sa12 = "";
    private String sa1 = "";
    private String sa2 = "";
    /**
     * Shared by the methods: go opens con and closes it in its finally, so getDBinfo can only
     * query between those two points.
     */
    ResultSet res = null;
    Connection con = null;
    String db = "sirpt"; // 資料庫名
    PreparedStatement ps = null;

    /**
     * uid is used as grpid for GRPT and as sumid for GSUM. Returns a message for the user. errcode
     * stays "n" on success, becomes "x" when a query fails and "f" when the template can't be read
     * or the report can't be written.
     */
    public String go(String fn, String uid) {
        this.errcode = "n";
        this.grpid = uid;
        this.sumid = uid;
        this.nrtid = uid;
        this.RptFile = fn; // 共同參數
        r = 0;
        // getDBinfo only adds to these counters and lists, so without this reset a second go would
        // add onto the first run's figures.
        b124 = b12 = b14 = b24 = b1 = b2 = b4 = a12 = a1 = a2 = 0;
        // the lists and the GSUM total start empty, so a second go lists none of the first one's
        // names
        sb124 = sb12 = sb14 = sb24 = sb1 = sb2 = sb4 = sa12 = sa1 = sa2 = "";
        java.util.Arrays.fill(sb, "");
        sum_total = null;
        try {
            // getDBinfo and updateExcel handle their own SQLException and IOException by setting
            // errcode. Connection failures and runtime or unexpected errors reach the catch below.
            con = new DBUtil().getConnection(db);
            getDBinfo();
            // no GSUM row: nothing was loaded for this id
            if (errcode.equals("n") && sum_total == null) return "無資料傳回 ! ";
            if (errcode.equals("n")) updateExcel();
        } catch (Exception ex) {
            ex.printStackTrace();
            errcode = "x";
        } finally {
            // closing the connection also closes its statements and result sets
            try { if (con != null) con.close(); } catch (SQLException ex) { }
        }
        // "f" is checked first because it has its own message; any other non-"n" code, which is
        // "x" here, gets the generic connection message.
        if (errcode.equals("f")) return "報告 : " + RptFile + " 產生失敗 !";
        if (!errcode.equals("n")) return "系統異常 : 請確認網路連線正常 !";

        return "報告 : " + RptFile + " 產生完成 !";
    }

    /**
     * Runs its queries in this order on con: the F03show and F04show groupings, the GSUM totals,
     * then one count of non-blank codes followed by a count and a listing for each code from 1 to
     * 16. Each query replaces ps and res. A SQLException stops the remaining queries, leaves the
     * fields partly filled and sets errcode to "x".
     */
    public void getDBinfo() {
        try {
            String QSH, QSH_L, QS_SUM, QS_BS, QS_AS;
            // QSH and QSH_L end with "A11code " so that a condition can be appended: " > ' '" for
            // any non-blank code or " = 'k'" for one code. grpid stays bound as parameter 1.
            QSH = "SELECT count(*) FROM GRPT where grpid = ? and A11code ";
            QSH_L = "SELECT accno, accname, F03care, F04care FROM GRPT where grpid = ? and A11code ";
            QS_SUM = "SELECT * FROM GSUM where sumid = ?";
            // "> ' '" keeps only rows whose value compares greater than one space, so empty values
            // are skipped.
            QS_BS = "SELECT accno, accname, F03show FROM GRPT where grpid = ? and F03show > ' '";
            QS_AS = "SELECT accno, accname, F04show FROM GRPT where grpid = ? and F04show > ' '";
            ps = con.prepareStatement(QS_BS);
            ps.setString(1, grpid);
            ps.executeQuery();
            res = ps.getResultSet();
            while (res.next()) {
                // Matching uses the exact string, so only these seven spellings are counted; a
                // value in another order, such as "B2;B1;", or with extra characters falls into no
                // group. The seven strings are distinct, so a row matches at most one test.
                if (res.getString(3).equals("B1;B2;B4;")) {
                    b124++;
                    // Only the name is trimmed; for example, accno A001 with accname "ABC  " gives
                    // "A001-[ABC]" and a newline.
                    sb124 = sb124 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
                if (res.getString(3).equals("B1;B2;")) {
                    b12++;
                    sb12 = sb12 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
                if (res.getString(3).equals("B1;B4;")) {
                    b14++;
                    sb14 = sb14 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
                if (res.getString(3).equals("B2;B4;")) {
                    b24++;
                    sb24 = sb24 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
                if (res.getString(3).equals("B1;")) {
                    b1++;
                    sb1 = sb1 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
                if (res.getString(3).equals("B2;")) {
                    b2++;
                    sb2 = sb2 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
                if (res.getString(3).equals("B4;")) {
                    b4++;
                    sb4 = sb4 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
            }
            ps = con.prepareStatement(QS_AS);
            ps.setString(1, grpid);
            ps.executeQuery();
            res = ps.getResultSet();
            while (res.next()) {
                // The same exact-string rule applies here, with three combinations of A1 and A2.
                if (res.getString(3).equals("A1;A2;")) {
                    a12++;
                    sa12 = sa12 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
                if (res.getString(3).equals("A1;")) {
                    a1++;
                    sa1 = sa1 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
                if (res.getString(3).equals("A2;")) {
                    a2++;
                    sa2 = sa2 + res.getString(1) + "-[" + res.getString(2).trim() + "]" + "\n";
                }
            }
            // The GSUM row is read by column position 4 to 7, so reordering GSUM's columns changes
            // which values land here. With no row, sum_total stays null, which go reports as no
            // data.
            ps = con.prepareStatement(QS_SUM);
            ps.setString(1, sumid);
            ps.executeQuery();
            res = ps.getResultSet();
            if (res.next()) {
                sum_total = res.getInt(4);
                sum_A11 = res.getInt(5);
                sum_F03 = res.getInt(6);
                sum_F04 = res.getInt(7);
            }
            //*****取得統計次數*****
            ps = con.prepareStatement(QSH + " > ' '");
            ps.setString(1, grpid);
            ps.executeQuery();
            res = ps.getResultSet();
            if (res.next()) {
                ib[0] = res.getInt(1);
            }
            k = 1;
            // The code is inlined as a quoted literal and compared as text; for k = 12 the count
            // query ends in "A11code  = '12'".
            while (k < 17) {
                ps = con.prepareStatement(QSH + " = '" + k + "'");
                ps.setString(1, grpid);
                ps.executeQuery();
                res = ps.getResultSet();
                if (res.next()) {
                    ib[k] = res.getInt(1);
                }
                ps = con.prepareStatement(QSH_L + " = '" + k + "'");
                ps.setString(1, grpid);
                ps.executeQuery();
                res = ps.getResultSet();
                if (!res.wasNull()) {
                    while (res.next()) {
                        // 無關懷標記時去掉空的 "<>"
                        sb[k] += (res.getString(1) + "-[" + res.getString(2).trim() + "]" + "<" + res.getString(3) + res.getString(4) + ">" + "\n").replaceFirst("<>", "");
                    }
                }
                k++;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Excel2DB.class.getName()).log(Level.SEVERE, null, ex);
            errcode = "x";
        }
    }

    /**
     * Reads the template A11_SKL.xls from the working directory, writes the values that getDBinfo
     * left in the fields into its sheets, and saves the workbook to RptFile. An IOException sets
     * errcode to "f". A sheet, row or cell missing from the template raises a runtime exception
     * instead, which go's catch turns into "x".
     */
    public void updateExcel() {
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        try {
            fileIn = new FileInputStream("A11_SKL.xls");
            POIFSFileSystem fs = new POIFSFileSystem(fileIn);
            HSSFWorkbook wb = new HSSFWorkbook(fs);
            HSSFSheet sheet = wb.getSheet("整體性格落點分析");
            // Code k goes to row 8 + 2 * ((k - 1) / 4) and column 3 - (k - 1) % 4; for example, k
            // = 7 lands in row 10, column 1. A count of 0 leaves the template's own text in that
            // cell.
            if (ib[1] > 0) {
                HSSFRow row = sheet.getRow(8);
                row.getCell(3).setCellValue("共計" + ib[1] + "人" + "\n" + sb[1]);
            }
            if (ib[2] > 0) {
                HSSFRow row = sheet.getRow(8);
                row.getCell(2).setCellValue("共計" + ib[2] + "人" + "\n" + sb[2]);
            }
            if (ib[3] > 0) {
                HSSFRow row = sheet.getRow(8);
                row.getCell(1).setCellValue("共計" + ib[3] + "人" + "\n" + sb[3]);
            }
            if (ib[4] > 0) {
                HSSFRow row = sheet.getRow(8);
                row.getCell(0).setCellValue("共計" + ib[4] + "人" + "\n" + sb[4]);
            }
            if (ib[5] > 0) {
                HSSFRow row = sheet.getRow(10);
                row.getCell(3).setCellValue("共計" + ib[5] + "人" + "\n" + sb[5]);
            }
            if (ib[6] > 0) {
                HSSFRow row = sheet.getRow(10);
                row.getCell(2).setCellValue("共計" + ib[6] + "人" + "\n" + sb[6]);
            }
            if (ib[7] > 0) {
                HSSFRow row = sheet.getRow(10);
                row.getCell(1).setCellValue("共計" + ib[7] + "人" + "\n" + sb[7]);
            }
            if (ib[8] > 0) {
                HSSFRow row = sheet.getRow(10);
                row.getCell(0).setCellValue("共計" + ib[8] + "人" + "\n" + sb[8]);
            }
            if (ib[9] > 0) {
                HSSFRow row = sheet.getRow(12);
                row.getCell(3).setCellValue("共計" + ib[9] + "人" + "\n" + sb[9]);
            }
            if (ib[10] > 0) {
                HSSFRow row = sheet.getRow(12);
                row.getCell(2).setCellValue("共計" + ib[10] + "人" + "\n" + sb[10]);
            }
            if (ib[11] > 0) {
                HSSFRow row = sheet.getRow(12);
                row.getCell(1).setCellValue("共計" + ib[11] + "人" + "\n" + sb[11]);
            }
            if (ib[12] > 0) {
                HSSFRow row = sheet.getRow(12);
                row.getCell(0).setCellValue("共計" + ib[12] + "人" + "\n" + sb[12]);
            }
            if (ib[13] > 0) {
                HSSFRow row = sheet.getRow(14);
                row.getCell(3).setCellValue("共計" + ib[13] + "人" + "\n" + sb[13]);
            }
            if (ib[14] > 0) {
                HSSFRow row = sheet.getRow(14);
                row.getCell(2).setCellValue("共計" + ib[14] + "人" + "\n" + sb[14]);
            }
            if (ib[15] > 0) {
                HSSFRow row = sheet.getRow(14);
                row.getCell(1).setCellValue("共計" + ib[15] + "人" + "\n" + sb[15]);
            }
            if (ib[16] > 0) {
                HSSFRow row = sheet.getRow(14);
                row.getCell(0).setCellValue("共計" + ib[16] + "人" + "\n" + sb[16]);
            }
            sheet = wb.getSheet("性格特質統計分析表");
            HSSFRow row = sheet.getRow(5);
            HSSFCell cell = row.getCell(6);
            // Unboxes sum_total, which go has checked was set from a GSUM row.
            cell.setCellValue(sum_total);
            // Rows 7, 11, 15 and 19 hold per-code counts in columns 1 to 4 in reverse code order
            // (codes 4 to 1, 8 to 5, and so on), and the row beneath each holds the matching
            // shares of ib[0]. Column 6 carries ib[0] and the eight groups E, I, S, N, F, T, P and
            // J down rows 7 to 20.
            row = sheet.getRow(7);
            row.getCell(1).setCellValue(ib[4]);
            row.getCell(2).setCellValue(ib[3]);
            row.getCell(3).setCellValue(ib[2]);
            row.getCell(4).setCellValue(ib[1]);
            row.getCell(6).setCellValue(ib[0]);
            row = sheet.getRow(8);
            // Shares are float divisions, so an ib[0] of 0 puts NaN or infinity in the cell rather
            // than throwing; ib[4] = 6 and ib[0] = 24 give 0.25.
            row.getCell(1).setCellValue(new Float(ib[4]) / new Float(ib[0]));
            row.getCell(2).setCellValue(new Float(ib[3]) / new Float(ib[0]));
            row.getCell(3).setCellValue(new Float(ib[2]) / new Float(ib[0]));
            row.getCell(4).setCellValue(new Float(ib[1]) / new Float(ib[0]));
            // Share of the GSUM total that has a non-blank code; for example, 40 of 50 gives 0.8.
            row.getCell(6).setCellValue(new Float(ib[0]) / new Float(sum_total));
            // Each pair (E and I, S and N, F and T, P and J) splits codes 1 to 16 into two sets of
            // eight, so each pair sums to ib[1] + ... + ib[16]. That sum can be below ib[0] when
            // rows carry other non-blank codes.
            Integer E = ib[1] + ib[2] + ib[3] + ib[4] + ib[5] + ib[6] + ib[7] + ib[8];
            Integer I = ib[9] + ib[10] + ib[11] + ib[12] + ib[13] + ib[14] + ib[15] + ib[16];
            Integer S = ib[3] + ib[4] + ib[7] + ib[8] + ib[11] + ib[12] + ib[15] + ib[16];
            Integer N = ib[1] + ib[2] + ib[5] + ib[6] + ib[9] + ib[10] + ib[13] + ib[14];
            Integer F = ib[2] + ib[3] + ib[6] + ib[7] + ib[10] + ib[11] + ib[14] + ib[15];
            Integer T = ib[1] + ib[4] + ib[5] + ib[8] + ib[9] + ib[12] + ib[13] + ib[16];
            Integer P = ib[5] + ib[6] + ib[7] + ib[8] + ib[9] + ib[10] + ib[11] + ib[12];
            Integer J = ib[1] + ib[2] + ib[3] + ib[4] + ib[13] + ib[14] + ib[15] + ib[16];
            row = sheet.getRow(11);
            row.getCell(1).setCellValue(ib[8]);
            row.getCell(2).setCellValue(ib[7]);
            row.getCell(3).setCellValue(ib[6]);
            row.getCell(4).setCellValue(ib[5]);
            row.getCell(6).setCellValue(E);
            row = sheet.getRow(12);
            row.getCell(1).setCellValue(new Float(ib[8]) / new Float(ib[0]));
            row.getCell(2).setCellValue(new Float(ib[7]) / new Float(ib[0]));
            row.getCell(3).setCellValue(new Float(ib[6]) / new Float(ib[0]));
            row.getCell(4).setCellValue(new Float(ib[5]) / new Float(ib[0]));
            row.getCell(6).setCellValue(I);
            row = sheet.getRow(13);
            row.getCell(6).setCellValue(S);
            row = sheet.getRow(15);
            row.getCell(1).setCellValue(ib[12]);
            row.getCell(2).setCellValue(ib[11]);
            row.getCell(3).setCellValue(ib[10]);
            row.getCell(4).setCellValue(ib[9]);
            row.getCell(6).setCellValue(N);
            row = sheet.getRow(16);
            row.getCell(1).setCellValue(new Float(ib[12]) / new Float(ib[0]));
            row.getCell(2).setCellValue(new Float(ib[11]) / new Float(ib[0]));
            row.getCell(3).setCellValue(new Float(ib[10]) / new Float(ib[0]));
            row.getCell(4).setCellValue(new Float(ib[9]) / new Float(ib[0]));
            row.getCell(6).setCellValue(F);
            row = sheet.getRow(17);
            row.getCell(6).setCellValue(T);
            row = sheet.getRow(19);
            row.getCell(1).setCellValue(ib[16]);
            row.getCell(2).setCellValue(ib[15]);
            row.getCell(3).setCellValue(ib[14]);
            row.getCell(4).setCellValue(ib[13]);
            row.getCell(6).setCellValue(P);
            row = sheet.getRow(20);
            row.getCell(1).setCellValue(new Float(ib[16]) / new Float(ib[0]));
            row.getCell(2).setCellValue(new Float(ib[15]) / new Float(ib[0]));
            row.getCell(3).setCellValue(new Float(ib[14]) / new Float(ib[0]));
            row.getCell(4).setCellValue(new Float(ib[13]) / new Float(ib[0]));
            row.getCell(6).setCellValue(J);
            sheet = wb.getSheet("整體性格特質傾向歸納分析");
            row = sheet.getRow(6);
            row.getCell(1).setCellValue(E);
            // The share is stored first and then read back from the cell, so the percentage
            // strings below are built from the float value.
            row.getCell(2).setCellValue(new Float(E) / new Float(ib[0]));
            // 四捨五入成百分比字串
            Double td = row.getCell(2).getNumericCellValue() * 100 + 0.5;
            // Adding 0.5 and then taking intValue rounds halves up for non-negative shares; E = 3
            // and ib[0] = 8 give 0.375, then 37.5 + 0.5 = 38.0, so "38%".
            Integer ti = td.intValue();
            String Es = ti.toString() + "%";
            row.getCell(4).setCellValue(I);
            row.getCell(5).setCellValue(new Float(I) / new Float(ib[0]));
            td = row.getCell(5).getNumericCellValue() * 100 + 0.5;
            ti = td.intValue();
            String Is = ti.toString() + "%";
            row = sheet.getRow(7);
            row.getCell(1).setCellValue(S);
            row.getCell(2).setCellValue(new Float(S) / new Float(ib[0]));
            row.getCell(4).setCellValue(N);
            row.getCell(5).setCellValue(new Float(N) / new Float(ib[0]));
            row = sheet.getRow(8);
            row.getCell(1).setCellValue(F);
            row.getCell(2).setCellValue(new Float(F) / new Float(ib[0]));
            td = row.getCell(2).getNumericCellValue() * 100 + 0.5;
            ti = td.intValue();
            String Fs = ti.toString() + "%";
            row.getCell(4).setCellValue(T);
            row.getCell(5).setCellValue(new Float(T) / new Float(ib[0]));
            row = sheet.getRow(9);
            row.getCell(1).setCellValue(P);
            row.getCell(2).setCellValue(new Float(P) / new Float(ib[0]));
            row.getCell(4).setCellValue(J);
            row.getCell(5).setCellValue(new Float(J) / new Float(ib[0]));
            // Rows 6 to 12 get the seven F03show counts; each name list goes into its own cell
            // (rows 17, 19, 21, 23, 32, 36 and 40) only when its count is positive.
            sheet = wb.getSheet("員工情緒預防協助");
            row = sheet.getRow(6);
            row.getCell(1).setCellValue(b124);
            row = sheet.getRow(7);
            row.getCell(1).setCellValue(b12);
            row = sheet.getRow(8);
            row.getCell(1).setCellValue(b14);
            row = sheet.getRow(9);
            row.getCell(1).setCellValue(b24);
            row = sheet.getRow(10);
            row.getCell(1).setCellValue(b1);
            row = sheet.getRow(11);
            row.getCell(1).setCellValue(b2);
            row = sheet.getRow(12);
            row.getCell(1).setCellValue(b4);
            if (b124 > 0) {
                row = sheet.getRow(17);
                row.getCell(0).setCellValue("共計" + b124 + "人" + "\n" + sb124);
            }
            if (b12 > 0) {
                row = sheet.getRow(19);
                row.getCell(0).setCellValue("共計" + b12 + "人" + "\n" + sb12);
            }
            if (b14 > 0) {
                row = sheet.getRow(21);
                row.getCell(0).setCellValue("共計" + b14 + "人" + "\n" + sb14);
            }
            if (b24 > 0) {
                row = sheet.getRow(23);
                row.getCell(0).setCellValue("共計" + b24 + "人" + "\n" + sb24);
            }
            if (b1 > 0) {
                row = sheet.getRow(32);
                row.getCell(0).setCellValue("共計" + b1 + "人" + "\n" + sb1);
            }
            if (b2 > 0) {
                row = sheet.getRow(36);
                row.getCell(0).setCellValue("共計" + b2 + "人" + "\n" + sb2);
            }
            if (b4 > 0) {
                row = sheet.getRow(40);
                row.getCell(0).setCellValue("共計" + b4 + "人" + "\n" + sb4);
            }

            // The F04show counts fill rows 47 to 49, and the lists go to rows 54, 63 and 67 under
            // the same positive-count rule.
            row = sheet.getRow(47);
            row.getCell(1).setCellValue(a12);
            row = sheet.getRow(48);
            row.getCell(1).setCellValue(a1);
            row = sheet.getRow(49);
            row.getCell(1).setCellValue(a2);
            if (a12 > 0) {
                row = sheet.getRow(54);
                row.getCell(0).setCellValue("共計" + a12 + "人" + "\n" + sa12);
            }
            if (a1 > 0) {
                row = sheet.getRow(63);
                row.getCell(0).setCellValue("共計" + a1 + "人" + "\n" + sa1);
            }
            if (a2 > 0) {
                row = sheet.getRow(67);
                row.getCell(0).setCellValue("共計" + a2 + "人" + "\n" + sa2);
            }
            // The template text in these cells holds the markers %I%, %E% and %F%, which are
            // replaced with the rounded percentage strings. replaceAll reads the marker as a
            // regex, but these markers contain no special characters, and "%" in the replacement
            // is taken literally.
            sheet = wb.getSheet("組織行為彙整分析與建議方案");
            row = sheet.getRow(7);
            cell = row.getCell(0);
            HSSFCellStyle csty = cell.getCellStyle();
            // %I% is replaced first and %E% is replaced on that result, so both markers in the
            // same cell end up filled.
            String ts = cell.getStringCellValue().replaceAll("%I%", Is);
            cell.setCellStyle(csty);
            cell.setCellValue(ts.replaceAll("%E%", Es));
            row = sheet.getRow(10);
            cell = row.getCell(0);
            csty = cell.getCellStyle();
            ts = cell.getStringCellValue();
            cell.setCellStyle(csty);
            cell.setCellValue(ts.replaceAll("%F%", Fs));

            // The output is opened only after every cell is set, so a failure while filling leaves
            // no report file; FileOutputStream replaces any existing file at RptFile.
            fileOut = new FileOutputStream(RptFile);
            wb.write(fileOut);
            if (fileOut != null) {
                fileOut.close();
            }
            if (fileIn != null) {
                fileIn.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
            errcode = "f";
        }
    }
}
