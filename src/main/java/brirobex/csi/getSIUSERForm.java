/*
 * Builds a Swing login window that takes a user or manager account and password plus a simplified
 * or traditional script choice, passes them to getSIUSER.go, then reads an XML file named after
 * the user account through readXMLUser. The reply is a string of "@"-separated entries. Each entry
 * fills all three combo boxes, and its second "/" field goes into sd at the matching index.
 * Picking an item in a combo box copies that field into the bordered label beside it. The report
 * button appears only after a login whose reply contains "@", and it opens getSIHRPTForm with the
 * three label texts and the script code st from that login.
 */
package brirobex.csi;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Every login clears the three lists and labels and sets atype, st, rc, xmlFile and res again, so
 * the report form always gets values from the latest login.
 */
public class getSIUSERForm extends JFrame {
    /**
     * xmlFile, rc, res, atype and st are all written by the login handler; only st is read again
     * later, when the report form is opened.
     */
    public  String xmlFile, rc, res, ss = "A", sl, fs, Ulist, dbn, atype, st; 
    private String []sb, SB;
    // sd holds the second "/" field of each entry, indexed by combo box position
    private String []sd = {"      ", "","","","","","","","","","","","","","","","","","",""};
    /**
     * Holds the whole "@"-separated entry, at the same index as sd. Index 0 pairs with the blank
     * first item of each combo box, so entries fill from index 1; both arrays grow when a list
     * has more entries than slots. Neither array is cleared between logins, so slots past the
     * current entry count keep values from an earlier, longer list.
     */
    private String []SD = {"      ", "","","","","","","","","","","","","","","","","","",""};
    private File file;
    /**
     * ix is the loop counter of the login handler, and lg keeps the int from the constructor so it
     * can be passed on to the report form.
     */
    private Integer ix, lg;
    static String msgRIN = "報告資料正常", RptType = "", msgRIE = "請修正後再產生報告!";    
    /**
     * The constructor fills dbURL, rptURL, lanSEL and cntURL from DBUtil, and uid, LOK and gName
     * from its arguments.
     */
    public String dbURL, rptURL, uid, LOK, gName, SYSDATE, lanSEL,cntURL;
    private JLabel WDERRLabel;
    private ButtonGroup bgSTC;
    private JButton btnGETUSER;
    private JButton btnGRPT;
    private ButtonGroup buttonGroup1;
    private JComboBox cmbCSN;
    private JComboBox cmbFSN;
    private JComboBox cmbMSN;
    private JTextField errmsgField;
    private JPanel jPanel2;
    private JLabel lblAcct;
    private JLabel lblAcctS;
    private JLabel lblCNO;
    private JLabel lblCSN;
    private JLabel lblFNO;
    private JLabel lblFSN;
    private JLabel lblMNO;
    private JLabel lblMSN;
    private JLabel lblPwd;
    private JLabel lblPwdS;
    private JLabel mainLabel1;
    private JRadioButton rdMGR;
    private JRadioButton rdSC;
    private JRadioButton rdTC;
    private JRadioButton rdUSR;
    private JTextField txtMAcct;
    private JPasswordField txtMPwd;
    private JTextField txtUAcct;
    private JPasswordField txtUPwd;

               /**
                * The DBUtil getters must return before initComponents runs, because the language
                * choice made right after it is read from lanSEL.
                */
               public getSIUSERForm(String rptURL, String uid, String LOK, int lg, String gN) {      
                 DBUtil DU = new DBUtil();
                   this.dbURL = DU.getDBURL();
                      this.uid = uid;
                    this.LOK = LOK;
                    this.lg = lg;
                    this.rptURL = DU.getRptURL2();
                      lanSEL = DU.getLanSEL();
                      cntURL = DU.getCntURL();       
                           gName = gN;
                        // pack() at the end of initComponents replaces this size with the layout's
                        // preferred size, so only the location set next lasts.
                        setSize(900,660);
                       setLocation(100, 10);
                            initComponents();
                       // This must come after initComponents, which sets EXIT_ON_CLOSE; the later
                       // call wins, so closing the window hides it instead of ending the program.
                       setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
                         // doClick selects the button inside buttonGroup1 and clears the other
                         // one, replacing the rdSC default set in initComponents; any lanSEL other
                         // than "1" selects traditional.
                         if(lanSEL.equals("1")) rdSC.doClick(); 
                            else rdTC.doClick();            
                          // lanSEL = 1:簡體,  2:繁體 
                         btnGRPT.setVisible(false);   
                                       }

                   /**
                    * Creates every component, wires each listener to one private handler, builds a
                    * GroupLayout for jPanel2 and another for the content pane, and ends with
                    * pack().
                    */
                   private void initComponents() 
                         {

                 bgSTC = new ButtonGroup();
              buttonGroup1 = new ButtonGroup();
                   jPanel2 = new JPanel();
                 mainLabel1 = new JLabel();
                 WDERRLabel = new JLabel();
                   lblFSN = new JLabel();
                   lblCSN = new JLabel();
                  lblAcct = new JLabel();
                   lblMSN = new JLabel();
                 txtUAcct = new JTextField();
                   lblPwd = new JLabel();
               btnGETUSER = new JButton();
                  cmbMSN = new JComboBox<String>();
                  cmbCSN = new JComboBox<String>();
                  cmbFSN = new JComboBox<String>();
               errmsgField = new JTextField();
                  btnGRPT = new JButton();
                 txtUPwd = new JPasswordField();
                   lblFNO = new JLabel();
                   lblMNO = new JLabel();
                   lblCNO = new JLabel();
                 lblAcctS = new JLabel();
                 txtMAcct = new JTextField();
                  lblPwdS = new JLabel();
                 txtMPwd = new JPasswordField();
                   rdMGR = new JRadioButton();
                     rdUSR = new JRadioButton();
                        rdTC = new JRadioButton();
                        rdSC = new JRadioButton();

                           // The constructor overrides this close operation with HIDE_ON_CLOSE
                           // once this method returns.
                           setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

                jPanel2.setBackground(new Color(255, 255, 255));
                jPanel2.setForeground(new Color(0, 102, 102));
                // Font style 1 is Font.BOLD; the same style is used for most labels and fields
                // below.
                jPanel2.setFont(new Font("新細明體", 1, 24));
          jPanel2.setMaximumSize(new java.awt.Dimension(1024, 768));
                jPanel2.setName("mainPanel");
               jPanel2.setPreferredSize(new java.awt.Dimension(930, 700));

               mainLabel1.setBackground(new Color(153, 153, 255));
                mainLabel1.setFont(new Font("標楷體", 1, 36));
                mainLabel1.setForeground(new Color(0, 0, 204));
   mainLabel1.setHorizontalAlignment(SwingConstants.CENTER);
           mainLabel1.setText("家 庭 報 告 用 戶 登 入");
              // The last argument of LineBorder turns on rounded corners.
              mainLabel1.setBorder(new LineBorder(new Color(0, 0, 0), 3, true));

                         // Style 3 is Font.BOLD plus Font.ITALIC.
                         WDERRLabel.setFont(new Font("新細明體", 3, 18)); // NOI18N
                         WDERRLabel.setForeground(new Color(204, 0, 0));

                          lblFSN.setFont(new Font("新細明體", 1, 18)); // NOI18N
                          lblFSN.setForeground(new Color(0, 51, 255));
                   // Trailing alignment makes each label's text end next to the field in the
                   // column to its right.
                   lblFSN.setHorizontalAlignment(SwingConstants.TRAILING);
                                   lblFSN.setText("家長 ( 1 ) :");

                                    lblCSN.setFont(new Font("新細明體", 1, 18)); // NOI18N
                                    lblCSN.setForeground(new Color(0, 51, 255));
                                    lblCSN.setHorizontalAlignment(SwingConstants.TRAILING);
                                    lblCSN.setText("子      女  :");

                                   lblAcct.setFont(new Font("新細明體", 1, 18)); // NOI18N
                                      lblAcct.setForeground(new Color(0, 51, 255));
                                     lblAcct.setHorizontalAlignment(SwingConstants.TRAILING);
                                        lblAcct.setText("  使用者帳號 : ");

                                      lblMSN.setFont(new Font("新細明體", 1, 18)); // NOI18N
                                      lblMSN.setForeground(new Color(0, 51, 255));
                                      lblMSN.setHorizontalAlignment(SwingConstants.TRAILING);
                                       lblMSN.setText("家長 ( 2 ) :");

                                       txtUAcct.setBackground(new Color(204, 255, 255));
                                        txtUAcct.setFont(new Font("新細明體", 1, 18));
                                            txtUAcct.setForeground(Color.red);
                                              // Enter in the user account field reaches an empty
                                              // handler, so a login starts only from the login
                                              // button.
                                              txtUAcct.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                txtUAcctActionPerformed(evt);
                                                    }
                                              });

                                           lblPwd.setFont(new Font("新細明體", 1, 18)); // NOI18N
                                           lblPwd.setForeground(new Color(0, 51, 255));
                                             lblPwd.setHorizontalAlignment(SwingConstants.TRAILING);
                                             lblPwd.setText("密     碼 : ");

               btnGETUSER.setFont(new Font("新細明體", 1, 18)); // NOI18N
               btnGETUSER.setText("登  入");
          btnGETUSER.setBorder(new LineBorder(new Color(255, 51, 0), 2, true));
                   // This button is the only path into the login code that fills the lists.
                   btnGETUSER.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                   btnGETUSERActionPerformed(evt);
                    }
                  });
                       
        cmbMSN.setFont(new Font("新細明體", 1, 18)); // NOI18N
        // Up to 20 rows show before the popup scrolls, which fits the blank item plus the 19
        // entries the initial sd and SD arrays hold.
        cmbMSN.setMaximumRowCount(20);
           cmbMSN.setBorder(BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
         // The item listener is where the label beside the list gets updated; the action listener
         // added next leads to an empty handler.
         cmbMSN.addItemListener(new java.awt.event.ItemListener() {
        public void itemStateChanged(java.awt.event.ItemEvent evt) {
            cmbMSNItemStateChanged(evt);
                      }
                     });
         cmbMSN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmbMSNActionPerformed(evt);
                      }
                     });

        cmbCSN.setFont(new Font("新細明體", 1, 18)); // NOI18N
        cmbCSN.setMaximumRowCount(20);
        cmbCSN.setBorder(BorderFactory.createLineBorder(new java.awt.Color(255, 0, 255)));
        cmbCSN.addItemListener(new java.awt.event.ItemListener() {
        public void itemStateChanged(java.awt.event.ItemEvent evt) {
            cmbCSNItemStateChanged(evt);
                      }
                         });
        cmbCSN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmbCSNActionPerformed(evt);
                           }
                        });

        cmbFSN.setFont(new Font("新細明體", 1, 18)); // NOI18N
        cmbFSN.setMaximumRowCount(20);
        cmbFSN.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        cmbFSN.addItemListener(new java.awt.event.ItemListener() {
        public void itemStateChanged(java.awt.event.ItemEvent evt) {
            cmbFSNItemStateChanged(evt);
            }
            });
        cmbFSN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmbFSNActionPerformed(evt);
                           }
                       });

        errmsgField.setFont(new Font("新細明體", 1, 18)); // NOI18N
        errmsgField.setForeground(new Color(255, 0, 0));
        // A single space keeps the message field's preferred height at one text line before any
        // message is shown.
        errmsgField.setText(" ");
            errmsgField.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              errmsgFieldActionPerformed(evt);
                  }
               });

               btnGRPT.setFont(new Font("新細明體", 1, 18)); // NOI18N
               btnGRPT.setText("執行報告程式");
                   btnGRPT.setBorder(new LineBorder(new Color(255, 51, 0), 2, true));
                   // The button is hidden in the constructor, so this listener can only fire after
                   // a login has shown it.
                   btnGRPT.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {
                     btnGRPTActionPerformed(evt);
                               }
                           });

                    txtUPwd.setBackground(new Color(204, 255, 255));
                    txtUPwd.setFont(new Font("新細明體", 1, 18));

                    lblFNO.setFont(new Font("新細明體", 1, 18)); // NOI18N
                          lblFNO.setForeground(Color.blue);
                    // The spaces give the bordered label a width before any selection, so its
                    // border shows as an empty box; the login handler resets it to six spaces.
                    lblFNO.setText("                 ");
                        lblFNO.setToolTipText("        ");
                     lblFNO.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

                   lblMNO.setFont(new Font("新細明體", 1, 18)); // NOI18N
                   lblMNO.setForeground(Color.blue);
                   lblMNO.setText("       ");
                   lblMNO.setToolTipText("        ");
                   lblMNO.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

                   lblCNO.setFont(new Font("新細明體", 1, 18)); // NOI18N
                   lblCNO.setForeground(Color.blue);
                   lblCNO.setText("             ");
                       lblCNO.setToolTipText("           ");
                  lblCNO.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

                  lblAcctS.setFont(new Font("新細明體", 1, 18)); // NOI18N
                  lblAcctS.setForeground(new Color(0, 51, 255));
                  lblAcctS.setHorizontalAlignment(SwingConstants.TRAILING);
                 lblAcctS.setText("  管理者帳號 : ");

           txtMAcct.setBackground(new Color(204, 255, 255));
            txtMAcct.setFont(new Font("新細明體", 1, 18));
          txtMAcct.setForeground(Color.red);
              txtMAcct.addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent evt) {
                     txtMAcctActionPerformed(evt);
                                       }
                                     });

          lblPwdS.setFont(new Font("新細明體", 1, 18)); // NOI18N
          lblPwdS.setForeground(new Color(0, 51, 255));
           lblPwdS.setHorizontalAlignment(SwingConstants.TRAILING);
           lblPwdS.setText("密     碼 : ");

            txtMPwd.setBackground(new Color(204, 255, 255));
           txtMPwd.setFont(new Font("新細明體", 1, 18));

      // bgSTC holds rdMGR and rdUSR, so exactly one account type is selected, and login reads that
      // selection to set atype.
      bgSTC.add(rdMGR);
         rdMGR.setFont(new Font("新細明體", 1, 18));
          rdMGR.setForeground(Color.red);
            rdMGR.setText("管理者");
          rdMGR.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
            rdMGR.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                 rdMGRActionPerformed(evt);
                            }
                     });

            bgSTC.add(rdUSR);
            rdUSR.setFont(new Font("新細明體", 1, 18));
           rdUSR.setForeground(Color.blue);
            // User login is the default, so atype is "0" unless the manager button is picked.
            rdUSR.setSelected(true);
               rdUSR.setText("使用者");
          rdUSR.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(0, 0, 255)));
                          rdUSR.addActionListener(new ActionListener() {
                          public void actionPerformed(ActionEvent evt) {
                           rdUSRActionPerformed(evt);
                                    }
                             });

                          // buttonGroup1 holds rdTC and rdSC; login turns the selected one into st
                          // as "TC" or "SC".
                          buttonGroup1.add(rdTC);
                        rdTC.setFont(new Font("新細明體", 1, 18)); // NOI18N
                           rdTC.setForeground(Color.blue);
                           rdTC.setText("繁體");
                           rdTC.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(0, 0, 255)));
                           rdTC.addActionListener(new ActionListener() {
                             public void actionPerformed(ActionEvent evt) {
                             rdTCActionPerformed(evt);
                               }
                        });

                        buttonGroup1.add(rdSC);
                        rdSC.setFont(new Font("新細明體", 1, 18));
                           rdSC.setForeground(Color.red);
                           // This default is replaced in the constructor by a click on rdSC or
                           // rdTC, depending on lanSEL.
                           rdSC.setSelected(true);
                        rdSC.setText("简体");
                        rdSC.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
                        rdSC.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            rdSCActionPerformed(evt);
                                 }
                           });

                        // Horizontally the title sits 215 pixels in, all field labels share one
                        // right-aligned column 172 pixels in, and the text fields and combo boxes
                        // form the next column. The account-type radios, script radios and login
                        // button take the columns after that, and the error field spans the full
                        // width.
                        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
                        jPanel2.setLayout(jPanel2Layout);
                        jPanel2Layout.setHorizontalGroup(
                      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(215, 215, 215)
                                                .addComponent(mainLabel1, GroupLayout.PREFERRED_SIZE, 470, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(WDERRLabel)))
                                .addContainerGap(331, Short.MAX_VALUE))
                          .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(errmsgField))
                                        .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                                .addGap(172, 172, 172)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent(lblPwdS)
                                                        .addComponent(lblCSN)
                                                        .addComponent(lblPwd)
                                                        .addComponent(lblFSN)
                                                        .addComponent(lblMSN)
                                                        .addComponent(lblAcct)
                                                        .addComponent(lblAcctS))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(btnGRPT, GroupLayout.PREFERRED_SIZE, 236, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 183, Short.MAX_VALUE))
                                                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(cmbCSN, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(cmbMSN, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(cmbFSN, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                                .addGap(37, 37, 37)))
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(lblMNO, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(lblFNO, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(lblCNO, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                        .addComponent(txtMAcct, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                                                                        .addComponent(txtUPwd, GroupLayout.Alignment.LEADING)
                                                                        .addComponent(txtMPwd))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(rdUSR)
                                                                        .addComponent(rdSC)
                                                                        .addComponent(btnGETUSER, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(rdMGR)
                                                        .addComponent(rdTC, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(txtUAcct, GroupLayout.PREFERRED_SIZE, 382, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addGap(115, 115, 115))
                    );
                    // Vertically the rows run title, user account, user password with the account
                    // radios, manager account with the script radios, manager password with the
                    // login button, then the three lists, the report button under the child label,
                    // and the message field pinned to the bottom by a stretchable gap.
                    jPanel2Layout.setVerticalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(29, 29, 29)
                                                .addComponent(mainLabel1, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                                .addGap(49, 49, 49)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(txtUAcct, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblAcct))
                                                .addGap(19, 19, 19)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                                        .addComponent(lblPwd)
                                                        .addComponent(txtUPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(rdUSR, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(rdMGR, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(lblAcctS)
                                                        .addComponent(txtMAcct, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(rdTC, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(rdSC, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                                        .addComponent(lblPwdS)
                                                        .addComponent(txtMPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(btnGETUSER, GroupLayout.Alignment.LEADING))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(lblFSN)
                                                        .addComponent(cmbFSN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblFNO)))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(325, 325, 325)
                                                .addComponent(WDERRLabel)))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblMSN)
                                        .addComponent(cmbMSN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMNO))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(lblCSN)
                                                .addGap(31, 31, 31)
                                                .addComponent(btnGRPT, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(lblCNO)
                                                .addComponent(cmbCSN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 61, Short.MAX_VALUE)
                                .addComponent(errmsgField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    );

                    // jPanel2 gets a fixed width of 1022 and height of 586 in the content pane,
                    // and a stretchable gap above it pushes it to the bottom if the frame is
                    // taller.
                    GroupLayout layout = new GroupLayout(getContentPane());
                    getContentPane().setLayout(layout);
                    layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 1022, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 30, Short.MAX_VALUE))
                    );
                    layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 586, GroupLayout.PREFERRED_SIZE))
                    );

                              // pack() sizes the frame to the layouts above, replacing the 900 by
                              // 660 size set in the constructor.
                              pack();
                           }

 /**
  * The script and account-type buttons need no work here, because login reads their selected state
  * directly.
  */
 private void rdSCActionPerformed(ActionEvent evt) {
               }

  private void rdTCActionPerformed(ActionEvent evt) {
          }

  private void rdUSRActionPerformed(ActionEvent evt) {
          }

  private void rdMGRActionPerformed(ActionEvent evt) {
           }

  /**
   * Enter in the manager account field does nothing; the manager fields are read only when the
   * login button is pressed.
   */
  private void txtMAcctActionPerformed(ActionEvent evt) {
  }

    /**
     * The three label texts are the sd fields of the chosen entries, or the six spaces set at
     * login when nothing beyond the blank item was picked.
     */
    private void btnGRPTActionPerformed(ActionEvent evt) {
    // The report form gets st from the latest login, along with the fixed value 1 and the identity
    // values the constructor stored.
    getSIHRPTForm HRPF = new getSIHRPTForm(rptURL, uid, LOK, lg, gName, lblFNO.getText(), lblMNO.getText(), lblCNO.getText(),1,st);
    HRPF.setVisible(true);
    }

    /**
     * The message field only shows text through showMsg; pressing Enter in it does nothing.
     */
    private void errmsgFieldActionPerformed(ActionEvent evt) {
    }

   private void cmbFSNActionPerformed(ActionEvent evt) {
    }

   /**
    * Reads the current selected index instead of the event's item, so deselect and select events
    * both set the same text. The check skips the label update while removeAllItems leaves the list
    * empty at index -1. Index 0 is the blank item, which maps to sd[0] and shows spaces.
    */
   private void cmbFSNItemStateChanged(ItemEvent evt) {
    if(cmbFSN.getSelectedIndex() > -1)
    lblFNO.setText(sd[cmbFSN.getSelectedIndex()]); 
             }

      private void cmbCSNActionPerformed(ActionEvent evt) {
    }

      /**
       * Works like the first parent list: a selected index i shows sd[i] in lblCNO, and an empty
       * list at index -1 leaves the label alone.
       */
      private void cmbCSNItemStateChanged(ItemEvent evt) {
    if(cmbCSN.getSelectedIndex() > -1)
    lblCNO.setText(sd[cmbCSN.getSelectedIndex()]);
         }

   private void cmbMSNActionPerformed(ActionEvent evt) {
   }

   /**
    * Works like the other two lists: a selected index i shows sd[i] in lblMNO.
    */
   private void cmbMSNItemStateChanged(ItemEvent evt) {
     if(cmbMSN.getSelectedIndex() > -1)
       lblMNO.setText(sd[cmbMSN.getSelectedIndex()]);
     }

   /**
    * Runs one login: resets the lists and labels, turns the radio buttons into atype and st, calls
    * getSIUSER.go, reads the account's XML file, and fills the lists when the reply holds "@".
    */
   private void btnGETUSERActionPerformed(ActionEvent evt) {
           // The lists are cleared before new entries are added, so entries from an earlier login
           // never mix with the new ones.
           cmbFSN.removeAllItems();
            cmbMSN.removeAllItems();
           cmbCSN.removeAllItems();     
                  // Labels are reset by hand because emptying a list leaves it at index -1, and
                  // the item handlers skip that index.
                  lblFNO.setText("      "); 
                 lblMNO.setText("      ");
                 lblCNO.setText("      "); 
              // The manager radio is the only other choice in bgSTC, so any login without the user
              // radio sends atype "1".
              if(rdUSR.isSelected())
               atype = "0";
                else atype = "1";
              st = "";
             // The script choice sent to go and later to the report form is "SC" when the
             // simplified button is selected and "TC" otherwise.
             if(rdSC.isSelected())
              st = "SC";
            else st = "TC";
            getSIUSER gUS = new getSIUSER();
             // The result of go is kept in rc, and the XML file below is read whatever go returns.
             rc = gUS.go(rptURL, atype, txtUAcct.getText(), txtUPwd.getText(), txtMAcct.getText(), txtMPwd.getText(), st); // st = TC/SC 繁/簡
           // 讀取XML檔
           xmlFile = System.getProperty("user.dir")+"/WKA/" + txtUAcct.getText()+".xml";
            // The file path is user.dir plus /WKA/ plus the user account text plus .xml; for
            // example, account "u01" with user.dir "/app" gives "/app/WKA/u01.xml".
            readXMLUser rxu = new readXMLUser();
            // res is the whole reply as one string, and every later step splits it on "@" and then
            // "/".
            res = rxu.go(xmlFile);
           // A reply needs at least one "@" to count as data. A single entry "K1/0005/x@" passes,
           // while "K1/0005/x" with no "@" is treated as a read error.
           int ac = res.indexOf("@");
             if(ac == -1)
                {showMsg("讀取資料錯誤!");
                       // Hiding the button after a failed read keeps the report form from opening
                       // with an earlier login's label texts.
                       btnGRPT.setVisible(false);  
                 }
                   else { btnGRPT.setVisible(true); 
                          // Each list starts with a blank item at index 0 to match sd[0]. Adding
                          // it to an empty list also selects it, so the item handler runs and sets
                          // the label to the spaces in sd[0].
                          cmbFSN.addItem("      ");
                            cmbMSN.addItem("      ");
                           cmbCSN.addItem("      ");
                           // String.split drops trailing empty strings, so "K1/0005/x@" gives one
                           // entry, and "A/1@B/2" gives two.
                           SB = res.split("@");
                           // Entries go to indexes 1 through SB.length, so the arrays need
                           // SB.length + 1 slots. With 19 entries the 20 slots are enough; with 25
                           // entries both arrays grow to 26. Arrays.copyOf fills the new slots
                           // with null, and the loop then writes every one of them.
                           if (SB.length >= sd.length) {
                               sd = java.util.Arrays.copyOf(sd, SB.length + 1);
                               SD = java.util.Arrays.copyOf(SD, SB.length + 1);
                           }
                           // ic starts at 1 because index 0 of sd and of each list is taken by the
                           // blank item.
                           Integer ic = 1;
                  for(ix = 0; ix < SB.length; ix++)
                    {  sb = SB[ix].split("/");
                   // Each entry needs at least one "/", because sb[1] is read. For "K1/0005/abc",
                   // SD gets the whole entry and sd gets "0005".
                   SD[ic] = SB[ix];
                sd[ic] = sb[1];
              ic++;
           // The same entry goes into all three lists in the same order, so a selected index i in
           // any list points to the same sd[i].
           cmbFSN.addItem(SB[ix]); 
              cmbMSN.addItem(SB[ix]);
          cmbCSN.addItem(SB[ix]);          
               }
           // The prompt replaces any earlier error text once the lists are filled.
           showMsg("請設定報告人選!");
        }        
       }
   
     /**
      * Enter in the user account field does nothing; this field's text is read at login for the
      * call to go and for the XML file name.
      */
     private void txtUAcctActionPerformed(ActionEvent evt) {
   }  
	  /**
	   * Shows text in the red field at the bottom of the form; the login handler uses it for both
	   * the read error and the prompt to choose entries.
	   */
	  public void showMsg(String msg)
     {   errmsgField.setText(msg); 
     }
 	
 }
