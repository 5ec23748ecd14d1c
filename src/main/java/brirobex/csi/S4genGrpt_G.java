/*
 * Builds an Excel group report from the CSV sets in the WKA folder under the working directory. go
 * resets the instance's counters and reads each RESULT, SUMMARY and NRTLST set that exists, TC
 * first, then SC, then TA. It then fills a copy of the workbook named by ss through updateExcel
 * and deletes the inputs once the report is saved. getCSVinfo parses a TC or SC set into fields
 * that updateExcel reads later: summary totals, per-type counts in ib and per-person rows in ap2.
 * updateExcel turns these into totals, shares and highlighted cells on sheets 1, 2, 3 and 5, and
 * fetches summary text through getExcelByKey. errcode carries any failure from one step to the
 * next, so the steps must run in go's order.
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
 * The readers and updateExcel pass no data through parameters or return values; every count, list
 * and path they share lives in these instance fields.
 */
public class S4genGrpt_G  {
    // main Variables
    private String line,errcode;
    /**
     * The three CSV paths are reassigned by go before each reader runs. RptFile is the output
     * workbook path. fn_kdb names the lookup workbook for getExcelByKey and ends as grcskb_tc or
     * grcskb_sc, after the last TC or SC set read.
     */
    private String sumFile,rstFile,nrtFile,RptFile,es,ts,tcd,fn_kdb;
    private String dbURL,rc,grpid,accno,accname;
    private String A11no,A11date,A11time,A11code,A11name;
    private String F03no,F03date,F03time,F03p1,F03p2;
    private String F03care,F03show,F03light;
    private String F04no,F04date,F04time,F04id;
    private String F04care,F04show,F04light;
    private String A06no,A06date,A06time;
    private String AY,AM,PA,RD,CC,EL,FM,PS,RDQ,Rcode,lang,logic,extensity;
    private String intpr,ntrinsp,kines,intros,musicrhy;
    private String AFno,AFdate,AFtime,AFtype;
    private String a1_c,a2_c,a3_c,a4_c,a5_c;
    private String a1_s,a2_s,a3_s,a4_s,a5_s;
    /**
     * RDQ1, RDQ2 and RDQ3 collect id[name] entries whose column 35 is below 100, from 100 to 110
     * inclusive, or above 110.
     */
    private String Map_c,sumid,sum_bdate,sum_edate,tsb,RDQ1="",RDQ2="",RDQ3="";
    // for 應報系統提供單位目前的難易設定結果摘要：
    private Integer sum_total=0,sum_A11=0,sum_F03=0,sum_F04=0,sum_A06=0,sum_AF=0;
    // for 應報系統提供單位目前的逾期未報人員名單：
    private String nrtid,nrt_accno,nrt_A11,nrt_F03,nrt_F04,nrt_A06,nrt_AF;
    /**
     * r counts the lines of the file being read, so each reader can skip its header at r == 0. k
     * is the type index of the current row. a_ym is column 27 times 12 plus column 28.
     */
    private Integer k,r,cnt,ay,am,a_ym;
    /**
     * EQ_P counts typed rows whose column 53 is above zero. EQ_M counts the rest, including zero.
     */
    private Integer EQ_P=0,EQ_M=0;
    private Integer i1=1; // index of ap1
    private Float rdq;
    /**
     * Type names indexed 1 to 16. ib, isb and the letter sums in updateExcel follow the same
     * order, so index 1 is ENTJ and 16 is ISTJ.
     */
    private String ac1[]={"","ENTJ","ENFJ","ESFJ","ESTJ","ENTP","ENFP","ESFP","ESTP",
                         "INTP","INFP","ISFP","ISTP","INTJ","INFJ","ISFJ","ISTJ"};
    /**
     * Indexes start at 1, and ap1 and ap2 double when full. sb is replaced by each split,
     * so its size here does not limit line length.
     */
    private String sb[]=new String[500]; // ans hold
    /**
     * isb[k] collects tab-separated id[name] entries for type k. Slots start as null, so the first
     * append produces text beginning with null, which updateExcel strips before writing.
     */
    private String isb[]=new String[500]; // intelligence str hold
    private String tdb[]=new String[500]; // TD list hold
    /**
     * Each entry joins ten comma fields: id, trimmed name, columns 30 to 35, the month total a_ym
     * and column 29.
     */
    private String ap1[]=new String[500]; // AP_Y data
    /**
     * Entries 1 to ib[0] join twelve fields: id, trimmed name and columns 49 to 58. Sheet 5 of
     * updateExcel splits them back apart.
     */
    private String ap2[]=new String[500]; // Int_P data
    /**
     * Slot 0 counts every row that has a type, and slots 1 to 16 count each type. A column 59
     * value outside 0 to 16 throws ArrayIndexOutOfBoundsException, which no catch in this class
     * handles.
     */
    private Integer ib[]={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}; // Int_P counter,intelligence counter
    /**
     * bR, bRY, bY, bYG and bok count the colours in result column 14. b1, b2, b4 and b9 count B
     * codes found in column 12. bnt counts non-reporters whose NRTLST column 2 is not 0.
     */
    private Integer bR,bRY,bY,bYG,b1,b2,b4,b9,bok,bnt;   // color count / B type
    /**
     * Non-reporter counts for NRTLST columns 4 and 5.
     */
    private Integer a6nt=0,afnt=0;
    /**
     * Colour counts from result column 21. Red and red_yellow rows are split by whether column 23
     * is exactly 0 (aR1, aRY1) or anything else (aR2, aRY2).
     */
    private Integer aR1,aR2,aRY1,aRY2,aY,aYG;
    /**
     * a1, a2, a3 and a7 count A codes in column 19. aok counts green in column 21. ant counts
     * non-reporters whose NRTLST column 3 is not 0.
     */
    private Integer a1,a2,a3,a7,aok,ant;
    private Integer aRm,aRYm;
    /**
     * Each string list matches the counter with the same suffix; entries are separated by tabs,
     * and go resets every list to empty.
     */
    private String sbR="",sbRY="",sbY="",sbYG="";
    private String sb1="",sb2="",sb4="",sb9="",sbn="";
    private String sa6n="",safn="";
    private String saR1="",saR2="",saRY1="",saRY2="",saY="",saYG="";
    private String sa1="",sa2="",sa3="",sa7="",san="";
    /**
     * Holds TC or SC, from the last such set read. updateExcel writes its labels in traditional
     * characters for TC and in simplified characters otherwise.
     */
    private String tc_sc;
    //===================================
    //  產生報告
    //===================================
    public String go(String fn,String uid,String ss) {
        // errcode must start at "n" on each run, because the readers and updateExcel only ever set
        // it to "x".
        errcode = "n";
        // Collects every file of each set found; they are deleted together only after a successful
        // report.
        List<File> read = new ArrayList<File>();
        // grpid, sumid and nrtid all take uid.
        grpid = uid;
        sumid = uid;
        nrtid = uid;
        RptFile=fn;
        //----------------------------------------------------
        // 將csv檔案資訊擷取出來
        //----------------------------------------------------
        rstFile=System.getProperty("user.dir")+"/WKA/RESULT_TC.CSV";
        sumFile=System.getProperty("user.dir")+"/WKA/SUMMARY_TC.CSV";
        nrtFile=System.getProperty("user.dir")+"/WKA/NRTLST_TC.CSV";
        r=0;
        //initial 宣告TOOL
        bnt=0;bok=0;b9=0;b4=0;b2=0;b1=0;bYG=0;bY=0;bRY=0;bR=0;
        ant=0;aok=0;a7=0;a3=0;a2=0;a1=0;aYG=0;aY=0;aRY2=0;aRY1=0;aR2=0;aR1=0;        
        // so are the totals and lists, so a second go on the same instance starts afresh
        sum_total=sum_A11=sum_F03=sum_F04=sum_A06=sum_AF=a6nt=afnt=EQ_P=EQ_M=0;i1=1;
        // ap1 and ap2 are replaced rather than cleared, so arrays doubled in an earlier run return
        // to 500 slots. Every isb slot is null again.
        Arrays.fill(ib,0);isb=new String[500];ap1=new String[500];ap2=new String[500];
        RDQ1=RDQ2=RDQ3=sbR=sbRY=sbY=sbYG=sb1=sb2=sb4=sb9=sbn=sa6n=safn="";
        saR1=saR2=saRY1=saRY2=saY=saYG=sa1=sa2=sa3=sa7=san="";
        // TC
        DBUtil DU=new DBUtil();
        // dbURL is the host that getExcelByKey and getExcelByNumber put into their request URL.
        dbURL=DU.getDBURL();
        File rst = new File(rstFile); 
        // TC, SC and TA are checked in that order. Each found set is read, and all three of its
        // files are deleted once the report is written, so a rerun without new files has no data.
        // When both TC and SC exist, tc_sc and fn_kdb end as SC.
        if (rst.exists()) {
           tc_sc="TC";
           // Adds this set's rows to the totals, which already hold anything read earlier in this
           // run.
           getCSVinfo();
           File sum = new File(sumFile); 
           File nrt = new File(nrtFile);
           read.add(rst);read.add(sum);read.add(nrt);
           fn_kdb="grcskb_tc";
        }
        // Overwriting the path fields loses the TC paths, but updateExcel needs only the parsed
        // fields, not the paths.
        rstFile=System.getProperty("user.dir")+"/WKA/RESULT_SC.CSV";
        sumFile=System.getProperty("user.dir")+"/WKA/SUMMARY_SC.CSV";
        nrtFile=System.getProperty("user.dir")+"/WKA/NRTLST_SC.CSV";
        // SC
        rst = new File(rstFile); 
        if (rst.exists()) {
           tc_sc="SC";
           getCSVinfo();
           File sum = new File(sumFile); 
           File nrt = new File(nrtFile);
           read.add(rst);read.add(sum);read.add(nrt);
           fn_kdb="grcskb_sc";         
        }
        rstFile=System.getProperty("user.dir")+"/WKA/RESULT_TA.CSV";
        sumFile=System.getProperty("user.dir")+"/WKA/SUMMARY_TA.CSV";
        nrtFile=System.getProperty("user.dir")+"/WKA/NRTLST_TA.CSV";
        // TA
        rst = new File(rstFile); 
        if (rst.exists()) {
           // The TA reader keeps only the second line of RESULT_TA in tcd and adds nothing to ib,
           // so a run with TA data alone ends at the no-data return below.
           getCSVinfo_T();
           File sum = new File(sumFile); 
           File nrt = new File(nrtFile);
           read.add(rst);read.add(sum);read.add(nrt);
        }
        // 開始產生報告    
        // The shares are taken of the typed rows (ib[0]), which only TC or SC data gives; without
        // any there is nothing to report, and the inputs stay.
        if (errcode.equals("n") && ib[0]==0) return "無資料傳回 ! ";
        if (errcode.equals("n")) updateExcel(ss);
        // Reader open errors and workbook load or save errors all end here. The inputs are kept,
        // so the same files are read again on the next run.
        if (!errcode.equals("n")) return "報告 : "+RptFile+" 產生失敗 !";
        // Delete results are not checked, so a file that cannot be removed is read again on the
        // next run.
        for (File f : read) f.delete();
        return "報告 : "+RptFile+" 產生完成 !";
    }
    /**********************************************************************
     *   處理 TA data
     **********************************************************************/
    public void getCSVinfo_T() {
      // 處理 RESULT_xx.CSV 檔案
      try {
          // All three TA files are opened even though only RESULT_TA is read. If any one is
          // missing, errcode becomes "x" and the method returns before reading.
          BufferedReader sumRDR = null,rstRDR = null,nrtRDR = null;
          try {
              sumRDR = new BufferedReader(new FileReader(sumFile));
              rstRDR = new BufferedReader(new FileReader(rstFile));
              nrtRDR = new BufferedReader(new FileReader(nrtFile));
          } catch (FileNotFoundException ex) {
              Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
              errcode = "x";
              return;
          }
          // 開始處理
          line = null;
          r=0;
          tcd=""; // 表單類型
          // Example: with a header and two data lines, r takes 0, 1 and 2, and tcd ends as the
          // first data line.
          while ((line = rstRDR.readLine()) != null) {
              if (r>0) {
                 if (r==1) tcd=line;
              }
              r=r+1;
          }
      //=========================================
        sumRDR.close();rstRDR.close();nrtRDR.close();
      } catch (IOException ex) {
         Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
      }            
    }
    /**********************************************************************
     *   處理 TC/SC data
     **********************************************************************/        
    public void getCSVinfo() {
      // 處理 RESULT_xx.CSV 檔案
      try {
          // Opening stops at the first missing file. errcode becomes "x", and nothing from this
          // set is added.
          BufferedReader sumRDR = null,rstRDR = null,nrtRDR = null;
          try {
              sumRDR = new BufferedReader(new FileReader(sumFile));
              rstRDR = new BufferedReader(new FileReader(rstFile));
              nrtRDR = new BufferedReader(new FileReader(nrtFile));
          } catch (FileNotFoundException ex) {
              Logger.getLogger(S4genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
              errcode = "x";
              return;
          }
          // 開始處理
          line = null; r = 0;
          //===== 填寫狀況摘要資料 ========= 
          try {
              // Summary lines need at least eight fields with integer text in columns 2 to 7, or
              // new Integer throws NumberFormatException. Example: the line a,b,10,8,7,6,5,4 adds
              // 10 to sum_total and 8 to sum_A11.
              while ((line = sumRDR.readLine()) != null) {
                  if (r>0) { // 忽略第一筆資料
                      sb=null;
                      sb = line.split(",");
                      // The sum_* totals, ib, isb, ap2, EQ_P and EQ_M are reset once at the start
                      // of go. They keep adding across every file that go reads, so TC and SC data
                      // both present merge into one report.
                      sum_total+=new Integer(sb[2]);
                      sum_A11+=new Integer(sb[3]);
                      sum_F03+=new Integer(sb[4]);
                      sum_F04+=new Integer(sb[5]);
                      sum_A06+=new Integer(sb[6]);
                      sum_AF+=new Integer(sb[7]); 
                  }
                  r=r+1;
              }
          } catch (IOException ex) {
          Logger.getLogger(S4genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
          }
          //===== 未填寫名單 =============== 
          line = null; r = 0;
          try {              
              // A NRTLST line gives an account in column 0 and four flags in columns 2 to 5. A
              // line whose column 1 starts with Report is skipped. That continue also skips the r
              // increment, which does no harm because r is already above 0.
              while ((line = nrtRDR.readLine()) != null) {
                  if (r>0) { // 忽略第一筆資料                    
                      sb=null;                      
                      sb = line.split(",");
                      nrt_accno=sb[0].trim();
                      nrt_A11=sb[1];nrt_F03=sb[2];nrt_F04=sb[3];nrt_A06=sb[4];
                      nrt_AF=sb[5];        
                      if (nrt_A11.startsWith("Report")) continue;
                      // Any flag other than the exact text 0 counts, so a blank field or 00 also
                      // counts. Example: account 7 with a flag of 1 appends "7 \t" to sbn.
                      if (!nrt_F03.equals("0")) { bnt+=1;sbn=sbn+nrt_accno+ " \t"; }
                      if (!nrt_F04.equals("0")) { ant+=1;san=san+nrt_accno+ " \t"; }
                      if (!nrt_A06.equals("0")) { a6nt+=1;sa6n=sa6n+nrt_accno+ " \t"; }
                      if (!nrt_AF.equals("0")) { afnt+=1;safn=safn+nrt_accno+ " \t"; }

                  }
                  r=r+1;                      
              }      
          } catch (IOException ex) {
              Logger.getLogger(S4genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
          }              
          
          //===== 難易設定詳細資料 ========= 
          line = null; r = 0;
          // Result lines are split without a limit, so trailing empty fields are dropped and
          // sb.length can be less than the header width. Each block below runs only when the line
          // has more fields than its threshold.
          while ((line = rstRDR.readLine()) != null) {
              if (r>0) { // 忽略第一筆資料
                  sb=null;
                  sb = line.split(",");
                  if (sb.length>14) {
                        // Colours are matched exactly, so at most one of the five hits. Example:
                        // id 7, name " X " and column 12 "B2;" append "7-X[B2;]\t". Green rows are
                        // only counted.
                        if (sb[14].equals("red")) {
                           bR+=1;
                           sbR=sbR+sb[0]+"-"+sb[1].trim()+ "[" +sb[12].trim()+"]"+"\t";
                        }
                        if (sb[14].equals("red_yellow")) {
                           bRY+=1;
                           sbRY=sbRY+sb[0]+"-"+sb[1].trim()+ "[" +sb[12].trim()+"]"+"\t";
                        }                        
                        if (sb[14].equals("yellow")) {
                           bY+=1;
                           sbY=sbY+sb[0]+"-"+sb[1].trim()+ "[" +sb[12].trim()+"]"+"\t";
                        }
                        if (sb[14].equals("yellow_green")) {
                           bYG+=1;
                           sbYG=sbYG+sb[0]+"-"+sb[1].trim()+ "[" +sb[12].trim()+"]"+"\t";
                        }
                        if (sb[14].equals("green")) bok+=1;
                      // B codes are found as substrings including the semicolon, so one row can
                      // count under several codes.
                      if (sb[12].indexOf("B1;")>-1) {b1+=1;sb1=sb1+sb[0]+"-["+sb[1].trim()+"]"+"\t";}
                      if (sb[12].indexOf("B2;")>-1) {b2+=1;sb2=sb2+sb[0]+"-["+sb[1].trim()+"]"+"\t";}
                      if (sb[12].indexOf("B4;")>-1) {b4+=1;sb4=sb4+sb[0]+"-["+sb[1].trim()+"]"+"\t";}
                      if (sb[12].indexOf("B9;")>-1) {b9+=1;sb9=sb9+sb[0]+"-["+sb[1].trim()+"]"+"\t";}
                  }
                  if (sb.length>23) {
                        //================================================================
                        // 一、整體難易度摘要分析（依難易設定顏色/D型態 區分）
                        //================================================================
                        //        以下地方需加上正負號判斷                        
                        if (sb[21].equals("red")) { 
                           if (sb[23].equals("0")) { aR1 += 1;
                              saR1=saR1+sb[0]+"-"+sb[1].trim()+ "[" +sb[19].trim()+"]"+"\t";
                           }
                           else {aR2 += 1;
                              saR2=saR2+sb[0]+"-"+sb[1].trim()+ "[" +sb[19].trim()+"]"+"\t";
                           }
                        }
                        if (sb[21].equals("red_yellow")) { 
                           if (sb[23].equals("0")) {aRY1 += 1;
                             saRY1=saRY1+sb[0]+"-"+sb[1].trim()+ "[" +sb[19].trim()+"]"+"\t";
                           }
                           else { aRY2 += 1;
                             saRY2=saRY2+sb[0]+"-"+sb[1].trim()+ "[" +sb[19].trim()+"]"+"\t";
                           }
                        }                        
                        if (sb[21].equals("yellow")) { 
                           aY += 1;
                           saY=saY+sb[0]+"-"+sb[1].trim()+ "[" +sb[19].trim()+"]"+"\t";
                        }                        
                        if (sb[21].equals("yellow_green")) { 
                           aYG += 1;
                           saYG=saYG+sb[0]+"-"+sb[1].trim()+ "[" +sb[19].trim()+"]"+"\t";
                        }                        
                        if (sb[21].equals("green")) { 
                           aok += 1;
                        }                        
                      // A codes are matched the same way as the B codes, so a row with "A1;A3;"
                      // counts under both.
                      if (sb[19].indexOf("A1;")>-1) {a1+=1;sa1=sa1+sb[0]+"-["+sb[1].trim()+"]"+"\t";}
                      if (sb[19].indexOf("A2;")>-1) {a2+=1;sa2=sa2+sb[0]+"-["+sb[1].trim()+"]"+"\t";}
                      if (sb[19].indexOf("A3;")>-1) {a3+=1;sa3=sa3+sb[0]+"-["+sb[1].trim()+"]"+"\t";}
                      if (sb[19].indexOf("A7;")>-1) {a7+=1;sa7=sa7+sb[0]+"-["+sb[1].trim()+"]"+"\t";}
                  }
                  if (sb.length>44) {
                        //================================================================
                        // 一、極高RDQ摘要分析：
                        //================================================================
                        if (!sb[35].equals("")) {
                          rdq = new Float(sb[35]);
                          if (rdq <100 ) RDQ1=RDQ1+sb[0] + "["+sb[1].trim()+"] ";
                          if (rdq>=100 && rdq <=110) RDQ2=RDQ2+sb[0] + "["+sb[1].trim()+"] ";
                          if (rdq > 110 ) RDQ3=RDQ3+sb[0] + "["+sb[1].trim()+"] ";
                        }
                        //================================================================
                        // 一、AP摘要分析：
                        //================================================================
                        ay=0;if (!sb[27].equals("")) ay=new Integer(sb[27]);
                        am=0;if (!sb[28].equals("")) am=new Integer(sb[28]);    
                        a_ym=ay*12+am;
                        // The check runs before the write, so when i1 reaches the array length the
                        // array doubles and index i1 still fits.
                        if (i1==ap1.length) ap1=Arrays.copyOf(ap1,2*ap1.length);
                        ap1[i1]=sb[0]+","+sb[1].trim()+","+sb[30]+","+sb[31]+","+sb[32]
                                +","+sb[33]+","+sb[34]+","+sb[35]+","+a_ym.toString()
                                +","+sb[29];
                        i1+=1;
                  }
                  //================================================================
                  // 摘要分析：
                  //================================================================
                  if (sb.length>59) { // Intelligence
                     if (sb[59].equals("")) { 
                        // 未填寫(sb[59]為空)不列入報告
                     } else {
                      // k must fit ib's 17 slots. The type order is that of ac1.
                      k=new Integer(sb[59]);
                      tsb="";tsb=sb[0]+"["+sb[1].trim()+"]"; // 存入內容
                      // Example: the first type-7 row with id 7 and name X makes isb[7] read
                      // "null7[X]\t".
                      isb[k]=isb[k]+tsb+"\t";
                      ib[k]+=1;
                      ib[0]+=1;
                      // ib[0] is raised before the check, so ap2 entries start at index 1, and the
                      // array doubles just before index 500 would be written.
                      if (ib[0]==ap2.length) ap2=Arrays.copyOf(ap2,2*ap2.length);
                      
                      //================================================================
                      // 個人摘要分析：
                      //================================================================                     
                      ap2[ib[0]]=sb[0]+","+sb[1].trim()+","
                                +sb[49]+","+sb[50]+","+sb[51]+","+sb[52]+","+sb[53]+","+sb[54]
                                +","+sb[55]+","+sb[56]+","+sb[57]+","+sb[58];
                      // Column 53 must hold integer text. Above 0 counts as positive; 0 and below
                      // count as negative.
                      if (new Integer(sb[53])>0)  EQ_P+=1;
                      else EQ_M+=1;
                     }
                  }
              }
              // Every line is counted, header included, so the test r > 0 skips only the first
              // line.
              r=r+1;
          }
      //=========================================
        sumRDR.close();rstRDR.close();nrtRDR.close();
      } catch (IOException ex) {
         Logger.getLogger(S4genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    /**********************************************************************
     *  完成報表
     * ********************************************************************/
    public void updateExcel(String inf) {                 
        // sd slots 0 to 4 receive the five codes worked out for sheet 3 and are joined into the
        // lookup key.
        FileInputStream fileIn=null;
        FileOutputStream fileOut = null;
        String sd[]={"","","","","","","",""};
        String gtype="";
        try {
            // Step-1 讀取樣版檔
            fileIn = new FileInputStream(inf);
            POIFSFileSystem fs=new POIFSFileSystem(fileIn);
            HSSFWorkbook wb = new HSSFWorkbook(fs);
        //=================================================
        // 第一頁 分析
        //=================================================
        HSSFSheet sheet = wb.getSheetAt(1);
        HSSFRow row = null;
        HSSFCell cell = null;
        //共計8人 ISTJ 、ISFJ 、INTJ 、INFJ…
        Integer ilu=0,iru=0,ild=0,ird=0;
        String slu="",sru="",sld="",srd="";
        //左上角 ib[3+4+7+8]
        ilu = ib[3]+ib[4]+ib[7]+ib[8];
        slu = isb[3]+ isb[4] + isb[7] + isb[8];
        iru = ib[1] + ib[2] + ib[5] + ib[6];
        sru = isb[1] + isb[2] + isb[5] + isb[6];
        ild = ib[11] + ib[12] + ib[15] + ib[16];
        sld = isb[11] + isb[12] + isb[15] + isb[16];
        ird = ib[9] + ib[10] + ib[13] + ib[14];
        srd = isb[9] + isb[10] + isb[13] + isb[14];      
        // A group with nobody in it keeps the workbook's text. replaceAll removes the null left by
        // empty isb slots, so "nullnull7[X]\tnull" becomes "7[X]\t".
        if (ilu > 0) { row = sheet.getRow(7); 
                row.getCell(0).setCellValue("共計" + ilu + "人" + "\n" + slu.replaceAll("null", "")); 
        }
         if (iru > 0) { row = sheet.getRow(7); 
                row.getCell(2).setCellValue("共計" + iru + "人" + "\n" + sru.replaceAll("null", "")); 
        }
         if (ild > 0) { row = sheet.getRow(11); 
                row.getCell(0).setCellValue("共計" + ild + "人" + "\n" + sld.replaceAll("null", "")); 
        }
         if (ird > 0) { row = sheet.getRow(11); 
                row.getCell(2).setCellValue("共計" + ird + "人" + "\n" + srd.replaceAll("null", "")); 
        }
        //========================================================================================================
       //=================================================
        // 第二頁 分析
       //=================================================
        sheet = wb.getSheetAt(2);        
        // sum_total is column 2 summed over every summary file read in this run.
        row = sheet.getRow(5);
        cell = row.getCell(6);            
        cell.setCellValue(sum_total);

        row = sheet.getRow(7);
        // Cells 1 to 4 hold ESTJ, ESFJ, ENFJ and ENTJ, which is ac1 order reversed. Row 8 repeats
        // them as shares.
        row.getCell(1).setCellValue(ib[4]);
        row.getCell(2).setCellValue(ib[3]);
        row.getCell(3).setCellValue(ib[2]);
        row.getCell(4).setCellValue(ib[1]);
        row.getCell(6).setCellValue(ib[0]); //總和   
         
        row = sheet.getRow(8);
        // ib[0] is above zero here because go returns before calling this method otherwise.
        // Example: ib[4] = 3 and ib[0] = 12 give 0.25.
        row.getCell(1).setCellValue(new Float(ib[4])/ new Float(ib[0]));
        row.getCell(2).setCellValue(new Float(ib[3])/ new Float(ib[0]));
        row.getCell(3).setCellValue(new Float(ib[2])/ new Float(ib[0]));
        row.getCell(4).setCellValue(new Float(ib[1])/ new Float(ib[0]));
        row.getCell(6).setCellValue(new Float(ib[0])/ new Float(sum_total));

        //==================================================================================  
        // 計算E I S N F T P J
        //==================================================================================        
        Integer E=ib[1]+ib[2]+ib[3]+ib[4]+ib[5]+ib[6]+ib[7]+ib[8];
        Integer I=ib[9]+ib[10]+ib[11]+ib[12]+ib[13]+ib[14]+ib[15]+ib[16];
        Integer S=ib[3]+ib[4]+ib[7]+ib[8]+ib[11]+ib[12]+ib[15]+ib[16];
        Integer N=ib[1]+ib[2]+ib[5]+ib[6]+ib[9]+ib[10]+ib[13]+ib[14];
        Integer F=ib[2]+ib[3]+ib[6]+ib[7]+ib[10]+ib[11]+ib[14]+ib[15];
        Integer T=ib[1]+ib[4]+ib[5]+ib[8]+ib[9]+ib[12]+ib[13]+ib[16];
        Integer P=ib[5]+ib[6]+ib[7]+ib[8]+ib[9]+ib[10]+ib[11]+ib[12];
        Integer J=ib[1]+ib[2]+ib[3]+ib[4]+ib[13]+ib[14]+ib[15]+ib[16];

        // All ten shares use the same denominator, so the comparisons on sheet 3 agree with
        // comparing the raw counts.
        Float fE = new Float(E)/new Float(ib[0]);
        Float fI = new Float(I)/new Float(ib[0]);
        Float fS = new Float(S)/new Float(ib[0]);
        Float fN = new Float(N)/new Float(ib[0]);
        Float fF = new Float(F)/new Float(ib[0]);
        Float fT = new Float(T)/new Float(ib[0]);
        Float fP = new Float(P)/new Float(ib[0]);
        Float fJ = new Float(J)/new Float(ib[0]);
        Float fEP = new Float(EQ_P)/new Float(ib[0]);
        Float fEM = new Float(EQ_M)/new Float(ib[0]);
        
        // Rows 11, 15 and 19 hold the next type quartets, reversed. Rows 12, 16 and 20 hold their
        // shares. Column 6 of rows 11 to 20 carries E, I, S, N, F, T, P and J in that order.
        row = sheet.getRow(11);     
        row.getCell(1).setCellValue(ib[8]);
        row.getCell(2).setCellValue(ib[7]);
        row.getCell(3).setCellValue(ib[6]);
        row.getCell(4).setCellValue(ib[5]);
        row.getCell(6).setCellValue(E);

        row = sheet.getRow(12);       
        row.getCell(1).setCellValue(new Float(ib[8])/ new Float(ib[0]));
        row.getCell(2).setCellValue(new Float(ib[7])/ new Float(ib[0]));
        row.getCell(3).setCellValue(new Float(ib[6])/ new Float(ib[0]));
        row.getCell(4).setCellValue(new Float(ib[5])/ new Float(ib[0]));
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
        row.getCell(1).setCellValue(new Float(ib[12])/ new Float(ib[0]));
        row.getCell(2).setCellValue(new Float(ib[11])/ new Float(ib[0]));
        row.getCell(3).setCellValue(new Float(ib[10])/ new Float(ib[0]));
        row.getCell(4).setCellValue(new Float(ib[9])/ new Float(ib[0]));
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
        row.getCell(1).setCellValue(new Float(ib[16])/ new Float(ib[0]));
        row.getCell(2).setCellValue(new Float(ib[15])/ new Float(ib[0]));
        row.getCell(3).setCellValue(new Float(ib[14])/ new Float(ib[0]));
        row.getCell(4).setCellValue(new Float(ib[13])/ new Float(ib[0]));
        row.getCell(6).setCellValue(J);

        //==================================================================        
        // 各類型人數
        //==================================================================    
        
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
        //========================================================================================================
       //=================================================
        // 第三頁 分析
       //=================================================        
        sheet = wb.getSheetAt(3);        
        // sc is the next free slot of sd. Ties go to the first code, so fE = fI = 0.5 gives Ap1.
        Integer sc=0;
        Float ff = fE - fI;
        if (ff >= 0){
              sd[sc] = "Ap1";    
              // gtype gathers one label per code. When updateExcel is called from go, tc_sc is
              // set, because only TC or SC data can make ib[0] positive.
              if (tc_sc.equals("TC")) gtype="趨近 ";  
              else gtype="趋近 ";                         
            }
            else {
              sd[sc] = "Ap2"; 
              if (tc_sc.equals("TC")) gtype="趨避 ";  
              else gtype="趋避 ";                
            }
        // Ad1 適應度高      fS:fN 感覺型 志向型
        ff = fS - fN;
        sc+=1;
          if (ff >= 0){
              sd[sc] = "Ad1";
              if (tc_sc.equals("TC")) gtype=gtype+"適應度高 "; 
              else gtype=gtype+"适应度高 "; 
            } else {
              sd[sc] = "Ad2";
              if (tc_sc.equals("TC")) gtype=gtype+"適應度低 ";else gtype=gtype+"适应度低 ";}
        ff = fT-fF;
        sc+=1;
        if (ff >= 0){    
              sd[sc] = "In1"; 
              if (tc_sc.equals("TC")) gtype=gtype+"反應強度高 ";else gtype=gtype+"反应强度高 ";} 
              else {
              sd[sc] = "In2";
              if (tc_sc.equals("TC")) gtype=gtype+"反應強度低 ";else gtype=gtype+"反应强度低 ";
            }
        ff = fJ-fP;
        sc+=1;
        if (ff>=0){
              sd[sc] = "Pe1"; 
              if (tc_sc.equals("TC")) gtype=gtype+"堅持度高 ";else gtype=gtype+"坚持度高 ";}
        else { 
              sd[sc] = "Pe2"; 
              if (tc_sc.equals("TC")) gtype=gtype+"堅持度低 ";else gtype=gtype+"坚持度低 ";}
        // EQ_P is weighed against EQ_M, so rows with column 53 equal to 0 weigh on the negative
        // side.
        ff = fEP-fEM;
        sc+=1;
        if (ff>=0){
            sd[sc] = "Qu1"; 
            if (tc_sc.equals("TC")) gtype=gtype+"情緒本質正 ";else gtype=gtype+"情绪本质正 ";   
        }
        else { 
            sd[sc] = "Qu2"; 
            if (tc_sc.equals("TC")) gtype=gtype+"情緒本質負 ";else gtype=gtype+"情绪本质负 ";
        }               
        //===============================================================================================        
        // E-I
        //========================       
        row = sheet.getRow(6); //外向	內向
        row.getCell(1).setCellValue(E);
        row.getCell(2).setCellValue(new Float(E) / new Float(ib[0]));
        // The stored share is read back as a double and rounded half up to a whole percent: 0.625
        // becomes 63.
        Double td = row.getCell(2).getNumericCellValue()*100+0.5;
        Integer ti = td.intValue();
        String Es=ti.toString()+"%";
        row.getCell(4).setCellValue(I);
        row.getCell(5).setCellValue(new Float(I) / new Float(ib[0]));        
        td = row.getCell(5).getNumericCellValue()*100+0.5;
        ti = td.intValue();
        String Is=ti.toString()+"%";
        cell = row.getCell(0);
        // One style object is created and shared by every highlighted cell on this sheet.
        HSSFCellStyle my_style = wb.createCellStyle();
        Font font = wb.createFont();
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
        // The larger side's cell is styled: cell 0 for the left count, cell 3 for the right. Equal
        // counts leave both cells plain.
        if (E<I) {
            cell=row.getCell(3);
            cell.setCellStyle(my_style);
        }
        if (E>I) {
            cell=row.getCell(0);
            cell.setCellStyle(my_style);
        }
        //========================        
        row = sheet.getRow(7); //感覺	直觀
        row.getCell(1).setCellValue(S);
        row.getCell(2).setCellValue(new Float(S) / new Float(ib[0]));
        row.getCell(4).setCellValue(N);
        row.getCell(5).setCellValue(new Float(N) / new Float(ib[0]));
        if (S<N) {
            cell=row.getCell(3);
            cell.setCellStyle(my_style);
        }
        if (S>N) {
            cell=row.getCell(0);
            cell.setCellStyle(my_style);
        }
        //========================
        row = sheet.getRow(8); //情感	思考
        row.getCell(1).setCellValue(F);
        row.getCell(2).setCellValue(new Float(F) / new Float(ib[0]));
        td = row.getCell(2).getNumericCellValue()*100+0.5;
        ti = td.intValue();
        String Fs=ti.toString()+"%";
        row.getCell(4).setCellValue(T);
        row.getCell(5).setCellValue(new Float(T) / new Float(ib[0]));
        if (F<T) {
            cell=row.getCell(3);
            cell.setCellStyle(my_style);
        }
        if (F>T) {
            cell=row.getCell(0);
            cell.setCellStyle(my_style);
        }
        //========================
        row = sheet.getRow(9);   //決定	理解
        row.getCell(1).setCellValue(P);
        row.getCell(2).setCellValue(new Float(P) / new Float(ib[0]));        
        row.getCell(4).setCellValue(J);
        row.getCell(5).setCellValue(new Float(J) / new Float(ib[0]));
        if (P<J) {
            cell=row.getCell(3);
            cell.setCellStyle(my_style);
        }
        if (P>J) {
            cell=row.getCell(0);
            cell.setCellStyle(my_style);
        }
        //========================
        row = sheet.getRow(10);  //Q情感本質正	Q情感本質負
        row.getCell(1).setCellValue(EQ_P);
        row.getCell(2).setCellValue(new Float(EQ_P) / new Float(ib[0]));
        row.getCell(4).setCellValue(EQ_M);
        row.getCell(5).setCellValue(new Float(EQ_M) / new Float(ib[0]));
        if (EQ_P < EQ_M) {
            cell=row.getCell(3);
            cell.setCellStyle(my_style);
        }
        if (EQ_P > EQ_M) {
            cell=row.getCell(0);
            cell.setCellStyle(my_style);
        }
        //===================================
        // 摘要
        //===================================
        row = sheet.getRow(24);
        cell = row.getCell(0);
        // Example key: E above I, S below N, T at least F, J at least P and EQ_P below EQ_M give
        // Ap1Ad2In1Pe1Qu2.
        String KV=sd[0]+sd[1]+sd[2]+sd[3]+sd[4];
        // Passes sheet 4, column 1, the key and rowNoRt 2. The reply fills both the %d marker in
        // row 24 and cell 1 of row 27.
        es=getExcelByKey(fn_kdb, "4", "1",KV,"2");
        // replaceAll reads es as a replacement pattern, so a $ or backslash in it is taken as a
        // group reference or escape.
        ts = cell.getStringCellValue().replaceAll("%d",es);
        cell.setCellValue(ts);
        
        row = sheet.getRow(27);     
        cell = row.getCell(1);        
        cell.setCellValue(es);
        
        // Same key with rowNoRt 3; this reply goes to row 28.
        es=getExcelByKey(fn_kdb, "4", "1",KV,"3");        
        row = sheet.getRow(28);        
        cell = row.getCell(1);
        cell.setCellValue(es);
        
        //========================
        // E S F P EQ(-) I N T J EQ(+)
        //===========================================================================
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

        //========================       
        //=================================================
        // 第五頁 分析
        //=================================================
        sheet = wb.getSheetAt(5);        
        sb=null;
        // Writes one row per typed person, from ap2[1] to ap2[ib[0]], starting at row 5. Indexes 1
        // to 70 use rows 5 to 74, which must already exist; later rows are created.
        for (int ix=1;ix<ib[0]+1;ix++) {            
         // The -1 limit keeps trailing empty fields, so each entry splits into the twelve fields
         // that were joined.
         sb = ap2[ix].split(",", -1);
         if (ix>70) sheet.createRow(4+ix);
         row = sheet.getRow(4+ix);
         // New rows get thirteen cells styled like row 70 and a sequence number in cell 1. Cell 1
         // of existing rows is left as it is.
         if (ix>70) {
              // insert new row
              row.createCell(1);row.createCell(2);row.createCell(3);row.createCell(4);
              row.createCell(5);row.createCell(6);row.createCell(7);row.createCell(8);
              row.createCell(9);row.createCell(10);row.createCell(11);row.createCell(12);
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
              // 重填序號
              row.getCell(1).setCellValue(ix);
         }
         row.getCell(2).setCellValue(sb[0]);
         row.getCell(3).setCellValue(sb[1]);
         // Each of the five signed fields picks a side: a negative value sends its partner field
         // to the left cell, zero or positive to the right. Example: sb[2] = -3 and sb[7] = 12
         // write 12 into cell 4.
         if (new Integer(sb[2])<0) row.getCell(4).setCellValue(sb[7]);
         else row.getCell(5).setCellValue(sb[7]);            
         if (new Integer(sb[3])<0) row.getCell(6).setCellValue(sb[8]);
         else row.getCell(7).setCellValue(sb[8]);
         if (new Integer(sb[4])<0) row.getCell(8).setCellValue(sb[9]);
         else row.getCell(9).setCellValue(sb[9]);
         if (new Integer(sb[5])<0) row.getCell(10).setCellValue(sb[10]);
         else row.getCell(11).setCellValue(sb[10]);
         if (new Integer(sb[6])<0) row.getCell(12).setCellValue(sb[11]);
         else row.getCell(13).setCellValue(sb[11]);            
        }  

        //=================================================
        // 寫入檔案之後關閉
        fileOut = new FileOutputStream(RptFile);
        wb.write(fileOut);

        if (fileOut != null)
          fileOut.close();
        if (fileIn != null)
          fileIn.close();        

            } catch (IOException ex) {
            // The error flag makes go return its failure message and keep the input files.
            Logger.getLogger(S4genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
            errcode = "x";
           }       
    }

    /**
     * Passes filename, sheet, row, column and trc 1 to hcpUtil.go for the hcpReadExcel page on
     * port 8080 of the dbURL host. The reply is also left in rc.
     */
    private String getExcelByNumber(String filename,String sheetNo,String rowNo,String columnNo) {
        String URL="http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";

        List <NameValuePair> nvps = new ArrayList <NameValuePair>();
        nvps.add(new BasicNameValuePair("filename", filename));
        nvps.add(new BasicNameValuePair("sheetNo", sheetNo));              
        nvps.add(new BasicNameValuePair("rowNo", rowNo));        
        nvps.add(new BasicNameValuePair("columnNo", columnNo));        
        nvps.add(new BasicNameValuePair("trc", "1"));        
        hcpUtil hU=new hcpUtil();
        rc=hU.go(URL, nvps);
        // Every semicolon in the reply becomes a line break, so a;b becomes a and b on two lines.
        rc = rc.replaceAll(";", "\n");
        return rc;
    }
    /**
     * Works like getExcelByNumber, but passes a key value and the return row with trc 2.
     * updateExcel uses it for the sheet 3 summary text.
     */
    private String getExcelByKey(String filename,String sheetNo,String columnNo,
                                 String keyValue,String rowNoRt) {
        String URL="http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";

        List <NameValuePair> nvps = new ArrayList <NameValuePair>();
        nvps.add(new BasicNameValuePair("filename", filename));
        nvps.add(new BasicNameValuePair("sheetNo", sheetNo));              
        nvps.add(new BasicNameValuePair("columnNo", columnNo));        
        nvps.add(new BasicNameValuePair("keyValue", keyValue));        
        nvps.add(new BasicNameValuePair("rowNoRt", rowNoRt));        
        nvps.add(new BasicNameValuePair("trc", "2"));        
        hcpUtil hU=new hcpUtil();
        rc=hU.go(URL, nvps);
        rc = rc.replaceAll(";", "\n");
        return rc;
    }    
}
