/*
 * Checks each loader against files written under TestDB.DIR and the rows it leaves in the
 * database. readXML turns a batch XML into the RESULT, SUMMARY and NRTLST CSVs. Excel2DB, CSV2DBOC
 * and CSV2DB load tables, which are read back through TestDB.rows, and CSV2JC writes a Java source
 * file. Several tests then feed a bad input and show that the failed load keeps the rows already
 * there. DBUtil's selectRecord and verCTL's version compare are checked the same way.
 */
package brirobex.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class LoadersTest {

    /**
     * A batch with one member: m1 Amy, with an A11 result of sequence 9, category 5 INTJ, dated
     * 2026/03/01. The total and valid counts are both 1, and the unauthorised list is empty.
     */
    static final String BATCH = "<tsr_batch><tsr_itg_info><begin_date>2026/01/01</begin_date><end_date>2026/12/31</end_date>"
            + "<total_count>1</total_count><a11_vld_rpt_count>1</a11_vld_rpt_count><unautho_lst></unautho_lst></tsr_itg_info>"
            + "<tsr_idv_info><tsr_idv_itm><mem_acct>m1</mem_acct><alt_no>a1</alt_no><mem_name>Amy</mem_name><alt_name>Amy</alt_name>"
            + "<a11_type><tsr_code>0</tsr_code><seq_no>9</seq_no><test_date>2026/03/01</test_date><a11_cat_no>5</a11_cat_no>"
            + "<a11_cat_name>INTJ</a11_cat_name></a11_type></tsr_idv_itm></tsr_idv_info></tsr_batch>";

    @Test
    public void readXMLWritesResultSummaryAndNrtlist() throws Exception {
        TestDB.write("WKA/t.xml", BATCH);
        // The arguments are the XML path, the set suffix TC, the test list and 1. The suffix names
        // the CSVs written into WKA.
        String reply = new readXML().go(TestDB.DIR + "/WKA/t.xml", "TC", "A11;", 1);
        assertEquals("報告資料正常, 可進行產生報告", reply);
        // Writing an empty WKA/x serves only to get a Path inside WKA, from which the sibling CSV
        // is resolved.
        List<String> rst = Files.readAllLines(TestDB.write("WKA/x", "").toPath().resolveSibling("RESULT_TC.CSV"));
        // Row 1 is the first data row after the header: code, name, sequence, date, an empty
        // field, category number and category name.
        assertTrue(rst.get(1).startsWith("m1,Amy,9,2026/03/01,,5,INTJ,"));
        List<String> sum = Files.readAllLines(TestDB.write("WKA/x", "").toPath().resolveSibling("SUMMARY_TC.CSV"));
        assertTrue(sum.get(1).startsWith("2026/01/01,2026/12/31,1,1,"));
    }

    @Test
    public void readXMLListsAMissingAFReportAndLinesTheHeaderUp() throws Exception {
        TestDB.write("WKA/t.xml", BATCH.replace("</a11_type>", "</a11_type><afactor_type><tsr_code>1</tsr_code></afactor_type>"
                + "<b01_type><tsr_code>0</tsr_code><seq_no>77</seq_no></b01_type>"));
        String reply = new readXML().go(TestDB.DIR + "/WKA/t.xml", "TC", "A08;A11;B01;", 1);
        assertTrue(reply, reply.endsWith("缺報告 : 1 人\nm1-[A-F ] "));
        List<String> rst = Files.readAllLines(TestDB.write("WKA/x", "").toPath().resolveSibling("RESULT_TC.CSV"));
        // The index of the B01Seqno header must equal the index of 77 in the data row, so the row
        // lines up with its header.
        assertEquals(java.util.Arrays.asList(rst.get(0).split(",")).indexOf("B01Seqno"),
                java.util.Arrays.asList(rst.get(1).split(",")).indexOf("77"));
        // without the WKA folder there is nowhere to write the CSVs
        File wka = new File(TestDB.DIR, "WKA"), away = new File(TestDB.DIR, "WKA.away");
        TestDB.write("t.xml", BATCH);
        wka.renameTo(away);
        try {
            assertTrue(new readXML().go(TestDB.DIR + "/t.xml", "TC", "A11;", 1).startsWith("系統找不到這個檔案 : "));
        } finally {
            // Renaming the folder back in finally lets later tests write to WKA again.
            away.renameTo(wka);
        }
    }

    @Test
    public void excel2DBLoadsEverySheetIncludingRowsAfterABlankOne() throws Exception {
        TestDB.scratch("sirpt_tc", "A11", "D01", "AF", "A06", "A12", "F34");
        String[] h = {"h", "h", "h", "h", "h", "h", "h"};
        // Seven sheets, one per table. The null third row on the first sheet is the blank row, and
        // the fourth row after it must still load.
        TestDB.workbook("WKA/kb.xls",
                new String[][] {h, {"1", "type1", "adv", "dis", "desc", "s1", "s2"}, null, {"2", "type2", "a", "d", "e", "f", "g"}},
                new String[][] {h, {"1", "teen", "a", "d", "e", "f"}},
                new String[][] {h, {"M1", "mode", "d", "a", "s"}},
                new String[][] {h, {"P1", "t", "d", "s"}},
                new String[][] {h, {"R1", "t", "rd", "cc", "el", "fm", "ps"}},
                new String[][] {h, {"Q1", "t", "d", "s"}},
                new String[][] {h, {"C", "c1", "d", "s"}});
        assertEquals("上載完成 !", new Excel2DB().go(TestDB.DIR + "/WKA/kb.xls", "csitest"));
        // Rows from the first sheet load with atc A. The second sheet's row loads with atc T, and
        // its missing seventh cell is stored as NIL in sug2.
        assertEquals("[A,1,type1,s2, A,2,type2,g, T,1,teen,NIL]",
                TestDB.rows("csitest", "select atc,id,type,sug2 from A11 order by atc,id").toString());
        assertEquals("[C,c1,d,s]", TestDB.rows("csitest", "select * from F34").toString());
        assertEquals("[R1,t,rd,cc,el,fm,ps]", TestDB.rows("csitest", "select * from A06").toString());
        // a numeric cell fails the upload and leaves the loaded rows as they were
        HSSFWorkbook wb = new HSSFWorkbook(new java.io.FileInputStream(new File(TestDB.DIR, "WKA/kb.xls")));
        // The type cell in row 1 of sheet 0 becomes numeric. The upload must fail, and F34 must
        // still hold its earlier row.
        wb.getSheetAt(0).getRow(1).getCell(1).setCellValue(5);
        wb.write(new File(TestDB.DIR, "WKA/kb2.xls"));
        assertEquals("上載失敗 !", new Excel2DB().go(TestDB.DIR + "/WKA/kb2.xls", "csitest"));
        assertEquals("[C,c1,d,s]", TestDB.rows("csitest", "select * from F34").toString());
    }

    @Test
    public void csv2DBOCLoadsTheThreeTables() throws Exception {
        TestDB.scratch("siocr_tc", "OCM", "JTT", "JGD");
        TestDB.write("WKA/oc_x.csv", "0,O1,J1,m,f,1,2,3,4,5,6,7,8,a,b,c,d,e,f,g,h\n");
        TestDB.write("WKA/jt_x.csv", "O1,J1,title\n");
        TestDB.write("WKA/gd_x.csv", "G1,one\n,two\n\nG2,\n");
        // Only the OC path is passed, but jt_x.csv and gd_x.csv are read as well; deleting
        // jt_x.csv later makes the whole load fail.
        assertEquals("上載完成 !", new CSV2DBOC().go(TestDB.DIR + "/WKA/oc_x.csv", "csitest"));
        // The leading field is dropped. Fields 5 to 12 and 13 to 20 are each joined with "/" into
        // one column.
        assertEquals("[O1,J1,m,f,1/2/3/4/5/6/7/8,a/b/c/d/e/f/g/h]", TestDB.rows("csitest", "select * from OCM").toString());
        assertEquals("[O1,J1,title]", TestDB.rows("csitest", "select * from JTT").toString());
        // A gd row with an empty first field takes the previous code, so two rows fall under G1.
        // The blank line is skipped, and G2 with no text keeps an empty second column.
        assertEquals("[G1,one, G1,two, G2,]", TestDB.rows("csitest", "select * from JGD").toString());
        new File(TestDB.DIR, "WKA/jt_x.csv").delete();
        assertEquals("上載失敗 !", new CSV2DBOC().go(TestDB.DIR + "/WKA/oc_x.csv", "csitest"));
    }

    @Test
    public void csv2JCEscapesQuotesAndReportsAMissingFile() throws Exception {
        TestDB.write("WKA/ad.csv", "say \"hi\" \\ bye\n");
        assertEquals("上載完成 !", new CSV2JC().go(TestDB.DIR + "/WKA/ad.csv", "AD"));
        String java = new String(Files.readAllBytes(new File(TestDB.DIR, "D:\\workspace\\CPRW\\src\\secda\\cprw\\getAD.java").toPath()), "UTF-8");
        // In the generated literal, each double quote becomes backslash-quote, the backslash
        // doubles, and the line ends with an escaped newline.
        assertTrue(java, java.contains("\"say \\\"hi\\\" \\\\ bye\"\n"));
        // A CSV path that does not exist gives the failure reply.
        assertEquals("上載失敗 !", new CSV2JC().go(TestDB.DIR + "/WKA/none.csv", "AD"));
    }

    @Test
    public void csv2DBLoadsResultSummaryAndShortNrtlistRows() throws Exception {
        TestDB.write("WKA/RESULT.CSV", "h\nm1,Amy,9,d,t,5,INTJ,7,d,t,p1,p2,B1;,B1;,G,8,d,t,id,A1;,A1;,G\n");
        TestDB.write("WKA/SUMMARY.CSV", "h\n2026/01/01,2026/12/31,2,1,1,1\n");
        // NRTLST rows with 3, 2 and 5 fields must all load. The short ones get an empty nrt_F04,
        // which is compared after trim.
        TestDB.write("WKA/NRTLST.CSV", "h\nm2,Bob,1\nm3,Cy\nm4,Di,1,0,1\n");
        new CSV2DB().go(TestDB.DIR + "/WKA/RESULT.CSV", "csv2db");
        assertEquals("[m1,5,B1;,A1;]", TestDB.rows("sirpt", "select accno,A11code,F03show,F04show from GRPT where grpid='csv2db'").toString());
        assertEquals("[2026/01/01,2,1]", TestDB.rows("sirpt", "select sum_bdate,sum_total,sum_F04 from GSUM where sumid='csv2db'").toString());
        assertEquals("[m2,Bob,, m3,Cy,, m4,Di,0]",
                TestDB.rows("sirpt", "select nrt_accno,nrt_A11,trim(nrt_F04) from GNRT where nrtid='csv2db' order by nrt_accno").toString());
        // a bad summary number fails the load and keeps the id's earlier rows
        TestDB.write("WKA/RESULT.CSV", "h\nm9,Nine,9,d,t,5,INTJ,7,d,t,p1,p2,B1;,B1;,G,8,d,t,id,A1;,A1;,G\n");
        TestDB.write("WKA/SUMMARY.CSV", "h\n2026/01/01,2026/12/31,x,1,1,1\n");
        // "x" in the total-count field fails the load. GRPT for csv2db still holds only m1, so m9
        // was not added.
        assertEquals("上載失敗 !", new CSV2DB().go(TestDB.DIR + "/WKA/RESULT.CSV", "csv2db"));
        assertEquals("[m1]", TestDB.rows("sirpt", "select accno from GRPT where grpid='csv2db'").toString());
    }

    @Test
    public void selectRecordReturnsEveryRowOfAnInMemoryTable() throws Exception {
        DBUtil du = new DBUtil();
        du.createTable(DBUtil.getConnection(), "SEL", "idx INT, name VARCHAR(9)");
        // 150 rows are inserted with idx 0 to 149.
        for (int i = 0; i < 150; i++) du.insertRecord("SEL", "idx, name", i + ", 'n'");
        int[] got = du.selectRecord("SEL", "idx desc");
        du.dropTable("SEL");
        // With "idx desc", element 0 holds 151 and the following elements hold the idx values in
        // that order: got[1] is 149 and got[150] is 0.
        assertEquals(151, got[0]);
        assertEquals(149, got[1]);
        assertEquals(0, got[150]);
    }

    @Test
    public void verCTLComparesWithTheStoredVersion() throws Exception {
        String stored = TestDB.rows("sirpt", "select sum_bdate from gsum where sumid='version'").get(0);
        // Surrounding spaces on the stored version give N. Appending ".1" gives Y.
        assertEquals("N", new verCTL().go(" " + stored + " "));
        assertEquals("Y", new verCTL().go(stored + ".1"));
    }
}
