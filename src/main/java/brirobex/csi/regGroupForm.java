/*
 * Registers a report list against up to six user codes through a Swing form. Browsing picks a list
 * file and accepts it only when CharsetToolkit guesses US-ASCII. It then stores the file's base
 * name in encodeFN and loads any earlier codes from the matching UDL file into the six fields.
 * Each code field is checked through hcpCheckUID on Enter and on focus loss, leaving a 0 or 1 flag
 * per field, and registration runs only when a list path is present and the flags sum to zero.
 * Registration and deletion both build their paths from encodeFN, and deletion also needs Ulist,
 * both set by a browse, so a browse has to come first.
 */
package brirobex.csi;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Frame for registering a report list: the user picks a list file, enters up to six user codes,
 * and registration writes two files named after the list's base name, one under CSIDIR/ENF and one
 * under CSIDIR/UDL. Paths are built with "/" as the separator.
 */
public class regGroupForm extends  JFrame {
    private String uid;
    private String LOK;
    /**
     * Base name of the last accepted list file, up to its first dot; it names both the ENF and UDL
     * targets for registration and deletion, and stays null until a US-ASCII file has been
     * browsed.
     */
    private String encodeFN;
    /**
     * Decoded codes read from the UDL file at browse time, each followed by a semicolon, e.g.
     * "A;B;". Deletion proceeds only when this is non-null and non-empty; a later browse that
     * finds no UDL file leaves it as it was.
     */
    private String Ulist;
    /**
     * Database location handed to hCU.go for every user-code check.
     */
    private String dbURL;
    /**
     * Name of the charset guessed for the chosen file; null when the guess threw.
     */
    private String csName;
    /**
     * Holds the chosen list file first and is then reassigned to the UDL or ENF path being read or
     * deleted, so its value depends on the last action taken.
     */
    private File file;
    /**
     * Check results for txtUID1 to txtUID6 in order: 0 when the field is blank or the code passed,
     * 1 when it failed. All six are reset to 0 on each accepted browse.
     */
    private int u1;
    private int u2;
    private int u3;
    private int u4;
    private int u5;
    private int u6;
    /**
     * Sum of u1 to u6, computed at registration; any value above zero blocks it.
     */
    private int uok_all;
    /**
     * Checker whose go method must answer "Y" for a code to pass; created once in the constructor
     * and reused for every field.
     */
    private hcpCheckUID hCU;
    /**
     * Base folder, editable by the user; its text is read afresh each time a path is built, so an
     * edit affects the next browse, registration or deletion.
     */
    private JTextField CSIDIR;
    private JLabel CSILabel1;
    private JButton btnDelReg;
    private JButton btnDoReg;
    private JTextField errmsgField;
    private JButton findGRPLSTbutton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JLabel lblGRPLST;
    private JLabel mainLabel1;
    private JTextField txtGRPLST;
    private JTextField txtUID1;
    private JTextField txtUID2;
    private JTextField txtUID3;
    private JTextField txtUID4;
    private JTextField txtUID5;
    private JTextField txtUID6;

    /**
     * Stores the connection and user values, builds the components, then replaces two settings
     * made by initComponents: the close operation becomes HIDE_ON_CLOSE and the folder text
     * becomes the working directory. Both must come after initComponents or its values would win.
     */
    public regGroupForm(String dbURL,String uid,String LOK) {
        this.uid=uid;
        this.LOK=LOK;
        this.dbURL=dbURL;
        setLocation(100, 10);
        initComponents();
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        CSIDIR.setText(System.getProperty("user.dir"));
        hCU =new hcpCheckUID();
    }

    /**
     * Creates and styles every component, wires each listener to its handler method, lays out the
     * panel with GroupLayout and sizes the frame with pack.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jPanel1 = new JPanel();
        mainLabel1 = new JLabel();
        CSILabel1 = new JLabel();
        CSIDIR = new JTextField();
        lblGRPLST = new JLabel();
        txtGRPLST = new JTextField();
        findGRPLSTbutton = new JButton();
        errmsgField = new JTextField();
        jLabel1 = new JLabel();
        txtUID1 = new JTextField();
        txtUID2 = new JTextField();
        txtUID3 = new JTextField();
        txtUID4 = new JTextField();
        txtUID5 = new JTextField();
        txtUID6 = new JTextField();
        btnDoReg = new JButton();
        btnDelReg = new JButton();
        // Replaced by HIDE_ON_CLOSE in the constructor, so closing the frame hides it instead of
        // ending the program.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainLabel1.setBackground(new java.awt.Color(153, 153, 255));
        mainLabel1.setFont(new java.awt.Font("標楷體", 1, 36));
        mainLabel1.setForeground(new java.awt.Color(0, 0, 204));
        mainLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        mainLabel1.setText("報 告 名 單 註 冊");
        mainLabel1.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 3, true));
        CSILabel1.setFont(new java.awt.Font("新細明體", 1, 18));
        CSILabel1.setForeground(new java.awt.Color(0, 0, 255));
        CSILabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        CSILabel1.setText("主 程 式 位 置 :");
        CSIDIR.setBackground(new java.awt.Color(255, 204, 204));
        CSIDIR.setFont(new java.awt.Font("新細明體", 1, 18));
        CSIDIR.setForeground(new java.awt.Color(255, 0, 0));
        // The constructor overwrites this with the working directory once initComponents returns.
        CSIDIR.setText("D:\\CSI");
        CSIDIR.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CSIDIRActionPerformed(evt);
            }
        });
        lblGRPLST.setFont(new java.awt.Font("新細明體", 1, 18));
        lblGRPLST.setForeground(new java.awt.Color(0, 51, 255));
        lblGRPLST.setHorizontalAlignment(SwingConstants.TRAILING);
        lblGRPLST.setText("名單檔案(.txt) :");
        txtGRPLST.setBackground(new java.awt.Color(204, 255, 255));
        txtGRPLST.setFont(new java.awt.Font("新細明體", 1, 18));
        txtGRPLST.setForeground(Color.red);
        txtGRPLST.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtGRPLSTActionPerformed(evt);
            }
        });
        findGRPLSTbutton.setFont(new java.awt.Font("新細明體", 1, 24));
        findGRPLSTbutton.setText("瀏覽");
        findGRPLSTbutton.setActionCommand("getDIR");
        findGRPLSTbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findGRPLSTbuttonActionPerformed(evt);
            }
        });

        errmsgField.setFont(new java.awt.Font("新細明體", 1, 18));
        errmsgField.setForeground(new java.awt.Color(255, 0, 0));
        // An empty border makes the error field read as a plain status line under the buttons.
        errmsgField.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jLabel1.setFont(new java.awt.Font("新細明體", 1, 18));//NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 51, 255));
        jLabel1.setText("使 用 者 代 碼 :");
        txtUID1.setFont(new java.awt.Font("新細明體", 1, 18));
        // Each code field starts as a single space; trimming turns it into an empty code, which
        // checkUid passes with 0.
        txtUID1.setText(" ");
        txtUID1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUID1ActionPerformed(evt);
            }
        });
        // Each code field is checked both on Enter and on focus loss, so pressing Enter and then
        // leaving the field runs the check twice; the latest result sets the flag.
        txtUID1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtUID1FocusLost(evt);
            }
        });
        txtUID2.setFont(new java.awt.Font("新細明體", 1, 18));
        txtUID2.setText(" ");
        txtUID2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUID2ActionPerformed(evt);
            }
        });
        txtUID2.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtUID2FocusLost(evt);
            }
        });
        txtUID3.setFont(new java.awt.Font("新細明體", 1, 18)); //NOI18N
        txtUID3.setText(" ");
        txtUID3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUID3ActionPerformed(evt);
            }
        });
        txtUID3.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtUID3FocusLost(evt);
            }
        });

        txtUID4.setFont(new java.awt.Font("新細明體", 1, 18)); //NOI18N
        txtUID4.setText(" ");
        txtUID4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUID4ActionPerformed(evt);
            }
        });
        txtUID4.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtUID4FocusLost(evt);
            }
        });
        txtUID5.setFont(new java.awt.Font("新細明體", 1, 18)); //NOI18N
        txtUID5.setText(" ");
        txtUID5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUID5ActionPerformed(evt);
            }
        });
        txtUID5.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtUID5FocusLost(evt);
            }
        });
        txtUID6.setFont(new java.awt.Font("新細明體", 1, 18)); //NOI18N
        txtUID6.setText(" ");
        txtUID6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtUID6ActionPerformed(evt);
            }
        });
        txtUID6.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtUID6FocusLost(evt);
            }
        });
        btnDoReg.setFont(new java.awt.Font("新細明體", 1, 18)); //NOI18N
        btnDoReg.setText("執 行 註 冊");
        btnDoReg.setBorder(new LineBorder(new java.awt.Color(255, 51, 0), 2, true));
        btnDoReg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDoRegActionPerformed(evt);
            }
        });
        btnDelReg.setFont(new java.awt.Font("新細明體", 1, 18)); //NOI18N
        btnDelReg.setText("取 消 註 冊");
        btnDelReg.setBorder(new LineBorder(new java.awt.Color(255, 51, 0), 2, true));
        btnDelReg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDelRegActionPerformed(evt);
            }
        });
        // Horizontal layout: title on top, a right-aligned label column, the folder and list path
        // fields with the browse button, then two columns of code fields with 1, 3, 5 on the left
        // and 2, 4, 6 on the right, the two buttons under them and the status field across the
        // full width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(185, 185, 185)
                                                .addComponent(mainLabel1, GroupLayout.PREFERRED_SIZE, 447, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(26, 26, 26)
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                                        .addComponent(CSILabel1)
                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                                                                .addComponent(lblGRPLST, GroupLayout.Alignment.TRAILING)))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                                                        .addComponent(txtGRPLST, GroupLayout.Alignment.LEADING)
                                                                        .addComponent(CSIDIR, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 551, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(findGRPLSTbutton, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                                .addComponent(btnDoReg, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(18, 18, 18))
                                                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                                                                        .addComponent(txtUID5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
                                                                                        .addComponent(txtUID3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
                                                                                        .addComponent(txtUID1, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE))
                                                                                .addPreferredGap(ComponentPlacement.RELATED)))
                                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(btnDelReg, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                                                                .addComponent(txtUID2, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                                                                                .addComponent(txtUID4)
                                                                                .addComponent(txtUID6))))))
                                        .addComponent(errmsgField, GroupLayout.PREFERRED_SIZE, 709, GroupLayout.PREFERRED_SIZE))
                                .addGap(77, 77, 77))
        );
        // Vertical layout stacks the rows top to bottom, with baseline-aligned rows so each label
        // lines up with its field; the gap above the buttons may grow when the frame gets taller.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(mainLabel1, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(CSILabel1)
                                        .addComponent(CSIDIR, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtGRPLST, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblGRPLST)
                                        .addComponent(findGRPLSTbutton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtUID1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(txtUID2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtUID3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtUID4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtUID5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtUID6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED, 38, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(btnDoReg, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnDelReg, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(44, 44, 44)
                                .addComponent(errmsgField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(29, 29, 29))
        );
        // The content pane holds only jPanel1, which keeps its preferred width but may stretch
        // vertically.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // pack sizes the frame to the layout's preferred size; the location was set by the
        // constructor before this call.
        pack();
    }

    /**
     * Writes to the status field; an empty string clears it, which checkUid and the browse,
     * register and delete handlers do first.
     */
    public void showMsg(String msg) {
        errmsgField.setText(msg);
    }

    /**
     * Enter in the base folder field does nothing; the folder text is read directly when browsing,
     * registering and deleting.
     */
    private void CSIDIRActionPerformed(ActionEvent evt) {

    }

    /**
     * Enter in the list path field does nothing; registration reads this text as the source file
     * to copy.
     */
    private void txtGRPLSTActionPerformed(ActionEvent evt) {

    }

    /**
     * Picks a list file and checks its encoding. On acceptance it sets encodeFN, shows the path,
     * loads or clears the six codes, resets the flags and shows both buttons; on rejection it
     * hides both buttons so neither action can run for that file.
     */
    private void findGRPLSTbuttonActionPerformed(ActionEvent evt) {
        showMsg("");
        // The dialog opens at the drive prefix of the base folder, e.g. "D:\CSI" gives "D:",
        // unless a list path is already entered. The folder text needs at least two characters or
        // substring throws.
        String fstart = CSIDIR.getText().substring(0, 2);
        if (!txtGRPLST.getText().isEmpty())
            fstart = txtGRPLST.getText();
        JFileChooser fc = new JFileChooser(fstart);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Cancelling or closing the dialog returns here and keeps all earlier state, including
        // encodeFN and Ulist.
        if (fc.showOpenDialog(findGRPLSTbutton) != JFileChooser.APPROVE_OPTION) return;
        file = fc.getSelectedFile();
        // null when nothing is selected
        if (file == null) {
            return;
        }
        // If guessing throws, csName stays null and the file is refused below.
        csName = null;
        try {
            Charset guessedCharset = CharsetToolkit.guessEncoding(file, 4096);
            csName = guessedCharset.toString();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(regGroupForm.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(regGroupForm.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The path is shown before the encoding test, so a refused file still appears in the
        // field.
        txtGRPLST.setText(file.getPath());
        // Only a US-ASCII guess is accepted; a null csName also fails this test, and the message
        // then shows null between the brackets.
        if("US-ASCII".equals(csName)) {
            // The base name runs up to the first dot, e.g. "grp.v2.txt" gives "grp". A name
            // without a dot makes indexOf return -1 and substring throw.
            encodeFN = file.getName().substring(0, file.getName().indexOf("."));
            // Looks for the user list of an earlier registration with the same base name under the
            // UDL folder.
            file = new File(CSIDIR.getText() + "/UDL/" + encodeFN + ".txt");
            if (file.exists()) {
                // Ulist is only replaced here; when the UDL file is missing it keeps the value
                // from an earlier browse.
                Ulist = getUidList(file.toString());
            } else {
                // No earlier user list: all six code fields are emptied.
                txtUID1.setText("");
                txtUID2.setText("");
                txtUID3.setText("");
                txtUID4.setText("");
                txtUID5.setText("");
                txtUID6.setText("");
            }
            uok_all = 0;
            // Flags reset, so loaded codes count as valid until a field is rechecked; a failing
            // code blocks registration again only after its field gets Enter or loses focus.
            u1 = u2 = u3 = u4 = u5 = u6 = 0;
            btnDoReg.setVisible(true);
            btnDelReg.setVisible(true);
            showMsg("檔案格式正確, 可進行註冊");
        } else {
            showMsg("檔案格式: < " + csName + " > 錯誤, 請修正後再進行註冊");
            btnDoReg.setVisible(false);
            btnDelReg.setVisible(false);
        }
    }

    /**
     * Reads the user-list file line by line, decodes each trimmed line with DS.go and fills the
     * six code fields in order. Returns the non-empty decoded codes, each followed by ";", e.g.
     * lines decoding to "A", "" and "B" give "A;B;". On any exception the file is named in the
     * message, the fields keep their text, and whatever was collected so far is returned.
     */
    private String getUidList(String UidFN) {
        String[] sa=new String[6];
        String fp="";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(UidFN));
            decodeString DS =new decodeString();
            int cnt=0;
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A seventh line throws when stored into the six-slot array, which ends the read
                // before any field is filled.
                sa[cnt]= DS.go(line.trim());
                if(!sa[cnt].isEmpty())fp=fp + sa[cnt] + ";";
                cnt++;
            }
            reader.close();
            // Slots with no matching line are still null here, so a file shorter than six lines
            // passes null to the later fields.
            txtUID1.setText(sa[0]);
            txtUID2.setText(sa[1]);
            txtUID3.setText(sa[2]);
            txtUID4.setText(sa[3]);
            txtUID5.setText(sa[4]);
            txtUID6.setText(sa[5]);
        } catch (Exception ex) {
            showMsg("couldn't read the file : " + UidFN);
            ex.printStackTrace();
        }
        return fp;
    }

    /**
     * Writes one line per code field, six in all, each trimmed and passed through ES.go; blank
     * fields still produce a line, so the file lines up with the six slots getUidList reads back.
     * The completion message is shown only after the writer has closed.
     */
    private void setUidList(String UidFN) {
        try {
            encodeString ES =new encodeString();
            // FileWriter replaces any existing file; the UDL folder under the base folder must
            // already exist or opening fails with an IOException.
            BufferedWriter writer = new BufferedWriter(new FileWriter(UidFN));
            writer.write(ES.go(txtUID1.getText().trim()) + "\n");
            writer.write(ES.go(txtUID2.getText().trim()) + "\n");
            writer.write(ES.go(txtUID3.getText().trim()) + "\n");
            writer.write(ES.go(txtUID4.getText().trim()) + "\n");
            writer.write(ES.go(txtUID5.getText().trim()) + "\n");
            writer.write(ES.go(txtUID6.getText().trim()) + "\n");
            writer.close();
            showMsg("註冊完成!");
        } catch (IOException ex) {
            showMsg("Write File Error : " + UidFN);
            ex.printStackTrace();
        }
    }

    /**
     * Copies the list file into EncodeFN, passing each line through ES.go after trimming. Lines
     * that begin with a space are dropped entirely, not trimmed and kept. Returns false, with the
     * error shown, when the copy fails.
     */
    private boolean setGroup(String OrgFN,String EncodeFN){
        try {
            encodeString ES = new encodeString();
            BufferedReader reader = new BufferedReader(new FileReader(OrgFN));
            // FileWriter truncates an existing ENF file, so registering the same base name again
            // overwrites it; the ENF folder must already exist.
            BufferedWriter writer = new BufferedWriter(new FileWriter(EncodeFN));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith(" ")) {
                    // Every kept line ends with "\n" whatever the platform line separator is.
                    writer.write(ES.go(line.trim()) + "\n");
                }
            }
            reader.close();
            writer.close();
        } catch (Exception ex) {
            System.out.println("IO error  : " + OrgFN +" / "+EncodeFN);
            ex.printStackTrace();
            showMsg("IO error  : " + OrgFN +" / "+EncodeFN);
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for an empty code or one that hCU.go answers with exactly "Y", and 1 for any other
     * answer; the caller stores it in that field's flag. Clearing the status first means a passing
     * check also erases another field's failure message, although that field's flag stays 1.
     */
    private int checkUid(String UID) {
        showMsg("");
        if(!UID.isEmpty()) {
            String OK=hCU.go(dbURL,UID);
            if(OK.equals("Y")){
                return 0;
            }else{
                return 1;
            }
        }else {
            return 0;
        }
    }

    /**
     * Enter in the sixth field rechecks it; the message quotes the field's raw, untrimmed text.
     */
    private void txtUID6ActionPerformed(ActionEvent evt) {
        u6=checkUid(txtUID6.getText().trim());
        if(u6>0) {
            showMsg(" 使用者 : " + txtUID6.getText() + " 不存在 !");
        }
    }

    /**
     * Registration needs a non-empty list path and all six flags at 0; on success the group list
     * is copied to ENF and the six codes are written to UDL.
     */
    private void btnDoRegActionPerformed(ActionEvent evt) {
        showMsg("");
        if(!txtGRPLST.getText().isEmpty() ) {
            // For example, when only the third code failed the sum is 0+0+1+0+0+0 = 1, so nothing
            // is written and the settings error is shown.
            uok_all = u1 + u2 + u3 + u4 + u5 + u6;
            if (uok_all < 1){
                // Both target names come from encodeFN, set by the last browse. The base folder is
                // CSIDIR as it reads at click time.
                // The user list, and its completion message, follow only a copied group list.
                if (setGroup(txtGRPLST.getText(), CSIDIR.getText() + "/ENF/" + encodeFN + ".txt"))
                    setUidList(CSIDIR.getText() + "/UDL/" + encodeFN + ".txt");
            }else{
                showMsg("使用者設定有錯誤 !");
            }
        }
    }

    /**
     * Enter in the first field rechecks it and sets u1.
     */
    private void txtUID1ActionPerformed(ActionEvent evt) {
        u1=checkUid(txtUID1.getText().trim());
        if(u1>0) {
            showMsg(" 使用者 : " + txtUID1.getText() + " 不存在 !");
        }
    }

    /**
     * Enter in the second field rechecks it and sets u2.
     */
    private void txtUID2ActionPerformed(ActionEvent evt) {
        u2=checkUid(txtUID2.getText().trim());
        if(u2>0) {
            showMsg(" 使用者 : " + txtUID2.getText() + " 不存在 !");
        }
    }

    /**
     * Enter in the third field rechecks it and sets u3.
     */
    private void txtUID3ActionPerformed(ActionEvent evt) {
        u3=checkUid(txtUID3.getText().trim());
        if(u3>0) {
            showMsg(" 使用者 : " + txtUID3.getText() + " 不存在 !");
        }
    }

    /**
     * Enter in the fourth field rechecks it and sets u4.
     */
    private void txtUID4ActionPerformed(ActionEvent evt) {
        u4=checkUid(txtUID4.getText().trim());
        if(u4>0) {
            showMsg(" 使用者 : " + txtUID4.getText() + " 不存在 !");
        }
    }

    /**
     * Enter in the fifth field rechecks it and sets u5.
     */
    private void txtUID5ActionPerformed(ActionEvent evt) {
        u5=checkUid(txtUID5.getText().trim());
        if(u5>0) {
            showMsg(" 使用者 : " + txtUID5.getText() + " 不存在 !");
        }
    }

    /**
     * Deletes both registration files for encodeFN, but only when a list path is present and the
     * last browse that found a UDL file read at least one non-empty code.
     */
    private void btnDelRegActionPerformed(ActionEvent evt) {
        showMsg("");
        if(!txtGRPLST.getText().isEmpty() ) {
            if (Ulist != null && !Ulist.isEmpty()) {
                // Paths use the current folder text, so changing the folder after browsing points
                // deletion at a different location.
                file = new File(CSIDIR.getText() + "/ENF/" + encodeFN + ".txt");
                file.delete();
                file = new File(CSIDIR.getText() + "/UDL/" + encodeFN + ".txt");
                file.delete();
                // This message is shown whatever the two delete calls returned.
                showMsg("取消完成!");
            } else {
                showMsg(" 註冊檔不存在 !");
            }
        }
    }

    /**
     * Focus leaving the first field runs the same check as Enter.
     */
    private void txtUID1FocusLost(java.awt.event.FocusEvent evt) {
        u1=checkUid(txtUID1.getText().trim());
        if(u1>0) {
            showMsg(" 使用者 : " + txtUID1.getText() + " 不存在 !");
        }
    }

    /**
     * Focus leaving the second field runs the same check as Enter.
     */
    private void txtUID2FocusLost(java.awt.event.FocusEvent evt) {
        u2=checkUid(txtUID2.getText().trim());
        if(u2>0) {
            showMsg(" 使用者 : " + txtUID2.getText() + " 不存在 !");
        }
    }

    /**
     * Focus leaving the third field runs the same check as Enter.
     */
    private void txtUID3FocusLost(java.awt.event.FocusEvent evt) {
        u3=checkUid(txtUID3.getText().trim());
        if(u3>0) {
            showMsg(" 使用者 : " + txtUID3.getText() + " 不存在 !");
        }
    }

    /**
     * Focus leaving the fourth field runs the same check as Enter.
     */
    private void txtUID4FocusLost(java.awt.event.FocusEvent evt) {
        u4=checkUid(txtUID4.getText().trim());
        if(u4>0) {
            showMsg(" 使用者 : " + txtUID4.getText() + " 不存在 !");
        }
    }

    /**
     * Focus leaving the fifth field runs the same check as Enter.
     */
    private void txtUID5FocusLost(java.awt.event.FocusEvent evt) {
        u5=checkUid(txtUID5.getText().trim());
        if(u5>0) {
            showMsg(" 使用者 : " + txtUID5.getText() + " 不存在 !");
        }
    }

    /**
     * Focus leaving the sixth field runs the same check as Enter and sets u6.
     */
    private void txtUID6FocusLost(java.awt.event.FocusEvent evt) {
        u6=checkUid(txtUID6.getText().trim());
        if(u6>0) {
            showMsg(" 使用者 : " + txtUID6.getText() + " 不存在 !");
        }
    }
}
