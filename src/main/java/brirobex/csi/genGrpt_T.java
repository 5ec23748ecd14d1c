/*
 * Builds a group analysis workbook from CSV result sets left in the WKA folder under the working
 * directory. go looks for TC, SC and TA sets in turn. getCSVinfo reads a TC or SC set's summary,
 * not-tested and result files into counters, name lists and row arrays held in fields, and
 * getCSVinfo_T keeps one line of a TA result file. updateExcel then fills an .xls template from
 * those fields, fetches knowledge-base text through getExcelByKey, sorts flagged rows in a scratch
 * database table for one template kind, and writes the report. All state lives in instance fields
 * that go only partly resets, so the readers must run before updateExcel on the same instance.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

//------------------------------------------------------------------------------
// Class genGrpt_T.java : "產生團控分析報告"
//------------------------------------------------------------------------------
public class genGrpt_T {
    /**
     * Current workbook, sheet, row and cell that updateExcel steps through while filling the
     * template; each section reassigns them before use.
     */
    private HSSFWorkbook wb;
    private HSSFSheet sheet;
    private HSSFRow row;
    private HSSFCell cell;
    private String line;
    /**
     * "n" while nothing has failed; the readers and updateExcel set "x", after which go reports
     * failure and keeps the input files.
     */
    private String err_code;
    /**
     * Paths of the set being read; go repoints them at the TC, SC and TA files in turn before
     * calling a reader.
     */
    private String sum_file;
    private String rst_file;
    private String nrt_file;
    private String rpt_file;
    /**
     * es holds the last knowledge-base text and ts the template text after substitution. tcd is
     * the first data line of a TA result file, reset to empty by getCSVinfo_T before each read.
     * fn_kdb is the knowledge-base name built from tc_sc, e.g. grcskb_sc.
     */
    private String es,ts,tcd="",fn_kdb;
    /**
     * Host name from DBUtil, used to build the lookup request address.
     */
    private String dbURL;
    private String rc;
    private String grpid,acc_no,acc_name;
    private String A11_no,A11_date,A11_time,A11_code,A11_name;
    private String F03_no,F03_date,F03_time,F03p1,F03p2,F03guess;
    private String F03show,F03light;
    private String F04_no,F04_date,F04_time,F04id,F04guess,F04show;
    private String F04light;
    private String A06_no,A06_date,A06_time;
    private String AY,AM,PA,RD,CC,EL,FM,PS,RDQ;
    private String Rcode,lang,logic,extensity,intpr,ntrinsp,kines,intros,musicrhy;
    private String AF_no,AF_date,AF_time,AF_type;
    private String a1_c,a2_c,a3_c,a4_c,a5_c;
    private String a1_s,a2_s,a3_s,a4_s,a5_s;
    private String Map_c;
    private String sumid,sum_bdate,sum_edate,tsb;
    private String RDQ1="";
    private String RDQ2="";
    private String RDQ3="";

    /**
     * Column sums from the summary files, added across the TC and SC sets; sum_total is the
     * population that sheets 2, 5, 6 and 7 compare against.
     */
    private Integer sum_total=0,sum_A11=0,sum_F03=0,sum_F04=0,sum_A06=0,sum_AF=0,sum_A12=0,sum_B01=0;
    private Integer sum_D01=0;

    private String nrtid,nrt_acc_no,nrt_A11,nrt_F03,nrt_F04,nrt_A06,nrt_AF,nrt_A12,nrt_B01,nrt_D01;
    /**
     * k is the type index from result column 71. r counts lines read, with 0 the header, and
     * updateExcel reuses it for the TA type index.
     */
    private Integer k,r,cnt,ay,am,a_ym;
    private Integer EQ_P=0,EQ_M=0;
    private Float rdq;
    /**
     * Type codes indexed by column 5 of the TA line; the chosen code is the key on knowledge-base
     * sheet 3, so that column must hold 0 to 16 or indexing throws ArrayIndexOutOfBoundsException.
     */
    private String[] ac1={"","ENTJ","ENFJ","ESFJ","ESTJ","ENTP","ENFP","ESFP","ESTP","INTP","INFP",
        "ISFP","ISTP","INTJ","INFJ","ISFJ","ISTJ"};
    /**
     * Shared parse buffer; every parse step replaces it with the split of the current line before
     * reading it.
     */
    private String[] sb=new String[500];
    /**
     * Per-type name lists indexed like ib. Slots start null, so the first append leaves a leading
     * "null" that updateExcel strips with replaceFirst.
     */
    private String[] isb=new String[500];
    private String[] tdb=new String[500];
    /**
     * Rows that hit at least one priority rule, 22 comma-joined fields each, filled from index 0
     * up to ap1_cnt and doubled when full.
     */
    private String[] ap1=new String[500];
    /**
     * One comma-joined line per typed row, filled from index 1 up to ib[0], so the index equals
     * the running number on sheet 8; doubled when full.
     */
    private String[] ap2=new String[500];
    private String[] ap4=new String[500];
    /**
     * Slot 0 counts every row with a column-71 value, and slots 1 to 16 count each value. E, I1,
     * S, N, F, T, J and P in updateExcel are sums over fixed halves of slots 1 to 16.
     */
    private Integer[] ib={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * The same counts moved into the left-to-right order of sheet 2 row 44, e.g. ib[4] goes to
     * nb[1] and ib[1] to nb[4].
     */
    private Integer[] nb={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * pri_flag1 to pri_flag3 hold the current row's rule ranks, 99 meaning no rule matched;
     * ap1_cnt is the number of rows stored in ap1.
     */
    private Integer ap1_cnt=0,rule_flag=0,pri_flag=0,ap4_cnt=0,pri_flag1=0,pri_flag2=0,pri_flag3=0;
    /**
     * Rank suffixes such as "(3)" appended to a flagged row's id and name; empty when that rule
     * did not match.
     */
    private String pf1_code="",pf2_code="";
    private Integer A6nt=0,AFnt=0,A12nt=0,D01nt=0,B01nt=0;
    private String sA6n="",sAFn="",sA12n="",sD01n="",sB01n="";
    private String b_code="";

    /**
     * Tallies from the first light (result column 14) and its codes (column 12): bR to bok by
     * light, b1 to b9 by code, bnt by nonzero F03 flags in the not-tested file. go zeroes them
     * before reading.
     */
    private Integer bR,bRY,bY,bYG,bok,bnt,b1,b2,b3,b4,b5,b6,b7,b8,b9;
    /**
     * Tallies from the second light (column 21) and its codes (column 19). aR1 and aRY1 count rows
     * whose column 23 is "0", and aR2 and aRY2 count the rest. go zeroes all of these except aRm
     * and aRYm, which updateExcel recomputes as the sums.
     */
    private Integer a1,a2,a3,a4,a5,a6,a7,aR1,aR2,aRY1,aRY2,aY,aYG,aok,ant,aRm,aRYm;
    /**
     * Tab-separated entry lists matching each counter, written beside the count on sheets 5 and 6;
     * go does not clear them.
     */
    private String sbR="",sbRY="",sbY="",sbYG="",sb1="",sb2="",sb3="",sb4="",sb5="",sb6="",
        sb7="",sb8="",sb9="",sbn="",saR1="",saR2="",saRY1="",saRY2="",saY="",saYG="",sa1="",
        sa2="",sa3="",sa4="",sa5="",sa6="",sa7="",san="";
    /**
     * "TC" or "SC", whichever such set go read last; updateExcel picks traditional-character text
     * for "TC" and simplified text otherwise.
     */
    private String tc_sc;

    public genGrpt_T() {
    }

    /**
     * Result sets are handled in the order TC, SC, TA. When both TC and SC files exist, SC runs
     * second and its language and knowledge-base name are the ones used. Counters add up across
     * sets, and each set's files are deleted once the report is written.
     */
    public String go(String fn,String uid,String ss) {
	// Every later step tests this value, so it must be reset before any reading.
	err_code="n";
	// Collects each set's three files, so that they are deleted only after the report succeeds.
	List<File> read=new ArrayList<File>();
	// uid is stored under three names; ss is the template path handed to updateExcel, and fn is
	// the report path.
	grpid=uid;
	sumid=uid;
	nrtid=uid;
	rpt_file=fn;
	// Paths are built with "/" under the working directory's WKA folder.
	rst_file=System.getProperty("user.dir")+"/WKA/RESULT_TC.CSV";
	sum_file=System.getProperty("user.dir")+"/WKA/SUMMARY_TC.CSV";
	nrt_file=System.getProperty("user.dir")+"/WKA/NRTLST_TC.CSV";
	r=0;
	// Only the light and pattern counters are reset here. Sums, type counts, name lists and
	// ap1/ap2 keep whatever an earlier call on this instance left.
	bnt=0;bok=0;b9=0;b8=0;b7=0;b6=0;b5=0;b4=0;b3=0;b2=0;b1=0;
	bYG=0;bY=0;bRY=0;bR=0;
	ant=0;aok=0;a7=0;a6=0;a5=0;a4=0;a3=0;a2=0;a1=0;aYG=0;aY=0;aRY2=0;aRY1=0;aR2=0;aR1=0;
	DBUtil DU = new DBUtil();
	dbURL=DU.getDBURL();
	File rst=new File(rst_file);
	// getCSVinfo opens all three files and sets err_code if any is missing. The paths still go
	// into read, but on failure nothing is deleted.
	if(rst.exists()) {
	    tc_sc="TC";
	    getCSVinfo();
	    File sum=new File(sum_file);
	    File nrt=new File(nrt_file);
	    read.add(rst);read.add(sum);read.add(nrt);
	    fn_kdb="grcskb"+"_"+tc_sc.toLowerCase();
	}
	rst_file=System.getProperty("user.dir")+"/WKA/RESULT_SC.CSV";
	sum_file=System.getProperty("user.dir")+"/WKA/SUMMARY_SC.CSV";
	nrt_file=System.getProperty("user.dir")+"/WKA/NRTLST_SC.CSV";
	rst=new File(rst_file);
	// An SC set overwrites tc_sc and fn_kdb, while its counts add to those of a TC set.
	if(rst.exists()) {
	    tc_sc="SC";
	    getCSVinfo();
	    File sum=new File(sum_file);
	    File nrt=new File(nrt_file);
	    read.add(rst);read.add(sum);read.add(nrt);
	    fn_kdb="grcskb"+"_"+tc_sc.toLowerCase();
	}
	rst_file = System.getProperty("user.dir") + "/WKA/RESULT_TA.CSV";
	sum_file = System.getProperty("user.dir") + "/WKA/SUMMARY_TA.CSV";
	nrt_file = System.getProperty("user.dir") + "/WKA/NRTLST_TA.CSV";
	rst = new File(rst_file);
	// A TA set only fills tcd. It sets neither tc_sc nor fn_kdb and adds nothing to ib, so a TA
	// set alone ends in the no-data return.
	if (rst.exists()) {
	    getCSVinfo_T();
	    File sum = new File(sum_file);
	    File nrt = new File(nrt_file);
	    read.add(rst);
	    read.add(sum);
	    read.add(nrt);
	}
	// updateExcel reads tc_sc, which only the TC or SC branch sets, and takes shares of the typed
	// rows (ib[0]) that only their data gives; without any there is nothing to report, and the
	// inputs stay.
	if (err_code.equals("n") && ib[0]==0) return "無資料傳回 ! ";
	if (err_code.equals("n")) updateExcel(ss);
	if (!err_code.equals("n")) return "報告 : "+rpt_file+" 產生失敗 !";
	// Deletion results are not checked; a file that cannot be deleted is left in place silently.
	for (File f : read) f.delete();
	return "報告 : "+rpt_file+" 產生完成 !";
    }

    /**
     * Keeps the line right after the header of the TA result file in tcd, for sheet 4; later lines
     * are read and dropped. All three TA files must open; otherwise err_code becomes "x" and tcd
     * keeps its previous value.
     */
    public void getCSVinfo_T() {
		try {
	    BufferedReader sumRDR = null;
		BufferedReader rstRDR = null;
		BufferedReader nrtRDR = null;
	    try {
			sumRDR = new BufferedReader(new FileReader(sum_file));
			rstRDR = new BufferedReader(new FileReader(rst_file));
			nrtRDR = new BufferedReader(new FileReader(nrt_file));
	    } catch (FileNotFoundException ex) {
			Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
			err_code="x";
			return;
	    }
	    line = null;
	    r = 0;
		tcd="";
		while ((line = rstRDR.readLine())!=null) {
		   if (r>0) {
			// Example: a file with a header and three rows leaves tcd holding the first row after
			// the header.
			if (r==1) tcd=line;
		   }
		   r++;
		}
	    sumRDR.close();rstRDR.close();nrtRDR.close();
		} catch (IOException ex) {
                      Logger.getLogger(genGrpt.class.getName()).log(Level.SEVERE, null, ex);
		}
    }

    public void getCSVinfo() {
	try {
	    BufferedReader sumRDR = null;
	    BufferedReader rstRDR = null;
	    BufferedReader nrtRDR = null;
	    try {
		sumRDR = new BufferedReader(new FileReader(sum_file));
		rstRDR = new BufferedReader(new FileReader(rst_file));
		nrtRDR = new BufferedReader(new FileReader(nrt_file));
	    } catch (FileNotFoundException ex) {
		Logger.getLogger(genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
		// One missing file marks failure and skips this whole set.
		err_code="x";
		return;
	    }
	    line = null;
	    r = 0;
	    try {
		while ((line = sumRDR.readLine())!=null) {
		    if (r>0) {
			sb=null;
			sb=line.split(",");
			// Column 9 is not summed and column 10 goes to sum_B01, so each row needs at least 11
			// fields or indexing throws.
			sum_total+=new Integer(sb[2]);
			sum_A11+=new Integer(sb[3]);
			sum_F03+=new Integer(sb[4]);
			sum_F04+=new Integer(sb[5]);
			sum_A06+=new Integer(sb[6]);
			sum_AF+=new Integer(sb[7]);
			sum_A12+=new Integer(sb[8]);
			sum_B01+=new Integer(sb[10]);
		    }
		    r++;
		}
	    } catch (IOException ex) {
		Logger.getLogger(genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
	    }
	    line = null;
	    r = 0;
	    try {
		while ((line = nrtRDR.readLine())!=null) {
		    if (r>0) {
			sb=null;
			sb=line.split(",");
			// Column 0 is the account, column 1 the name, columns 2 to 7 per-test flags and column
			// 9 the B01 flag when present. A flag other than "0" counts the account as not tested
			// for that column.
			nrt_acc_no=sb[0].trim();nrt_A11=sb[2];
			nrt_F03=sb[3];nrt_F04=sb[4];nrt_A06=sb[5];nrt_AF=sb[6];nrt_A12=sb[7];
			// nrt_B01 is refreshed only for rows longer than nine fields and is read only under
			// the same check.
			if (sb.length>9) {
			    nrt_B01=sb[9];
			}
			// Get 未做測驗(因共用 NRTLST.CSV, 連同個人報告之未結案紀錄, 需排除)
			if (!nrt_A11.startsWith("Report")) {
			    if (!nrt_F03.equals("0")) {
				// Each entry is account[name] followed by a space and a tab.
				bnt++;sbn+=nrt_acc_no+"["+sb[1].trim()+"]"+" \t";
			    }
			    if (!nrt_F04.equals("0")) {
				ant++;san+=nrt_acc_no+"["+sb[1].trim()+"]"+" \t";
			    }
			    if (!nrt_A06.equals("0")) {
				A6nt++;sA6n+=nrt_acc_no+"["+sb[1].trim()+"]"+" \t";
			    }
			    if (!nrt_AF.equals("0")) {
				AFnt++;sAFn+=nrt_acc_no+"["+sb[1].trim()+"]"+" \t";
			    }
			    if (!nrt_A12.equals("0")) {
				A12nt++;sA12n+=nrt_acc_no+"["+sb[1].trim()+"]"+" \t";
			    }
			    if (sb.length>9) {
				if (!nrt_B01.equals("0")) {
				    B01nt++;sB01n+=nrt_acc_no+"["+sb[1].trim()+"]"+" \t";
				}
			    }
			}
		    }
		    r++;
		}
	    } catch (IOException ex) {
		Logger.getLogger(genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
	    }
	    line = null;
	    r = 0;
	    while ((line = rstRDR.readLine())!=null) {
		if (r>0) {
		    sb=null;
		    sb=line.split(",");
		    /// 燈號狀態彙總 :
		    if (sb.length>14) {
			if (sb[14].equals("red")) {
			    bR++;sbR+=sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";
			}
			if (sb[14].equals("red_yellow")) {
			    bRY++;sbRY+=sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";
			}
			if (sb[14].equals("yellow")) {
			    bY++;sbY+=sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";
			}
			if (sb[14].equals("yellow_green")) {
			    bYG++;sbYG+=sb[0]+"-"+sb[1].trim()+"["+sb[12].trim()+"]\t";
			}
			if (sb[14].equals("green")) {
			    bok++;
			}
			//// 反應型態彙總 :
			if (sb[12].indexOf("B1;")>-1) {
			    b1++;sb1+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[12].indexOf("B2;")>-1) {
			    b2++;sb2+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[12].indexOf("B3;")>-1) {
			    b3++;sb3+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[12].indexOf("B4;")>-1) {
			    b4++;sb4+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[12].indexOf("B5;")>-1) {
			    b5++;sb5+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[12].indexOf("B6;")>-1) {
			    b6++;sb6+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[12].indexOf("B7;")>-1) {
			    b7++;sb7+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[12].indexOf("B8;")>-1) {
			    b8++;sb8+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[12].indexOf("B9;")>-1) {
			    b9++;sb9+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
		    }
		    // Rows need at least 24 fields here. Red and red_yellow split on column 23: "0" goes
		    // to aR1/aRY1 and any other value to aR2/aRY2.
		    if (sb.length>23) {
			/// 燈號狀態彙總 :
			if (sb[21].equals("red")) {
			    if (sb[23].equals("0")) {
				aR1++;
				saR1+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
			    } else {
				aR2++;
				saR2+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
			    }
			}
			if (sb[21].equals("red_yellow")) {
			    if (sb[23].equals("0")) {
				aRY1++;saRY1+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
			    } else {
				aRY2++;saRY2+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
			    }
			}
			if (sb[21].equals("yellow")) {
			    aY++;saY+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
			}
			if (sb[21].equals("yellow_green")) {
			    aYG++;saYG+=sb[0]+"-"+sb[1].trim()+"["+sb[19].trim()+"]\t";
			}
			if (sb[21].equals("green")) {
			    aok++;
			}
			//// 反應型態彙總 :
			if (sb[19].indexOf("A1;")>-1) {
			    a1++;sa1+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[19].indexOf("A2;")>-1) {
			    a2++;sa2+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[19].indexOf("A3;")>-1) {
			    a3++;sa3+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[19].indexOf("A4;")>-1) {
			    a4++;sa4+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[19].indexOf("A5;")>-1) {
			    a5++;sa5+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[19].indexOf("A6;")>-1) {
			    a6++;sa6+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
			if (sb[19].indexOf("A7;")>-1) {
			    a7++;sa7+=sb[0]+"-["+sb[1].trim()+"]\t";
			}
		    }
			/////////////// 以性格分群 :
			if (sb.length>71) {
			    if (!sb[71].equals("")) {
				// Column 71 must hold an integer from 0 to 16. It indexes both isb and ib, whose
				// slot 0 is reserved for the running total of grouped rows, so a 0 adds only to
				// that.
				k=new Integer(sb[71]);
				tsb="";
				// tsb is id[name] followed by the raw column-12 and column-19 codes. The length
				// checks always pass, because the row already has more than 71 fields.
				tsb=sb[0]+"["+sb[1].trim()+"]";
				if (sb.length>11) tsb+=sb[12];
				if (sb.length>18) tsb+=sb[19];
				isb[k]+=tsb+"\t";
				if (k>0) ib[k]++;
				ib[0]++;
				if (ib[0]==ap2.length) ap2=Arrays.copyOf(ap2,2*ap2.length);
				// ap2 keeps id, name and columns 65, 63, 66, 64, 69, 67, 70, 68 in that order;
				// sheet 8 reads up to the first six.
				ap2[ib[0]]=sb[0]+","+sb[1].trim()+","+sb[65]+","+sb[63]+","+sb[66]+","+sb[64]+","+sb[69]+","+sb[67]+","+sb[70]+","+sb[68]+",";
			    }
			}
			// The priority block runs for rows with more than 94 fields and a non-empty column 90,
			// whether or not column 71 was set.
			if (sb.length>94) {
			    if (!sb[90].equals("")) {
				// b_code defaults to a blank. A column 94 of exactly 100 or -100 stays blank, and
				// a negative value gives three marks. Otherwise (fp-fn)/fp from columns 92 and 93
				// gives two marks below 0.25 and a blank from there on. E.g. fp=80, fn=70 gives
				// 10/80=0.125, two marks; fp=80, fn=20 gives 0.75, blank. An fp of 0 makes the
				// Float division yield an infinity or NaN rather than throw.
				b_code=" ";
				if (!sb[94].equals("")) {
				    Float ft=new Float(sb[94]);
				    if ((ft.floatValue()==100.0f)||(ft.floatValue()==-100.0f)) {
					b_code=" ";
				    } else {
					if (ft<0.0f) {
					    b_code="●●●";
					} else {
					    Float fp=new Float(sb[92]);
					    Float fn=new Float(sb[93]);
					    if ((fp-fn)/fp<0.25) {
						b_code="●●";
					    } else if ((fp-fn)/fp<0.5) {
						b_code=" ";
					    }
					}
				    }
				}
				// 99 marks no match. Within each group the conditions are exclusive, so at most
				// one rank is set per group. pri_flag1 ranks the column 65/63 pair from 1 ("-2"
				// with "2") to 8 ("2" with "1").
				pri_flag1=99;pri_flag2=99;pri_flag3=99;
				if (sb[65].equals("-2")&&sb[63].equals("2")) {
				    rule_flag=1;
				    pri_flag1=1;
				}
				if (sb[65].equals("-1")&&sb[63].equals("2")) {
				    rule_flag=1;
				    pri_flag1=2;
				}
				if (sb[65].equals("-2")&&sb[63].equals("1")) {
				    rule_flag=1;
				    pri_flag1=3;
				}
				if (sb[65].equals("-1")&&sb[63].equals("1")) {
				    rule_flag=1;
				    pri_flag1=4;
				}
				if (sb[65].equals("1")&&sb[63].equals("2")) {
				    rule_flag=1;
				    pri_flag1=5;
				}
				if (sb[65].equals("2")&&sb[63].equals("2")) {
				    rule_flag=1;
				    pri_flag1=6;
				}
				if (sb[65].equals("1")&&sb[63].equals("1")) {
				    rule_flag=1;
				    pri_flag1=7;
				}
				if (sb[65].equals("2")&&sb[63].equals("1")) {
				    rule_flag=1;
				    pri_flag1=8;
				}
				// pri_flag2 ranks the light pair (column 21, column 14) from 1 (red, red) to 13
				// (yellow, yellow); unlisted pairs, such as any with green, keep 99.
				if (sb[21].equals("red")&&sb[14].equals("red")) {
				    rule_flag=2;
				    pri_flag2=1;
				}
				if (sb[21].equals("red")&&sb[14].equals("red_yellow")) {
				    rule_flag=2;
				    pri_flag2=2;
				}
				if (sb[21].equals("red_yellow")&&sb[14].equals("red")) {
				    rule_flag=2;
				    pri_flag2=3;
				}
				if (sb[21].equals("red")&&sb[14].equals("yellow")) {
				    rule_flag=2;
				    pri_flag2=4;
				}
				if (sb[21].equals("yellow")&&sb[14].equals("red")) {
				    rule_flag=2;
				    pri_flag2=5;
				}
				if (sb[21].equals("red_yellow")&&sb[14].equals("red_yellow")) {
				    rule_flag=2;
				    pri_flag2=6;
				}
				if (sb[21].equals("red")&&sb[14].equals("yellow_green")) {
				    rule_flag=2;
				    pri_flag2=7;
				}
				if (sb[21].equals("red_yellow")&&sb[14].equals("yellow")) {
				    rule_flag=2;
				    pri_flag2=8;
				}
				if (sb[21].equals("yellow_green")&&sb[14].equals("red")) {
				    rule_flag=2;
				    pri_flag2=9;
				}
				if (sb[21].equals("yellow")&&sb[14].equals("red_yellow")) {
				    rule_flag=2;
				    pri_flag2=10;
				}
				if (sb[21].equals("red_yellow")&&sb[14].equals("yellow_green")) {
				    rule_flag=2;
				    pri_flag2=11;
				}
				if (sb[21].equals("yellow_green")&&sb[14].equals("red_yellow")) {
				    rule_flag=2;
				    pri_flag2=12;
				}
				if (sb[21].equals("yellow")&&sb[14].equals("yellow")) {
				    rule_flag=2;
				    pri_flag2=13;
				}
				// pri_flag3 is 1 for three marks and 2 for two.
				if (b_code.equals("●●●")) {
				    rule_flag=3;pri_flag3=1;
				}
				if (b_code.equals("●●")) {
				    rule_flag=3;pri_flag3=2;
				}
				pf1_code="";pf2_code="";
				// Only rows matching at least one rule go into ap1. Example: column 65 "-1",
				// column 63 "2", lights red and red and a blank b_code give id suffix "(2)", name
				// suffix "(1)" and ranks 2, 1, 99.
				if (pri_flag1!=99||pri_flag2!=99||pri_flag3!=99) {
				    if (pri_flag1<99) pf1_code="("+pri_flag1+")";
				    if (pri_flag2<99) pf2_code="("+pri_flag2+")";
				    if (ap1_cnt==ap1.length) ap1=Arrays.copyOf(ap1,2*ap1.length);
				    // Fields 10 to 14 are the two lights with their codes and b_code; fields 15 to
				    // 17 are the three ranks that the sheet 11 sort uses.
				    ap1[ap1_cnt]=sb[0]+pf1_code+","+sb[1].trim()+pf2_code+","+
					sb[65]+","+sb[63]+","+sb[66]+","+sb[64]+","+
					sb[69]+","+sb[67]+","+sb[70]+","+sb[68]+","+sb[21]+","+sb[19]+","+
					sb[14]+","+sb[12]+","+b_code+","+pri_flag1+","+pri_flag2+","+pri_flag3+","+
					sb[71]+","+sb[92]+","+sb[93]+","+sb[94]+",";
					ap1_cnt++;
				}
			    }
			}
		}
		r++;
	    }
	    sumRDR.close();rstRDR.close();nrtRDR.close();
	} catch (IOException ex) {
	    Logger.getLogger(genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    /**
     * Fills the .xls template at inf sheet by sheet from the reader fields, then writes it to
     * rpt_file. It relies on ib[0] above zero, tc_sc and fn_kdb being set, and every template row
     * and cell it reads existing. An IOException marks failure, while null cells or unparsable
     * numbers throw runtime exceptions that pass to go's caller.
     */
    public void updateExcel(String inf) {
	FileInputStream fileIn=null;
	FileOutputStream fileOut=null;
	String[] sd={"","","","","","","",""};
	String gtype="";
	// SN is non-negative when the template path contains "8.xls", which adds columns 8 to 11 on
	// sheet 8. SN6 is non-negative for "6.xls", which enables the sheet 11 table.
	Integer SN=inf.indexOf("8.xls");
	Integer SN6=inf.indexOf("6.xls");
	try {
	    fileIn=new FileInputStream(inf);
	    POIFSFileSystem fs=new POIFSFileSystem( fileIn );
	    wb=new HSSFWorkbook(fs);
	    sheet=wb.getSheetAt(1);
	    // Sheet 1 is a 4-by-4 grid in rows 8, 10, 12 and 14, and within each row the types run
	    // right to left: ib[1] goes to cell 3 and ib[4] to cell 0. Empty types keep the template
	    // text and leave nb at 0.
	    if (ib[1]>0) {
		row=sheet.getRow(8);
		nb[4]=ib[1];
		row.getCell(3).setCellValue("共計"+ib[1]+"人\n"+isb[1].replaceFirst("null",""));
	    }
	    if (ib[2]>0) {
		row=sheet.getRow(8);
		nb[3]=ib[2];
		row.getCell(2).setCellValue("共計"+ib[2]+"人\n"+isb[2].replaceFirst("null",""));
	    }
	    if (ib[3]>0) {
		row=sheet.getRow(8);
		nb[2]=ib[3];
		row.getCell(1).setCellValue("共計"+ib[3]+"人\n"+isb[3].replaceFirst("null",""));
	    }
	    if (ib[4]>0) {
		row=sheet.getRow(8);
		nb[1]=ib[4];
		row.getCell(0).setCellValue("共計"+ib[4]+"人\n"+isb[4].replaceFirst("null",""));
	    }
	    if (ib[5]>0) {
		row=sheet.getRow(10);
		nb[8]=ib[5];
		row.getCell(3).setCellValue("共計"+ib[5]+"人\n"+isb[5].replaceFirst("null",""));
	    }
	    if (ib[6]>0) {
		row=sheet.getRow(10);
		nb[7]=ib[6];
		row.getCell(2).setCellValue("共計"+ib[6]+"人\n"+isb[6].replaceFirst("null",""));
	    }
	    if (ib[7]>0) {
		row=sheet.getRow(10);
		nb[6]=ib[7];
		row.getCell(1).setCellValue("共計"+ib[7]+"人\n"+isb[7].replaceFirst("null",""));
	    }
	    if (ib[8]>0) {
		row=sheet.getRow(10);
		nb[5]=ib[8];
		row.getCell(0).setCellValue("共計"+ib[8]+"人\n"+isb[8].replaceFirst("null",""));
	    }
	    if (ib[9]>0) {
		row=sheet.getRow(12);
		nb[12]=ib[9];
		row.getCell(3).setCellValue("共計"+ib[9]+"人\n"+isb[9].replaceFirst("null",""));
	    }
	    if (ib[10]>0) {
		row=sheet.getRow(12);
		nb[11]=ib[10];
		row.getCell(2).setCellValue("共計"+ib[10]+"人\n"+isb[10].replaceFirst("null",""));
	    }
	    if (ib[11]>0) {
		row=sheet.getRow(12);
		nb[10]=ib[11];
		row.getCell(1).setCellValue("共計"+ib[11]+"人\n"+isb[11].replaceFirst("null",""));
	    }
	    if (ib[12]>0) {
		row=sheet.getRow(12);
		nb[9]=ib[12];
		row.getCell(0).setCellValue("共計"+ib[12]+"人\n"+isb[12].replaceFirst("null",""));
	    }
	    if (ib[13]>0) {
		row=sheet.getRow(14);
		nb[16]=ib[13];
		row.getCell(3).setCellValue("共計"+ib[13]+"人\n"+isb[13].replaceFirst("null",""));
	    }
	    if (ib[14]>0) {
		row=sheet.getRow(14);
		nb[15]=ib[14];
		row.getCell(2).setCellValue("共計"+ib[14]+"人\n"+isb[14].replaceFirst("null",""));
	    }
	    if (ib[15]>0) {
		row=sheet.getRow(14);
		nb[14]=ib[15];
		row.getCell(1).setCellValue("共計"+ib[15]+"人\n"+isb[15].replaceFirst("null",""));
	    }
	    if (ib[16]>0) {
		row=sheet.getRow(14);
		nb[13]=ib[16];
		row.getCell(0).setCellValue("共計"+ib[16]+"人\n"+isb[16].replaceFirst("null",""));
	    }
	    sheet=wb.getSheetAt(2);
	    Integer imax=0,icnt=0,tidx=0,fmax=0;
	    // imax is the largest type count. Every type tied at imax contributes its label from row
	    // 44, joined with " / ", e.g. two types at 5 give "label / label".
	    for (int ix=1;ix<17;ix++) {
		if (nb[ix]>imax) imax=nb[ix];
		if (nb[ix]>0) icnt++;
	    }
	    String s_type="";
	    row=sheet.getRow(44);
	    for (int ix=1;ix<17;ix++) {
		if (nb[ix]==imax) {
		    fmax+=nb[ix];tidx++;
		    if (tidx>1) {
			s_type+= " / "+row.getCell(ix).getStringCellValue().trim();
		    } else {
			s_type=row.getCell(ix).getStringCellValue().trim();
		    }
		}
	    }
	    row=sheet.getRow(5);
	    cell=row.getCell(6);cell.setCellValue(sum_total);
	    row=sheet.getRow(7);
	    row.getCell(1).setCellValue(ib[4]);
	    row.getCell(2).setCellValue(ib[3]);
	    row.getCell(3).setCellValue(ib[2]);
	    row.getCell(4).setCellValue(ib[1]);
	    row.getCell(6).setCellValue(ib[0]);
	    row=sheet.getRow(8);
	    // Float division. ib[0] is above zero here, but a zero sum_total makes cell 6 Infinity
	    // rather than throwing.
	    row.getCell(1).setCellValue(new Float(ib[4])/new Float(ib[0]));
	    row.getCell(2).setCellValue(new Float(ib[3])/new Float(ib[0]));
	    row.getCell(3).setCellValue(new Float(ib[2])/new Float(ib[0]));
	    row.getCell(4).setCellValue(new Float(ib[1])/new Float(ib[0]));
	    row.getCell(6).setCellValue(new Float(ib[0])/new Float(sum_total));
	    // Each pair E/I1, S/N, F/T and J/P splits slots 1 to 16 into halves of eight, so a pair
	    // sums to ib[0] minus the rows whose type was 0. E.g. ib[0]=10 with two type-0 rows gives
	    // E+I1=8 and fE+fI=0.8.
	    Integer E=ib[1]+ib[2]+ib[3]+ib[4]+ib[5]+ib[6]+ib[7]+ib[8];
	    Integer I1=ib[9]+ib[10]+ib[11]+ib[12]+ib[13]+ib[14]+ib[15]+ib[16];
	    Integer N=ib[3]+ib[4]+ib[7]+ib[8]+ib[11]+ib[12]+ib[15]+ib[16];
	    Integer S=ib[1]+ib[2]+ib[5]+ib[6]+ib[9]+ib[10]+ib[13]+ib[14];
	    Integer F=ib[1]+ib[2]+ib[3]+ib[4]+ib[9]+ib[10]+ib[11]+ib[12];
	    Integer T=ib[5]+ib[6]+ib[7]+ib[8]+ib[13]+ib[14]+ib[15]+ib[16];
	    Integer J=ib[2]+ib[4]+ib[6]+ib[8]+ib[10]+ib[12]+ib[14]+ib[16];
	    Integer P=ib[1]+ib[3]+ib[5]+ib[7]+ib[9]+ib[11]+ib[13]+ib[15];
	    Float fE=new Float(E)/new Float(ib[0]);
	    Float fI=new Float(I1)/new Float(ib[0]);
	    Float fS=new Float(S)/new Float(ib[0]);
	    Float fN=new Float(N)/new Float(ib[0]);
	    Float fF=new Float(F)/new Float(ib[0]);
	    Float fT=new Float(T)/new Float(ib[0]);
	    Float fP=new Float(P)/new Float(ib[0]);
	    Float fJ=new Float(J)/new Float(ib[0]);
	    // Rows 11, 15 and 19 take counts and rows 12, 16 and 20 take shares for the second to
	    // fourth groups of four types, again right to left. Column 6 of rows 11 to 20 carries the
	    // eight half totals.
	    row=sheet.getRow(11);
	    row.getCell(1).setCellValue(ib[8]);
	    row.getCell(2).setCellValue(ib[7]);
	    row.getCell(3).setCellValue(ib[6]);
	    row.getCell(4).setCellValue(ib[5]);
	    row.getCell(6).setCellValue(E);
	    row=sheet.getRow(12);
	    row.getCell(1).setCellValue(new Float(ib[8])/new Float(ib[0]));
	    row.getCell(2).setCellValue(new Float(ib[7])/new Float(ib[0]));
	    row.getCell(3).setCellValue(new Float(ib[6])/new Float(ib[0]));
	    row.getCell(4).setCellValue(new Float(ib[5])/new Float(ib[0]));
	    row.getCell(6).setCellValue(I1);
	    row=sheet.getRow(13);row.getCell(6).setCellValue(S);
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
	    row=sheet.getRow(17);row.getCell(6).setCellValue(T);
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
	    // Row 45 lists all sixteen counts in nb order, under the labels read from row 44.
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
	    sheet=wb.getSheetAt(3);
	    // Each sd code takes the larger share of its pair, and ties go to the first. E.g. fE 0.6,
	    // fI 0.4, fS 0.3, fN 0.7, fF 0.5, fT 0.5, fP 0.2, fJ 0.8 give Ap1, Th2, Ad1, Ab2. gtype
	    // gets the matching phrase in the script chosen by tc_sc.
	    Integer sc=0;
	    Float ff=fE-fI;
	    if (ff>=0.0f) {
		sd[sc]="Ap1";
		if (tc_sc.equals("TC")) gtype="趨近 ";
		else gtype="趋近 ";
	    } else {
		sd[sc]="Ap2";
		if (tc_sc.equals("TC")) gtype="趨避 ";
		else gtype="趋避 ";
	    }
	    ff=fS-fN;sc++;
	    if (ff>=0.0f) {
		sd[sc]="Th1";if (tc_sc.equals("TC")) gtype+="敏感度高 ";
		else gtype+="敏感度高 ";
	    } else {
		sd[sc]="Th2";if (tc_sc.equals("TC")) gtype+="敏感度低 ";
		else gtype+="敏感度低 ";
	    }
	    ff=fF-fT;sc++;
	    if (ff>=0.0f) {
		sd[sc]="Ad1";if (tc_sc.equals("TC")) gtype+="適應度高 ";
		else gtype+="适应度高 ";
	    } else {
		sd[sc]="Ad2";if (tc_sc.equals("TC")) gtype+="適應度低 ";
		else gtype+="适应度低 ";
	    }
	    ff=fP-fJ;sc++;
	    if (ff>=0.0f) {
		sd[sc]="Ab1";
		if (tc_sc.equals("TC")) gtype+="學習基本準備度高 ";
		else gtype+="学习基本准备度高 ";
	    } else {
		sd[sc]="Ab2";
		if (tc_sc.equals("TC")) gtype+="學習基本準備度低 ";
		else gtype+="学习基本准备度低 ";
	    }
	    row=sheet.getRow(7);
	    row.getCell(1).setCellValue(E);
	    row.getCell(2).setCellValue(new Float(E)/new Float(ib[0]));
	    // Reads the stored share back and rounds it to a whole percent by adding 0.5 before
	    // truncating: 0.625 gives 63.0, so "63%".
	    Double td=(double) row.getCell(2).getNumericCellValue()*100+0.5;
	    Integer ti=td.intValue();
	    String Es=ti.toString()+"%";
	    row.getCell(4).setCellValue(I1);
	    row.getCell(5).setCellValue(new Float(I1)/new Float(ib[0]));
	    td=(double) row.getCell(5).getNumericCellValue()*100+0.5;
	    ti=td.intValue();
	    String Is=ti.toString()+"%";
	    cell=row.getCell(0);
	    // One style object is shared by every highlighted cell. Cell 0 is styled when the first
	    // side of a pair is larger, cell 3 when the second is, and a tie styles neither.
	    HSSFCellStyle my_style=wb.createCellStyle();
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
	    if (E<I1) {
		cell=row.getCell(3);cell.setCellStyle(my_style);
	    }
	    if (E>I1) {
		cell=row.getCell(0);cell.setCellStyle(my_style);
	    }
	    row=sheet.getRow(8);
	    row.getCell(1).setCellValue(S);
	    row.getCell(2).setCellValue(new Float(S)/new Float(ib[0]));
	    row.getCell(4).setCellValue(N);
	    row.getCell(5).setCellValue(new Float(N)/new Float(ib[0]));
	    if (S<N) {
		cell=row.getCell(3);cell.setCellStyle(my_style);
	    }
	    if (S>N) {
		cell=row.getCell(0);cell.setCellStyle(my_style);
	    }
	    row=sheet.getRow(9);
	    row.getCell(1).setCellValue(F);
	    row.getCell(2).setCellValue(new Float(F)/new Float(ib[0]));
	    td=(double) row.getCell(2).getNumericCellValue()*100+0.5;
	    ti=td.intValue();
	    String Fs=ti.toString()+"%";
	    row.getCell(4).setCellValue(T);
	    row.getCell(5).setCellValue(new Float(T)/new Float(ib[0]));
	    if (F<T) {
		cell=row.getCell(3);cell.setCellStyle(my_style);
	    }
	    if (F>T) {
		cell=row.getCell(0);cell.setCellStyle(my_style);
	    }
	    row=sheet.getRow(10);
	    row.getCell(1).setCellValue(P);
	    row.getCell(2).setCellValue(new Float(P)/new Float(ib[0]));
	    row.getCell(4).setCellValue(J);
	    row.getCell(5).setCellValue(new Float(J)/new Float(ib[0]));
	    if (P<J) {
		cell=row.getCell(3);cell.setCellStyle(my_style);
	    }
	    if (P>J) {
		cell=row.getCell(0);cell.setCellStyle(my_style);
	    }
	    row=sheet.getRow(11);
	    row.getCell(1).setCellValue(EQ_P);
	    row.getCell(2).setCellValue(new Float(EQ_P)/new Float(ib[0]));
	    row.getCell(4).setCellValue(EQ_M);
	    row.getCell(5).setCellValue(new Float(EQ_M)/new Float(ib[0]));
	    if (EQ_P<EQ_M) {
		cell=row.getCell(3);cell.setCellStyle(my_style);
	    }
	    if (EQ_P>EQ_M) {
		cell=row.getCell(0);cell.setCellStyle(my_style);
	    }
	    row=sheet.getRow(24);
	    cell=row.getCell(0);
	    String KV=sd[0]+sd[1]+sd[2]+sd[3];
	    // KV is the four codes joined, e.g. "Ap1Th2Ad1Ab2". Knowledge-base sheet 2 is searched in
	    // column 1 for it, and selectors "2" and "3" give two texts. The first replaces each "%d"
	    // in row 24's template text and also goes to row 27.
	    es=getExcelByKey(fn_kdb,"2","1",KV,"2");
	    ts=cell.getStringCellValue().replaceAll("%d",es);
	    cell.setCellValue(ts);
	    row=sheet.getRow(27);cell=row.getCell(1);cell.setCellValue(es);
	    es=getExcelByKey(fn_kdb,"2","1",KV,"3");
	    row=sheet.getRow(28);cell=row.getCell(1);cell.setCellValue(es);
	    // Row 34 holds shares in the order E, S, F, P, EQ_M, I1, N, T, J, EQ_P.
	    row=sheet.getRow(34);
	    row.getCell(1).setCellValue(new Float(E)/new Float(ib[0]));
	    row.getCell(2).setCellValue(new Float(S)/new Float(ib[0]));
	    row.getCell(3).setCellValue(new Float(F)/new Float(ib[0]));
	    row.getCell(4).setCellValue(new Float(P)/new Float(ib[0]));
	    row.getCell(5).setCellValue(new Float(EQ_M)/new Float(ib[0]));
	    row.getCell(6).setCellValue(new Float(I1)/new Float(ib[0]));
	    row.getCell(7).setCellValue(new Float(N)/new Float(ib[0]));
	    row.getCell(8).setCellValue(new Float(T)/new Float(ib[0]));
	    row.getCell(9).setCellValue(new Float(J)/new Float(ib[0]));
	    row.getCell(10).setCellValue(new Float(EQ_P)/new Float(ib[0]));

	    /////////////////// 團控分析詳結果
	    sheet=wb.getSheetAt(5);
	    // Sheet 5 covers the first light. Row 8 cell 6 is sum_total minus every row with a known
	    // column-14 light, e.g. 30 people with 25 lit rows gives 5, which includes result rows of
	    // 14 fields or fewer.
	    row=sheet.getRow(6);
	    row.getCell(3).setCellValue(bR);
	    row.getCell(6).setCellValue(bYG);
	    row=sheet.getRow(7);
	    row.getCell(3).setCellValue(bRY);
	    row.getCell(6).setCellValue(bok);
	    row=sheet.getRow(8);
	    row.getCell(3).setCellValue(bY);
	    row.getCell(6).setCellValue(sum_total-(bR+bYG+bRY+bY+bok));
	    row=sheet.getRow(9);
	    row.getCell(6).setCellValue(sum_total);
	    if (bR>0) {
		row=sheet.getRow(23);
		row.getCell(0).setCellValue("共計"+bR+"人\t"+sbR);
	    }
	    if (bRY>0) {
		row=sheet.getRow(25);row.getCell(0).setCellValue("共計"+bRY+"人\t"+sbRY);
	    }
	    if (bY>0) {
		row=sheet.getRow(27);row.getCell(0).setCellValue("共計"+bY+"人\t"+sbY);
	    }
	    if (bYG>0) {
		row=sheet.getRow(29);row.getCell(0).setCellValue("共計"+bYG+"人\t"+sbYG);
	    }
	    // Code lists follow the template's sections in the order 1, 2, 4, 9, then 3, 5, 6, 7, 8; a
	    // code with no rows keeps the template text.
	    if (b1>0) {
		row=sheet.getRow(38);row.getCell(0).setCellValue("共計"+b1+"人\t"+sb1);
	    }
	    if (b2>0) {
		row=sheet.getRow(42);row.getCell(0).setCellValue("共計"+b2+"人\t"+sb2);
	    }
	    if (b4>0) {
		row=sheet.getRow(46);row.getCell(0).setCellValue("共計"+b4+"人\t"+sb4);
	    }
	    if (b9>0) {
		row=sheet.getRow(50);row.getCell(0).setCellValue("共計"+b9+"人\t"+sb9);
	    }
	    if (b3>0) {
		row=sheet.getRow(59);row.getCell(0).setCellValue("共計"+b3+"人\t"+sb3);
	    }
	    if (b5>0) {
		row=sheet.getRow(63);row.getCell(0).setCellValue("共計"+b5+"人\t"+sb5);
	    }
	    if (b6>0) {
		row=sheet.getRow(67);row.getCell(0).setCellValue("共計"+b6+"人\t"+sb6);
	    }
	    if (b7>0) {
		row=sheet.getRow(71);row.getCell(0).setCellValue("共計"+b7+"人\t"+sb7);
	    }
	    if (b8>0) {
		row=sheet.getRow(75);row.getCell(0).setCellValue("共計"+b8+"人\t"+sb8);
	    }
	    // Accounts whose F03 flag in the not-tested file was nonzero.
	    if (bnt>0) {
		row=sheet.getRow(79);row.getCell(0).setCellValue("共計"+bnt+"人\t"+sbn);
	    }
	    // Sheet 6 mirrors sheet 5 for the second light. Red and red_yellow list the column-23 "0"
	    // group first, followed by the others.
	    sheet=wb.getSheetAt(6);
	    row=sheet.getRow(5);
	    row.getCell(3).setCellValue(aR1+aR2);
	    row.getCell(6).setCellValue(aYG);
	    row=sheet.getRow(6);
	    row.getCell(3).setCellValue(aRY1+aRY2);
	    row.getCell(6).setCellValue(aok);
	    row=sheet.getRow(7);
	    row.getCell(3).setCellValue(aY);
	    row.getCell(6).setCellValue(sum_total-(aR1+aR2+aRY1+aRY2+aY+aYG+aok));
	    row=sheet.getRow(9);
	    row.getCell(6).setCellValue(sum_total);
	    aRm=aR1+aR2;
	    if (aRm>0) {
		row=sheet.getRow(24);row.getCell(0).setCellValue("共計"+aRm+"人\t"+saR1+saR2);
	    }
	    aRYm=aRY1+aRY2;
	    if (aRYm>0) {
		row=sheet.getRow(28);row.getCell(0).setCellValue("共計"+aRYm+"人\t"+saRY1+saRY2);
	    }
	    if (aY>0) {
		row=sheet.getRow(32);row.getCell(0).setCellValue("共計"+aY+"人\t"+saY);
	    }
	    if (aYG>0) {
		row=sheet.getRow(34);row.getCell(0).setCellValue("共計"+aYG+"人\t"+saYG);
	    }
	    if (a1>0) {
		row=sheet.getRow(44);row.getCell(0).setCellValue("共計"+a1+"人\t"+sa1);
	    }
	    if (a2>0) {
		row=sheet.getRow(48);row.getCell(0).setCellValue("共計"+a2+"人\t"+sa2);
	    }
	    if (a3>0) {
		row=sheet.getRow(52);row.getCell(0).setCellValue("共計"+a3+"人\t"+sa3);
	    }
	    // Code lists here run 1, 2, 3, 7, then 4, 5, 6; row 77 lists accounts with a nonzero F04
	    // flag.
	    if (a7>0) {
		row=sheet.getRow(56);row.getCell(0).setCellValue("共計"+a7+"人\t"+sa7);
	    }
	    if (a4>0) {
		row=sheet.getRow(65);row.getCell(0).setCellValue("共計"+a4+"人\t"+sa4);
	    }
	    if (a5>0) {
		row=sheet.getRow(69);row.getCell(0).setCellValue("共計"+a5+"人\t"+sa5);
	    }
	    if (a6>0) {
		row=sheet.getRow(73);row.getCell(0).setCellValue("共計"+a6+"人\t"+sa6);
	    }
	    if (ant>0) {
		row=sheet.getRow(77);row.getCell(0).setCellValue("共計"+ant+"人\t"+san);
	    }
		/////////////////// 核心特質分析
	    sheet=wb.getSheetAt(4);
	    // Runs only when a TA line was read. Its column 1 goes to row 27, and column 5 picks the
	    // ac1 code looked up on knowledge-base sheet 3, column 1, with selectors 2 to 5. fn_kdb
	    // still comes from the TC or SC set.
	    if (!tcd.equals("")) {
		tdb=tcd.split(",");
		r=new Integer(tdb[5]);
		row=sheet.getRow(27);cell=row.getCell(0);cell.setCellValue(tdb[1]);
		KV=ac1[r];
		es=getExcelByKey(fn_kdb,"3","1",KV,"2");
		row=sheet.getRow(27);row.getCell(2).setCellValue(es);
		es=getExcelByKey(fn_kdb,"3","1",KV,"3");
		row=sheet.getRow(28);row.getCell(3).setCellValue(es);
		es=getExcelByKey(fn_kdb,"3","1",KV,"4");
		row=sheet.getRow(29);row.getCell(3).setCellValue(es);
		es=getExcelByKey(fn_kdb,"3","1",KV,"5");
		row=sheet.getRow(31);row.getCell(0).setCellValue(es);
	    }
		/////////////////// 進一步對照表
	    sheet=wb.getSheetAt(7);
	    // Sheet 7 repeats both light tallies and their remainders on single rows.
	    row=sheet.getRow(2);
	    row.getCell(1).setCellValue(bR);
	    row.getCell(2).setCellValue(bRY);
	    row.getCell(3).setCellValue(bY);
	    row.getCell(4).setCellValue(bYG);
	    row.getCell(5).setCellValue(bok);
	    row.getCell(6).setCellValue(sum_total-(bR+bYG+bRY+bY+bok));
	    row=sheet.getRow(22);
	    row.getCell(1).setCellValue(aR1+aR2);
	    row.getCell(2).setCellValue(aRY1+aRY2);
	    row.getCell(3).setCellValue(aY);
	    row.getCell(4).setCellValue(aYG);
	    row.getCell(5).setCellValue(aok);
	    row.getCell(6).setCellValue(sum_total-(aR1+aR2+aRY1+aRY2+aY+aYG+aok));
		/////////////////// 統整資料表一覽
	    sheet=wb.getSheetAt(8);
	    // ap2 rows 1 to ib[0] go to sheet rows 5 onward, and rows 5 to 74 must exist in the
	    // template. From the 71st entry on, rows are created, styled from row 70 and numbered with
	    // ix; cells 8 to 11 get that style only for "8.xls" templates.
	    for (int ix=1;ix<ib[0]+1;ix++) {
		sb=null;
		sb=ap2[ix].split(",");
		if (ix>70) {
		    sheet.createRow(4+ix);
		}
		row=sheet.getRow(4+ix);
		if (ix>70) {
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
		    if (SN>-1) {
			row.getCell(8).setCellStyle(sheet.getRow(70).getCell(8).getCellStyle());
			row.getCell(9).setCellStyle(sheet.getRow(70).getCell(9).getCellStyle());
			row.getCell(10).setCellStyle(sheet.getRow(70).getCell(10).getCellStyle());
			row.getCell(11).setCellStyle(sheet.getRow(70).getCell(11).getCellStyle());
		    }
		    row.getCell(1).setCellValue(ix);
		}
		row.getCell(2).setCellValue(sb[0]);
		row.getCell(3).setCellValue(sb[1]);
		// Negative scores go to the left cell as they are, and the others to the right cell with a
		// "+": "-2" lands in cell 4, "1" becomes "+1" in cell 5 and "0" becomes "+0". All are
		// written as text.
		if (new Integer(sb[2])<0) {
		    row.getCell(4).setCellValue(sb[2]);
		} else {
		    row.getCell(5).setCellValue("+"+sb[2]);
		}
		if (new Integer(sb[3])<0) {
		    row.getCell(6).setCellValue(sb[3]);
		} else {
		    row.getCell(7).setCellValue("+"+sb[3]);
		}
		if (SN>-1) {
		    if (new Integer(sb[4])<0) {
			row.getCell(8).setCellValue(sb[4]);
		    } else {
			row.getCell(9).setCellValue("+"+sb[4]);
		    }
		    if (new Integer(sb[5])<0) {
			row.getCell(10).setCellValue(sb[5]);
		    } else {
			row.getCell(11).setCellValue("+"+sb[5]);
		    }
		}
	    }
		/////////////////// 反應型態與狀態彙總表
	    if (SN6>-1) {
		sheet=wb.getSheetAt(11);
		DBUtil du=new DBUtil();
		Connection connection=du.getConnection();
		// sf1 to sf3 take the three ranks and sf4 the id with its suffix. The ORDER BY puts rule-1
		// ranks first and 99 last, breaking ties by the other ranks and then the id string, so
		// ranks (3,99,99) come before (99,1,99).
		String createSQL="(id INT NOT NULL, sf1 INT, sf2 INT, sf3 INT, sf4 VARCHAR(30), "+
		    " PRIMARY KEY (id));";
		String columns="id, sf1, sf2, sf3, sf4";
		String insertSQL="";
		String selectSQL="SELECT * FROM B01 ORDER BY sf1, sf2, sf3, sf4;";
		int rst=0;
		int[] sor=new int[100];
		for (int ix=0;ix<sor.length;ix++) sor[ix]=0;
		try {
		    Statement statement=connection.createStatement();
		    sb=null;
		    // B01 is a scratch table used only to sort ap1. Any SQLException in this block skips
		    // every later statement and fails the report; the table is dropped in any case.
		    rst=statement.executeUpdate("create table B01 "+createSQL);
		    insertSQL="INSERT INTO B01 ("+columns+") VALUES ( ?, ?, ?, ?, ?);";
		    PreparedStatement insertStatement=connection.prepareStatement(insertSQL);
		    for (int ix=0;ix<ap1_cnt;ix++) {
			sb=ap1[ix].split(",");
			// The id column is the ap1 index, which sor later holds in sorted order.
			insertStatement.setInt(1,ix);
			insertStatement.setInt(2,Integer.parseInt(sb[15]));
			insertStatement.setInt(3,Integer.parseInt(sb[16]));
			insertStatement.setInt(4,Integer.parseInt(sb[17]));
			insertStatement.setString(5,sb[0]);
			rst=insertStatement.executeUpdate();
		    }
		    insertStatement.close();
		    ResultSet rs=statement.executeQuery(selectSQL);
		    // sor[0] is the next free slot, starting at 1, so the sorted ids land in sor[1] to
		    // sor[sor[0]-1]. The array doubles when full.
		    sor[0]++;
		    while (rs.next()) {
			if (sor[0]==sor.length) sor=Arrays.copyOf(sor,2*sor.length);
			sor[sor[0]]=rs.getInt("id");sor[0]++;
		    }
		} catch (SQLException ex) {
		    Logger.getLogger(genGrpt_B.class.getName()).log(Level.SEVERE, null, ex);
		    err_code="x";
		} finally {
		    try {
			connection.createStatement().executeUpdate("DROP TABLE B01 IF EXISTS;");
		    } catch (SQLException ex) {
			Logger.getLogger(genGrpt_B.class.getName()).log(Level.SEVERE, null, ex);
		    }
		}
		// Sorted rows start at sheet row 4, and beyond the 70th they are created and styled from
		// row 70 as on sheet 8. If the sort failed, sor holds only the ids read before the error;
		// the file is still written, but go reports failure.
		for (int ix=1;ix<sor[0];ix++) {
		    sb=null;
		    sb=ap1[sor[ix]].split(",");
		    if (ix>70) {
			sheet.createRow(3+ix);
		    }
		    row=sheet.getRow(3+ix);
		    if (ix>70) {
			row.createCell(0);
			row.createCell(1);
			row.createCell(2);
			row.createCell(3);
			row.createCell(4);
			row.createCell(5);
			row.createCell(6);
			row.createCell(7);
			row.createCell(8);
			row.createCell(9);
			row.getCell(0).setCellStyle(sheet.getRow(70).getCell(0).getCellStyle());
			row.getCell(1).setCellStyle(sheet.getRow(70).getCell(1).getCellStyle());
			row.getCell(2).setCellStyle(sheet.getRow(70).getCell(2).getCellStyle());
			row.getCell(3).setCellStyle(sheet.getRow(70).getCell(3).getCellStyle());
			row.getCell(4).setCellStyle(sheet.getRow(70).getCell(4).getCellStyle());
			row.getCell(5).setCellStyle(sheet.getRow(70).getCell(5).getCellStyle());
			row.getCell(6).setCellStyle(sheet.getRow(70).getCell(6).getCellStyle());
			row.getCell(7).setCellStyle(sheet.getRow(70).getCell(7).getCellStyle());
			row.getCell(8).setCellStyle(sheet.getRow(70).getCell(8).getCellStyle());
			row.getCell(9).setCellStyle(sheet.getRow(70).getCell(9).getCellStyle());
			row.getCell(0).setCellValue(ix);
		    }
		    row.getCell(1).setCellValue(sb[0]);
		    row.getCell(2).setCellValue(sb[1]);
		    if (new Integer(sb[2])<0) {
			row.getCell(3).setCellValue(sb[2]);
		    } else {
			row.getCell(4).setCellValue("+"+sb[2]);
		    }
		    if (new Integer(sb[3])<0) {
			row.getCell(5).setCellValue(sb[3]);
		    } else {
			row.getCell(6).setCellValue("+"+sb[3]);
		    }
		    // Cell 7 joins the second light with its codes, cell 8 the first light with its codes,
		    // and cell 9 shows the b_code mark.
		    row.getCell(7).setCellValue(sb[10]+" "+sb[11]);
		    row.getCell(8).setCellValue(sb[12]+" "+sb[13]);
		    row.getCell(9).setCellValue(sb[14]);
		}
	    }
	    /////////////////// 完成寫出報告
	    fileOut = new FileOutputStream(rpt_file);
	    wb.write(fileOut);
	    if (fileOut != null)
		fileOut.close();
	    if (fileIn != null)
		fileIn.close();
	} catch (IOException ex) {
	    Logger.getLogger(genGrpt_T.class.getName()).log(Level.SEVERE, null, ex);
	    err_code="x";
	}
    }

    /////////////////// getExcelByNumber : 取 Excel 內容
    private String getExcelByNumber(String filename,String sheetNo,String rowNo,String columnNo) {
	// Sends filename, sheet, row and column with trc "1" to the spreadsheet-reading page on the
	// dbURL host through hcpUtil.go. Each ";" in the answer becomes a line break, so multi-part
	// text shows as lines in one cell; the result is also left in rc.
	String URL="http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";
	List <NameValuePair> nvps=new ArrayList<NameValuePair>();
	nvps.add(new BasicNameValuePair("filename",filename));
	nvps.add(new BasicNameValuePair("sheetNo",sheetNo));
	nvps.add(new BasicNameValuePair("rowNo",rowNo));
	nvps.add(new BasicNameValuePair("columnNo",columnNo));
	nvps.add(new BasicNameValuePair("trc","1"));
	hcpUtil hU=new hcpUtil();
	rc=hU.go(URL,nvps).replaceAll(";","\n");
	return rc;
    }

    /////////////////// getExcelByKey : 取 Excel 內容
    private String getExcelByKey(String filename,String sheetNo,String columnNo,String keyValue,String rowNoRt) {
	// Same request form as getExcelByNumber but with trc "2", sending a column, key value and
	// rowNoRt selector instead of a row. Callers pass e.g. sheet "2", column "1", key
	// "Ap1Th2Ad1Ab2", selector "2"; semicolons become line breaks as before.
	String URL="http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";
	List <NameValuePair> nvps=new ArrayList<NameValuePair>();
	nvps.add(new BasicNameValuePair("filename",filename));
	nvps.add(new BasicNameValuePair("sheetNo",sheetNo));
	nvps.add(new BasicNameValuePair("columnNo",columnNo));
	nvps.add(new BasicNameValuePair("keyValue",keyValue));
	nvps.add(new BasicNameValuePair("rowNoRt",rowNoRt));
	nvps.add(new BasicNameValuePair("trc","2"));
	hcpUtil hU=new hcpUtil();
	rc=hU.go(URL,nvps).replaceAll(";","\n");
	return rc;
    }

}
