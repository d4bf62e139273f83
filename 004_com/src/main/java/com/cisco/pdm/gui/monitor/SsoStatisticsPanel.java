/*
 * Builds a panel with a "Show Statistics For:" label, a drop-down and a read-only text area in a
 * scroll pane, each placed at fixed bounds. No data is loaded and no listener is attached here.
 */
package com.cisco.pdm.gui.monitor;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import com.cisco.pdm.pdmdata.UiConstants;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;

public class SsoStatisticsPanel extends RefreshPanel
{
    JLabel showForLabel = new JLabel();
    JComboBox targetCombo = new JComboBox();
    JTextArea statsText=new JTextArea();
    JScrollPane statsScroll=new JScrollPane(statsText);

    public static final String TITLE = "SSO Statistics";

    public SsoStatisticsPanel()
    {
        super(TITLE, "");

        // A failure during layout is printed, and the panel is still created, possibly only partly
        // filled.
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception
    {
        targetCombo.setBounds(new Rectangle(140, 0, 200, 25));

        statsScroll.setBounds(new Rectangle(12,50,520,260));

        showForLabel.setText("Show Statistics For:");
        showForLabel.setBounds(new Rectangle(10, 0, 125, 25));

        statsText.setBackground(UiConstants.controlColor);
        // Enabled but not editable, so users can still select the text but cannot change it.
        statsText.setEnabled(true);
        statsText.setEditable(false);
        statsScroll.getViewport().add(statsText,null);

        setSpacing(6);
        add(showForLabel, null);
        add(targetCombo);
        add(statsScroll,null);

    } // layoutComponents()

    /**
     * Space, in pixels, between the border and the inner area on every side.
     */
    private void setSpacing(int i) throws PropertyVetoException
    {
        // Only the top, left and bottom values are set; the right inner value is left unchanged
        // here.
        setInnerTop(i);
        setInnerLeft(i);
        setInnerBottom(i);
    }
}
