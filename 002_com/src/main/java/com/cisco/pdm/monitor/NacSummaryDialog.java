/*
 * Builds a fixed-size titled panel showing the summary of NAC sessions. A read-only text area sits
 * in a scroll pane, with "Revalidate All" and "Initialize All" buttons below it. Every component
 * is placed at absolute pixel bounds inside a 589 by 318 panel. If building the components throws,
 * the constructor prints the stack trace and still returns the panel.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.ColorPalette;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NacSummaryDialog extends com.cisco.ui.widgets.TitledPanel {
    JTextArea textArea = new JTextArea();
    JScrollPane textScroll = new JScrollPane(textArea);
    JButton revalidateButton = new JButton();
    JButton initializeButton = new JButton();
    public static final String TITLE = "NAC Session Summary";

    public NacSummaryDialog() {
        super(TITLE, "");
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {
        // The buttons share a right edge of 532 px (422 + 110) with the scroll pane (22 + 510).
        // They are stacked at y 210 and y 245 below the text area, which ends at y 190.
        textScroll.setBounds(new Rectangle(22, 30, 510, 160));
        textArea.setBackground(ColorPalette.TEXT_BACKGROUND);
        textArea.setEnabled(true);
        textArea.setFont(UiFonts.STANDARD_FONT);
        textArea.setEditable(false);
        revalidateButton.setBounds(new Rectangle(422, 210, 110, 28));
        revalidateButton.setText("Revalidate All");
        initializeButton.setBounds(new Rectangle(422, 245, 110, 28));
        initializeButton.setEnabled(true);
        initializeButton.setText("Initialize All");
        this.setFont(UiFonts.STANDARD_FONT);
        this.setSize(new Dimension(589, 318));

        this.add(textScroll, null);
        textScroll.getViewport().add(textArea, null);
        this.add(revalidateButton, null);
        this.add(initializeButton, null);
    }
  }
