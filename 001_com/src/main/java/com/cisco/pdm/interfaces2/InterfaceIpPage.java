/*
 * Builds a Swing form with three sections: outside, inside and DMZ. Each section offers a choice
 * of a static IP address with mask, DHCP, or PPPoE. The constructor lays out the form through
 * buildLayout, which calls addInterfaceRow once per section, then trims two entries from each mask
 * combo box. Only the outside section gets a default gateway line. The DMZ separator is kept in
 * dmzRow so that setDmzVisible can hide the whole DMZ section along with its controls. The wizard
 * page that owns this panel is stored through setPage.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Wizard page for configuring the IP address of each interface.
 */
public final class InterfaceIpPage
    extends JPanel
    implements WizardPageHolder
{
    /**
     * Owning wizard page, set by setPage and returned unchanged by getPage.
     */
    private WizardPage page;

    JLabel titleLabel = LabelFactory.createTitleLabel("Interface IP Address Configuration");

    JCheckBox defaultRouteDhcp = new JCheckBox("Obtain default route using DHCP");

    JLabel outsideMaskLabel = new JLabel("Mask:");
    TitledPanel outsideSubnetField = new TitledPanel();
    ButtonGroup outsideGroup = new ButtonGroup();
    JRadioButton outsidePppoe = new JRadioButton("Use PPPoE");
    JRadioButton outsideDhcp = new JRadioButton("Use DHCP");
    JRadioButton outsideStatic = new JRadioButton("Use the following IP address");
    JLabel outsideIpLabel = new JLabel("IP Address:");
    JTextField outsideIp = new JTextField();
    SubnetMaskComboBox outsideMaskBox = new SubnetMaskComboBox();
    JLabel gatewayLabel = new JLabel("Default Gateway:");
    JTextField gateway = new JTextField();

    JCheckBox insideRouteDhcp = new JCheckBox("Obtain route using DHCP");
    JLabel insideMaskLabel = new JLabel("Mask:");
    TitledPanel insideSubnetField = new TitledPanel();
    ButtonGroup insideGroup = new ButtonGroup();
    JRadioButton insidePppoe = new JRadioButton("Use PPPoE");
    JRadioButton insideDhcp = new JRadioButton("Use DHCP");
    JRadioButton insideStatic = new JRadioButton("Use the following IP address");
    JLabel insideIpLabel = new JLabel("IP Address:");
    JTextField insideIp = new JTextField();
    SubnetMaskComboBox insideMaskBox = new SubnetMaskComboBox();
    JCheckBox dmzRouteDhcp = new JCheckBox("Obtain route using DHCP");

    JLabel dmzMaskLabel = new JLabel("Mask:");
    TitledPanel dmzSubnetField = new TitledPanel();
    ButtonGroup dmzGroup = new ButtonGroup();
    JRadioButton dmzPppoe = new JRadioButton("Use PPPoE");
    JRadioButton dmzDhcp = new JRadioButton("Use DHCP");
    JRadioButton dmzStatic = new JRadioButton("Use the following IP address");
    JLabel dmzIpLabel = new JLabel("IP Address:");
    JTextField dmzIp = new JTextField();
    SubnetMaskComboBox dmzMaskBox = new SubnetMaskComboBox();

    /**
     * Separator of the DMZ section. It stays null until buildLayout succeeds, which is why
     * setDmzVisible checks it before use.
     */
    JComponent dmzRow;

    public InterfaceIpPage() 
    {
        // A layout failure is only printed, so the panel is still created, possibly half laid out,
        // and the mask trimming below still runs.
        try
        {
            buildLayout();
        } 
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Runs for all three mask boxes after layout; each box loses the two entries these calls
        // name.
        outsideMaskBox.removeAnyMask();
        outsideMaskBox.removeLimitedBroadcastMask();
        insideMaskBox.removeAnyMask();
        insideMaskBox.removeLimitedBroadcastMask();
        dmzMaskBox.removeAnyMask();
        dmzMaskBox.removeLimitedBroadcastMask();

    }

    void buildLayout() throws Exception
    {
        // The column spec string sets the grid that the span counts used below (12, 10, 8, 5, 2)
        // are measured against.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                    "margin, margin, pref, lgap, pref, rgap, pref, lgap, pref," +
                    " filler", this, true);
        builder.unindent();
        builder.appendLineWithSpan(titleLabel, 12);
        builder.indent();
        builder.appendLabel("Assign IP addresses to each named VLAN.", 10);
        builder.indent();
        builder.appendParagraphGap();

        // The call order sets the on-screen order: outside, inside, DMZ. Only outside passes a
        // gateway label and field; the other two pass null and get no gateway line.
        addInterfaceRow(builder,
            "Outside IP Address", outsideStatic, outsideIpLabel, outsideIp,
            outsideMaskLabel, outsideMaskBox, gatewayLabel, gateway,
            outsideDhcp, defaultRouteDhcp, outsidePppoe);

        addInterfaceRow(builder,
            "Inside IP Address", insideStatic, insideIpLabel, insideIp,
            insideMaskLabel, insideMaskBox, null, null,
            insideDhcp, insideRouteDhcp, insidePppoe);

        // Only the DMZ separator is kept, for setDmzVisible.
        dmzRow = addInterfaceRow(builder,
            "DMZ IP Address", dmzStatic, dmzIpLabel, dmzIp,
            dmzMaskLabel, dmzMaskBox, null, null,
            dmzDhcp, dmzRouteDhcp, dmzPppoe);
    }

    /**
     * Appends one section: a separator, the static radio button, indented IP and mask lines (plus
     * a gateway line when both gateway arguments are given), then the DHCP and PPPoE radios. The
     * three radios go into a new ButtonGroup, so only one can be selected per section. Returns the
     * separator.
     */
    private static JComponent addInterfaceRow(ExtendedFormBuilder builder, String separatorText,
        JRadioButton ipButton, JLabel ipLabel, JTextField ip,
        JLabel maskLabel, JComboBox mask, JLabel gatewayLabel, JTextField gateway,
        JRadioButton dhcpButton, JCheckBox dhcpRouteCheckBox,
        JRadioButton pppoeButton)
    {
        ButtonGroup group = new ButtonGroup();

        // Kept and returned so the caller can hide this section's header.
        JComponent separator = builder.appendSeparator(separatorText, 1);

        builder.appendLineWithSpan(ipButton, 8);
        group.add(ipButton);

        builder.indent();

        // Fifteen columns fit the longest dotted-quad address, such as 255.255.255.255.
        ip.setColumns(15);

        ipLabel.setLabelFor(ip);
        builder.append(ipLabel);
        builder.append(ip);

        maskLabel.setLabelFor(mask);
        builder.appendLinePair(maskLabel, mask);

        // Both gateway arguments must be non-null; if either is null, the gateway line is skipped.
        if (gatewayLabel != null && gateway != null)
        {
            gatewayLabel.setLabelFor(gateway);
            builder.append(gatewayLabel, 5);
            builder.appendLineWithSpan(gateway, 2);
        }

        builder.unindent();

        // With a route checkbox, the DHCP radio and the checkbox share one horizontal box, and
        // trailing glue keeps them left-aligned. All three calls in buildLayout pass a checkbox.
        if (dhcpRouteCheckBox != null)
        {
            Box box = Box.createHorizontalBox();
            builder.appendLineWithSpan(box, 8);
            box.add(dhcpButton);
            box.add(dhcpRouteCheckBox);
            box.add(Box.createHorizontalGlue());
        }
        else
        {
            builder.appendLineWithSpan(dhcpButton, 8);
        }
        group.add(dhcpButton);

        builder.appendLineWithSpan(pppoeButton, 8);
        group.add(pppoeButton);

        return separator;
    }
    /**
     * Shows or hides the DMZ separator and every DMZ control; text already in the DMZ fields is
     * kept.
     */
    public void setDmzVisible(boolean visible)
    {
        if (dmzRow != null)
        {
            dmzRow.setVisible(visible);
        }

        dmzStatic.setVisible(visible);
        dmzIpLabel.setVisible(visible);
        dmzIp.setVisible(visible);
        dmzMaskLabel.setVisible(visible);
        dmzMaskBox.setVisible(visible);
        dmzDhcp.setVisible(visible);
        dmzRouteDhcp.setVisible(visible);
        dmzPppoe.setVisible(visible);
    }

    @Override
    public void setPage(WizardPage p) 
    {
        page = p;
    }

    @Override
    public WizardPage getPage() 
    {
        return page;
    }

    /**
     * Action events are ignored by this panel.
     */
    public void onAction(ActionEvent ae) 
    {
    }
}
