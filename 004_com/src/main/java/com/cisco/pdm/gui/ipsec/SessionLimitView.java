/*
 * Lays out, with absolute positions, the session options: an unlabeled checkbox beside the
 * inbound-bypass text, peer communication, a session limit with its maximum field, and a
 * compression group with two Swing checkboxes. The fields have package access so other code can
 * read them.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import javax.swing.JCheckBox;

import symantec.itools.widgets.AlignedLabel;

/**
 * This panel provides session-limit configuration
 */
public class SessionLimitView extends java.awt.Panel
{
  /**
   * Has no label of its own; bypassText beside it serves as its caption.
   */
  Checkbox firstCheckbox= new Checkbox();
  Checkbox peerCommBox= new Checkbox();
  AlignedLabel bypassText= new AlignedLabel();
  /**
   * Unlabeled like firstCheckbox; limitText beside it serves as its caption.
   */
  Checkbox sessionLimitBox= new Checkbox();
  AlignedLabel limitText= new AlignedLabel();
  Label maxSessionsLabel= new Label();
  PairWidget maxSessionsField= new PairWidget();
  String loadNote= "This limit affects the calculated load percentage for" +
                   " VPN Load Balancing.";
  TitledGroupBox compressionPanel = new TitledGroupBox();
  TextLabel compressionNote = new TextLabel();
  JCheckBox sslVpnBox = new JCheckBox();
  JCheckBox webVpnBox = new JCheckBox();


  public SessionLimitView() {
    try {
      initComponents();
      // Replaces the {0} placeholder in bypassText through FeatureFlags.formatMessage; this runs
      // only if layout succeeded.
      bypassText.setText(FeatureFlags.formatMessage(bypassText.getText()));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Runs even when layout fails, so the field always takes its label text from maxSessionsLabel.
    maxSessionsField.setLabelText(maxSessionsLabel.getText());
  }

  void initComponents() throws Exception
  {
    setLayout(null);
    setSize(580, 380);

    peerCommBox.setBounds(new Rectangle(37, 74, 500, 27));
    peerCommBox.setLabel("Permit communication between VPN peers connected to "+
                         "the same interface");
    sessionLimitBox.setBounds(new Rectangle(37, 126, 17, 27));
    limitText.setBounds(new Rectangle(54, 131, 510, 40));
    // The {0} and {1} placeholders are not filled in here.
    limitText.setText("Limit the maximum number of active IPSec VPN sessions. "+
                      "{0} " +
                      "The range is from 1 to {1} sessions.");
    maxSessionsLabel.setText("Maximum Active IPSec VPN Sessions:");
    maxSessionsLabel.setBounds(new Rectangle(60, 177, 230, 28));
    maxSessionsField.setText("");
    maxSessionsField.setBounds(new Rectangle(289, 178, 70, 28));
    firstCheckbox.setBounds( 37, 20, 17, 27);
    bypassText.setText("Enable IPSec authenticated inbound sessions to always "+
                       "be permitted through the {0} (that is, without a check "+
                       "of the interface access-list statements)");
    bypassText.setBounds(new Rectangle(54, 23, 520, 60));
    compressionPanel.setBounds(new Rectangle(36, 220, 500, 95));
    compressionPanel.setTitle("Compression Settings");
    // With a null layout, the two compression checkboxes are placed by their own bounds inside the
    // group box.
    compressionPanel.setLayout(null);
    compressionNote.setText("Configure compression for various VPN types.");
    compressionNote.setBounds(new Rectangle(20, 25, 400, 28));
    webVpnBox.setText("Enable for WebVPN");
    webVpnBox.setBounds(new Rectangle(30, 27, 250, 25));
    compressionPanel.add(webVpnBox);
    sslVpnBox.setText("Enable for SSL VPN Client");
    sslVpnBox.setBounds(new Rectangle(30, 54, 250, 25));
    compressionPanel.add(sslVpnBox);
    add (firstCheckbox);
    add (peerCommBox);
    add (bypassText);
    add (limitText, null);
    add (maxSessionsLabel, null);
    add (sessionLimitBox, null);
    add (maxSessionsField, null);
    add (compressionPanel, null);
  }
}
