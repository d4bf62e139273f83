/*
 * Lays out the SSO statistics dialog: a server chooser with its label, a read-only statistics area
 * in a scroll pane, and a clear button set just under the pane's right edge. Each component's
 * position is set explicitly, and no listeners are attached here.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SsoStatisticsPanel extends BaseDialog
{
    JLabel ssoServerLabel = new JLabel();

    JComboBox ssoServerCombo = new JComboBox();

    JTextArea statisticsArea = new JTextArea();

    JScrollPane scrollPane = new JScrollPane(statisticsArea);

    DbFailure clearButton = new DbFailure("Clear SSO Server Statistics");

    public static final String SSO_STATISTICS_TITLE = "SSO Statistics";
    
    
    public SsoStatisticsPanel()
    {
        // The title is SSO_STATISTICS_TITLE and the parent is an empty string.
        super(SSO_STATISTICS_TITLE, "");
        // Build errors are printed and not rethrown.
        try
        {
        initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void initComponents() throws Exception
    {
        ssoServerCombo.setBounds(new Rectangle(185,30, 200, 25));
        scrollPane.setBounds(new Rectangle(17, 75,  520, 270));
        ssoServerLabel.setText("Show Statistics for SSO Server:");
        ssoServerLabel.setBounds(new Rectangle(15, 30, 165, 25));
        statisticsArea.setBackground(AsdmConstants.controlColor);
        statisticsArea.setEnabled(true);
        statisticsArea.setEditable(false);
        scrollPane.getViewport().add(statisticsArea, null);
        
        // place the button right-aligned just below the scroll pane
        clearButton.setSize(clearButton.getPreferredSize());
        // The size is set first from the preferred size, so getBounds().width is the real width
        // here. The button's right edge then meets the pane's at 17 + 520 = 537, and its top sits
        // at 75 + 270 + 10 = 355.
        clearButton.setLocation((scrollPane.getBounds().x + scrollPane.getBounds().width) - clearButton.getBounds().width, (scrollPane
                .getBounds().y + scrollPane.getBounds().height) + 10);
        add(ssoServerLabel, null);
        add(ssoServerCombo);
       
       
        add(scrollPane, null);
        add(clearButton, null);
    }

}
