/*
 * Shows the site-to-site VPN start page as a scrollable form: a help line, the access interfaces
 * table with a bypass option, and the connection profiles table with its add, edit and delete
 * toolbar and a search bar. It implements ConnectionProfileView by handing out those buttons,
 * tables and the bypass checkbox, and has no event handling of its own. During layout it reads the
 * current context's VPN resource limit. When that limit is absent or below one, it puts a warning
 * banner at the top.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.authentication.ui.ConnectionProfileView;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SiteToSitePanel extends JScrollPane implements ConnectionProfileView
{
    private static final String CERT_MAP_LINK = "<a href='Context!Configuration!Site-to-Site VPN!Advanced!Certificate to Connection Profile Maps'>here</a>";
    static final String VIDEO_LINK = "<a href='https://forums.example/videos/5933'>video</a>";  	
    public static final String SETUP_VIDEO_TEXT = "Here is a "+VIDEO_LINK+" on how to setup a site-to-site VPN connection.";  	
    private static final String MANAGE_TEXT = 
    "Manage site-to-site VPN connections. Here is a " + VIDEO_LINK + " on how to setup a site-to-site VPN connection.";
    private static final String PROFILE_TEXT =
    "Connection profile identifies the peer of a site-to-site connection. It specifies what data traffic is to be encrypted, how the data traffic is to be encrypted, and other parameters. You can configure the mapping from certificate to connection profile " + CERT_MAP_LINK + ".";

    private HyperlinkLabel connectionProfileInfo = 
        new HyperlinkLabel(PROFILE_TEXT);
    private EnhancedTable profilesTable = new EnhancedTable();
    private JideButton addButton = new JideButton("Add");
    private JideButton deleteButton = new JideButton("Delete");
    private JideButton editButton = new JideButton("Edit");

    private EnhancedTable interfacesTable = new EnhancedTable();

    public SiteToSitePanel()
    {
        try
        {
            // Errors while building are only printed, so the view can appear incomplete.
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        JPanel panel = new JPanel();
        // The whole form lives in this scroll pane's viewport, while each table has its own inner
        // scroll pane with a fixed preferred size.
        getViewport().setView(panel);

        JScrollPane spanel = new JScrollPane(interfacesTable);
        JScrollPane spanel2 = new JScrollPane(profilesTable);
        spanel.setPreferredSize(new Dimension(400, 100));
        spanel2.setPreferredSize(new Dimension(300, 150));
        // Edit and Delete start disabled; this class never enables them, and they are exposed
        // through the getters below.
        deleteButton.setEnabled(false);
        editButton.setEnabled(false);

        ButtonToolBar bar = new ButtonToolBar(addButton, editButton, deleteButton);

        ExtendedFormBuilder builder2 = new ExtendedFormBuilder("left:pref, filler");
        builder2.appendLabelLine("Enable interfaces for IPsec access.");
        builder2.appendLine(spanel);
        builder2.appendLineWithSpan(bypassPanel, 2);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", panel, true);

        // Status 0 is the only value that shows the banner; a failed lookup gives -1 and shows
        // nothing.
        int vpnStatus = getVpnStatus();
        // no VPN resources allocated to this context
        if (vpnStatus == 0)
        {
            builder.appendLine(new HyperlinkLabel("<b><font color=red>VPN Unavailable:</font></b> " +
                    "Site-to-site VPN deployment requires that you allocate resources, " +
                    " namely - VPN and VPN Burst - to this context. Until then VPN will not be available. " +
                    "Please go to <a href='System!Configuration!Context Management!Security Contexts'>Security Context Management</a> to resolve this issue.\n"));
            builder.appendParagraphGap();
        }

        builder.appendLine(new HyperlinkLabel(MANAGE_TEXT));
        builder.appendSeparator("Access Interfaces");
        builder.appendLine(builder2.getPanel());
        builder.appendParagraphGap();

        builder.appendSeparator("Connection Profiles");
        builder.appendLine(connectionProfileInfo);

        builder.appendLine(bar);
        builder.append(spanel2);
        // The profiles table row gets a growing row spec so extra height goes to that table.
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
        builder.nextLine();
        builder.appendLine(new TableSearchBar(profilesTable));
    }
    
    /**
     * Returns -1 when any step of the lookup throws, 0 when the resource class has no such limit,
     * and otherwise the limit's value parsed as a float and truncated: "2.5" gives 2, and "0.5"
     * gives 0, which also triggers the banner.
     */
    private int getVpnStatus()
    {
        int state = -1;
        try
        {
            // The current context's resource class (system config) and its "vpn other" limit.
            com.cisco.pdm.pdmdata.iface.SystemConfig system = MainFrameController.getInstance().getRegistry();
            com.cisco.pdm.pdmdata.iface.ContextConfig context = system.getContext(com.cisco.pdm.pdmdata.AsdmDeviceUtils.getContextName());
            com.cisco.pdm.pdmdata.iface.ResourceLimit vpn = system.getResourceClass(context.getResourceClass())
                    .findLimit(com.cisco.pdm.pdmdata.iface.ResourceLimit.ResourceType.VPN_OTHER);
            state = vpn == null ? 0 : (int) Float.parseFloat(vpn.getValue());
        }
        catch(Exception e)
        {}
        return state;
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

    /**
     * getTable hands out the connection profiles table, and getProfileTable hands out the access
     * interfaces table.
     */
    @Override
    public EnhancedTable getTable()
    {
        return profilesTable;
    }

    @Override
    public EnhancedTable getProfileTable()
    {
        return interfacesTable;
    }

    /**
     * The drop-down checkbox is the bypass checkbox from bypassPanel, which sits under the
     * interfaces table.
     */
    @Override
    public JCheckBox getDropDownCheckBox()
    {
        return bypassPanel.getBypassCheckBox();
    }

}
