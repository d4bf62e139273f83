/*
 * A dialog with a description label, a monospaced word-wrapping text area inside a 700×600 scroll
 * pane, and a centered refresh button along the bottom. It is laid out with a BorderLayout that
 * puts these three areas at north, center and south.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * AspTableHitsPanel displays the Botnet Traffic Filter rules
 * installed in the Accelerated Security Path.
 */
public class AspTableHitsPanel extends BaseDialog {

    JLabel descriptionLabel = new JLabel();
    JTextArea rulesArea = new JTextArea();
    JScrollPane scrollPane;
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    public AspTableHitsPanel() {
        super("ASP Table Hits", "");

        // Any layout failure is printed and swallowed, so the dialog is still created, possibly
        // only partly filled.
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
      private void buildLayout()
      throws Exception
    {

      setLayout(null);
      descriptionLabel.setText("Shows the Botnet Traffic Filter rules that are installed in the Accelerated Security Path.");

      descriptionLabel.setBounds(new Rectangle(25, 19, 560, 22));
      rulesArea.setFont(UiConstants.MONOSPACED_FONT);
      // Wrapping at word boundaries keeps long rule lines readable without horizontal scrolling.
      rulesArea.setLineWrap(true);
      rulesArea.setWrapStyleWord(true);
      this.setLayout(new BorderLayout(5,10));

      // Create scroll panel and add to diloag
      scrollPane = new JScrollPane(rulesArea);
      scrollPane.setPreferredSize(new Dimension(700, 600));

      // The refresh button comes from the BaseDialog superclass.
      buttonPanel.add(getRefreshButton());

      this.add(descriptionLabel, BorderLayout.NORTH);
      this.add(scrollPane, BorderLayout.CENTER);
      this.add(buttonPanel,BorderLayout.SOUTH);

    }

 }
