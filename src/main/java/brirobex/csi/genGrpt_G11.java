/*
 * Builds a group report workbook from CSV exports under WKA. go checks for the TC, SC and TA sets
 * of result, summary and NRT-list files and runs a reader for each set found. getCSVinfo adds TC
 * or SC data into shared counters, name lists and record arrays (ib, isb, ap1, ap2), while
 * getCSVinfo_T keeps four data rows of the TA result. updateExcel then derives letter totals and
 * five dimension codes from that state, fetches texts through getExcelByKey, and writes sheets 1
 * to 7 of the template ss to fn. The fields carry every value between steps, so the readers must
 * run before updateExcel, and errcode "x" from any step makes go report failure and keep the CSVs.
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

public class genGrpt_G11 {

    private String line;
    /**
     * errcode stays "n" while every step succeeds and becomes "x" after a missing input file or a
     * failed workbook read or write. The three CSV paths are reassigned for each variant before
     * its reader runs.
     */
    private  String errcode,sumFile,rstFile,nrtFile,RptFile;
    /**
     * fn_kdb names the lookup workbook passed to getExcelByKey. tcd to tcd3 hold data rows 1 to 4
     * of the TA result and are "" when absent; each non-empty one fills one block on sheet 5.
     */
    private  String es,ts,tcd="",fn_kdb,dbURL,rc,tcd1="",tcd2="",tcd3="";
    private String grpid,accno,accname,A11no,A11date,A11time,A11code,A11name,s_ym;
    private String F03no,F03date,F03time,F03p1,F03p2,F03care,F03show,F03light;
    private String F04no,F04date,F04time,F04id,F04care,F04show,F04light;
    private String A06no,A06date,A06time,AY,AM,PA,RD,CC,EL,FM,PS,RDQ,Rcode,lang,logic,extensity;
    private String intpr,ntrinsp,kines,intros,musicrhy;
    private String AFno,AFdate,AFtime,AFtype;
    private String a1_c,a2_c,a3_c,a4_c,a5_c,a1_s,a2_s,a3_s,a4_s,a5_s,Map_c,sumid;
    private String  sum_bdate,sum_edate,tsb;
    private String RDQ1="",RDQ2="",RDQ3="";
    /**
     * Sums of columns 2 to 7 of every summary data row. sum_total is the base of the typed share
     * shown on sheet 3.
     */
    private Integer sum_total=0,sum_A11=0,sum_F03=0,sum_F04=0,sum_A06=0,sum_AF=0;
    private String nrtid,nrt_accno,nrt_A11,nrt_F03,nrt_F04,nrt_A06,nrt_AF;
    /**
     * i1 is the next free index of ap1 and starts at 1, so ap1[1..i1-1] hold the records. EQ_P and
     * EQ_M count typed rows whose column 53 is above zero, or zero and below.
     */
    private Integer k,r,cnt,ay,am,a_ym,EQ_P=0,EQ_M=0,i1=1;
    private Float rdq;


    /**
     * Type codes by type number, where index 0 is empty. Column 59 of a result row and column 5 of
     * a TA row give the index, 1 to 16. Numbers 1 to 8 begin with E and 9 to 16 with I, and the
     * letter sums in updateExcel rely on this order.
     */
    private String[] ac1={"","ENTJ","ENFJ","ESFJ","ESTJ","ENTP","ENFP","ESFP","ESTP","INTP",
        "INFP","ISFP","ISTP","INTJ","INFJ","ISFJ","ISTJ"};
    private String[] sb=new String[500];  //用于匹配字符串时划分用的字符串
    /**
     * Per-type name lists, indexed like ib. The entries start null, so the first append yields
     * text beginning with "null", which updateExcel strips.
     */
    private String[] isb=new String[500];
    private String[] tdb=new String[500];
    /**
     * Records for sheet 7, one per result row with more than 44 columns: columns 0, 1, 30 to 35,
     * the month count and column 29, joined by commas.
     */
    private String[] ap1=new String[500];
    /**
     * Records for sheet 6, one per typed row, at indexes 1 to ib[0]: columns 0, 1 and 49 to 58,
     * joined by commas.
     */
    private String[] ap2=new String[500];
    /**
     * ib[k] counts rows of type k and ib[0] counts all typed rows. With 17 slots, a type number
     * above 16 throws ArrayIndexOutOfBoundsException out of getCSVinfo.
     */
    private Integer[] ib={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Counts of NRT rows whose columns 5 and 6 are not "0". sa6n and safn hold the matching
     * account lists.
     */
    private Integer a6nt=0,afnt=0;
    private String sa6n="",safn="";

    /**
     * bR to bok count the colours in result column 14, b1 to b9 count the codes in column 12, and
     * bnt counts NRT column 3. The sbR to sbn strings hold the matching account lists.
     */
    private Integer bR,bRY,bY,bYG,bok,bnt,b1,b2,b3,b4,b5,b6,b7,b8,b9;
    /**
     * aR1 to aok count colours in result column 21, split by column 23 for red and red_yellow. a1
     * to a7 count codes in column 19, and ant counts NRT column 4.
     */
    private Integer a1,a2,a3,a4,a5,a6,a7,aR1,aR2,aRY1,aRY2,aY,aYG,aok,ant,aRm,aRYm;
    private String sbR="",sbRY="",sbY="",sbYG="",sb1="",sb2="",sb3="",sb4="",sb5="",sb6="";
    private String sb7="",sb8="",sb9="",sbn="";
    private String saR1="",saR2="",saRY1="",saRY2="",saY="",saYG="",sa1="",sa2="",sa3="",sa4="";
    private String sa5="",sa6="",sa7="",san="";
    /**
     * Set to "TC" or "SC" by the last pass whose result file existed. It picks traditional or
     * simplified characters for the labels on sheet 4.
     */
    private String tc_sc;


    /**
     * fn is the output workbook path, uid the group id copied to grpid, sumid and nrtid, and ss
     * the template read by updateExcel. Returns a no-data, failure or completion message, and only
     * completion deletes the collected CSVs.
     */
    public String go(String fn,String uid,String ss){
        errcode="n";
        List<File> read=new ArrayList<File>();
        grpid=uid;sumid=uid;nrtid=uid;
        RptFile=fn;

        // Paths are built with "/" under the WKA folder of the working directory.
        rstFile = System.getProperty("user.dir")+"/WKA/RESULT_TC.CSV";
        sumFile = System.getProperty("user.dir")+"/WKA/SUMMARY_TC.CSV";
        nrtFile = System.getProperty("user.dir")+"/WKA/NRTLST_TC.CSV";
        // go resets only these counters and r. The sums, ib, isb, the name lists, ap1, ap2, i1 and
        // the EQ counts keep whatever an earlier go on the same instance left, so each report
        // needs a fresh instance.
        r=0;bnt=bok=b9=b8=b7=b6=b5=b4=b3=b2=b1=bYG=bY=bRY=bR=0;
        ant=aok=a7=a6=a5=a4=a3=a2=a1=aYG=aY=aRY2=aRY1=aR2=aR1=0;
         DBUtil DU = new DBUtil();
         // dbURL must be set here before updateExcel runs, because both lookup methods build their
         // request URL from it.
         dbURL=DU.getDBURL();
        File rst = new File(rstFile);
        if (rst.exists()) {
           tc_sc="TC";
           // getCSVinfo reads rstFile, sumFile and nrtFile from the fields, so the three paths
           // above must be assigned before the call.
           this.getCSVinfo();
           File sum = new File(sumFile);
           File nrt = new File(nrtFile);
           // The three CSVs are deleted once the report is written, so a later call does not read
           // them again and a failed call can be repeated.
           read.add(rst);
           read.add(sum);
           read.add(nrt);
           fn_kdb="grcskb_tc";
         }
        // When both TC and SC files exist, both passes add into the same counters and lists. The
        // SC pass then leaves tc_sc and fn_kdb set to its own values.
        rstFile = System.getProperty("user.dir")+"/WKA/RESULT_SC.CSV";
        sumFile = System.getProperty("user.dir")+"/WKA/SUMMARY_SC.CSV";
        nrtFile = System.getProperty("user.dir")+"/WKA/NRTLST_SC.CSV";
        rst = new File(rstFile);
        if (rst.exists()) {
           tc_sc="SC";
           this.getCSVinfo();
           File sum = new File(sumFile);
           File nrt = new File(nrtFile);
           read.add(rst);
           read.add(sum);
           read.add(nrt);
           fn_kdb="grcskb_sc";
         }
        rstFile = System.getProperty("user.dir")+"/WKA/RESULT_TA.CSV";
        sumFile = System.getProperty("user.dir")+"/WKA/SUMMARY_TA.CSV";
        nrtFile = System.getProperty("user.dir")+"/WKA/NRTLST_TA.CSV";
        rst = new File(rstFile);
        if (rst.exists()) {
           // The TA pass sets only tcd to tcd3, plus errcode when a file is missing. tc_sc and
           // fn_kdb keep what an earlier pass set.
           this.getCSVinfo_T();
           File sum = new File(sumFile);
           File nrt = new File(nrtFile);
           read.add(rst);
           read.add(sum);
           read.add(nrt);
        }

        // updateExcel reads tc_sc, fn_kdb and tcd to tcd3, which are set only by the passes above
        // whose files existed. The shares are taken of the typed rows (ib[0]), which only TC or SC
        // data gives; without any there is nothing to report, and the inputs stay.
        if (errcode.equals("n") && ib[0]==0) return "無資料傳回 ! ";
        if (errcode.equals("n")) this.updateExcel(ss);
        if (!errcode.equals("n")) return "報告 : "+RptFile+" 產生失敗 !";
        for (File f : read) f.delete();
        return "報告 : "+RptFile+" 產生完成 !";
    }

     public void getCSVinfo_T(){
       try {
           BufferedReader sumRDR=null,rstRDR=null,nrtRDR=null;
           try {
               sumRDR = new BufferedReader(new FileReader(sumFile));
               rstRDR = new BufferedReader(new FileReader(rstFile));
               nrtRDR = new BufferedReader(new FileReader(nrtFile));
           } catch (FileNotFoundException ex) {
               Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
               errcode="x";
               return;
           }

            line = null;
            r=0;
            tcd3="";tcd2="";tcd1="";tcd="";
            while ((line = rstRDR.readLine()) != null) {
              if (r>0) {
               if (r==1)  tcd=line;
               if (r==2)  tcd1=line;
               if (r==3)  tcd2=line;
               if (r==4)  tcd3=line;
              }
              r++;
            }
            sumRDR.close(); rstRDR.close(); nrtRDR.close();

        } catch (IOException ex) {
            Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Makes one pass per file, and each pass skips the header line, where r is 0. The summary and
     * NRT passes catch their own IOException, so a read error there still lets the result pass
     * run. A missing file sets errcode and returns before any counter changes.
     */
    public void getCSVinfo(){
       try {
           BufferedReader sumRDR=null,rstRDR=null,nrtRDR=null;
          try {
               sumRDR = new BufferedReader(new FileReader(sumFile));
               rstRDR = new BufferedReader(new FileReader(rstFile));
               nrtRDR = new BufferedReader(new FileReader(nrtFile));
           } catch (FileNotFoundException ex) {
               Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
               errcode="x";
               return;
           }
            line = null;
            r=0;
           try {
               while ((line = sumRDR.readLine()) != null) {
               if (r>0) {
               sb=null;
               // Columns 2 to 7 are added as integers. A blank or non-numeric cell throws
               // NumberFormatException, which none of the catches here handle.
               sb = line.split(",");
               sum_total = sum_total+new Integer(sb[2]);
               sum_A11 = sum_A11+new Integer(sb[3]);
               sum_F03 = sum_F03+new Integer(sb[4]);
               sum_F04 = sum_F04+new Integer(sb[5]);
               sum_A06 = sum_A06+new Integer(sb[6]);
               sum_AF = sum_AF+new Integer(sb[7]);
               }
              r++;
             }
           } catch (IOException ex) {
               Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
           }
            line = null;
            r=0;
           try {
               while ((line = nrtRDR.readLine()) != null) {
               if (r>0) {
               sb=null;
               sb = line.split(",");
               nrt_accno = sb[0].trim();
               nrt_A11=sb[2];nrt_F03=sb[3];nrt_F04=sb[4];nrt_A06=sb[5];nrt_AF=sb[6];
               // Rows whose column 2 begins with "Report" are skipped. Each of columns 3 to 6 that
               // is not exactly "0" counts the row once and appends "column 0[column 1] " plus a
               // tab to that column's list, so one row can appear in all four lists.
               if (!nrt_A11.startsWith("Report")) {
                 if (!nrt_F03.equals("0")) { bnt++;sbn=sbn+nrt_accno+"["+sb[1].trim()+"] \t";}
                 if (!nrt_F04.equals("0")) { ant++;san=san+nrt_accno+"["+sb[1].trim()+"] \t";}
                 if (!nrt_A06.equals("0")) { a6nt++;sa6n=sa6n+nrt_accno+"["+sb[1].trim()+"] \t";}
                 if (!nrt_AF.equals("0")) { afnt++;safn=safn+nrt_accno+"["+sb[1].trim()+"] \t";}
               }
               }
               r++;
              }
           } catch (IOException ex) {
               Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
           }
            line = null;
            r=0;
            while ((line = rstRDR.readLine()) != null) {
              if (r>0) {
               sb=null;
               sb = line.split(",");
               // Each length check guards the highest column its block reads. Column 14 is matched
               // exactly against five colour words, and any other value adds to no colour counter.
               // Column 12 is searched for "B1;" to "B9;", so a row listing several codes counts
               // for each one, and a code without its semicolon is not found.
               if (sb.length>14) {
                 if (sb[14].equals("red")) {bR++;sbR=sbR+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";}
                 if (sb[14].equals("red_yellow")) {bRY++;sbRY=sbRY+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";}
                 if (sb[14].equals("yellow")) {bY++;sbY=sbY+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";}
                 if (sb[14].equals("yellow_green")) {bYG++;sbYG=sbYG+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";}
                 if (sb[14].equals("green")) bok++;

                 if (sb[12].indexOf("B1;")>-1) {b1++;sb1=sb1+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[12].indexOf("B2;")>-1) {b2++;sb2=sb2+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[12].indexOf("B3;")>-1) {b3++;sb3=sb3+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[12].indexOf("B4;")>-1) {b4++;sb4=sb4+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[12].indexOf("B5;")>-1) {b5++;sb5=sb5+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[12].indexOf("B6;")>-1) {b6++;sb6=sb6+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[12].indexOf("B7;")>-1) {b7++;sb7=sb7+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[12].indexOf("B8;")>-1) {b8++;sb8=sb8+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[12].indexOf("B9;")>-1) {b9++;sb9=sb9+sb[0]+"-["+sb[1].trim()+"]\t";}
                }

                // Column 21 gives the colour. For red and red_yellow, column 23 equal to "0" picks
                // the first counter and any other value picks the second. Column 19 is searched
                // for "A1;" to "A7;" in the same way as column 12.
                if (sb.length>23) {
                 if (sb[21].equals("red")) {
                      if (sb[23].equals("0")) {aR1++;saR1=saR1+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
                      else {aR2++;saR2=saR2+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
                 }
                 if (sb[21].equals("red_yellow")) {
                      if (sb[23].equals("0")) {aRY1++;saRY1=saRY1+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
                      else {aRY2++;saRY2=saRY2+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
                 }
                 if (sb[21].equals("yellow")) {aY++;saY=saY+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
                 if (sb[21].equals("yellow_green")) {aYG++;saYG=saYG+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
                 if (sb[21].equals("green")) aok++;

                 if (sb[19].indexOf("A1;")>-1) {a1++;sa1=sa1+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[19].indexOf("A2;")>-1) {a2++;sa2=sa2+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[19].indexOf("A3;")>-1) {a3++;sa3=sa3+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[19].indexOf("A4;")>-1) {a4++;sa4=sa4+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[19].indexOf("A5;")>-1) {a5++;sa5=sa5+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[19].indexOf("A6;")>-1) {a6++;sa6=sa6+sb[0]+"-["+sb[1].trim()+"]\t";}
                 if (sb[19].indexOf("A7;")>-1) {a7++;sa7=sa7+sb[0]+"-["+sb[1].trim()+"]\t";}
                }

                 if (sb.length>44) {
                    // Column 35 is banded: below 100 goes to RDQ1, 100 to 110 inclusive to RDQ2,
                    // and above 110 to RDQ3, so 104.5 lands in RDQ2. An empty cell joins no band,
                    // and non-numeric text throws NumberFormatException.
                    if (!sb[35].equals("")) {
                        rdq=new Float(sb[35]);
                         if (rdq<100) RDQ1=RDQ1+sb[0]+"["+sb[1].trim()+"] ";
                         if (rdq>=100 && rdq<=110) RDQ2=RDQ2+sb[0]+"["+sb[1].trim()+"] ";
                         if (rdq>110) RDQ3=RDQ3+sb[0]+"["+sb[1].trim()+"] ";
                     }
                     // Columns 27 and 28 become one month count, so 5 and 3 give 5*12+3 = 63. An
                     // empty column 27 gives a single space, and an empty column 28 counts as 0
                     // months.
                     if (!sb[27].equals("")) {ay=new Integer(sb[27]);}
                     am=0;if (!sb[28].equals("")) {am=new Integer(sb[28]);}
                     if (!sb[27].equals("")) { a_ym=ay*12+am;s_ym=a_ym.toString();}
                     else s_ym=" ";
                     // ap1 is filled from index 1 and doubles when full.
                     if (i1==ap1.length) ap1=Arrays.copyOf(ap1,2*ap1.length);
                     // The fields are joined with commas and split again when sheet 7 is written,
                     // so a comma inside any field shifts every later cell.
                     ap1[i1]=sb[0]+","+sb[1].trim()+","+sb[30]+","+sb[31]+","+sb[32]+","+
                     sb[33]+","+sb[34]+","+sb[35]+","+s_ym+","+sb[29];
                     i1++;
                  }
                  if (sb.length>59) {
                   if (!sb[59].equals("")) {
                    // Column 59 is the type number and indexes isb and ib directly. Column 53
                    // below must be an integer, or NumberFormatException escapes.
                    k= new Integer(sb[59]);
                    tsb="";tsb=sb[0]+"["+sb[1].trim()+"]";
                    isb[k]=isb[k]+tsb+"\t";
                    ib[k]++;ib[0]++;
                    // ib[0] is raised before the size check, so slot 0 stays empty and the record
                    // lands at ib[0]. When ib[0] reaches 500, the array grows to 1000 before slot
                    // 500 is written.
                    if (ib[0]==ap2.length) ap2=Arrays.copyOf(ap2,2*ap2.length);
                    ap2[ib[0]]=sb[0]+","+sb[1].trim()+","+sb[49]+","+sb[50]+","+sb[51]+","+
                    sb[52]+","+sb[53]+","+sb[54]+","+sb[55]+","+sb[56]+","+sb[57]+","+sb[58];
                    // A zero or negative column 53 counts toward EQ_M, so EQ_P + EQ_M always
                    // equals ib[0].
                    if (new Integer(sb[53])>0) EQ_P++;
                    else EQ_M++;
                   }
                  }
               }
              r++;
             }

            sumRDR.close(); rstRDR.close(); nrtRDR.close();

        } catch (IOException ex) {
            Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

     /**
      * inf is the template .xls. The workbook is filled from fields the readers set and written to
      * RptFile. Only IOException is caught, and it sets errcode to "x". A template lacking a
      * sheet, row or cell used here throws an unchecked exception out through go. Every share
      * divides by ib[0], which go has already checked is above zero.
      */
     public void updateExcel(String inf){
      FileInputStream fileIn = null;
      FileOutputStream fileOut = null;
      HSSFWorkbook wb;
      HSSFSheet sheet;
      HSSFRow row;
      HSSFCell cell;
      String[] sd={"","","","","","","",""};
      String gtype="";
   try {
    fileIn = new FileInputStream(inf);
    POIFSFileSystem fs = new POIFSFileSystem(fileIn);
    wb = new HSSFWorkbook(fs);

    // Sheet 1 row 8 gets the three RDQ bands as lists of "column 0[column 1]" entries.
    sheet = wb.getSheetAt(1);
    row=sheet.getRow(8);
    row.getCell(1).setCellValue(RDQ1);
    row=sheet.getRow(8);
    row.getCell(2).setCellValue(RDQ2);
    row=sheet.getRow(8);
    row.getCell(3).setCellValue(RDQ3);

    sheet = wb.getSheetAt(2);
    Integer ilu=0,iru=0,ild=0,ird=0;
    String slu="",sru="",sld="",srd="";
    // The quadrants group type numbers by the first two letters of their ac1 code: 3, 4, 7 and 8
    // are ES, 1, 2, 5 and 6 are EN, 11, 12, 15 and 16 are IS, and 9, 10, 13 and 14 are IN.
    ilu=ib[3]+ib[4]+ib[7]+ib[8];
    slu=isb[3]+isb[4]+isb[7]+isb[8];
    iru=ib[1]+ib[2]+ib[5]+ib[6];
    sru=isb[1]+isb[2]+isb[5]+isb[6];
    ild=ib[11]+ib[12]+ib[15]+ib[16];
    sld=isb[11]+isb[12]+isb[15]+isb[16];
    ird=ib[9]+ib[10]+ib[13]+ib[14];
    srd=isb[9]+isb[10]+isb[13]+isb[14];


     // Joining null isb entries gives "null" text, which replaceAll removes. For example, a null
     // entry joined with "nullA[x]\t" gives "nullnullA[x]\t", shown as "A[x]\t". A quadrant with
     // no rows keeps the template text.
     if (ilu>0) {row=sheet.getRow(7);row.getCell(0).setCellValue("共計"+ilu+"人\n"+slu.replaceAll("null",""));}
     if (iru>0) {row=sheet.getRow(7);row.getCell(2).setCellValue("共計"+iru+"人\n"+sru.replaceAll("null",""));}
     if (ild>0) {row=sheet.getRow(11);row.getCell(0).setCellValue("共計"+ild+"人\n"+sld.replaceAll("null",""));}
     if (ird>0) {row=sheet.getRow(11);row.getCell(2).setCellValue("共計"+ird+"人\n"+srd.replaceAll("null",""));}

      sheet = wb.getSheetAt(3);
      row=sheet.getRow(5);  //設定人數
      cell=row.getCell(6);
      // Row 5 shows the summary total and row 7 cell 6 the typed count. Row 8 cell 6 is their
      // ratio, which becomes Infinity when sum_total is 0, because float division does not throw.
      cell.setCellValue(sum_total);
      row=sheet.getRow(7);
      // The grid rows list types right to left within each ac1 group of four: ib[4] to ib[1] here,
      // then 8 to 5, 12 to 9 and 16 to 13 in rows 11, 15 and 19. Each row is followed by its
      // shares in the row below.
      row.getCell(1).setCellValue(ib[4]);
      row.getCell(2).setCellValue(ib[3]);
      row.getCell(3).setCellValue(ib[2]);
      row.getCell(4).setCellValue(ib[1]);
      row.getCell(6).setCellValue(ib[0]);
      row=sheet.getRow(8);
      row.getCell(1).setCellValue(new Float(ib[4])/new Float(ib[0]));
      row.getCell(2).setCellValue(new Float(ib[3])/new Float(ib[0]));
      row.getCell(3).setCellValue(new Float(ib[2])/new Float(ib[0]));
      row.getCell(4).setCellValue(new Float(ib[1])/new Float(ib[0]));
      row.getCell(6).setCellValue(new Float(ib[0])/new Float(sum_total));
      Integer E,I,S,N,F,T,P,J;
      // Each letter sum takes the eight type numbers whose ac1 code contains that letter. Every
      // pair (E and I, S and N, F and T, P and J) therefore splits ib[1] to ib[16] between its two
      // letters. For example, ib[1] for ENTJ counts in E, N, T and J.
      E=ib[1]+ib[2]+ib[3]+ib[4]+ib[5]+ib[6]+ib[7]+ib[8];
      I=ib[9]+ib[10]+ib[11]+ib[12]+ib[13]+ib[14]+ib[15]+ib[16];
      S=ib[3]+ib[4]+ib[7]+ib[8]+ib[11]+ib[12]+ib[15]+ib[16];
      N=ib[1]+ib[2]+ib[5]+ib[6]+ib[9]+ib[10]+ib[13]+ib[14];
      F=ib[2]+ib[3]+ib[6]+ib[7]+ib[10]+ib[11]+ib[14]+ib[15];
      T=ib[1]+ib[4]+ib[5]+ib[8]+ib[9]+ib[12]+ib[13]+ib[16];
      P=ib[5]+ib[6]+ib[7]+ib[8]+ib[9]+ib[10]+ib[11]+ib[12];
      J=ib[1]+ib[2]+ib[3]+ib[4]+ib[13]+ib[14]+ib[15]+ib[16];
      Float fE,fI,fS,fN,fF,fT,fP,fJ,fEP,fEM;
      // Shares are fractions of ib[0], not of sum_total: E=6 with ib[0]=10 gives fE=0.6.
      fE=new Float(E)/new Float(ib[0]);
      fI=new Float(I)/new Float(ib[0]);
      fS=new Float(S)/new Float(ib[0]);
      fN=new Float(N)/new Float(ib[0]);
      fF=new Float(F)/new Float(ib[0]);
      fT=new Float(T)/new Float(ib[0]);
      fP=new Float(P)/new Float(ib[0]);
      fJ=new Float(J)/new Float(ib[0]);
      fEP=new Float(EQ_P)/new Float(ib[0]);
      fEM=new Float(EQ_M)/new Float(ib[0]);

      row=sheet.getRow(11);
      row.getCell(1).setCellValue(ib[8]);
      row.getCell(2).setCellValue(ib[7]);
      row.getCell(3).setCellValue(ib[6]);
      row.getCell(4).setCellValue(ib[5]);
      // Column 6 of rows 11 to 20 carries the eight letter totals in the order E, I, S, N, F, T,
      // P, J.
      row.getCell(6).setCellValue(E);
      row=sheet.getRow(12);
      row.getCell(1).setCellValue(new Float(ib[8])/new Float(ib[0]));
      row.getCell(2).setCellValue(new Float(ib[7])/new Float(ib[0]));
      row.getCell(3).setCellValue(new Float(ib[6])/new Float(ib[0]));
      row.getCell(4).setCellValue(new Float(ib[5])/new Float(ib[0]));
      row.getCell(6).setCellValue(I);
      row=sheet.getRow(13);
      row.getCell(6).setCellValue(S);

      row=sheet.getRow(15);
      row.getCell(1).setCellValue(ib[12]);
      row.getCell(2).setCellValue(ib[11]);
      row.getCell(3).setCellValue(ib[10]);
      row.getCell(4).setCellValue(ib[9]);
      row.getCell(6).setCellValue(N);
      row=sheet.getRow(16);
      row.getCell(1).setCellValue(new Float(ib[12])/new Float(ib[0]));
      row.getCell(2).setCellValue(new Float(ib[11])/new Float(ib[0]));
      row.getCell(3).setCellValue(new Float(ib[10])/new Float(ib[0]));
      row.getCell(4).setCellValue(new Float(ib[9])/new Float(ib[0]));
      row.getCell(6).setCellValue(F);
      row=sheet.getRow(17);
      row.getCell(6).setCellValue(T);

      row=sheet.getRow(19);
      row.getCell(1).setCellValue(ib[16]);
      row.getCell(2).setCellValue(ib[15]);
      row.getCell(3).setCellValue(ib[14]);
      row.getCell(4).setCellValue(ib[13]);
      row.getCell(6).setCellValue(P);
      row=sheet.getRow(20);
      row.getCell(1).setCellValue(new Float(ib[16])/new Float(ib[0]));
      row.getCell(2).setCellValue(new Float(ib[15])/new Float(ib[0]));
      row.getCell(3).setCellValue(new Float(ib[14])/new Float(ib[0]));
      row.getCell(4).setCellValue(new Float(ib[13])/new Float(ib[0]));
      row.getCell(6).setCellValue(J);

      // Row 45 repeats all sixteen counts in the same order as the grid rows above.
      row=sheet.getRow(45);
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

      sheet=wb.getSheetAt(4);
      Integer sc=0;
      // Five dimension codes are chosen from share differences, and a tie picks the first code
      // because the test is >= 0. With fE=0.6 and fI=0.4, the first code is Ap1. gtype collects
      // the matching labels in traditional characters for TC and simplified ones otherwise.
      Float ff=fE-fI;
      if (ff>=0) {
          sd[sc]="Ap1";   //趨近型
          if (tc_sc.equals("TC")) gtype="趨近 ";
          else gtype="趋近 ";          
      }
      else  {
          sd[sc]="Ap2";   //趨避型
          if (tc_sc.equals("TC")) gtype="趨避 ";
          else gtype="趋避 ";
         }

      ff=fS-fN;sc++;
      if (ff>=0) {
          sd[sc]="Ad1";  //適應度高
          if (tc_sc.equals("TC")) gtype=gtype+"適應度高 ";
          else gtype=gtype+"适应度高 ";
      }
      else {
          sd[sc]="Ad2";  //適應度低
          if (tc_sc.equals("TC")) gtype=gtype+"適應度低 ";
          else gtype=gtype+"适应度低 ";
      }

      // The first operand wins ties, which is T for this pair and J for the next. The order of the
      // sd entries fixes the lookup key built from them: E/I, S/N, T/F, J/P, then the EQ counts.
      ff=fT-fF;sc++;
      if (ff>=0) {
          sd[sc]="In1";  //反應強度高
          if (tc_sc.equals("TC")) gtype=gtype+"反應強度高 ";
          else gtype=gtype+"反应强度高 ";
      }
      else {
          sd[sc]="In2";  //反應強度低
          if (tc_sc.equals("TC")) gtype=gtype+"反應強度低 ";
          else gtype=gtype+"反应强度低 ";
      }

      ff=fJ-fP;sc++;
      if (ff>=0) {
          sd[sc]="Pe1";  //堅持度高
          if (tc_sc.equals("TC")) gtype=gtype+"堅持度高 ";
          else gtype=gtype+"坚持度高 ";
      }
      else {
          sd[sc]="Pe2";   //堅持度低
          if (tc_sc.equals("TC")) gtype=gtype+"堅持度低 ";
          else gtype=gtype+"坚持度低 ";
      }

      ff=fEP-fEM;sc++;
      if (ff>=0) {
          sd[sc]="Qu1";  //情緒本質正
          if (tc_sc.equals("TC")) gtype=gtype+"情緒本質正 ";
          else gtype=gtype+"情绪本质正 ";
      }
      else {
          sd[sc]="Qu2";  //情緒本質負
          if (tc_sc.equals("TC")) gtype=gtype+"情緒本質負 ";
          else gtype=gtype+"情绪本质负 ";
      }

      row=sheet.getRow(6);
      row.getCell(1).setCellValue(E);
      row.getCell(2).setCellValue(new Float(E)/new Float(ib[0]));
      // The share is read back from the cell as a double and rounded to a whole percent by adding
      // 0.5 and truncating. For example, 0.6667 gives 66.67 + 0.5 = 67.17, shown as "67%".
      Double td=(row.getCell(2).getNumericCellValue()*100)+0.5;
      Integer ti=td.intValue();
      String Es=ti.toString()+"%";
      
      row.getCell(4).setCellValue(I);
      row.getCell(5).setCellValue(new Float(I)/new Float(ib[0]));
      td=(row.getCell(5).getNumericCellValue()*100)+0.5;
      ti=td.intValue();
      String Is=ti.toString()+"%";
      cell=row.getCell(0);
      // One style object is created per call and shared by every highlighted cell on this sheet.
      // The larger side of each pair gets it on cell 0 or cell 3, and an equal pair gets neither.
      HSSFCellStyle my_style = wb.createCellStyle();
      Font font=wb.createFont();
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

      if (E<I) {
          cell=row.getCell(3);
          cell.setCellStyle(my_style);
      }
      if (E>I) {
          cell=row.getCell(0);
          cell.setCellStyle(my_style);
      }

      row=sheet.getRow(7);
      row.getCell(1).setCellValue(S);
      row.getCell(2).setCellValue(new Float(S)/new Float(ib[0]));

      row.getCell(4).setCellValue(N);
      row.getCell(5).setCellValue(new Float(N)/new Float(ib[0]));
      if (S<N) {cell=row.getCell(3); cell.setCellStyle(my_style);}
      if (S>N) {cell=row.getCell(0); cell.setCellStyle(my_style);}

      row=sheet.getRow(8);
      row.getCell(1).setCellValue(F);
      row.getCell(2).setCellValue(new Float(F)/new Float(ib[0]));
      td=(row.getCell(2).getNumericCellValue()*100)+0.5;
      ti=td.intValue();
      String Fs=ti.toString()+"%";

      row.getCell(4).setCellValue(T);
      row.getCell(5).setCellValue(new Float(T)/new Float(ib[0]));
      if (F<T) {cell=row.getCell(3); cell.setCellStyle(my_style);}
      if (F>T) {cell=row.getCell(0); cell.setCellStyle(my_style);}

      row=sheet.getRow(9);
      row.getCell(1).setCellValue(P);
      row.getCell(2).setCellValue(new Float(P)/new Float(ib[0]));

      row.getCell(4).setCellValue(J);
      row.getCell(5).setCellValue(new Float(J)/new Float(ib[0]));
      if (P<J) {cell=row.getCell(3); cell.setCellStyle(my_style);}
      if (P>J) {cell=row.getCell(0); cell.setCellStyle(my_style);}

      row=sheet.getRow(10);
      row.getCell(1).setCellValue(EQ_P);
      row.getCell(2).setCellValue(new Float(EQ_P)/new Float(ib[0]));

      row.getCell(4).setCellValue(EQ_M);
      row.getCell(5).setCellValue(new Float(EQ_M)/new Float(ib[0]));
      if (EQ_P<EQ_M) {cell=row.getCell(3); cell.setCellStyle(my_style);}
      if (EQ_P>EQ_M) {cell=row.getCell(0); cell.setCellStyle(my_style);}

      row=sheet.getRow(24);
      cell=row.getCell(0);
      // The key joins the five codes, for example "Ap1Ad2In1Pe1Qu2". It is sent with sheet "4" and
      // column "1", and rowNoRt "2" and "3" fetch the texts written to rows 24, 27 and 28.
      String KV=sd[0]+sd[1]+sd[2]+sd[3]+sd[4];
      es=getExcelByKey(fn_kdb,"4","1",KV,"2");
      // Row 24 cell 0 holds template text with a %d marker, which is replaced by the fetched text.
      // Because es is a regex replacement, a $ or backslash in it is read as a group reference or
      // an escape.
      ts=cell.getStringCellValue().replaceAll("%d", es);
      cell.setCellValue(ts);

      row=sheet.getRow(27);
      cell=row.getCell(1);
      cell.setCellValue(es);
      es=getExcelByKey(fn_kdb,"4","1",KV,"3");
      row=sheet.getRow(28);
      cell=row.getCell(1);
      cell.setCellValue(es);

      // Row 34 lists the ten shares, with E, S, F, P and EQ_M first and their opposites I, N, T, J
      // and EQ_P after.
      row=sheet.getRow(34);
                 row.getCell(1).setCellValue(new Float(E)/new Float(ib[0]));
                 row.getCell(2).setCellValue(new Float(S)/new Float(ib[0]));
                 row.getCell(3).setCellValue(new Float(F)/new Float(ib[0]));
                 row.getCell(4).setCellValue(new Float(P)/new Float(ib[0]));
                 row.getCell(5).setCellValue(new Float(EQ_M)/new Float(ib[0]));
                 row.getCell(6).setCellValue(new Float(I)/new Float(ib[0]));
                 row.getCell(7).setCellValue(new Float(N)/new Float(ib[0]));
                 row.getCell(8).setCellValue(new Float(T)/new Float(ib[0]));
                 row.getCell(9).setCellValue(new Float(J)/new Float(ib[0]));
                 row.getCell(10).setCellValue(new Float(EQ_P)/new Float(ib[0]));
      sheet=wb.getSheetAt(5);
      // Each TA row fills one block of sheet 5, starting at rows 24, 30, 36 and 42. Column 1 of
      // the row goes to cell 0, and column 5 picks the ac1 code (5 gives ENTP), whose texts for
      // rowNoRt 2 to 5 fill the rest of the block. An empty line leaves the block as the template
      // has it.
      if (!tcd.equals("")) {
        tdb=tcd.split(",");
        // r is reused here as the type number. A value outside 0 to 16 throws
        // ArrayIndexOutOfBoundsException.
        r=new Integer(tdb[5]);
        row=sheet.getRow(24);
        cell=row.getCell(0);
        cell.setCellValue(tdb[1]);
        KV=ac1[r];
        es=getExcelByKey(fn_kdb,"5","1",KV,"2");
        row=sheet.getRow(24);
        cell=row.getCell(2);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"3");
        row=sheet.getRow(25);
        cell=row.getCell(3);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"4");
        row=sheet.getRow(26);
        cell=row.getCell(3);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"5");
        row=sheet.getRow(28);
        cell=row.getCell(0);
        cell.setCellValue(es);
      }
      if (!tcd1.equals("")) {
        tdb=tcd1.split(",");
        r=new Integer(tdb[5]);
        row=sheet.getRow(30);
        cell=row.getCell(0);
        cell.setCellValue(tdb[1]);
        KV=ac1[r];
        es=getExcelByKey(fn_kdb,"5","1",KV,"2");
        row=sheet.getRow(30);
        cell=row.getCell(2);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"3");
        row=sheet.getRow(31);
        cell=row.getCell(3);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"4");
        row=sheet.getRow(32);
        cell=row.getCell(3);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"5");
        row=sheet.getRow(34);
        cell=row.getCell(0);
        cell.setCellValue(es);
      }
      if (!tcd2.equals("")) {
        tdb=tcd2.split(",");
        r=new Integer(tdb[5]);
        row=sheet.getRow(36);
        cell=row.getCell(0);
        cell.setCellValue(tdb[1]);
        KV=ac1[r];
        es=getExcelByKey(fn_kdb,"5","1",KV,"2");
        row=sheet.getRow(36);
        cell=row.getCell(2);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"3");
        row=sheet.getRow(37);
        cell=row.getCell(3);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"4");
        row=sheet.getRow(38);
        cell=row.getCell(3);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"5");
        row=sheet.getRow(40);
        cell=row.getCell(0);
        cell.setCellValue(es);
      }
      if (!tcd3.equals("")) {
        tdb=tcd3.split(",");
        r=new Integer(tdb[5]);
        row=sheet.getRow(42);
        cell=row.getCell(0);
        cell.setCellValue(tdb[1]);
        KV=ac1[r];
        es=getExcelByKey(fn_kdb,"5","1",KV,"2");
        row=sheet.getRow(42);
        cell=row.getCell(2);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"3");
        row=sheet.getRow(43);
        cell=row.getCell(3);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"4");
        row=sheet.getRow(44);
        cell=row.getCell(3);
        cell.setCellValue(es);
        es=getExcelByKey(fn_kdb,"5","1",KV,"5");
        row=sheet.getRow(46);
        cell=row.getCell(0);
        cell.setCellValue(es);
      }                

      // Record ix of ap1 goes to row 3+ix from cell 2 on, so record 1 lands on row 4. No rows are
      // created here, so the template must already hold a row for every record. split without a
      // limit drops trailing empty fields, which leaves those cells untouched.
      sheet = wb.getSheetAt(7);
      for (int ix=1;ix<i1;ix++){
        sb=null;
        sb=ap1[ix].split(",");
        row=sheet.getRow(3+ix);
        for (int ik=0;ik<sb.length;ik++) row.getCell(2+ik).setCellValue(sb[ik]);
      }
      // Record ix of ap2 goes to row 4+ix. The -1 limit keeps trailing empty fields, so sb[11]
      // exists even when column 58 is blank.
      sheet = wb.getSheetAt(6);
      for (int ix=1;ix<ib[0]+1;ix++){
        sb=null;
        sb=ap2[ix].split(",",-1);
        // rows past the template's last row are created and styled like row 70
        if (ix>70) sheet.createRow(4+ix);
        row=sheet.getRow(4+ix);
        // Only created rows get their sequence number in cell 1, so record 71 becomes row 75,
        // numbered 71.
        if (ix>70) {
           row.createCell(1); row.createCell(2); row.createCell(3); row.createCell(4);
           row.createCell(5); row.createCell(6); row.createCell(7); row.createCell(8);
           row.createCell(9); row.createCell(10); row.createCell(11); row.createCell(12);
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
        // Each signed column 49 to 53 (sb[2] to sb[6]) decides which cell of a pair receives the
        // value from columns 54 to 58. A negative value goes left and zero or positive goes right:
        // sb[2]=-1 puts sb[7] in cell 4, while sb[2]=0 puts it in cell 5.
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

      // The output goes to RptFile, not to the template. An IOException while opening, reading or
      // writing leaves errcode "x", and go then returns failure.
      fileOut = new FileOutputStream(RptFile);
      wb.write(fileOut);
      if (fileOut != null) fileOut.close();
      if (fileIn != null)  fileIn.close();

    } catch (IOException ex) {
            Logger.getLogger(genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
            errcode="x";
    }
      
     }

  /**
   * Sends the workbook name, sheet, row and column numbers with trc "1" through hcpUtil to
   * hcpReadExcel.jsp on port 8080 of the dbURL host. It then turns each ";" in the reply into a
   * line break and needs go to have set dbURL first.
   */
  private String getExcelByNumber(String filename,String sheetNo,String rowNo,String columnNo)
   {
    String URL="http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("filename", filename));
    nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
    nvps.add(new BasicNameValuePair("rowNo", rowNo));
    nvps.add(new BasicNameValuePair("columnNo", columnNo));
    nvps.add(new BasicNameValuePair("trc","1"));
    hcpUtil hU = new hcpUtil();
    rc=hU.go(URL, nvps);
    rc=rc.replaceAll(";","\n");
    return rc;
   }

  /**
   * Same request as getExcelByNumber, but with trc "2" and with keyValue, columnNo and rowNoRt
   * instead of row and column numbers. updateExcel calls it with the dimension key or an ac1 type
   * code and rowNoRt "2" to "5". Each ";" in the reply becomes a line break, so multi-part texts
   * show as lines in one cell.
   */
  private String getExcelByKey(String filename,String sheetNo,String columnNo,String keyValue,String rowNoRt)
   {
    String URL="http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";
    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    nvps.add(new BasicNameValuePair("filename", filename));
    nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
    nvps.add(new BasicNameValuePair("columnNo", columnNo));
    nvps.add(new BasicNameValuePair("keyValue", keyValue));
    nvps.add(new BasicNameValuePair("rowNoRt", rowNoRt));
    nvps.add(new BasicNameValuePair("trc","2"));
    hcpUtil hU = new hcpUtil();
    rc=hU.go(URL, nvps);
    rc=rc.replaceAll(";","\n");
    return rc;
   }

}
