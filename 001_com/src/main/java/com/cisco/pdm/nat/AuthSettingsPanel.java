/*
 * Builds a panel of authentication settings whose sections depend on which device features are
 * enabled. The constructor reads feature flags from the current device into three boolean fields.
 * buildLayout then assembles each section with its own form builder and stacks the sections, under
 * separators, in this panel. The flags must be set before buildLayout runs, because it reads them
 * to decide which sections exist. Through the ToolbarButtons methods, outside code reaches the
 * Add, Edit and Delete buttons and the connections table of the expired connections section.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This panel shows the authentication settings.
 */
public class AuthSettingsPanel extends JPanel implements ToolbarButtons
{
    /**
     * The help text is built once, when the field is initialised, with the firewall type from
     * AsdmDeviceUtils inserted in two places.
     */
    WrappingLabel secureHttpHelp =
            new WrappingLabel("Enable this feature to have the "
                                      + AsdmDeviceUtils.getFirewallType()
                                      + " authenticate with the HTTP client, "
                                      + "such as a web browser, using secure HTTP (HTTPS).  If you do not enable this feature, "
                                      + AsdmDeviceUtils.getFirewallType()
                                      + " will use HTTP and passwords will be in clear text." );

    WrappingLabel proxyLimitHelp
    = new WrappingLabel("Enable this feature to limit the number of concurrent proxy connections allowed per user.  The maximum number"
            + " allowed is 128.  If you do not enable this feature, no limit will be imposed.");

    WrappingLabel authHelp
            = new WrappingLabel("Enable this feature to prompt the user for username and password for FTP, HTTP, HTTPS, and Telnet protocols. If this feature is not enabled, no username and password will be used.");

    WrappingLabel expiredConnectionsHelp
            = new WrappingLabel("Specify connections that should"
            + "be cleared  when user authentication timer expires.");

    JCheckBox secureHttpCheckBox = new JCheckBox("Enable Secure HTTP");
    JCheckBox proxyLimitCheckBox = new JCheckBox("Enable Proxy Limit");
    JLabel proxyLimitLabel = new JLabel("Proxy Limit:");
    JTextField proxyLimitField = new JTextField(5);
    JLabel connectionsLabel = new JLabel("connections");
    JCheckBox httpCheckBox = new JCheckBox("HTTP");
    JCheckBox httpsCheckBox = new JCheckBox("HTTPS");
    JCheckBox ftpCheckBox = new JCheckBox("FTP");

    JCheckBox telnetCheckBox = new JCheckBox("Telnet");

    WrappingLabel interactiveAuthHelp
            = new WrappingLabel("By default, the authentication behaviour will listen to HTTP and "
                    +"HTTPS request on all interfaces using port 80 and 443 respectively. Configuration "
                    +"of interactive authentication can override this.");
    /**
     * Supplies the button controller whose panel goes into the interactive authentication section,
     * and is the config handed to the RuleTableView that the constructor creates.
     */
    ListEditorPanel interactiveAuthConfig = new ListEditorPanel();
    /**
     * Stays null unless feature 105 is enabled on the current device and the constructor's setup
     * finishes without an exception.
     */
    RuleTableView interactiveAuthPanel = null;

    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    EnhancedTable connectionTable = new EnhancedTable();
    JScrollPane tableScrollPane = new JScrollPane(connectionTable);

    /**
     * These three flags default to true and keep that value at design time. Otherwise the
     * constructor replaces them with the device's feature 34, 33 and 96 settings before the layout
     * is built.
     */
    boolean secureHttpEnabled = true;
    boolean authChallengeEnabled = true;
    boolean expiredConnectionsEnabled = true;

    // creates the panel without an applet
    public AuthSettingsPanel () {
        // With a null applet, the interactive authentication view, if one is created, gets no
        // applet.
        this (null);
    }

    public AuthSettingsPanel(ManagerApplet applet)
    {
        // At design time no device is read, so every flag-controlled section is laid out.
        if ( !Beans.isDesignTime() )
        {
            Firewall fc = MainFrameController.currentDevice();
            secureHttpEnabled = fc.isFeatureEnabled(34);
            authChallengeEnabled = fc.isFeatureEnabled(33);
            expiredConnectionsEnabled = fc.isFeatureEnabled(96);
        }
        // Any exception from building the layout or loading the rules is printed and then dropped,
        // so the panel can end up only partly built.
        try
        {
            buildLayout();
            // interactive authentication support
            if (MainFrameController.currentDevice().isFeatureEnabled(105)) {
               interactiveAuthPanel = new RuleTableView(interactiveAuthConfig, applet);
               // The view's model is a clone of the current device's AAA rule collection, cast to
               // KeyedCollection.
               interactiveAuthPanel.setModel((com.cisco.pdm.pdmdata.model.KeyedCollection) MainFrameController.
               currentDevice().getAaaRulesOptions().getRules().clone()); }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
    {
        connectionTable.setDefaultHeight(125);
        proxyLimitCheckBox.setSelected(true);

        ExtendedFormBuilder secureHttpBuilder = null;
        if (secureHttpEnabled)
        {
            secureHttpBuilder = new ExtendedFormBuilder("default:grow", true);
            secureHttpBuilder.appendLine(secureHttpHelp);
            secureHttpBuilder.appendLine(secureHttpCheckBox);
        }

        ExtendedFormBuilder proxyLimitBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref, filler", true);
        // A span of 7 makes the help text and the check box cross all seven columns of the spec
        // (indent, pref, lgap, pref, lgap, pref, filler). The next row starts after the indent
        // column and holds the label, the field and the unit text.
        proxyLimitBuilder.appendLineWithSpan(proxyLimitHelp,7);
        proxyLimitBuilder.appendLineWithSpan(proxyLimitCheckBox, 7);
        proxyLimitBuilder.indent();
        proxyLimitBuilder.append("Proxy Limit:", proxyLimitField);
        proxyLimitBuilder.append("connections");

        ExtendedFormBuilder authChallengeBuilder = null;
        if (authChallengeEnabled)
        {
            authChallengeBuilder =
                    new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, filler", true);
            // A span of 8 matches the eight columns of this spec. The four protocol check boxes
            // then fill the four pref columns of one row, and appendLine on the last box ends that
            // row.
            authChallengeBuilder.appendLineWithSpan(authHelp, 8);
            authChallengeBuilder.append(ftpCheckBox);
            authChallengeBuilder.append(httpCheckBox);
            authChallengeBuilder.append(httpsCheckBox);
            authChallengeBuilder.appendLine(telnetCheckBox);
        }

        ScrollPaneFormBuilder expiredBuilder = null;
        if (expiredConnectionsEnabled)
        {
            // The Add, Edit and Delete buttons and the table placed here are the same objects the
            // ToolbarButtons getters return, so listeners attached through those getters act on
            // what the user sees.
            expiredBuilder = new ScrollPaneFormBuilder(tableScrollPane,
                                                       new JButton[]{addButton, editButton, deleteButton},
                                                       true);
            expiredBuilder.setSectionHeader("Specify connections that should "
                                                    +"be cleared  when user authentication timer expires.");
        }

        // Passing this makes the builder add its rows directly to this panel, in one column that
        // grows with the width.
        ExtendedFormBuilder layoutBuilder = new ExtendedFormBuilder("default:grow", this);

        // This checks the same flag that created secureHttpBuilder, so the builder is non-null
        // wherever it is used here. The authentication challenge and expired connections blocks
        // follow the same rule.
        if (secureHttpEnabled)
        {
            layoutBuilder.appendSeparator("Secure HTTP");
            layoutBuilder.append(secureHttpBuilder.getPanel());
        }
        layoutBuilder.appendSeparator("Proxy Limit");
        layoutBuilder.append(proxyLimitBuilder.getPanel());
        if (authChallengeEnabled)
        {
            layoutBuilder.appendSeparator("Authentication Challenge");
            layoutBuilder.append(authChallengeBuilder.getPanel());
        }
        // Unlike the flag-based sections, this section asks the current device directly each time
        // it is laid out.
        if (MainFrameController.currentDevice().isFeatureEnabled(105)) {
            layoutBuilder.appendSeparator("Interactive Authentication");
            layoutBuilder.append(interactiveAuthHelp);
            layoutBuilder.append(interactiveAuthConfig.buttonController.getPanel());
        }
        // The parent check keeps authHelp from being placed a second time when the authentication
        // challenge section above already holds it.
        if (MainFrameController.currentDevice().isFeatureEnabled(33) && authHelp.getParent() == null)
        {
            layoutBuilder.appendLine(authHelp);
            layoutBuilder.appendLine(authChallengeBuilder.getPanel());
        }
        if (expiredConnectionsEnabled)
        {
            layoutBuilder.appendSeparator("Expired Connections");
            layoutBuilder.appendLine(expiredBuilder.getPanel());
        }
    }

    /**
     * Return the panel's Add button.
     */
    @Override
    public AbstractButton getAddButton()
    {
        // Returns the field itself, which is the button shown in the expired connections toolbar.
        return addButton;
    }

    /**
     * Return the panel's Delete button.
     */
    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    /**
     * Return the panel's Edit button.
     */
    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    /**
     * Return the connections table.
     */
    @Override
    public EnhancedTable getTable()
    {
        // Returns the table wrapped by tableScrollPane, which appears on screen only when
        // expiredConnectionsEnabled was true during layout.
        return connectionTable;
    }
}
