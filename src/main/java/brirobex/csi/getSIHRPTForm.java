/*
 * Builds a Swing window that collects assessment data for parent and child accounts from a report
 * server, checks it, and then fills an Excel template to make a family report. The user presses
 * the data button first. Unless LOK is "S", a quota check runs against the server. Then
 * doGetDataFM and doGetDataCD fetch data through getSIHRPT or getSIHRPT_SC and validate
 * CSIDIR/WKA/SIHRPT.xml with readXML. That step sets dbn and the report path, which the report
 * button later passes to one of the genHrpt classes, together with a template chosen from the
 * school-type combo. Shared fields such as rc, ss, dbn, A20 and the static RptType carry state
 * from one handler to the next.
 */
package brirobex.csi;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The constructor does all setup. Every other method runs on the Swing event thread from a button,
 * combo or radio listener. The server calls and file reads return their results directly, so the
 * window does not respond while they run.
 */
public class getSIHRPTForm extends JFrame {
    /**
     * Path CSIDIR/WKA/SIHRPT.xml. It is rebuilt from the current CSIDIR text before each readXML
     * check in doGetDataFM and doGetDataCD.
     */
    public String xmlFile; // get SIHRPT data
    /**
     * Path of the summary CSV, set by doChkA20. It is built from the user.dir system property, not
     * from the CSIDIR field, so the two can point to different folders.
     */
    public String sumFile; // get SUMMARY_CD.CSV data
    /**
     * rc holds the reply of whichever server call, fetcher or generator ran last, and each of
     * those calls overwrites it. Read it right after the call that set it. res holds the readXML
     * check result.
     */
    public String rc, res;
    /**
     * ss is the template number appended to HRP_SKL_ file names. It starts as "A" and becomes a
     * digit only when the school-type combo fires or when btnGenGrpt handles index 3.
     */
    public String ss = "A", sl;
    /**
     * dbn is set to sirpt_tc or sirpt_sc by doGetDataFM and later passed to the genHrpt
     * generators, so data must be gathered before a report is generated. line holds the current
     * CSV row read by doChkA20.
     */
    public String fs, Ulist, dbn, line;
    /**
     * Becomes "Y" when any data row of the summary CSV has a positive ninth column. Every doChkA20
     * call resets it to "N", and it chooses between genHrpt3 and genHrpt2 for school-type index 3.
     */
    public String A20 = "N";
    /**
     * Split buffers: sbParts and sbFields for the quota reply, sdParts for the server date reply,
     * sumFields for one summary CSV row.
     */
    private String[] sbFields, sbParts, sdFields, sdParts, sumFields;
    /**
     * Holds both the file picked in the chooser and the template file. btnGenGrpt overwrites it
     * with the template before it uses it.
     */
    private File file;
    /**
     * These are static, so every open instance shares them. initMultiLang replaces msgRIN and
     * msgRIE on each language change. The school-type combo writes RptType, and btnGETDATA reads
     * it back from txtRtype.
     */
    static String msgRIN = "報告資料正常", RptType = "", msgRIE = "請修正後再產生報告!";
    public String dbURL, rptURL, uid, LOK, gName, SYSDATE, lanSEL, cntURL;
    /**
     * version is passed to the fetchers and to readXML, and version 1 locks the three account
     * fields. lineIndex counts CSV lines so doChkA20 can skip the header.
     */
    private int version, lineIndex;

    /**
     * Order matters here: initComponents must run before any component is touched. The
     * HIDE_ON_CLOSE call after it replaces the EXIT_ON_CLOSE set inside initComponents, so closing
     * this window hides it instead of ending the program.
     */
    public getSIHRPTForm(String rptURL, String uid, String LOK, int lang, String gN, String FN,
                          String MN, String CN, int ver, String st) {
        // DBUtil supplies the server host, the saved language index and cntURL for this window.
        DBUtil DU = new DBUtil();
        dbURL = DU.getDBURL();
        this.uid = uid;
        this.LOK = LOK;
        this.rptURL = rptURL;
        lanSEL = DU.getLanSEL();
        cntURL = DU.getCntURL();
        version = ver;  gName = gN;
        // These values are set before initComponents, whose final pack() resizes the frame to the
        // layout's preferred size, so the width and height given here do not last.
        setSize(900, 660);
        setLocation(100, 10);
        initComponents();
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        // lanSEL must parse to 0 or 1, the only two combo entries. Any other number makes
        // setSelectedIndex throw IllegalArgumentException, and non-numeric text throws
        // NumberFormatException.
        lanCombo.setSelectedIndex(Integer.valueOf(lanSEL));
        // Applies the label set for the combo's current index through setMultiUI and
        // initMultiLang.
        lan_select();
        // Replaces the default folder text with the working directory. The WKA, Report and bin
        // paths are all built from this field.
        CSIDIR.setText(System.getProperty("user.dir"));
        // doClick fires the radio's listener, which reloads the labels (index 1 for simplified, 0
        // for traditional) and sets fs. The chosen script also decides which fetcher class and
        // database name doGetDataFM uses.
        if (lanSEL.equals("1")) rdSC.doClick();
        else rdTC.doClick();
        // With version 1 the caller supplies the parent and child account IDs, and the fields are
        // made read-only so the data button always uses those IDs.
        if (version == 1) {
            txtFact.setText(FN);    txtMact.setText(MN);    txtCact.setText(CN);
            txtFact.setEditable(false); txtMact.setEditable(false); txtCact.setEditable(false);
        }
        // setSelected does not fire an ActionEvent, so st "SC" switches the script radio without
        // reloading the labels the doClick above applied.
        if (st.equals("SC")) rdSC.setSelected(true);
        CSIDIR.setText(System.getProperty("user.dir"));
        // The developer query controls and the demo button start hidden for every user.
        btnReadDB.setVisible(false); cboDBN.setVisible(false); cboTID.setVisible(false);
        txtKey1.setVisible(false); txtKey2.setVisible(false); btnShowDemo.setVisible(false);
        // They are shown only when LOK is "S" and uid matches the one fixed name. For everyone
        // else the READ DB query and the demo fill cannot be reached.
        if (LOK.equals("S") && uid.equals("devadmin")) {
            btnReadDB.setVisible(true); cboDBN.setVisible(true); cboTID.setVisible(true);
            txtKey1.setVisible(true);   txtKey2.setVisible(true);   btnShowDemo.setVisible(true);
        }
        // Shows the group name. doCheckUid and doUpdCnt send the gName field, not this text, so
        // edits here do not change what the server receives.
        txtCpName.setText(gName);
    }

    /**
     * Creates each component, sets its font, colour and default text, wires each listener to its
     * handler, and lays everything out with GroupLayout on jPanel2. The label texts set here are
     * defaults that initMultiLang later replaces.
     */
    private void initComponents() {


        bgSTC = new ButtonGroup();
        jPanel2 = new JPanel();
        mainLabel1 = new JLabel();
        CSILabel1 = new JLabel();
        CSIDIR = new JTextField();
        btnGETDATA = new JButton();
        WDERRLabel = new JLabel();
        lblFact = new JLabel();
        txtFact = new JTextField();
        lblSDATE = new JLabel();
        txtBDATE = new JTextField();
        lblEDATE = new JLabel();
        txtEDATE = new JTextField();
        lblRtype = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        btnReadDB = new JButton();
        lblRptFile = new JLabel();
        btnRptFile = new JButton();
        btnGenGrpt = new JButton();
        jScrollPane1 = new JScrollPane();
        txaNRTDUP = new JTextArea();
        lblCact = new JLabel();
        txtCact = new JTextField();
        lanCombo = new JComboBox<>();
        cmbSklType = new JComboBox<>();
        lblSklType = new JLabel();
        lblCpName = new JLabel();
        txtRptFile = new JTextField();
        txtCpName = new JTextField();
        cboTID = new JComboBox<>();
        txtKey1 = new JTextField();
        txtKey2 = new JTextField();
        cboDBN = new JComboBox<>();
        txtMact = new JTextField();
        rdSC = new JRadioButton();
        rdTC = new JRadioButton();
        lblMact = new JLabel();
        errmsgField = new JTextField();
        btnShowDemo = new JButton();
        txtRtype = new JTextField();

        // The constructor replaces this with HIDE_ON_CLOSE after initComponents returns.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setForeground(new Color(0, 102, 102));
        jPanel2.setFont(new Font("新細明體", 1, 24)); // NOI18N
        jPanel2.setMaximumSize(new Dimension(1024, 768));
        jPanel2.setName("mainPanel");
        jPanel2.setPreferredSize(new Dimension(930, 700));

        mainLabel1.setBackground(new Color(153, 153, 255));
        mainLabel1.setFont(new Font("標楷體", 1, 36)); // NOI18N
        mainLabel1.setForeground(new Color(0, 0, 204));
        mainLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        mainLabel1.setText("家 庭 報 告 作 業");
        mainLabel1.setBorder(new LineBorder(new Color(0, 0, 0), 3, true));

        CSILabel1.setFont(new Font("新細明體", 1, 18)); // NOI18N
        CSILabel1.setForeground(new Color(0, 0, 255));
        CSILabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        CSILabel1.setText("主程式位置 :");

        CSIDIR.setBackground(new Color(255, 204, 204));
        CSIDIR.setFont(new Font("新細明體", 1, 18)); // NOI18N
        CSIDIR.setForeground(new Color(255, 0, 0));
        // Default folder text; the constructor overwrites it with user.dir.
        CSIDIR.setText("D:\\CSI");
        CSIDIR.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CSIDIRActionPerformed(evt);
            }
        });

        btnGETDATA.setFont(new Font("新細明體", 1, 18)); // NOI18N
        btnGETDATA.setText("收集評量資料");
        btnGETDATA.setBorder(new LineBorder(new Color(255, 51, 0), 2, true));
        btnGETDATA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGETDATAActionPerformed(evt);
            }
        });

        WDERRLabel.setFont(new Font("新細明體", 3, 18)); // NOI18N
        WDERRLabel.setForeground(new Color(204, 0, 0));

        lblFact.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblFact.setForeground(new Color(0, 51, 255));
        lblFact.setHorizontalAlignment(SwingConstants.TRAILING);
        lblFact.setText("家長 ( 1 ) :");

        txtFact.setBackground(new Color(204, 255, 255));
        txtFact.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtFact.setForeground(Color.red);
        txtFact.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFactActionPerformed(evt);
            }
        });

        lblSDATE.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblSDATE.setForeground(new Color(0, 0, 255));
        lblSDATE.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSDATE.setText("開始日期 :");

        txtBDATE.setBackground(new Color(255, 255, 204));
        txtBDATE.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtBDATE.setForeground(Color.red);
        txtBDATE.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

        lblEDATE.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblEDATE.setForeground(new Color(0, 0, 255));
        lblEDATE.setHorizontalAlignment(SwingConstants.TRAILING);
        lblEDATE.setText("結束日期 :");

        txtEDATE.setBackground(new Color(255, 255, 204));
        txtEDATE.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtEDATE.setForeground(Color.red);
        txtEDATE.setBorder(BorderFactory.createEtchedBorder());
        txtEDATE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtEDATEActionPerformed(evt);
            }
        });

        lblRtype.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblRtype.setForeground(new Color(0, 51, 255));
        lblRtype.setHorizontalAlignment(SwingConstants.TRAILING);
        lblRtype.setText("評量類別 :");

        jLabel1.setFont(new Font("新細明體", 1, 14)); // NOI18N
        jLabel1.setForeground(new Color(255, 0, 51));
        jLabel1.setText("(yyyy/mm/dd)");

        jLabel2.setFont(new Font("新細明體", 1, 14)); // NOI18N
        jLabel2.setForeground(new Color(204, 0, 51));
        jLabel2.setText("(yyyy/mm/dd)");

        btnReadDB.setFont(new Font("新細明體", 1, 18)); // NOI18N
        btnReadDB.setText("READ DB");
        btnReadDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnReadDBActionPerformed(evt);
            }
        });

        lblRptFile.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblRptFile.setForeground(new Color(0, 0, 255));
        lblRptFile.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRptFile.setText("報告檔案(.xls) :");

        btnRptFile.setFont(new Font("新細明體", 1, 24)); // NOI18N
        btnRptFile.setText("瀏覽");
        btnRptFile.setActionCommand("getDIR");
        btnRptFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRptFileActionPerformed(evt);
            }
        });

        btnGenGrpt.setFont(new Font("新細明體", 1, 18)); // NOI18N
        btnGenGrpt.setText("產 生 報 告");
        btnGenGrpt.setBorder(new LineBorder(new Color(255, 51, 0), 2, true));
        btnGenGrpt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGenGrptActionPerformed(evt);
            }
        });

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        // Read-only area that shows readXML failure details and READ DB replies. btnGETDATA hides
        // it at the start of each run.
        txaNRTDUP.setColumns(60);
        txaNRTDUP.setEditable(false);
        txaNRTDUP.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txaNRTDUP.setLineWrap(true);
        txaNRTDUP.setRows(20);
        txaNRTDUP.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPane1.setViewportView(txaNRTDUP);

        lblCact.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblCact.setForeground(new Color(0, 51, 255));
        lblCact.setHorizontalAlignment(SwingConstants.TRAILING);
        lblCact.setText("子      女  :");

        txtCact.setBackground(new Color(204, 255, 255));
        txtCact.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtCact.setForeground(Color.red);
        txtCact.setText(" ");
        txtCact.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCactActionPerformed(evt);
            }
        });

        lanCombo.setBackground(new Color(255, 255, 153));
        // Editable, so typed text can become the selection. lan_select passes getSelectedIndex,
        // which is -1 for text that is not one of the two entries.
        lanCombo.setEditable(true);
        lanCombo.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lanCombo.setModel(new DefaultComboBoxModel<>(new String[]{"繁體中文", "简体中文"}));
        lanCombo.setName("Language"); // NOI18N
        lanCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lanComboActionPerformed(evt);
            }
        });

        cmbSklType.setFont(new Font("新細明體", 1, 18)); // NOI18N
        cmbSklType.setForeground(new Color(255, 0, 0));
        cmbSklType.setMaximumRowCount(12);
        // Behaviour follows the entry's position, not its text. cmbSklTypeActionPerformed maps
        // indices 0–2 to template 1 and 3–7 to index minus one. btnGETDATA treats index 6 and
        // above as parents-only. btnGenGrpt picks a generator by index. The last, blank entry has
        // no type list and no generator.
        cmbSklType.setModel(new DefaultComboBoxModel<>(new String[]{"學齡前(1~2歲)", "學齡前(2~3歲)",
                        "學齡前(3~7歲)", "小一--小四" , "小五--國(初)二", "國(初)三--高中", "成人(兩性)", " "}));
        // The listener is added after setModel, so the first entry's initial selection fires
        // nothing. RptType, txtRtype and ss keep their starting values until the user picks an
        // entry.
        cmbSklType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbSklTypeActionPerformed(evt);
            }
        });

        lblSklType.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblSklType.setForeground(new Color(0, 51, 255));
        lblSklType.setHorizontalAlignment(SwingConstants.TRAILING);
        lblSklType.setText("報告類別 :");

        lblCpName.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblCpName.setForeground(new Color(0, 0, 255));
        lblCpName.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCpName.setText("平台名稱 :");

        txtRptFile.setBackground(new Color(255, 204, 204));
        txtRptFile.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtRptFile.setForeground(new Color(255, 0, 0));
        txtRptFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtRptFileActionPerformed(evt);
            }
        });

        txtCpName.setBackground(new Color(255, 255, 153));
        txtCpName.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtCpName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCpNameActionPerformed(evt);
            }
        });

        cboTID.setFont(new Font("新細明體", 1, 18)); // NOI18N
        // Table codes sent as tid by the developer READ DB query.
        cboTID.setModel(new DefaultComboBoxModel<>(new String[]{"A06", "A11", "A12", "AF", "D01", "F34", " "}));

        txtKey1.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtKey1.setHorizontalAlignment(SwingConstants.LEFT);
        // The key fields start as spaces, which btnReadDB trims to empty values.
        txtKey1.setText("                ");

        txtKey2.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtKey2.setHorizontalAlignment(SwingConstants.LEFT);
        txtKey2.setText("                ");

        cboDBN.setFont(new Font("新細明體", 1, 18)); // NOI18N
        // Same two names that doGetDataFM assigns to dbn.
        cboDBN.setModel(new DefaultComboBoxModel<>(new String[]{"sirpt_sc", "sirpt_tc"}));

        txtMact.setBackground(new Color(204, 255, 255));
        txtMact.setFont(new Font("新細明體", 1, 18)); // NOI18N
        txtMact.setForeground(Color.red);
        txtMact.setText(" ");
        txtMact.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMactActionPerformed(evt);
            }
        });

        // bgSTC makes the two script radios exclusive. The selected one decides the fetcher class,
        // dbn and the template file prefix.
        bgSTC.add(rdSC);
        rdSC.setFont(new Font("新細明體", 1, 18)); // NOI18N
        rdSC.setForeground(Color.red);
        rdSC.setSelected(true);
        rdSC.setText("简体");
        rdSC.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        rdSC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdSCActionPerformed(evt);
            }
        });

        bgSTC.add(rdTC);
        rdTC.setFont(new Font("新細明體", 1, 18)); // NOI18N
        rdTC.setForeground(Color.blue);
        rdTC.setText("繁體");
        rdTC.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(0, 0, 255)));
        rdTC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdTCActionPerformed(evt);
            }
        });

        lblMact.setFont(new Font("新細明體", 1, 18)); // NOI18N
        lblMact.setForeground(new Color(0, 51, 255));
        lblMact.setHorizontalAlignment(SwingConstants.TRAILING);
        lblMact.setText("家長 ( 2 ) :");

        errmsgField.setFont(new Font("新細明體", 1, 18)); // NOI18N
        errmsgField.setForeground(Color.red);
        errmsgField.setText(" ");

        btnShowDemo.setFont(new Font("新細明體", 1, 18)); // NOI18N
        btnShowDemo.setText("Show Demo");
        btnShowDemo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnShowDemoActionPerformed(evt);
            }
        });

        txtRtype.setFont(new Font("新細明體", 1, 18)); // NOI18N

        // Horizontal layout: the title on top, then a label column with a field column beside it,
        // the date and school-type rows, and the status field with the language combo at the
        // bottom.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                                .addGap(238, 238, 238)
                                                .addComponent(mainLabel1, GroupLayout.PREFERRED_SIZE, 447, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                                                .addGap(45, 45, 45)
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(CSILabel1)
                                                                        .addComponent(lblCact)
                                                                        .addComponent(lblFact)
                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(WDERRLabel)
                                                                                .addGap(166, 166, 166))
                                                                        .addComponent(lblCpName, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(lblRptFile))
                                                                .addGap(18, 18, 18)
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(txtRptFile, GroupLayout.PREFERRED_SIZE, 424, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(btnRptFile, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                                                                .addGap(81, 81, 81))
                                                                        .addComponent(txtCpName, GroupLayout.PREFERRED_SIZE, 424, GroupLayout.PREFERRED_SIZE)
                                                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                                .addComponent(CSIDIR, GroupLayout.Alignment.LEADING)
                                                                                .addComponent(txtCact, GroupLayout.Alignment.LEADING)
                                                                                .addComponent(txtFact, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE))))
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addGap(115, 115, 115)
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(lblSDATE, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(txtBDATE, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(jLabel1)
                                                                                .addGap(25, 25, 25)
                                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                                .addComponent(lblEDATE)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                                .addComponent(txtEDATE, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(jLabel2))
                                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                                .addComponent(lblMact)
                                                                                                .addGap(6, 6, 6)
                                                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                                                .addComponent(rdSC)
                                                                                                                .addGap(30, 30, 30)
                                                                                                                .addComponent(rdTC, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
                                                                                                        .addComponent(txtMact)))))
                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                .addGap(4, 4, 4)
                                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(btnGETDATA)
                                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                                .addComponent(lblSklType)
                                                                                                .addGap(22, 22, 22)
                                                                                                .addComponent(cmbSklType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(lblRtype)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(txtRtype))))))
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addContainerGap()
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(errmsgField, GroupLayout.PREFERRED_SIZE, 563, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(62, 62, 62)
                                                                                .addComponent(lanCombo, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(cboDBN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(cboTID, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(40, 40, 40)
                                                                                .addComponent(txtKey1, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(35, 35, 35)
                                                                                .addComponent(txtKey2, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(26, 26, 26)
                                                                                .addComponent(btnReadDB)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                .addComponent(btnShowDemo)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(btnGenGrpt, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE))
                                                                        .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, 0, 0, Short.MAX_VALUE))))
                                                .addGap(21, 21, 21)))
                                .addGap(69, 69, 69))
        );
        // Vertical layout: the same rows top to bottom, with the developer row, the growing
        // details area and the status row below the form fields.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(mainLabel1, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                                .addGap(29, 29, 29)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(CSILabel1)
                                                        .addComponent(CSIDIR, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(lblFact)
                                                        .addComponent(txtFact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblMact)
                                                        .addComponent(txtMact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(lblCact)
                                                                .addComponent(txtCact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdTC, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(rdSC, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                                        .addComponent(lblSDATE)
                                                        .addComponent(jLabel1)
                                                        .addComponent(lblEDATE)
                                                        .addComponent(txtEDATE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel2)
                                                        .addComponent(txtBDATE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                                        .addComponent(lblRtype)
                                                        .addComponent(lblSklType)
                                                        .addComponent(cmbSklType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtRtype, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(txtCpName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(btnGETDATA, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(lblCpName))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(txtRptFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblRptFile)
                                                        .addComponent(btnRptFile, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(325, 325, 325)
                                                .addComponent(WDERRLabel)))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(cboDBN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cboTID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtKey1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtKey2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnReadDB, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnGenGrpt, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnShowDemo, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(errmsgField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lanCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(45, 45, 45))
        );

        // Places jPanel2 at a fixed 872-pixel width inside the frame's content pane.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 872, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 718, Short.MAX_VALUE)
        );
        // Sizes the frame to the layout's preferred size, replacing the constructor's earlier
        // setSize.
        pack();
    }

    /**
     * Single status line. Each call replaces the previous text, so the last showMsg in a handler
     * is what the user sees.
     */
    public void showMsg(String msg) { errmsgField.setText(msg); }

    private void dosCMD(String cmdString) {
        Process p = null;
        try { p = Runtime.getRuntime().exec(cmdString); } catch(IOException e) { System.out.println("IOException: " + e); }
        try { p.waitFor();  } catch(InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private void CSIDIRActionPerformed(ActionEvent evt){
    }

    /**
     * Runs the permission check, validates which account IDs are present for the chosen school
     * type, then gathers and checks parent data and, for child-based types, child data.
     */
    private void btnGETDATAActionPerformed(ActionEvent evt){
        String ck = "n";
        showMsg(""); // clear error or warning message
        // LOK "S" bypasses the server quota check. Any other value calls doCheckUid, which also
        // shows or hides the report button.
        if (!LOK.equals("S"))   ck = doCheckUid();  else ck = "y"; // check usage permission
        // An empty CSIDIR makes the button do nothing, since every later path is built from that
        // field.
        if (ck.equals("y") && !CSIDIR.getText().equals("")){
            txtRptFile.setText("");
            // Child data uses the text in txtRtype at this moment, so a hand-edited type list
            // overrides the one the combo filled in.
            RptType = txtRtype.getText().trim();
            // The details area stays hidden unless a readXML check fails during this run.
            txaNRTDUP.setVisible(false);
            if (txtFact.getText().trim().equals("") && txtMact.getText().trim().equals(""))
                showMsg("家長帳號未輸入 !");
            else {
                // Indices 0–5 are child-based and need a child ID. Index 6 and the blank index 7
                // go to the branch that needs both parents instead.
                if (cmbSklType.getSelectedIndex() < 6) {
                    if (txtCact.getText().trim().equals("")) showMsg("子女帳號未輸入 !");
                    else {
                        // Parents are fetched and checked first, then the report path is set, then
                        // the child is fetched. Because doGetDataFM sets dbn, dbn is set even if
                        // the child check later fails.
                        doGetDataFM(txtFact.getText().trim(),txtMact.getText().trim());
                        // The report file is named after the first parent ID present. Example:
                        // CSIDIR D:\CSI with parent 1 ID P1 gives D:\CSI/Report/P1_RPT.xls.
                        // btnGenGrpt writes to whatever this field holds at that time.
                        if (!txtFact.getText().trim().equals("")) txtRptFile.setText
                              (CSIDIR.getText() +"/Report/"+txtFact.getText().trim() +"_RPT.xls");
                        else        txtRptFile.setText(CSIDIR.getText() +"/Report/"+txtMact.getText().trim() +"_RPT.xls");
                        doGetDataCD(txtCact.getText().trim());
                    }
                } else {
                    // Adult reports fetch only the parents, and both IDs must be filled in.
                    if (!txtFact.getText().trim().equals("") && !txtMact.getText().trim().equals("")){
                        doGetDataFM(txtFact.getText().trim(),txtMact.getText().trim());
                        if (!txtFact.getText().trim().equals("")) txtRptFile.setText
                              (CSIDIR.getText() +"/Report/"+txtFact.getText().trim() +"_RPT.xls");
                        else        txtRptFile.setText(CSIDIR.getText() +"/Report/"+txtMact.getText().trim() +"_RPT.xls");
                    }
                    else showMsg("家長(兩性)帳號都必須輸入 !");
                }
            }
        }
    }

    /**
     * Asks the server for this group's quota and returns "y" or "n". As a side effect it shows or
     * hides the report button, so a denied user cannot generate until a later check passes.
     */
    private String doCheckUid() {
        String URL = "http://"+dbURL+":8080/siweb/hcpQUcpweb.jsp";
        List<NameValuePair> nvps = new ArrayList <NameValuePair>();
        nvps.add(new BasicNameValuePair("grpName", gName));
        nvps.add(new BasicNameValuePair("uid", uid));
        hcpUtil hU = new hcpUtil();
        rc = hU.go(URL, nvps);
        // The reply holds ';'-separated records and only the first is used. Its ','-separated
        // fields 2 to 5 are the limit, the used count, the expiry and the owner. A shorter record
        // throws ArrayIndexOutOfBoundsException, and non-numeric fields throw
        // NumberFormatException.
        sbParts = rc.split(";");
        sbFields = sbParts[0].split(",");
        int limit = new Integer(sbFields[2]);
        int used = new Integer(sbFields[3]);
        String expdate = sbFields[4];
        String owner = sbFields[5];
        // getSYSDATE overwrites rc, but the quota fields were already split into sbFields, so
        // losing the quota reply from rc does not affect them.
        String sysdate = getSYSDATE();
        int isysdate = new Integer(sysdate);
        int iexpdate = new Integer(expdate);
        // Expiry and server date are compared as integers, so both must be digit strings in a
        // layout where numeric order follows time order. Example: limit 10 with used 9 passes if
        // the date is not past expiry; used 10 fails even when the date is within range.
        if (used < limit && isysdate <= iexpdate) {
            btnGenGrpt.setVisible(true);
            return "y";
        }
        btnGenGrpt.setVisible(false);
        // Shows the limit, used count and expiry so the user can see which condition failed.
        showMsg("無使用權限 ==> "+sbFields[2]+":"+sbFields[3]+" / "+expdate);
        return "n"; // not permitted to use
    }

    // get server system date
    private String getSYSDATE() {
        // Posts a placeholder group name and returns the text before the first ';', or the whole
        // reply if it has no ';'.
        String URL = "http://"+dbURL+":8080/siweb/hcpSYSDATE.jsp";
        List<NameValuePair> nvps = new ArrayList <NameValuePair>();
        nvps.add(new BasicNameValuePair("grpName", "dummy"));
        hcpUtil hU = new hcpUtil();
        rc = hU.go(URL, nvps);
        sdParts = rc.split(";");
        return sdParts[0];
    }

    /**
     * Fetches parent data for the period in txtBDATE–txtEDATE, records which database the report
     * generator must read, and checks the downloaded XML.
     */
    private void doGetDataFM(String FN, String MN){

        String     FMacc = "";
        // Builds a ';'-terminated list of the non-empty IDs. Example: P1 and P2 give "P1;P2;", and
        // only P2 gives "P2;".
        if (!FN.equals(""))   FMacc = FMacc + FN + ";"; // collect the Father Account ID
        if (!MN.equals(""))   FMacc = FMacc + MN + ";"; // collect the Mother Account ID
        // The script radio chooses both the fetcher class and dbn. Switching the radio after
        // gathering leaves dbn matching the fetch, not the radio, until data is gathered again.
        if (rdTC.isSelected()){ getSIHRPT gSI = new getSIHRPT();
            // Parents always use the fixed type list A11;F03;F04;, whatever school type is
            // selected.
            rc = gSI.go(rptURL, FMacc, txtBDATE.getText(), txtEDATE.getText(), "A11;F03;F04;", version, "1");
            dbn = "sirpt_tc";
        }
        else {getSIHRPT_SC gSI = new getSIHRPT_SC();
            rc = gSI.go(rptURL, FMacc, txtBDATE.getText(), txtEDATE.getText(), "A11;F03;F04;", version, "1");
            dbn = "sirpt_sc";
        }
        // The second call replaces the first at once, so the fetcher's reply text does not stay on
        // the status line.
        showMsg(rc); showMsg("");
        // read SIHRPT.xml and check the report data
        xmlFile = CSIDIR.getText() +"/WKA/SIHRPT.xml";
        readXML rx = new readXML();
        // Mode "FM" checks the file as parent data against the same type list used for the fetch.
        res = rx.go(xmlFile, "FM", "A11;F03;F04;", version);
        // The result is tested against the literal prefix, not msgRIN, so a changed language table
        // does not change which results pass. Any other result goes into the details area, and the
        // status line shows msgRIE.
        if (res.startsWith("報告資料正常"))     showMsg(res);
        else {            txaNRTDUP.setVisible(true);            txaNRTDUP.setText(res);
            showMsg(msgRIE);
        }
    }

    /**
     * Fetches and checks data for one child account, with ';' appended to match the list form the
     * fetcher receives for parents.
     */
    private void doGetDataCD(String FN){

        if (rdTC.isSelected()){ getSIHRPT gSI = new getSIHRPT();
            // RptType decides which assessment types are fetched. If the combo never fired and
            // txtRtype was left empty, an empty list is sent.
            rc = gSI.go(rptURL, FN+";", txtBDATE.getText(), txtEDATE.getText(), RptType, version, "1");
        }
        else { getSIHRPT_SC gSI = new getSIHRPT_SC();
            rc = gSI.go(rptURL, FN+";", txtBDATE.getText(), txtEDATE.getText(), RptType, version, "1");
        }
        showMsg(rc); showMsg("");
        // read SIHRPT.xml and check the report data
        xmlFile = CSIDIR.getText() +"/WKA/SIHRPT.xml";
        readXML rx = new readXML();
        // Mode "CD" checks the same XML path that doGetDataFM read, after the child fetch, against
        // the child's type list.
        res = rx.go(xmlFile, "CD", RptType, version);
        if (res.startsWith("報告資料正常"))     showMsg(res);
        else {            txaNRTDUP.setVisible(true);            txaNRTDUP.setText(res);
            showMsg(msgRIE);
        }
    }


    private String getUidList(String UidFN) { // return Y or N
        String fp = "N"; // found member ID in UidList or not?
        try {
            BufferedReader reader = new BufferedReader(new FileReader(UidFN));
            decodeString DS = new decodeString();
            String line = null;
            while ((line = reader.readLine()) != null) { // read all lines
                if (uid.trim().equals(DS.go(line.trim()))) fp = "Y"; // found the member
            }
            reader.close();
        } catch (Exception ex) {
            showMsg("couldn't read the file : "+UidFN);
            ex.printStackTrace();
        }
        return fp;
    }

    /**
     * Reports one use of this group to the server after a report is generated. Its reply
     * overwrites rc but is not shown, so the status line keeps the generator's message.
     */
    private void doUpdCnt() {
        // invoke hcpUCcpweb.jsp to update the usage of this group name
        String URL = "http://"+dbURL+":8080/siweb/hcpUCcpweb.jsp";
        List<NameValuePair> nvps = new ArrayList <NameValuePair>();
        nvps.add(new BasicNameValuePair("grpName", gName));
        nvps.add(new BasicNameValuePair("uid", uid));
        hcpUtil hU = new hcpUtil();
        rc = hU.go(URL, nvps);
    }

    private void txtFactActionPerformed(ActionEvent evt){
    }

    private void txtEDATEActionPerformed(ActionEvent evt){
    }

    /**
     * Developer query: sends the chosen database name, table code and two keys, and shows the raw
     * reply.
     */
    private void btnReadDBActionPerformed(ActionEvent evt){
        String URL = "http://"+dbURL+":8080/siweb/hcpQsirpt.jsp";
        List<NameValuePair> nvps = new ArrayList <NameValuePair>();
        nvps.add(new BasicNameValuePair("dbn", (String)cboDBN.getSelectedItem()));
        nvps.add(new BasicNameValuePair("tid", (String)cboTID.getSelectedItem()));
        // The key fields start as spaces, so untouched keys are sent as empty strings after
        // trimming.
        nvps.add(new BasicNameValuePair("key1", txtKey1.getText().trim()));
        nvps.add(new BasicNameValuePair("key2", txtKey2.getText().trim()));
        hcpUtil hU = new hcpUtil();
        rc = hU.go(URL, nvps);
        // Every ';' is removed, so the reply's records run together in the details area.
        txaNRTDUP.setText(rc.replaceAll(";", ""));
    }

    /**
     * Lets the user replace the report path with any existing file chosen under CSIDIR/Report.
     */
    private void btnRptFileActionPerformed(ActionEvent evt){
        showMsg(""); // clear showMsg
        String fstart = CSIDIR.getText()+"/Report";
        JFileChooser fc = new JFileChooser(fstart); // set the start directory
        fc.setFileSelectionMode (JFileChooser.FILES_ONLY);
        // Cancelling or closing the dialog leaves the current report path unchanged.
        if (fc.showOpenDialog(btnRptFile) != JFileChooser.APPROVE_OPTION) return; // cancelled
        file = fc.getSelectedFile(); // Gets selected file
        if (file == null) return; // null when nothing is selected
        txtRptFile.setText(file.getPath());
    }

    /**
     * Sets A20 from the summary CSV so btnGenGrpt can choose between two templates and generators
     * for school-type index 3.
     */
    private void doChkA20() {
        // Built from user.dir, so it reads the same folder as CSIDIR only while that field still
        // holds the working directory.
        sumFile = System.getProperty("user.dir") +"/WKA/SUMMARY_CD.CSV";
        BufferedReader sumRDR = null;
        try {            sumRDR =new BufferedReader(new FileReader(sumFile));        }
        catch (FileNotFoundException ex) {            Logger.getLogger(genHrpt1.class.getName()).log(Level.SEVERE, null, ex);        }
        line = null; lineIndex = 0; A20 = "N";
        // A missing file leaves A20 at "N", which makes index 3 use template 2 and genHrpt2.
        if (sumRDR == null) return; // no summary, so no A20
        try {
            while ((line = sumRDR.readLine()) != null) {
                if (lineIndex > 0) { // skip title line
                    sumFields = null;
                    sumFields = line.split(","); // get one line data
                    // Once any data row's ninth field is positive, A20 stays "Y". Example: rows
                    // with 0, 0, 4 set "Y" on the third row; all zeros leave "N". A non-numeric
                    // field or a row with fewer than nine fields throws a runtime exception that
                    // the IOException handler does not catch.
                    if (new Integer(sumFields[8]).intValue() > 0) A20 = "Y"; // for 小一--小四
                }
                lineIndex++;
            }
            sumRDR.close();
        }
        catch (IOException ex) {            Logger.getLogger(genHrpt1.class.getName()).log(Level.SEVERE, null, ex);        }
    }

    /**
     * Picks a template from the script radio and ss, then runs the generator for the selected
     * school type. It writes to the path in txtRptFile and uses the dbn set when data was
     * gathered.
     */
    private void btnGenGrptActionPerformed(ActionEvent evt){
        showMsg(""); // clear showMsg
        if (!CSIDIR.getText().equals("")) {
            // For index 3, ss comes from the summary CSV here rather than from the combo handler.
            if (cmbSklType.getSelectedIndex() == 3) {            doChkA20();
                ss = A20.equals("Y") ? "3" : "2";
            }
            // Template path is CSIDIR/bin/HRP_SKL_SC<ss>.xls for simplified and HRP_SKL_<ss>.xls
            // otherwise. Example: traditional with index 5 gives ss "4" and
            // D:\CSI/bin/HRP_SKL_4.xls. Before any combo change ss is still "A".
            if (rdSC.isSelected())  file =new File(CSIDIR.getText() +"/bin/HRP_SKL_SC"+ss +".xls");
            else                        file =new File(CSIDIR.getText() +"/bin/HRP_SKL_"+ss +".xls");
            // Without the template nothing is generated and the usage count is not updated.
            if (file.exists()) { // found HRP_SKL_?.xls template
                fs = file.getPath(); // template path
                // Indices 0–2 share genHrpt1 and template 1. Each generator receives the report
                // path, the server host, dbn and the template path.
                if (cmbSklType.getSelectedIndex() < 3) {
                    genHrpt1 HRPT = new genHrpt1();
                    rc = HRPT.go(txtRptFile.getText(), dbURL, dbn, fs);
                }
                // Index 3 splits on A20. With "Y" it uses the same generator and template number 3
                // as index 4.
                if (cmbSklType.getSelectedIndex() == 3)                {
                    if (A20.equals("Y")) {
                        genHrpt3 HRPT = new genHrpt3();
                        rc = HRPT.go(txtRptFile.getText(), dbURL, dbn, fs);
                    }
                    else {                genHrpt2 HRPT = new genHrpt2();
                        rc = HRPT.go(txtRptFile.getText(), dbURL, dbn, fs);
                    }
                }
                if (cmbSklType.getSelectedIndex() == 4) {
                    genHrpt3 HRPT = new genHrpt3();
                    rc = HRPT.go(txtRptFile.getText(), dbURL, dbn, fs);
                }
                if (cmbSklType.getSelectedIndex() == 5) {
                    genHrpt4 HRPT = new genHrpt4();
                    rc = HRPT.go(txtRptFile.getText(), dbURL, dbn, fs);
                }
                // The blank index 7 matches no branch, so rc keeps its earlier value and showMsg
                // repeats it, while the usage count below still updates if a template was found.
                if (cmbSklType.getSelectedIndex() == 6) {
                    genHrpt5 HRPT = new genHrpt5();
                    rc = HRPT.go(txtRptFile.getText(), dbURL, dbn, fs);
                }
                showMsg(rc);
                // The usage count is sent whenever a template was found, whatever text the
                // generator returned, and never for LOK "S".
                if (!LOK.equals("S"))   doUpdCnt(); // update count
            }
            else {            showMsg(" 報告類別 : "+sl+" 未設定 !");
            }
        }
    }

    private void txtCactActionPerformed(ActionEvent evt){
    }

    private void lanComboActionPerformed(ActionEvent evt){
        lan_select();
    }

    /**
     * Loads the "sih" label set for the combo index and applies it. Both the constructor and the
     * combo listener go through here.
     */
    private void lan_select(){
        setMultiUI sui = new setMultiUI();
        String[] sa = sui.getUI("sih", lanCombo.getSelectedIndex());
        initMultiLang(sa);
    }

    /**
     * Keeps ss and RptType in step with the school-type combo and shows the type list in txtRtype,
     * where btnGETDATA reads it back.
     */
    private void cmbSklTypeActionPerformed(ActionEvent evt){
        // Example: index 4 gives ss "3", and index 7 gives "6".
        if (cmbSklType.getSelectedIndex() <3)   ss = "1";
        else        ss = String.valueOf(cmbSklType.getSelectedIndex() - 1);
        // Index 7 matches none of these lines, so RptType keeps the previous selection's list and
        // that list is written into txtRtype again.
        if (cmbSklType.getSelectedIndex() == 6) RptType = "A11;F03;F04;";
        if (cmbSklType.getSelectedIndex() == 5) RptType = "A14;F05;F06;";
        if (cmbSklType.getSelectedIndex() == 4) RptType = "D01;A12;F05;F06;";
        if (cmbSklType.getSelectedIndex() == 3) RptType = "D01;A20;F01;F02;";
        if (cmbSklType.getSelectedIndex() == 2) RptType = "A06;A10;F01;F02;";
        if (cmbSklType.getSelectedIndex() == 1) RptType = "A06;A09;F01;F02;";
        if (cmbSklType.getSelectedIndex() == 0) RptType = "A06;A08;F01;F02;";
        txtRtype.setText(RptType);
    }

    private void txtRptFileActionPerformed(ActionEvent evt){
    }

    private void txtCpNameActionPerformed(ActionEvent evt){
    }

    private void txtMactActionPerformed(ActionEvent evt){
    }

    /**
     * Switches the labels to set 0 without changing lanCombo. btnGenGrpt rebuilds the template
     * path into fs before any generator reads it, so the fs set here is replaced.
     */
    private void rdTCActionPerformed(ActionEvent evt){
        setMultiUI sui = new setMultiUI();
        String[] sa = sui.getUI("sih", 0);       initMultiLang(sa);
        fs = "/CSI/bin/HRP_SKL"+ss+".xls";
    }

    /**
     * Fills the three account fields with fixed sample IDs for the selected script, to exercise
     * the data button.
     */
    private void btnShowDemoActionPerformed(ActionEvent evt){
        if (rdSC.isSelected()) {    txtFact.setText("110300547"); txtMact.setText("110300555"); txtCact.setText("101200071"); }
        if (rdTC.isSelected()) {    txtFact.setText("1006140008"); txtMact.setText("1006140033"); txtCact.setText("child1"); }
    }

    /**
     * Switches the labels to set 1. As with the traditional radio, fs is replaced by btnGenGrpt
     * before use.
     */
    private void rdSCActionPerformed(ActionEvent evt){
        setMultiUI sui = new setMultiUI();
        String[] sa = sui.getUI("sih", 1);        initMultiLang(sa);
        fs = "/CSI/bin/HRP_SKL_SC"+ss+".xls";
    }

    /**
     * Needs at least 15 entries, indices 0–14, or it throws ArrayIndexOutOfBoundsException.
     * Entries 12 and 13 replace the static messages that every instance shares.
     */
    public void initMultiLang(String[] as) {
        mainLabel1.setText(as[0]);      CSILabel1.setText(as[1]);     lblFact.setText(as[2]);
        lblMact.setText(as[3]);      lblCact.setText(as[4]);
        lblSDATE.setText(as[5]);        lblEDATE.setText(as[6]);
        lblSklType.setText(as[7]);      lblRtype.setText(as[8]); // 評量類別
        lblCpName.setText(as[9]); // 平台名稱
        btnGETDATA.setText(as[10]);     lblRptFile.setText(as[11]);
        // for message Display Area
        msgRIN = as[12]; msgRIE = as[13];
        btnGenGrpt.setText(as[14]);
    }

    private void saveUI_TC() {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter("\\CSI\\BIN\\sigUI_TC.TXT"));
            writer.write(mainLabel1.getText() +"\n");           writer.write(CSILabel1.getText() +"\n");
            writer.write(lblFact.getText() +"\n");            writer.write(lblCact.getText() +"\n");
            writer.write(lblSDATE.getText() +"\n");             writer.write(lblEDATE.getText() +"\n");
            writer.write(lblRtype.getText() +"\n");             writer.write(lblRptFile.getText() +"\n");
            writer.write(btnGETDATA.getText() +"\n");           writer.write(btnGenGrpt.getText() +"\n");
            writer.write(msgRIN +"\n");                    writer.write(msgRIE +"\n");
            writer.write(lblSklType.getText() +"\n");
            writer.close();
        } catch (IOException ex) { System.out.println("Write File Error ... "); }
    }

    private JTextField CSIDIR;
    private JLabel CSILabel1;
    private JLabel lblRtype;
    private JLabel WDERRLabel;
    /**
     * Groups rdSC and rdTC so that exactly one script is selected at a time.
     */
    private ButtonGroup bgSTC;
    private JButton btnGETDATA;
    private JButton btnGenGrpt;
    private JButton btnReadDB;
    private JButton btnRptFile;
    private JButton btnShowDemo;
    private JComboBox cboDBN;
    private JComboBox cboTID;
    /**
     * Its selected index drives the template number, the type list, the ID checks in btnGETDATA
     * and the generator choice.
     */
    private JComboBox cmbSklType;
    /**
     * Status line written only through showMsg.
     */
    private JTextField errmsgField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JComboBox lanCombo;
    private JLabel lblEDATE;
    private JLabel lblFact;
    private JLabel lblMact;
    private JLabel lblCact;
    private JLabel lblRptFile;
    private JLabel lblSDATE;
    private JLabel lblCpName;
    private JLabel lblSklType;
    private JLabel mainLabel1;
    private JRadioButton rdSC;
    private JRadioButton rdTC;
    /**
     * Shows readXML failure details or READ DB replies, and stays hidden while a data run passes.
     */
    private JTextArea txaNRTDUP;
    private JTextField txtBDATE;
    private JTextField txtCact;
    private JTextField txtCpName;
    private JTextField txtEDATE;
    private JTextField txtFact;
    /**
     * Report output path, set by btnGETDATA or the file chooser and read by btnGenGrpt.
     */
    private JTextField txtRptFile;
    private JTextField txtKey1;
    private JTextField txtKey2;
    private JTextField txtMact;
    /**
     * Editable type list filled by the school-type combo. btnGETDATA copies its trimmed text into
     * RptType.
     */
    private JTextField txtRtype;
}
