/*
 * Lays out the clientless SSL VPN connection-profile page as one scrolling form and exposes its
 * widgets through the PrecedenceSettings getters. Code that loads and saves these settings uses
 * those getters, so it needs no knowledge of the layout. buildUi runs once from the constructor
 * and fills a panel that becomes this scroll pane's view. The form has three sections, access
 * interfaces, login page settings and connection profiles, with the precedence check box at the
 * end.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.authentication.ui.PrecedenceSettings;
import com.cisco.pdm.authentication.ui.ShutdownNoticePanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class ConnectionProfilePanel extends JScrollPane implements PrecedenceSettings
{
    /**
     * Despite its name, this table sits in the Access Interfaces section beside the certificate
     * and port buttons, and getProfileTable returns it.
     */
    private EnhancedTable profileTable = new EnhancedTable();

    private HyperlinkLabel profileNote = new HyperlinkLabel(
            "Connection profile (tunnel group) specifies how user is authenticated and other parameters. You can configure the mapping from certificate to connection profile <a href='Context!Configuration!Remote Access VPN!!Advanced!Certificate to AnyConnect and Clientless SSL VPN Connection Profile Maps'>here</a>.");

    /**
     * Shown under Connection Profiles and filtered by the TableSearchBar; getTable returns this
     * table, not profileTable.
     */
    private EnhancedTable mapTable = new EnhancedTable();

    private JButton addButton = new JideButton("Add");

    private JButton deleteButton = new JideButton("Delete");

    private JButton editButton = new JideButton("Edit");

    private AllowProfileSelectPanel allowProfileSelectPanel = new AllowProfileSelectPanel();

    JCheckBox internalPasswordCheckBox = new JCheckBox("Allow user to enter internal password on the login page.");

    ShutdownNoticePanel shutdownNoticePanel = new ShutdownNoticePanel();

    JButton portSettingButton = new JButton("Port Setting ...");

    JButton deviceCertButton = new JButton("Device Certificate ...");

    WrappingCheckBox precedenceCheckBox = new WrappingCheckBox(
            "Let group URL take precedence if group URL and certificate map match different connection profiles. Otherwise, the connection profile that matches the certificate map will be used.");

    /**
     * This is the default constructor
     */
    ConnectionProfilePanel()
    {
        super();
        // An exception from buildUi is printed and swallowed, so construction still succeeds with
        // whatever layout was built before the failure.
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception
    {
        JScrollPane sp2 = new JScrollPane(mapTable);
        JScrollPane sp = new JScrollPane(profileTable);
        sp.setPreferredSize(new Dimension(400, 100));
        sp2.setPreferredSize(new Dimension(300, 100));

        // //////////////////////
        // interface section
        // //////////////////////
        ExtendedFormBuilder interfBld = new ExtendedFormBuilder("pref, rgap, pref, filler");
        interfBld.appendLabel("Enable interfaces for clientless SSL VPN access.", 4);
        // Places the interface table on the left and the vertical stack of certificate and port
        // buttons on the right of the same row.
        interfBld.appendLinePair(sp, createCertButtons());
        // bypassPanel is the shared instance declared by PrecedenceSettings
        interfBld.appendLineWithSpan(bypassPanel, 4);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref");

        JPanel viewHolderPanel = new JPanel();
        // The scroll pane shows viewHolderPanel and mainBld fills that panel, so the whole form
        // scrolls as one unit.
        setViewportView(viewHolderPanel);
        ExtendedFormBuilder mainBld = new ExtendedFormBuilder("pref, filler", viewHolderPanel, true);
        mainBld.appendSeparator("Access Interfaces");
        mainBld.appendLineWithSpan(interfBld.getPanel(), 2);
        mainBld.appendLineWithSpan(builder.getPanel(), 2);
        mainBld.appendSeparator("Login Page Setting");
        mainBld.appendLine(allowProfileSelectPanel);
        mainBld.appendLine(internalPasswordCheckBox);
        mainBld.appendLine(shutdownNoticePanel);
        mainBld.appendSeparator("Connection Profiles");
        mainBld.appendLineWithSpan(profileNote, 2);
        mainBld.appendLineWithSpan(createProfileButtons(), 2);
        // The mapping table's row is switched to growPrefRow before moving to the next line, so
        // this row takes any extra height when the page is taller than its preferred size.
        mainBld.append(sp2, 2);
        mainBld.setCurrentRowSpec(FormSpecs.growPrefRow);
        mainBld.nextLine();
        mainBld.appendLineWithSpan(precedenceCheckBox, 2);
    }

    private JComponent createProfileButtons()
    {
        // A plain JPanel defaults to FlowLayout, which makes the cast below valid. Left alignment
        // keeps the toolbar and search bar at the left edge instead of centred.
        JPanel panel = new JPanel();
        ButtonToolBar buttons = new ButtonToolBar(addButton, editButton, deleteButton);
        panel.add(buttons);
        TableSearchBar search = new TableSearchBar(mapTable);
        panel.add(search);
        FlowLayout layout = (FlowLayout) panel.getLayout();
        layout.setAlignment(FlowLayout.LEFT);
        return panel;
    }

    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public EnhancedTable getTable()
    {
        return mapTable;
    }

    @Override
    public EnhancedTable getProfileTable()
    {
        return profileTable;
    }

    /**
     * Returns null because this panel has no password text field, so a caller must check the
     * result.
     */
    public JTextField getPasswordField()
    {
        return null;
    }

    @Override
    public JCheckBox getAllowProfileSelectBox()
    {
        // Delegates to the nested AllowProfileSelectPanel; that panel, not this class, owns the
        // returned check box.
        return allowProfileSelectPanel.getAllowProfileSelectCheckBox();
    }

    @Override
    public JButton getDeviceCertButton()
    {
        return deviceCertButton;
    }

    @Override
    public JButton getPortSettingButton()
    {
        return portSettingButton;
    }

    @Override
    public ShutdownNoticePanel getShutdownNoticePanel()
    {
        return shutdownNoticePanel;
    }

    private Component createCertButtons()
    {
        // ButtonStackBuilder stacks the two buttons vertically with gridded sizing, so both get
        // one shared width, separated by a related-components gap.
        ButtonStackBuilder bb = new ButtonStackBuilder();
        bb.addGridded(deviceCertButton);
        bb.addRelatedGap();
        bb.addGridded(portSettingButton);
        return bb.getPanel();
    }

    @Override
    public JCheckBox getDropDownCheckBox()
    {
        // This check box comes from the shared bypassPanel, not from a field of this class.
        return bypassPanel.getBypassCheckBox();
    }

    @Override
    public JCheckBox getFallbackBox()
    {
        return precedenceCheckBox;
    }
}
