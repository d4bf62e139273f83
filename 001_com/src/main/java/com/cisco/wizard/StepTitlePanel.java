/*
 * Puts a caller's content panel under a bold, white-on-colored title bar and lets the title be
 * read or replaced later. The title spans three builder columns, then come a line gap, the content
 * panel with a growing row, and a paragraph gap.
 */
package com.cisco.wizard;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StepTitlePanel extends JPanel {

  protected JLabel         titleLabel = new JLabel();

  JPanel                   contentPanel;

  public StepTitlePanel(JPanel contentPanel) {
    this(contentPanel, "");
  }
  public StepTitlePanel(JPanel contentPanel, String title) {
    this.contentPanel = contentPanel;
    titleLabel.setText(title);
    titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    // Labels are not opaque by default, so without this the background color set above would not
    // be painted.
    titleLabel.setOpaque(true);
    titleLabel.setFont(DialogConstants.BOLD_FONT);

    // Title bar above the content panel, content row grows
    ExtendedFormBuilder b = new ExtendedFormBuilder("default:grow", this, true);
    b.unindent();
    b.appendLineWithSpan(titleLabel, 3);
    b.indent();
    b.appendLineGap();
    b.appendLine(contentPanel);
    b.appendParagraphGap();
    ExtendedFormBuilder.setRowSpecOf(contentPanel, FormSpecs.growDefaultRow);
  }

  /**
   * WizardNavigator.setTitleText calls this to write step labels such as "(Step 2 of 5)".
   */
  public void setTitle(String title) {
    titleLabel.setText(title);
  }

  public String getTitle() {
    return titleLabel.getText();
  }

  public JPanel getContentPanel() {
    return contentPanel;
  }

}
