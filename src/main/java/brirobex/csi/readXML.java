/*
 * Converts one batch XML into three CSV files and a reply text, reading each value through
 * XPathReader with an absolute XPath string. go reads the batch totals and writes SUMMARY first.
 * It then walks the item elements by 1-based position, building a RESULT row per item and checking
 * the item's nine test codes against the requested report names to fill NRTLST. Rows written to
 * RESULT pass their account to dupCheck, which needs the HashMap that go creates. Counters, lists
 * and writers are instance fields shared by both methods, and the reply is built from them after
 * the writers close.
 */
package brirobex.csi;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.NodeList;

/**
 * Turns one batch XML into RESULT, SUMMARY and NRTLST CSV files under user.dir/WKA and returns a
 * reply text that lists missing, duplicated and unauthorised accounts. Per-run state lives in
 * fields, so an instance handles one go call at a time.
 */
public class readXML {

    /**
     * Holds the path of every item element; it is used only to count items, while each field is
     * then read through an indexed path built from QH.
     */
    private String expression;
    /**
     * Per-item test codes, overwritten for every item by the reads in the loop; the RESULT and
     * NRTLST checks compare each one with the text "0".
     */
    private String a11_code = "0";
    private String color_code = "0";
    private String draw_code = "0";
    private String a06_code = "0";
    private String af_code = "0";
    private String a12_code = "0";
    private String d01_code = "0";
    private String b01_code = "0";
    private String c05_code = "0";
    /**
     * Batch-level totals read once from the tsr_itg_info section; they feed the SUMMARY row and,
     * for TC and SC, the heading of the reply, and are not recomputed from the items.
     */
    private Integer total;
    private Integer color_c;
    private Integer draw_c;
    private Integer a06_c;
    private Integer af_c;
    private Integer a11_c;
    private Integer a12_c;
    private Integer d01_c;
    private Integer b01_c;
    private Integer c05_c;
    /**
     * 1-based position of the current item, matching XPath's positional predicate in QH + ix +
     * "]".
     */
    private Integer ix;
    /**
     * Counts for NRTLST entries, repeated accounts and RESULT rows; the reply branches on them
     * after the loop.
     */
    private Integer nrt_cnt =0;
    private Integer dup_cnt =0;
    private Integer rst_cnt =0;
    /**
     * Each holds a sum of String.indexOf results over the report names that select one test, so it
     * equals minus the number of names only when none of them occurs in rpt.
     */
    private Integer color_t =0;
    private Integer draw_t =0;
    private Integer a06_t =0;
    private Integer af_t =0;
    private Integer a11_t =0;
    private Integer a12_t =0;
    private Integer d01_t =0;
    private Integer b01_t =0;
    private Integer c05_t =0;
    /**
     * Chooses the name element: 0 reads mem_name, any other value reads alt_name.
     */
    private Integer vn;
    /**
     * Scratch value for each numeric XPath read before it is truncated to an Integer.
     */
    private Double db;
    /**
     * Replaced in go by the split of unautho_lst; only its length is used, for the unauthorised
     * count.
     */
    private String[] ual = new String[500];
    private String line;
    private String accno;
    private String name;
    private String uid;
    /**
     * Space-separated texts appended per item, e.g. "A100-[A11 color ] " for nrtList and "A100 "
     * for dupList.
     */
    private String nrtList = "";
    private String dupList = "";
    private String nrtType;
    /**
     * Raw unauthorised-list text from the batch; go tests it against "" to decide whether the
     * reply gets that section.
     */
    private String unautho_lst="";
    /**
     * Heading of the reply, filled only for uid TC or SC with the total and each nonzero test
     * count.
     */
    private String resList = "";
    /**
     * Scratch for the B01 care item list, kept apart so its commas can be replaced before it joins
     * the row.
     */
    private String careList = "";
    private String sumHeader = "StartDate,EndDate,Total,A11,color,draw,A06,A-F,A12,D01,B01";
    /**
     * Column order here mirrors the order of the appends in the item loop, so a new field has to
     * be inserted at the same position in both places.
     */
    private String rstHeader = "AccountNo.,NAME,A11Seqno,TestDate,Time,CODE,A11 NAME,"
                + "colorSeqno,TestDate,Time,P1 LIST,P2 LIST,CARE,SHOW,LIGHT,"
                + "drawSeqno,TestDate,Time,ID LIST,CARE,SHOW,LIGHT,colorSUB,drawSUB,"
                + "A06Seqno,TestDate,Time,A-Y,A-M,P-A,RD,CC,EL,FM,PS,RDQ,Rcode,lang,logic,extensity,intpr,ntrinsp,kines,intros,musicrhy,"
                + "A-FSeqno,TestDate,Time,type,a1_c,a2_c,a3_c,a4_c,a5_c,a1_s,a2_s,a3_s,a4_s,a5_s,Map_c,"
                + "A12Seqno,TestDate,Time,a1_c,a2_c,a3_c,a4_c,a1_s,a2_s,a3_s,a4_s,Map_c,"
                + "D01Seqno,TestDate,Time,value,lang,logic,extensity,ntrinsp,intpr,intros,kines,musicrhy,Map_c,cat_codna,,"
                + "B01Seqno,TestDate,Time,major,minor,positive,negative,summ,care_item_list,"
                + "C05Seqno,TestDate,Time,ves,bil,s_dis,s_mod,s_seek,att,beh";
    /**
     * Account, name, then the nine raw test codes in the order the NRTLST row writes them.
     */
    private String nrtHeader = "AccountNo.,Name,A11,color,draw,A06,A-F,A12,D01,B01,C05";
    /**
     * Prefix of every per-item path; callers append the position and "]", giving for example
     * /tsr_batch/tsr_idv_info/tsr_idv_itm[3].
     */
    private String QH = "/tsr_batch/tsr_idv_info/tsr_idv_itm[";

    /**
     * Full paths of the three CSVs, set by go from user.dir and the uid.
     */
    private String sumFile;
    private String rstFile;
    private String nrtFile;
    private String expFile;

    /**
     * Kept open across the whole item loop and closed once after it.
     */
    private BufferedWriter rstwriter;
    private BufferedWriter nrtwriter;
    /**
     * Raw map from account number to "1"; a key already present marks a repeat. go replaces it on
     * each call.
     */
    private HashMap dck;

    /**
     * Takes the XML path, a uid that names the outputs and picks the account element, a report
     * string searched for test names, and ver which picks the name element; returns the reply
     * text, or the file error message when the CSVs cannot be opened.
     */
    public String go(String xmlFile, String uid, String rpt, Integer ver) {

        // One reader serves every query below; each read evaluates a complete path from the
        // document root.
        XPathReader reader = new XPathReader(xmlFile);

        // Output names carry uid, so each run truncates that uid's RESULT, SUMMARY and NRTLST from
        // the previous run. The paths use "/" under user.dir.
        rstFile = System.getProperty("user.dir") + "/WKA/RESULT_"+uid+".CSV";
        sumFile = System.getProperty("user.dir") + "/WKA/SUMMARY_"+uid+".CSV";
        nrtFile = System.getProperty("user.dir") + "/WKA/NRTLST_"+uid+".CSV";

        File rst = new File(rstFile);
        File sum = new File(sumFile);
        File nrt = new File(nrtFile);

        this.uid = uid;
        this.vn = ver;

        // Names absent from rpt contribute -1 each, so a11_t is -3 only when none of A11, A14, A15
        // occur. Example rpt "A14,F01": a11_t = -1 + 0 + -1 = -2 and color_t = 4 + -1 + -1 = 2, so
        // both tests count as requested.
        a11_t = rpt.indexOf("A11") + rpt.indexOf("A14") + rpt.indexOf("A15");
        a12_t = rpt.indexOf("A12") + rpt.indexOf("A20");
        d01_t = rpt.indexOf("D01");
        color_t = rpt.indexOf("F01") + rpt.indexOf("F03") + rpt.indexOf("F05");
        draw_t = rpt.indexOf("F02") + rpt.indexOf("F04") + rpt.indexOf("F06");
        a06_t = rpt.indexOf("A06");
        af_t = rpt.indexOf("A08") + rpt.indexOf("A09") + rpt.indexOf("A10");
        b01_t = rpt.indexOf("B01");
        c05_t = rpt.indexOf("C05") + rpt.indexOf("C06");

        // A fresh map per call, so repeats are detected only within this batch.
        dck = new HashMap();

        String sb_date = (String) reader.read("/tsr_batch/tsr_itg_info/begin_date", XPathConstants.STRING);
        String se_date = (String) reader.read("/tsr_batch/tsr_itg_info/end_date", XPathConstants.STRING);

        // A read that yields NaN, as XPath number conversion does for a missing or non-numeric
        // node, becomes 0 through intValue; a fraction is truncated, so 12.9 becomes 12.
        db = (Double) reader.read("/tsr_batch/tsr_itg_info/total_count", XPathConstants.NUMBER);
        total = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/a11_vld_rpt_count", XPathConstants.NUMBER);
        a11_c = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/color_vld_rpt_count", XPathConstants.NUMBER);
        color_c = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/draw_vld_rpt_count", XPathConstants.NUMBER);
        draw_c = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/a06_vld_rpt_count", XPathConstants.NUMBER);
        a06_c = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/afactor_vld_rpt_count", XPathConstants.NUMBER);
        af_c = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/a12_vld_rpt_count", XPathConstants.NUMBER);
        a12_c = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/d01_vld_rpt_count", XPathConstants.NUMBER);
        d01_c = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/b01_vld_rpt_count", XPathConstants.NUMBER);
        b01_c = db.intValue();

        db = (Double) reader.read("/tsr_batch/tsr_itg_info/c05_vld_rpt_count", XPathConstants.NUMBER);
        c05_c = db.intValue();

        unautho_lst = (String) reader.read("/tsr_batch/tsr_itg_info/unautho_lst", XPathConstants.STRING);
        // split drops trailing empty strings, so "U1;U2;" yields two entries, which is the count
        // the reply reports.
        ual = unautho_lst.split(";");


        // The case-sensitive match means only exactly "TC" or "SC" get a heading; for other uids
        // the reply starts with resList as it already stands.
        if (uid.equals("TC") || uid.equals("SC")) {

            resList = "總共 : " + total.toString() + " 人 ";
            if (a11_c > 0) {
                resList += "{ A11 : " + a11_c.toString() + " }";
            }
            if (a06_c > 0) {
                resList += " { A06 : " + a06_c.toString() + " }";
            }
            if (a12_c > 0) {
                resList += " { A12 : " + a12_c.toString() + " }";
            }
            if (color_c > 0) {
                resList += " { Color : " + color_c.toString() + " }";
            }
            if (draw_c > 0) {
                resList += " { Draw : " + draw_c.toString() + " }";
            }
            if (af_c > 0) {
                resList += " { A Factor : " + af_c.toString() + " }";
            }
            if (d01_c > 0) {
                resList += " { D01 : " + d01_c.toString() + " }";
            }
            if (b01_c > 0) {
                resList += " { B01 : " + b01_c.toString() + " }";
            }
            if (c05_c > 0) {
                resList += " { C05 : " + c05_c.toString() + " }";
            }
        }

        try {

            // FileWriter truncates an existing file of the same name; if WKA is missing the
            // constructor throws and the catch below ends go before any item is read.
            rstwriter = new BufferedWriter(new FileWriter(rst));
            BufferedWriter sumwriter = new BufferedWriter(new FileWriter(sum));
            nrtwriter = new BufferedWriter(new FileWriter(nrt));

            // write the summary csv first
            sumwriter.write(sumHeader + "\n");
            // The row uses the batch totals read above, not counts taken from the items.
            sumwriter.write(sb_date + "," + se_date + ","
                    + total.toString() + "," + a11_c.toString() + ","
                    + color_c.toString() + "," + draw_c.toString() + ","
                    + a06_c.toString() + "," + af_c.toString() + "," + a12_c.toString() + ","
                    + d01_c.toString() + "," + b01_c.toString() + "," + c05_c.toString() + "\n");
            sumwriter.flush();
            sumwriter.close();
            // Headers go in once the summary is closed; the loop then appends one row per item
            // under each.
            rstwriter.write(rstHeader + "\n");
            nrtwriter.write(nrtHeader + "\n");

        } catch (IOException ex) {
            Logger.getLogger(readXML.class.getName()).log(Level.SEVERE, null, ex);
            // e.g. no WKA folder: there is nothing to write the rows to
            return "系統找不到這個檔案 : " + ex.getMessage();
        }


        expression = "/tsr_batch/tsr_idv_info/tsr_idv_itm";

        // Only getLength is used; fields are fetched again by indexed path rather than from these
        // nodes.
        NodeList idvItem = (NodeList) reader.read(expression, XPathConstants.NODESET);
        ix = 1;
        // Runs getLength times, ix taking 1 through getLength; with three items ix is 1, 2 and 3.
        while (ix < idvItem.getLength() + 1) {

            line = null;

            // FM and CD, matched case-sensitively, identify items by alt_no; every other uid uses
            // mem_acct.
            if (uid.equals("FM") || uid.equals("CD")) {
                accno =  (String) reader.read(QH + ix.toString() + "]/alt_no", XPathConstants.STRING);
            } else {
                accno =  (String) reader.read(QH + ix.toString() + "]/mem_acct", XPathConstants.STRING);
            }

            // These resets are overwritten by the reads that follow, so the checks below see the
            // text found in the XML.
            a11_code = "0";
            color_code = "0";
            draw_code = "0";
            a06_code = "0";
            af_code = "0";
            a12_code = "0";
            d01_code = "0";
            b01_code = "0";
            c05_code = "0";

            a11_code =  (String) reader.read(QH + ix.toString() + "]/a11_type/tsr_code", XPathConstants.STRING);
            color_code = (String) reader.read(QH + ix.toString() + "]/color_type/tsr_code", XPathConstants.STRING);
            draw_code = (String) reader.read(QH + ix.toString() + "]/draw_type/tsr_code", XPathConstants.STRING);
            a06_code =  (String) reader.read(QH + ix.toString() + "]/a06_type/tsr_code", XPathConstants.STRING);
            af_code =  (String) reader.read(QH + ix.toString() + "]/afactor_type/tsr_code", XPathConstants.STRING);
            a12_code =  (String) reader.read(QH + ix.toString() + "]/a12_type/tsr_code", XPathConstants.STRING);
            d01_code =  (String) reader.read(QH + ix.toString() + "]/d01_type/tsr_code", XPathConstants.STRING);
            b01_code =  (String) reader.read(QH + ix.toString() + "]/b01_type/tsr_code", XPathConstants.STRING);
            c05_code =  (String) reader.read(QH + ix.toString() + "]/c05_type/tsr_code", XPathConstants.STRING);

            // Each append below fills the next rstHeader column in order, and every value ends
            // with a comma; values are not quoted, so a comma inside a value would shift the later
            // columns.
            line = accno + ",";

            // vn is unboxed here, so a null ver throws NullPointerException.
            if (vn == 0) {
                name = (String) reader.read(QH + ix.toString() + "]/mem_name", XPathConstants.STRING);
            } else {
                name = (String) reader.read(QH + ix.toString() + "]/alt_name", XPathConstants.STRING);
            }

            line = line + name + ",";

            //A11 DATA
            line = line + (String) reader.read(QH + ix.toString() + "]/a11_type/seq_no", XPathConstants.STRING) + ",";   //A11 Seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/a11_type/test_date", XPathConstants.STRING) + ","; //A11 test date
            line = line + (String) reader.read(QH + ix.toString() + "]/a11_type/test_time", XPathConstants.STRING) + ",";  //A11 test time
            line = line + (String) reader.read(QH + ix.toString() + "]/a11_type/a11_cat_no", XPathConstants.STRING) + ","; //A11 CODE
            line = line + (String) reader.read(QH + ix.toString() + "]/a11_type/a11_cat_name", XPathConstants.STRING) + ",";  //A11 CODE NAME

            //A-color DATA
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/seq_no", XPathConstants.STRING) + ",";    //color seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/test_date", XPathConstants.STRING) + ",";   //color test date
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/test_time", XPathConstants.STRING) + ",";   //color test time
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/p1_id_lst", XPathConstants.STRING) + ",";   //color P1 list
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/p2_id_lst", XPathConstants.STRING) + ",";   //color P2 list
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/color_care_code_lst", XPathConstants.STRING) + ",";    //care list
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/color_show_care_code_lst", XPathConstants.STRING) + ",";    //show care list
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/color_care_light", XPathConstants.STRING) + ",";      //LIGHT

            //A-Draw DATA
            line = line + (String) reader.read(QH + ix.toString() + "]/draw_type/seq_no", XPathConstants.STRING) + ",";    //draw seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/draw_type/test_date", XPathConstants.STRING) + ",";   //draw test date
            line = line + (String) reader.read(QH + ix.toString() + "]/draw_type/test_time", XPathConstants.STRING) + ",";   //draw test time
            line = line + (String) reader.read(QH + ix.toString() + "]/draw_type/result_id_lst", XPathConstants.STRING) + ",";   //draw ID list
            line = line + (String) reader.read(QH + ix.toString() + "]/draw_type/draw_care_code_lst", XPathConstants.STRING) + ",";   //care list
            line = line + (String) reader.read(QH + ix.toString() + "]/draw_type/draw_show_care_code_lst", XPathConstants.STRING) + ",";   //show care list
            line = line + (String) reader.read(QH + ix.toString() + "]/draw_type/draw_care_light", XPathConstants.STRING) + ",";     //Light

            //color/draw subcat
            line = line + (String) reader.read(QH + ix.toString() + "]/color_type/color_care_light_subcat", XPathConstants.STRING) + ",";     //Subcat cat_cd
            line = line + (String) reader.read(QH + ix.toString() + "]/draw_type/draw_care_light_subcat", XPathConstants.STRING) + ",";     //Subcat cat_cd

            //A06 DATA
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/seq_no", XPathConstants.STRING) + ",";    //A06 seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/test_date", XPathConstants.STRING) + ",";   //A06 test date
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/test_time", XPathConstants.STRING) + ",";   //A06 test time
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/age_year", XPathConstants.STRING) + ",";   //A06 age year
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/age_month", XPathConstants.STRING) + ",";   //A06 age month
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/psyche_age", XPathConstants.STRING) + ",";   //A06 psyche age
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/RD", XPathConstants.STRING) + ",";   //A06 RD
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/CC", XPathConstants.STRING) + ",";   //A06 CC
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/EL", XPathConstants.STRING) + ",";   //A06 EL
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/FM", XPathConstants.STRING) + ",";   //A06 FM
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/PS", XPathConstants.STRING) + ",";   //A06 PS
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/RDQ", XPathConstants.STRING) + ",";   //A06 RDQ
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/RDQ_code", XPathConstants.STRING) + ",";   //A06 Rcode
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/dtl_lang", XPathConstants.STRING) + ",";//lang
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/dtl_logic", XPathConstants.STRING) + ","; //logic
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/dtl_extensity", XPathConstants.STRING) + ","; //extensity
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/dtl_intpr", XPathConstants.STRING) + ",";//intpr
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/dtl_ntrinsp", XPathConstants.STRING) + ",";   //ntrinsp
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/dtl_kines", XPathConstants.STRING) + ","; //kines
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/dtl_intros", XPathConstants.STRING) + ","; //intros
            line = line + (String) reader.read(QH + ix.toString() + "]/a06_type/dtl_musicrhy", XPathConstants.STRING) + ",";   //musicrhy

            //A-F Data
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/seq_no", XPathConstants.STRING) + ",";    //af seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/test_date", XPathConstants.STRING) + ",";    //af test date
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/test_time", XPathConstants.STRING) + ",";    //af test time
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/test_type", XPathConstants.STRING) + ",";  //af type
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a1_code", XPathConstants.STRING) + ","; //a1 code
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a2_code", XPathConstants.STRING) + ","; //a2 code
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a3_code", XPathConstants.STRING) + ","; //a3 code
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a4_code", XPathConstants.STRING) + ","; //a4 code
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a5_code", XPathConstants.STRING) + ","; //a5 code
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a1_symbol", XPathConstants.STRING) + ","; //a1 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a2_symbol", XPathConstants.STRING) + ","; //a2 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a3_symbol", XPathConstants.STRING) + ","; //a3 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a4_symbol", XPathConstants.STRING) + ","; //a4 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/a5_symbol", XPathConstants.STRING) + ","; //a5 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/afactor_type/map_code", XPathConstants.STRING) + ","; //Map

            //A12 Data
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/seq_no", XPathConstants.STRING) + ",";    //A12 seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/test_date", XPathConstants.STRING) + ","; //A12 test date
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/test_time", XPathConstants.STRING) + ",";    //A12 test time
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/a1_code", XPathConstants.STRING) + ",";//a1 code
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/a2_code", XPathConstants.STRING) + ",";//a2 code
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/a3_code", XPathConstants.STRING) + ",";//a3 code
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/a4_code", XPathConstants.STRING) + ",";//a4 code
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/a1_symbol", XPathConstants.STRING) + ",";//a1 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/a2_symbol", XPathConstants.STRING) + ",";//a2 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/a3_symbol", XPathConstants.STRING) + ",";//a3 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/a4_symbol", XPathConstants.STRING) + ",";//a4 symbol
            line = line + (String) reader.read(QH + ix.toString() + "]/a12_type/map_code", XPathConstants.STRING) + ",";  //Map

            //D01 Data
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/seq_no", XPathConstants.STRING) + ",";    //D01 seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/test_date", XPathConstants.STRING) + ",";    //D01 test date
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/test_time", XPathConstants.STRING) + ",";    //D01 test time
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/d01_value", XPathConstants.STRING) + ",";//d01_value
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/val_lang", XPathConstants.STRING) + ",";//val_lang
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/val_logic", XPathConstants.STRING) + ",";//val_logic
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/val_extensity", XPathConstants.STRING) + ",";//val_extensity
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/val_ntrinsp", XPathConstants.STRING) + ",";//val_ntrinsp
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/val_intpr", XPathConstants.STRING) + ",";//val_intpr
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/val_intros", XPathConstants.STRING) + ",";//val_intros
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/val_kines", XPathConstants.STRING) + ",";//val_kines
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/val_musicrhy", XPathConstants.STRING) + ","; //val_musicrhy
            line = line + (String) reader.read(QH + ix.toString() + "]/d01_type/behavior_mode", XPathConstants.STRING) + ","; //Mode
            // Behavior mode fills Map_c, the A11 coordinate fills cat_codna, and the extra comma
            // matches the blank header column between cat_codna and B01Seqno.
            line = line + (String) reader.read(QH + ix.toString() + "]/a11_type/a11_cat_coordinate", XPathConstants.STRING) + "," + ",";  //A11 coordinate, then an empty column

            //B01 Data
            line = line + (String) reader.read(QH + ix.toString() + "]/b01_type/seq_no", XPathConstants.STRING) + ",";    //B01 seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/b01_type/test_date", XPathConstants.STRING) + ",";    //B01 test date
            line = line + (String) reader.read(QH + ix.toString() + "]/b01_type/test_time", XPathConstants.STRING) + ",";    //B01 test time
            line = line + (String) reader.read(QH + ix.toString() + "]/b01_type/amt_major", XPathConstants.STRING) + ",";//amt_major
            line = line + (String) reader.read(QH + ix.toString() + "]/b01_type/amt_minor", XPathConstants.STRING) + ",";//amt_minor
            line = line + (String) reader.read(QH + ix.toString() + "]/b01_type/positive", XPathConstants.STRING) + ",";//positive
            line = line + (String) reader.read(QH + ix.toString() + "]/b01_type/negative", XPathConstants.STRING) + ",";//negative
            line = line + (String) reader.read(QH + ix.toString() + "]/b01_type/summ", XPathConstants.STRING) + ",";//summ

            careList = (String) reader.read(QH + ix.toString() + "]/b01_type/care_item_lst", XPathConstants.STRING);//careitemlist
            // The care list is the one value whose commas are turned into "/" (replaceAll with a
            // literal comma), so "X1,X2" stays in a single column as "X1/X2".
            line = line + careList.replaceAll(",", "/") + ",";

            //C05 Data
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/seq_no", XPathConstants.STRING) + ",";    //C05 seqno
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/test_date", XPathConstants.STRING) + ",";    //C05 test date
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/test_time", XPathConstants.STRING) + ",";    //C05 test time
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/light_vestibular", XPathConstants.STRING) + ","; //ves
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/light_bilateral_coordination", XPathConstants.STRING) + ","; //bil
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/light_sensory_discrimination", XPathConstants.STRING) + ","; //s_dis
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/light_sensory_modulation", XPathConstants.STRING) + ","; //s_mod
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/light_sensory_seeking", XPathConstants.STRING) + ","; //s_seeking
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/light_attention_activity", XPathConstants.STRING) + ","; //att
            line = line + (String) reader.read(QH + ix.toString() + "]/c05_type/light_behavior_emotion", XPathConstants.STRING) + ","; //beh

            try {

                // An item reaches RESULT when at least one of its nine codes equals "0"; only
                // these rows are counted in rst_cnt and passed to dupCheck. An item with a11_code
                // "0" and every other code "7" is written here.
                if ((a11_code.equals("0") || color_code.equals("0") || draw_code.equals("0")
                        || a06_code.equals("0") || af_code.equals("0") || c05_code.equals("0")
                        || a12_code.equals("0") || d01_code.equals("0") || b01_code.equals("0"))) {
                    rstwriter.write(line + "\n");
                    rst_cnt++;
                    dupCheck(accno);
                }

                // Runs when at least one code is not "0", so the same item can also land in RESULT
                // above, e.g. a11_code "0" with color_code "5".
                if (!(a11_code.equals("0") && color_code.equals("0") && draw_code.equals("0")
                        && a06_code.equals("0") && af_code.equals("0") && c05_code.equals("0")
                        && a12_code.equals("0") && d01_code.equals("0") && b01_code.equals("0"))) {
                    nrtType = "";
                    // Thresholds equal minus the number of names summed into each _t field (-3 for
                    // three, -2 for two, -1 for one), so each test is listed only when its code is
                    // not "0" and at least one of its names occurs in rpt.
                    if ((!a11_code.equals("0")) && (a11_t > -3)) {
                        nrtType = nrtType + "A11 ";
                    }
                    if ((!color_code.equals("0")) && (color_t > -3)) {
                        nrtType = nrtType + "color ";
                    }
                    if ((!draw_code.equals("0")) && (draw_t > -3)) {
                        nrtType = nrtType + "draw ";
                    }
                    if ((!a06_code.equals("0")) && (a06_t > -1)) {
                        nrtType = nrtType + "A06 ";
                    }
                    if ((!af_code.equals("0")) && (af_t > -3)) {
                        nrtType = nrtType + "A-F ";
                    }
                    if ((!a12_code.equals("0")) && (a12_t > -2)) {
                        nrtType = nrtType + "A12 ";
                    }
                    if ((!d01_code.equals("0")) && (d01_t > -1)) {
                        nrtType = nrtType + "D01 ";
                    }
                    if ((!b01_code.equals("0")) && (b01_t > -1)) {
                        nrtType = nrtType + "B01 ";
                    }
                    if ((!c05_code.equals("0")) && (c05_t > -2)) {
                        nrtType = nrtType + "C05 ";
                    }
                    // Stays empty when every nonzero code belongs to a test not requested in rpt;
                    // such an item is neither counted nor written to NRTLST.
                    if (!nrtType.equals("")) {
                        nrt_cnt++;
                        nrtList = nrtList + accno+ "-["+nrtType+"] ";
                        // Writes the raw codes rather than the listed names; the final comma
                        // leaves an empty last column.
                        nrtwriter.write(accno + "," + name + "," + a11_code + "," + color_code + "," + draw_code + ","
                                + a06_code + "," + af_code + ","+ a12_code + ","+ d01_code + ","+ b01_code + ","+ c05_code + ","+"\n");
                    }

                }

            } catch (IOException ex) {
                // rst_cnt++ and dupCheck follow the RESULT write, so a failed write skips them for
                // that item; the loop still advances to the next one.
                Logger.getLogger(readXML.class.getName()).log(Level.SEVERE, null, ex);
            }
            ix++;
        }


        try {

            // Closing flushes the remaining rows; if this throws, the XML deletion or move below
            // is skipped as well.
            rstwriter.flush();
            rstwriter.close();
            nrtwriter.flush();
            nrtwriter.close();

            // Without bin/debugON, the input XML is deleted once the CSVs are closed. With it, an
            // FM batch is moved to WKA/SIHRPT_FM.xml and other batches keep their file in place.
            File dbg = new File(System.getProperty("user.dir")+"/bin/debugON");
            if(!dbg.exists()) {
                File xml = new File(xmlFile);
                xml.delete();
            } else {
                if(uid.equalsIgnoreCase("FM")) {
                    File file1 = new File(xmlFile);
                    File file2 = new File(System.getProperty("user.dir") + "/WKA/SIHRPT_FM.xml");
                    // The old copy is removed first because File.renameTo can fail when the target
                    // exists on some platforms.
                    if(file2.exists()) { file2.delete(); }
                    file1.renameTo(file2);
                }
            }


        } catch (IOException ex) {
            Logger.getLogger(readXML.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The problem sections are appended in fixed order after the heading: NRTLST entries, then
        // repeated accounts, then unauthorised names.
        String reply = resList;
        if (nrt_cnt > 0) reply = reply + "\n缺報告 : "+nrt_cnt.toString() + " 人\n" + nrtList;
        if (dup_cnt > 0) reply = reply + "\n報告重覆 : "+dup_cnt.toString() + " 人\n" + dupList;
        // Reports ual.length, so "U1;U2" and "U1;U2;" both give 2.
        if (!unautho_lst.equals("")) reply = reply + "\n未授權名單 : "+ual.length + " 人\n" + unautho_lst;
        // With no RESULT rows a fixed message replaces all the text built above, and the _EXP.txt
        // branch below is skipped because it needs rst_cnt > 0.
        if (rst_cnt <= 0) reply = "無資料傳回 ! ";
        // The second fixed message is chosen only when rows exist and all three problem sections
        // are empty; otherwise, with rows present, the assembled reply is also saved to a text
        // file.
        if (nrt_cnt <= 0 && dup_cnt <= 0 && rst_cnt > 0 && unautho_lst.equals(""))
                                reply = "報告資料正常, 可進行產生報告";
        else
            if (rst_cnt > 0) {
                //write the reply to a txt file next to the xml
                expFile = xmlFile.replaceFirst(".xml", "_EXP.txt");
                // expFile replaces the first match of the regex ".xml", so "run.xml" gives
                // "run_EXP.txt"; FileWriter truncates an earlier copy, and a write failure is
                // logged while the reply is still returned.
                File exp = new File(expFile);
                BufferedWriter expwriter;
                try {
                    expwriter = new BufferedWriter(new FileWriter(exp));
                    expwriter.write(reply + "\n");
                    expwriter.flush();
                    expwriter.close();
                } catch (IOException ex) {
                    Logger.getLogger(readXML.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        return reply;
    }

    /**
     * Called from go for each RESULT row; the first sighting of an account is stored, each later
     * one adds to dup_cnt and dupList. Three rows for account A1 give dup_cnt 2 and dupList "A1 A1
     * ".
     */
    public void dupCheck(String accpk) {

        try {
            if (dck.containsKey(accpk)) {
                dup_cnt++;
                // Appends the field accno, which go has set to the same value it passes as accpk.
                dupList += accno + " ";
            } else {
                dck.put(accpk, "1");
            }
        }catch (Exception ex) {
            // If dck has not been set by a go call, containsKey throws NullPointerException, which
            // is logged here and the account is not recorded.
            Logger.getLogger(readXML.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
