/*
 * Form panel with a username/password delimiter combo and a server delimiter combo for each of
 * POP3S, IMAP4S and SMTPS. The constructor lays out a deprecation note, the description and one
 * titled section per protocol. The combos start empty and are package-visible, so an editor in the
 * same package fills and reads them.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.DeprecationNotes;

import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DelimitersPanel extends javax.swing.JPanel
{
  WrappingLabel descriptionText = new WrappingLabel();
  TitledPanel pop3Spacer = new TitledPanel();
  JLabel pop3Label = new JLabel();
  JLabel pop3Heading = new JLabel();
  JComboBox pop3UserCombo = new JComboBox();
  JComboBox pop3ServerCombo = new JComboBox();
  JComboBox imap4ServerCombo = new JComboBox();
  JLabel imap4Heading = new JLabel();
  TitledPanel imap4Spacer = new TitledPanel();
  JComboBox imap4UserCombo = new JComboBox();
  JLabel imap4Label = new JLabel();
  JComboBox smtpServerCombo = new JComboBox();
  JLabel smtpHeading = new JLabel();
  TitledPanel smtpSpacer = new TitledPanel();
  JComboBox smtpUserCombo = new JComboBox();
  JLabel smtpLabel = new JLabel();

  private static final String usernamePasswordLabel =
      "Username/Password Delimiter:";
  private static final String serverLabel = "Server Delimiter:";
  
  /**
   * MessageFormat pattern for section titles: the argument "POP3S" yields "POP3S Delimiters".
   */
  private static final String titleFormat = "{0} Delimiters";
  
  public static final String emailProxyTitle =
      "E-mail Proxy Delimiters";
  
  public DelimitersPanel()
  {
    descriptionText.setText("Configure the username/password and server delimiters.  The delimiters for the same protocol must be different.");
    ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "default:grow", this, true);
    DeprecationNotes.addNote(builder,
	                     "Email Proxy Delimiters", 
	                     309);
    builder.appendLine(descriptionText);
    builder.appendSeparator(MessageFormat.format(titleFormat,
					         new Object[]{"POP3S"}));
    builder.appendLine(buildDelimiterRow(pop3UserCombo, pop3ServerCombo));
    builder.appendParagraphGap();
    builder.appendSeparator(MessageFormat.format(titleFormat,
					         new Object[]{"IMAP4S"}));
    builder.appendLine(buildDelimiterRow(imap4UserCombo, imap4ServerCombo));
    builder.appendParagraphGap();
    builder.appendSeparator(MessageFormat.format(titleFormat,
					         new Object[]{"SMTPS"}));
    builder.appendLine(buildDelimiterRow(smtpUserCombo, smtpServerCombo));
    pop3UserCombo.requestFocus();
  }
  
  /**
   * Builds a separate sub-panel with the username/password row above the server row, each a fixed
   * label beside the given combo. It is called once per protocol, so all three sections share the
   * same labels and spacing.
   */
  private JPanel buildDelimiterRow(JComboBox username, JComboBox server)
  {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref");
    builder.appendLabelledLine(usernamePasswordLabel, username);
    builder.appendLabelledLine(serverLabel, server);
    return builder.getPanel();
  }
}
