/*
 * Builds the outer HTTP map form with absolute positions: a description line, the map name label
 * and field, and a tab pane sized to hold the tab panels. The constants name the six tabs and fix
 * their positions; HttpMapEditorProvider switches on these indices to choose help topics.
 * nameField and tabs are package-private so that the editor dialog can fill and lock the name and
 * select the starting tab.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.VetoableTabbedPane;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class HttpMapMainPanel extends JPanel
{
    /**
     * GENERAL and ENTITY_LENGTH match the strings returned by RfcCompliancePanel.getName and
     * EntityLengthPanel.getName.
     */
    public static final String GENERAL = "General";
    public static final String ENTITY_LENGTH = "Entity Length";
    public static final String RFC_REQUEST_METHOD = "RFC Request Method";
    public static final String EXTENSION_REQUEST_METHOD = "Extension Request Method";
    public static final String APPLICATION_CATEGORY = "Application Category";
    public static final String TRANSFER_ENCODING = "Transfer Encoding";
    /**
     * These must match the order in which the editor dialog passes its panels to initPanels.
     */
    public static final int GENERAL_INDEX = 0;
    public static final int ENTITY_LENGTH_INDEX = 1;
    public static final int RFC_REQUEST_METHOD_INDEX = 2;
    public static final int EXTENSION_REQUEST_METHOD_INDEX = 3;
    public static final int APPLICATION_CATEGORY_INDEX = 4;
    public static final int TRANSFER_ENCODING_INDEX = 5;

    JLabel nameLabel = new JLabel();
    DbAdapter nameField = new DbAdapter();
    JTabbedPane tabs = new VetoableTabbedPane();
    WrappingLabel descriptionLabel = new WrappingLabel();

    public HttpMapMainPanel()
    {
        try
        {
			initComponents();
		}
        catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    /**
     * Design the interface.
     *
     * @throws Exception
     */
    void initComponents() throws Exception
    {
        nameLabel.setText("HTTP Map Name:");
        nameLabel.setBounds(new Rectangle(12, 33, 108, 29));
        // The tab pane at (12, 68, 670, 510) ends at x 682 and y 578, leaving margins of 12 and 8
        // pixels inside this 694 x 586 panel.
        this.setSize(new Dimension(694, 586));
        this.setPreferredSize(this.getSize());        
        this.setLayout(null);
        nameField.setText("");
        nameField.setBounds(new Rectangle(122, 33, 161, 28));
        tabs.setBounds(new Rectangle(12, 68, 670, 510));
        descriptionLabel.setText("Configure inspection rules for this HTTP map. If inspection fails, the specified action will be taken.");
        descriptionLabel.setBounds(new Rectangle(12, 5, 541, 22));
        this.add(descriptionLabel, null);
        this.add(tabs, null);
        this.add(nameLabel, null);
        this.add(nameField, null);
    }
}
