/*
 * Builds an Excel report from CSV exports kept in the WKA folder under the working directory. go()
 * points the three path fields at the TC, SC and TA file sets in turn. For each TC or SC set
 * present, getCSVinfo reads its summary, not-returned and result files into counters and
 * tab-separated name lists held in instance fields; for the TA set, getCSVinfo_T only opens the
 * files and keeps one result line. updateExcel then fills fixed cells of the template workbook
 * from those fields and saves it under the report path. The instance fields are the only link
 * between these steps, and errcode, which any failing step sets to "x", decides in go whether the
 * workbook is written and whether the CSV files are deleted.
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
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class S1genGrpt_T {

    /**
     * Cursors for updateExcel: wb is the template loaded from the path passed to it, and sheet and
     * row are repointed for each block of cells that gets filled.
     */
    private HSSFWorkbook wb;
    private HSSFSheet sheet;
    private HSSFRow row;
    private HSSFCell cell;
    /**
     * errcode stays "n" while every step succeeds and becomes "x" once opening a CSV or reading or
     * writing the workbook fails. go reassigns the three CSV paths for each of the TC, SC and TA
     * sets before a reader runs.
     */
    private String line, errcode, sumFile, rstFile, nrtFile, RptFile;
    private String es, ts, tcd, fn_kdb, dbURL, rc;
    private String grpid, accno, accname;
    private String A11no, A11date, A11time, A11code, A11name; // 1. 公司代號
    private String F03no, F03date, F03time, F03p1, F03p2, F03care, F03show, F03light; //2. 個人資料⊙申請書
    private String F04no, F04date, F04time, F04id, F04care, F04show, F04light; // 3. 個人資料⊙基本資料
    private String A06no, A06date, A06time;
    private String AY, AM, PA, RD, CC, EL, FM, PS, RDQ;             //5. ⊙人格特質量表診斷書
    private String Rcode, lang, logic;                  //6. ⊙認知性向測驗報告書    
    private String extensity, intpr, ntrinsp, kines, intros, musicrhy, AFno, AFdate, AFtime, AFtype;                   //7. ⊙職業興趣量表診斷書
    private String a1_c, a2_c, a3_c, a4_c, a5_c;
    private String a1_s, a2_s, a3_s, a4_s, a5_s;
    private String Map_c;                               //8. ⊙積點區塊地圖
    private String sumid, sum_bdate, sum_edate, tsb;         //10. 統計表
    private String RDQ1 = "", RDQ2 = "", RDQ3 = "";
    private Integer r, k, sum_total = 0, sum_A11 = 0, sum_F03 = 0, sum_F04 = 0;
    private Integer sum_A06 = 0, sum_AF = 0, sum_A12 = 0, sum_D01 = 0;
    private String nrtid, nrt_accno, nrt_A11, nrt_F03, nrt_F04, nrt_A06, nrt_AF, nrt_A12, nrt_D01;
    private Integer cnt, ay, am, a_ym, EQ_P = 0, EQ_M = 0;
    private Float rdq;
    private String[] ac1 = {"", "ENTJ", "ENFJ", "ESFJ", "ESTJ", "ENTP", "ENFP", "ESFP", "ESTP", "INTP", "INFP", "ISFP", "ISTP", "INTJ", "INFJ", "ISFJ", "ISTJ"};
    /**
     * sb holds the fields of the line being parsed; each split replaces the array, so its initial
     * size places no limit on the column count.
     */
    private String[] sb = new String[500];
    /**
     * isb collects, for each column-71 index, one tab-ended text per result row carrying that
     * index.
     */
    private String[] isb = new String[500];
    private String[] tdb = new String[500];
    /**
     * ap2 lists the people shown on sheet 4, in slots 1 through ib[0]; each entry starts with the
     * number and the trimmed name, separated by a comma.
     */
    private String[] ap1 = new String[500];
    private String[] ap2 = new String[500];
    /**
     * ib[0] is the number of ap2 slots used; ib[1] to ib[16] count result rows by their column-71
     * index.
     */
    private Integer[] ib = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private Integer[] nb = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private Integer a6nt = 0, afnt = 0, a12nt = 0, d01nt = 0;
    //收件人各別結果統計
    private Integer bR, bRY, bY, bYG, bok, bnt, b1, b2, b3, b4, b5, b6, b7, b8, b9;
    /**
     * The a-counters come from the result file's columns 19, 21 and 23, just as the b-counters
     * come from columns 12 and 14. aR1 and aRY1 hold rows whose column 23 is exactly "0"; aR2 and
     * aRY2 hold the rest.
     */
    private Integer a1, a2, a3, a4, a5, a6, a7, aR1, aR2, aRY1, aRY2, aY, aYG, aok, ant, aRm, aRYm;
    /**
     * Each string collects one entry per matched person, each entry ending in a tab, and
     * updateExcel writes it unchanged after a "共計n人" count.
     */
    private String sbR = "", sbRY = "", sbY = "", sbYG = "", sb1 = "", sb2 = "", sb3 = "", sb4 = "", sb5 = "", sb6 = "", sb7 = "", sb8 = "", sb9 = "", sbn = "";
    private String saR1 = "", saR2 = "", saRY1 = "", saRY2 = "", saY = "", saYG = "", sa1 = "", sa2 = "", sa3 = "", sa4 = "", sa5 = "", sa6 = "", sa7 = "", san = "";
    private String tc_sc;

    /**
     * fn is the report path to write, uid is stored as the group, summary and nrt id, and ss is
     * the template read by updateExcel. A file that can't be read or written fails the report.
     */
    public String go(String fn, String uid, String ss) {
        // errcode is reset first so that a failure left from an earlier call cannot block this
        // report; the readers and updateExcel only ever set it to "x".
        this.errcode = "n";
        List<File> read = new ArrayList<File>();
        this.grpid   = uid;
        this.sumid   = uid;
        this.nrtid   = uid;
        this.RptFile = fn;
        //判斷檔名字
        this.rstFile = System.getProperty("user.dir") + "/WKA/RESULT_TC.CSV";
        this.sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_TC.CSV";
        this.nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_TC.CSV";
        this.r = 0;
        
        // These counters are Integer fields with no initializer, so they are null until this
        // point; without the reset, the first ++ in getCSVinfo would throw NullPointerException.
        // The sum_ totals, name strings, ib and ap2 are not reset here, so a second go on the same
        // object adds onto the first one's data.
        this.bR = this.bRY = bY = bYG = bok = bnt = b1 = b2 = b3 = b4 = b5 = b6 = b7 = b8 = b9 = 0;
        this.a1 = a2 = a3 = a4 = a5 = a6 = a7 = aR1 = aR2 = aRY1 = aRY2 = aY = aYG = aok = ant = 0;

        
        DBUtil DU = new DBUtil();
        // dbURL is used only as the host in the URLs built by getExcelByNumber and getExcelByKey.
        this.dbURL = DU.getDBURL();

        // TC, then SC, then TA are checked. If both TC and SC files exist, both add into the same
        // tallies, and fn_kdb ends as the last one found. Files are deleted once the report is
        // written, so a later run will not see them again and a failed run can be repeated.
        File rst = new File(rstFile);
        if (rst.exists()) {
            this.tc_sc = "TC";
            // Only the RESULT file's existence is checked here; if its SUMMARY or NRTLST partner
            // is missing, getCSVinfo sets errcode and the report fails.
            getCSVinfo();
            File sum = new File(sumFile);
            File nrt = new File(nrtFile);
            read.add(rst);
            read.add(sum);
            read.add(nrt);
            this.fn_kdb = "grcskb_tc";
        }
        
        this.rstFile = System.getProperty("user.dir") + "/WKA/RESULT_SC.CSV";
        this.sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_SC.CSV";
        this.nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_SC.CSV";
        rst          = new File(rstFile);
        if (rst.exists()) {
            this.tc_sc = "SC";
            getCSVinfo();
            File sum = new File(sumFile);
            File nrt = new File(nrtFile);
            read.add(rst);
            read.add(sum);
            read.add(nrt);
            this.fn_kdb = "grcskb_sc";
        }
        
        this.rstFile = System.getProperty("user.dir") + "/WKA/RESULT_TA.CSV";
        this.sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_TA.CSV";
        this.nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_TA.CSV";
        rst          = new File(rstFile);
        if (rst.exists()) {
            // The TA set feeds no tally that reaches the workbook: getCSVinfo_T only checks that
            // its three files open and keeps one line in tcd. It leaves tc_sc and fn_kdb as they
            // were.
            getCSVinfo_T();
            File sum = new File(sumFile);
            File nrt = new File(nrtFile);
            read.add(rst);
            read.add(sum);
            read.add(nrt);
        }

        // With no TC or SC files present, every counter stays 0 and the template is still filled
        // and written, showing zero counts.
        if (this.errcode.equals("n")) updateExcel(ss);
        if (!this.errcode.equals("n")) return "報告 : " + this.RptFile + " 產生失敗 !";
        // Runs only after updateExcel succeeds, deleting each queued file: up to nine, three for
        // each set found.
        for (File f : read) f.delete();

        return "報告 : " + this.RptFile + " 產生完成 !";
    }

    /**
     * Opens the TA summary, result and not-returned files named by the path fields, counts the
     * result file's lines in r, and keeps the line after the header in tcd. The summary and nrt
     * readers are closed without being read, so their only effect is that a missing file sets
     * errcode.
     */
    public void getCSVinfo_T() {
        try {

            BufferedReader sumRDR = null;
            BufferedReader rstRDR = null;
            BufferedReader nrtRDR = null;

            try {
                sumRDR = new BufferedReader(new FileReader(this.sumFile));
                rstRDR = new BufferedReader(new FileReader(this.rstFile));
                nrtRDR = new BufferedReader(new FileReader(this.nrtFile));
            } catch (FileNotFoundException ex) {
                Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
                // Returning here skips the reads; go then sees "x" and writes no report.
                this.errcode = "x";
                return;
            }

            line = null;

            // After the loop, r equals the number of lines read; tcd stays empty when the file has
            // fewer than two lines.
            this.r = 0;
            this.tcd = "";
            while ((line = rstRDR.readLine()) != null) {
                // the first line after the header
                if (this.r == 1) {
                    this.tcd = line;
                }

                this.r++;
            }
            sumRDR.close();
            rstRDR.close();
            nrtRDR.close();
        } catch (IOException ex) {
            Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Reads the summary, not-returned and result files of the set currently named by the path
     * fields, in that order, adding into the counters and lists that updateExcel writes. Each
     * file's first line is a header and is skipped by the r > 0 test. Lines are split on commas
     * with no quote handling, so a comma inside a value shifts every later column.
     */
    public void getCSVinfo() {
        try {

            BufferedReader sumRDR = null;
            BufferedReader rstRDR = null;
            BufferedReader nrtRDR = null;

            try {
                sumRDR = new BufferedReader(new FileReader(this.sumFile));
                rstRDR = new BufferedReader(new FileReader(this.rstFile));
                nrtRDR = new BufferedReader(new FileReader(this.nrtFile));
            } catch (FileNotFoundException ex) {
                // A missing file among the three sets errcode and stops here, before any of this
                // set's lines are read; tallies from a set read earlier in the run stay in place.
                Logger.getLogger(S1genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
                this.errcode = "x";
                return;
            }


            line = null;

            r = 0;

            try {
                while ((this.line = sumRDR.readLine()) != null) {
                    if (this.r > 0) {
                        this.sb = null;
                        // Each summary data row needs at least ten fields, with integers in
                        // columns 2 to 9; a blank or non-numeric value throws
                        // NumberFormatException, which no catch here handles. Example: two data
                        // rows holding 30 and 25 in column 2 give a sum_total of 55, which
                        // updateExcel shows as the head count.
                        this.sb = this.line.split(",");

                        this.sum_total = this.sum_total + new Integer(this.sb[2]);
                        this.sum_A11   = this.sum_A11   + new Integer(this.sb[3]);
                        this.sum_F03   = this.sum_F03   + new Integer(this.sb[4]);
                        this.sum_F04   = this.sum_F04   + new Integer(this.sb[5]);
                        this.sum_A06   = this.sum_A06   + new Integer(this.sb[6]);
                        this.sum_AF    = this.sum_AF    + new Integer(this.sb[7]);
                        this.sum_A12   = this.sum_A12   + new Integer(this.sb[8]);
                        this.sum_D01   = this.sum_D01   + new Integer(this.sb[9]);
                    }

                    this.r++;
                }
            } catch (IOException ex) {
                Logger.getLogger(S1genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
            }

            this.line   = null;
            this.r      = 0;
            try {
                while ((this.line = nrtRDR.readLine()) != null) {
                    if (this.r > 0) {
                        this.sb      = null;
                        this.sb      = this.line.split(",");
                        // Column 0 is the account number, column 1 the name, and columns 2 to 4
                        // are flags compared as text.
                        this.nrt_accno = sb[0].trim();
                        this.nrt_A11   = sb [2];
                        this.nrt_F03   = sb [3];
                        this.nrt_F04   = sb [4];
                        
                        // A row whose column 2 starts with "Report" is left out of both counts.
                        if (!this.nrt_A11.startsWith("Report")) {
                            // Any text other than exactly "0" counts, blanks included. Example:
                            // the row A01,N1,x,1,0 adds 1 to bnt and "A01[N1] \t" to sbn, but
                            // nothing to ant.
                            if (!this.nrt_F03.equals("0")) {
                                this.bnt++;
                                this.sbn = this.sbn +this.nrt_accno + "[" + this.sb[1].trim() + "] \t";
                            }
                            if (!this.nrt_F04.equals("0")) {
                                this.ant++;
                                this.san = this.san + this.nrt_accno + "[" + this.sb[1].trim() + "] \t";
                            }
                        }
                    }
                    this.r++;
                }
            } catch (IOException ex) {
                Logger.getLogger(S1genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
            }

            this.line   = null;
            this.r      = 0;
            // Result rows with more than 14 fields feed the worry section (columns 12 and 14) and
            // ap2. Rows with more than 23 fields also feed the stress section (columns 19, 21 and
            // 23), and rows with more than 71 fields add a column-71 entry.
            while ((this.line = rstRDR.readLine()) != null) {
                if (this.r > 0) {
                    this.sb = null;
                    this.sb = this.line.split(",");
                    if (this.sb.length > 14) {
                        // Column 14 is compared exactly, so a row counts in at most one colour
                        // bucket. A value with other spelling, case or spaces counts in none and
                        // falls into the remainder cell computed by updateExcel. Example: number
                        // 12, name " N2 ", codes "B1;B4;" adds "12-N2[B1;B4;]\t".
                        if (this.sb[14].equals("red")) {
                            this.bR++;
                            this.sbR = this.sbR + this.sb[0] + "-" + this.sb[1].trim() + "[" + this.sb[12].trim() + "]\t";
                        }
                        if (this.sb[14].equals("red_yellow")) {
                            this.bRY++;
                            this.sbRY = this.sbRY + this.sb[0] + "-" + this.sb[1].trim() + "[" + this.sb[12].trim() + "]\t";
                        }
                        if (this.sb[14].equals("yellow")) {
                            this.bY++;
                            this.sbY = this.sbY + this.sb[0] + "-" + this.sb[1].trim() + "[" + this.sb[12].trim() + "]\t";
                        }
                        if (this.sb[14].equals("yellow_green")) {
                            this.bYG++;
                            this.sbYG = this.sbYG + this.sb[0] + "-" + this.sb[1].trim() + "[" + this.sb[12].trim() + "]\t";
                        }                                  
                        // Green rows are counted but not listed by name.
                        if (this.sb[14].equals("green")) {
                            this.bok++;
                        }
                        //煩惱，解壓
                        if (this.sb[12].indexOf("B1;") > -1) {
                            this.b1++;
                            this.sb1 = this.sb1 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[12].indexOf("B2;") > -1) {
                            this.b2++;
                            this.sb2 = this.sb2 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[12].indexOf("B3;") > -1) {
                            this.b3++;
                            this.sb3 = this.sb3 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[12].indexOf("B4;") > -1) {
                            this.b4++;
                            this.sb4 = this.sb4 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[12].indexOf("B5;") > -1) {
                            this.b5++;
                            this.sb5 = this.sb5 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[12].indexOf("B6;") > -1) {
                            this.b6++;
                            this.sb6 = this.sb6 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[12].indexOf("B7;") > -1) {
                            this.b7++;
                            this.sb7 = this.sb7 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[12].indexOf("B8;") > -1) {
                            this.b8++;
                            this.sb8 = this.sb8 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[12].indexOf("B9;") > -1) {
                            this.b9++;
                            this.sb9 = this.sb9 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                                                          
                        // ib[0] is raised before the write, so the first entry goes to slot 1.
                        // When ib[0] reaches the array length, the array is doubled first: the
                        // 500th entry grows it to 1000 and lands in slot 500.
                        this.ib[0]++;
                        if (this.ib[0] == this.ap2.length) this.ap2 = Arrays.copyOf(this.ap2, 2 * this.ap2.length);
                        this.ap2[this.ib[0]] = this.sb[0] + "," + this.sb[1].trim();
                    }
                    // This test is separate from the length > 14 block, but any row reaching it
                    // also has more than 14 fields.
                    if (this.sb.length > 23) {
                        if (this.sb[21].equals("red")) {
                            // A red or red-yellow row is split on column 23: exactly "0" goes to
                            // the first counter and list, anything else to the second. updateExcel
                            // adds the two counts and prints the first list before the second.
                            if (this.sb[23].equals("0")) {
                                this.aR1++;
                                this.saR1 = this.saR1 + this.sb[0] +"-"+ this.sb[1].trim() + "[" + this.sb[19].trim() + "]\t";
                            }else {
                                this.aR2++;
                                this.saR2 = this.saR2 + this.sb[0] + "-"+this.sb[1].trim() + "[" + this.sb[19].trim() + "]\t";
                            }
                        }
                        if (this.sb[21].equals("red_yellow")) {
                            if (this.sb[23].equals("0")) {
                                this.aRY1++;
                                this.saRY1 = this.saRY1 + this.sb[0] + "-"+this.sb[1].trim() + "[" + this.sb[19].trim() + "]\t";
                            }else {
                                this.aRY2++;
                                this.saRY2 = this.saRY2 + this.sb[0] + "-"+this.sb[1].trim() + "[" + this.sb[19].trim() + "]\t";
                            }
                        }
                        if (this.sb[21].equals("yellow")) {
                            this.aY++;
                            this.saY = this.saY + this.sb[0] + "-"+this.sb[1].trim() + "[" + this.sb[19].trim() + "]\t";
                        }
                        if (this.sb[21].equals("yellow_green")) {
                            this.aYG++;
                            this.saYG = this.saYG + this.sb[0] + "-"+this.sb[1].trim() + "[" + this.sb[19].trim() + "]\t";
                        }
                        if (this.sb[21].equals("green")) {
                            this.aok++;
                        }
                        // 強項：A1;A2,...
                        if (this.sb[19].indexOf("A1;") > -1) {
                            this.a1++;                                        
                            this.sa1 = this.sa1 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[19].indexOf("A2;") > -1) {
                            this.a2++;
                            this.sa2 = this.sa2 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[19].indexOf("A3;") > -1) {
                            this.a3++;
                            this.sa3 = this.sa3 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[19].indexOf("A4;") > -1) {
                            this.a4++;
                            this.sa4 = this.sa4 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[19].indexOf("A5;") > -1) {
                            this.a5++;
                            this.sa5 = this.sa5 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        
                        if (this.sb[19].indexOf("A6;") > -1) {
                            this.a6++;
                            this.sa6 = this.sa6 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                        if (this.sb[19].indexOf("A7;") > -1) {
                            this.a7++;
                            this.sa7 = this.sa7 + this.sb[0] + "-[" + this.sb[1].trim() + "]\t";
                        }
                    }
                    // Column 71 is an index into ib and isb. It must parse as an integer and lie
                    // in 0..16, the size of ib; ib[0] is the ap2 slot counter, so a 0 is not
                    // counted in ib. A NumberFormatException is not caught and ends go(). An
                    // empty value skips this section.
                    if (this.sb.length > 71) {
                        if (!this.sb[71].equals("")) {
                            this.k = new Integer(this.sb[71]);
                            this.tsb = "";
                            // tsb is "number[name]" followed directly by columns 12 and 19, with
                            // no separator between them.
                            this.tsb = this.sb[0] + "[" + this.sb[1].trim() + "]";
                            if (this.sb.length > 11) {
                                this.tsb = this.tsb + this.sb[12];
                            }
                            if (this.sb.length > 18) {
                                this.tsb = this.tsb + this.sb[19];
                            }
                            // The text for index k grows by one tab-ended entry for each row
                            // carrying that index.
                            this.isb[this.k] = this.isb[this.k] + this.tsb + "\t";
                            
                            if (this.k > 0) this.ib[this.k]++;
                            // This shares the ib[0] slot counter with the block above. A row with
                            // more than 71 fields therefore takes two slots in ap2: one with the
                            // name only and one with the extra columns. Slot 0 stays unused, and
                            // ap2 doubles when it is full.
                            this.ib[0]++;
                            if (this.ib[0] == this.ap2.length) this.ap2 = Arrays.copyOf(this.ap2, 2 * this.ap2.length);
                            // The fields after the name are columns 65, 63, 66, 64, 69, 67, 70 and
                            // 68, in that order, and the entry ends with ", ".
                            this.ap2[this.ib[0]] = this.sb[0] + "," + this.sb[1].trim() + "," + this.sb[65] + ","+this.sb[63] + "," + this.sb[66] + ","+this.sb[64]  + "," + this.sb[69] + ","+this.sb[67]  + "," + this.sb[70] + ","+this.sb[68]+ ", ";
                                                                    
                        }
                    }
                }
                this.r++;
            }

            sumRDR.close();
            rstRDR.close();
            nrtRDR.close();
        } catch (IOException ex) {
            // The summary and nrt loops catch their own IOException and move on to the next file,
            // while a read error in the result loop lands here. In every case only a log entry is
            // made and errcode keeps its value.
            Logger.getLogger(S1genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Loads the .xls template at inf through POI's HSSF classes, writes the counts and lists
     * gathered by getCSVinfo into sheets 1 to 4 at fixed row and cell positions, and saves the
     * result to RptFile. HSSFSheet.getRow returns null for a row the template does not define, so
     * every row and cell used below must already exist in the template, including cells 2 and 3 of
     * sheet 4's rows 5 to 74. An IOException marks the report as failed.
     */
    public void updateExcel(String inf) {
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        String[] sd = {"", "", "", "", "", "", "", ""};
        String gtype = "";
        try {
            fileIn = new FileInputStream(inf);
            POIFSFileSystem fs = new POIFSFileSystem(fileIn);
            this.wb = new HSSFWorkbook(fs);

            //進度10：
            this.sheet = this.wb.getSheetAt(1);

            // 危機矩陣
            this.row = this.sheet.getRow(6); // Row
            // Sheet 1's worry matrix: cell index 3 holds red, red-yellow and yellow on rows 6 to
            // 8, and cell index 6 holds yellow-green, green and the remainder.
            this.row.getCell(3).setCellValue(this.bR);
            this.row.getCell(6).setCellValue(this.bYG);
            this.row = this.sheet.getRow(7); // Row
            this.row.getCell(3).setCellValue(this.bRY);
            this.row.getCell(6).setCellValue(this.bok);
            this.row = this.sheet.getRow(8); // Row
            this.row.getCell(3).setCellValue(this.bY);
            // The remainder is the head count minus every coloured result. Example: sum_total 50
            // with bR 3, bRY 2, bY 4, bYG 5 and bok 30 gives 6, the people with no matched colour
            // or no result row.
            this.row.getCell(6).setCellValue(this.sum_total - (bR + bYG + bRY + bY + bok));
            this.row = this.sheet.getRow(9); // Row
            this.row.getCell(6).setCellValue(this.sum_total); //<-- 公司人數            
            
            // 煩惱
            if (bR > 0) { 
                this.row = this.sheet.getRow(23); // Row
                this.row.getCell(0).setCellValue("共計" + this.bR + "人\t" + this.sbR);
            }
            if (bRY > 0) {  
                this.row = this.sheet.getRow(25); // Row
                this.row.getCell(0).setCellValue("共計" + this.bRY + "人\t" + this.sbRY);
            }
            if (bY > 0) { 
                this.row = this.sheet.getRow(27); // Row
                this.row.getCell(0).setCellValue("共計" + this.bY + "人\t" + this.sbY);
            }
            if (bYG > 0) {  
                this.row = this.sheet.getRow(29); // Row
                this.row.getCell(0).setCellValue("共計" + this.bYG + "人\t" + this.sbYG);
            }
            // Rows follow the template's order, not the code numbers: B1, B2, B4 and B9 sit four
            // rows apart on rows 38 to 50, then B3, B5, B6, B7 and B8 on rows 59 to 75.
            if (b1 > 0) {  
                this.row = this.sheet.getRow(38); // Row
                this.row.getCell(0).setCellValue("共計" + this.b1 + "人\t" + this.sb1);
            }
            if (b2 > 0) {  
                this.row = this.sheet.getRow(42); // Row
                this.row.getCell(0).setCellValue("共計" + this.b2 + "人\t" + this.sb2);
            }
            if (b4 > 0) {  
                this.row = this.sheet.getRow(46); // Row
                this.row.getCell(0).setCellValue("共計" + this.b4 + "人\t" + this.sb4);
            }
            if (b9 > 0) {  
                this.row = this.sheet.getRow(50); // Row
                this.row.getCell(0).setCellValue("共計" + this.b9 + "人\t" + this.sb9);
            }
            if (b3 > 0) {  
                this.row = this.sheet.getRow(59); // Row
                this.row.getCell(0).setCellValue("共計" + this.b3 + "人\t" + this.sb3);
            }
            if (b5 > 0) {  
                this.row = this.sheet.getRow(63); // Row
                this.row.getCell(0).setCellValue("共計" + this.b5 + "人\t" + this.sb5);
            }
            if (b6 > 0) { 
                this.row = this.sheet.getRow(67); // Row
                this.row.getCell(0).setCellValue("共計" + this.b6 + "人\t" + this.sb6);
            }
            if (b7 > 0) {  
                this.row = this.sheet.getRow(71); // Row
                this.row.getCell(0).setCellValue("共計" + this.b7 + "人\t" + this.sb7);
            }
            if (b8 > 0) {  
                this.row = this.sheet.getRow(75); // Row
                this.row.getCell(0).setCellValue("共計" + this.b8 + "人\t" + this.sb8);
            }
            // Row 79 lists the people whose column 3 in the not-returned file is not "0".
            if (this.bnt > 0) { 
                this.row = this.sheet.getRow(79); // Row
                this.row.getCell(0).setCellValue("共計" + this.bnt + "人\t" + this.sbn);
            }
                       
            //進度20：
            this.sheet = this.wb.getSheetAt(2);
            
            //壓力矩陣
            this.row = this.sheet.getRow(5); // Row
            // Sheet 2's stress matrix uses rows 5 to 7 and row 9; the red and red-yellow cells add
            // both column-23 halves.
            this.row.getCell(3).setCellValue(this.aR1 + this.aR2);
            this.row.getCell(6).setCellValue(this.aYG);
            this.row = this.sheet.getRow(6); // Row
            this.row.getCell(3).setCellValue(this.aRY1 + this.aRY2);
            this.row.getCell(6).setCellValue(this.aok);
            this.row = this.sheet.getRow(7); // Row
            this.row.getCell(3).setCellValue(this.aY);
            this.row.getCell(6).setCellValue(this.sum_total - (aR1 + aR2 + aRY1 + aRY2 + aY + aYG + aok));
            this.row = this.sheet.getRow(9); // Row
            this.row.getCell(6).setCellValue(this.sum_total);  

            // 壓力
            this.aRm = aR1 + aR2;
            if (this.aRm > 0) { 
                this.row = this.sheet.getRow(24); // Row
                // Entries whose column 23 was "0" come first, then the rest, all under one
                // combined count.
                this.row.getCell(0).setCellValue("共計" + this.aRm + "人\t" + this.saR1 + this.saR2);
            }
            this.aRYm = aRY1 + aRY2;
            if (this.aRYm > 0) { 
                this.row = this.sheet.getRow(28); // Row
                this.row.getCell(0).setCellValue("共計" + this.aRYm + "人\t" + this.saRY1 + this.saRY2);
            }
            if (this.aY > 0) {  
                this.row = this.sheet.getRow(32); // Row
                this.row.getCell(0).setCellValue("共計" + this.aY + "人\t" + this.saY);
            }
            if (this.aYG > 0) { 
                this.row = this.sheet.getRow(34); // Row
                this.row.getCell(0).setCellValue("共計" + this.aYG + "人\t" + this.saYG);
            }
            
            // The strength rows hold A1, A2, A3 and A7 on rows 44 to 56, then A4, A5 and A6 on
            // rows 65 to 73.
            if (a1 > 0) { 
                this.row = this.sheet.getRow(44); // Row
                this.row.getCell(0).setCellValue("共計" + this.a1 + "人\t" + this.sa1);
            }
            if (a2 > 0) {  
                this.row = this.sheet.getRow(48); // Row
                this.row.getCell(0).setCellValue("共計" + this.a2 + "人\t" + this.sa2);
            }
            if (a3 > 0) {  
                this.row = this.sheet.getRow(52); // Row
                this.row.getCell(0).setCellValue("共計" + this.a3 + "人\t" + this.sa3);
            }
            if (a7 > 0) {  
                this.row = this.sheet.getRow(56); // Row
                this.row.getCell(0).setCellValue("共計" + this.a7 + "人\t" + this.sa7);
            }            
            if (a4 > 0) {  
                this.row = this.sheet.getRow(65); // Row
                this.row.getCell(0).setCellValue("共計" + this.a4 + "人\t" + this.sa4);
            }
            if (a5 > 0) {  
                this.row = this.sheet.getRow(69); // Row
                this.row.getCell(0).setCellValue("共計" + this.a5 + "人\t" + this.sa5);
            }            
            if (a6 > 0) {  
                this.row = this.sheet.getRow(73); // Row
                this.row.getCell(0).setCellValue("共計" + this.a6 + "人\t" + this.sa6);
            }
            if (this.ant > 0) {  
                // Row 77 lists the people whose column 4 in the not-returned file is not "0".
                this.row = this.sheet.getRow(77); // Row
                this.row.getCell(0).setCellValue("共計" + this.ant + "人\t" + this.san);
            }        
            
            
            // summary 
            this.sheet = this.wb.getSheetAt(3);
            // Sheet 3 repeats both matrices as one row each, with cells 1 to 6 holding red,
            // red-yellow, yellow, yellow-green, green and remainder: worry figures on row 2,
            // stress figures on row 22.
            this.row      = this.sheet.getRow(2); // Row
            this.row.getCell(1).setCellValue(this.bR);
            this.row.getCell(2).setCellValue(this.bRY);
            this.row.getCell(3).setCellValue(this.bY);
            this.row.getCell(4).setCellValue(this.bYG);
            this.row.getCell(5).setCellValue(this.bok);
            this.row.getCell(6).setCellValue(this.sum_total - (this.bR + this.bYG + this.bRY + this.bY + this.bok));

            this.row      = this.sheet.getRow(22); // Row
            this.row.getCell(1).setCellValue(this.aR1 + this.aR2);
            this.row.getCell(2).setCellValue(this.aRY1 + this.aRY2);
            this.row.getCell(3).setCellValue(this.aY);
            this.row.getCell(4).setCellValue(this.aYG);
            this.row.getCell(5).setCellValue(this.aok);
            this.row.getCell(6).setCellValue(this.sum_total - (aR1 + aR2 + aRY1 + aRY2 + aY + aYG + aok));

            this.sheet = this.wb.getSheetAt(4);
            // Entry i goes to row 4 + i, so slot 1 lands on row 5. Rows up to 74 (i up to 70) come
            // from the template and keep whatever cell 1 it has. Beyond that, each row is created
            // with cells 1 to 11, cells 1 to 3 copy their style from row 70, and cell 1 gets i as
            // its sequence number.
            for (int i = 1; i < this.ib[0] + 1; i++) {
                this.sb = null;
                // Only fields 0 and 1 of each entry, the number and the name, are written.
                this.sb = this.ap2[i].split(",");
                if (i > 70) {
                    this.sheet.createRow(4 + i);
                }
                this.row = this.sheet.getRow(4+i);
                if (i > 70) {
                    this.row.createCell(1);
                    this.row.createCell(2);
                    this.row.createCell(3);
                    
                    this.row.createCell(4);
                    this.row.createCell(5);
                    this.row.createCell(6);
                    this.row.createCell(7);
                    this.row.createCell(8);
                    this.row.createCell(9);
                    this.row.createCell(10);
                    this.row.createCell(11);
                    
                    this.row.getCell(1).setCellStyle(this.sheet.getRow(70).getCell(1).getCellStyle());
                    this.row.getCell(2).setCellStyle(this.sheet.getRow(70).getCell(2).getCellStyle());
                    this.row.getCell(3).setCellStyle(this.sheet.getRow(70).getCell(3).getCellStyle());
                    
                    this.row.getCell(1).setCellValue(i);
                }
                
                this.row.getCell(2).setCellValue(this.sb[0]);
                this.row.getCell(3).setCellValue(this.sb[1]);
                
                
                
            }
            
            // Writing happens last, after every sheet is filled, so an exception raised while
            // filling leaves RptFile untouched.
            fileOut = new FileOutputStream(RptFile);
            this.wb.write(fileOut);
            if (fileOut != null) {
                fileOut.close();
            }
            if (fileIn != null) {
                fileIn.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(S1genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
            // An errcode of "x" makes go report failure and keep the CSV files.
            this.errcode = "x";
        }
    }

    /*
     取得Excel資料
     getExcelByNumber(檔名,Sheet號,Row號,Column號)
     */
    private String getExcelByNumber(String filename, String sheetNo, String rowNo, String columnNo) {
        // The URL is built from dbURL on port 8080 and handed to hcpUtil.go together with the
        // parameters; each ";" in the returned text becomes a newline. trc is sent as "1" here and
        // as "2" by getExcelByKey.
        String URL = "http://" + this.dbURL + ":8080/siweb/hcpReadExcel.jsp";
        //註冊傳送的內容1
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("filename", filename));
        nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
        nvps.add(new BasicNameValuePair("rowNo", rowNo));
        nvps.add(new BasicNameValuePair("columnNo", columnNo));
        nvps.add(new BasicNameValuePair("trc", "1"));
        //執行上傳
        hcpUtil hU = new hcpUtil();
        // The converted text is also kept in rc.
        this.rc = hU.go(URL, nvps).replaceAll(";", "\n");
        return this.rc;
    }

    /*
     取得Excel資料
     getExcelByKey(檔名,Sheet號,Key的Column號,KeyValue,要取得的Row號)
     */
    private String getExcelByKey(String filename, String sheetNo, String columnNo, String keyValue, String rowNoRt) {
        // The request matches getExcelByNumber's but sends trc "2", and passes a key column, a key
        // value and the row to return in place of row and column numbers.
        String URL = "http://" + this.dbURL + ":8080/siweb/hcpReadExcel.jsp";
        //註冊傳送的內容1
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("filename", filename));
        nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
        nvps.add(new BasicNameValuePair("columnNo", columnNo));
        nvps.add(new BasicNameValuePair("keyValue", keyValue));
        nvps.add(new BasicNameValuePair("rowNoRt", rowNoRt));
        nvps.add(new BasicNameValuePair("trc", "2"));
        //執行上傳
        hcpUtil hU = new hcpUtil();
        this.rc = hU.go(URL, nvps).replaceAll(";", "\n");
        return this.rc;
    }
    

}
