/*
 * Builds a Swing form for supplying an identity certificate either from a file path or as pasted
 * base-64 text. The constructor creates the scroll pane, labels and sub-panels first and only then
 * calls layoutComponents, so the layout step must run after those fields exist. The file row holds
 * the source radio, the path field and the Browse button side by side. The paste radio sits on its
 * own row, with the text area indented beneath it.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CertificateImportPanel extends JPanel {
   JTextField certFileField = new JTextField();
   /**
    * Both source radios join this group, so selecting one clears the other.
    */
   ButtonGroup sourceGroup = new ButtonGroup();
   JRadioButton installFileButton = new JRadioButton("Install from a file:");
   JRadioButton pasteRadio = new JRadioButton("Paste the certificate data in base-64 format:");
   JButton browseButton = new JButton("Browse");
   JTextArea certTextArea = new JTextArea();
   JScrollPane certScrollPane;
   WrappingLabel identityHeader;
   WrappingLabel identityNote;
   JComponent contentPanel;
   JPanel filePanel;
   JPanel pastePanel;

   public CertificateImportPanel() {
      this.certScrollPane = new JScrollPane(this.certTextArea);
      this.identityHeader = new WrappingLabel();
      this.identityNote = new WrappingLabel();
      this.filePanel = new JPanel();
      this.pastePanel = new JPanel();

      // A failure while laying out is printed and swallowed, leaving a partly built panel instead
      // of failing construction.
      try {
         this.layoutComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void layoutComponents() {
      this.sourceGroup.add(this.installFileButton);
      this.sourceGroup.add(this.pasteRadio);
      this.certFileField.setColumns(30);
      this.certScrollPane.setPreferredSize(new Dimension(250, 100));
      ExtendedFormBuilder fileBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref", this.filePanel);
      fileBuilder.appendLineTriple(this.installFileButton, this.certFileField, this.browseButton);
      ExtendedFormBuilder pasteBuilder = new ExtendedFormBuilder("pref:grow", this.pastePanel);
      pasteBuilder.appendLine(this.certScrollPane);
      ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow", this, true);
      builder.appendSeparator("Identity Certificate");
      builder.appendLineWithSpan(this.filePanel, 2);
      builder.appendLineWithSpan(this.pasteRadio, 2);
      // Indenting only around the paste panel places the text area under its radio button;
      // unindent restores the margin afterwards.
      builder.indent(1);
      builder.appendLineWithSpan(this.pastePanel, 2);
      builder.unindent(1);
   }
}
