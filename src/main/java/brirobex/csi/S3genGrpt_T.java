/*
 * Builds a group report workbook from CSV exports in the WKA folder under the working directory.
 * go looks for a result, summary and list file per language; getCSVinfo tallies them into instance
 * fields; updateExcel writes those tallies into a copy of a template workbook. The methods share
 * state only through fields, so getCSVinfo must run before updateExcel. updateExcel also fetches
 * text over HTTP from the host DBUtil reports, keyed by a code built from four count comparisons.
 * go deletes the input files only when the report was written without error.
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

//==============================================================================
//S3genGrpt_T : 生成S3-Group Report
//==============================================================================
public class S3genGrpt_T {

    private HSSFWorkbook wb;
    private HSSFSheet sheet;
    private HSSFRow row;
    private HSSFCell cell;
    private String line;
    /**
     * errcode starts as "n" in go. It becomes "x" when an input file cannot be opened or the
     * workbook cannot be read or written, and go checks it to choose between the no-data, failure
     * and success messages.
     */
    private String errcode, sumFile, rstFile, nrtFile, RptFile;
    /**
     * fn_kdb names the lookup workbook passed to getExcelByKey and is chosen by the TC or SC
     * branch of go; dbURL is the host placed into the lookup URL.
     */
    private String es, ts, tcd, fn_kdb, dbURL, rc;
    private String grpid, accno, accname;
//-- rst變數
    private String A11no, A11date, A11time, A11code, A11name;
    private String F03no, F03date, F03time, F03p1, F03p2, F03care, F03show, F03light;
    private String F04no, F04date, F04time, F04id, F04care, F04show, F04light;
    private String A06no, A06date, A06time;
    private String AY, AM, PA;
    private String RD, CC, EL, FM, PS;
    private String RDQ, Rcode;
    private String lang, logic, extensity, intpr, ntrinsp, kines, intros, musicrhy;
    private String AFno, AFdate, AFtime, AFtype;
    private String a1_c, a2_c, a3_c, a4_c, a5_c, a1_s, a2_s, a3_s, a4_s, a5_s, Map_c;
    private String sumid, sum_bdate, sum_edate, tsb;
    private String RDQ1 = "", RDQ2 = "", RDQ3 = "";
//-- 總合統計    
    private Integer sum_total = 0, sum_A11 = 0, sum_F03 = 0, sum_F04 = 0;
    private Integer sum_A06 = 0, sum_AF = 0;
    private Integer sum_A12 = 0, sum_D01 = 0;
//-- nrt檔讀入
    private String nrtid, nrt_accno, nrt_A11, nrt_F03, nrt_F04, nrt_A06;
    private String nrt_AF, nrt_A12, nrt_D01;
    /**
     * k holds the type code from result column 71 for the current row and indexes ib and isb.
     */
    private Integer k, r, cnt, ay, am, a_ym, EQ_P = 0, EQ_M = 0;
    private Float rdq;
//-- 16人格型碼轉換
    private String[] ac1 = {"", "ENTJ", "ENFJ", "ESFJ", "ESTJ",
        "ENTP", "ENFP", "ESFP", "ESTP",
        "INTP", "INFP", "ISFP", "ISTP",
        "INTJ", "INFJ", "ISFJ", "ISTJ"};
//-- 輔助字串
    private String sb[] = new String[500];
    /**
     * isb[k] gathers the tab-separated entries of all rows with type code k, in file order.
     */
    private String isb[] = new String[500];
    private String tdb[] = new String[500];
    private String ap1[] = new String[500];
    /**
     * ap2 holds one comma-joined record per typed row for the list sheet, at indexes 1 up to
     * ib[0]; slot 0 is not filled.
     */
    private String ap2[] = new String[500];
    /**
     * ib[1] to ib[16] count rows per type code; ib[0] counts every row with a non-empty type code,
     * code 0 included.
     */
    private Integer ib[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * nb holds the counts of ib[1..16] reordered so that nb[ix] matches column ix of the type
     * label row on the third sheet; updateExcel fills it.
     */
    private Integer nb[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Counts from result columns 14 and 12: one per colour value red, red_yellow, yellow,
     * yellow_green and green, and one per marker B1;, B2;, B4; or B9; found in column 12.
     */
    private Integer bR, bRY, bY, bYG, b1, b2, b4, b9, bok, bnt;
    /**
     * Counts of NRTLST rows whose matching column is not exactly "0", kept alongside the accno
     * lists in sa6n, safn, sa12n and sd01n.
     */
    private Integer a6nt = 0, afnt = 0, a12nt = 0, d01nt = 0;
    /**
     * Counts from result columns 21, 23 and 19. Red and red_yellow are split by whether column 23
     * is "0" (suffix 1) or anything else (suffix 2).
     */
    private Integer aR1, aR2, aRY1, aRY2, aY, aYG, a1, a2, a3, a7, aok, ant;
    private Integer aRm, aRYm;
    /**
     * Entry lists that grow alongside the matching counters. Each entry is accno-name[code column]
     * or accno-[name], followed by a tab.
     */
    private String sbR = "", sbRY = "", sbY = "", sbYG = "";
    private String sb1 = "", sb2 = "", sb4 = "", sb9 = "";
    private String sbn = "", sa6n = "", safn = "", sa12n = "", sd01n = "";
    private String saR1 = "", saR2 = "", saRY1 = "", saRY2 = "";
    private String saY = "", saYG = "", sa1 = "", sa2 = "", sa3 = "", sa7 = "";
    private String san = "";
    private String tc_sc;
//-------------------------------------------------------------------------------------

    public String go(String fn, String uid, String ss) {
//-- rst讀入
        errcode = "n";
        // Every file set whose result file exists is queued here, and all are deleted together
        // only after a successful report.
        List<File> read = new ArrayList<File>();
        grpid = uid;
        sumid = uid;
        nrtid = uid;
        // RptFile is the output path that updateExcel writes the filled workbook to.
        RptFile = fn;
        
        // Each language has its own trio of CSV files under WKA in the working directory, with
        // "/" as the path separator.
        rstFile = System.getProperty("user.dir") + "/WKA/RESULT_TC.CSV";
        sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_TC.CSV";
        nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_TC.CSV";
        
        // Only the colour and marker counters are zeroed per call. ib, isb, nb, the summary totals
        // and the entry lists keep whatever earlier calls on this instance added.
        r = 0;
        bnt = bok = b9 = b4 = b2 = b1 = bYG = bY = bRY = bR = 0;
        ant = aok = a7 = a3 = a2 = a1 = aYG = aY = aRY2 = aRY1 = aR2 = aR1 = 0;

        // The host returned here is what getExcelByKey and getExcelByNumber put into the lookup
        // URL.
        DBUtil DU = new DBUtil();
        dbURL = DU.getDBURL();  //取得HCP URL位址
        
        File rst = new File(rstFile);
        // The result file alone decides whether this language is processed. getCSVinfo still opens
        // the summary and list files, and sets errcode to "x" if one is absent.
        if (rst.exists()){
            tc_sc = "TC";
            getCSVinfo();
            File sum = new File(sumFile);
            File nrt = new File(nrtFile);
            // The files are deleted once the report is written, so a later run sees only newly
            // written files and a failed run can be repeated. delete simply returns false for a
            // file that is absent.
            read.add(rst);
            read.add(sum);
            read.add(nrt);
            fn_kdb = "grcskb_tc";
        }
        
        rstFile = System.getProperty("user.dir") + "/WKA/RESULT_SC.CSV";
        sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_SC.CSV";
        nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_SC.CSV";
        rst = new File(rstFile);
        // If both TC and SC files exist, both are tallied into the same counters. The SC branch
        // runs second, so it leaves tc_sc as "SC" and fn_kdb as grcskb_sc.
        if (rst.exists()){
            tc_sc = "SC";
            getCSVinfo();
            File sum = new File(sumFile);
            File nrt = new File(nrtFile);
            read.add(rst);
            read.add(sum);
            read.add(nrt);
            fn_kdb = "grcskb_sc";
        }
        
        // The TA set is only read by getCSVinfo_T, which keeps its second line in tcd. It neither
        // sets tc_sc nor adds to the type counts, so TA files alone end in the no-data message.
        rstFile = System.getProperty("user.dir") + "/WKA/RESULT_TA.CSV";
        sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_TA.CSV";
        nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_TA.CSV";
        rst = new File(rstFile);
        if (rst.exists()){
            getCSVinfo_T();
            File sum = new File(sumFile);
            File nrt = new File(nrtFile);
            read.add(rst);
            read.add(sum);
            read.add(nrt);
        }
        
        // ss names the template workbook that is read; the filled copy goes to RptFile.
        // The shares are taken of the typed rows (ib[0]), which only TC or SC data gives; without
        // any there is nothing to report, and the inputs stay.
        if (errcode.equals("n") && ib[0] == 0) return "無資料傳回 ! ";
        if (errcode.equals("n")) updateExcel(ss);
        // updateExcel sets errcode to "x" on an IOException. That turns into the failure message
        // here and keeps every input file.
        if (!errcode.equals("n")) return "報告 : " + RptFile + " 產生失敗 !";
        for (File f : read) f.delete();
        return "報告 : " + RptFile + " 產生完成 !";
    }
 
    /**
     * Opens all three TA files, so a missing one sets errcode to "x". Then it reads only the
     * result file and keeps its second line, the first after the header, in tcd; with fewer than
     * two lines tcd stays empty.
     */
    public void getCSVinfo_T() {
//-- 讀取CSV並讀出參數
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

            // get result.csv
            line = null;
            r = 0;
            tcd = "";
            // r counts the lines read; r == 1 picks the line right after the header, and the loop
            // still reads on to the end of the file.
            while ((line = rstRDR.readLine()) != null) {
                if (r > 0) {
                    if (r == 1) {
                        tcd = line;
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
    
    public void getCSVinfo() {
//-- 讀取CSV並讀出參數
        try {
            BufferedReader sumRDR = null;
            BufferedReader rstRDR = null;
            BufferedReader nrtRDR = null;
            try {
                sumRDR = new BufferedReader(new FileReader(sumFile));
                rstRDR = new BufferedReader(new FileReader(rstFile));
                nrtRDR = new BufferedReader(new FileReader(nrtFile));
            } catch (FileNotFoundException ex) {
                Logger.getLogger(S3genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
                errcode = "x";
                return;
            }
            // get SUMMARY.CSV
            line = null;
            r = 0;
// ==========================================================================================
            try {
                // Each data row needs at least ten comma fields. new Integer throws
                // NumberFormatException on a non-numeric field, and that is not caught here.
                // Example: a row x,y,30,5,... adds 30 to sum_total and 5 to sum_A11.
                while ((line = sumRDR.readLine()) != null) {
                    if (r > 0) {
                        sb = null;
                        sb = line.split(",");
                        sum_total = sum_total + (new Integer(sb[2]));
                        sum_A11 = sum_A11 + (new Integer(sb[3]));
                        sum_F03 = sum_F03 + (new Integer(sb[4]));
                        sum_F04 = sum_F04 + (new Integer(sb[5]));
                        sum_A06 = sum_A06 + (new Integer(sb[6]));
                        sum_AF = sum_AF + (new Integer(sb[7]));
                        sum_A12 = sum_A12 + (new Integer(sb[8]));
                        sum_D01 = sum_D01 + (new Integer(sb[9]));
                    }
                    r++;
                }
            } catch (IOException ex) {
                Logger.getLogger(S3genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
            }
// ==========================================================================================
            // get NRTLST.CSV
            line = null;
            r = 0;
            try {
                // Rows whose second column starts with "Report" are left out, and the second
                // column itself is never counted. For the other six columns any value other than
                // exactly "0" counts, so "00" or " 0" counts too.
                while ((line = nrtRDR.readLine()) != null) {
                    if (r > 0) {
                        sb = null;
                        sb = line.split(",");
                        nrt_accno = sb[0].trim();
                        nrt_A11 = sb[1];
                        nrt_F03 = sb[2];
                        nrt_F04 = sb[3];
                        nrt_A06 = sb[4];
                        nrt_AF = sb[5];
                        nrt_A12 = sb[6];
                        nrt_D01 = sb[7];
                        if (!nrt_A11.startsWith("Report")) {
                            if (!nrt_F03.equals("0")) {
                                // bnt and sbn follow the third column, ant and san the fourth;
                                // each hit appends the trimmed accno plus a space and a tab.
                                bnt++;
                                sbn += nrt_accno + " \t";
                            }
                            if (!nrt_F04.equals("0")) {
                                ant++;
                                san += nrt_accno + " \t";
                            }
                            if (!nrt_A06.equals("0")) {
                                a6nt++;
                                sa6n += nrt_accno + " \t";
                            }
                            if (!nrt_AF.equals("0")) {
                                afnt++;
                                safn += nrt_accno + " \t";
                            }
                            if (!nrt_A12.equals("0")) {
                                a12nt++;
                                sa12n += nrt_accno + " \t";
                            }
                            if (!nrt_D01.equals("0")) {
                                d01nt++;
                                sd01n += nrt_accno + " \t";
                            }
                        }
                    }
                    r++;
                }
            } catch (IOException ex) {
                Logger.getLogger(S3genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
            }
// ==========================================================================================
            // get result.csv
            line = null;
            r = 0;
            while ((line = rstRDR.readLine()) != null) {
                if (r > 0) {
                    sb = null;
                    // String.split drops trailing empty fields, so the length tests below count
                    // only up to the last non-empty column. A row whose columns from 71 on are all
                    // empty is therefore not typed.
                    sb = line.split(",");
                    // Column 14 colour and the column 12 markers are read only when the row
                    // reaches index 14. Colour tests are exact matches, so a row adds to at most
                    // one colour counter, but it can add to several markers; "B1;B4;" adds to b1
                    // and b4.
                    if (sb.length > 14) {
                        if (sb[14].equals("red")) {
                            bR++;
                            // Entry format is accno-name[codes] plus a tab; for example, accno 7,
                            // name X and codes B1; give "7-X[B1;]".
                            sbR += sb[0] + "-" + sb[1].trim() + "[" + sb[12].trim() + "]\t";
                        }
                        if (sb[14].equals("red_yellow")) {
                            bRY++;
                            sbRY += sb[0] + "-" + sb[1].trim() + "[" + sb[12].trim() + "]\t";
                        }
                        if (sb[14].equals("yellow")) {
                            bY++;
                            sbY += sb[0] + "-" + sb[1].trim() + "[" + sb[12].trim() + "]\t";
                        }
                        if (sb[14].equals("yellow_green")) {
                            bYG++;
                            sbYG += sb[0] + "-" + sb[1].trim() + "[" + sb[12].trim() + "]\t";
                        }
                        if (sb[14].equals("green")) {
                            bok++;
                        }
                          // A marker counts wherever it appears in column 12, and only together
                          // with its trailing semicolon.
                          if (sb[12].indexOf("B1;") > -1) {
                             b1++;
                             sb1 += sb[0] + "-[" + sb[1].trim() + "]\t";
                             }
                          if (sb[12].indexOf("B2;") > -1) {
                             b2++;
                             sb2 += sb[0] + "-[" + sb[1].trim() + "]\t";
                             }
                        if (sb[12].indexOf("B4;") > -1) {
                            b4++;
                            sb4 += sb[0] + "-[" + sb[1].trim() + "]\t";
                        }
                         if (sb[12].indexOf("B9;") > -1) {
                            b9++;
                            sb9 += sb[0] + "-[" + sb[1].trim() + "]\t";
                         }
                    }
                    // Columns 19, 21 and 23 are read only when the row reaches index 23. Yellow,
                    // yellow_green and green ignore column 23, while red and red_yellow use it to
                    // pick counter 1 or 2.
                    if (sb.length > 23) {
                        if (sb[21].equals("red")) {
                            if (sb[23].equals("0")) {
                                aR1++;
                                saR1 += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]\t";
                            } else {
                                aR2++;
                                saR2 += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]\t";
                            }
                        }
                        if (sb[21].equals("red_yellow")) {
                            if (sb[23].equals("0")) {
                                aRY1++;
                                saRY1 += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]\t";
                            } else {
                                aRY2++;
                                saRY2 += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]\t";
                            }
                        }
                        if (sb[21].equals("yellow")) {
                            aY++;
                            saY += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]\t";
                        }
                        if (sb[21].equals("yellow_green")) {
                            aYG++;
                            saYG += sb[0] + "-" + sb[1].trim() + "[" + sb[19].trim() + "]\t";
                        }
                        if (sb[21].equals("green")) {
                            aok++;
                        }
                          // A markers are searched in column 19 the same way as B markers in
                          // column 12, with entries of the form accno-[name].
                          if (sb[19].indexOf("A1;") > -1) {
                             a1++;
                             sa1 += sb[0] + "-[" + sb[1].trim() + "]\t";
                             }
                         if (sb[19].indexOf("A2;") > -1) {
                             a2++;
                             sa2 += sb[0] + "-[" + sb[1].trim() + "]\t";
                             }
                          if (sb[19].indexOf("A3;") > -1) {
                             a3++;
                             sa3 += sb[0] + "-[" + sb[1].trim() + "]\t";
                             }
                          if (sb[19].indexOf("A7;") > -1) {
                             a7++;
                             sa7 += sb[0] + "-[" + sb[1].trim() + "]\t";
                             }
                    }

// =====================16型分類統計=================================
                        if (sb.length > 71) {
                        if (sb[71].equals("")){
                        }else{
                          k = new Integer(sb[71]);
// -ACCNO-姓名-
                        tsb = "";
                        // Inside this block the row has more than 71 fields, so both length tests
                        // pass. Every entry is therefore accno[name] followed directly by the text
                        // of columns 12 and 19.
                        tsb = sb[0] + "[" + sb[1].trim() + "]";
                        if (sb.length > 11)  tsb += sb[12];
                        if (sb.length > 18)  tsb += sb[19];
                        // isb entries start as null, so the first append for a type yields "null"
                        // followed by the entry; updateExcel strips that prefix with
                        // replaceFirst("null", ""). k must be 0 to 16, because ib and nb have 17
                        // slots; slot 0 holds the overall count, so a 0 adds only to that.
                        isb[k] += tsb + "\t";
                        if (k > 0) ib[k]++;
                        ib[0]++;
                        // Example: ap2 starts with length 500. The 500th typed row makes ib[0]
                        // equal 500, so ap2 grows to 1000 slots and the record lands in ap2[500].
                        if (ib[0] == ap2.length) ap2 = Arrays.copyOf(ap2, 2 * ap2.length);
                         // ap2 is 1-based and indexed by the running total ib[0], and doubles when
                         // full. The fields are accno, the trimmed name, then columns
                         // 65, 63, 66, 64, 69, 67, 70 and 68, and a trailing ", ". The list sheet
                         // in updateExcel reads only the first four.
                         ap2[ib[0]] = sb[0] + "," + sb[1].trim() + "," + sb[65] + "," + sb[63] + "," + sb[66] + "," + sb[64]
                                    + "," + sb[69] + "," + sb[67] + "," + sb[70] + "," + sb[68] + ", ";
                                   }
                       }
                }
                r++;
            }
//----------------------------------------------------------------
            sumRDR.close();
            rstRDR.close();
            nrtRDR.close();
        } catch (IOException ex) {
            Logger.getLogger(S3genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

// ==========================================================================================
    public void updateExcel(String inf) {
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        // sd receives the four comparison codes in slots 0 to 3, which are later joined into the
        // lookup key.
        String sd[] = {"", "", "", "", "", "", "", ""};
        String s_type, gtype = "";

        try {
            fileIn = new FileInputStream(inf);
            // The template is opened through POIFSFileSystem and HSSFWorkbook, so it must be a
            // binary .xls workbook.
            POIFSFileSystem fs = new POIFSFileSystem(fileIn);
//---- 讀取Excel檔案 ----
            wb = new HSSFWorkbook(fs);
            // Sheet index 1 gets one cell per type code with "共計N人", a newline and the entry list.
            // Codes 1 to 4 fill row 8, 5 to 8 row 10, 9 to 12 row 12 and 13 to 16 row 14; each
            // group runs right to left, so code 1 lands in cell 3 and code 4 in cell 0.
            sheet = wb.getSheetAt(1);
//-- 各型人數與名單
            if (ib[1] > 0) {
                row = sheet.getRow(8);
                // nb takes each count at the same reversed position, nb[4] for code 1 through
                // nb[1] for code 4, matching the label row read later. A code with no rows leaves
                // its cell and its nb slot untouched.
                nb[4] = ib[1];
                row.getCell(3).setCellValue("共計" + ib[1] + "人\n" + isb[1].replaceFirst("null", ""));
            }
            if (ib[2] > 0) {
                row = sheet.getRow(8);
                nb[3] = ib[2];
                row.getCell(2).setCellValue("共計" + ib[2] + "人\n" + isb[2].replaceFirst("null", ""));
            }
            if (ib[3] > 0) {
                row = sheet.getRow(8);
                nb[2] = ib[3];
                row.getCell(1).setCellValue("共計" + ib[3] + "人\n" + isb[3].replaceFirst("null", ""));
            }
            if (ib[4] > 0) {
                row = sheet.getRow(8);
                nb[1] = ib[4];
                row.getCell(0).setCellValue("共計" + ib[4] + "人\n" + isb[4].replaceFirst("null", ""));
            }
            if (ib[5] > 0) {
                row = sheet.getRow(10);
                nb[8] = ib[5];
                row.getCell(3).setCellValue("共計" + ib[5] + "人\n" + isb[5].replaceFirst("null", ""));
            }
            if (ib[6] > 0) {
                row = sheet.getRow(10);
                nb[7] = ib[6];
                row.getCell(2).setCellValue("共計" + ib[6] + "人\n" + isb[6].replaceFirst("null", ""));
            }
            if (ib[7] > 0) {
                row = sheet.getRow(10);
                nb[6] = ib[7];
                row.getCell(1).setCellValue("共計" + ib[7] + "人\n" + isb[7].replaceFirst("null", ""));
            }
            if (ib[8] > 0) {
                row = sheet.getRow(10);
                nb[5] = ib[8];
                row.getCell(0).setCellValue("共計" + ib[8] + "人\n" + isb[8].replaceFirst("null", ""));
            }
            if (ib[9] > 0) {
                row = sheet.getRow(12);
                nb[12] = ib[9];
                row.getCell(3).setCellValue("共計" + ib[9] + "人\n" + isb[9].replaceFirst("null", ""));
            }
            if (ib[10] > 0) {
                row = sheet.getRow(12);
                nb[11] = ib[10];
                row.getCell(2).setCellValue("共計" + ib[10] + "人\n" + isb[10].replaceFirst("null", ""));
            }
            if (ib[11] > 0) {
                row = sheet.getRow(12);
                nb[10] = ib[11];
                row.getCell(1).setCellValue("共計" + ib[11] + "人\n" + isb[11].replaceFirst("null", ""));
            }
            if (ib[12] > 0) {
                row = sheet.getRow(12);
                nb[9] = ib[12];
                row.getCell(0).setCellValue("共計" + ib[12] + "人\n" + isb[12].replaceFirst("null", ""));
            }
            if (ib[13] > 0) {
                row = sheet.getRow(14);
                nb[16] = ib[13];
                row.getCell(3).setCellValue("共計" + ib[13] + "人\n" + isb[13].replaceFirst("null", ""));
            }
            if (ib[14] > 0) {
                row = sheet.getRow(14);
                nb[15] = ib[14];
                row.getCell(2).setCellValue("共計" + ib[14] + "人\n" + isb[14].replaceFirst("null", ""));
            }
            if (ib[15] > 0) {
                row = sheet.getRow(14);
                nb[14] = ib[15];
                row.getCell(1).setCellValue("共計" + ib[15] + "人\n" + isb[15].replaceFirst("null", ""));
            }
            if (ib[16] > 0) {
                row = sheet.getRow(14);
                nb[13] = ib[16];
                row.getCell(0).setCellValue("共計" + ib[16] + "人\n" + isb[16].replaceFirst("null", ""));
            }
//-------------------------------------------------------------------------------->>>>> SHEET3
            sheet = wb.getSheetAt(2);
            // imax becomes the largest per-type count and icnt the number of types that have any
            // rows.
            Integer imax = 0, icnt = 0, tidx = 0, fmax=0;
            for (int ix = 1; ix < 17; ix++) {
                if (nb[ix] > imax) {
                    imax = nb[ix];
                }
                if (nb[ix] > 0) {
                    icnt++;
                }
            }
            s_type = "";
            // Row 44 of sheet index 2 holds the type labels in nb order. Each label whose count
            // equals imax is joined with " / " into s_type, and fmax sums those counts. Example:
            // if 5 is the top count at nb[2] and nb[7], s_type joins the labels of cells 2 and 7
            // and fmax is 10; if every count is 0, all 16 labels match.
            row = sheet.getRow(44);
            for (int ix = 1; ix < 17; ix++) {
                if (nb[ix] == imax) {
                    fmax += nb[ix];
                    tidx++;
                    if (tidx > 1) {
                        s_type += " / " + row.getCell(ix).getStringCellValue().trim();
                    } else {
                        s_type = row.getCell(ix).getStringCellValue().trim();
                    }
                }
            }
            row = sheet.getRow(5);
            cell = row.getCell(6);
            // Cell 6 of row 5 gets the summary head count, against which the typed share in row 8
            // is taken.
            cell.setCellValue(sum_total);
//
            row = sheet.getRow(7);
            row.getCell(1).setCellValue(ib[4]);
            row.getCell(2).setCellValue(ib[3]);
            row.getCell(3).setCellValue(ib[2]);
            row.getCell(4).setCellValue(ib[1]);
            row.getCell(6).setCellValue(ib[0]);

            row = sheet.getRow(8);
            // Shares are float quotients of ib[0]; 3 rows of code 4 among 12 typed rows give 0.25.
            // Cell 6 takes ib[0] over sum_total, so 12 of 40 gives 0.3.
            row.getCell(1).setCellValue(new Float(ib[4]) / new Float(ib[0]));
            row.getCell(2).setCellValue(new Float(ib[3]) / new Float(ib[0]));
            row.getCell(3).setCellValue(new Float(ib[2]) / new Float(ib[0]));
            row.getCell(4).setCellValue(new Float(ib[1]) / new Float(ib[0]));
            row.getCell(6).setCellValue(new Float(ib[0]) / new Float(sum_total));
//
            Integer E = ib[1] + ib[2] + ib[3] + ib[4] + ib[5] + ib[6] + ib[7] + ib[8];
            Integer I = ib[9] + ib[10] + ib[11] + ib[12] + ib[13] + ib[14] + ib[15] + ib[16];
            Integer N = ib[3] + ib[4] + ib[7] + ib[8] + ib[11] + ib[12] + ib[15] + ib[16];
            Integer S = ib[1] + ib[2] + ib[5] + ib[6] + ib[9] + ib[10] + ib[13] + ib[14];
            Integer F = ib[1] + ib[2] + ib[3] + ib[4] + ib[9] + ib[10] + ib[11] + ib[12];
            Integer T = ib[5] + ib[6] + ib[7] + ib[8] + ib[13] + ib[14] + ib[15] + ib[16];
            Integer J = ib[2] + ib[4] + ib[6] + ib[8] + ib[10] + ib[12] + ib[14] + ib[16];
            Integer P = ib[1] + ib[3] + ib[5] + ib[7] + ib[9] + ib[11] + ib[13] + ib[15];
            // These shares of ib[0] feed only the four comparisons made on sheet index 3.
            Float fE = new Float(E) / new Float(ib[0]);
            Float fI = new Float(I) / new Float(ib[0]);
            Float fS = new Float(S) / new Float(ib[0]);
            Float fN = new Float(N) / new Float(ib[0]);
            Float fF = new Float(F) / new Float(ib[0]);
            Float fT = new Float(T) / new Float(ib[0]);
            Float fP = new Float(P) / new Float(ib[0]);
            Float fJ = new Float(J) / new Float(ib[0]);

            // Rows 11, 15 and 19 list the counts of codes 8 to 5, 12 to 9 and 16 to 13, and rows
            // 12, 16 and 20 their shares. Cell 6 of rows 11 to 20 carries the pair sums E, I, S,
            // N, F, T, P and J, in that order.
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

            // Row 45 puts all 16 counts under their labels in row 44, so cell ix equals nb[ix] for
            // every code that has rows.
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
//===========================================================================================================
            sheet = wb.getSheetAt(3);
            // sc steps through sd[0] to sd[3], one code per comparison. A difference of exactly 0
            // takes the 1 code, and gtype gathers the matching wording in the language given by
            // tc_sc.
            Integer sc = 0;
            Float ff = fE - fI;
            if (ff >= 0) {
                sd[sc] = "Ap1";
                // tc_sc is set by the TC or SC branch of go. When neither result file existed ib[0]
                // is 0, and go has returned before this point.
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
                sd[sc] = "Th1";
                if (tc_sc.equals("TC")) {
                    gtype += "敏感度高 ";
                } else {
                    gtype += "敏感度高 ";
                }
            } else {
                sd[sc] = "Th2";
                if (tc_sc.equals("TC")) {
                    gtype += "敏感度低 ";
                } else {
                    gtype += "敏感度低 ";
                }
            }
            ff = fF - fT;
            sc++;
            if (ff >= 0) {
                sd[sc] = "Ad1";
                if (tc_sc.equals("TC")) {
                    gtype += "適應度高 ";
                } else {
                    gtype += "适应度高 ";
                }
            } else {
                sd[sc] = "Ad2";
                if (tc_sc.equals("TC")) {
                    gtype += "適應度低 ";
                } else {
                    gtype += "适应度低 ";
                }
            }
            ff = fP - fJ;
            sc++;
            if (ff >= 0) {
                sd[sc] = "Ab1";
                if (tc_sc.equals("TC")) {
                    gtype += "學習基本準備度高 ";
                } else {
                    gtype += "学习基本准备度高 ";
                }
            } else {
                sd[sc] = "Ab2";
                if (tc_sc.equals("TC")) {
                    gtype += "學習基本準備度低 ";
                } else {
                    gtype += "学习基本准备度低 ";
                }
            }

            //----------------------------------------------------------------
            row = sheet.getRow(7);
            row.getCell(1).setCellValue(E);
            row.getCell(2).setCellValue(new Float(E) / new Float(ib[0]));
            // The share is read back from the cell as a double, so the rounding works on the float
            // value as stored.
            Double td = row.getCell(2).getNumericCellValue() * 100 + 0.5;
            Integer ti = td.intValue();
            String Es = ti.toString() + "%";

            row.getCell(4).setCellValue(I);
            row.getCell(5).setCellValue(new Float(I) / new Float(ib[0]));
            td = row.getCell(5).getNumericCellValue() * 100 + 0.5;
            ti = td.intValue();
            String Is = ti.toString() + "%";
            cell = row.getCell(0);

            // One style object is created per run and shared by every highlighted cell: bold
            // orange 14-point text, centred, with medium borders.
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
            // The larger side of each pair is styled, cell 0 for the left and cell 3 for the
            // right; on a tie neither is styled. Rows 8 to 11 repeat this for S/N, F/T, P/J and
            // EQ_P/EQ_M.
            if (E < I) {
                cell = row.getCell(3);
                cell.setCellStyle(my_style);
            }
            if (E > I) {
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }
//           -------------------------------------------------------------            
            row = sheet.getRow(8);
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
 //           -------------------------------------------------------------
            row = sheet.getRow(9);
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
 //           -------------------------------------------------------------            
            row = sheet.getRow(10);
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
 //           -------------------------------------------------------------            
            row = sheet.getRow(11);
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
 //           -------------------------------------------------------------            
            row = sheet.getRow(24);
            cell = row.getCell(0);
            // KV joins the four codes, for example "Ap1Th2Ad1Ab2". It is sent with sheet 2 and
            // column 1 to the fn_kdb lookup; return row 2 supplies the text for rows 24 and 27,
            // and return row 3 the text for row 28.
            String KV = sd[0] + sd[1] + sd[2] + sd[3];
            es = getExcelByKey(fn_kdb, "2", "1", KV, "2");
            // The template text in cell 0 of row 24 carries the placeholder %d, and replaceAll
            // swaps every occurrence of it for the looked-up text.
            ts = cell.getStringCellValue().replaceAll("%d", es);
            cell.setCellValue(ts);

            row = sheet.getRow(27);
            cell = row.getCell(1);
            cell.setCellValue(es);
            es = getExcelByKey(fn_kdb, "2", "1", KV, "3");
            row = sheet.getRow(28);
            cell = row.getCell(1);
            cell.setCellValue(es);

            row = sheet.getRow(34);
            // Row 34 lists the shares in the order E, S, F, P, EQ_M, then I, N, T, J, EQ_P.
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

            //==========================================================================================================
            sheet = wb.getSheetAt(5);
            // Sheet index 5 lists the typed rows from ap2, with record ix on row 4 + ix. The
            // template supplies rows up to ix 70; later rows are created with cells 1 to 11,
            // styled after row 70 in cells 1 to 7, and numbered ix in cell 1.
            for (int ix = 1; ix < (ib[0] + 1); ix++) {
                sb = null;
                sb = ap2[ix].split(",");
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
                    row.getCell(1).setCellStyle(sheet.getRow(70).getCell(1).getCellStyle());
                    row.getCell(2).setCellStyle(sheet.getRow(70).getCell(2).getCellStyle());
                    row.getCell(3).setCellStyle(sheet.getRow(70).getCell(3).getCellStyle());
                    row.getCell(4).setCellStyle(sheet.getRow(70).getCell(4).getCellStyle());
                    row.getCell(5).setCellStyle(sheet.getRow(70).getCell(5).getCellStyle());
                    row.getCell(6).setCellStyle(sheet.getRow(70).getCell(6).getCellStyle());
                    row.getCell(7).setCellStyle(sheet.getRow(70).getCell(7).getCellStyle());
                    row.getCell(1).setCellValue(ix);
                }
                // Only the first four fields of each ap2 record are used: accno, the name, then
                // the numbers from result columns 65 and 63.
                row.getCell(2).setCellValue(sb[0]);
                row.getCell(3).setCellValue(sb[1]);
                // A negative value goes as text into the left cell of its pair; any other value
                // gets a plus sign in the right cell. For example, -3 fills cell 4 with "-3", and
                // 0 fills cell 5 with "+0". Both values must parse as integers.
                if (new Integer(sb[2]) < 0) {
                    row.getCell(4).setCellValue(sb[2]);
                } else {
                    row.getCell(5).setCellValue("+" + sb[2]);
                }
                if (new Integer(sb[3]) < 0) {
                    row.getCell(6).setCellValue(sb[3]);
                } else {
                    row.getCell(7).setCellValue("+" + sb[3]);
                }
            }
            // The output is written only after every sheet has been filled, so an IOException
            // earlier leaves RptFile unwritten and errcode at "x".
            fileOut = new FileOutputStream(RptFile);
            wb.write(fileOut);
            if (fileOut != null) {
                fileOut.close();
            }
            if (fileIn != null) {
                fileIn.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(S3genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
            errcode = "x";
        }
    }

    /**
     * Requests a cell by sheet, row and column number from hcpReadExcel.jsp on port 8080 of the
     * dbURL host, with trc set to 1. Each semicolon in the returned text becomes a newline, and
     * the result is also kept in rc.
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
        rc = hU.go(URL, nvps).replaceAll(";", "\n");
        return rc;
    }

    /**
     * Sends the file, sheet, key column, key value and return row to the same page with trc set to
     * 2. Semicolons in the reply become newlines, and the text is kept in rc and returned for the
     * cells updateExcel fills.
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
        rc = hU.go(URL, nvps).replaceAll(";", "\n");
        return rc;
    }
}
