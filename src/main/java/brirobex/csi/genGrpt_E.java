/*
 * Builds a group report workbook from answer CSV files. go looks for two sets of result, summary
 * and NRT list files in the WKA folder of the working directory, one set ending in _TC and one in
 * _SC. For each set whose result file exists it calls getCSVinfo, which adds that set's rows into
 * shared instance counters and tab-separated name lists, so the report covers both sets together.
 * updateExcel then opens the template .xls named by go's third argument, writes counts, shares and
 * name lists into fixed cells of sheets at indexes 1, 2, 4, 5 and 6 plus a name-list sheet, and
 * saves the result under the first argument. errcode, set to "x" by a missing CSV file or an I/O
 * failure, decides whether the CSV files are deleted and which message go returns.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Every counter and list lives in instance fields shared by the three methods, so getCSVinfo must
 * run for each file set before updateExcel reads the totals, and one instance keeps adding to
 * whatever it has already read.
 */
public class genGrpt_E {
    /**
     * line and sb (declared below) are overwritten by each read loop in getCSVinfo; RptFile is the
     * output workbook path set by go, and sumFile, rstFile and nrtFile hold the file set currently
     * being read.
     */
    private  String line, errcode, sumFile, rstFile, nrtFile, RptFile, ts, grpid, accno, accname;
    private  String A11no, A11date, A11time, A11code, A11name;
    private  String F03no, F03date, F03time, F03p1, F03p2, F03care, F03show, F03light;
    private  String F04no, F04date, F04time, F04id, F04care, F04show, F04light;
    private  String A06no, A06date, A06time;
    private  String AY, AM, PA, RD, CC, EL, FM, PS, RDQ, Rcode, lang, logic, extensity,intpr,ntrinsp;
    private  String kines,intros,musicrhy;
    private  String AFno, AFdate, AFtime, AFtype;
    private  String a1_c, a2_c, a3_c, a4_c, a5_c, a1_s, a2_s, a3_s, a4_s, a5_s, Map_c;
    private  String sumid, sum_bdate, sum_edate, tsb;
    private String RDQ1="", RDQ2="", RDQ3="";   
    /**
     * Running totals of columns 2 to 9 of every summary data row across both file sets; sum_total
     * is the denominator for the grouped share and the base for the unclassified remainders in
     * updateExcel.
     */
    private Integer sum_total=0, sum_A11=0, sum_F03=0, sum_F04=0, sum_A06=0, sum_AF=0, sum_A12=0, sum_D01=0;
    private  String nrtid, nrt_accno, nrt_A11, nrt_F03, nrt_F04, nrt_A06, nrt_AF, nrt_A12, nrt_D01;
    private Integer k, r, cnt, ay, am, a_ym, EQ_P=0, EQ_M=0;
    private  Float rdq;
    /**
     * This 500-slot array is replaced by the result of split for each CSV row, so its size places
     * no limit on the column count.
     */
    private String[] sb = new String[500];
    /**
     * Per-group name lists indexed by the group number read from result column 84, each entry a
     * run of column 0 and bracketed column 1 followed by a tab.
     */
    private String[] isb = new String[500];
    private String[] ap1 = new String[500];
    /**
     * Each entry holds result columns 0 and 1 joined as "c0,c1,", split again when the name-list
     * sheet is written.
     */
    private String[] ap2 = new String[500];   
    /**
     * Seventeen counters: slot 0 counts every result row with a non-empty column 84, and slots 1
     * to 16 count rows per value of that column; updateExcel reads slots 0 to 4.
     */
    private Integer[]  ib = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}; 
    /**
     * Counts of NRT rows whose A06, AF, A12 and D01 columns are not "0", with their matching name
     * lists on the next line.
     */
    private Integer a6nt=0,afnt=0,a12nt=0,d01nt=0;    
    private String sa6n="",safn="",sa12n="",sd01n="";
    // ib[0]  全體
    private Integer bR,bRY,bY,bYG,bok,bnt,b1,b2,b3,b4,b5,b6,b7,b8,b9;
    /**
     * Colour counts from result column 21, where aR1 and aRY1 take rows whose column 23 is "0" and
     * aR2 and aRY2 take the rest; a1 to a7 count the codes A1; to A7; in column 19, ant counts NRT
     * rows with a non-zero F04 column, and aRm and aRYm hold the combined red and red_yellow
     * totals.
     */
    private Integer a1,a2,a3,a4,a5,a6,a7,aR1,aR2,aRY1,aRY2,aY,aYG,aok,ant, aRm, aRYm;
    /**
     * Tab-separated name lists that grow alongside each counter; they start empty and go does not
     * reset them.
     */
    private String sbR="",sbRY="",sbY="",sbYG="";
    private String sb1="",sb2="",sb3="",sb4="",sb5="",sb6="",sb7="",sb8="",sb9="",sbn="";
    private String saR1="",saR2="",saRY1="",saRY2="",saY="",saYG="";
    private String sa1="",sa2="",sa3="",sa4="",sa5="",sa6="",sa7="",san="";
    // 統計資料
    public String go(String fn, String uid, String ss)
    {
        // go reads the TC set, then the SC set, then calls updateExcel. fn is the output workbook,
        // uid fills the three id fields, and ss is the template path. It returns a message naming
        // RptFile. errcode starts at "n" and becomes "x" only through getCSVinfo (a file that
        // cannot be opened) or updateExcel (an I/O failure).
        errcode = "n";
        // Files to delete after a successful report; a set's three files are added only when its
        // result file exists.
        java.util.List<File> read = new java.util.ArrayList<File>();
        grpid = uid;
        sumid = uid;
        nrtid = uid;
        RptFile = fn;
        // Paths are built with "/" under the WKA folder of the working directory.
        rstFile = System.getProperty("user.dir")+"/WKA/RESULT_TC.CSV";
        sumFile = System.getProperty("user.dir")+"/WKA/SUMMARY_TC.CSV";
        nrtFile = System.getProperty("user.dir")+"/WKA/NRTLST_TC.CSV"; 
        
        // Only r and the colour and code counters are zeroed here. The sum_ totals, ib, a6nt,
        // afnt, a12nt, d01nt and every name list are not reset, so they hold whatever this
        // instance has already read.
        r=0;bR=bRY=bY=bYG=bok=bnt=b1=b2=b3=b4=b5=b6=b7=b8=b9=0;
        a1=a2=a3=a4=a5=a6=a7=aR1=aR2=aRY1=aRY2=aY=aYG=aok=ant=0;

        // Exist ==> 表示己有填答資料
        File ef = new File(rstFile);
        // Only the result file's existence is tested; getCSVinfo then opens all three files, and a
        // missing summary or NRT file sets errcode to "x".
        if (ef.exists()){
            getCSVinfo();
            // get infomation by CSV File
            File sf = new File(sumFile);
            File nf = new File(nrtFile);  
            // The three files are deleted once the report is written, so a later run does not
            // count the same answers again, while a failed run can be repeated.
            read.add(ef);
            read.add(sf);            
            read.add(nf); 
        }  
        
        // Second set: the same path fields are reassigned, so getCSVinfo reads the SC files and
        // adds to the counters already filled from the TC files. Example: TC column-2 values
        // summing to 12 and SC values summing to 8 give sum_total 20.
        rstFile = System.getProperty("user.dir")+"/WKA/RESULT_SC.CSV";
        sumFile = System.getProperty("user.dir")+"/WKA/SUMMARY_SC.CSV";
        nrtFile = System.getProperty("user.dir")+"/WKA/NRTLST_SC.CSV";        

        // Exist ==> 表示己有填答資料
        ef = new File(rstFile);
        if (ef.exists()){
            getCSVinfo();
            File sf = new File(sumFile);
            File nf = new File(nrtFile);            
            read.add(ef);
            read.add(sf);
            read.add(nf);
        }
        
        // The report is still written when neither result file exists; every counter then keeps
        // its starting value.
        if (errcode.equals("n")) updateExcel(ss);         
        // Returns before the delete loop, which is reached only when both reading and writing left
        // errcode at "n".
        if (!errcode.equals("n")) return "報告 : "+RptFile + " 產生失敗 !";
        for (File f : read) f.delete();
        return "報告 : "+RptFile + " 產生完成 !";
    }
    
    //----------------------------------------------------------    
    //--   取 CSV 檔資料                                      --
    //----------------------------------------------------------    
    public void getCSVinfo() {
        // Reads the files at the current sumFile, nrtFile and rstFile paths and adds their data
        // rows into the instance counters; it returns nothing and signals failure only through
        // errcode. In each file the first line is skipped as a header through r == 0, and fields
        // are split on plain commas with no quoting.
        try {
            BufferedReader sumRDR = null;
            BufferedReader rstRDR = null;
            BufferedReader nrtRDR = null;
            
            // All three readers must open; if any file is missing, errcode becomes "x" and nothing
            // from this set is counted.
            try {
                sumRDR = new BufferedReader(new FileReader(sumFile));
                rstRDR = new BufferedReader(new FileReader(rstFile));
                nrtRDR = new BufferedReader(new FileReader(nrtFile));
            } catch (FileNotFoundException ex) {
                Logger.getLogger(genGrpt_E.class.getName()).log(Level.SEVERE, null, ex);
                errcode = "x";
                return;
            }
            line = null;
            r=0;
            // 處理每一人概要資料
            try {
                while((line = sumRDR.readLine())!=null) {
                    // Columns 2 to 9 of each summary row are added as integers. Example: the row
                    // "x,y,1,1,0,1,0,0,1,0" adds 1 to sum_total, sum_A11, sum_F04 and sum_A12.
                    if (r>0){
                        sb = null;
                        sb = line.split(",");                       
                        sum_total = sum_total + new Integer(sb[2]) ;
                        sum_A11 = sum_A11 + new Integer(sb[3]) ;
                        sum_F03 = sum_F03 + new Integer(sb[4]) ;
                        sum_F04 = sum_F04 + new Integer(sb[5]) ;
                        sum_A06 = sum_A06 + new Integer(sb[6]) ;
                        sum_AF = sum_AF + new Integer(sb[7]) ;
                        sum_A12 = sum_A12 + new Integer(sb[8]) ;
                        sum_D01 = sum_D01 + new Integer(sb[9]) ;                          
                    }
                    r = r + 1 ;
                } 
            } catch (IOException ex) {
                Logger.getLogger(genGrpt_E.class.getName()).log(Level.SEVERE, null, ex);
            }  
            
            line = null;
            r=0;
            // 處理 NRT 清單資料
            try {
                while((line = nrtRDR.readLine())!=null) {
                    if (r>0){
                        sb = null;
                        sb = line.split(",");
                        nrt_accno = sb[0].trim();
                        nrt_A11 = sb[2];
                        nrt_F03 = sb[3];                       
                        nrt_F04 = sb[4] ;
                        nrt_A06 = sb[5] ;
                        nrt_AF = sb[6] ;
                        nrt_A12 = sb[7] ;
                        nrt_D01 = sb[8] ;                          
                        // Rows whose column 2 starts with "Report" are not counted, and column 2
                        // itself feeds no counter. For columns 3 to 8, any value other than the
                        // exact string "0" counts the row in that column's counter and appends
                        // column 0 with bracketed column 1 to its list, so one row can appear in
                        // several lists.
                        if (!nrt_A11.startsWith("Report")){
                            if (!nrt_F03.equals("0")){ bnt=bnt+1;sbn+=nrt_accno+"["+sb[1].trim()+"] \t";}
                            if (!nrt_F04.equals("0")){ ant=ant+1;san+=nrt_accno+"["+sb[1].trim()+"] \t";}
                            if (!nrt_A06.equals("0")){  a6nt=a6nt+1; sa6n+=nrt_accno+"["+sb[1].trim()+"] \t";}
                            if (!nrt_AF.equals("0")){ afnt=afnt+1; safn+=nrt_accno+"["+sb[1].trim()+"] \t";}
                            if (!nrt_A12.equals("0")){ a12nt=a12nt+1; sa12n+=nrt_accno+"["+sb[1].trim()+"] \t";}
                            if (!nrt_D01.equals("0")){ d01nt=d01nt+1; sd01n+=nrt_accno+"["+sb[1].trim()+"] \t";}                          
                        }
                    }
                    r = r + 1 ;
                } 
            } catch (IOException ex) {
                Logger.getLogger(genGrpt_E.class.getName()).log(Level.SEVERE, null, ex);
            } 
            
            line = null;
            // 處理每一人測試結果資料   
            r=0;
            while((line = rstRDR.readLine())!=null) {
                if (r>0){
                    sb = null;
                    sb = line.split(",");
                    
                    // Length checks guard each block, so a short row only takes part in the blocks
                    // it reaches: 15 or more columns for the B part, 24 or more for the A part, 85
                    // or more for the group part.
                    if (sb.length>14){
                        // Column 14 must equal one of the five colour words exactly, case and
                        // spaces included; any other value is counted by none of them. Green rows
                        // are counted but not listed.
                        if (sb[14].equals("red")){
                            bR = bR + 1;
                            sbR+=sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]"+"\t";
                        }
                        if (sb[14].equals("red_yellow")){
                            bRY = bRY + 1;
                            sbRY+=sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]"+"\t";                            
                        }
                        if (sb[14].equals("yellow")){
                            bY = bY + 1;
                            sbY += sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]"+"\t";                            
                        }
                        if (sb[14].equals("yellow_green")){
                            bYG = bYG + 1;
                            sbYG += sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]"+"\t";                            
                        }
                        if (sb[14].equals("green")){
                            bok = bok + 1;
                        }   
                        // Each code is searched for with its trailing semicolon, so a column 12
                        // value "B1;B4;" counts in b1 and b4 and lists the row under both.
                        if (sb[12].indexOf("B1;")>-1){
                            b1 = b1 + 1;
                            sb1 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }   
                        if (sb[12].indexOf("B2;")>-1){
                            b2 = b2 + 1;
                            sb2 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }  
                        if (sb[12].indexOf("B3;")>-1){
                            b3 = b3 + 1;
                            sb3 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }  
                        if (sb[12].indexOf("B4;")>-1){
                            b4 = b4 + 1;
                            sb4 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                        if (sb[12].indexOf("B5;")>-1){
                            b5 = b5 + 1;
                            sb5 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                        if (sb[12].indexOf("B6;")>-1){
                            b6 = b6 + 1;
                            sb6 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                        if (sb[12].indexOf("B7;")>-1){
                            b7 = b7 + 1;
                            sb7 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                        if (sb[12].indexOf("B8;")>-1){
                            b8 = b8 + 1;
                            sb8 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                        if (sb[12].indexOf("B9;")>-1){
                            b9 = b9 + 1;
                            sb9 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                    }
                    
                    if (sb.length>23){
                        // Red and red_yellow rows are split by column 23: exactly "0" goes to the
                        // 1 counters and anything else to the 2 counters; updateExcel adds each
                        // pair back together.
                        if (sb[21].equals("red")){
                            if (sb[23].equals("0")){
                                aR1 = aR1 + 1;
                                saR1+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]"+"\t";
                            }else{
                                aR2 = aR2 + 1;
                                saR2+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]"+"\t";                            
                            }
                        }
                        if (sb[21].equals("red_yellow")){
                            if (sb[23].equals("0")){
                                aRY1 = aRY1 + 1;
                                saRY1+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]"+"\t";
                            }else{
                                aRY2 = aRY2 + 1;
                                saRY2+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]"+"\t";                            
                            }
                        }
                        if (sb[21].equals("yellow")){
                            aY = aY + 1;
                            saY+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]"+"\t";                            
                        }
                        if (sb[21].equals("yellow_green")){
                            aYG = aYG + 1;
                            saYG+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]"+"\t";                            
                        }
                        if (sb[21].equals("green")){
                            aok = aok + 1;
                        } 
                        
                        // Same substring test as for the B codes, on column 19 with A1; to A7;.
                        if (sb[19].indexOf("A1;")>-1){
                            a1 = a1 + 1;
                            sa1 += sb[0]+"-["+sb[1].trim()+"]"+"\t";
                        }   
                        if (sb[19].indexOf("A2;")>-1){
                            a2 = a2 + 1;
                            sa2 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }  
                        if (sb[19].indexOf("A3;")>-1){
                            a3 = a3 + 1;
                            sa3 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }  
                        if (sb[19].indexOf("A4;")>-1){
                            a4 = a4 + 1;
                            sa4 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                        if (sb[19].indexOf("A5;")>-1){
                            a5 = a5 + 1;
                            sa5 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                        if (sb[19].indexOf("A6;")>-1){
                            a6 = a6 + 1;
                            sa6 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                        if (sb[19].indexOf("A7;")>-1){
                            a7 = a7 + 1;
                            sa7 += sb[0]+"-["+sb[1].trim()+"]"+"\t";  
                        }
                    }                    
                    
                    // Column 84 holds the group number k, parsed as an integer and used directly
                    // as an index into isb and ib. Example: k = 3 appends "c0[c1]" and a tab to
                    // isb[3], raises ib[3] and ib[0], and stores "c0,c1," at ap2[ib[0]].
                    if (sb.length>84 && !sb[84].equals("")){
                        k =  new Integer(sb[84]) ;
                        tsb = "";  
                        tsb = sb[0]+"["+sb[1].trim()+"]";
                        isb[k] = (isb[k] == null ? "" : isb[k]) + tsb + "\t";
                        ib[k] = ib[k] + 1;
                        ib[0] = ib[0] + 1; 
                        // Checked before the store: when ib[0] reaches 500, ap2 grows to 1000
                        // slots so index 500 fits.
                        if (ib[0] == ap2.length) ap2 = java.util.Arrays.copyOf(ap2, 2 * ap2.length);
                        // ap2 is filled from position 1 in reading order, so slot 0 stays unused
                        // and ap2[1..ib[0]] lines up with the name list written later. It doubles
                        // when full.
                        ap2[ib[0]] = sb[0]+","+sb[1].trim()+",";
                    }
                }
                // r counts every line read, header included, so only the first line is skipped.
                r=r+1;
            }              
            
            sumRDR.close();
            rstRDR.close();
            nrtRDR.close();
        } catch (IOException ex) {
            Logger.getLogger(genGrpt_E.class.getName()).log(Level.SEVERE, null, ex);
        }    
    }    



    
    //--------------------------------------------------------------------------
    //-- updateExcel - 產生報告
    //--------------------------------------------------------------------------
    public void updateExcel(String inf)
    {
        // Fills the template workbook at path inf with the counters gathered by getCSVinfo and
        // writes the result to RptFile. Every write targets a fixed row and cell index, so getRow
        // and getCell rely on those rows and cells existing in the template. Any IOException,
        // including a missing template, is logged and sets errcode to "x", so go reports failure
        // and keeps the CSV files.
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        HSSFWorkbook wb;
        HSSFSheet sheet;
        HSSFRow row;
        HSSFCell cell;
        
        try 
        {
            fileIn = new FileInputStream(inf);
            // Any '9' anywhere in the template path, or a template with a ninth sheet, selects
            // sheet index 8 for the name list. Otherwise the list goes onto sheet index 6, the
            // same sheet that gets the colour totals.
            Integer sn = inf.indexOf("9");  
            // POIFSFileSystem reads the binary .xls container that HSSFWorkbook works on.
            POIFSFileSystem fs = new POIFSFileSystem(fileIn);
            wb = new HSSFWorkbook(fs);
            
            // sheet 2
            //---------------------------------
            sheet = wb.getSheetAt(1);
            // Sheet index 1 gets the four group lists in a two-by-two layout: groups 3 and 2 on
            // row 8, groups 4 and 1 on row 11, each cell holding the count text, a line break and
            // the names. An empty group leaves the template's cell text in place.
            if (ib[3] > 0){
                row = sheet.getRow(8) ;
                row.getCell(0).setCellValue("共計"+ib[3]+"人\n"+isb[3]);            
            }
            if (ib[2] > 0){
                row = sheet.getRow(8) ;
                row.getCell(2).setCellValue("共計"+ib[2]+"人\n"+isb[2]);            
            } 
            if (ib[4] > 0){
                row = sheet.getRow(11) ;
                row.getCell(0).setCellValue("共計"+ib[4]+"人\n"+isb[4]);            
            }              
            if (ib[1] > 0){
                row = sheet.getRow(11) ;
                row.getCell(2).setCellValue("共計"+ib[1]+"人\n"+isb[1]);            
            } 
            
            // sheet 3
            //---------------------------------
            sheet = wb.getSheetAt(2);
            // imax and tidx find the first of groups 1 to 4 with the largest count (the strict >
            // keeps the earlier index on ties), and icnt counts the non-empty groups. Example:
            // ib[1..4] = 2, 5, 5, 0 gives imax 5, tidx 2 and icnt 3.
            Integer imax=0,icnt=0,tidx=0;
            for (int ix=1;ix<5;ix++){
                if (ib[ix]>imax){
                    imax=ib[ix];
                    tidx=ix;
                }
                if (ib[ix]>0) icnt=icnt+1;
            }
            // tidx stays 0 when nobody is in groups 1 to 4, and there is no cell to read.
            if (tidx > 0) {
                row = sheet.getRow(32);              
                cell=row.getCell(tidx-1);
                cell.getStringCellValue().trim();
            }

            // Row 5 shows the respondent total summed from the summary files.
            row = sheet.getRow(5);
            cell=row.getCell(6);
            cell.setCellValue(sum_total);            
            
            // Row 7 lists group counts in the order 4, 3, 2, 1 across columns 1 to 4, with the
            // grouped total in column 6.
            row = sheet.getRow(7);
            row.getCell(1).setCellValue(ib[4]);
            row.getCell(2).setCellValue(ib[3]);
            row.getCell(3).setCellValue(ib[2]);
            row.getCell(4).setCellValue(ib[1]);
            row.getCell(6).setCellValue(ib[0]);
            
            // Shares are float divisions of each group count by ib[0], and column 6 is ib[0] over
            // sum_total. Example: ib[0] = 20 and ib[4] = 5 give 0.25 in column 1; with sum_total
            // 25, column 6 gets 0.8.
            row = sheet.getRow(8);
            row.getCell(1).setCellValue( (float)ib[4]/(float)ib[0] );    
            row.getCell(2).setCellValue( (float)ib[3]/(float)ib[0] );            
            row.getCell(3).setCellValue( (float)ib[2]/(float)ib[0] );            
            row.getCell(4).setCellValue( (float)ib[1]/(float)ib[0] );                     
            row.getCell(6).setCellValue( (float)ib[0]/(float)sum_total);
            
            // Row 33 uses a different column order, groups 3, 2, 4, 1, from row 7.
            row = sheet.getRow(33);
            row.getCell(1).setCellValue(ib[3]);
            row.getCell(2).setCellValue(ib[2]);            
            row.getCell(3).setCellValue(ib[4]);            
            row.getCell(4).setCellValue(ib[1]);            

            
            // sheet 5
            // ---------------------------------
            sheet = wb.getSheetAt(4);
            // Sheet index 4 holds the B part: colour counts in rows 6 to 8, columns 3 and 6, and
            // the total in row 9.
            row = sheet.getRow(6) ;
            row.getCell(3).setCellValue(bR);
            row.getCell(6).setCellValue(bYG);
            
            row = sheet.getRow(7) ;
            row.getCell(3).setCellValue(bRY);
            row.getCell(6).setCellValue(bok);
                        
            row = sheet.getRow(8) ;
            row.getCell(3).setCellValue(bY);
            // The unclassified count is sum_total minus the five colour counts. Example: sum_total
            // 30 with 4 red, 3 red_yellow, 5 yellow, 6 yellow_green and 10 green gives 2.
            row.getCell(6).setCellValue(sum_total-(bR+bYG+bRY+bY+bok));
            
            row = sheet.getRow(9) ;
            row.getCell(6).setCellValue(sum_total);
 
            
            // Name lists are written only for non-empty categories; here the count text and the
            // names are separated by a tab, not by the line break used on sheet index 1.
            if (bR>0){
                row = sheet.getRow(23) ;row.getCell(0).setCellValue("共計"+bR+"人\t"+sbR);
            }
            if (bRY>0){
                row = sheet.getRow(25) ;row.getCell(0).setCellValue("共計"+bRY+"人\t"+sbRY);            
            }            
            if (bY>0){
                row = sheet.getRow(27) ;row.getCell(0).setCellValue("共計"+bY+"人\t"+sbY);            
            } 
            if (bYG>0){
                row = sheet.getRow(29) ;row.getCell(0).setCellValue("共計"+bYG+"人\t"+sbYG);            
            }             
            
            
            // B code lists sit at fixed rows in the order B1, B2, B4, B9 (rows 38 to 50), then B3
            // and B5 to B8 (rows 59 to 75), and the F03 NRT list at row 79.
            if (b1>0){
                row = sheet.getRow(38) ;row.getCell(0).setCellValue("共計"+b1+"人\t"+sb1);            
            } 
            if (b2>0){
                row = sheet.getRow(42) ;row.getCell(0).setCellValue("共計"+b2+"人\t"+sb2);            
            } 

            if (b4>0){
                row = sheet.getRow(46) ;row.getCell(0).setCellValue("共計"+b4+"人\t"+sb4);            
            } 
            if (b9>0){
                row = sheet.getRow(50) ;row.getCell(0).setCellValue("共計"+b9+"人\t"+sb9);            
            } 
            
            if (b3>0){
                row = sheet.getRow(59) ;row.getCell(0).setCellValue("共計"+b3+"人\t"+sb3);            
            } 
            if (b5>0){
                row = sheet.getRow(63) ;row.getCell(0).setCellValue("共計"+b5+"人\t"+sb5);            
            } 
            if (b6>0){
                row = sheet.getRow(67) ;row.getCell(0).setCellValue("共計"+b6+"人\t"+sb6);            
            } 
            if (b7>0){
                row = sheet.getRow(71) ;row.getCell(0).setCellValue("共計"+b7+"人\t"+sb7);            
            } 
            if (b8>0){
                row = sheet.getRow(75) ;row.getCell(0).setCellValue("共計"+b8+"人\t"+sb8);            
            } 
            if (bnt>0){
                row = sheet.getRow(79) ;row.getCell(0).setCellValue("共計"+bnt+"人\t"+sbn);            
            }  
            // sheet 6
            //---------------------------------
            sheet = wb.getSheetAt(5);
            
            // Sheet index 5 repeats the layout for the A part with the colour counts one row
            // higher; red and red_yellow show their two sub-counters added together.
            row = sheet.getRow(5) ;
            row.getCell(3).setCellValue(aR1+aR2);
            row.getCell(6).setCellValue(aYG);
            
            row = sheet.getRow(6) ;
            row.getCell(3).setCellValue(aRY1 + aRY2);
            row.getCell(6).setCellValue(aok);
            
            row = sheet.getRow(7) ;
            row.getCell(3).setCellValue(aY);
            row.getCell(6).setCellValue(sum_total-(aR1+aR2+aRY1+aRY2+aY+aYG+aok));
            
            row = sheet.getRow(9) ;
            row.getCell(6).setCellValue(sum_total);            

            
            // For red and red_yellow, the names whose column 23 was "0" are listed before the
            // others.
            aRm = aR1+aR2;
            if (aRm>0){
                row = sheet.getRow(24) ;row.getCell(0).setCellValue("共計"+aRm+"人\t"+saR1+saR2);
            }
            aRYm = aRY1+aRY2;
            if (aRYm>0){
                row = sheet.getRow(28) ;row.getCell(0).setCellValue("共計"+aRYm+"人\t"+saRY1+saRY2);            
            }            
            if (aY>0){
                row = sheet.getRow(32) ;row.getCell(0).setCellValue("共計"+aY+"人\t"+saY);            
            } 
            if (aYG>0){
                row = sheet.getRow(34) ;row.getCell(0).setCellValue("共計"+aYG+"人\t"+saYG);            
            }             
            
            
            // A code lists: A1, A2, A3 and A7 at rows 44 to 56, A4 to A6 at rows 65 to 73, and the
            // F04 NRT list at row 77.
            if (a1>0){
                row = sheet.getRow(44) ;row.getCell(0).setCellValue("共計"+a1+"人\t"+sa1);            
            } 
            if (a2>0){
                row = sheet.getRow(48) ;row.getCell(0).setCellValue("共計"+a2+"人\t"+sa2);            
            } 
            if (a3>0){
                row = sheet.getRow(52) ;row.getCell(0).setCellValue("共計"+a3+"人\t"+sa3);            
            } 
            if (a7>0){
                row = sheet.getRow(56) ;row.getCell(0).setCellValue("共計"+a7+"人\t"+sa7);            
            }            
            if (a4>0){
                row = sheet.getRow(65) ;row.getCell(0).setCellValue("共計"+a4+"人\t"+sa4);            
            } 
            if (a5>0){
                row = sheet.getRow(69) ;row.getCell(0).setCellValue("共計"+a5+"人\t"+sa5);            
            } 
            if (a6>0){
                row = sheet.getRow(73) ;row.getCell(0).setCellValue("共計"+a6+"人\t"+sa6);            
            } 
            if (ant>0){
                row = sheet.getRow(77) ;row.getCell(0).setCellValue("共計"+ant+"人\t"+san);            
            }             

            // sheet 7
            //---------------------------------
            sheet = wb.getSheetAt(6);
            
            // Sheet index 6 gets both parts' colour totals: row 2 for the B part and row 22 for
            // the A part, with columns 1 to 5 in the order red, red_yellow, yellow, yellow_green,
            // green and column 6 holding the remainder computed as on the earlier sheets.
            row = sheet.getRow(2) ;
            row.getCell(1).setCellValue(bR);
            row.getCell(2).setCellValue(bRY);
            row.getCell(3).setCellValue(bY);
            row.getCell(4).setCellValue(bYG);
            row.getCell(5).setCellValue(bok);            
            row.getCell(6).setCellValue(sum_total-(bR+bYG+bRY+bY+bok));

            row = sheet.getRow(22) ;
            row.getCell(1).setCellValue(aR1+aR2);
            row.getCell(2).setCellValue(aRY1+aRY2);
            row.getCell(3).setCellValue(aY);
            row.getCell(4).setCellValue(aYG);
            row.getCell(5).setCellValue(aok);            
            row.getCell(6).setCellValue(sum_total-(aR1+aR2+aRY1+aRY2+aY+aYG+aok));
            // sheet 9
            //---------------------------------- 
            if (sn>-1 || wb.getNumberOfSheets()>8){
                sheet = wb.getSheetAt(8); 
            }else{
                sheet = wb.getSheetAt(6); 
            }
            // One row per grouped result row in reading order, starting at sheet row 5 for ix = 1.
            // Up to ix = 100 (sheet row 104) the template must supply rows and cells, and only
            // columns 2 and 3 are written; beyond that, the row and three cells are created,
            // styled after sheet row 100, and given the running number ix in column 1.
            for (int ix=1;ix<ib[0]+1;ix++){
                sb = null;
                // Splitting "c0,c1," drops the trailing empty field, leaving column 0 in sb[0] and
                // the trimmed column 1 in sb[1].
                sb = ap2[ix].split(",");
                if (ix>100){
                    sheet.createRow(4+ix);
                }
                row=sheet.getRow(4+ix);
                if (ix>100){
                    row.createCell(1);
                    row.createCell(2);
                    row.createCell(3);
                    row.getCell(1).setCellStyle(sheet.getRow(100).getCell(1).getCellStyle());
                    row.getCell(2).setCellStyle(sheet.getRow(100).getCell(2).getCellStyle());
                    row.getCell(3).setCellStyle(sheet.getRow(100).getCell(3).getCellStyle());
                    row.getCell(1).setCellValue(ix); 
                }
                row.getCell(2).setCellValue(sb[0]);
                row.getCell(3).setCellValue(sb[1]);
            }
            
            
            // write
            fileOut = new FileOutputStream(RptFile);
            wb.write(fileOut);
            
            if (fileOut != null) 
                fileOut.close();
            if (fileIn != null) 
                fileIn.close();
        } catch (IOException ex) {
            Logger.getLogger(genGrpt_E.class.getName()).log(Level.SEVERE, null, ex);
            errcode = "x";
        }         
    }        
}
