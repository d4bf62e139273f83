/*
 * Lays out the form for one e-mail recipient of syslogs: an address field, a wrapping note on how
 * this recipient's severity combines with the global e-mail filter, and a severity combo box that
 * starts empty. The fields are package-visible, so other classes in this package can fill and read
 * them directly.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Syslog - E-Mail Recipient Panel.
 */
public class EmailRecipientPanel
  extends JPanel
{
  DbAdapter emailField = new DbAdapter();

  WrappingLabel severityDescription = new WrappingLabel(
    "Filter the syslogs sent to this recipient by severity. " +
    "The syslog severity filter used for this recipient will be the higher " +
    "of the severity selected below and the global filter set for all " +
    "e-mail recipients in Configuration>Properties>Logging>Logging " +
    "Filters.");

  JComboBox severityCombo = new JComboBox();

  public EmailRecipientPanel()
  {
    // Layout errors are printed and swallowed, so construction still returns a panel that may be
    // only partly laid out.
    try { layoutComponents(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  private void layoutComponents() throws Exception
  {
    emailField.setColumns(20);
    severityDescription.setWrapWidth(30);
    // Fixes the combo's preferred size at 20 by 20 pixels instead of letting its items decide it.
    severityCombo.setPreferredSize(new Dimension(20, 20));

    ExtendedFormBuilder fb = new ExtendedFormBuilder(
      "pref, lgap, pref, filler", this, false);

    fb.appendLabelledLine("Destination E-Mail Address:", emailField);
    fb.appendParagraphGap();
    // The note spans all four columns of "pref, lgap, pref, filler", while the combo line spans
    // two after its label.
    fb.appendLineWithSpan(severityDescription, 4);
    fb.appendLabelledLineWithSpan("Syslog Severity:", severityCombo, 2);
  }
}
