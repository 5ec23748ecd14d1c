/*
 * Turns the group CSV exports into a filled copy of an .xls report template. go points the shared
 * path fields at each export set in turn and calls a parser. The parser adds to counters, account
 * lists and row buffers held in fields. updateExcel then reads those fields to fill the sheets at
 * indexes 1, 2, 3 and 5 of the template and writes the result to the report path. A four-part
 * group key, built from share comparisons, selects texts fetched over HTTP from a workbook on the
 * dbURL host. Parsing must finish before updateExcel runs, and failures to open an input or to
 * read or write the workbook set errcode to "x".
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

/**
 * Builds a group report workbook from the CSV exports under user.dir/WKA and a template workbook.
 * Counters and text lists live in fields, so the parse steps and updateExcel share state through
 * this instance.
 */
public class S6genGrpt_T {

    /**
     * wb, sheet, row and cell are the cursor that updateExcel moves as it writes; they hold only
     * the last workbook, sheet, row and cell touched.
     */
    private HSSFWorkbook   wb;
    private HSSFSheet      sheet ;
    private HSSFRow        row ;
    private HSSFCell       cell ;
    /**
     * go sets sumFile, rstFile and nrtFile before each parse call, and both parsers read them from
     * here, so all three must be assigned before either parser runs. line is the reader cursor
     * that every read loop shares.
     */
    private String         line,errcode,sumFile,rstFile,nrtFile,RptFile,es,ts,tcd,fn_kdb,dbURL;
    private String         rc,grpid,accno,accname;
    private String         A11no,A11date,A11time,A11code,A11name;
    private String         F03no,F03date,F03time,F03p1,F03p2,F03care,F03show,F03light;
    private String         F04no,F04date,F04time,F04id,F04care,F04show,F04light;
    private String         A06no,A06date,A06time,AY,AM,PA,RD,CC,EL,FM,PS,RDQ,Rcode,lang,logic,extensity,intpr,ntrinsp,kines,intros,musicrhy;
    private String         AFno,AFdate,AFtime,AFtype,a1_c,a2_c,a3_c,a4_c,a5_c,a1_s,a2_s,a3_s,a4_s,a5_s,Map_c;
    private String         sumid,sum_bdate,sum_edate,tsb;
    private String         RDQ1 = "",RDQ2 = "",RDQ3 = "",tc_sc;
    /**
     * Totals summed over every data row of each summary file read, so with both TC and SC exports
     * the two summaries add up here. sum_total later divides the typed-row count.
     */
    private Integer        sum_total = 0,sum_A11 = 0,sum_F03 = 0,sum_F04 = 0,sum_A06 = 0,sum_AF = 0,sum_A12 = 0,sum_D01 = 0;
    private String         nrtid,nrt_accno,nrt_A11,nrt_F03,nrt_F04,nrt_A06,nrt_AF,nrt_A12,nrt_D01;
    /**
     * r is the line counter each read loop resets to 0 before use; k is the type index of the
     * current result row.
     */
    private Integer        k,r,cnt,ay,am,a_ym;
    private Integer        EQ_P = 0,EQ_M = 0;
    private Float          rdq;
    private String[]       ac1 = {"","ENTJ","ENFJ","ESFJ","ESTJ","ENTP","ENFP","ESFP","ESTP","INTP","INFP","ISFP","ISTP","INTJ","INFJ","ISFJ","ISTJ"};
    /**
     * Split buffer reused by every parse loop and by the sheet 5 loop. Each split replaces the
     * whole array, so its 500 initial slots are never read.
     */
    private String[]       sb = new String[500];
    /**
     * Per-type text lists indexed by the type index k from result column 71. Slots start as null,
     * so the first append leaves a leading "null" that updateExcel strips with replaceFirst.
     */
    private String[]       isb = new String[500];
    private String[]       tdb = new String[500];
    private String[]      ap1 = new String[500];
    /**
     * Buffer of typed result rows, filled from index 1 and read back by updateExcel for sheet 5.
     */
    private String[]      ap2 = new String[500];
    /**
     * ib[0] counts every typed result row, including those with k = 0; ib[1] to ib[16] count rows
     * per type index. go treats ib[0] == 0 as no data.
     */
    private Integer[]      ib  = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * The same 16 counts, reordered to match the column order of sheet 2 rows 44 and 45. For
     * example nb[1] holds ib[4] and nb[8] holds ib[5]; slots stay 0 for types with no rows.
     */
    private Integer[]      nb  = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Counts from result column 14 (color) and column 12 (B codes). go zeroes them at the start of
     * each call.
     */
    private Integer        bR,bRY,bY,bYG,b1,b2,b4,b9,bok,bnt;
    /**
     * Counts of not-tested rows with a non-zero flag in columns 4 to 7; one row can add to several
     * of them.
     */
    private Integer        a6nt = 0,afnt = 0,a12nt = 0,d01nt = 0;
    /**
     * Counts from result column 21 (color), column 23 (which splits red and red_yellow) and column
     * 19 (A codes).
     */
    private Integer        aR1,aR2,aRY1,aRY2,aY,aYG,a1,a2,a3,a7,aok,ant,aRm,aRYm;
    /**
     * Tab-separated account lists that grow alongside the matching b and a counters.
     */
    private String         sbR = "",sbRY = "",sbY = "",sbYG = "",sb1 = "",sb2 = "",sb4 = "",sb9 = "",sbn = "";
    private String         sa6n = "",safn = "",sa12n = "",sd01n = "";
    private String         saR1 = "",saR2 = "",saRY1 = "",saRY2 = "",saY = "",saYG = "",sa1 = "",sa2 = "",sa3 = "",sa7 = "",san = "";

    /**
     * Reads the TC, SC and TA export sets in that order, fills the template named by ss, writes it
     * to fn and then deletes each set read. Returns a completion or failure message naming fn.
     */
    public String go(String fn,String uid,String ss){
        // errcode stays "n" while every step succeeds. The parsers and updateExcel set it to "x"
        // when a file cannot be opened or the workbook cannot be read or written.
        errcode = "n";
        List<File> read = new ArrayList<File>();
        grpid   = uid;
        sumid   = uid;
        nrtid   = uid;
        RptFile = fn;
        // Each export set is three files under user.dir/WKA with a shared suffix. The paths go
        // into fields because the parsers take no arguments and read them from there.
        rstFile = System.getProperty("user.dir")+"/WKA/RESULT_TC.CSV";
        sumFile = System.getProperty("user.dir")+"/WKA/SUMMARY_TC.CSV";
        nrtFile = System.getProperty("user.dir")+"/WKA/NRTLST_TC.CSV";
        r = 0;
        // Only these b and a counters are zeroed here. ib, nb, the sum totals and the text lists
        // keep what earlier parses added, so every parse run in this call adds to them.
        bnt = bok = b9 = b4 = b2 = b1 = bYG = bY = bRY = bR = 0;
        ant = aok = a7 = a3 = a2 = a1 = aYG = aY = aRY2 = aRY1 = aR2 = aR1 = 0;
        // The database host name is used only as the host of the knowledge-base lookup address.
        DBUtil  DU = new DBUtil();
        dbURL = DU.getDBURL();
        File rst = new File(rstFile);
        // tc_sc and fn_kdb are set only in the TC and SC branches, and updateExcel reads both. At
        // least one of RESULT_TC or RESULT_SC must give typed rows for a report.
        if(rst.exists()){
             // tc_sc decides in updateExcel which wording of the group type phrases is used.
             tc_sc  = "TC";
             this.getCSVinfo();
             File    sum = new File(sumFile);
             File    nrt = new File(nrtFile);
             // Deleting the inputs once the report is written means a later call does not count the
             // same export twice, while a failed call can be repeated.
             read.add(rst);
             read.add(sum);
             read.add(nrt);             
             // fn_kdb names the knowledge-base workbook that updateExcel passes to getExcelByKey.
             fn_kdb  = "grcskb_tc";
        }
        // When both TC and SC exports exist, the SC parse adds to the counts already taken from
        // TC, and tc_sc and fn_kdb end up set for SC.
        rstFile = System.getProperty("user.dir")+"/WKA/RESULT_SC.CSV";
        sumFile = System.getProperty("user.dir")+"/WKA/SUMMARY_SC.CSV";
        nrtFile = System.getProperty("user.dir")+"/WKA/NRTLST_SC.CSV";
        rst = new File(rstFile);
        if(rst.exists()){
             tc_sc  = "SC";
             this.getCSVinfo();        
             File    sum = new File(sumFile);
             File    nrt = new File(nrtFile);
             read.add(rst);
             read.add(sum);
             read.add(nrt);             
             fn_kdb  = "grcskb_sc";
        }
        rstFile = System.getProperty("user.dir")+"/WKA/RESULT_TA.CSV";
        sumFile = System.getProperty("user.dir")+"/WKA/SUMMARY_TA.CSV";
        nrtFile = System.getProperty("user.dir")+"/WKA/NRTLST_TA.CSV";
        rst = new File(rstFile);
        // The TA set only stores its first data row in tcd and adds nothing to the counters.
        if(rst.exists()){
             this.getCSVinfo_T();        
             File    sum = new File(sumFile);
             File    nrt = new File(nrtFile);
             read.add(rst);
             read.add(sum);
             read.add(nrt);             
        }
        // This runs even when no export file was found. In that case the sheets are filled from
        // whatever the counters already hold.
        // The shares are taken of the typed rows (ib[0]), which only TC or SC data gives; without
        // any there is nothing to report, and the inputs stay.
        if(errcode.equals("n") && ib[0] == 0) return "無資料傳回 ! ";
        // updateExcel is skipped once any parser has set errcode.
        if(errcode.equals("n")) this.updateExcel(ss);
        if(!errcode.equals("n")) return "報告 : "+RptFile+" 產生失敗 !";
        // Only files from sets whose result file existed are listed. A set that reaches this point
        // opened all three of its files, so each listed file exists.
        for(File f : read) f.delete();
        return "報告 : "+RptFile+" 產生完成 !";
   }

    /**
     * Opens the summary, not-tested and result files of the current set but reads only the result
     * file, keeping its second line, the first after the header, in tcd. tcd stays empty when the
     * file has fewer than two lines. If any of the three files cannot be opened, errcode is set to
     * "x"; a read error is only logged.
     */
    public void getCSVinfo_T(){
        try{
            BufferedReader sumRDR = null,rstRDR = null,nrtRDR = null;
            try{
                    sumRDR = new BufferedReader(new FileReader(sumFile));
                    rstRDR = new BufferedReader(new FileReader(rstFile));
                    nrtRDR = new BufferedReader(new FileReader(nrtFile));       
            }catch(FileNotFoundException ex){
                    Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null,ex);
                    errcode = "x";
                    return;
            }
            line = null;
            r = 0;
            tcd = "";
            while((line=rstRDR.readLine())!=null){
                // r == 1 alone decides this test, so exactly the line after the header is kept.
                if(r>0&&r==1){
                        tcd = line;
                }    
                r++;
            };    
            sumRDR.close();
            rstRDR.close();
            nrtRDR.close();            
        }catch(IOException ex){
            Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null,ex);
        }
        
    }    
    
    public void getCSVinfo(){
        // Reads the summary, not-tested list and result CSVs and tallies the counts per category
        try {
            BufferedReader sumRDR = null,rstRDR = null,nrtRDR = null;
            try{
                    sumRDR = new BufferedReader(new FileReader(sumFile));
                    rstRDR = new BufferedReader(new FileReader(rstFile));
                    nrtRDR = new BufferedReader(new FileReader(nrtFile));
            }catch(FileNotFoundException ex){
                    Logger.getLogger(S6genGrpt_T.class.getName()).log(Level.SEVERE, null,ex);
                    errcode = "x";
                    return;
            }
            line = null;
            r = 0;
            try{
                while((line=sumRDR.readLine())!=null){
                    if(r>0){
                      sb = null;
                      sb = line.split(",");
                      // Columns 2 to 9 must be integers, and a summary row with fewer than ten
                      // fields throws ArrayIndexOutOfBoundsException.
                      sum_total = sum_total+(new Integer(sb[2]));
                      sum_A11   = sum_A11+(new Integer(sb[3]));
                      sum_F03   = sum_F03+(new Integer(sb[4]));
                      sum_F04    = sum_F04+(new Integer(sb[5]));
                      sum_A06    = sum_A06+(new Integer(sb[6]));
                      sum_AF    = sum_AF+(new Integer(sb[7]));
                      sum_A12   = sum_A12+(new Integer(sb[8]));
                      sum_D01   = sum_D01+(new Integer(sb[9]));
                    }
                    r++;
                }
            }catch(IOException ex){
                  Logger.getLogger(S6genGrpt_T.class.getName()).log(Level.SEVERE, null,ex);
            }
            line = null;
            r = 0;
            try{
                while((line=nrtRDR.readLine())!=null){
                    if(r>0){
                      sb = null;
                      sb = line.split(",");    
                      nrt_accno = sb[0].trim();                    
                      nrt_A11   = sb[1];
                      nrt_F03   = sb[2];
                      nrt_F04    = sb[3];
                      nrt_A06    = sb[4];
                      nrt_AF    = sb[5];
                      nrt_A12   = sb[6];
                      nrt_D01   = sb[7];
                      // Rows whose column 1 starts with Report are skipped. In every other row,
                      // each flag column from 2 to 7 that is not exactly "0" counts the account
                      // once in that column's counter and list, so a flag of "00" or " 0" still
                      // counts.
                      if(!(nrt_A11.startsWith("Report"))){
                            if(!(nrt_F03.equals("0"))){
                                    bnt++;
                                    sbn = sbn+nrt_accno+" \t";
                            }
                            if(!(nrt_F04.equals("0"))){
                                    ant++;
                                    san = san+nrt_accno+" \t";
                            }
                            if(!(nrt_A06.equals("0"))){
                                    a6nt++;
                                    sa6n = sa6n+nrt_accno+" \t";
                            }
                            if(!(nrt_AF.equals("0"))){
                                    afnt++;
                                    safn = safn+nrt_accno+" \t";
                            }
                            if(!(nrt_A12.equals("0"))){
                                    a12nt++;
                                    sa12n = sa12n+nrt_accno+" \t";
                            }
                            if(!(nrt_D01.equals("0"))){
                                    d01nt++;
                                    sd01n = sd01n+nrt_accno+" \t";
                            }                            
                      }
                    }
                    r++;
                }
            }catch(IOException ex){
                  Logger.getLogger(S6genGrpt_T.class.getName()).log(Level.SEVERE, null,ex);
            }
            line = null;
            r = 0;
            // This pass has no inner try, so a read error here goes straight to the outer handler,
            // which logs it without setting errcode.
            while((line=rstRDR.readLine())!=null){
                if(r>0){
                  sb = null;
                  sb = line.split(",");
                  // Columns 12 and 14 exist only when the split gave at least 15 fields. The color
                  // in column 14 must match exactly, so at most one of the five colors counts per
                  // row; green is counted but not listed.
                  if(sb.length>14){
                          if(sb[14].equals("red")){
                                  bR++;
                                  sbR = sbR+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";
                          }
                          if(sb[14].equals("red_yellow")){
                                  bRY++;
                                  sbRY = sbRY+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";
                          }
                          if(sb[14].equals("yellow")){
                                  bY++;
                                  sbY = sbY+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";
                          }
                          if(sb[14].equals("yellow_green")){
                                  bYG++;
                                  sbYG = sbYG+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";
                          }
                          if(sb[14].equals("green")){
                                  bok++;
                          }
                          // The B code tests are substring matches and do not depend on the color.
                          // A row whose column 12 holds B1;B4; adds to both b1 and b4 and appends
                          // "12-K[B1;B4;]" style entries to sb1 and sb4, using columns 0 and 1.
                          if(sb[12].indexOf("B1;")>-1){
                                  b1++;
                                  sb1 = sb1+sb[0]+"-["+sb[1].trim()+"]\t";
                          }
                          if(sb[12].indexOf("B2;")>-1){
                                  b2++;
                                  sb2 = sb2+sb[0]+"-["+sb[1].trim()+"]\t";
                          }
                          if(sb[12].indexOf("B4;")>-1){
                                  b4++;
                                  sb4 = sb4+sb[0]+"-["+sb[1].trim()+"]\t";
                          }
                          if(sb[12].indexOf("B9;")>-1){
                                  b9++;
                                  sb9 = sb9+sb[0]+"-["+sb[1].trim()+"]\t";
                          }                        
                  }
                  // Columns 19, 21 and 23 exist only when the split gave at least 24 fields. Red
                  // and red_yellow rows are split by column 23: exactly "0" goes to the first
                  // counter and list, anything else goes to the second.
                  if(sb.length>23){

                          if(sb[21].equals("red")){
                                  if(sb[23].equals("0")){
                                     aR1++;
                                     saR1 = saR1+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
                                  }else{
                                     aR2++;
                                     saR2 = saR2+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
                                  }
                          }
                          if(sb[21].equals("red_yellow")){
                                  if(sb[23].equals("0")){
                                   aRY1++;
                                   saRY1 = saRY1+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";   
                                  }else{
                                   aRY2++;
                                   saRY2 = saRY2+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";                                      
                                  }
                          }
                          if(sb[21].equals("yellow")){
                                  aY++;
                                  saY = saY+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
                          }
                          if(sb[21].equals("yellow_green")){
                                  aYG++;
                                  saYG = saYG+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
                          }
                          if(sb[21].equals("green")){
                                  aok++;
                          }
                          // As with the B codes, A1;, A2;, A3; and A7; are substring tests, so one
                          // row may add to several counters.
                          if(sb[19].indexOf("A1;")>-1){
                                  a1++;
                                  sa1 = sa1+sb[0]+"-[" +sb[1].trim()+"]\t";
                          }
                          if(sb[19].indexOf("A2;")>-1){
                                  a2++;
                                  sa2 = sa2+sb[0]+"-[" +sb[1].trim()+"]\t";
                          }
                          if(sb[19].indexOf("A3;")>-1){
                                  a3++;
                                  sa3 = sa3+sb[0]+"-[" +sb[1].trim()+"]\t";
                          }
                          if(sb[19].indexOf("A7;")>-1){
                                  a7++;
                                  sa7 = sa7+sb[0]+"-[" +sb[1].trim()+"]\t";
                          }
                  }
                  // Column 71 holds a type index k. It must be an integer from 0 to 16, because ib
                  // has 17 slots; slot 0 is the overall total, so a 0 adds only to that. An empty column 71 leaves the
                  // row out of the type counts.
                  if(sb.length>71){
                          if(!(sb[71]).equals("")){
                                  // A non-integer throws NumberFormatException out of go. A k
                                  // above 16 or below 0 throws ArrayIndexOutOfBoundsException at
                                  // isb[k] or ib[k].
                                  k = new Integer(sb[71]);
                                  tsb = "";
                                  tsb = sb[0]+"[" +sb[1].trim()+"]";
                                  // Inside the sb.length > 71 branch both length tests hold, so
                                  // the untrimmed codes from columns 12 and 19 are always
                                  // appended. This gives entries like 12[K]B1;A2;.
                                  if(sb.length>11)
                                         tsb = tsb+sb[12];
                                  if(sb.length>18)
                                  tsb = tsb+sb[19];
                                  isb[k] = isb[k]+tsb+"\t";
                                  if(k > 0) ib[k]++;
                                  ib[0]++;
                                  // Worked case: with the initial 500 slots, the 500th typed row
                                  // makes ib[0] equal to 500, the array grows to 1000, and the row
                                  // is stored in ap2[500].
                                  if(ib[0] == ap2.length) ap2 = Arrays.copyOf(ap2, 2*ap2.length);
                                  // ap2 is filled from index 1 using the new ib[0], so
                                  // ap2[1..ib[0]] are valid. The field order here (0, 1, 65, 63,
                                  // 66, 64, ...) is what the sheet 5 loop reads back as sb[0..3].
                                  // It doubles when full.
                                  ap2[ib[0]] = sb[0]+","+sb[1].trim()+","+sb[65]+","+sb[63]+","+sb[66]+","+sb[64]+","+sb[69]+","+sb[67]+","+sb[70]+","+sb[68]+", ";
                          }
                  } 
                
                }
                r++;
            };      
            sumRDR.close();
            rstRDR.close();
            nrtRDR.close();            
        } catch (IOException ex) {
            Logger.getLogger(S6genGrpt_T.class.getName()).log(Level.SEVERE, null,ex);
        }

    }
    
    /**
     * Opens the template at inf as an HSSF (.xls) workbook, fills it from the counters the parsers
     * left in fields, and writes it to RptFile. Every row and cell addressed must exist in the
     * template, except the sheet 5 rows past the 70th entry, which are created here. A missing row
     * or cell returns null, and the resulting NullPointerException is not caught. An IOException
     * while reading or writing sets errcode to "x".
     */
    public void updateExcel(String inf) {
        FileInputStream fileIn  = null;
        FileOutputStream fileOut = null;
        String  s_type = "";                                            // 顯示使用之隱變項名稱
        Integer ti,imax = 0,icnt = 0,tidx = 0,fmax = 0;
        Float   fE,fI,fN,fS,fF,fT,fJ,fP;                
        Integer E,I,N,S,F,T,J,P;     
        String  Es,Is,Fs,KV,gtype = "";
        Integer sc = 0;
        Double  td;
        String[] sd = {"","","","","","","",""};  
        try {
            fileIn = new FileInputStream(inf);
            POIFSFileSystem fs = new POIFSFileSystem(fileIn);       // 取得Excel工作簿
            wb = new HSSFWorkbook(fs);
            sheet = wb.getSheetAt(1);
            
            // Sheet 1 gets one cell per type with its count and name list, in four rows of four.
            // Cells 3 down to 0 take ascending type indexes, so ib[1] goes to row 8 cell 3 and
            // ib[4] to row 8 cell 0. Each branch also copies the count into nb in column order. A
            // type with no rows leaves its cell and nb slot untouched.
            if(ib[1]>0){
               row = sheet.getRow(8);
               nb[4] = ib[1];
               row.getCell(3).setCellValue("共計"+ib[1]+"人\n"+isb[1].replaceFirst("null", ""));
            }
            if(ib[2]>0){
               row = sheet.getRow(8);   
               nb[3] = ib[2];
               row.getCell(2).setCellValue("共計"+ib[2]+"人\n"+isb[2].replaceFirst("null", ""));
            }            
            if(ib[3]>0){
               row = sheet.getRow(8);                  
               nb[2] =ib[3];
               row.getCell(1).setCellValue("共計"+ib[3]+"人\n"+isb[3].replaceFirst("null", ""));
            }            
            if(ib[4]>0){   
               row = sheet.getRow(8);                  
               nb[1] = ib[4];
               row.getCell(0).setCellValue("共計"+ib[4]+"人\n"+isb[4].replaceFirst("null", ""));
            }
            if(ib[5]>0){   
               row = sheet.getRow(10);                  
               nb[8] = ib[5];
               row.getCell(3).setCellValue("共計"+ib[5]+"人\n"+isb[5].replaceFirst("null", ""));
            }                        
            if(ib[6]>0){   
               row = sheet.getRow(10);                
               nb[7] = ib[6];
               row.getCell(2).setCellValue("共計"+ib[6]+"人\n"+isb[6].replaceFirst("null", ""));
            }            
            if(ib[7]>0){   
               row = sheet.getRow(10);                                 
               nb[6] = ib[7];
               row.getCell(1).setCellValue("共計"+ib[7]+"人\n"+isb[7].replaceFirst("null", ""));
            }            
            if(ib[8]>0){      
               row = sheet.getRow(10);                                 
               nb[5] =  ib[8];
               row.getCell(0).setCellValue("共計"+ib[8]+"人\n"+isb[8].replaceFirst("null", ""));
            }            
            if(ib[9]>0){
               row = sheet.getRow(12);                      
               nb[12] =  ib[9];
               row.getCell(3).setCellValue("共計"+ib[9]+"人\n"+isb[9].replaceFirst("null", ""));
            }            
            if(ib[10]>0){   
               row = sheet.getRow(12);                                  
               nb[11] =  ib[10];
               row.getCell(2).setCellValue("共計"+ib[10]+"人\n"+isb[10].replaceFirst("null", ""));
            }            
            if(ib[11]>0){      
               row = sheet.getRow(12);                                
               nb[10] =  ib[11];
               row.getCell(1).setCellValue("共計"+ib[11]+"人\n"+isb[11].replaceFirst("null", ""));
            }            
            if(ib[12]>0){  
               row = sheet.getRow(12);    
               nb[9] =  ib[12];
               row.getCell(0).setCellValue("共計"+ib[12]+"人\n"+isb[12].replaceFirst("null", ""));
            }
            if(ib[13]>0){                        
               row = sheet.getRow(14);                         
               nb[16] =  ib[13];
               row.getCell(3).setCellValue("共計"+ib[13]+"人\n"+isb[13].replaceFirst("null", ""));
            }            
            if(ib[14]>0){                           
               row = sheet.getRow(14);                             
               nb[15] =  ib[14];
               row.getCell(2).setCellValue("共計"+ib[14]+"人\n"+isb[14].replaceFirst("null", ""));
            }            
            if(ib[15]>0){                             
               row = sheet.getRow(14);                               
               nb[14] =  ib[15];
               row.getCell(1).setCellValue("共計"+ib[15]+"人\n"+isb[15].replaceFirst("null", ""));
            }            
            if(ib[16]>0){                                
               row = sheet.getRow(14);                                 
               nb[13] =  ib[16];
               row.getCell(0).setCellValue("共計"+ib[16]+"人\n"+isb[16].replaceFirst("null", ""));
            }   

            sheet = wb.getSheetAt(2);
            imax = 0;
            icnt = 0;
            tidx = 0;
            fmax = 0;
            // imax is the largest count in nb, and icnt counts the types with at least one row.
            for(int ix=1;ix<17;ix++){
                  if(nb[ix]>imax){
                     imax = nb[ix];
                  }
                  if(nb[ix]>0){
                     icnt++;
                  }
            } 
            s_type = "";            
            row = sheet.getRow(44);
            // Every column tied at imax adds its header from row 44 to s_type, joined by " / ",
            // and adds its count to fmax. For example, if nb[2] = nb[7] = 5 is the maximum, s_type
            // joins those two headers and fmax is 10. If every count is 0, all 16 headers are
            // joined.
            for(int ix=1;ix<17;ix++){
                  if(nb[ix]==imax){
                     fmax+=nb[ix];
                     tidx++;
                     if(tidx>1){
                             s_type += (" / "+row.getCell(ix).getStringCellValue().trim());
                     }else{
                             s_type = row.getCell(ix).getStringCellValue().trim();
                     }                     
                  } 
            }
            
        // Sheet 2 row 5 cell 6 shows the summary total; row 7 lists the counts of types 4 down to
        // 1 and the typed total in cell 6.
        row = sheet.getRow(5);
        cell = row.getCell(6);
        cell.setCellValue(sum_total);       
            
        row = sheet.getRow(7);    

            
        row.getCell(1).setCellValue(ib[4]);
        row.getCell(2).setCellValue(ib[3]);
        row.getCell(3).setCellValue(ib[2]);
        row.getCell(4).setCellValue(ib[1]);
        row.getCell(6).setCellValue(ib[0]);     
        // The shares divide by ib[0], which go keeps above 0. Cell 6 divides by sum_total in float
        // arithmetic, so a zero summary total gives Infinity rather than an exception.
        row = sheet.getRow(8);   
                row.getCell(1).setCellValue(new Float(ib[4]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(2).setCellValue(new Float(ib[3]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(3).setCellValue(new Float(ib[2]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(4).setCellValue(new Float(ib[1]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(6).setCellValue(new Float(ib[0]).floatValue()/new Float(sum_total).floatValue());
            
            //按照性格特質在分析每一類型的占比
            E = ib[1]+ib[2]+ib[3]+ib[4]+ib[5]+ib[6]+ib[7]+ib[8];
            I = ib[9]+ib[10]+ib[11]+ib[12]+ib[13]+ib[14]+ib[15]+ib[16];
            N = ib[3]+ib[4]+ib[7]+ib[8]+ib[11]+ib[12]+ib[15]+ib[16];
            S = ib[1]+ib[2]+ib[5]+ib[6]+ib[9]+ib[10]+ib[13]+ib[14];
            F = ib[1]+ib[2]+ib[3]+ib[4]+ib[9]+ib[10]+ib[11]+ib[12];
            T = ib[5]+ib[6]+ib[7]+ib[8]+ib[13]+ib[14]+ib[15]+ib[16];
            J = ib[2]+ib[4]+ib[6]+ib[8]+ib[10]+ib[12]+ib[14]+ib[16];
            P = ib[1]+ib[3]+ib[5]+ib[7]+ib[9]+ib[11]+ib[13]+ib[15];
            
            fE = new Float(E)/new Float(ib[0]);
            fI = new Float(I)/new Float(ib[0]);
            fS = new Float(S)/new Float(ib[0]);
            fN = new Float(N)/new Float(ib[0]);
            fF = new Float(F)/new Float(ib[0]);
            fT = new Float(T)/new Float(ib[0]);
            fP = new Float(P)/new Float(ib[0]);
            fJ = new Float(J)/new Float(ib[0]);
            
            // Rows 11, 15 and 19 carry the counts of types 8-5, 12-9 and 16-13 in cells 1 to 4,
            // and the row after each holds their shares. Cell 6 of rows 11 to 20 holds the pair
            // totals in the order E, I, S, N, F, T, P, J.
            row = sheet.getRow(11);
            row.getCell(1).setCellValue(ib[8]);
            row.getCell(2).setCellValue(ib[7]);
            row.getCell(3).setCellValue(ib[6]);
            row.getCell(4).setCellValue(ib[5]);               
            row.getCell(6).setCellValue(E);      
        row = sheet.getRow(12);   
                row.getCell(1).setCellValue(new Float(ib[8]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(2).setCellValue(new Float(ib[7]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(3).setCellValue(new Float(ib[6]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(4).setCellValue(new Float(ib[5]).floatValue()/new Float(ib[0]).floatValue());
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
                row.getCell(1).setCellValue(new Float(ib[12]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(2).setCellValue(new Float(ib[11]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(3).setCellValue(new Float(ib[10]).floatValue()/new Float(ib[0]).floatValue());
                row.getCell(4).setCellValue(new Float(ib[9]).floatValue()/new Float(ib[0]).floatValue());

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
            row.getCell(1).setCellValue(new Float(ib[16]).floatValue()/new Float(ib[0]).floatValue());
            row.getCell(2).setCellValue(new Float(ib[15]).floatValue()/new Float(ib[0]).floatValue());
            row.getCell(3).setCellValue(new Float(ib[14]).floatValue()/new Float(ib[0]).floatValue());
            row.getCell(4).setCellValue(new Float(ib[13]).floatValue()/new Float(ib[0]).floatValue());

            row.getCell(6).setCellValue(J);   
            
            
            // Row 45 repeats all 16 counts in nb column order, under the headers that were read
            // from row 44.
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
            
            sheet = wb.getSheetAt(3);            
            
        // Each of the four comparisons adds one code to sd and one phrase to gtype, and a tie goes
        // to the first option. sc starts at 0 and is pre-incremented, so the codes land in sd[0]
        // to sd[3]. As an example, fE 0.6, fI 0.4, fS 0.3, fN 0.7, fF equal to fT and fP below fJ
        // give Ap1, Th2, Ad1, Ab2.
        if(fE-fI>=0f){ sd[sc]="Ap1";
                          if(this.tc_sc.equals("TC")){
                             gtype = "趨近 ";
                          }else{ 
                             gtype = "趋近 ";
                          }
        }else{
                  sd[sc]="Ap2";
                          if(this.tc_sc.equals("TC")){ 
                             gtype = "趨避 ";
                          }else{
                             gtype = "趋避 ";
                          }
        }

                 if(fS-fN>=0f){
                      sd[++sc]="Th1";
                          if(this.tc_sc.equals("TC")){ 
                             gtype += "敏感度高 ";
                          }else{
                             gtype += "敏感度高 ";
                          }
                 }else{
                   sd[++sc]="Th2";
                          if(this.tc_sc.equals("TC")){
                             gtype += "敏感度低 ";
                          }else{
                             gtype += "敏感度低 ";
                          }
                 }
                 if(fF-fT>=0f){
                    sd[++sc]="Ad1";
                          if(this.tc_sc.equals("TC")){ 
                             gtype += "適應度高 ";
                          }else{
                             gtype += "适应度高 ";
                          }
                 }else{
                    sd[++sc]="Ad2";  
                          if(this.tc_sc.equals("TC")){ 
                             gtype += "適應度低 ";
                          }else{
                             gtype += "适应度低 ";
                          }                             
                 }
                 if(fP-fJ>=0f){
                    sd[++sc]="Ab1";
                          if(this.tc_sc.equals("TC")){ 
                             gtype += "學習基本準備度高 ";
                          }else{
                             gtype += "学习基本准备度高 ";
                          }                             
                 }else{
                    sd[++sc]="Ab2";              
                          if(this.tc_sc.equals("TC")){ 
                             gtype += "學習基本準備度低 ";
                          }else{
                             gtype += "学习基本准备度低 ";
                          }                             
                 }
            // Sheet 3 rows 7 to 11 each pair a left count and share in cells 1 and 2 with a right
            // count and share in cells 4 and 5.
            row = sheet.getRow(7);
            row.getCell(1).setCellValue(E);
            row.getCell(2).setCellValue(new Float(E).floatValue()/new Float(ib[0]).floatValue());

            // The percent text reads back the share just written and rounds half up. For 5 of 8
            // the share is 0.625; 62.5 + 0.5 = 63.0, and intValue gives "63%".
            td   = row.getCell(2).getNumericCellValue()*100+0.5;
            ti = td.intValue();
            Es = ti.toString()+"%";
            row.getCell(4).setCellValue(I);
            row.getCell(5).setCellValue(new Float(I).floatValue()/new Float(ib[0]).floatValue());
            td   = row.getCell(5).getNumericCellValue()*100+0.5;
            ti = td.intValue();
            Is = ti.toString()+"%";                          
            
            //Create Style ...開始 
            cell  = row.getCell(0);
            // One style object is created per call and set on every highlighted cell.
            HSSFCellStyle    my_style = wb.createCellStyle();
            Font             font = wb.createFont();
            font.setColor(HSSFColor.ORANGE.index);
            font.setBoldweight(Font.BOLDWEIGHT_BOLD);
            font.setFontHeightInPoints((short)14);
            my_style.setFont(font);
            my_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            my_style.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
            my_style.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
            my_style.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
            my_style.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
            my_style.setFillBackgroundColor(HSSFColor.YELLOW.index);
            my_style.setFillPattern(HSSFCellStyle.NO_FILL);
            // The larger side of each pair gets the style, on cell 0 for the left side or cell 3
            // for the right. On a tie neither cell changes.
            if(E<I){
               cell = row.getCell(3);
               cell.setCellStyle(my_style);
            }
            if(E>I){
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }
            row = sheet.getRow(8);
            row.getCell(1).setCellValue(S);
            row.getCell(2).setCellValue(new Float(S).floatValue()/new Float(ib[0]).floatValue());
            row.getCell(4).setCellValue(N);
            row.getCell(5).setCellValue(new Float(N).floatValue()/new Float(ib[0]).floatValue());
                        
            if(S<N){
               cell = row.getCell(3);
               cell.setCellStyle(my_style);
            }
            if(S>N){
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }                       
            row = sheet.getRow(9);
            row.getCell(1).setCellValue(F);
            row.getCell(2).setCellValue(new Float(F).floatValue()/new Float(ib[0]).floatValue());
            td   = row.getCell(2).getNumericCellValue()*100+0.5;
            ti = td.intValue();
            Fs = ti.toString()+"%";
            row.getCell(4).setCellValue(T);
            row.getCell(5).setCellValue(new Float(T).floatValue()/new Float(ib[0]).floatValue());
            if(F<T){
               cell = row.getCell(3);
               cell.setCellStyle(my_style);
            }
            if(F>T){
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }     
            row = sheet.getRow(10);
            row.getCell(1).setCellValue(P);
            row.getCell(2).setCellValue(new Float(P).floatValue()/new Float(ib[0]).floatValue());
            row.getCell(4).setCellValue(J);
            row.getCell(5).setCellValue(new Float(J).floatValue()/new Float(ib[0]).floatValue());
            if(P<J){
               cell = row.getCell(3);
               cell.setCellStyle(my_style);
            }
            if(P>J){
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }         
            row = sheet.getRow(11);
            row.getCell(1).setCellValue(EQ_P);
            row.getCell(2).setCellValue(new Float(EQ_P).floatValue()/new Float(ib[0]).floatValue());
            row.getCell(4).setCellValue(EQ_M);
            row.getCell(5).setCellValue(new Float(EQ_M).floatValue()/new Float(ib[0]).floatValue());
            // When EQ_P equals EQ_M, as with both at their initial 0, no cell in this row is
            // styled.
            if(EQ_P<EQ_M){
               cell = row.getCell(3);
               cell.setCellStyle(my_style);
            }
            if(EQ_P>EQ_M){
                cell = row.getCell(0);
                cell.setCellStyle(my_style);
            }      
            row = sheet.getRow(24);
            cell = row.getCell(0);
            // KV joins the four codes, for example Ap1Th2Ad1Ab2, and is sent as keyValue with
            // sheet 2 and column 1. rowNoRt is 2 for the first fetched text and 3 for the second.
            KV = sd[0]+sd[1]+sd[2]+sd[3];
            
            // Fetch the knowledge-base texts for the group type key
            es = getExcelByKey(fn_kdb,"2","1",KV,"2");   

            // replaceAll reads es as a regex replacement, so a $ or backslash in the fetched text
            // counts as a group reference or escape and can throw IllegalArgumentException.
            ts = cell.getStringCellValue().replaceAll("%d",es);
            cell.setCellValue(ts);
            row = sheet.getRow(27);                 
            cell = row.getCell(1);
            cell.setCellValue(es); 
            es = getExcelByKey(fn_kdb,"2","1",KV,"3");             
            row = sheet.getRow(28);                 
            cell = row.getCell(1);
            cell.setCellValue(es);               
            // Row 34 lists the shares of E, S, F, P and EQ_M in cells 1 to 5, and the shares of I,
            // N, T, J and EQ_P in cells 6 to 10.
            row = sheet.getRow(34);
            row.getCell(1).setCellValue(new Float(E).floatValue()/new Float(ib[0]).floatValue()); 
            row.getCell(2).setCellValue(new Float(S).floatValue()/new Float(ib[0]).floatValue()); 
            row.getCell(3).setCellValue(new Float(F).floatValue()/new Float(ib[0]).floatValue()); 
            row.getCell(4).setCellValue(new Float(P).floatValue()/new Float(ib[0]).floatValue());             
            row.getCell(5).setCellValue(new Float(EQ_M).floatValue()/new Float(ib[0]).floatValue());
            row.getCell(6).setCellValue(new Float(I).floatValue()/new Float(ib[0]).floatValue()); 
            row.getCell(7).setCellValue(new Float(N).floatValue()/new Float(ib[0]).floatValue()); 
            row.getCell(8).setCellValue(new Float(T).floatValue()/new Float(ib[0]).floatValue()); 
            row.getCell(9).setCellValue(new Float(J).floatValue()/new Float(ib[0]).floatValue());             
            row.getCell(10).setCellValue(new Float(EQ_P).floatValue()/new Float(ib[0]).floatValue());
            
            // Sheet 5 gets one row per typed result, with entry ix at row 4 + ix. The first 70
            // entries use template rows 5 to 74. From entry 71 at row 75 onward, the row and cells
            // 1 to 11 are created, cells 1 to 7 copy their styles from row 70, and cell 1 gets the
            // entry number.
            sheet = wb.getSheetAt(5);
            for(int ix = 1;ix<ib[0]+1;ix++){
                     sb = null;
                     sb = ap2[ix].split(",");
                     if(ix>70){
                       sheet.createRow(4+ix);
                     }
                     row = sheet.getRow(4+ix);
                     if(ix>70){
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
                     row.getCell(2).setCellValue(sb[0]);                      
                     row.getCell(3).setCellValue(sb[1]);
                     // Fields 2 and 3 of the entry come from result columns 65 and 63 and must
                     // parse as integers. A negative value goes as text to the left cell, and
                     // anything else gets a plus sign in the right cell. So field 2 of "-3" lands
                     // in cell 4 as "-3", and field 3 of "4" lands in cell 7 as "+4"; 0 becomes
                     // "+0" on the right.
                     if(new Integer(sb[2])<0){    
                        row.getCell(4).setCellValue(sb[2]);
                     }else{
                        row.getCell(5).setCellValue("+"+sb[2]);                         
                     }
                     if(new Integer(sb[3])<0){    
                        row.getCell(6).setCellValue(sb[3]);
                     }else{
                        row.getCell(7).setCellValue("+"+sb[3]);                         
                     }                                          
            }
            // The report is written only after every sheet is filled, so an exception before this
            // point writes nothing to RptFile.
            fileOut = new FileOutputStream(RptFile);
            wb.write(fileOut);
            if(fileOut != null) fileOut.close();
            if(fileIn != null) fileIn.close();
        } catch (IOException ex) {
            Logger.getLogger(S6genGrpt_T.class.getName()).log(Level.SEVERE, null,ex);
            // With errcode at "x", go returns the failure message and keeps the input files.
            errcode = "x";
        }

    }
    
    /**
     * Builds the request as name-value pairs and returns the text that hcpUtil.go gives back for
     * it, with each semicolon turned into a line break; the result is also kept in rc. The host
     * comes from dbURL, and trc is 1 here against 2 in getExcelByKey.
     */
    private String getExcelByNumber(String filename,String sheetNo,String rowNo,String columnNo){
      String    URL = "http://"+this.dbURL+":8080/siweb/hcpReadExcel.jsp";
      List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                          nvps.add(new BasicNameValuePair("filename",filename));
                          nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
                          nvps.add(new BasicNameValuePair("rowNo",rowNo));
                          nvps.add(new BasicNameValuePair("columnNo",columnNo));
                          nvps.add(new BasicNameValuePair("trc","1"));
      hcpUtil hU = new hcpUtil();                          
      rc = hU.go(URL, nvps).replaceAll(";", "\n"); 
      return(rc);
    }  
    
    /**
     * Sends the same kind of request as getExcelByNumber, with keyValue and rowNoRt in place of
     * rowNo and trc set to 2. The result is returned and kept in rc, with semicolons turned into
     * line breaks.
     */
    private String getExcelByKey(String filename,String sheetNo,String columnNo,String keyValue,String rowNoRt){
      String    URL = "http://"+this.dbURL+":8080/siweb/hcpReadExcel.jsp";
      List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                          nvps.add(new BasicNameValuePair("filename",filename));
                          nvps.add(new BasicNameValuePair("sheetNo", sheetNo));                        
                          nvps.add(new BasicNameValuePair("columnNo",columnNo));
                          nvps.add(new BasicNameValuePair("keyValue",keyValue));                        
                          nvps.add(new BasicNameValuePair("rowNoRt",rowNoRt));                        
                          nvps.add(new BasicNameValuePair("trc","2"));
      hcpUtil hU = new hcpUtil();                          
      rc = hU.go(URL, nvps).replaceAll(";", "\n");
      return(rc);
    } 
    
}
