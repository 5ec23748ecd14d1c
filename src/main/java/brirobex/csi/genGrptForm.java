/*
 * Presents a Swing window where the user picks a report type letter and an output workbook path,
 * then generates a summary report by handing the output path, the user id and a per-type template
 * workbook to genGrpt. The constructor builds the widgets through initComponents, then fills the
 * program directory from user.dir and derives a default output path from it. The combo box handler
 * keeps the field ss in step with the chosen letter, the browse button rewrites the output path
 * field, and the generate button reads both back. Every status or error goes to the single message
 * field at the bottom.
 */
package brirobex.csi;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class genGrptForm extends javax.swing.JFrame {

  /**
   * Caller's id: trimmed, it names the default output file; untrimmed, it is passed to genGrpt.go.
   */
  String uid;
  /**
   * Report type letter used as the template suffix; it starts as "A", the combo box's first item,
   * so generating without touching the combo uses template A.
   */
  String ss="A";
  /**
   * Shared by the browse and generate handlers: browse leaves the chosen output file here and
   * generate overwrites it with the template file, so it only reflects the last action.
   */
  private File file;
  
  /**
   * The second argument is not read by the body; the frame is placed at (150, 120) before the
   * widgets exist and keeps that spot after pack.
   */
  public genGrptForm(String uid,String LOK) {
        this.uid  = uid;
        this.setLocation(150, 120);
        initComponents();
        // Runs after initComponents so it overrides the EXIT_ON_CLOSE set there; closing this
        // window then only hides it instead of ending the program.
        this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE); 
        
        // Replaces the placeholder directory set in initComponents with the working directory the
        // program was started from.
        CSIDIR.setText(System.getProperty("user.dir"));
        // Example: with user.dir /opt/csi and uid " u1 " the field shows
        // /opt/csi/../Report/u1_A11.xls; the trim drops the spaces only in this name.
        txtRptFile.setText(CSIDIR.getText()+"/../Report/"+uid.trim()+"_A11.xls");
        

    }

  

  /**
   * Creates, styles and wires each widget, then lays them out with GroupLayout; each listener just
   * forwards to a private handler below, so it must run before anything reads the widget fields.
   */
  private void initComponents() {

    mainLabel1 = new javax.swing.JLabel();
    CSILabel = new javax.swing.JLabel();
    CSIDIR = new javax.swing.JTextField();
    btnGenGrpt = new javax.swing.JButton();
    errmsgField = new javax.swing.JTextField();
    lblRptFile = new javax.swing.JLabel();
    btnRptFile = new javax.swing.JButton();
    txtRptFile = new javax.swing.JTextField();
    lblSklType = new javax.swing.JLabel();
    cmbSklType = new javax.swing.JComboBox<>();

    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

    mainLabel1.setBackground(new java.awt.Color(153, 153, 255));
    mainLabel1.setFont(new java.awt.Font("標楷體", 1, 24)); // NOI18N
    mainLabel1.setForeground(new java.awt.Color(0, 0, 204));
    mainLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    mainLabel1.setText("產 生 總 結 報 告");
    mainLabel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 3, true));

    CSILabel.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    CSILabel.setForeground(new java.awt.Color(0, 0, 255));
    CSILabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    CSILabel.setText("主 程 式 位 置 :");

    CSIDIR.setBackground(new java.awt.Color(255, 204, 204));
    CSIDIR.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    CSIDIR.setForeground(new java.awt.Color(255, 0, 0));
    CSIDIR.setText("D:\\CSI");
    CSIDIR.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        CSIDIRActionPerformed(evt);
      }
    });

    btnGenGrpt.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    btnGenGrpt.setText("產 生 報 告");
    btnGenGrpt.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 51, 0), 2, true));
    btnGenGrpt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGenGrptActionPerformed(evt);
      }
    });

    errmsgField.setFont(new java.awt.Font("新細明體", 3, 18)); // NOI18N
    errmsgField.setForeground(new java.awt.Color(255, 0, 0));

    lblRptFile.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    lblRptFile.setForeground(new java.awt.Color(0, 0, 255));
    lblRptFile.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblRptFile.setText("輸出報告檔案 : ");

    btnRptFile.setFont(new java.awt.Font("新細明體", 1, 24)); // NOI18N
    btnRptFile.setText("瀏覽");
    btnRptFile.setActionCommand("getDIR");
    btnRptFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnRptFileActionPerformed(evt);
      }
    });

    txtRptFile.setBackground(new java.awt.Color(255, 204, 204));
    txtRptFile.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    txtRptFile.setForeground(new java.awt.Color(255, 0, 0));
    txtRptFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        txtRptFileActionPerformed(evt);
      }
    });

    lblSklType.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    lblSklType.setForeground(new java.awt.Color(0, 51, 255));
    lblSklType.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    lblSklType.setText("報告類別 :");

    cmbSklType.setFont(new java.awt.Font("新細明體", 1, 18)); // NOI18N
    cmbSklType.setForeground(new java.awt.Color(255, 0, 0));
    // These six letters are the only values ss can take; each needs a matching
    // bin/A11_SKL_<letter>.xls under the program directory or generating reports the type as not
    // set.
    cmbSklType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "A", "B", "C","D","E","F" }));
    cmbSklType.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbSklTypeActionPerformed(evt);
      }
    });

    // Horizontally: the title row, a right-aligned label column beside a stretchable field column
    // with the browse button to its right, the message field, and a row with the type label, combo
    // and generate button pushed to the trailing edge.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGap(227, 227, 227)
            .addComponent(mainLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 447, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(layout.createSequentialGroup()
            .addGap(55, 55, 55)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(lblRptFile)
              .addComponent(CSILabel))
            .addGap(18, 18, 18)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(txtRptFile, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
              .addComponent(CSIDIR, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE))))
        .addGap(19, 19, 19)
        .addComponent(btnRptFile, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(121, 121, 121))
      .addGroup(layout.createSequentialGroup()
        .addGap(23, 23, 23)
        .addComponent(errmsgField, javax.swing.GroupLayout.PREFERRED_SIZE, 603, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(301, Short.MAX_VALUE))
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addContainerGap(394, Short.MAX_VALUE)
        .addComponent(lblSklType)
        .addGap(18, 18, 18)
        .addComponent(cmbSklType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(64, 64, 64)
        .addComponent(btnGenGrpt, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(182, 182, 182))
    );
    // Vertically: the path rows, a 50-pixel gap, the button row, a stretchable gap of at least
    // 200, then the message field.
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(btnRptFile, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(txtRptFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
          .addGroup(layout.createSequentialGroup()
            .addGap(21, 21, 21)
            .addComponent(mainLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
              .addComponent(CSIDIR, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(CSILabel))
            .addGap(32, 32, 32)
            .addComponent(lblRptFile)))
        .addGap(50, 50, 50)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(btnGenGrpt, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbSklType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(lblSklType))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 200, Short.MAX_VALUE)
        .addComponent(errmsgField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(41, 41, 41))
    );

    // Sizes the frame to the preferred sizes of the layout above.
    pack();
  }//GEN-END:initComponents

  private void CSIDIRActionPerformed(java.awt.event.ActionEvent evt) {
  }//GEN-LAST:event_CSIDIRActionPerformed


    /**
     * Overwrites the field, so only the latest message is visible; handlers pass "" to clear it
     * first.
     */
    public void showMsg(String msg) {
      errmsgField.setText(msg);
    }//showMsg
  
  /**
   * With an empty program directory nothing happens beyond clearing the message. Example:
   * directory D:\CSI and type C give the template D:\CSI/bin/A11_SKL_C.xls; if it exists,
   * genGrpt.go gets the output path, uid and template path and its returned string is shown. This
   * runs on the event thread, so the window does not respond until genGrpt.go returns.
   */
  private void btnGenGrptActionPerformed(java.awt.event.ActionEvent evt) {
      showMsg("");
      if(!CSIDIR.getText().equals(""))
      {
        //先檢查報告類別  
        file = new File(CSIDIR.getText()+"/bin/A11_SKL_"+ss+".xls");
        if(file.exists())
        {  
          genGrpt GRPT = new genGrpt();
          String rc = GRPT.go(txtRptFile.getText(),uid,file.getPath());
          showMsg(rc);
        }
        else
        {
          showMsg(" 報告類別 : "+ss+" 未設定 !");
        }
      }
  }//GEN-LAST:event_btnGenGrptActionPerformed
  /**
   * The chooser opens at <program directory>/Report and accepts files only; cancelling or closing
   * the dialog leaves the output field unchanged.
   */
  private void btnRptFileActionPerformed(java.awt.event.ActionEvent evt) {
      showMsg("");
      String fstart = CSIDIR.getText()+"/Report";
      JFileChooser fc = new JFileChooser(fstart); 
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);  
      if (fc.showOpenDialog(btnRptFile) != JFileChooser.APPROVE_OPTION) return;
      file = fc.getSelectedFile();  
      if(file != null)
      {
        txtRptFile.setText(file.getPath());
      }
    
  }//GEN-LAST:event_btnRptFileActionPerformed

  private void txtRptFileActionPerformed(java.awt.event.ActionEvent evt) {
  }//GEN-LAST:event_txtRptFileActionPerformed

  private void cmbSklTypeActionPerformed(java.awt.event.ActionEvent evt) {
      // The model holds only strings, so the cast holds; the new letter takes effect at the next
      // generate.
      ss = (String)cmbSklType.getSelectedItem();
      
    
  }//GEN-LAST:event_cmbSklTypeActionPerformed


  // Variables declaration - do not modify
  private javax.swing.JTextField CSIDIR;
  private javax.swing.JLabel CSILabel;
  private javax.swing.JButton btnGenGrpt;
  private javax.swing.JButton btnRptFile;
  private javax.swing.JComboBox cmbSklType;
  private javax.swing.JTextField errmsgField;
  private javax.swing.JLabel lblRptFile;
  private javax.swing.JLabel lblSklType;
  private javax.swing.JLabel mainLabel1;
  private javax.swing.JTextField txtRptFile;
  // End of variables declaration//GEN-END:variables
}
