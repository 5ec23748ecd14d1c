/*
 * Builds a group report workbook from CSV result files that other code leaves in the WKA folder
 * under the working directory. go looks for three result sets, with the suffixes TC, SC and TA.
 * Each set that exists is parsed into shared fields: counters, tab-separated name lists, and
 * comma-joined row strings in ap1 and ap2. updateExcel then copies the RDQ band lists and the ap1
 * rows into a template workbook and saves it under the report path, so getCSVinfo must run first
 * for the report to hold data. Any failure sets errcode to "x", which stops the write and keeps
 * the CSV files in place.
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
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class S2genGrpt_G {

/**
 * errcode is "n" while the run is fine and "x" after a failure. go checks it before writing the
 * workbook and again before deleting the inputs.
 */
private String line,errcode;
private String sumFile,rstFile,nrtFile,RptFile,es,ts,tcd;
private String fn_kdb, dbURL;
private String rc;
private String grpid,accno,accname;
private String A11no,A11date,A11time,A11code,A11name; 
private String F03no,F03date,F03time,F03p1,F03p2,F03care,F03show,F03light; 
private String F04no,F04date,F04time,F04id,F04care,F04show,F04light; 
private String A06no,A06date,A06time,AY,AM,PA,RD,CC,EL,FM,PS,RDQ,Rcode;
private String lang,logic,extensity,intpr,ntrinsp,kines,intros,musicrhy;
private String AFno,AFdate,AFtime,AFtype;
private String a1_c,a2_c,a3_c,a4_c,a5_c;
private String a1_s,a2_s,a3_s,a4_s,a5_s;
private String Map_c,sumid;
private String sum_bdate,sum_edate,tsb;
/**
 * Each band list holds entries of the form id[name] followed by a space; updateExcel writes the
 * three lists into row 8 of sheet index 1.
 */
private String RDQ1="",RDQ2="",RDQ3="";
/**
 * Running totals of SUMMARY columns 2 to 7, summed over every data row.
 */
private Integer sum_total=0,sum_A11=0,sum_F03=0;
private Integer sum_F04=0,sum_A06=0,sum_AF=0;
private String nrtid,nrt_accno,nrt_A11,nrt_F03,nrt_F04,nrt_A06,nrt_AF;
/**
 * r counts lines within one CSV pass, and 0 marks the header line, which is skipped. k holds the
 * category read from result column 59.
 */
private Integer k,r,cnt,ay,am,a_ym;
/**
 * EQ_P counts rows whose column 53 is above zero and EQ_M counts all other categorised rows. i1 is
 * the next free slot in ap1.
 */
private Integer EQ_P=0, EQ_M=0, i1=1;
private Float rdq;
private  String[] ac1= {"","ENTJ", "ENFJ", "ESFJ", "ESTJ",
      "ENTP", "ENFP", "ESFP", "ESTP",
      "INTP", "INFP", "ISFP", "ISTP",
      "INTJ", "INFJ", "ISFJ", "ISTJ"};
private String sb[]=new String[500];
private String isb[]=new String[500];
private String tdb[]=new String[500];
private String ap1[]=new String[500];
private String ap2[]=new String[500];

/**
 * Slot 0 counts every row that has a category; slots 1 to 16 count each category k.
 */
private Integer ib[]={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0} ;
/**
 * The b counters track the light in result column 14 and the codes in column 12; the a counters
 * track column 21 and column 19.
 */
private Integer bR,bRY,bY,bYG,b1,b2,b4,b9,bok,bnt;
private Integer a6nt=0, afnt=0;
private Integer aR1,aR2,aRY1,aRY2,aY,aYG,a1,a2,a3,a7,aok,ant,aRm,aRYm;
private String sbR="",sbRY="",sbY="",sbYG="",sb1="",sb2="",sb4="",sb9="",sbn="",sa6n="",safn="",
saR1="",saR2="",saRY1="",saRY2="",saY="",saYG="",sa1="",sa2="",sa3="",sa7="",san="";
private String tc_sc;

/**
 * fn is the output report path, uid the group id and ss the template workbook path; the return
 * value is a success or failure message naming fn. For example, if only RESULT_SC.CSV exists,
 * tc_sc becomes "SC", fn_kdb becomes grcskb_sc and the three SC files are queued for deletion.
 */
public String go(String fn,String uid, String ss)
 {
  errcode="n";
  List<File> read=new ArrayList<File>();
  grpid=uid;sumid=uid;nrtid=uid;
  RptFile=fn;
  // Paths use "/" under the working directory's WKA folder.
  rstFile=System.getProperty("user.dir")+"/WKA/RESULT_TC.CSV";
  sumFile=System.getProperty("user.dir")+"/WKA/SUMMARY_TC.CSV";
  nrtFile=System.getProperty("user.dir")+"/WKA/NRTLST_TC.CSV";
  // Only these counters are cleared here; the sum totals, EQ counts, i1, ib and the name strings
  // keep any values from an earlier call on the same instance.
  r=0;bR=bRY=bY=bYG=b1=b2=b4=b9=bok=bnt=0;
  aR1=aR2=aRY1=aRY2=aY=aYG=a1=a2=a3=a7=aok=ant=0;

   // dbURL is the host that both HTTP helpers below contact.
   DBUtil DU = new DBUtil();
   dbURL=DU.getDBURL();

  File rst=new File(rstFile);
  // If both the TC and SC files exist, both are parsed into the same fields, so the counts add up
  // and the SC pass sets the final tc_sc and fn_kdb.
  if (rst.exists())
    { tc_sc="TC"; 
	getCSVinfo();
	File sum=new File(sumFile);
	File nrt=new File(nrtFile);
    // The CSV files are deleted once the report is written, so a later run only sees newly
    // produced results and a failed run can be repeated.
    read.add(rst);read.add(sum);read.add(nrt);
    fn_kdb="grcskb_tc";
    }
  
  rstFile=System.getProperty("user.dir")+"/WKA/RESULT_SC.CSV";
  sumFile=System.getProperty("user.dir")+"/WKA/SUMMARY_SC.CSV";
  nrtFile=System.getProperty("user.dir")+"/WKA/NRTLST_SC.CSV";

  rst=new File(rstFile);
  if (rst.exists())
    { tc_sc="SC"; 
	getCSVinfo();
	File sum=new File(sumFile);
	File nrt=new File(nrtFile);
    read.add(rst);read.add(sum);read.add(nrt);
    fn_kdb="grcskb_sc";
    }
  
  rstFile=System.getProperty("user.dir")+"/WKA/RESULT_TA.CSV";
  sumFile=System.getProperty("user.dir")+"/WKA/SUMMARY_TA.CSV";
  nrtFile=System.getProperty("user.dir")+"/WKA/NRTLST_TA.CSV";

  rst=new File(rstFile);
  // The TA set only stores its first data line in tcd and does not change tc_sc or fn_kdb.
  if (rst.exists())
    {  
	getCSVinfo_T();
	File sum=new File(sumFile);
	File nrt=new File(nrtFile);
    read.add(rst);read.add(sum);read.add(nrt);
    }
  
  if (errcode.equals("n")) updateExcel(ss);
  // On failure the method returns before deleting anything, so the CSV files stay available.
  if (!errcode.equals("n")) return ("報告 : "+fn+" 產生失敗 !");
  // Deleting a file that never existed just returns false, and the results are not checked.
  for (File f : read) f.delete();
  
  return ("報告 : "+fn+" 產生完成 !");
  }

/**
 * All three files are opened first, so if any one is missing the method sets errcode to "x" and
 * returns before reading. Of the result file it keeps only line index 1, the first line after the
 * header.
 */
public void getCSVinfo_T()
        {
		    try {
			        BufferedReader sumRDR=null,rstRDR=null,nrtRDR=null;

			        try {
						    sumRDR=new BufferedReader(new FileReader(sumFile));
                            rstRDR=new BufferedReader(new FileReader(rstFile));
                            nrtRDR=new BufferedReader(new FileReader(nrtFile));
                          }
                      catch (FileNotFoundException ex)
                           {
                            Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
                            errcode="x";return; }
       	
                    line=null;r=0;tcd="";
		    while ((line=rstRDR.readLine())!=null)
			   {
	            if (r>0)
				   { 
				    if (r.intValue()==1) {tcd=line;};
                   	}
                 r=r+1;
	             }
                      sumRDR.close();rstRDR.close();nrtRDR.close();
		    }
	       catch (IOException ex)
               { Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);}
			
         }

/**
 * Makes three passes: summary totals, then the not-returned list, then the per-person result rows.
 * All three readers are opened before any reading, so a missing file aborts the whole parse with
 * errcode "x".
 */
public void getCSVinfo()
        {
		    try {
			        BufferedReader sumRDR=null,rstRDR=null,nrtRDR=null;

			        try {
						    sumRDR=new BufferedReader(new FileReader(sumFile));
                            rstRDR=new BufferedReader(new FileReader(rstFile));
                            nrtRDR=new BufferedReader(new FileReader(nrtFile));
                          }
                      catch (FileNotFoundException ex)
                           {
                            Logger.getLogger(S2genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
                            errcode="x";return; }
       	
                    line=null;r=0;
       	
           try 
		   {
        // Each data row adds columns 2 to 7. A non-numeric value throws NumberFormatException,
        // which this catch does not handle.
        while ((line=sumRDR.readLine())!=null)
              {
               if (r>0)
			     {   sb=null;
                     sb=line.split(",");
                  sum_total=sum_total+new Integer(sb[2]);
                  sum_A11=sum_A11+new Integer(sb[3]);
          	  sum_F03=sum_F03+new Integer(sb[4]);
          	  sum_F04=sum_F04+new Integer(sb[5]);
          	  sum_A06=sum_A06+new Integer(sb[6]);
          	  sum_AF=sum_AF+new Integer(sb[7]);
			 }
           r=r+1;
              }
        } catch (IOException ex) {Logger.getLogger(S2genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);}

                   line=null;r=0;
           try 
		   {
        // Rows whose column 1 starts with "Report" are ignored. In every other row, each of
        // columns 2 to 5 that is not exactly "0" adds the account to its own list. For example,
        // "A01,x,1,0,0,2" adds A01 to sbn and safn.
        while ((line=nrtRDR.readLine())!=null)
             {
               if (r>0)
			     {   sb=null;
                     sb=line.split(",");
                   nrt_accno=sb[0].trim();
                   nrt_A11=sb[1];
                   nrt_F03=sb[2];
                   nrt_F04=sb[3];
                   nrt_A06=sb[4];nrt_AF=sb[5];
                if (!nrt_A11.startsWith("Report"))
                   {
                   if (!nrt_F03.equals("0"))
                      {bnt=bnt+1; sbn=sbn+nrt_accno+" \t";}
                   if (!nrt_F04.equals("0"))
                      {ant=ant+1; san=san+nrt_accno+" \t";}
                   if (!nrt_A06.equals("0"))
                      {a6nt=a6nt+1; sa6n=sa6n+nrt_accno+" \t";}
                   if (!nrt_AF.equals("0"))
                      {afnt=afnt+1; safn=safn+nrt_accno+" \t";}
                    }
              }
           r=r+1;
              }
              } catch (IOException ex)
				        {Logger.getLogger(S2genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);}


              line=null;r=0;
			  // This pass sits directly under the outer try, so an IOException here skips the
			  // three close calls below.
			  while ((line=rstRDR.readLine())!=null)
			   {
	            if (r>0)
				   { sb=null;
                     sb=line.split(",");
		   
					// Each block runs only when the row has enough fields, so short rows add
					// nothing for the columns they lack.
					if (sb.length>14)
			        {
            //  四色燈   			
		           if (sb[14].equals("red")) {bR=bR+1; sbR=sbR+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";}
		           if (sb[14].equals("red_yellow")) {bRY=bRY+1;sbRY=sbRY+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";}
                   if (sb[14].equals("yellow")) {bY=bY+1;sbY=sbY+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";}
                   if (sb[14].equals("yellow_green")) {bYG=bYG+1; sbYG=sbYG+sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";}
                   if (sb[14].equals("green")) {bok=bok+1;}

			       // The trailing semicolon means "B1;" matches "B1;B4;" but not "B10;".
			       if (sb[12].indexOf("B1;")>-1) {b1=b1+1;sb1=sb1+sb[0]+"-[" +sb[1].trim()+"]\t";}
			       if (sb[12].indexOf("B2;")>-1) {b2=b2+1;sb2=sb2+sb[0]+"-[" +sb[1].trim()+"]\t";}
			       if (sb[12].indexOf("B4;")>-1) {b4=b4+1;sb4=sb4+sb[0]+"-[" +sb[1].trim()+"]\t";}
			       if (sb[12].indexOf("B9;")>-1) {b9=b9+1;sb9=sb9+sb[0]+"-[" +sb[1].trim()+"]\t";}
					}

			 if (sb.length>23)  // 輔助燈號
			  {
		   // Red and red_yellow rows are split by column 23: "0" goes to the first list, and any
		   // other value goes to the second.
		   if (sb[21].equals("red")) 
		      { if (sb[23].equals("0")) 
                  {aR1=aR1+1;saR1=saR1+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";} 
               else
			      {aR2=aR2+1;saR2=saR2+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
              }
		   if (sb[21].equals("red_yellow"))
		      { if (sb[23].equals("0")) 
                 {aRY1=aRY1+1; saRY1=saRY1+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
               else
			     {aRY2=aRY2+1;saRY2=saRY2+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
              }
                if (sb[21].equals("yellow")) {aY=aY+1;saY=saY+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
                if (sb[21].equals("yellow_green")) {aYG=aYG+1;saYG=saYG+sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";}
                if (sb[21].equals("green")) {aok=aok+1;}

			    if (sb[19].indexOf("A1;")>-1) {a1=a1+1;sa1=sa1+sb[0]+"-[" +sb[1].trim()+"]\t";}
			    if (sb[19].indexOf("A2;")>-1) {a2=a2+1;sa2=sa2+sb[0]+"-[" +sb[1].trim()+"]\t";}
			    if (sb[19].indexOf("A3;")>-1) {a3=a3+1;sa3=sa3+sb[0]+"-[" +sb[1].trim()+"]\t";}
			    if (sb[19].indexOf("A7;")>-1) {a7=a7+1;sa7=sa7+sb[0]+"-[" +sb[1].trim()+"]\t";}
			   }
			   
				      if (sb.length>44) // 重要指數
		                   {
					// RDQ指數分三段: <100, 100~110, >110
				        if (!sb[35].equals(""))
						   {rdq=new Float(sb[35]);
						  if (rdq<100) {RDQ1=RDQ1+sb[0]+"["+sb[1].trim()+"] ";}
						  if ((rdq>=100) && (rdq<=110)) {RDQ2=RDQ2+sb[0]+"["+sb[1].trim()+"] ";}
   					      if (rdq>110) {RDQ3=RDQ3+sb[0]+"["+sb[1].trim()+"] ";}
                          }
					// 算出生年歲
                    ay=0;if (!sb[27].equals("")) { ay=new Integer(sb[27]);}
                    am=0;if (!sb[28].equals("")) { am=new Integer(sb[28]);}
					//算出年齡月數 a_ym
                       a_ym=ay*12+am;
                    // i1 starts at 1, so ap1 holds rows from index 1; it doubles when full.
                    if (i1==ap1.length) ap1=Arrays.copyOf(ap1,2*ap1.length);
                    // Ten fields are stored: id, name, columns 30 to 35, the age in months and
                    // column 29. updateExcel writes them to cells 2 to 11.
                    ap1[i1]=sb[0]+","+sb[1].trim()+","+sb[30]+","+sb[31]+","+sb[32]+","+sb[33]+","+sb[34]+","+sb[35]+","+a_ym.toString()+","+sb[29];
                 i1=i1+1;  
				   }
				   
		  //  依 sb[59] 分類統計, 並計 EQ 正負人數
		                if ((sb.length>59) && (!sb[59].equals("")))
			       {

                     // k indexes both ib and isb, and ib has 17 slots, so a value outside 0 to 16
                     // throws ArrayIndexOutOfBoundsException.
                     k=new Integer(sb[59]);
                       tsb="";
                       tsb=sb[0]+"["+sb[1].trim()+"]";
                       isb[k]=isb[k]+tsb+"\t";
                          ib[k]=ib[k]+1;
						  ib[0]=ib[0]+1;  
                   // Like ap1, ap2 is filled from index 1, because ib[0] is incremented before it
                   // is used as the index.
                   if (ib[0]==ap2.length) ap2=Arrays.copyOf(ap2,2*ap2.length);
                   ap2[ib[0]]=sb[0]+","+sb[1].trim()+","+sb[49]+","+sb[50]+","+sb[51]+","+sb[52]+","+sb[53]+","+sb[54]+","+sb[55]+","+sb[56]+","+sb[57]+","+sb[58];

		    // Column 53 is parsed as an integer, so a zero or negative value counts toward EQ_M.
		    if (new Integer(sb[53])>0) {EQ_P=EQ_P+1;} else {EQ_M=EQ_M+1;}
			   }

                   }
             r=r+1;
              }
		   
              sumRDR.close();
              rstRDR.close();
              nrtRDR.close();
	   } catch (IOException ex)
		      {
               Logger.getLogger(S2genGrpt_G.class.getName()).log(Level.SEVERE, null, ex);
             }
			
         }

/**
 * Reads the template as an HSSF (.xls) workbook. getRow and getCell return null for rows or cells
 * that are not defined, so the template must already contain every target cell. The resulting
 * NullPointerException is not caught here.
 */
public void updateExcel(String inf)
{

  FileInputStream fileIn = null;
  FileOutputStream fileOut = null;
  String sd[]={"","","","","","","",""};
  String gtype="";
  
   try 
     {
      fileIn = new FileInputStream(inf);
      POIFSFileSystem fs = new POIFSFileSystem( fileIn );
      HSSFWorkbook wb = new HSSFWorkbook(fs);

      // Sheet indexes are zero-based, so index 1 is the workbook's second sheet.
      HSSFSheet sheet = wb.getSheetAt(1); 
      HSSFRow row;

  row = sheet.getRow(8); row.getCell(1).setCellValue(RDQ1);
  row = sheet.getRow(8); row.getCell(2).setCellValue(RDQ2);
  row = sheet.getRow(8); row.getCell(3).setCellValue(RDQ3);

     sheet = wb.getSheetAt(2); 

// ap1 row ix goes to sheet row 3+ix; for example, i1=3 fills rows 4 and 5.
for (int ix=1;ix<i1;ix++)
     { sb=null;sb=ap1[ix].split(",");
     row = sheet.getRow(3+ix);
  for (int ik=0;ik<sb.length;ik++)
     { row.getCell(2+ik).setCellValue(sb[ik]);}
    }
        // The result is saved to RptFile and not to inf, so the template file itself is left
        // unmodified.
        fileOut = new FileOutputStream(RptFile);
        wb.write(fileOut);
if ( fileOut != null )
      {fileOut.close();}
if ( fileIn != null )
      {fileIn.close();}
    } catch (IOException ex)
       { Logger.getLogger(S2genGrpt_G.class.getName()).log(Level.SEVERE, null, ex); errcode="x"; }

} 

/**
 * Posts the file name, sheet, row and column with trc "1" to hcpReadExcel.jsp on port 8080 of the
 * dbURL host. Semicolons in the reply become newlines, and the result is also kept in rc.
 */
private String getExcelByNumber(String filename, String sheetNo,
                                 String rowNo, String columnNo)
{
String URL= "http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";

List <NameValuePair> nvps = new ArrayList <NameValuePair>();
nvps.add(new BasicNameValuePair("filename", filename));
nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
nvps.add(new BasicNameValuePair("rowNo", rowNo));
nvps.add(new BasicNameValuePair("columnNo", columnNo));
nvps.add(new BasicNameValuePair("trc", "1"));
hcpUtil hU = new hcpUtil();
rc=hU.go(URL,nvps).replaceAll(";","\n");
return(rc);
}

/**
 * Uses the same endpoint as getExcelByNumber but with trc "2", sending a column, a key value and
 * rowNoRt in place of a row number.
 */
private String getExcelByKey(String filename, String sheetNo,
                       String columnNo, String keyValue, String rowNoRt)
{
String URL= "http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";
List <NameValuePair> nvps = new ArrayList <NameValuePair>();
nvps.add(new BasicNameValuePair("filename", filename));
nvps.add(new BasicNameValuePair("sheetNo", sheetNo));
nvps.add(new BasicNameValuePair("columnNo", columnNo));
nvps.add(new BasicNameValuePair("keyValue", keyValue));
nvps.add(new BasicNameValuePair("rowNoRt", rowNoRt));
nvps.add(new BasicNameValuePair("trc", "2"));
hcpUtil hU = new hcpUtil();
rc=hU.go(URL,nvps).replaceAll(";","\n");
return(rc);
}

}
