/*
 * Drives the login window and the upload form through their Swing fields. login fills the user id
 * and password, and buttons lists which of the six main buttons are enabled, so one string
 * captures a whole access level. Tests run doLogin or click the login button, then read
 * errmsgField. The version test changes the server's stored version and restores it in finally.
 * Group data fetching relies on lists encoded with encodeString under ENF and UDL, and the
 * upload-form tests read cells, load a workbook into csitest and catch the browser URL in a file.
 */
package brirobex.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start window: the licence check, the step behind it, the group data, and the upload form. */
public class LoginFormTest {

    @BeforeClass
    public static void up() throws Exception {
        // Runs once, before any login in the class.
        TestDB.standIns();
    }

    static loginForm login(String uid, String pwd) throws Exception {
        loginForm f = new loginForm();
        TestDB.type(f, "txtUID", uid);
        TestDB.type(f, "txtPWD", pwd);
        return f;
    }

    static String buttons(loginForm f) throws Exception {
        String on = "";
        // Buttons are checked in a fixed order and joined by spaces, so expected strings must list
        // them in that order. When none is enabled the result is an empty string.
        for (String b : new String[] {"btnHRPT", "btnGRPT", "btnGETDATA", "btnREG", "btnADM", "btnUPL"})
            if (((JButton) TestDB.field(f, b)).isEnabled()) on += b + " ";
        return on.trim();
    }

    @Test
    public void withoutALicenceFileNothingOpens() throws Exception {
        // Confirms that no bin/lsinf.txt exists, so the licence check refuses and every button
        // stays disabled.
        assertFalse(new File(TestDB.DIR, "bin/lsinf.txt").exists());
        loginForm f = login("suadmin", "su1234");
        TestDB.click(f, "btnLogin");
        assertEquals("軟體授權無效, 請洽系統管理員 !", TestDB.text(f, "errmsgField"));
        assertEquals("", buttons(f));
    }

    @Test
    public void eachLoginCodeEnablesItsLevel() throws Exception {
        String all = "btnHRPT btnGRPT btnGETDATA btnREG btnADM btnUPL";
        // Each case is uid, password, enabled buttons and message. The user level gets the first
        // three buttons, admin01 adds REG and ADM, and suadmin gets all six. A wrong password or a
        // locked user enables none.
        String[][] cases = {{"user01", "usr1234", "btnHRPT btnGRPT btnGETDATA", "登入成功 : user01"},
                {"admin01", "adm1234", "btnHRPT btnGRPT btnGETDATA btnREG btnADM", "登入成功 : admin01"},
                {"suadmin", "su1234", all, "登入成功 : suadmin"},
                {"user01", "bad", "", "使用者代號或密碼錯誤 !"},
                {"locked01", "lck1234", "", "使用者已被拒絕登入 !"}};
        for (String[] c : cases) {
            loginForm f = login(c[0], c[1]);
            f.doLogin();
            // The uid is the assertion message, so a failure names the case.
            assertEquals(c[0], c[2], buttons(f));
            assertEquals(c[3], TestDB.text(f, "errmsgField"));
        }
    }

    @Test
    public void aNewerServerVersionIsShown() throws Exception {
        // The current version is read first so the finally block can write it back. Storing 9.0
        // makes the login put the new-version notice in front of the usual success text.
        String ver = new hcpGetVer().go("localhost", " ");
        try {
            TestDB.exec("sirpt", "update gsum set sum_bdate = '9.0' where sumid = 'version'");
            loginForm f = login("user01", "usr1234");
            f.doLogin();
            assertEquals("伺服器已設定新版本, 請更新程式 ! 登入成功 : user01", TestDB.text(f, "errmsgField"));
        } finally {
            TestDB.exec("sirpt", "update gsum set sum_bdate = '" + ver + "' where sumid = 'version'");
        }
    }

    @Test
    public void groupDataForARegisteredListOfTheUser() throws Exception {
        encodeString ES = new encodeString();
        // ENF/L4.txt holds the encoded member codes. UDL/L4.txt holds the encoded user01 followed
        // by five blank lines, the same six-slot shape regGroupForm writes.
        TestDB.write("ENF/L4.txt", ES.go("g001") + "\n" + ES.go("g002") + "\n");
        TestDB.write("UDL/L4.txt", ES.go("user01") + "\n\n\n\n\n\n");
        loginForm f = login("user01", "usr1234");
        f.doLogin();
        TestDB.type(f, "txtGRP", "L4");
        TestDB.click(f, "btnGETDATA");
        assertEquals("報告資料正常, 可進行產生報告", TestDB.text(f, "errmsgField"));
        List<String> rst = Files.readAllLines(new File(TestDB.DIR, "WKA/RESULT_TC.CSV").toPath());
        // One header line plus one line per member, with g002 second.
        assertEquals(3, rst.size());
        assertTrue(rst.get(2).startsWith("g002,李二,"));

        // user02 is not in the list's user file, so the fetch is refused with a message naming
        // both the user and the list.
        loginForm other = login("user02", "usr1234");
        other.doLogin();
        TestDB.type(other, "txtGRP", "L4");
        TestDB.click(other, "btnGETDATA");
        assertEquals("使用者 : user02 無 L4 名單的使用權限 !", TestDB.text(other, "errmsgField"));
    }

    @Test
    public void uploadFormReadsTheSameCellLocallyAndRemotely() throws Exception {
        readExcelform f = new readExcelform();
        TestDB.type(f, "txtExcel", System.getProperty("stubs.dir") + "/data/siocr_tc.xls");
        TestDB.type(f, "txtSN", "1");
        TestDB.type(f, "txtRN", "3");
        TestDB.type(f, "txtCN", "2");
        // The path comes from the stubs.dir system property. Sheet 1, row 3, column 2 must give
        // the same text through the local button and the remote one.
        TestDB.click(f, "btnReadByNumber");
        assertEquals("教師", TestDB.text(f, "txtMSG"));
        TestDB.click(f, "btnReadByNumberS");
        assertEquals("教師", TestDB.text(f, "txtMSG"));
        TestDB.type(f, "txtCN", "1");
        TestDB.type(f, "txtKS", "103");
        TestDB.type(f, "txtRCN", "3");
        // Key lookup: column 1 is searched for 103, and column 3 of the matching row is returned,
        // again checked both ways.
        TestDB.click(f, "btnReadByKey");
        assertEquals("照護病患", TestDB.text(f, "txtMSG"));
        TestDB.click(f, "btnReadByKeyS");
        assertEquals("照護病患", TestDB.text(f, "txtMSG"));
        // a file picked and then cancelled leaves the path as it was
        TestDB.choose(f, "findExcel", TestDB.write("WKA/other.xls", ""), false);
        assertEquals(System.getProperty("stubs.dir") + "/data/siocr_tc.xls", TestDB.text(f, "txtExcel"));
    }

    @Test
    public void uploadButtonLoadsTheKnowledgeWorkbook() throws Exception {
        TestDB.scratch("sirpt_tc", "A11", "D01", "AF", "A06", "A12", "F34");
        String[] h = {"h", "h", "h", "h", "h", "h", "h"};
        File xls = TestDB.workbook("WKA/up.xls", new String[][] {h, {"7", "t", "a", "d", "e", "s1", "s2"}});
        readExcelform f = new readExcelform();
        TestDB.type(f, "txtExcel", xls.getPath());
        TestDB.type(f, "txtDBM", "csitest");
        // btnReadFRD loads into the database named in txtDBM, and the reply starts with that name.
        TestDB.click(f, "btnReadFRD");
        assertEquals("csitest 上載完成 !", TestDB.text(f, "txtMSG"));
        assertEquals("[A,7,s2]", TestDB.rows("csitest", "select atc,id,sug2 from A11").toString());
    }

    @Test
    public void uploadButtonOpensTheChosenSitesPageInTheBrowser() throws Exception {
        readExcelform f = new readExcelform();
        final JComboBox site = (JComboBox) TestDB.field(f, "cmbSiteName");
        // The selection is made on the event thread through invokeAndWait, so it is in place
        // before the click.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                site.setSelectedItem("host2.example");
            }
        });
        File got = new File(TestDB.DIR, "browser-url.txt");
        got.delete();
        TestDB.click(f, "btnUpload");
        // The file is deleted first, then polled up to 100 times every 100 ms, about ten seconds.
        // The expected URL combines the chosen host, port 8080 and the upload page.
        for (int i = 0; i < 100 && got.length() == 0; i++) Thread.sleep(100);
        assertEquals("[http://host2.example:8080/uploadbean/fileUpload.jsp]",
                Files.readAllLines(got.toPath()).toString());
    }
}
