/*
 * Builds the start window, reads the hosts and language from DBUtil, and keeps the login state in
 * uid and LOK. Login checks the licence first, then the version, then the password. The returned
 * level code enables the role buttons. Those buttons open forms that are built lazily with the uid
 * and level current at that moment. The collect button decodes a registered group's lists, writes
 * the member list to WKA, and fetches and parses the group results.
 */
package brirobex.csi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * The program's start window: licence and version check, login, and the forms of the user's
 * level. Also collects a registered group's data for the group report.
 */
public class loginForm extends javax.swing.JFrame {

  // the program's version; the server's is the gsum row 'version' (db/schema.sql)
  static final String VERSION = "1.0";
  /**
   * Test codes ending in a semicolon; the same string goes to the fetch and to readXML, so the two
   * always ask about the same tests.
   */
  static final String GRP_TESTS = "A11;F03;F04;A06;A08;A12;D01;B01;";

  /**
   * dbURL serves login, registration and admin, and rptURL serves reports. lanSEL "1" selects
   * simplified Chinese. gN is the last part of the working directory, for example "CSI" for
   * .../CSI.
   */
  String dbURL, rptURL, lanSEL, gN;
  /**
   * LOK is the level code from the last login: N for none, and Y, A or S for growing rights (see
   * setLevel).
   */
  String uid = "", LOK = "N";
  /**
   * Each form is created on its first click and then reused; doLogin drops them all, so the next
   * click rebuilds them with the new uid and LOK.
   */
  private getSIUSERForm hrptForm;
  private genGrptForm grptForm;
  private regGroupForm regForm;
  private setAdminForm admForm;
  private readExcelform uplForm;

  public loginForm() {
        this.setLocation(100, 80);
        initComponents();
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The hosts and language come from DBUtil once, at start; a changed setting needs a
        // restart.
        DBUtil DU = new DBUtil();
        dbURL = DU.getDBURL();
        rptURL = DU.getRptURL();
        lanSEL = DU.getLanSEL();
        gN = new File(System.getProperty("user.dir")).getName();
        CSIDIR.setText(System.getProperty("user.dir"));
        // Any lanSEL other than "1" keeps the traditional radio that initComponents selected.
        if (lanSEL.equals("1")) rdSC.setSelected(true);
        // Every role button starts disabled until a login succeeds.
        setLevel("N");
  }

  private void initComponents() {

    mainLabel1 = new javax.swing.JLabel();
    CSILabel = new javax.swing.JLabel();
    CSIDIR = new javax.swing.JTextField();
    lblUID = new javax.swing.JLabel();
    txtUID = new javax.swing.JTextField();
    lblPWD = new javax.swing.JLabel();
    txtPWD = new javax.swing.JPasswordField();
    btnLogin = new javax.swing.JButton();
    btnHRPT = new javax.swing.JButton();
    btnGRPT = new javax.swing.JButton();
    btnREG = new javax.swing.JButton();
    btnADM = new javax.swing.JButton();
    btnUPL = new javax.swing.JButton();
    lblGRP = new javax.swing.JLabel();
    txtGRP = new javax.swing.JTextField();
    lblSDATE = new javax.swing.JLabel();
    txtBDATE = new javax.swing.JTextField();
    lblEDATE = new javax.swing.JLabel();
    txtEDATE = new javax.swing.JTextField();
    rdTC = new javax.swing.JRadioButton();
    rdSC = new javax.swing.JRadioButton();
    btnGETDATA = new javax.swing.JButton();
    errmsgField = new javax.swing.JTextField();
    javax.swing.ButtonGroup lanGroup = new javax.swing.ButtonGroup();

    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

    mainLabel1.setFont(new java.awt.Font("標楷體", 1, 24)); // NOI18N
    mainLabel1.setForeground(new java.awt.Color(0, 0, 204));
    mainLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    mainLabel1.setText("C S I 報 告 系 統");
    mainLabel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 3, true));

    // labels and texts are paired by index, so a new label needs its text at the same position.
    javax.swing.JLabel[] labels = { CSILabel, lblUID, lblPWD, lblGRP, lblSDATE, lblEDATE };
    String[] texts = { "主 程 式 位 置 :", "使 用 者 代 號 :", "密 碼 :", "團 體 名 單 :", "開始日期 :", "結束日期 :" };
    for (int i = 0; i < labels.length; i++) {
      labels[i].setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
      labels[i].setForeground(new java.awt.Color(0, 0, 255));
      labels[i].setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      labels[i].setText(texts[i]);
    }

    // txtPWD can share this styling loop because JPasswordField extends JTextField.
    javax.swing.JTextField[] fields = { CSIDIR, txtUID, txtPWD, txtGRP, txtBDATE, txtEDATE };
    for (javax.swing.JTextField f : fields) {
      f.setBackground(new java.awt.Color(255, 204, 204));
      f.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
      f.setForeground(new java.awt.Color(255, 0, 0));
    }
    CSIDIR.setEditable(false);
    // The default range runs from a fixed start to today, in the yyyy/MM/dd form that the report
    // fetch is given.
    txtBDATE.setText("2000/01/01");
    txtEDATE.setText(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));

    // buttons and captions are paired by index, like labels and texts.
    javax.swing.JButton[] buttons = { btnLogin, btnHRPT, btnGRPT, btnREG, btnADM, btnUPL, btnGETDATA };
    String[] captions = { "登 入", "家 庭 報 告", "總 結 報 告", "名 單 註 冊", "權 限 設 定", "資 料 上 載", "收集評量資料" };
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
      buttons[i].setText(captions[i]);
      buttons[i].setBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 51, 0), 2, true));
    }
    btnLogin.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnLoginActionPerformed(evt);
      }
    });
    // Integer.parseInt throws here when lanSEL is not a number, and the form is then not opened.
    btnHRPT.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (hrptForm == null) hrptForm = new getSIUSERForm(rptURL, uid, LOK, Integer.parseInt(lanSEL), gN);
        hrptForm.setVisible(true);
      }
    });
    btnGRPT.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (grptForm == null) grptForm = new genGrptForm(uid, LOK);
        grptForm.setVisible(true);
      }
    });
    btnREG.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (regForm == null) regForm = new regGroupForm(dbURL, uid, LOK);
        regForm.setVisible(true);
      }
    });
    btnADM.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (admForm == null) admForm = new setAdminForm(dbURL, uid, LOK);
        admForm.setVisible(true);
      }
    });
    btnUPL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (uplForm == null) uplForm = new readExcelform();
        uplForm.setVisible(true);
      }
    });
    btnGETDATA.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGETDATAActionPerformed(evt);
      }
    });

    rdTC.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    rdTC.setText("繁體");
    rdTC.setSelected(true);
    rdSC.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    rdSC.setText("简体");
    // The ButtonGroup makes the two language radios exclusive, so exactly one of TC or SC is sent.
    lanGroup.add(rdTC);
    lanGroup.add(rdSC);

    errmsgField.setFont(new java.awt.Font("新細明體", 3, 18)); // NOI18N
    errmsgField.setForeground(new java.awt.Color(255, 0, 0));

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setAutoCreateGaps(true);
    layout.setAutoCreateContainerGaps(true);
    // GroupLayout needs every component in both the horizontal and the vertical group, so a new
    // widget must be added to both.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
      .addComponent(mainLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 447, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(CSILabel).addComponent(lblUID).addComponent(lblPWD).addComponent(lblGRP).addComponent(lblSDATE))
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(CSIDIR, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(txtUID, 200, 200, 200).addComponent(txtPWD, 200, 200, 200))
            .addComponent(btnLogin, 134, 134, 134))
          .addGroup(layout.createSequentialGroup()
            .addComponent(txtGRP, 200, 200, 200).addComponent(rdTC).addComponent(rdSC))
          .addGroup(layout.createSequentialGroup()
            .addComponent(txtBDATE, 130, 130, 130).addComponent(lblEDATE).addComponent(txtEDATE, 130, 130, 130)
            .addComponent(btnGETDATA, 134, 134, 134))))
      .addGroup(layout.createSequentialGroup()
        .addComponent(btnHRPT, 120, 120, 120).addComponent(btnGRPT, 120, 120, 120).addComponent(btnREG, 120, 120, 120)
        .addComponent(btnADM, 120, 120, 120).addComponent(btnUPL, 120, 120, 120))
      .addComponent(errmsgField, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createSequentialGroup()
      .addComponent(mainLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addGap(30)
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(CSILabel).addComponent(CSIDIR))
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblUID).addComponent(txtUID))
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblPWD).addComponent(txtPWD)
        .addComponent(btnLogin, 35, 35, 35))
      .addGap(20)
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
        .addComponent(btnHRPT, 35, 35, 35).addComponent(btnGRPT, 35, 35, 35).addComponent(btnREG, 35, 35, 35)
        .addComponent(btnADM, 35, 35, 35).addComponent(btnUPL, 35, 35, 35))
      .addGap(20)
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblGRP).addComponent(txtGRP)
        .addComponent(rdTC).addComponent(rdSC))
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblSDATE).addComponent(txtBDATE)
        .addComponent(lblEDATE).addComponent(txtEDATE).addComponent(btnGETDATA, 35, 35, 35))
      .addGap(30)
      .addComponent(errmsgField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
    );

    // pack sizes the frame to the preferred sizes that the layout has just computed.
    pack();
  }

  public void showMsg(String msg) {
      errmsgField.setText(msg);
  }

  private void btnLoginActionPerformed(java.awt.event.ActionEvent evt) {
      showMsg("");
      // Clearing the level first means a failed licence or login never leaves the previous
      // session's buttons enabled.
      setLevel("N");
      if (!licenceValid()) {
          showMsg("軟體授權無效, 請洽系統管理員 !");
          return;
      }
      doLogin();
  }

  // the licence file bin/lsinf.txt must hold a base date and a licence date around today
  private boolean licenceValid() {
      try {
          LicUtil lcu = new LicUtil();
          lcu.getLicenseInfo();
          String cur = lcu.getCurDate(), li = lcu.getLiDate(), bs = lcu.getBaseDate();
          // The dates are compared as strings, so this matches date order only when all three
          // share one fixed-width digit form. Any exception counts as an invalid licence.
          return lcu.checkAllDigit(li) == 0 && cur.compareTo(li) <= 0 && cur.compareTo(bs) >= 0;
      } catch (Exception ex) {
          return false;
      }
  }

  // the step after the licence check: version, then the user's level
  void doLogin() {
      String msg = "";
      // A Y from verCTL only adds a warning to the message; login goes on either way.
      if (new verCTL().go(VERSION).equals("Y"))
          msg = "伺服器已設定新版本, 請更新程式 ! ";
      uid = txtUID.getText().trim();
      // The password is read from the char array only for this call.
      String rc = new hcpLogin().go(dbURL, uid, new String(txtPWD.getPassword()));
      // A null reply is treated as no login.
      LOK = rc == null ? "N" : rc;
      // The cached forms hold the previous uid and level, so they are dropped here.
      hrptForm = null; grptForm = null; regForm = null; admForm = null; uplForm = null;
      if (LOK.equals("Y") || LOK.equals("A") || LOK.equals("S")) {
          setLevel(LOK);
          showMsg(msg + "登入成功 : " + uid);
      } else {
          setLevel("N");
          // Only X gets the refused message; any other code, including an empty one, is reported
          // as a wrong id or password.
          showMsg(msg + (LOK.equals("X") ? "使用者已被拒絕登入 !" : "使用者代號或密碼錯誤 !"));
      }
  }

  /**
   * N or any unknown code disables everything. Y enables reports and collecting, A and S also
   * enable register and admin, and only S enables upload.
   */
  private void setLevel(String lok) {
      boolean y = lok.equals("Y") || lok.equals("A") || lok.equals("S");
      boolean a = lok.equals("A") || lok.equals("S");
      btnHRPT.setEnabled(y);
      btnGRPT.setEnabled(y);
      btnGETDATA.setEnabled(y);
      btnREG.setEnabled(a);
      btnADM.setEnabled(a);
      btnUPL.setEnabled(lok.equals("S"));
  }

  // collects a registered group's data into WKA/RESULT_, SUMMARY_ and NRTLST_TC (or SC)
  private void btnGETDATAActionPerformed(java.awt.event.ActionEvent evt) {
      // The steps run in order, and each failure shows a message and stops before the next step.
      showMsg("");
      String name = txtGRP.getText().trim();
      String dir = System.getProperty("user.dir");
      if (name.isEmpty()) {
          showMsg("團體名單未輸入 !");
          return;
      }
      // S users skip the per-group permission list.
      if (!LOK.equals("S")) {
          List<String> users = decodeLines(dir + "/UDL/" + name + ".txt");
          // A missing or undecodable UDL file gives null and the same refusal as a user absent
          // from the list.
          if (users == null || !users.contains(uid)) {
              showMsg("使用者 : " + uid + " 無 " + name + " 名單的使用權限 !");
              return;
          }
      }
      // The ENF file holds the group's entries Base64-encoded, one a line; they are written out
      // decoded for the fetch.
      List<String> accs = decodeLines(dir + "/ENF/" + name + ".txt");
      if (accs == null) {
          showMsg("系統找不到這個檔案 : " + dir + "/ENF/" + name + ".txt");
          return;
      }
      String fn = dir + "/WKA/" + name + ".txt";
      try {
          // The plain list overwrites any earlier WKA file of the same group.
          BufferedWriter writer = new BufferedWriter(new FileWriter(fn));
          for (String acc : accs) writer.write(acc + "\n");
          writer.close();
      } catch (Exception ex) {
          showMsg("Write File Error : " + fn);
          return;
      }
      // The radio picks both the fetch class and the st code that readXML gets, so the two always
      // agree.
      String st = rdSC.isSelected() ? "SC" : "TC";
      String rc = st.equals("SC")
              ? new getSIGRPT_SC().go(rptURL, fn, txtBDATE.getText().trim(), txtEDATE.getText().trim(), GRP_TESTS, 1)
              : new getSIGRPT().go(rptURL, fn, txtBDATE.getText().trim(), txtEDATE.getText().trim(), GRP_TESTS, 1);
      // Success is recognised only by this reply suffix; any other reply is shown as it is, and
      // readXML is not run.
      if (!rc.endsWith("已成功傳回 !")) {
          showMsg(rc);
          return;
      }
      // readXML reads the XML that the fetch left at WKA/<group>.xml.
      showMsg(new readXML().go(dir + "/WKA/" + name + ".xml", st, GRP_TESTS, 1));
  }

  // the decoded lines of a registered list file, null when it can't be read
  private List<String> decodeLines(String fn) {
      // An empty file gives an empty list, not null.
      List<String> lines = new ArrayList<String>();
      try {
          BufferedReader reader = new BufferedReader(new FileReader(fn));
          decodeString DS = new decodeString();
          String line;
          while ((line = reader.readLine()) != null) {
              // Lines are trimmed before decoding, and blank results are dropped. A line that is
              // not valid Base64 throws, and the whole file then yields null.
              String s = DS.go(line.trim());
              if (!s.isEmpty()) lines.add(s);
          }
          reader.close();
      } catch (Exception ex) {
          return null;
      }
      return lines;
  }

  /**
   * Widgets created in initComponents; the listeners there and the methods above reach them
   * through these fields.
   */
  private javax.swing.JTextField CSIDIR;
  private javax.swing.JLabel CSILabel;
  private javax.swing.JButton btnADM;
  private javax.swing.JButton btnGETDATA;
  private javax.swing.JButton btnGRPT;
  private javax.swing.JButton btnHRPT;
  private javax.swing.JButton btnLogin;
  private javax.swing.JButton btnREG;
  private javax.swing.JButton btnUPL;
  private javax.swing.JTextField errmsgField;
  private javax.swing.JLabel lblEDATE;
  private javax.swing.JLabel lblGRP;
  private javax.swing.JLabel lblPWD;
  private javax.swing.JLabel lblSDATE;
  private javax.swing.JLabel lblUID;
  private javax.swing.JLabel mainLabel1;
  private javax.swing.JRadioButton rdSC;
  private javax.swing.JRadioButton rdTC;
  private javax.swing.JTextField txtBDATE;
  private javax.swing.JTextField txtEDATE;
  private javax.swing.JTextField txtGRP;
  private javax.swing.JPasswordField txtPWD;
  private javax.swing.JTextField txtUID;
}
