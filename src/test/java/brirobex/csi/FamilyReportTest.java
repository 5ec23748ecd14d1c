/*
 * Drives getSIUSERForm and getSIHRPTForm through TestDB, which types into and clicks their fields
 * by name. Each test then checks the message field, the combo contents, or cells of the workbook a
 * report wrote. The setup runs once before all tests. Every report goes to the same RPT file, so
 * each cell check reads the latest generation.
 */
package brirobex.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** The family report: member login and list, collecting the family's data, the report of each class. */
public class FamilyReportTest {

    static final String OK = "報告資料正常, 可進行產生報告";
    /**
     * Every report test writes and reads this one file.
     */
    static final String RPT = TestDB.DIR + "/Report/1006140008_RPT.xls";

    @BeforeClass
    public static void up() throws Exception {
        TestDB.standIns();
    }

    /**
     * Fills the member and manager logins and fetches the member list; the caller checks the form
     * afterwards.
     */
    static getSIUSERForm members(String acct, String pwd) throws Exception {
        getSIUSERForm f = new getSIUSERForm("", "user01", "Y", 0, "CSI");
        TestDB.type(f, "txtUAcct", acct);
        TestDB.type(f, "txtUPwd", pwd);
        TestDB.type(f, "txtMAcct", "mgr01");
        TestDB.type(f, "txtMPwd", "mgrpwd");
        TestDB.click(f, "btnGETUSER");
        return f;
    }

    @Test
    public void memberLoginListsTheFamily() throws Exception {
        getSIUSERForm f = members("fam01", "pw01");
        assertEquals("請設定報告人選!", TestDB.text(f, "errmsgField"));
        JComboBox<?> child = (JComboBox<?>) TestDB.field(f, "cmbCSN");
        // Four entries, with the child at the last index, 3.
        assertEquals(4, child.getItemCount());
        assertEquals("陳小明/child1", child.getItemAt(3));
        TestDB.type(f, "txtUPwd", "wrong");
        TestDB.click(f, "btnGETUSER");
        assertEquals("讀取資料錯誤!", TestDB.text(f, "errmsgField"));
    }

    @Test
    public void aFamilyOfTwentyOneWhosePasswordHoldsFormCharacters() throws Exception {
        // The &, + and % in the password check that form characters reach the server as typed.
        getSIUSERForm f = members("big01", "p&w+1%");
        assertEquals("請設定報告人選!", TestDB.text(f, "errmsgField"));
        final JComboBox<?> child = (JComboBox<?>) TestDB.field(f, "cmbCSN");
        assertEquals(22, child.getItemCount());
        // invokeAndWait runs the selection on the Swing thread and waits, so lblCNO is updated
        // before it is read.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                child.setSelectedIndex(21);
            }
        });
        assertEquals("k21", ((javax.swing.JLabel) TestDB.field(f, "lblCNO")).getText());
    }

    /** Collects for report type idx up to endDate and generates; the message of each step. */
    static String[] report(String uid, String lok, int idx, String endDate) throws Exception {
        // The index picks the report type, and the begin date is fixed, so only the end date
        // varies between calls.
        getSIHRPTForm f = new getSIHRPTForm("", uid, lok, 0, "CSI", "1006140008", "1006140033", "child1", 1, "TC");
        ((JComboBox<?>) TestDB.field(f, "cmbSklType")).setSelectedIndex(idx);
        TestDB.type(f, "txtBDATE", "2026/01/01");
        TestDB.type(f, "txtEDATE", endDate);
        TestDB.click(f, "btnGETDATA");
        String collected = TestDB.text(f, "errmsgField");
        TestDB.click(f, "btnGenGrpt");
        return new String[] {collected, TestDB.text(f, "errmsgField")};
    }

    static void generated(String uid, String lok, int idx, String endDate, String collected) throws Exception {
        String[] msg = report(uid, lok, idx, endDate);
        assertEquals(collected, msg[0]);
        assertEquals("報告 : " + RPT + " 產生完成 !", msg[1]);
        // Row 3 is parent 1's A11 row in genHrpt1: columns 5 and 6 of the parent's CSV line.
        assertEquals("5 ENTP", TestDB.cell(RPT, 0, 3, 1));
        assertTrue(TestDB.cell(RPT, 0, 3, 2).startsWith("策劃型\n"));
        // Row 10 is parent 2's draw row (7 name, 8 A11, 9 colour, 10 draw): column 21, then column
        // 19.
        assertEquals("green A2;A3;", TestDB.cell(RPT, 0, 10, 1));
        assertTrue(TestDB.cell(RPT, 0, 10, 2).startsWith("想像力豐富。"));
    }

    @Test
    public void preschoolReport() throws Exception {
        generated("suadmin", "S", 0, "2026/12/31", OK);
        // The format of genHrpt1.fillChild's row 15: "RDQ " col35 " / " col29 " (" col27 "-" col28
        // ")".
        assertEquals("RDQ 112.5 / 6 (5-3)", TestDB.cell(RPT, 0, 15, 1));
        assertTrue(TestDB.cell(RPT, 0, 15, 2).startsWith("發展良好\n"));
        assertEquals("A08 Ap1/Th2/Ad1/Ab2/Ex1 [3]", TestDB.cell(RPT, 0, 17, 1));
        // Row 13 is the child's colour row, written by fillColorDraw(13).
        assertEquals("yellow B2;", TestDB.cell(RPT, 0, 13, 1));
    }

    @Test
    public void gradeOneToFourWithAndWithoutA20() throws Exception {
        // without A20 before the end date the collect reports it missing, and genHrpt2 is used
        generated("suadmin", "S", 3, "2026/03/31", "請修正後再產生報告!");
        // genHrpt2's row 15: column 75, then column 84.
        assertEquals("72 2", TestDB.cell(RPT, 0, 15, 1));
        assertTrue(TestDB.cell(RPT, 0, 15, 2).startsWith("活躍型\n"));
        assertEquals(null, TestDB.cell(RPT, 0, 17, 0));
        generated("suadmin", "S", 3, "2026/12/31", OK);
        // genHrpt3's row 17: columns 67 to 70 joined with "/", then column 71 in brackets.
        assertEquals("Ap1/Th2/Ad1/Ab2 [6]", TestDB.cell(RPT, 0, 17, 1));
        assertTrue(TestDB.cell(RPT, 0, 17, 2).startsWith("聽覺學習\n"));
    }

    @Test
    public void theGradeOneToFourTemplateFollowsEachCollect() throws Exception {
        getSIHRPTForm f = new getSIHRPTForm("", "suadmin", "S", 0, "CSI", "1006140008", "1006140033", "child1", 1, "TC");
        ((JComboBox<?>) TestDB.field(f, "cmbSklType")).setSelectedIndex(3);
        // The same form collects twice, the second time without A20, so the template must follow
        // the latest collect and not the first.
        for (String end : new String[] {"2026/12/31", "2026/03/31"}) {
            TestDB.type(f, "txtBDATE", "2026/01/01");
            TestDB.type(f, "txtEDATE", end);
            TestDB.click(f, "btnGETDATA");
            TestDB.click(f, "btnGenGrpt");
            assertEquals("報告 : " + RPT + " 產生完成 !", TestDB.text(f, "errmsgField"));
        }
        assertEquals(null, TestDB.cell(RPT, 0, 17, 0));
        // with no summary collected the report is the one without A20
        new java.io.File(TestDB.DIR, "WKA/SUMMARY_CD.CSV").delete();
        TestDB.click(f, "btnGenGrpt");
        assertEquals("報告 : " + RPT + " 產生完成 !", TestDB.text(f, "errmsgField"));
        assertEquals(null, TestDB.cell(RPT, 0, 17, 0));
    }

    @Test
    public void teenAndAdultReports() throws Exception {
        generated("suadmin", "S", 5, "2026/12/31", OK);
        // genHrpt4's row 15: columns 5 and 6, with column 85 in brackets; its text comes from the
        // A11 rows with atc T.
        assertEquals("3 ESFJ (2)", TestDB.cell(RPT, 0, 15, 1));
        assertTrue(TestDB.cell(RPT, 0, 15, 2).contains("青少年的實作型"));
        // Index 6 is the two-adult report, so row 7 holds parent 2's name.
        generated("suadmin", "S", 6, "2026/12/31", OK);
        assertEquals("林美玲", TestDB.cell(RPT, 0, 7, 1));
    }

    @Test
    public void usageIsCountedAndItsLimitHolds() throws Exception {
        // The counter is read first so that the finally block can restore it and later tests are
        // not refused.
        int used = Integer.parseInt(TestDB.rows("siweb", "select used from `usage` where grpName='CSI'").get(0));
        try {
            generated("user01", "Y", 4, "2026/12/31", OK);
            assertEquals("[" + (used + 1) + "]", TestDB.rows("siweb", "select used from `usage` where grpName='CSI'").toString());
            // Setting used to the limit makes the next collect hit the usage check.
            TestDB.exec("siweb", "update `usage` set used = `limit` where grpName='CSI'");
            assertEquals("無使用權限 ==> 100:100 / 20991231", report("user01", "Y", 4, "2026/12/31")[0]);
        } finally {
            TestDB.exec("siweb", "update `usage` set used = " + used + " where grpName='CSI'");
        }
    }

    @Test
    public void collectingWithoutAParentAccount() throws Exception {
        // With both parent accounts empty, the collect stops before any request.
        getSIHRPTForm f = new getSIHRPTForm("", "suadmin", "S", 0, "CSI", "", "", "child1", 1, "TC");
        TestDB.click(f, "btnGETDATA");
        assertEquals("家長帳號未輸入 !", TestDB.text(f, "errmsgField"));
    }
}
