/*
 * Builds the fixed-position form used to add or edit one FTP map. It holds a name field, a
 * mask-reply checkbox and twelve checkboxes for denied request commands inside a titled panel. The
 * components are created when the fields are initialised and laid out once by the constructor.
 * FtpMapEditor then fills them in initialize and reads them back in reset.
 */
package com.cisco.pdm.ftpmap;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FtpMapForm extends JPanel {
  /**
   * These fields are package-private so FtpMapEditor can set and read the name field and every
   * checkbox directly. Adding or removing a box therefore means changing both initialize and reset
   * in the editor.
   */
  DbAdapter mapNameField = new DbAdapter();
  JLabel mapNameLabel = new JLabel();
  TitledPanel deniedCommandsPanel = new TitledPanel();
  WrappingLabel maskReplyDescription = new WrappingLabel();
  JCheckBox cdupBox = new JCheckBox();
  JCheckBox getBox = new JCheckBox();
  JCheckBox rnfrBox = new JCheckBox();
  JCheckBox rntoBox = new JCheckBox();
  JCheckBox appeBox = new JCheckBox();
  JCheckBox helpBox = new JCheckBox();
  JCheckBox putBox = new JCheckBox();
  JCheckBox rmdBox = new JCheckBox();
  JCheckBox deleBox = new JCheckBox();
  JCheckBox siteBox = new JCheckBox();
  JCheckBox mkdBox = new JCheckBox();
  JCheckBox stouBox = new JCheckBox();
  JCheckBox maskReplyBox = new JCheckBox();

  public FtpMapForm() {
    try {
      // Any exception from building the layout is only printed, so the form is still returned,
      // possibly only partly laid out.
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    mapNameLabel.setBounds(new Rectangle(18, 10, 100, 29));
    mapNameLabel.setText("FTP Map Name:");
    mapNameField.setBounds(new Rectangle(121, 10, 161, 28));
    // With a null layout, each child appears only at the bounds set on it here. The preferred size
    // is copied from the fixed 389 by 393 size, so an enclosing dialog sizes itself to that.
    this.setLayout(null);
    this.setSize(new Dimension(389, 393));
    this.setPreferredSize(getSize());
    deniedCommandsPanel.setTitle("Denied Request Commands");
    deniedCommandsPanel.setBounds(new Rectangle(12, 78, 364, 306));
    maskReplyDescription.setText("Specify the request commands to be disallowed through the device. The connection will be closed and syslog generated when the traffic is found to have any disallowed commands.");
    maskReplyDescription.setBounds(new Rectangle(14, 20, 336, 56));
    // The command boxes sit in two columns at x 80 and x 223. Their rows are at y 88, 121, 153,
    // 186, 222 and 255, and each box is 79 by 23.
    cdupBox.setBounds(new Rectangle(80, 121, 79, 23));
    cdupBox.setText("CDUP");
    getBox.setBounds(new Rectangle(80, 186, 79, 23));
    getBox.setText("GET");
    rnfrBox.setBounds(new Rectangle(223, 153, 79, 23));
    rnfrBox.setText("RNFR");
    rntoBox.setBounds(new Rectangle(223, 186, 79, 23));
    rntoBox.setText("RNTO");
    appeBox.setBounds(new Rectangle(80, 88, 79, 23));
    appeBox.setText("APPE");
    helpBox.setBounds(new Rectangle(80, 222, 79, 23));
    helpBox.setText("HELP");
    putBox.setBounds(new Rectangle(223, 88, 79, 23));
    putBox.setText("PUT");
    rmdBox.setBounds(new Rectangle(223, 121, 79, 23));
    rmdBox.setText("RMD");
    deleBox.setBounds(new Rectangle(80, 153, 79, 23));
    deleBox.setText("DELE");
    siteBox.setBounds(new Rectangle(223, 222, 79, 23));
    siteBox.setText("SITE");
    mkdBox.setBounds(new Rectangle(80, 255, 79, 23));
    mkdBox.setText("MKD");
    stouBox.setBounds(new Rectangle(223, 255, 79, 23));
    stouBox.setText("STOU");
    maskReplyBox.setText("Mask reply to system command");
    // The mask-reply box is added to the form itself at y 48, between the name row and the titled
    // panel that starts at y 78. It is not placed inside that panel.
    maskReplyBox.setBounds(new Rectangle(19, 48, 212, 23));
    deniedCommandsPanel.add(maskReplyDescription, null);
    deniedCommandsPanel.add(getBox, null);
    deniedCommandsPanel.add(cdupBox, null);
    deniedCommandsPanel.add(deleBox, null);
    deniedCommandsPanel.add(rmdBox, null);
    deniedCommandsPanel.add(putBox, null);
    deniedCommandsPanel.add(helpBox, null);
    deniedCommandsPanel.add(appeBox, null);
    deniedCommandsPanel.add(rntoBox, null);
    deniedCommandsPanel.add(rnfrBox, null);
    deniedCommandsPanel.add(siteBox, null);
    deniedCommandsPanel.add(stouBox, null);
    deniedCommandsPanel.add(mkdBox, null);
    this.add(mapNameLabel, null);
    this.add(maskReplyBox, null);
    this.add(mapNameField, null);
    this.add(deniedCommandsPanel, null);
  }
}
