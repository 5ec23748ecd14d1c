/*
 * Exercises list registration through regGroupForm, and role and version settings through
 * setAdminForm, against localhost. open picks a list file in a registration form for admin01 at
 * level A. decoded reads an ENF or UDL file line by line through decodeString, so tests compare
 * plain text. Each typed user id is followed by a click on its field, which is when an unknown id
 * is reported. Roles and the version are read back through hcpLogin and hcpGetVer, and changes to
 * shared users are undone in finally blocks.
 */
package brirobex.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** List registration and user roles, through their forms. */
public class RegAdminTest {

    @BeforeClass
    public static void up() throws Exception {
        TestDB.standIns();
    }

    static regGroupForm open(File list) throws Exception {
        regGroupForm f = new regGroupForm("localhost", "admin01", "A");
        TestDB.choose(f, "findGRPLSTbutton", list);
        return f;
    }

    static List<String> decoded(String path) throws Exception {
        List<String> out = new ArrayList<String>();
        // Each line is decoded separately, so the list has one entry per line, blank lines
        // included.
        for (String line : Files.readAllLines(new File(TestDB.DIR, path).toPath())) out.add(new decodeString().go(line));
        return out;
    }

    @Test
    public void registerReloadAndCancelAList() throws Exception {
        File list = TestDB.write("WKA/T7.txt", "g001\ng002\n");
        regGroupForm f = open(list);
        assertEquals("檔案格式正確, 可進行註冊", TestDB.text(f, "errmsgField"));
        TestDB.type(f, "txtUID1", "user01");
        TestDB.click(f, "txtUID1");
        TestDB.type(f, "txtUID2", "admin01");
        TestDB.click(f, "txtUID2");
        TestDB.click(f, "btnDoReg");
        assertEquals("註冊完成!", TestDB.text(f, "errmsgField"));
        assertEquals("[g001, g002]", decoded("ENF/T7.txt").toString());
        // UDL keeps six user slots, and the unused ones decode to empty strings.
        assertEquals("[user01, admin01, , , , ]", decoded("UDL/T7.txt").toString());

        regGroupForm again = open(list);
        // Reopening the same list fills the user fields from the saved registration. btnDelReg
        // then removes both files.
        assertEquals("user01", TestDB.text(again, "txtUID1"));
        assertEquals("admin01", TestDB.text(again, "txtUID2"));
        TestDB.click(again, "btnDelReg");
        assertEquals("取消完成!", TestDB.text(again, "errmsgField"));
        assertFalse(new File(TestDB.DIR, "ENF/T7.txt").exists() || new File(TestDB.DIR, "UDL/T7.txt").exists());
    }

    @Test
    public void anUnknownCodeBlocksRegistration() throws Exception {
        regGroupForm f = open(TestDB.write("WKA/T8.txt", "g003\n"));
        TestDB.type(f, "txtUID3", "nobody");
        TestDB.click(f, "txtUID3");
        // The unknown id is reported as soon as its field is clicked. Registration then refuses
        // and writes no ENF file.
        assertEquals(" 使用者 : nobody 不存在 !", TestDB.text(f, "errmsgField"));
        TestDB.click(f, "btnDoReg");
        assertEquals("使用者設定有錯誤 !", TestDB.text(f, "errmsgField"));
        assertFalse(new File(TestDB.DIR, "ENF/T8.txt").exists());
    }

    @Test
    public void aListThatCannotBeCopiedIsNotReportedRegistered() throws Exception {
        File list = TestDB.write("WKA/T6.txt", "g004\n");
        regGroupForm f = open(list);
        // Deleting the list after it was picked makes the copy fail with an IO error, and no UDL
        // file may be written.
        list.delete();
        TestDB.click(f, "btnDoReg");
        assertTrue(TestDB.text(f, "errmsgField").startsWith("IO error  : "));
        assertFalse(new File(TestDB.DIR, "UDL/T6.txt").exists());
    }

    @Test
    public void aListWithChineseTextIsRefused() throws Exception {
        regGroupForm f = open(TestDB.write("WKA/T9.txt", "王小明\n"));
        // A line of Chinese text fails the format check, and the register button is hidden.
        assertEquals("檔案格式: < UTF-8 > 錯誤, 請修正後再進行註冊", TestDB.text(f, "errmsgField"));
        assertFalse(((javax.swing.JButton) TestDB.field(f, "btnDoReg")).isVisible());
    }

    @Test
    public void anAdminSetsARoleAndCancelsIt() throws Exception {
        setAdminForm f = new setAdminForm("localhost", "admin01", "A");
        TestDB.type(f, "txtUID1", "user02");
        TestDB.click(f, "txtUID1");
        TestDB.click(f, "btnDoReg");
        assertEquals("設定成功!", TestDB.text(f, "errmsgField"));
        // Setting user02 makes hcpLogin answer A. Cancelling the role brings the answer back to Y.
        assertEquals("A", new hcpLogin().go("localhost", "user02", "usr1234"));
        TestDB.click(f, "btnDelReg");
        assertEquals("設定成功!", TestDB.text(f, "errmsgField"));
        assertEquals("Y", new hcpLogin().go("localhost", "user02", "usr1234"));
        // admin01 cannot give suadmin a role.
        TestDB.type(f, "txtUID1", "suadmin");
        TestDB.click(f, "txtUID1");
        TestDB.click(f, "btnDoReg");
        assertEquals("使用者設定有錯誤 !", TestDB.text(f, "errmsgField"));
        // so is the uid suadmin without the S level
        setAdminForm a = new setAdminForm("localhost", "suadmin", "A");
        try {
            TestDB.type(a, "txtUID1", "suadmin");
            TestDB.click(a, "txtUID1");
            TestDB.click(a, "btnDoReg");
            assertEquals("使用者設定有錯誤 !", TestDB.text(a, "errmsgField"));
        } finally {
            // Restores suadmin to role S in siweb's users table, whatever the attempt changed.
            TestDB.exec("siweb", "update users set role = 'S' where uid = 'suadmin'");
        }
    }

    @Test
    public void suadminSetsTheVersion() throws Exception {
        String ver = new hcpGetVer().go("localhost", " ");
        try {
            setAdminForm f = new setAdminForm("localhost", "suadmin", "S");
            // The form opens showing the stored version. An empty txtADM together with 3.0 stores
            // the new version.
            assertEquals(ver, TestDB.text(f, "txtVER"));
            TestDB.type(f, "txtUID1", "user02");
            TestDB.type(f, "txtADM", "");
            TestDB.type(f, "txtVER", "3.0");
            TestDB.click(f, "btnDoReg");
            assertEquals("設定成功!", TestDB.text(f, "errmsgField"));
            assertEquals("3.0", new hcpGetVer().go("localhost", " "));
        } finally {
            // Resets user02 with an empty role and the old version, so later tests see the
            // original setting.
            new hcpSetAdmin().go("localhost", "user02", "", ver);
        }
    }
}
