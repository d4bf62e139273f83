/*
 * Sets up an SSO statistics view with absolute positions: a server selector and its label on one
 * row, a read-only scrolled text area below them, and a clear button under the area's right edge.
 * Nothing is filled in here; the package-visible fields are left for other code to populate and
 * listen to.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.panels.BasePanel;
import com.cisco.pdm.pdmdata.ColorPalette;
import com.cisco.pdm.widgets.ClearButton;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel that displays SSO server statistics
 */
public class SsoStatisticsPanel extends BasePanel{

	//--- Data fields
    JLabel showServerLabel = new JLabel();
    JComboBox serverCombo = new JComboBox();
    JTextArea statisticsArea = new JTextArea();
    JScrollPane statisticsScroll = new JScrollPane(statisticsArea);
    ClearButton clearButton = new ClearButton("Clear SSO Server Statistics");

    public static final String TITLE = "SSO Statistics";

    /**
     * Constructor for SsoStatisticsPanel
     */
    public SsoStatisticsPanel() {
        super(TITLE,"");

        // Setup errors are printed and swallowed, so construction always finishes.
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Initialize and layout the panel's components
     */
    private void jbInit() throws Exception{

        serverCombo.setBounds(new Rectangle(185, 30, 200, 25));
        statisticsScroll.setBounds(new Rectangle(17, 75, 520, 270));
        showServerLabel.setText("Show Statistics for SSO Server:");
        showServerLabel.setBounds(new Rectangle(15, 30, 165, 25));
        statisticsArea.setBackground(ColorPalette.readOnlyBackground);
        statisticsArea.setEnabled(true);
        statisticsArea.setEditable(false);

        statisticsScroll.getViewport().add(statisticsArea, null);
        // The button is sized first because its width is needed to right-align it: x = 17 + 520 -
        // width, y = 75 + 270 + 10 = 355.
        clearButton.setSize(clearButton.getPreferredSize());
        clearButton.setLocation(statisticsScroll.getBounds().x + statisticsScroll.getBounds().width - clearButton.getBounds().width,
			statisticsScroll.getBounds().y + statisticsScroll.getBounds().height + 10);
		           
		this.add(showServerLabel, null);
        this.add(serverCombo);
        this.add(statisticsScroll, null);
        this.add(clearButton, null);
        
    }

}
