/*
 * A Swing form for choosing a file to export to and, unless the format section is hidden, a
 * certificate format (PKCS12 with private key, or PEM certificate only) plus an encryption
 * passphrase entered twice. The hideFormat flag is fixed at construction and decides which rows
 * buildLayout adds. The path field and browse button are reached through getters; the other fields
 * are package-visible for the owning code to read. The panel has no listeners of its own, so
 * wiring the browse button and checking that the two passphrases match happen elsewhere.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CertExportPanel extends JPanel {

    JPasswordField passwordField = new JPasswordField();
    JPasswordField confirmPasswordField = new JPasswordField();
    JTextField exportPathField = new JTextField();

    ButtonGroup formatGroup = new ButtonGroup();
    JRadioButton pkcs12Radio = new JRadioButton("PKCS12 Format (Certificate(s) + Private Key)");
    JRadioButton pemRadio = new JRadioButton("PEM Format (Certificate Only)");

    private JButton browseButton = new JButton("Browse...");

    JPanel formatPanel = new JPanel();
  JPanel passphrasePanel = new JPanel();

    /**
     * When true, buildLayout leaves out the format radios, the passphrase fields and the
     * separator, keeping only the path row.
     */
    boolean hideFormat = false;

    public CertExportPanel() {
        this(false);
    }

  /**
   * The flag has to be stored before buildLayout runs, because both of its branches read it. Any
   * exception is only printed, so the panel keeps whatever rows were added before the failure.
   */
  public CertExportPanel(boolean hideFormat) {
        try {
          this.hideFormat = hideFormat;
          buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buildLayout() {
        passwordField.setColumns(30);
        confirmPasswordField.setColumns(30);
        exportPathField.setColumns(30);

       // The radios join the group, which makes them mutually exclusive, only when they are shown.
       // PKCS12 is the default choice.
       if (!hideFormat) {
          formatGroup.add(pkcs12Radio);
          formatGroup.add(pemRadio);

          pkcs12Radio.setSelected(true);
        }

       // The spec has seven entries (pref, lgap, pref:grow, rgap, pref, urgap, pref), so the path
       // row holds a label, a growing field and the browse button.
       ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow,rgap,pref,urgap, pref", this, true);

      mainBuilder.append("Export to File:");
      mainBuilder.append(exportPathField);
      // The builder adds whatever button the field holds at layout time. A later setBrowseButton
      // changes only what the getter returns, not the button that is on screen.
      mainBuilder.appendLine(getBrowseButton());

      if (!hideFormat) {
        mainBuilder.appendLabelLine("Certificate Format:");

        mainBuilder.appendLinePair(Box.createHorizontalStrut(15), pkcs12Radio);
        mainBuilder.appendLinePair(Box.createHorizontalStrut(15), pemRadio);

        mainBuilder.appendSeparator("Configuration Encryption Passphrase");

        mainBuilder.append("Encryption Passphrase:");
        mainBuilder.appendLine(passwordField);

        mainBuilder.append("Confirm passphrase:");
        mainBuilder.appendLine(confirmPasswordField);
      }
       mainBuilder.appendParagraphGap();
        }
           public JButton getBrowseButton() {
        return browseButton;
    }

    public void setBrowseButton(JButton browseButton) {
        this.browseButton = browseButton;
    }

    public JTextField getExportPathField() {
         return exportPathField;
     }
    /**
     * As with the browse button, replacing the field after construction leaves the laid-out field
     * in place.
     */
    public void setExportPathField(JTextField exportPathField) {
         this.exportPathField = exportPathField;
     }

  }
