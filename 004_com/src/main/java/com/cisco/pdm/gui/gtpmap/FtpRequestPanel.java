/*
 * Builds the form for editing one FTP map. It holds a name field, a checkbox for masking the reply
 * to the system command, and a titled group of twelve checkboxes, one per FTP request command to
 * deny. Every component is placed with absolute pixel bounds under a null layout. The components
 * are package-private fields, so other classes in the package can read and set them.
 */
package com.cisco.pdm.gui.gtpmap;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.StyledWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class FtpRequestPanel extends Panel
{
  BorderLayout  layout = new BorderLayout();
  StyledWidget  mapNameField = new StyledWidget();
  Label         mapNameLabel = new Label();
  BorderedPanel            commandsGroup = new BorderedPanel();
  AlignedLabel            descriptionText = new AlignedLabel();
  Checkbox      cdupBox = new Checkbox();
  Checkbox      getBox = new Checkbox();
  Checkbox      rnfrBox = new Checkbox();
  Checkbox      rntoBox = new Checkbox();
  Checkbox      appeBox = new Checkbox();
  Checkbox      helpBox = new Checkbox();
  Checkbox      putBox = new Checkbox();
  Checkbox      rmdBox = new Checkbox();
  Checkbox      deleBox = new Checkbox();
  Checkbox      siteBox = new Checkbox();
  Checkbox      mkdBox = new Checkbox();
  Checkbox      stouBox = new Checkbox();
  Checkbox      maskReplyBox = new Checkbox();

  /**
   * Construct the object
   */
  public FtpRequestPanel()
  {
    // A failure during setup is printed, not rethrown, so the constructor still returns a panel,
    // possibly only partly built.
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    mapNameLabel.setBounds(new Rectangle(18, 10, 100, 29));
    mapNameLabel.setText("FTP Map Name:");
    mapNameField.setBounds(new Rectangle(121, 10, 161, 28));
    mapNameField.setText("");
    // With a null layout the setBounds calls fix every position. The 389 by 393 size fits the
    // command group, which spans y 78 to 384.
    setLayout(null);
    setSize(new Dimension(389, 393));
    commandsGroup.setTitle("Denied Request Commands");
    commandsGroup.setOption(0);
    // The group covers x 12 to 376 on this panel. The command checkboxes below are added to its
    // content panel, so their coordinates are relative to that container.
    commandsGroup.setBounds(new Rectangle(12, 78, 364, 306));
    descriptionText.setText("Specify the request commands to be disallowed through the device. The connection will be closed and syslog generated when the traffic is found to have any disallowed commands.");
    descriptionText.setBounds(new Rectangle(4, 0, 336, 56));
    // The commands form two columns at x 70 and x 213, with rows at y 68, 101, 133, 166, 202 and
    // 235. The left column holds APPE, CDUP, DELE, GET, HELP and MKD; the right holds PUT, RMD,
    // RNFR, RNTO, SITE and STOU.
    cdupBox.setBounds(new Rectangle(70, 101, 79, 23));
    cdupBox.setLabel("CDUP");
    getBox.setBounds(new Rectangle(70, 166, 79, 23));
    getBox.setLabel("GET");
    rnfrBox.setBounds(new Rectangle(213, 133, 79, 23));
    rnfrBox.setLabel("RNFR");
    rntoBox.setBounds(new Rectangle(213, 166, 79, 23));
    rntoBox.setLabel("RNTO");
    appeBox.setBounds(new Rectangle(70, 68, 79, 23));
    appeBox.setLabel("APPE");
    helpBox.setBounds(new Rectangle(70, 202, 79, 23));
    helpBox.setLabel("HELP");
    putBox.setBounds(new Rectangle(213, 68, 79, 23));
    putBox.setLabel("PUT");
    rmdBox.setBounds(new Rectangle(213, 101, 79, 23));
    rmdBox.setLabel("RMD");
    deleBox.setBounds(new Rectangle(70, 133, 79, 23));
    deleBox.setLabel("DELE");
    maskReplyBox.setLabel("Mask reply to system command");
    // The mask checkbox sits on this panel itself at y 48, between the name field (ending at y 38)
    // and the group (starting at y 78).
    maskReplyBox.setBounds(new Rectangle(19, 48, 212, 23));
    siteBox.setLabel("SITE");
    siteBox.setBounds(new Rectangle(213, 202, 79, 23));
    mkdBox.setLabel("MKD");
    mkdBox.setBounds(new Rectangle(70, 235, 79, 23));
    stouBox.setLabel("STOU");
    stouBox.setBounds(new Rectangle(213, 235, 79, 23));
    // The description and command boxes go into the group's content panel. The name label, mask
    // box, name field and group go directly on this panel.
    commandsGroup.getContentPanel().add(descriptionText, null);
    commandsGroup.getContentPanel().add(getBox, null);
    commandsGroup.getContentPanel().add(cdupBox, null);
    commandsGroup.getContentPanel().add(deleBox, null);
    commandsGroup.getContentPanel().add(rmdBox, null);
    commandsGroup.getContentPanel().add(putBox, null);
    commandsGroup.getContentPanel().add(helpBox, null);
    commandsGroup.getContentPanel().add(appeBox, null);
    commandsGroup.getContentPanel().add(rntoBox, null);
    commandsGroup.getContentPanel().add(rnfrBox, null);
    commandsGroup.getContentPanel().add(siteBox, null);
    commandsGroup.getContentPanel().add(stouBox, null);
    commandsGroup.getContentPanel().add(mkdBox, null);
    add(mapNameLabel, null);
    add(maskReplyBox, null);
    add(mapNameField, null);
    add(commandsGroup, null);
  }
}
