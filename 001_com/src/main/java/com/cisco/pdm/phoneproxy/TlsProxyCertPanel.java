/*
 * Builds a Swing form panel with two sections, one after the other, beneath an unindented
 * description. The first section, under a separator, holds explanatory text, a centered bar of
 * three buttons and a status label. The second section, under another separator, holds one label,
 * a single centered button and a second status label. The fields are package-visible so other
 * classes can wire the buttons, fill the status labels and reach the second separator; the panel
 * itself attaches no listeners.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TlsProxyCertPanel extends JPanel
{
  /**
   * The {0} placeholder is not filled in by this class; the label is created from the raw pattern
   * text.
   */
  public static final String MANAGE_DESCRIPTION =
      "Manage the certificates that are exchanged between a {0} and the ASA.";
  /**
   * The doubled apostrophe is the MessageFormat escape for one quote, so this text reads correctly
   * only after it passes through MessageFormat with arguments {0} to {3}.
   */
  public static final String PROXY_DESCRIPTION =
      "Configure a certificate to be used as a proxy for the {0} certificate.  This " +
      "proxy is presented by the ASA to a {1} during a TLS handshake.  The certificate " +
      "must {2} be issued by a Certificate Authority (CA) trusted by the remote servers." +
      "\n\nIf you already have such certificate, install it now in the ASA''s trust store." +
      "  Otherwise, use the wizard to generate a Certificate Signing Request (CSR), enroll it" +
      " with {3}, then run the wizard again to install it.";

  WrappingLabel manageLabel = new WrappingLabel(MANAGE_DESCRIPTION);
  WrappingLabel proxyLabel = new WrappingLabel(PROXY_DESCRIPTION);
  WrappingLabel rootCaLabel = new WrappingLabel("This certificate is needed for the ASA to " +
      "validate the remote server during a TLS handshake.  It is the certificate of the " +
      "Certificate Authority that issues the remote server's certificate.");

  JButton generateCsrButton = new JButton("Generate CSR");
  JButton installIdentityButton = new JButton("Install ASA's Identity Certificate");
  JButton installRootButton = new JButton("Install Root CA's Certificate");
  JButton installRemoteButton = new JButton("Install Remote Server's CA's Certificate");

  /**
   * Only this separator's reference is kept, so the second section's heading can be reached after
   * construction.
   */
  JComponent remoteSeparator;

  JLabel identityStatusLabel = new JLabel();
  JLabel remoteStatusLabel = new JLabel();

  public TlsProxyCertPanel()
  {
    // Centered so the status text lines up under the centered button bars.
    identityStatusLabel.setHorizontalAlignment(JLabel.CENTER);
    remoteStatusLabel.setHorizontalAlignment(JLabel.CENTER);
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
    // The description is added unindented across two columns, and indentation is restored before
    // the section content below.
    builder.unindent();
    builder.appendLineWithSpan(manageLabel, 2);
    builder.indent();
    builder.appendSeparator("ASA's Identity Certificate");
    builder.appendLine(proxyLabel);
    builder.appendParagraphGap();
    builder.appendLine(ButtonBarUtils.centeredBar(new JButton[]{generateCsrButton, installIdentityButton, installRootButton}, true));
    builder.appendParagraphGap();
    builder.appendLine(identityStatusLabel);
    remoteSeparator = builder.appendSeparator("Remote Server's CA's Certificate");
    builder.appendLine(rootCaLabel);
    // A line with an empty label adds vertical space between the text and the single-button bar.
    builder.appendLabelLine("");
    builder.appendLine(ButtonBarUtils.centeredBar(new JButton[]{installRemoteButton}, true));
    builder.appendParagraphGap();
    builder.appendLine(remoteStatusLabel);
  }
}
