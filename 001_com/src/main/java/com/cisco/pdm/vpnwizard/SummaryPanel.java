/*
 * Shows a title bar over a multi-line summary text, stacked by the form builder in one growing
 * column. Callers fill the text through setSummary, which replaces any previous summary. The
 * constructor builds the layout once and prints any exception.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SummaryPanel extends JPanel
{
   public SummaryPanel()
   {
      try {
         buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   JLabel titleLabel = new JLabel();
   MultilineLabel summaryText = new MultilineLabel();

   private void buildLayout() throws Exception
   {
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);

      builder.appendLine(titleLabel);
      builder.appendLine(summaryText);

      // With word-style wrapping off, any wrapping breaks between characters rather than between
      // words.
      summaryText.setWrapStyleWord(false);

      titleLabel.setText("  Summary");
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      // The label must be opaque for its background colour to be painted.
      titleLabel.setOpaque(true);
      titleLabel.setFont(UiConstants.BOLD_FONT);
   } //buildLayout()

   public void setSummary(String summary)
   {
      summaryText.setText(summary);
   }
} //class SummaryPanel
