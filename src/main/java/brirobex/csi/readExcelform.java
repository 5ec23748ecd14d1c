/*
 * Swing form that gathers a spreadsheet path, a database name, sheet, row, column and key values
 * and two license dates, and hands each button press to a helper whose text result is shown in
 * txtMSG. The constructor builds the widgets and then stores the server host from DBUtil in dbURL,
 * which the two server read handlers use. The readExcel handlers work on the file in txtExcel,
 * while the two handlers ending in S send the fields to a page on the dbURL host. Three conversion
 * buttons pass path and database name to CSV2JC, CSV2DBOC or Excel2DB, the date buttons go through
 * LicUtil, and the site list fills txtURL for the UPLOAD button.
 */
package brirobex.csi;

import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.exception.BrowserLaunchingInitializingException;
import edu.stanford.ejalbert.exception.UnsupportedOperatingSystemException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.LayoutStyle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The frame owns every widget as a private field and wires each one to a private handler in
 * initComponents, so user input is read inside those handlers at click time rather than while a
 * field is being edited.
 */
public class readExcelform extends javax.swing.JFrame {
    /**
     * dbURL is the host placed between the scheme and port 8080 in the server read requests; it is
     * set once in the constructor and not refreshed afterward. rc keeps the most recent server
     * read reply with each semicolon turned into a newline, and the next server read overwrites
     * it.
     */
    public   String  dbURL,rc;
    private  String   SD[];
    /**
     * Components must exist before anything refers to them, so initComponents runs before the host
     * is loaded.
     */
    public readExcelform() {
        super();
        // Places the frame 150 pixels from the left and 120 from the top of the screen; the pack
        // call at the end of initComponents sets only the size, so this location stays.
        setLocation (150,120);
        initComponents ();
        // Runs after initComponents, so it replaces the EXIT_ON_CLOSE set there: closing this
        // window hides it instead of ending the JVM.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        // A DBUtil is created only to read the host name. The value is stored in dbURL, so later
        // handlers need no DBUtil of their own.
        DBUtil DU = new DBUtil();
        dbURL = DU.getDBURL();
    }

    /**
     * Creates every component, sets fonts, colors and starting texts, and attaches the listeners.
     * It then arranges everything with three nested GroupLayouts: jPanel2 holds the controls,
     * jPanel1 frames jPanel2, and the content pane stacks jPanel1 above the scrolling message
     * area. It ends with pack, so the frame size comes from the preferred sizes given here.
     */
    private void initComponents() {

        // All components are constructed before any property or listener is set, because the
        // layout code further down adds every one of them.
        jPanel1 = new javax.swing.JPanel ();
        jPanel2 = new javax.swing.JPanel ();
        mainLabel1 = new javax.swing.JLabel ();
        WDERRLabel = new javax.swing.JLabel ();
        lblExcel = new javax.swing.JLabel ();
        txtExcel = new javax.swing.JTextField ();
        findExcel = new javax.swing.JButton ();
        btnReadFRD = new javax.swing.JButton ();
        lblDNM = new javax.swing.JLabel ();
        txtDBM = new javax.swing.JTextField ();
        btnReadPRD = new javax.swing.JButton ();
        btnGenJava = new javax.swing.JButton ();
        lblSN = new javax.swing.JLabel ();
        txtSN = new javax.swing.JTextField ();
        lblCOL = new javax.swing.JLabel ();
        txtCN = new javax.swing.JTextField ();
        lblRN = new javax.swing.JLabel ();
        txtRN = new javax.swing.JTextField ();
        lblKS = new javax.swing.JLabel ();
        txtKS = new javax.swing.JTextField ();
        lblRCN = new javax.swing.JLabel ();
        txtRCN = new javax.swing.JTextField ();
        btnReadByNumber = new javax.swing.JButton ();
        btnReadByKey = new javax.swing.JButton ();
        btnReadByNumberS = new javax.swing.JButton ();
        btnReadByKeyS = new javax.swing.JButton ();
        lblBsDate = new javax.swing.JLabel ();
        lblLiDate = new javax.swing.JLabel ();
        txtBsDate = new javax.swing.JTextField ();
        txtLiDate = new javax.swing.JTextField ();
        btnLiDateStp = new javax.swing.JButton ();
        btnLiDateQry = new javax.swing.JButton ();
        cmbSiteName = new javax.swing.JComboBox ();
        txtURL = new javax.swing.JTextField ();
        btnUpload = new javax.swing.JButton ();
        jScrollPane1 = new javax.swing.JScrollPane ();
        txtMSG = new javax.swing.JTextArea ();

        // This value does not last: the constructor's HIDE_ON_CLOSE runs after this method returns
        // and replaces it.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // jPanel2 gets a white background behind the controls. Its name only labels the component
        // and has no effect on drawing.
        jPanel2.setBackground(new java.awt.Color (255, 255, 255));
        jPanel2.setForeground(new java.awt.Color (0, 102, 102));
        jPanel2.setName ("mainPanel");
        mainLabel1.setBackground(new java.awt.Color (153, 153, 255));
        // Font style 1 is Font.BOLD. At size 24 the title shares the largest text size on the form
        // with the site list, which uses the same size.
        mainLabel1.setFont(new java.awt.Font ("標楷體", 1, 24));
        mainLabel1.setForeground(new java.awt.Color (0, 0, 204));
        mainLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        mainLabel1.setText("上  載  資  料  庫");
        // A three pixel black border frames the title, and the final true argument gives the
        // LineBorder rounded corners.
        mainLabel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (0, 0, 0), 3, true));

        // Style 3 is BOLD plus ITALIC (1 + 2). The label starts with no text.
        WDERRLabel.setFont(new java.awt.Font ("新細明體", 3, 18));
        WDERRLabel.setForeground(new java.awt.Color (204, 0, 0));

        lblExcel.setFont(new java.awt.Font ("新細明體", 1, 18));
        lblExcel.setForeground(new java.awt.Color (0, 51, 255));
        lblExcel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        // TRAILING alignment right-aligns the label so it sits against the text field to its
        // right. The database, base date and expiry date labels use the same alignment and the
        // same 137 pixel width in the layout.
        lblExcel.setText("檔案(.xls) :");

        txtExcel.setBackground(new java.awt.Color (204, 255, 255));
        txtExcel.setFont(new java.awt.Font ("新細明體", 1, 18));
        txtExcel.setForeground(java.awt.Color.red);
        // The starting value is a folder path, which findExcel passes to JFileChooser as the
        // folder the dialog opens in. Every handler reads this field untrimmed, unlike the other
        // fields.
        txtExcel.setText("D:\\SECDA\\");
        // Pressing Enter here calls an empty handler, so a typed path takes effect only when a
        // button reads it.
        txtExcel.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtExcelActionPerformed (evt);
            }
        });

        findExcel.setFont(new java.awt.Font ("新細明體", 1, 24));
        findExcel.setText("瀏覽");
        findExcel.setActionCommand("getDIR");
        findExcel.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                findExcelActionPerformed (evt);
            }
        });

        // The three conversion buttons share one shape: a 2 pixel orange-red rounded border and a
        // handler that passes the file path and database name to a converter class.
        btnReadFRD.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnReadFRD.setText("家庭報告資料上載");
        btnReadFRD.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnReadFRD.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReadFRDActionPerformed (evt);
            }
        });

        lblDNM.setFont(new java.awt.Font ("新細明體", 1, 18));
        lblDNM.setForeground(new java.awt.Color (0, 51, 255));
        lblDNM.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lblDNM.setText(" 資料庫名稱 :");

        txtDBM.setBackground(new java.awt.Color (204, 255, 255));
        txtDBM.setFont(new java.awt.Font ("新細明體", 1, 18));
        txtDBM.setForeground(java.awt.Color.red);
        // Starting database name. The three conversion handlers and the two server read handlers
        // all read this field trimmed, so leading or trailing spaces typed by the user are
        // dropped.
        txtDBM.setText("siocr_tc");
        txtDBM.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDBMActionPerformed (evt);
            }
        });

        btnReadPRD.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnReadPRD.setText("個人報告資料上載");
        btnReadPRD.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnReadPRD.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReadPRDActionPerformed (evt);
            }
        });

        btnGenJava.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnGenJava.setText("產生JavaCLass");
        btnGenJava.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnGenJava.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGenJavaActionPerformed (evt);
            }
        });

        // The five small labels use size 15, smaller than the 18 of the main labels, and sit above
        // their matching text fields in the lower row of the layout.
        lblSN.setFont(new java.awt.Font ("新細明體", 1, 15));
        lblSN.setText("Sheet No");

        lblCOL.setFont(new java.awt.Font ("新細明體", 1, 15));
        lblCOL.setText("COL No");

        lblRN.setFont(new java.awt.Font ("新細明體", 1, 15));
        lblRN.setText("ROW No");

        lblKS.setFont(new java.awt.Font ("新細明體", 1, 15));
        lblKS.setText("Key String");

        lblRCN.setFont(new java.awt.Font ("新細明體", 1, 15));
        lblRCN.setText("RT CN");

        // The four read buttons sit to the right of the number fields. The two marked L read
        // through readExcel, and the two marked S, drawn in red through setForeground, send a
        // request to the dbURL host.
        btnReadByNumber.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnReadByNumber.setText("ByNO.(L)");
        btnReadByNumber.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnReadByNumber.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReadByNumberActionPerformed (evt);
            }
        });

        btnReadByKey.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnReadByKey.setText("ByKey(L)");
        btnReadByKey.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnReadByKey.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReadByKeyActionPerformed (evt);
            }
        });

        btnReadByNumberS.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnReadByNumberS.setForeground(new java.awt.Color (255, 0, 0));
        btnReadByNumberS.setText("ByNO.(S)");
        btnReadByNumberS.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnReadByNumberS.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReadByNumberSActionPerformed (evt);
            }
        });

        btnReadByKeyS.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnReadByKeyS.setForeground(new java.awt.Color (255, 0, 0));
        btnReadByKeyS.setText("ByKey(S)");
        btnReadByKeyS.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnReadByKeyS.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReadByKeySActionPerformed (evt);
            }
        });

        // Right-aligned labels for the two license dates, placed in a second column to the right
        // of the file and database rows.
        lblBsDate.setFont(new java.awt.Font ("新細明體", 1, 18));
        lblBsDate.setForeground(new java.awt.Color (0, 51, 255));
        lblBsDate.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lblBsDate.setText("基 準 日：");

        lblLiDate.setFont(new java.awt.Font ("新細明體", 1, 18));
        lblLiDate.setForeground(new java.awt.Color (0, 51, 255));
        lblLiDate.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lblLiDate.setText("到 期 日：");

        txtBsDate.setBackground(new java.awt.Color (204, 255, 255));
        txtBsDate.setFont(new java.awt.Font ("新細明體", 1, 18));
        txtBsDate.setForeground(java.awt.Color.red);
        // Both date fields start as a single space instead of empty text; the query button
        // replaces that text with the stored dates.
        txtBsDate.setText(" ");
        txtBsDate.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtBsDateActionPerformed (evt);
            }
        });

        txtLiDate.setBackground(new java.awt.Color (204, 255, 255));
        txtLiDate.setFont(new java.awt.Font ("新細明體", 1, 18));
        txtLiDate.setForeground(java.awt.Color.red);
        txtLiDate.setText(" ");
        txtLiDate.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtLiDateActionPerformed (evt);
            }
        });

        // Each press of either date button creates a new LicUtil, so this form caches nothing
        // about the license dates.
        btnLiDateStp.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnLiDateStp.setText("到期日設定");
        btnLiDateStp.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnLiDateStp.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLiDateStpActionPerformed (evt);
            }
        });

        btnLiDateQry.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnLiDateQry.setText("到期日查詢");
        btnLiDateQry.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnLiDateQry.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLiDateQryActionPerformed (evt);
            }
        });

        cmbSiteName.setFont(new java.awt.Font ("標楷體", 1, 24));
        cmbSiteName.setForeground(new java.awt.Color (255, 0, 0));
        // The drop-down can show up to 13 rows before it scrolls, which is more than its five
        // entries, so the whole list appears at once.
        cmbSiteName.setMaximumRowCount(13);
        // The list holds the host names offered for upload. Each selection is turned into an
        // upload address by cmbSiteNameActionPerformed.
        cmbSiteName.setModel(new javax.swing.DefaultComboBoxModel (new String[] { "localhost", "host1.example", "host2.example", "host3.example", "host4.example" }));
        cmbSiteName.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSiteNameActionPerformed (evt);
            }
        });

        // txtURL is editable and starts as a single space. UPLOAD asks the browser to open
        // whatever text this field holds at that moment, so a typed address works as well as one
        // built from the list.
        txtURL.setFont(new java.awt.Font ("標楷體", 0, 18));
        txtURL.setForeground(new java.awt.Color (0, 0, 255));
        txtURL.setText(" ");

        // UPLOAD shares a baseline with txtURL and sits to its right.
        btnUpload.setFont(new java.awt.Font ("新細明體", 1, 18));
        btnUpload.setText("UPLOAD");
        btnUpload.setBorder(new javax.swing.border.LineBorder(new java.awt.Color (255, 51, 0), 2, true));
        btnUpload.addActionListener(new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUploadActionPerformed (evt);
            }
        });

        // GroupLayout is bound to jPanel2 in its constructor, and setLayout must install it on
        // that same panel, because GroupLayout rejects any other container.
        GroupLayout jPanel2Layout = new GroupLayout (jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally everything starts 58 pixels in. One branch holds WDERRLabel followed by the
        // title (154 pixel gap, 447 wide), the file and database rows with the date column, and
        // the site list above the five action buttons. The other branch holds the sheet, row,
        // column, key and result column fields over the 602 pixel URL field, followed by the read
        // buttons and UPLOAD.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(58, 58, 58)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(WDERRLabel)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(154, 154, 154)
                                .addComponent(mainLabel1, GroupLayout.PREFERRED_SIZE, 447, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(lblDNM, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblExcel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtDBM, GroupLayout.Alignment.LEADING)
                                    .addComponent(txtExcel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(findExcel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(lblLiDate, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblBsDate, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtLiDate, GroupLayout.Alignment.LEADING)
                                    .addComponent(txtBsDate, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(cmbSiteName, GroupLayout.PREFERRED_SIZE, 314, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(btnGenJava, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(btnReadFRD, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(btnReadPRD, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(btnLiDateStp)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(btnLiDateQry))))))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(246, 246, 246)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(txtSN))
                                    .addComponent(lblSN))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtRN)
                                    .addComponent(lblRN))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtCN)
                                    .addComponent(lblCOL))
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGap(16, 16, 16)
                                        .addComponent(lblKS))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(txtKS, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGap(26, 26, 26)
                                        .addComponent(lblRCN))
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txtRCN, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))))
                            .addComponent(txtURL, GroupLayout.PREFERRED_SIZE, 602, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(btnReadByNumber, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnReadByKey, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnReadByNumberS, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnReadByKeyS, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addComponent(btnUpload, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the 48 pixel title comes first, followed by the file, database and date rows,
        // the row of 35 pixel action buttons, a 28 pixel gap, the site list, a 144 pixel gap, the
        // URL row, a 40 pixel gap, the number fields beside the read buttons and a closing 108
        // pixel gap. WDERRLabel sits 158 pixels below the title in a parallel branch, so it shares
        // vertical space with those rows instead of adding height below them.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mainLabel1, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(36, 36, 36)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(lblExcel)
                                    .addComponent(txtExcel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(findExcel, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(lblDNM)
                                    .addComponent(txtDBM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(lblBsDate)
                                    .addComponent(txtBsDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(lblLiDate)
                                    .addComponent(txtLiDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(btnGenJava, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnReadFRD, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnReadPRD, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnLiDateStp, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnLiDateQry, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(158, 158, 158)
                        .addComponent(WDERRLabel)))
                .addGap(28, 28, 28)
                .addComponent(cmbSiteName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(144, 144, 144)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtURL, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnUpload, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addGap(40, 40, 40)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblSN)
                                .addComponent(lblRN)
                                .addComponent(lblCOL))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txtSN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtRN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtCN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtKS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtRCN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(lblKS)
                        .addComponent(lblRCN))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(btnReadByNumber, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnReadByKey, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnReadByNumberS, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnReadByKeyS, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))))
                .addGap(108, 108, 108))
        );
        // jPanel1 only frames jPanel2. A flexible leading gap pushes jPanel2, fixed at 1108 pixels
        // wide, toward the right edge, with a default container gap after it.
        GroupLayout jPanel1Layout = new GroupLayout (jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 1108, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Vertically jPanel2 keeps its preferred height, and a flexible gap above it pushes it to
        // the bottom of jPanel1.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The message area wraps long lines at its edge. Its 20 columns and 5 rows do not set the
        // final size, because the layout below fixes the scroll pane at 750 by 156 pixels.
        txtMSG.setColumns(20);
        txtMSG.setLineWrap(true);
        txtMSG.setRows(5);
        jScrollPane1.setViewportView(txtMSG);

        // The content pane stacks jPanel1 at a fixed 484 pixels high, an 18 pixel gap and the 156
        // pixel message pane. Horizontally jPanel1 stretches after a default gap, and the message
        // pane is right-aligned with a 30 pixel margin after a leading gap of at least 84.
        GroupLayout layout = new GroupLayout (getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(84, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 750, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 484, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );
        // pack sizes the frame to the preferred sizes, giving a content height of 484 + 18 + 156 +
        // 23 = 681 pixels plus the frame border.
        pack();
    }

    /**
     * getLicenseInfo is called first on the new LicUtil, and only then are the base date and
     * expiry date read from that same instance into the two fields, replacing their starting
     * spaces.
     */
    private void btnLiDateQryActionPerformed(ActionEvent evt) {
        LicUtil lcu = new LicUtil(); 
        lcu.getLicenseInfo();
        txtBsDate.setText(lcu.getBaseDate());
        txtLiDate.setText(lcu.getLiDate());
    }

    /**
     * Neither date is checked for format here. Whatever text remains after trimming is passed on,
     * including empty text when a field holds only spaces.
     */
    private void btnLiDateStpActionPerformed(ActionEvent evt) {
        LicUtil lcu = new LicUtil(); 
        // Both date fields start as a single space, so the values are trimmed before they go out.
        lcu.setLicenseInfo(txtBsDate.getText().trim(),txtLiDate.getText().trim());
    }

    /**
     * Pressing Enter in either date field does nothing; the set button is the only code that reads
     * these fields.
     */
    private void txtLiDateActionPerformed(ActionEvent evt) {        
    }

    private void txtBsDateActionPerformed(ActionEvent evt) {        
    }

    /**
     * Asks the server page on the dbURL host to look up a key. The address is built from the
     * scheme, dbURL, port 8080 and the read-excel page path. The request carries five trimmed
     * fields plus trc set to 2, and its filename parameter takes its text from txtDBM.
     */
    private void btnReadByKeySActionPerformed(ActionEvent evt) {        
            // dbURL is read at click time but was fixed in the constructor, so changing the site
            // list does not change where this request goes.
            String URL                     = "http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";
            List<NameValuePair> nvps = new ArrayList <NameValuePair>();
            nvps.add(new BasicNameValuePair("filename",txtDBM.getText().trim()));
            nvps.add(new BasicNameValuePair("sheetNo",txtSN.getText().trim()));
            nvps.add(new BasicNameValuePair("columnNo",txtCN.getText().trim()));
            nvps.add(new BasicNameValuePair("keyValue",txtKS.getText().trim()));
            nvps.add(new BasicNameValuePair("rowNoRt", txtRCN.getText().trim()));
            // The two server read handlers differ in this flag, 2 here and 1 in the number lookup,
            // and in which fields they send: this one sends keyValue and rowNoRt, the other sends
            // rowNo.
            nvps.add(new BasicNameValuePair("trc", "2"));
            // A new hcpUtil is created for each request, and the string its go method returns is
            // used directly.
            hcpUtil  hU = new hcpUtil();
            // replaceAll treats ";" as a regular expression that matches only a literal semicolon,
            // so a reply such as "a;b;c" appears as three lines a, b and c. The result is also
            // kept in rc.
            rc = hU.go(URL,nvps).replaceAll(";","\n");            
            txtMSG.setText(rc);        
    }

    /**
     * Reads one cell by position on the server. The sheet, row and column values are sent as plain
     * text with trc set to 1 and are never parsed here, so this handler raises no
     * NumberFormatException, unlike the readExcel handlers.
     */
    private void btnReadByNumberSActionPerformed(ActionEvent evt) {        
            String URL                     = "http://"+dbURL+":8080/siweb/hcpReadExcel.jsp";
            List<NameValuePair> nvps = new ArrayList <NameValuePair>();
            nvps.add(new BasicNameValuePair("filename",txtDBM.getText().trim()));
            nvps.add(new BasicNameValuePair("sheetNo",txtSN.getText().trim()));
            nvps.add(new BasicNameValuePair("rowNo",txtRN.getText().trim()));
            nvps.add(new BasicNameValuePair("columnNo",txtCN.getText().trim()));
            nvps.add(new BasicNameValuePair("trc","1"));
            hcpUtil  hU = new hcpUtil();
            // Uses the same semicolon-to-newline split as the key lookup, and rc is overwritten
            // with this reply.
            rc = hU.go(URL,nvps).replaceAll(";","\n");
            txtMSG.setText(rc);
    }

    /**
     * Looks up a key in the spreadsheet named by txtExcel. The sheet, search column and result
     * column come from the number fields, and the key comes from txtKS.
     */
    private void btnReadByKeyActionPerformed(ActionEvent evt) {        
        readExcel rex = new readExcel();
        // new Integer parses decimal text, so "2" gives 2, while empty text or letters throw
        // NumberFormatException. The exception is not caught here, and txtMSG stays unchanged
        // because setText is never reached.
        Integer   sn  = new Integer(txtSN.getText().trim());
        Integer  rcn  = new Integer(txtRCN.getText().trim());
        Integer  cn   = new Integer(txtCN.getText().trim());
        // byCellValue receives the path, sheet, search column, trimmed key and then the result
        // column. For example, SN "1", CN "2", key "A7" and RCN "3" give byCellValue(path, 1, 2,
        // "A7", 3).
        txtMSG.setText(rex.byCellValue(txtExcel.getText(),sn,cn,txtKS.getText().trim(),rcn));
    }

    /**
     * Reads one cell by position. All three numbers must parse, and byCellNumber gets (path,
     * sheet, row, column); fields " 1 ", "5" and "2" give byCellNumber(path, 1, 5, 2) because each
     * is trimmed first.
     */
    private void btnReadByNumberActionPerformed(ActionEvent evt) {        
        readExcel rex = new readExcel();
        Integer   sn  = new Integer(txtSN.getText().trim());
        Integer   rn  = new Integer(txtRN.getText().trim());
        Integer   cn  = new Integer(txtCN.getText().trim());
        txtMSG.setText(rex.byCellNumber(txtExcel.getText(),sn,rn,cn));
    }

    /**
     * Passes the untrimmed file path and the trimmed database name to CSV2JC. The message shows
     * the database name, one space, then whatever go returns, for example "siocr_tc " followed by
     * that result.
     */
    private void btnGenJavaActionPerformed(ActionEvent evt) { 
        CSV2JC e2j  = new CSV2JC();
        txtMSG.setText(txtDBM.getText().trim()+" "+e2j.go(txtExcel.getText(),txtDBM.getText().trim()));
    }

    /**
     * Same shape as the other two conversion handlers, here with CSV2DBOC. Each press creates a
     * new converter, so nothing carries over between runs.
     */
    private void btnReadPRDActionPerformed(ActionEvent evt) {        
        CSV2DBOC e2d  = new CSV2DBOC();
        txtMSG.setText(txtDBM.getText().trim()+" "+e2d.go(txtExcel.getText(),txtDBM.getText().trim()));
    }

    private void txtDBMActionPerformed(ActionEvent evt) {
    }

    /**
     * Same pattern with Excel2DB; the three conversion handlers differ only in the class they
     * create.
     */
    private void btnReadFRDActionPerformed(ActionEvent evt) {        
        Excel2DB e2d  = new Excel2DB();
        txtMSG.setText(txtDBM.getText().trim()+" "+e2d.go(txtExcel.getText(),txtDBM.getText().trim()));
    }

    /**
     * Opens a file dialog at the folder named in txtExcel, limited to files. On approval it writes
     * the chosen file's path back into txtExcel, where the other handlers read it.
     */
    private void findExcelActionPerformed(ActionEvent evt) {
        JFileChooser fc = new JFileChooser(txtExcel.getText());
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // Only an approved dialog changes the path; a file highlighted before Cancel does not.
            if (fc.showOpenDialog (findExcel) != JFileChooser.APPROVE_OPTION) return;
            java.io.File file=fc.getSelectedFile();
            // null when nothing is selected
            if (file != null)
                txtExcel.setText(file.getPath());
    }

    private void txtExcelActionPerformed(ActionEvent evt) {
    }

    /**
     * Builds the upload address from the chosen host, port 8080 and the upload page path, then
     * shows it in txtURL. Nothing is uploaded until UPLOAD is pressed.
     */
    private void cmbSiteNameActionPerformed(ActionEvent evt) {        
        // getSelectedItem returns Object; the cast holds because the model contains only Strings.
        String sitename = (String) cmbSiteName.getSelectedItem();
        txtURL.setText("http://"+sitename+":8080/uploadbean/fileUpload.jsp");
    }

    /**
     * Opens the address in txtURL in the desktop browser through BrowserLauncher, creating a new
     * launcher for each press. If the launcher cannot start or the operating system is not
     * supported, the exception is logged at SEVERE with no message and the form shows nothing.
     */
    private void btnUploadActionPerformed(ActionEvent evt) {        
        try
        {
            BrowserLauncher launcher = new BrowserLauncher ();
            launcher.openURLinBrowser (txtURL.getText ());
        }
        catch (BrowserLaunchingInitializingException ex)
        {
            Logger.getLogger(loginForm.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedOperatingSystemException ex) {
            Logger.getLogger(loginForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Each widget field is assigned once in initComponents; the handlers read their text at event
     * time and never replace the components.
     */
    private javax.swing.JLabel WDERRLabel;
    private javax.swing.JButton btnGenJava;
    private javax.swing.JButton btnLiDateQry;
    private javax.swing.JButton btnLiDateStp;
    private javax.swing.JButton btnReadByKey;
    private javax.swing.JButton btnReadByKeyS;
    private javax.swing.JButton btnReadByNumber;
    private javax.swing.JButton btnReadByNumberS;
    private javax.swing.JButton btnReadFRD;
    private javax.swing.JButton btnReadPRD;
    private javax.swing.JButton btnUpload;
    private javax.swing.JComboBox cmbSiteName;
    private javax.swing.JButton findExcel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblBsDate;
    private javax.swing.JLabel lblCOL;
    private javax.swing.JLabel lblDNM;
    private javax.swing.JLabel lblExcel;
    private javax.swing.JLabel lblKS;
    private javax.swing.JLabel lblLiDate;
    private javax.swing.JLabel lblRN;
    private javax.swing.JLabel lblSN;
    private javax.swing.JLabel lblRCN;
    private javax.swing.JLabel mainLabel1;
    private javax.swing.JTextField txtBsDate;
    private javax.swing.JTextField txtCN;
    private javax.swing.JTextField txtDBM;
    private javax.swing.JTextField txtExcel;
    private javax.swing.JTextField txtKS;
    private javax.swing.JTextField txtLiDate;
    private javax.swing.JTextArea txtMSG;
    private javax.swing.JTextField txtRCN;
    private javax.swing.JTextField txtRN;
    private javax.swing.JTextField txtSN;
    private javax.swing.JTextField txtURL;
}
