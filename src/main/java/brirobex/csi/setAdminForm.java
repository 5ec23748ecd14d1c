/*
 * Swing window in which a logged-in user picks a target user id and writes a role and version for
 * it through hcpSetAdmin. The constructor records the caller's id, level and database URL, builds
 * the widgets and, only for the super user (level S with id suadmin), shows the role and version
 * fields and fills the version from hcpGetVer. Typing an id and then pressing Enter or leaving the
 * field runs checkUid, which stores a 0 or 1 flag in u1 and shows an error on failure. Either
 * button adds up the flags and calls setAdmin only when the sum is zero, so a failed check blocks
 * both buttons until a later check passes or the field is emptied.
 */
package brirobex.csi;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class setAdminForm extends javax.swing.JFrame {

    /**
     * uid and LOK are the caller's id and level, fixed at construction; every privilege test
     * compares them with suadmin and S, and dbURL is passed to each helper's go call.
     */
    private String uid, LOK, encodeFN, Ulist, dbURL;
    private File file;
    /**
     * Error flags, 0 for valid and 1 for invalid, each starting at 0 as an int field; the buttons
     * add them into uok_all and refuse to act when the total is 1 or more.
     */
    private int u1, u2, u3, u4, u5, u6, uok_all;
    private hcpCheckUID hCU;
    private hcpSetAdmin hSA;

    /* setAdminForm creator */
    public setAdminForm(String dbURL, String uid, String LOK) {
        // LOK and uid must be non-null, because the super user test below calls equals and trim on
        // them.
        this.uid = uid;
        this.LOK = LOK;
        this.dbURL = dbURL;
        setLocation(100, 10);
        initComponents();
        // Set after initComponents so it replaces the EXIT_ON_CLOSE chosen there; closing this
        // window then hides it instead of ending the whole program.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        // Replaces the fixed default path set in initComponents with the working directory the
        // program was started from.
        CSIDIR.setText(System.getProperty("user.dir"));
        // Both helpers are built once here and reused for every lookup and write this window
        // makes.
        hCU = new hcpCheckUID();
        hSA = new hcpSetAdmin();
        // only the super user may edit role and version directly
        if (LOK.equals("S") && uid.trim().equals("suadmin")) {
            txtADM.setVisible(true);
            txtVER.setVisible(true);
            // hcpGetVer receives the field's current text, which initComponents set to a single
            // space, and its result replaces that text.
            String VER = new hcpGetVer().go(dbURL, txtVER.getText());
            txtVER.setText(VER);
        } else {
            // For other callers the role and version fields stay hidden, and
            // btnDoRegActionPerformed ignores them and sends a fixed role instead.
            txtADM.setVisible(false);
            txtVER.setVisible(false);
        }
    }

    private void initComponents() {

        // Every widget must exist before the constructor touches CSIDIR, txtADM and txtVER, which
        // is why the constructor calls this method before those steps.
        jPanel1 = new javax.swing.JPanel();
        mainLabel1 = new javax.swing.JLabel();
        CSILabel1 = new javax.swing.JLabel();
        CSIDIR = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        txtUID1 = new javax.swing.JTextField();
        btnDelReg = new javax.swing.JButton();
        btnDoReg = new javax.swing.JButton();
        errmsgField = new javax.swing.JTextField();
        txtADM = new javax.swing.JTextField();
        txtVER = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        mainLabel1.setBackground(new java.awt.Color(153, 153, 255));
        mainLabel1.setFont(new java.awt.Font("標楷體", 1, 36)); // NOI18N
        mainLabel1.setForeground(new java.awt.Color(0, 0, 204));
        mainLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        mainLabel1.setText("使 用 者 角 色 / 版 本 設 定");
        mainLabel1.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 3, true));

        CSILabel1.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        CSILabel1.setForeground(new java.awt.Color(0, 0, 255));
        CSILabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        CSILabel1.setText("主 程 式 位 置 :");

        CSIDIR.setBackground(new java.awt.Color(255, 204, 204));
        CSIDIR.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        CSIDIR.setForeground(new java.awt.Color(255, 0, 0));
        CSIDIR.setText("D:\\CSI");
        CSIDIR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CSIDIRActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 51, 255));
        jLabel1.setText("使 用 者 代 碼 :");

        txtUID1.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        // Starts as one space rather than empty, so the empty-text tests in the handlers do not
        // treat the untouched field as empty; its text is trimmed before checkUid and setAdmin see
        // it.
        txtUID1.setText(" ");
        txtUID1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtUID1ActionPerformed(evt);
            }
        });
        // Leaving the field runs the same check as Enter, so an id typed and then left by tabbing
        // or clicking elsewhere is checked without Enter; when both happen the lookup simply runs
        // twice.
        txtUID1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtUID1FocusLost(evt);
            }
        });

        btnDelReg.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        btnDelReg.setText("取 消 設 定");
        btnDelReg.setBorder(new LineBorder(new java.awt.Color(255, 51, 0), 2, true));
        btnDelReg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDelRegActionPerformed(evt);
            }
        });

        btnDoReg.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        btnDoReg.setText("執 行 設 定");
        btnDoReg.setBorder(new LineBorder(new java.awt.Color(255, 51, 0), 2, true));
        btnDoReg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDoRegActionPerformed(evt);
            }
        });

        errmsgField.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        errmsgField.setForeground(new java.awt.Color(255, 0, 0));
        errmsgField.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        txtADM.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        txtADM.setText(" ");

        txtVER.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        txtVER.setText(" ");

        jLabel2.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(0, 51, 255));
        jLabel2.setText("            版 本 :");

        jLabel3.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(0, 51, 255));
        jLabel3.setText("            角 色 :");

        // Inner layout: horizontally a column of labels beside a column of fields, with the cancel
        // button placed to the right of the field column; vertically the title, path, id, role,
        // version, button and message rows follow in that order.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(49, 49, 49)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(mainLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 617, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(CSILabel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(CSIDIR, javax.swing.GroupLayout.PREFERRED_SIZE, 551, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                                                .addComponent(txtVER, javax.swing.GroupLayout.Alignment.LEADING)
                                                                                .addComponent(txtADM, javax.swing.GroupLayout.Alignment.LEADING)
                                                                                .addComponent(btnDoReg, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                .addComponent(txtUID1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE))
                                                                        .addGap(42, 42, 42)
                                                                        .addComponent(btnDelReg, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                                .addComponent(errmsgField, javax.swing.GroupLayout.PREFERRED_SIZE, 650, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addGap(138, 138, 138))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(mainLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(40, 40, 40)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(CSILabel1)
                                        .addComponent(CSIDIR, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(27, 27, 27)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtUID1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(19, 19, 19)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtADM, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(28, 28, 28)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtVER, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 44, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnDoReg, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnDelReg, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(33, 33, 33)
                                .addComponent(errmsgField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(28, 28, 28))
        );

        // The frame's content pane holds only jPanel1, stretched to fill it, with a container gap
        // on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the frame from the preferred sizes above, while the location set in the
        // constructor before this call is kept.
        pack();
    }

    /**
     * Public so other code can write to the status line; an empty string clears it, which each
     * check and action does first so a stale message does not linger.
     */
    public void showMsg(String msg) {
        errmsgField.setText(msg);
    }

    private void CSIDIRActionPerformed(ActionEvent evt) {
    }

    private void txtUID1ActionPerformed(ActionEvent evt) {
        // Only a truly empty field skips the lookup; any other text, even spaces alone, is trimmed
        // and checked.
        if (!txtUID1.getText().isEmpty()) {
            u1 = checkUid(txtUID1.getText().trim());
            // u1 is 1 for an unknown id and also, for callers other than the super user, for the
            // reserved ids. Both cases get the same message.
            if (u1 > 0)
                showMsg(" 使用者 : " + txtUID1.getText() + " 不存在 !");
        } else {
            // An emptied field clears the flag, so a button click then reaches setAdmin, which
            // reports that no user is set instead of the lookup error.
            u1 = 0;
        }
    }

    private void txtUID1FocusLost(FocusEvent evt) {
        if (!txtUID1.getText().isEmpty()) {
            // Same check as txtUID1ActionPerformed; the two handlers must stay in step or Enter
            // and focus loss would judge the same id differently.
            u1 = checkUid(txtUID1.getText().trim());
            if (u1 > 0)
                showMsg(" 使用者 : " + txtUID1.getText() + " 不存在 !");
        } else {
            u1 = 0;
        }
    }

    // returns 0 if the user id may be edited, 1 otherwise
    private int checkUid(String UID)
    {
        // Clearing first means an id that passes also removes the error text left by an earlier
        // failed check.
        showMsg("");
        int ri = 0;
        // Same super user test as the constructor and btnDoRegActionPerformed.
        if (!(LOK.equals("S") && uid.trim().equals("suadmin"))) {
            // Callers other than the super user (LOK S and uid suadmin) may never target these two
            // ids, and they are refused without a database lookup. The match is exact and
            // case-sensitive, so callers pass a trimmed id.
            if (UID.equals("suadmin") || UID.equals("zzzsecdasuid")) {
                ri = 1;
            } else {
                // Only the exact reply Y from hCU counts as an existing id; any other reply,
                // including a lowercase y, gives 1.
                String OK = hCU.go(dbURL, UID);
                if (OK.equals("Y"))
                    ri = 0; // ok, fine!
                else
                    ri = 1;
            }
        } else {
            String OK = hCU.go(dbURL, UID);
            if (OK.equals("Y"))
                ri = 0; // ok, fine!
            else
                ri = 1;
        }
        return ri;
    }

    /**
     * Writes adm and ver for UID through hSA and reports the outcome in the status line; the
     * button handlers pass UID already trimmed.
     */
    private void setAdmin(String UID, String adm, String ver)
    {
        showMsg("");
        // An empty id is reported without any database call; for example, a cleared id field
        // leaves u1 at 0 and lands here.
        if (!UID.isEmpty()) {
            String OK = hSA.go(dbURL, UID, adm, ver);
            // As with hCU, only the exact reply Y counts as success.
            if (OK.equals("Y"))
                showMsg("設定成功!"); // OK!
            else
                showMsg("設定失敗!"); // Error!
        }
        else
            showMsg("使用者未設定!");
    }

    private void btnDelRegActionPerformed(ActionEvent evt) {
        showMsg("");
        // Recomputed on each click from the latest flags; for example, u1 = 1 after a failed
        // lookup gives a total of 1, the error message is shown and nothing is written.
        uok_all = u1 + u2 + u3 + u4 + u5 + u6;
        // On success the id is sent with empty role and version, whatever the caller's level.
        if (uok_all < 1)
            setAdmin(txtUID1.getText().trim(), "", "");
        else
            showMsg("使用者設定有錯誤 !");
    }

    private void btnDoRegActionPerformed(ActionEvent evt) {
        showMsg("");
        uok_all = u1 + u2 + u3 + u4 + u5 + u6;
        if (uok_all < 1) {
            // The super user sends the role and version typed in the visible fields; anyone else
            // always sends role Admin with an empty version, since those fields are hidden for
            // them.
            if (LOK.equals("S") && uid.trim().equals("suadmin"))
                setAdmin(txtUID1.getText().trim(), txtADM.getText().trim(), txtVER.getText().trim());
            else
                setAdmin(txtUID1.getText().trim(), "Admin", "");
        }
        else
            showMsg("使用者設定有錯誤 !");
    }

    /**
     * Widgets created in initComponents and used by the constructor and handlers afterwards.
     */
    private javax.swing.JTextField CSIDIR;
    private javax.swing.JLabel CSILabel1;
    private javax.swing.JButton btnDelReg;
    private javax.swing.JButton btnDoReg;
    private javax.swing.JTextField errmsgField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel mainLabel1;
    private javax.swing.JTextField txtADM;
    private javax.swing.JTextField txtUID1;
    private javax.swing.JTextField txtVER;

}
