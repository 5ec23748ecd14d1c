/*
 * Builds an Excel group report from CSV exports in the WKA folder under the working directory. go
 * checks for three file sets (TC, SC, TA); each set is a result file, a summary file and a list
 * file. For TC and SC, getCSVinfo folds the rows into counters, name lists and row buffers held in
 * instance fields. For TA, getCSVinfo_T keeps only the first four data lines. updateExcel then
 * opens the template workbook, fills sheets 1 to 10 from those fields and text fetched through
 * getExcelByKey, and writes the result to RptFile. All state passes through fields, so the readers
 * must run before updateExcel, and dbURL must be set before any lookup.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Font;

public class genGrpt_G {

    private String line;
    private String errcode;
    private String sumFile;
    private String rstFile;
    private String nrtFile;
    private String RptFile;
    private String es;
    private String ts;
    /**
     * Holds the first data line of the TA result file, which getCSVinfo_T fills. An empty value
     * tells updateExcel to skip that block of sheet 5.
     */
    private String tcd = "";
    private String fn_kdb;
    private String dbURL;
    private String rc;

    /**
     * Hold the second to fourth data lines of the TA result file. They stay empty when the file
     * has fewer lines, and each one drives its own block of sheet 5.
     */
    private String tcd1 = "";
    private String tcd2 = "";
    private String tcd3 = "";

    private String grpid;
    private String accno;
    private String accname;
    private String A11no;
    private String A11date;
    private String A11time;
    private String A11code;
    private String A11name;
    private String s_ym;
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
    private String A06no;
    private String A06date;
    private String A06time;

    private String AY;
    private String AM;
    private String PA;
    private String RD;
    private String CC;
    private String EL;
    private String FM;
    private String PS;
    private String RDQ;
    private String Rcode;
    private String lang;
    private String logic;
    private String extensity;
    private String intpr;
    private String ntrinsp;
    private String kines;
    private String intros;
    private String musicrhy;
    private String AFno;
    private String AFdate;
    private String AFtime;
    private String AFtype;
    private String a1_c;
    private String a2_c;
    private String a3_c;
    private String a4_c;
    private String a5_c;
    private String a1_s;
    private String a2_s;
    private String a3_s;
    private String a4_s;
    private String a5_s;
    private String Map_c;
    private String sumid;
    private String sum_bdate;
    private String sum_edate;
    private String tsb;

    /**
     * Names from result rows, sorted by the value in column 35: below 100, from 100 to 110
     * inclusive, and above 110. They fill the three cells of sheet 1, row 8.
     */
    private String RDQ1 = "";
    private String RDQ2 = "";
    private String RDQ3 = "";

    /**
     * Column totals from the summary files, added across the TC and SC passes; sum_total is the
     * base for the unclassified counts and the typed share on sheet 3.
     */
    private Integer sum_total = 0;
    private Integer sum_A11 = 0;
    private Integer sum_F03 = 0;
    private Integer sum_F04 = 0;
    private Integer sum_A06 = 0;
    private Integer sum_AF = 0;

    private String nrtid;
    private String nrt_accno;
    private String nrt_A11;
    private String nrt_F03;
    private String nrt_F04;
    private String nrt_A06;
    private String nrt_AF;

    private Integer k;
    private Integer r;
    private Integer cnt;
    private Integer ay;
    private Integer am;
    private Integer a_ym;

    /**
     * Count typed rows by the sign of column 53: a value above zero goes to EQ_P, and zero or
     * below goes to EQ_M. These counts give the fifth code pair on sheet 4.
     */
    private Integer EQ_P = 0;
    private Integer EQ_M = 0;
    /**
     * Next free slot in ap1. It starts at 1 because slot 0 is never written, so after n rows i1 is
     * n + 1.
     */
    private Integer i1 = 1;

    private Float rdq;
    private String tc_sc;
    /**
     * Slot 0 is empty so that slots 1 to 16 line up with the type slots of ib and isb. The letter
     * sums in updateExcel group ib slots by the letters of the code at the same index here.
     */
    private String[] ac1 = {"", "ENTJ", "ENFJ", "ESFJ", "ESTJ", "ENTP", "ENFP", "ESFP", "ESTP", "INTP",
        "INFP", "ISFP", "ISTP", "INTJ", "INFJ", "ISFJ", "ISTJ"};

    /**
     * Shared split buffer; every split replaces the array, so its starting 500 slots are never
     * used for data.
     */
    private String[] sb = new String[500];
    /**
     * Per-type name lists, indexed like ib. Slots start as null, so the first append to a slot
     * puts the text "null" in front, which sheet 2 removes.
     */
    private String[] isb = new String[500];
    private String[] tdb = new String[500];
    /**
     * Per-row field strings for sheet 10, joined with commas and starting at slot 1. The array
     * doubles when it is full, so the count of rows is not bounded by 500.
     */
    private String[] ap1 = new String[500];
    /**
     * Per-row field strings for sheet 9, stored at slot ib[0] after each increment, so they also
     * start at slot 1 and the array doubles when full.
     */
    private String[] ap2 = new String[500];
    /**
     * Slot 0 counts every typed row and slots 1 to 16 count each type from result column 59. A
     * type index outside 0 to 16 throws ArrayIndexOutOfBoundsException.
     */
    private Integer[] ib = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private Integer a6nt = 0;
    private Integer afnt = 0;
    private String sa6n = "";
    private String safn = "";

    /**
     * Counters for colour labels in result column 14. They are Integer objects with no starting
     * value, so go must zero them before any ++, or unboxing null throws NullPointerException.
     */
    private Integer bR;
    private Integer bRY;
    private Integer bY;
    private Integer bYG;
    private Integer bok;
    private Integer bnt;

    private Integer b1;
    private Integer b2;
    private Integer b3;
    private Integer b4;
    private Integer b5;
    private Integer b6;
    private Integer b7;
    private Integer b8;
    private Integer b9;

    private Integer a1;
    private Integer a2;
    private Integer a3;
    private Integer a4;
    private Integer a5;
    private Integer a6;
    private Integer a7;

    /**
     * Counters for colour labels in column 21 and codes A1 to A7 in column 19. The R and RY counts
     * are split in two by whether column 23 is "0", and sheets 7 and 8 add each pair back
     * together.
     */
    private Integer aR1;
    private Integer aR2;
    private Integer aRY1;
    private Integer aRY2;
    private Integer aY;
    private Integer aYG;
    private Integer aok;
    private Integer ant;

    private Integer aRm;
    private Integer aRYm;

    /**
     * Tab-separated name lists that grow next to the counters of the same suffix. Each list is
     * written only when its counter is above zero.
     */
    private String sbR = "";
    private String sbRY = "";
    private String sbY = "";
    private String sbYG = "";

    private String sb1 = "";
    private String sb2 = "";
    private String sb3 = "";
    private String sb4 = "";
    private String sb5 = "";
    private String sb6 = "";
    private String sb7 = "";
    private String sb8 = "";
    private String sb9 = "";
    private String sbn = "";

    private String saR1 = "";
    private String saR2 = "";
    private String saRY1 = "";
    private String saRY2 = "";
    private String saY = "";
    private String saYG = "";

    private String sa1 = "";
    private String sa2 = "";
    private String sa3 = "";
    private String sa4 = "";
    private String sa5 = "";
    private String sa6 = "";
    private String sa7 = "";
    private String san = "";

    /**
     * Runs one report: fn is the output path, uid is copied into the id fields, and ss is the
     * template workbook path passed to updateExcel. The return value is a message built around
     * RptFile, or the no-data message when no typed rows were found.
     */
    public String go(String fn, String uid, String ss) {

        errcode = "n";
        List<File> read = new ArrayList<File>();
        grpid = uid;
        sumid = uid;
        nrtid = uid;
        RptFile = fn;

        // Paths are relative to the JVM working directory; the same three fields are then pointed
        // at the SC and TA sets in turn.
        rstFile = System.getProperty("user.dir") + "/WKA/RESULT_TC.CSV";
        sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_TC.CSV";
        nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_TC.CSV";

        // Zeroes the B and A counters, which have no starting value. Counters that start at zero
        // in their declarations are not touched here.
        r = 0;
        bnt = 0;
        bok = 0;
        b9 = 0;
        b8 = 0;
        b7 = 0;
        b6 = 0;
        b5 = 0;
        b4 = 0;
        b3 = 0;
        b2 = 0;
        b1 = 0;
        bYG = 0;
        bY = 0;
        bRY = 0;
        bR = 0;

        ant = 0;
        aok = 0;
        a7 = 0;
        a6 = 0;
        a5 = 0;
        a4 = 0;
        a3 = 0;
        a2 = 0;
        a1 = 0;
        aYG = 0;
        aY = 0;
        aRY2 = 0;
        aRY1 = 0;
        aR2 = 0;
        aR1 = 0;

        // dbURL is the host used by getExcelByKey and getExcelByNumber, so it must be set before
        // updateExcel runs.
        DBUtil DU = new DBUtil();
        dbURL = DU.getDBURL();

        // Order matters: TC, then SC, then TA. If both TC and SC files exist, both are added into
        // the same counters, and the SC pass sets tc_sc and fn_kdb last. tc_sc picks the TC or SC
        // wording on sheet 4, and fn_kdb names the lookup file. Each set of files is deleted once
        // the report is written, so a later run does not count it again and a failed run can be
        // repeated.
        File rst = new File(rstFile);
        if (rst.exists()) {
            tc_sc = "TC";
            getCSVinfo();
            File sum = new File(sumFile);
            File nrt = new File(nrtFile);

            read.add(rst);
            read.add(sum);
            read.add(nrt);
            fn_kdb = "grcskb_tc";
        }
        rstFile = System.getProperty("user.dir") + "/WKA/RESULT_SC.CSV";
        sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_SC.CSV";
        nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_SC.CSV";
        rst = new File(rstFile);

        if (rst.exists()) {
            tc_sc = "SC";
            getCSVinfo();
            File sum = new File(sumFile);
            File nrt = new File(nrtFile);
            read.add(rst);
            read.add(sum);
            read.add(nrt);
            fn_kdb = "grcskb_sc";
        }

        rstFile = System.getProperty("user.dir") + "/WKA/RESULT_TA.CSV";
        sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_TA.CSV";
        nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_TA.CSV";
        rst = new File(rstFile);
        // The TA pass only captures lines for sheet 5 and never touches ib. A run with TA data
        // alone therefore ends at the no-data check below.
        if (rst.exists()) {
            getCSVinfo_T();

            File sum = new File(sumFile);
            File nrt = new File(nrtFile);
            read.add(rst);
            read.add(sum);
            read.add(nrt);
        }
        // The shares are taken of the typed rows (ib[0]), which only TC or SC data gives; without
        // any there is nothing to report, and the inputs stay.
        if (errcode.equals("n") && ib[0] == 0) return "無資料傳回 ! ";
        // Only one report is written, covering every set whose result file existed in this run.
        if (errcode.equals("n")) updateExcel(ss);
        if (!errcode.equals("n")) return ("報告 : " + RptFile + " 產生失敗 !");
        // The delete results are not checked; a file that cannot be removed stays and is read
        // again on the next run.
        for (File f : read) f.delete();
        return ("報告 : " + RptFile + " 產生完成 !");
    }

    public void getCSVinfo_T() {
        try {
            BufferedReader sumRDR = null;
            BufferedReader rstRDR = null;

            BufferedReader nrtRDR = null;

            try {
                sumRDR = new BufferedReader(new FileReader(sumFile));
                rstRDR = new BufferedReader(new FileReader(rstFile));
                nrtRDR = new BufferedReader(new FileReader(nrtFile));
            } catch (FileNotFoundException ex) {
                Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
                errcode = "x";
                return;
            }
            line = null;
            r = 0;
            tcd3 = "";
            tcd2 = "";
            tcd1 = "";
            tcd = "";
            // r counts lines including the header, so r = 1 is the first data line. Lines past r =
            // 4 are read but ignored.
            while ((line = rstRDR.readLine()) != null) {
                if (r > 0) {
                    if (r == 1) {
                        tcd = line;
                    }
                    if (r == 2) {
                        tcd1 = line;
                    }
                    if (r == 3) {
                        tcd2 = line;
                    }
                    if (r == 4) {
                        tcd3 = line;
                    }
                }
                r++;
            }
            sumRDR.close();
            rstRDR.close();
            nrtRDR.close();

        } catch (IOException ex) {
            Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reads the current summary, list and result files in that order and adds their data to the
     * instance fields. Calling it again, as the SC pass does after TC, adds to the same totals
     * rather than replacing them. An IOException while reading is only logged, so errcode is
     * unchanged and the report uses the rows read so far.
     */
    public void getCSVinfo() {

        try {
            BufferedReader sumRDR = null;
            BufferedReader rstRDR = null;

            BufferedReader nrtRDR = null;

            try {
                sumRDR = new BufferedReader(new FileReader(sumFile));
                rstRDR = new BufferedReader(new FileReader(rstFile));
                nrtRDR = new BufferedReader(new FileReader(nrtFile));
            } catch (FileNotFoundException ex) {
                Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
                errcode = "x";
                return;
            }

            line = null;
            r = 0;
            try {
                // The first line of each file is taken as a header and skipped through the r > 0
                // check.
                while ((line = sumRDR.readLine()) != null) {
                    if (r > 0) {
                        sb = null;
                        sb = line.split(",");
                        // Columns 2 to 7 must hold whole numbers. A blank or non-numeric value
                        // throws NumberFormatException, which no catch here handles, so it
                        // propagates out of go.
                        sum_total = sum_total + new Integer(sb[2]);
                        sum_A11 = sum_A11 + new Integer(sb[3]);
                        sum_F03 = sum_F03 + new Integer(sb[4]);
                        sum_F04 = sum_F04 + new Integer(sb[5]);
                        sum_A06 = sum_A06 + new Integer(sb[6]);
                        sum_AF = sum_AF + new Integer(sb[7]);
                    }
                    r++;
                }

            } catch (IOException ex) {
                Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
            }
            line = null;
            r = 0;
            try {
                // For each list row, a non-"0" value in columns 3 to 6 adds the account and the
                // name in column 1 to that column's count and list. One row can land in several
                // lists.
                while ((line = nrtRDR.readLine()) != null) {
                    if (r > 0) {
                        sb = null;
                        sb = line.split(",");
                        nrt_accno = sb[0].trim();
                        nrt_A11 = sb[2];
                        nrt_F03 = sb[3];
                        nrt_F04 = sb[4];
                        nrt_A06 = sb[5];
                        nrt_AF = sb[6];
                        // Rows whose column 2 starts with "Report" are left out of all four lists.
                        if (!nrt_A11.startsWith("Report")) {
                            if (!nrt_F03.equals("0")) {
                                bnt++;
                                sbn += nrt_accno + "[" + sb[1].trim() + "]" + " \t";
                            }
                            if (!nrt_F04.equals("0")) {
                                ant++;
                                san += nrt_accno + "[" + sb[1].trim() + "]" + " \t";
                            }
                            if (!nrt_A06.equals("0")) {
                                a6nt++;
                                sa6n += nrt_accno + "[" + sb[1].trim() + "]" + " \t";
                            }
                            if (!nrt_AF.equals("0")) {
                                afnt++;
                                safn += nrt_accno + "[" + sb[1].trim() + "]" + " \t";
                            }
                        }
                    }
                    r++;
                }

            } catch (IOException ex) {
                Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
            }
            line = null;
            r = 0;
            // Each result row is checked against three column blocks. A block is read only when
            // the row is long enough, so short rows add only what they contain.
            while ((line = rstRDR.readLine()) != null) {
                if (r > 0) {
                    sb = null;
                    sb = line.split(",");
                    // Column 14 holds a colour label; exact matches only, so a label with other
                    // spacing or case is counted nowhere. Column 12 is searched for codes ending
                    // in ";".
                    if (sb.length > 14) {
                        if (sb[14].equals("red")) {
                            bR++;
                            sbR += sb[0] + "-" + sb[1].trim() + "[" + sb[12].trim() + "]" + "	";
                        }
                        if (sb[14].equals("red_yellow")) {
                            bRY++;
                            sbRY += sb[0] + "-" + sb[1].trim() + "[" + sb[12].trim() + "]" + "	";
                        }
                        if (sb[14].equals("yellow")) {
                            bY++;
                            sbY += sb[0] + "-" + sb[1].trim() + "[" + sb[12].trim() + "]" + "	";
                        }
                        if (sb[14].equals("yellow_green")) {
                            bYG++;
                            sbYG += sb[0] + "-" + sb[1].trim() + "[" + sb[12].trim() + "]" + "	";
                        }
                        if (sb[14].equals("green")) {
                            bok++;
                        }
                        // Uses a substring match, so one row can count toward several B codes; for
                        // example, "B1;B4;" raises both b1 and b4.
                        if (sb[12].indexOf("B1;") > -1) {
                            b1++;
                            sb1 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[12].indexOf("B2;") > -1) {
                            b2++;
                            sb2 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[12].indexOf("B3;") > -1) {
                            b3++;
                            sb3 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[12].indexOf("B4;") > -1) {
                            b4++;
                            sb4 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[12].indexOf("B5;") > -1) {
                            b5++;
                            sb5 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[12].indexOf("B6;") > -1) {
                            b6++;
                            sb6 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[12].indexOf("B7;") > -1) {
                            b7++;
                            sb7 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[12].indexOf("B8;") > -1) {
                            b8++;
                            sb8 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[12].indexOf("B9;") > -1) {
                            b9++;
                            sb9 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                    }

                    // Same scheme for the second block: colour in column 21, codes in column 19,
                    // and column 23 choosing between the 1 and 2 counters for red and red_yellow.
                    if (sb.length > 23) {
                        if (sb[21].equals("red")) {
                            if (sb[23].equals("0")) {
                                aR1++;
                                saR1 += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]" + "	";
                            } else {
                                aR2++;
                                saR2 += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]" + "	";
                            }
                        }
                        if (sb[21].equals("red_yellow")) {
                            if (sb[23].equals("0")) {
                                aRY1++;
                                saRY1 += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]" + "	";
                            } else {
                                aRY2++;
                                saRY2 += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]" + "	";
                            }
                        }
                        if (sb[21].equals("yellow")) {
                            aY++;
                            saY += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]" + "	";
                        }
                        if (sb[21].equals("yellow_green")) {
                            aYG++;
                            saYG += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]" + "	";
                        }
                        if (sb[21].equals("green")) {
                            aok++;
                        }
                        if (sb[19].indexOf("A1;") > -1) {
                            a1++;
                            sa1 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[19].indexOf("A2;") > -1) {
                            a2++;
                            sa2 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[19].indexOf("A3;") > -1) {
                            a3++;
                            sa3 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[19].indexOf("A4;") > -1) {
                            a4++;
                            sa4 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[19].indexOf("A5;") > -1) {
                            a5++;
                            sa5 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[19].indexOf("A6;") > -1) {
                            a6++;
                            sa6 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                        if (sb[19].indexOf("A7;") > -1) {
                            a7++;
                            sa7 += sb[0] + "-[" + sb[1].trim() + "]" + "	";
                        }
                    }

                    // A row needs at least 45 fields before it goes into ap1, and every such row
                    // adds one line to sheet 10.
                    if (sb.length > 44) {

                        if (!sb[35].equals("")) {
                            rdq = new Float(sb[35]);
                            // The three ranges do not overlap. For example, 105 goes to RDQ2, 110
                            // goes to RDQ2, and 110.5 goes to RDQ3.
                            if (rdq < 100) {
                                RDQ1 += sb[0] + "[" + sb[1].trim() + "] ";
                            }
                            if (rdq >= 100 && rdq <= 110) {
                                RDQ2 += sb[0] + "[" + sb[1].trim() + "] ";
                            }
                            if (rdq > 110) {
                                RDQ3 += sb[0] + "[" + sb[1].trim() + "] ";
                            }
                        }

                        // A blank month counts as 0. A blank year makes s_ym a single space, so
                        // the stale ay from an earlier row is never used.
                        if (!sb[27].equals("")) {
                            ay = new Integer(sb[27]);
                        }
                        am = 0;
                        if (!sb[28].equals("")) {
                            am = new Integer(sb[28]);
                        }
                        if (!sb[27].equals("")) {
                            // Total months, for example 7 years and 3 months gives 7 * 12 + 3 =
                            // 87.
                            a_ym = ay * 12 + am;
                            s_ym = a_ym.toString();
                        } else {
                            s_ym = " ";
                        }
                        // ap1 entries are re-split on commas when sheet 10 is written, so none of
                        // the joined fields may contain a comma. Index 0 of ap1 is unused, so i1
                        // runs from 1, and ap1 doubles when full.
                        if (i1 == ap1.length) ap1 = Arrays.copyOf(ap1, 2 * ap1.length);
                        ap1[i1] = sb[0] + "," + sb[1].trim() + "," + sb[30] + "," + sb[31] + "," + sb[32] + "," + sb[33] + "," + sb[34] + "," + sb[35] + "," + s_ym + "," + sb[29];
                        i1++;
                    }

                    // Only rows with a non-blank column 59 count as typed. They feed ib, isb, ap2
                    // and the EQ counters, so all of these stay in step.
                    if (sb.length > 59) {
                        if (!sb[59].equals("")) {
                            // k is the type index 1 to 16 matching ac1; it also picks the ib and
                            // isb slot.
                            k = new Integer(sb[59]);

                            tsb = "";
                            tsb = sb[0] + "[" + sb[1].trim() + "]";
                            isb[k] += tsb + "	";
                            ib[k]++;
                            ib[0]++;
                            // ib[0] was just increased, so this checks the slot about to be
                            // written; with 500 slots, row 500 doubles the array to 1000 before
                            // ap2[500] is set.
                            if (ib[0] == ap2.length) ap2 = Arrays.copyOf(ap2, 2 * ap2.length);
                            ap2[ib[0]] = sb[0] + "," + sb[1].trim() + "," + sb[49] + "," + sb[50] + "," + sb[51] + "," + sb[52] + "," + sb[53] + "," + sb[54] + "," + sb[55] + "," + sb[56] + "," + sb[57] + "," + sb[58];
                            // Column 53 must be a whole number; this is the same value that
                            // reaches sheet 9 as field 4 of the ap2 entry.
                            if (new Integer(sb[53]) > 0) {
                                EQ_P++;
                            } else {
                                EQ_M++;
                            }
                        }
                    }
                }
                r++;

            }
            sumRDR.close();
            rstRDR.close();
            nrtRDR.close();

        } catch (IOException ex) {
            Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Opens the template at inf, fills it from the fields set by the readers, and saves it as
     * RptFile; the template is not overwritten. The template must already hold every row and cell
     * addressed here, except the extra rows on sheet 9, or getRow/getCell give null and the call
     * throws. Every share divides by ib[0], which go checks is above zero before calling.
     */
    public void updateExcel(String inf) {

        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        String[] sd = {"", "", "", "", "", "", "", ""};
        String gtype = "";
        Float ff;
        Float fE;
        Float fI;
        Float fS;
        Float fN;
        Float fF;
        Float fT;
        Float fP;
        Float fJ;
        Float fEP;
        Float fEM;
        Integer sc;
        Integer ilu = 0;
        Integer iru = 0;
        Integer ild = 0;
        Integer ird = 0;
        String slu = "";
        String sru = "";
        String sld = "";
        String srd = "";

        try {
            fileIn = new FileInputStream(inf);
            POIFSFileSystem fs = new POIFSFileSystem(fileIn);
            HSSFWorkbook wb = new HSSFWorkbook(fs);

            // Sheet indexes are zero-based in POI; sheet 0 is left as it is in the template.
            HSSFSheet sheet = wb.getSheetAt(1);
            HSSFRow row = sheet.getRow(8);

            row.getCell(1).setCellValue(RDQ1);
            row = sheet.getRow(8);

            row.getCell(2).setCellValue(RDQ2);
            row = sheet.getRow(8);

            row.getCell(3).setCellValue(RDQ3);

            sheet = wb.getSheetAt(2);

            ilu = ib[3] + ib[4] + ib[7] + ib[8];
            slu = isb[3] + isb[4] + isb[7] + isb[8];
            iru = ib[1] + ib[2] + ib[5] + ib[6];
            sru = isb[1] + isb[2] + isb[5] + isb[6];
            ild = ib[11] + ib[12] + ib[15] + ib[16];
            sld = isb[11] + isb[12] + isb[15] + isb[16];
            ird = ib[9] + ib[10] + ib[13] + ib[14];
            srd = isb[9] + isb[10] + isb[13] + isb[14];

            // An empty quadrant leaves the template cell unchanged. replaceAll removes the "null"
            // text left by the null start of each isb slot.
            if (ilu > 0) {
                row = sheet.getRow(7);
                row.getCell(0).setCellValue("共計" + ilu + "人\n" + slu.replaceAll("null", ""));
            }
            if (iru > 0) {
                row = sheet.getRow(7);
                row.getCell(2).setCellValue("共計" + iru + "人\n" + sru.replaceAll("null", ""));
            }
            if (ild > 0) {
                row = sheet.getRow(11);
                row.getCell(0).setCellValue("共計" + ild + "人\n" + sld.replaceAll("null", ""));
            }
            if (ird > 0) {
                row = sheet.getRow(11);
                row.getCell(2).setCellValue("共計" + ird + "人\n" + srd.replaceAll("null", ""));
            }

            // Sheet 3 shows counts and shares per type, in blocks of four taken in reverse index
            // order, for example 4, 3, 2, 1 in row 7.
            sheet = wb.getSheetAt(3);
            row = sheet.getRow(5);
            HSSFCell cell = row.getCell(6);
            cell.setCellValue(sum_total);

            row = sheet.getRow(7);
            row.getCell(1).setCellValue(ib[4]);
            row.getCell(2).setCellValue(ib[3]);
            row.getCell(3).setCellValue(ib[2]);
            row.getCell(4).setCellValue(ib[1]);
            row.getCell(6).setCellValue(ib[0]);
            row = sheet.getRow(8);
            // Float division of counts; for example 5 of 40 typed rows gives 0.125.
            row.getCell(1).setCellValue(new Float(ib[4]) / new Float(ib[0]));
            row.getCell(2).setCellValue(new Float(ib[3]) / new Float(ib[0]));
            row.getCell(3).setCellValue(new Float(ib[2]) / new Float(ib[0]));
            row.getCell(4).setCellValue(new Float(ib[1]) / new Float(ib[0]));
            // The typed share of all summary rows; for example 40 typed of 50 gives 0.8. If
            // sum_total is 0, float division gives Infinity or NaN rather than throwing.
            row.getCell(6).setCellValue(new Float(ib[0]) / new Float(sum_total));

            // Each letter sum adds the eight types whose code in ac1 has that letter, so E + I, S
            // + N, F + T and P + J each equal ib[0].
            Integer E = ib[1] + ib[2] + ib[3] + ib[4] + ib[5] + ib[6] + ib[7] + ib[8];
            Integer I = ib[9] + ib[10] + ib[11] + ib[12] + ib[13] + ib[14] + ib[15] + ib[16];
            Integer S = ib[3] + ib[4] + ib[7] + ib[8] + ib[11] + ib[12] + ib[15] + ib[16];
            Integer N = ib[1] + ib[2] + ib[5] + ib[6] + ib[9] + ib[10] + ib[13] + ib[14];
            Integer F = ib[2] + ib[3] + ib[6] + ib[7] + ib[10] + ib[11] + ib[14] + ib[15];
            Integer T = ib[1] + ib[4] + ib[5] + ib[8] + ib[9] + ib[12] + ib[13] + ib[16];
            Integer P = ib[5] + ib[6] + ib[7] + ib[8] + ib[9] + ib[10] + ib[11] + ib[12];
            Integer J = ib[1] + ib[2] + ib[3] + ib[4] + ib[13] + ib[14] + ib[15] + ib[16];

            // fP and fJ compare P and J; fEP and fEM compare the EQ counts. All are shares of
            // ib[0].
            fE = new Float(E) / new Float(ib[0]);
            fI = new Float(I) / new Float(ib[0]);
            fS = new Float(S) / new Float(ib[0]);
            fN = new Float(N) / new Float(ib[0]);
            fF = new Float(F) / new Float(ib[0]);
            fT = new Float(T) / new Float(ib[0]);
            fP = new Float(P) / new Float(ib[0]);
            fJ = new Float(J) / new Float(ib[0]);
            fEP = new Float(EQ_P) / new Float(ib[0]);
            fEM = new Float(EQ_M) / new Float(ib[0]);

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

            // Row 45 lists all 16 counts in the same reversed blocks of four used above, for a
            // chart or table in the template.
            row = sheet.getRow(45);
            row.getCell(1).setCellValue(ib[4]);
            row.getCell(2).setCellValue(ib[3]);
            row.getCell(3).setCellValue(ib[2]);
            row.getCell(4).setCellValue(ib[1]);
            row.getCell(5).setCellValue(ib[8]);
            row.getCell(6).setCellValue(ib[7]);
            row.getCell(7).setCellValue(ib[6]);
            row.getCell(8).setCellValue(ib[5]);
            row.getCell(9).setCellValue(ib[12]);
            row.getCell(10).setCellValue(ib[11]);
            row.getCell(11).setCellValue(ib[10]);
            row.getCell(12).setCellValue(ib[9]);
            row.getCell(13).setCellValue(ib[16]);
            row.getCell(14).setCellValue(ib[15]);
            row.getCell(15).setCellValue(ib[14]);
            row.getCell(16).setCellValue(ib[13]);

            // Sheet 4 turns five comparisons into a key and highlights the larger side of each
            // pair.
            sheet = wb.getSheetAt(4);

            sc = 0;
            ff = fE - fI;
            if (ff >= 0) {
                sd[sc] = "Ap1";
                if (tc_sc.equals("TC")) {
                    gtype = "趨近 ";
                } else {
                    gtype = "趋近 ";
                }
            } else {
                sd[sc] = "Ap2";
                if (tc_sc.equals("TC")) {
                    gtype = "趨避 ";
                } else {
                    gtype = "趋避 ";
                }
            }

            ff = fS - fN;
            sc++;
            if (ff >= 0) {
                sd[sc] = "Ad1";
                if (tc_sc.equals("TC")) {
                    gtype = gtype + "適應度高 ";
                } else {
                    gtype = gtype + "适应度高 ";
                }
            } else {
                sd[sc] = "Ad2";
                if (tc_sc.equals("TC")) {
                    gtype = gtype + "適應度低 ";
                } else {
                    gtype = gtype + "适应度低 ";
                }
            }
            ff = fT - fF;
            sc++;
            if (ff >= 0) {
                sd[sc] = "In1";
                if (tc_sc.equals("TC")) {
                    gtype = gtype + "反應強度高 ";
                } else {
                    gtype = gtype + "反应强度高 ";
                }
            } else {
                sd[sc] = "In2";
                if (tc_sc.equals("TC")) {
                    gtype = gtype + "反應強度低 ";
                } else {
                    gtype = gtype + "反应强度低 ";
                }
            }
            ff = fJ - fP;
            sc++;
            if (ff >= 0) {
                sd[sc] = "Pe1";
                if (tc_sc.equals("TC")) {
                    gtype = gtype + "堅持度高 ";
                } else {
                    gtype = gtype + "坚持度高 ";
                }
            } else {
                sd[sc] = "Pe2";
                if (tc_sc.equals("TC")) {
                    gtype = gtype + "堅持度低 ";
                } else {
                    gtype = gtype + "坚持度低 ";
                }
            }
            ff = fEP - fEM;
            sc++;
            if (ff >= 0) {
                sd[sc] = "Qu1";
                if (tc_sc.equals("TC")) {
                    gtype = gtype + "情緒本質正 ";
                } else {
                    gtype = gtype + "情绪本质正 ";
                }
            } else {
                sd[sc] = "Qu2";
                if (tc_sc.equals("TC")) {
                    gtype = gtype + "情緒本質負 ";
                } else {
                    gtype = gtype + "情绪本质负 ";
                }
            }

            row = sheet.getRow(6);
            row.getCell(1).setCellValue(E);
            row.getCell(2).setCellValue(new Float(E) / new Float(ib[0]));
            Double td = row.getCell(2).getNumericCellValue() * 100 + 0.5;
            Integer ti = td.intValue();
            String Es = ti.toString() + "%";
            row.getCell(4).setCellValue(I);
            row.getCell(5).setCellValue(new Float(I) / new Float(ib[0]));
            td = row.getCell(5).getNumericCellValue() * 100 + 0.5;
            ti = td.intValue();
            String Is = ti.toString() + "%";

            cell = row.getCell(0);

            // A new style is made on each call: bold 14-point orange font, centred, with medium
            // borders on all sides.
            HSSFCellStyle my_style = wb.createCellStyle();
            Font font = wb.createFont();
            font.setColor(HSSFColor.ORANGE.index);
            font.setBoldweight(Font.BOLDWEIGHT_BOLD);
            font.setFontHeightInPoints((short) 14);

            my_style.setFont(font);
            my_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            my_style.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
            my_style.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
            my_style.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
            my_style.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
            my_style.setFillBackgroundColor(HSSFColor.YELLOW.index);
            my_style.setFillPattern(HSSFCellStyle.NO_FILL);

            // Marks cell 0 when the left count is larger and cell 3 when the right count is
            // larger. On a tie neither cell changes style.
            if (E < I) {
                cell = row.getCell(3);
                cell.setCellStyle(my_style);
            }
            if (E > I) {
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }

            row = sheet.getRow(7);
            row.getCell(1).setCellValue(S);
            row.getCell(2).setCellValue(new Float(S) / new Float(ib[0]));
            row.getCell(4).setCellValue(N);
            row.getCell(5).setCellValue(new Float(N) / new Float(ib[0]));
            if (S < N) {
                cell = row.getCell(3);
                cell.setCellStyle(my_style);
            }
            if (S > N) {
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }

            row = sheet.getRow(8);
            row.getCell(1).setCellValue(F);
            row.getCell(2).setCellValue(new Float(F) / new Float(ib[0]));
            td = row.getCell(2).getNumericCellValue() * 100 + 0.5;
            ti = td.intValue();
            String Fs = ti.toString() + "%";
            row.getCell(4).setCellValue(T);
            row.getCell(5).setCellValue(new Float(T) / new Float(ib[0]));
            if (F < T) {
                cell = row.getCell(3);
                cell.setCellStyle(my_style);
            }
            if (F > T) {
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }

            row = sheet.getRow(9);
            row.getCell(1).setCellValue(P);
            row.getCell(2).setCellValue(new Float(P) / new Float(ib[0]));
            row.getCell(4).setCellValue(J);
            row.getCell(5).setCellValue(new Float(J) / new Float(ib[0]));
            if (P < J) {
                cell = row.getCell(3);
                cell.setCellStyle(my_style);
            }
            if (P > J) {
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }

            row = sheet.getRow(10);
            row.getCell(1).setCellValue(EQ_P);
            row.getCell(2).setCellValue(new Float(EQ_P) / new Float(ib[0]));
            row.getCell(4).setCellValue(EQ_M);
            row.getCell(5).setCellValue(new Float(EQ_M) / new Float(ib[0]));
            if (EQ_P < EQ_M) {
                cell = row.getCell(3);
                cell.setCellStyle(my_style);
            }
            if (EQ_P > EQ_M) {
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }

            // The lookup text for KV replaces every "%d" in the template's own row 24 text, and
            // the same text is also placed in row 27.
            row = sheet.getRow(24);
            cell = row.getCell(0);
            String KV = sd[0] + sd[1] + sd[2] + sd[3] + sd[4];

            // Looks up KV in column 1 of sheet 4 of the fn_kdb file and asks for column 2; the
            // call on the next block asks for column 3. fn_kdb is the value left by the last TC or
            // SC pass.
            es = getExcelByKey(fn_kdb, "4", "1", KV, "2");
            ts = cell.getStringCellValue().replaceAll("%d", es);
            cell.setCellValue(ts);

            row = sheet.getRow(27);
            cell = row.getCell(1);
            cell.setCellValue(es);

            es = getExcelByKey(fn_kdb, "4", "1", KV, "3");
            row = sheet.getRow(28);
            cell = row.getCell(1);
            cell.setCellValue(es);

            // Shares are laid out left then right, with EQ_M before EQ_P, unlike row 10 above.
            row = sheet.getRow(34);
            row.getCell(1).setCellValue(new Float(E) / new Float(ib[0]));
            row.getCell(2).setCellValue(new Float(S) / new Float(ib[0]));
            row.getCell(3).setCellValue(new Float(F) / new Float(ib[0]));
            row.getCell(4).setCellValue(new Float(P) / new Float(ib[0]));
            row.getCell(5).setCellValue(new Float(EQ_M) / new Float(ib[0]));
            row.getCell(6).setCellValue(new Float(I) / new Float(ib[0]));
            row.getCell(7).setCellValue(new Float(N) / new Float(ib[0]));
            row.getCell(8).setCellValue(new Float(T) / new Float(ib[0]));
            row.getCell(9).setCellValue(new Float(J) / new Float(ib[0]));
            row.getCell(10).setCellValue(new Float(EQ_P) / new Float(ib[0]));

            // Sheet 6 holds the column 14 colour counts. The row 8, cell 6 figure is the number of
            // summary rows with no colour, found as sum_total minus the five colour counts.
            sheet = wb.getSheetAt(6);
            row = sheet.getRow(6);
            row.getCell(3).setCellValue(bR);
            row.getCell(6).setCellValue(bYG);
            row = sheet.getRow(7);
            row.getCell(3).setCellValue(bRY);
            row.getCell(6).setCellValue(bok);
            row = sheet.getRow(8);
            row.getCell(3).setCellValue(bY);
            row.getCell(6).setCellValue(sum_total - (bR + bYG + bRY + bY + bok));
            row = sheet.getRow(9);
            row.getCell(6).setCellValue(sum_total);

            if (bR > 0) {
                row = sheet.getRow(23);
                row.getCell(0).setCellValue("共計" + bR + "人" + "	" + sbR);
            }
            if (bRY > 0) {
                row = sheet.getRow(25);
                row.getCell(0).setCellValue("共計" + bRY + "人" + "	" + sbRY);
            }
            if (bY > 0) {
                row = sheet.getRow(27);
                row.getCell(0).setCellValue("共計" + bY + "人" + "	" + sbY);
            }
            if (bYG > 0) {
                row = sheet.getRow(29);
                row.getCell(0).setCellValue("共計" + bYG + "人" + "	" + sbYG);
            }

            // The template places the B lists in the order B1, B2, B4, B9, then B3, B5 to B8, four
            // rows apart; a list stays blank when its count is 0.
            if (b1 > 0) {
                row = sheet.getRow(38);
                row.getCell(0).setCellValue("共計" + b1 + "人" + "	" + sb1);
            }
            if (b2 > 0) {
                row = sheet.getRow(42);
                row.getCell(0).setCellValue("共計" + b2 + "人" + "	" + sb2);
            }
            if (b4 > 0) {
                row = sheet.getRow(46);
                row.getCell(0).setCellValue("共計" + b4 + "人" + "	" + sb4);
            }
            if (b9 > 0) {
                row = sheet.getRow(50);
                row.getCell(0).setCellValue("共計" + b9 + "人" + "	" + sb9);
            }
            if (b3 > 0) {
                row = sheet.getRow(59);
                row.getCell(0).setCellValue("共計" + b3 + "人" + "	" + sb3);
            }
            if (b5 > 0) {
                row = sheet.getRow(63);
                row.getCell(0).setCellValue("共計" + b5 + "人" + "	" + sb5);
            }
            if (b6 > 0) {
                row = sheet.getRow(67);
                row.getCell(0).setCellValue("共計" + b6 + "人" + "	" + sb6);
            }
            if (b7 > 0) {
                row = sheet.getRow(71);
                row.getCell(0).setCellValue("共計" + b7 + "人" + "	" + sb7);
            }
            if (b8 > 0) {
                row = sheet.getRow(75);
                row.getCell(0).setCellValue("共計" + b8 + "人" + "	" + sb8);
            }

            // bnt and sbn come from list column 3, not from result rows.
            if (bnt > 0) {
                row = sheet.getRow(79);
                row.getCell(0).setCellValue("共計" + bnt + "人" + "	" + sbn);
            }

            // Sheet 7 holds the column 21 colour counts, with the column 23 split merged back for
            // red and red_yellow.
            sheet = wb.getSheetAt(7);
            row = sheet.getRow(5);
            row.getCell(3).setCellValue(aR1 + aR2);
            row.getCell(6).setCellValue(aYG);
            row = sheet.getRow(6);
            row.getCell(3).setCellValue(aRY1 + aRY2);
            row.getCell(6).setCellValue(aok);
            row = sheet.getRow(7);
            row.getCell(3).setCellValue(aY);
            row.getCell(6).setCellValue(sum_total - (aR1 + aR2 + aRY1 + aRY2 + aY + aYG + aok));
            row = sheet.getRow(9);
            row.getCell(6).setCellValue(sum_total);

            // The merged lists put every "0" entry before the others, since saR1 is joined ahead
            // of saR2.
            aRm = aR1 + aR2;
            if (aRm > 0) {
                row = sheet.getRow(24);
                row.getCell(0).setCellValue("共計" + aRm + "人" + "	" + saR1 + saR2);
            }
            aRYm = aRY1 + aRY2;
            if (aRYm > 0) {
                row = sheet.getRow(28);
                row.getCell(0).setCellValue("共計" + aRYm + "人" + "	" + saRY1 + saRY2);
            }
            if (aY > 0) {
                row = sheet.getRow(32);
                row.getCell(0).setCellValue("共計" + aY + "人" + "	" + saY);
            }
            if (aYG > 0) {
                row = sheet.getRow(34);
                row.getCell(0).setCellValue("共計" + aYG + "人" + "	" + saYG);
            }
            if (a1 > 0) {
                row = sheet.getRow(44);
                row.getCell(0).setCellValue("共計" + a1 + "人" + "	" + sa1);
            }
            if (a2 > 0) {
                row = sheet.getRow(48);
                row.getCell(0).setCellValue("共計" + a2 + "人" + "	" + sa2);
            }
            if (a3 > 0) {
                row = sheet.getRow(52);
                row.getCell(0).setCellValue("共計" + a3 + "人" + "	" + sa3);
            }
            if (a7 > 0) {
                row = sheet.getRow(56);
                row.getCell(0).setCellValue("共計" + a7 + "人" + "	" + sa7);
            }
            if (a4 > 0) {
                row = sheet.getRow(65);
                row.getCell(0).setCellValue("共計" + a4 + "人" + "	" + sa4);
            }
            if (a5 > 0) {
                row = sheet.getRow(69);
                row.getCell(0).setCellValue("共計" + a5 + "人" + "	" + sa5);
            }
            if (a6 > 0) {
                row = sheet.getRow(73);
                row.getCell(0).setCellValue("共計" + a6 + "人" + "	" + sa6);
            }
            if (ant > 0) {
                row = sheet.getRow(77);
                row.getCell(0).setCellValue("共計" + ant + "人" + "	" + san);
            }

            // Sheet 5 has four blocks, six rows apart, one for each stored TA line; a block is
            // filled only when its line is non-empty.
            sheet = wb.getSheetAt(5);
            if (!tcd.equals("")) {
                tdb = tcd.split(",");
                // Column 5 of the TA line must be a whole number from 0 to 16, because it indexes
                // ac1. With 0 the key is the empty string.
                r = new Integer(tdb[5]);
                row = sheet.getRow(24);
                cell = row.getCell(0);
                cell.setCellValue(tdb[1]);
                KV = ac1[r];
                es = getExcelByKey(fn_kdb, "5", "1", KV, "2");
                row = sheet.getRow(24);
                cell = row.getCell(2);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "3");
                row = sheet.getRow(25);
                cell = row.getCell(3);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "4");
                row = sheet.getRow(26);
                cell = row.getCell(3);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "5");
                row = sheet.getRow(28);
                cell = row.getCell(0);
                cell.setCellValue(es);
            }
            if (!tcd1.equals("")) {
                tdb = tcd1.split(",");
                r = new Integer(tdb[5]);
                row = sheet.getRow(30);
                cell = row.getCell(0);
                cell.setCellValue(tdb[1]);
                KV = ac1[r];
                es = getExcelByKey(fn_kdb, "5", "1", KV, "2");
                row = sheet.getRow(30);
                cell = row.getCell(2);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "3");
                row = sheet.getRow(31);
                cell = row.getCell(3);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "4");
                row = sheet.getRow(32);
                cell = row.getCell(3);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "5");
                row = sheet.getRow(34);
                cell = row.getCell(0);
                cell.setCellValue(es);
            }

            if (!tcd2.equals("")) {
                tdb = tcd2.split(",");
                r = new Integer(tdb[5]);
                row = sheet.getRow(36);
                cell = row.getCell(0);
                cell.setCellValue(tdb[1]);
                KV = ac1[r];
                es = getExcelByKey(fn_kdb, "5", "1", KV, "2");
                row = sheet.getRow(36);
                cell = row.getCell(2);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "3");
                row = sheet.getRow(37);
                cell = row.getCell(3);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "4");
                row = sheet.getRow(38);
                cell = row.getCell(3);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "5");
                row = sheet.getRow(40);
                cell = row.getCell(0);
                cell.setCellValue(es);
            }
            if (!tcd3.equals("")) {
                tdb = tcd3.split(",");
                r = new Integer(tdb[5]);
                row = sheet.getRow(42);
                cell = row.getCell(0);
                cell.setCellValue(tdb[1]);
                KV = ac1[r];
                es = getExcelByKey(fn_kdb, "5", "1", KV, "2");
                row = sheet.getRow(42);
                cell = row.getCell(2);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "3");
                row = sheet.getRow(43);
                cell = row.getCell(3);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "4");
                row = sheet.getRow(44);
                cell = row.getCell(3);
                cell.setCellValue(es);
                es = getExcelByKey(fn_kdb, "5", "1", KV, "5");
                row = sheet.getRow(46);
                cell = row.getCell(0);
                cell.setCellValue(es);
            }

            // Sheet 8 repeats the colour counts of sheets 6 and 7 in single rows, each ending with
            // the unclassified count.
            sheet = wb.getSheetAt(8);
            row = sheet.getRow(2);
            row.getCell(1).setCellValue(bR);
            row.getCell(2).setCellValue(bRY);
            row.getCell(3).setCellValue(bY);
            row.getCell(4).setCellValue(bYG);
            row.getCell(5).setCellValue(bok);
            row.getCell(6).setCellValue(sum_total - (bR + bYG + bRY + bY + bok));
            row = sheet.getRow(22);
            row.getCell(1).setCellValue(aR1 + aR2);
            row.getCell(2).setCellValue(aRY1 + aRY2);
            row.getCell(3).setCellValue(aY);
            row.getCell(4).setCellValue(aYG);
            row.getCell(5).setCellValue(aok);
            row.getCell(6).setCellValue(sum_total - (aR1 + aR2 + aRY1 + aRY2 + aY + aYG + aok));

            // Sheet 10 gets one row per ap1 entry from row 4 down, with fields from column 2
            // onward. The template must already hold each of these rows and cells.
            sheet = wb.getSheetAt(10);
            for (int ix = 1; ix < i1; ix++) {
                sb = null;
                // split without a limit drops trailing empty fields, so a row with a blank last
                // field fills fewer cells.
                sb = ap1[ix].split(",");
                row = sheet.getRow(3 + ix);
                int ik = 0;
                for (ik = 0; ik < sb.length; ik++) {
                    row.getCell(2 + ik).setCellValue(sb[ik]);
                }
            }
            // Sheet 9 gets one row per typed row, starting at row 5.
            sheet = wb.getSheetAt(9);
            for (int ix = 1; ix < ib[0] + 1; ix++) {
                sb = null;
                // The -1 limit keeps trailing empty fields, so indexes 0 to 11 always exist for
                // the twelve joined columns.
                sb = ap2[ix].split(",", -1);
                // Rows up to index 74 (ix 70) come from the template. Past that, each row is
                // created, given thirteen cells styled like row 70, and numbered with ix in cell
                // 1.
                if (ix > 70) {
                    sheet.createRow(4 + ix);
                }
                row = sheet.getRow(4 + ix);
                if (ix > 70) {
                    row.createCell(1);
                    row.createCell(2);
                    row.createCell(3);
                    row.createCell(4);
                    row.createCell(5);
                    row.createCell(6);
                    row.createCell(7);
                    row.createCell(8);
                    row.createCell(9);
                    row.createCell(10);
                    row.createCell(11);
                    row.createCell(12);
                    row.createCell(13);
                    row.getCell(1).setCellStyle(sheet.getRow(70).getCell(1).getCellStyle());
                    row.getCell(2).setCellStyle(sheet.getRow(70).getCell(2).getCellStyle());
                    row.getCell(3).setCellStyle(sheet.getRow(70).getCell(3).getCellStyle());
                    row.getCell(4).setCellStyle(sheet.getRow(70).getCell(4).getCellStyle());
                    row.getCell(5).setCellStyle(sheet.getRow(70).getCell(5).getCellStyle());
                    row.getCell(6).setCellStyle(sheet.getRow(70).getCell(6).getCellStyle());
                    row.getCell(7).setCellStyle(sheet.getRow(70).getCell(7).getCellStyle());
                    row.getCell(8).setCellStyle(sheet.getRow(70).getCell(8).getCellStyle());
                    row.getCell(9).setCellStyle(sheet.getRow(70).getCell(9).getCellStyle());
                    row.getCell(10).setCellStyle(sheet.getRow(70).getCell(10).getCellStyle());
                    row.getCell(11).setCellStyle(sheet.getRow(70).getCell(11).getCellStyle());
                    row.getCell(12).setCellStyle(sheet.getRow(70).getCell(12).getCellStyle());
                    row.getCell(13).setCellStyle(sheet.getRow(70).getCell(13).getCellStyle());
                    row.getCell(1).setCellValue(ix);
                }
                row.getCell(2).setCellValue(sb[0]);
                row.getCell(3).setCellValue(sb[1]);
                // Fields 2 to 6 must be whole numbers. Their sign picks the column for fields 7 to
                // 11; for example, a field 2 of "-3" puts field 7 in column 4, and "0" puts it in
                // column 5.
                if (new Integer(sb[2]) < 0) {
                    row.getCell(4).setCellValue(sb[7]);
                } else {
                    row.getCell(5).setCellValue(sb[7]);
                }
                if (new Integer(sb[3]) < 0) {
                    row.getCell(6).setCellValue(sb[8]);
                } else {
                    row.getCell(7).setCellValue(sb[8]);
                }
                if (new Integer(sb[4]) < 0) {
                    row.getCell(8).setCellValue(sb[9]);
                } else {
                    row.getCell(9).setCellValue(sb[9]);
                }
                if (new Integer(sb[5]) < 0) {
                    row.getCell(10).setCellValue(sb[10]);
                } else {
                    row.getCell(11).setCellValue(sb[10]);
                }
                if (new Integer(sb[6]) < 0) {
                    row.getCell(12).setCellValue(sb[11]);
                } else {
                    row.getCell(13).setCellValue(sb[11]);
                }
            }

            // The workbook is written only after every sheet is filled, so an exception before
            // this point leaves RptFile unchanged.
            fileOut = new FileOutputStream(RptFile);
            wb.write(fileOut);

            if (fileOut != null) {
                fileOut.close();
            }
            if (fileIn != null) {
                fileIn.close();
            }

        } catch (IOException ex) {
            Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
            // Marks the run as failed so go keeps the input files and returns the failure message.
            errcode = "x";
        }
    }

    /**
     * Reads one cell by sheet, row and column from filename through the hcpReadExcel.jsp page on
     * dbURL port 8080, with trc set to "1".
     */
    private String getExcelByNumber(String filename, String sheetNo, String rowNo, String columnNo) {

        String URL = "http://" + dbURL + ":8080/siweb/hcpReadExcel.jsp";
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("filename", filename));
        nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
        nvps.add(new BasicNameValuePair("rowNo", rowNo));
        nvps.add(new BasicNameValuePair("columnNo", columnNo));
        nvps.add(new BasicNameValuePair("trc", "1"));
        hcpUtil hU = new hcpUtil();
        rc = hU.go(URL, nvps);
        // Each ";" in the answer becomes a line break, so text with several parts shows on
        // separate lines in a cell.
        rc = rc.replaceAll(";", "\n");
        return rc;

    }

    /**
     * Asks the hcpReadExcel.jsp page on dbURL port 8080 for the row of sheetNo whose columnNo
     * matches keyValue, and returns its rowNoRt column, with trc set to "2". The result is also
     * left in the rc field.
     */
    private String getExcelByKey(String filename, String sheetNo, String columnNo, String keyValue, String rowNoRt) {

        String URL = "http://" + dbURL + ":8080/siweb/hcpReadExcel.jsp";
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("filename", filename));
        nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
        nvps.add(new BasicNameValuePair("columnNo", columnNo));
        nvps.add(new BasicNameValuePair("keyValue", keyValue));
        nvps.add(new BasicNameValuePair("rowNoRt", rowNoRt));
        nvps.add(new BasicNameValuePair("trc", "2"));

        hcpUtil hU = new hcpUtil();
        rc = hU.go(URL, nvps);
        // Each ";" becomes a line break, as in getExcelByNumber.
        rc = rc.replaceAll(";", "\n");
        return rc;

    }
}
