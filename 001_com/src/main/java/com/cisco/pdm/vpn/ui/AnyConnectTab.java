/*
 * Builds a scrolling form of smart tunnel settings whose sections depend on what the current
 * device supports. build() checks MainFrameController.currentDevice() while the tab is
 * constructed. It places a notice at the top, then adds either a bare application table with its
 * toolbar, or a stack of collapsible sections: log-off method, VDI restrictions, application list,
 * auto sign-on server list and networks. Each table gets a toolbar row of four buttons plus a
 * search bar from createTableButtonPanel. The ToolbarButtons getters expose only the application
 * table and its buttons. The nested RestrictionsPanel maps three check boxes to smart tunnel
 * options and copies their state to and from a SmartTunnelOptions object.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.AutoSignOnSupport;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetworkList;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelOptions;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.callhome.ui.PersistentCollapsiblePane;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideButton;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AnyConnectTab extends JScrollPane implements ToolbarButtons
{
    /**
     * Shown as the first line of the form, above every section, whichever branch build() takes.
     */
    final String smartTunnelNotice =
        "For Smart Tunnel Application List, Auto Sign-on Server List, and Networks, "
      + "you can enforce them to group policy or user policy by clicking on the Assign button above the respective table.";

    WrappingLabel notice = new WrappingLabel(smartTunnelNotice);
    /**
     * The two log-off radio buttons are put in one ButtonGroup by createLogOffPanel, so at most
     * one can be selected; the parent-exit choice starts selected.
     */
    JRadioButton logOffOnParentExit = new JRadioButton("Logoff the smart-tunnel when its parent process, such as a browser, terminates");
    JRadioButton logOffFromTrayIcon = new JRadioButton("Click on smart-tunnel logoff icon in the system tray");

    /**
     * Added to the form only when the device reports feature 3 through
     * WebvpnConfig.supportsFeature.
     */
    RestrictionsPanel vdiPanel = new RestrictionsPanel();

    /**
     * Each of the three tables has its own Add/Edit/Delete/Bind set. createTableButtonPanel
     * chooses the set by comparing table references, so these fields must stay the same objects
     * passed to it.
     */
    EnhancedTable applicationTable = new EnhancedTable();
    JideButton addApplicationButton = new JideButton("Add");
    JideButton editApplicationButton = new JideButton("Edit");
    JideButton deleteApplicationButton = new JideButton("Delete");
    JideButton bindApplicationButton = new JideButton("Bind");

    EnhancedTable autoSignonTable = new EnhancedTable();
    JideButton addAutoSignonButton = new JideButton("Add");
    JideButton editAutoSignonButton = new JideButton("Edit");
    JideButton deleteAutoSignonButton = new JideButton("Delete");
    JideButton bindAutoSignonButton = new JideButton("Bind");

    EnhancedTable networksTable = new EnhancedTable();
    JideButton addNetworkButton = new JideButton("Add");
    JideButton editNetworkButton = new JideButton("Edit");
    JideButton deleteNetworkButton = new JideButton("Delete");
    JideButton bindNetworkButton = new JideButton("Bind");

    /**
     * If build() throws, the stack trace is printed and the tab keeps whatever was added before
     * the failure, instead of the constructor failing.
     */
    public AnyConnectTab()
    {
        super();

        try
        {
            build();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void build() throws Exception
    {
        // Computed once and reused for both the log-off section and the networks section, so the
        // two always appear together or not at all.
        boolean smartTunnel = SmartTunnelNetworkList.isSmartTunnelSupported(MainFrameController.currentDevice());
        applicationTable.setVisibleRows(5);
        autoSignonTable.setVisibleRows(5);
        networksTable.setVisibleRows(5);

        JPanel pnl = new JPanel();
        // The form panel becomes the viewport view, so the notice and all sections scroll together
        // as one column.
        setViewportView(pnl);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", pnl, true);
        builder.appendLine(notice);
        builder.appendParagraphGap();

        // When auto sign-on is unsupported, only the application table is shown, with no
        // collapsible section. The auto sign-on and networks tables and the VDI panel are never
        // added to the layout.
        if(!AutoSignOnSupport.supportsAutoSignOn(MainFrameController.currentDevice()))
        {
            builder.appendParagraphGap();
            builder.appendLine(createTableButtonPanel(applicationTable));
            builder.appendLine(new JScrollPane(applicationTable));
        }
        else
        {
            // Sections stack top to bottom in the order they are appended, so moving a block
            // changes its place on screen.
            if(smartTunnel)
                builder.appendLine(createSection("Method to Log Off Smart Tunnel Session", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.LogOffMethod", createLogOffPanel()));

            if(WebvpnConfig.supportsFeature(MainFrameController.currentDevice(), 3))
            {
                builder.appendLine(createSection(
                        "Data Leak Prevention for VID (Virtual Desktop Infrastructure) Access",
                        "pdm.com.cisco.gui.vpn.SmartTunnelPanel.VDIDataLeakPrevention", vdiPanel));
            }

            // Two components are passed, so createSection stacks the toolbar above the scrolled
            // table inside a vertical BoxLayout panel.
            builder.appendLine(createSection("Smart Tunnel Application List", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.ApplicationList",
                                             createTableButtonPanel(applicationTable), new JScrollPane(applicationTable)));

            // Both branches use the same section title and name. The branch without bookmark
            // support only adds an explanatory label above the toolbar.
            if (!BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice()))
            {
                builder.appendLine(createSection("Smart Tunnel Auto Sign-on Server List",
                                                 "pdm.com.cisco.gui.vpn.SmartTunnelPanel.AutoSignonServerList",
                                                 new JLabel("Smart tunnel auto sign-on only works with Internet Explorer running on Windows operating systems."),
                                                 createTableButtonPanel(autoSignonTable), new JScrollPane(autoSignonTable)));
            }
            else
            {
                builder.appendLine(createSection("Smart Tunnel Auto Sign-on Server List",
                                                 "pdm.com.cisco.gui.vpn.SmartTunnelPanel.AutoSignonServerList",
                                                 createTableButtonPanel(autoSignonTable), new JScrollPane(autoSignonTable)));
            }

            if(smartTunnel)
            {
                builder.appendLine(createSection("Smart Tunnel Networks", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.Networks",
                                                 createTableButtonPanel(networksTable), new JScrollPane(networksTable)));
            }
        }
    }

    /**
     * These ToolbarButtons getters always return the application table's controls, even when other
     * tables are visible. The auto sign-on and network buttons cannot be reached through this
     * interface.
     */
    @Override
    public AbstractButton getAddButton()
    {
        return addApplicationButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteApplicationButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editApplicationButton;
    }

    @Override
    public EnhancedTable getTable()
    {
        return applicationTable;
    }

    /**
     * Uses a single preferred-width column, so the radio buttons keep their natural width instead
     * of stretching.
     */
    private JPanel createLogOffPanel()
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref");
        builder.appendLine(logOffOnParentExit);
        builder.appendLine(logOffFromTrayIcon);

        ButtonGroup group = new ButtonGroup();
        group.add(logOffOnParentExit);
        group.add(logOffFromTrayIcon);

        // The default is set after both buttons join the group, so the group records it as the
        // current selection.
        logOffOnParentExit.setSelected(true);

        return builder.getPanel();
    }

    /**
     * A single component is wrapped as it is. Any other count, including zero, goes into a new
     * vertical BoxLayout panel. Either result is placed inside a PersistentCollapsiblePane under
     * the given title and name.
     */
    private JComponent createSection(String title, String name, JComponent... comps)
    {
        JComponent section = null;

        if(comps.length == 1)
        {
            section = comps[0];
        }
        else
        {
            section = new JPanel();
            section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));

            for(JComponent comp : comps)
                section.add(comp);
        }

        return new PersistentCollapsiblePane(title, name, section);
    }

    /**
     * Any table that is neither applicationTable nor autoSignonTable gets the network buttons,
     * because the last branch is an unconditional else.
     */
    private JComponent createTableButtonPanel(JTable table)
    {
        JPanel pnl = new JPanel();

        ButtonToolBar buttons;

        if(table == applicationTable)
            buttons = new ButtonToolBar(addApplicationButton, editApplicationButton, deleteApplicationButton, bindApplicationButton);
        else if(table == autoSignonTable)
            buttons = new ButtonToolBar(addAutoSignonButton, editAutoSignonButton, deleteAutoSignonButton, bindAutoSignonButton);
        else
            buttons = new ButtonToolBar(addNetworkButton, editNetworkButton, deleteNetworkButton, bindNetworkButton);

        // A new JPanel defaults to FlowLayout, which the cast below relies on to left-align the
        // toolbar and search bar.
        pnl.add(buttons);
        pnl.add(new TableSearchBar(table));
        ((FlowLayout)pnl.getLayout()).setAlignment(FlowLayout.LEFT);

        return pnl;
    }

    /**
     * Holds three restriction check boxes and keeps them in step with a SmartTunnelOptions object
     * through readRestrictions and writeRestrictions.
     */
    static class RestrictionsPanel extends JPanel
    {
        private JCheckBox clipboardCheck = new JCheckBox("Disable Access to Clipboard");
        private JCheckBox printerCheck = new JCheckBox("Disable Access to Printer");
        private JCheckBox printScreenCheck = new JCheckBox("Disable Printing Screen");
        /**
         * LinkedHashMap keeps insertion order, so boxes are laid out and iterated in the order
         * clipboard, printer, print screen.
         */
        Map<JCheckBox, SmartTunnelOptions.SmartTunnelOption> restrictionMap = new LinkedHashMap<JCheckBox, SmartTunnelOptions.SmartTunnelOption>();

        RestrictionsPanel()
        {
            restrictionMap.put(clipboardCheck, SmartTunnelOptions.SmartTunnelOption.NO_CLIPBOARD);
            restrictionMap.put(printerCheck, SmartTunnelOptions.SmartTunnelOption.NO_PRINT_ACCESS);
            restrictionMap.put(printScreenCheck, SmartTunnelOptions.SmartTunnelOption.NO_PRINT_SCREEN);

            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            for(JCheckBox box : restrictionMap.keySet())
            {
                add(box);
            }
        }

        /**
         * A null button is ignored. One shared listener is attached to every box and only ever
         * enables the button, never disables it. Each call adds another listener to each box.
         */
        void enableButtonOnChange(final JButton button)
        {
            if(button == null)
                return;

            ActionListener enabler = new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent ae)
                {
                    button.setEnabled(true);
                }
            };

            for(JCheckBox box : restrictionMap.keySet())
            {
                box.addActionListener(enabler);
            }
        }

        /**
         * Adds the option for each selected box and removes it for each cleared box. Options in
         * target other than these three are left untouched.
         */
        void writeRestrictions(SmartTunnelOptions target)
        {
            for(Map.Entry<JCheckBox, SmartTunnelOptions.SmartTunnelOption> entry : restrictionMap.entrySet())
            {
                if(entry.getKey().isSelected())
                    target.add(entry.getValue());
                else
                    target.remove(entry.getValue());
            }
        }

        /**
         * Sets each box to whether options contains its mapped option; the reverse of
         * writeRestrictions.
         */
        void readRestrictions(SmartTunnelOptions options)
        {
            for(Map.Entry<JCheckBox, SmartTunnelOptions.SmartTunnelOption> entry : restrictionMap.entrySet())
            {
                entry.getKey().setSelected(options.contains(entry.getValue()));
            }
        }
    }
}
