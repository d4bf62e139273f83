/*
 * Lays out a scrollable form for the BGP set clauses of a route-map entry: AS path, communities,
 * local preference, weight, origin, IPv4 and IPv6 next hop, prefix lists and automatic tag. The
 * constructor groups related radio buttons, builds each section with its own ExtendedFormBuilder,
 * and then stacks the sections in a single-column builder whose panel becomes the scroll viewport.
 * Some rows appear only when the current device reports feature 283 or 266 as enabled. The class
 * holds no listeners or value logic; its components are package-visible fields.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HintOverlay;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * BGP Set clause panel.
 */
final class BgpSetClausePanel extends JScrollPane
{
    /**
     * Top-level toggle for the AS path section; the three options below sit indented under it in
     * the layout.
     */
    final JCheckBox setAsPathCheckBox = new JCheckBox("Set AS path");
    final JCheckBox prependAsCheckBox = new JCheckBox("Prepend AS path:");
    /**
     * Free-text AS list; its hint overlay asks for up to 10 space-separated AS numbers.
     */
    final OverlayTextField prependAsField = new OverlayTextField(25);
    
    final JCheckBox prependLastAsCheckBox = new JCheckBox("Prepend last AS to the AS path:");
    /**
     * Count field paired with the (1-10) hint; the constructor also narrows its width.
     */
    final NumberField prependLastCountField = new NumberField(2);
    final JLabel prependCountHint = new JLabel("(1-10)");
    final JCheckBox convertTagCheckBox = new JCheckBox("Convert route tag into AS path");
    
    final JCheckBox setCommunityCheckBox = new JCheckBox("Set community");
    
    /**
     * The specify and none radios form one group; the three named community checkboxes and the
     * additive option sit under the specify choice in the layout.
     */
    final JRadioButton specifyCommunityRadio = new JRadioButton("Specify community:");
    final OverlayTextField communityField = new OverlayTextField(25);
    final JCheckBox internetCheckBox = new JCheckBox("internet");
    final JCheckBox noExportCheckBox = new JCheckBox("no-export");
    final JCheckBox noAdvertiseCheckBox = new JCheckBox("no-advertise");
    final JCheckBox additiveCheckBox = new JCheckBox("Add to the existing communities");
    
    
    final JRadioButton noneCommunityRadio = new JRadioButton("None");
    
    final JCheckBox setLocalPrefCheckBox = new JCheckBox("Set local preference:");
    /**
     * The hint gives the range 0 to 4294967295, the largest unsigned 32-bit value.
     */
    final NumberField localPrefField = new NumberField(10);
    final JLabel localPrefHint = new JLabel("(0-4294967295)");
    
    final JCheckBox setWeightCheckBox = new JCheckBox("Set weight:");
    /**
     * The hint gives the range 0 to 65535.
     */
    final NumberField weightField = new NumberField(5);
    final JLabel weightHint = new JLabel("(0-65535)");
    
    /**
     * The origin radios share one group, so at most one of them can be selected.
     */
    final JCheckBox setOriginCheckBox = new JCheckBox("Set origin:");
    final JRadioButton localIgpRadio = new JRadioButton("Local IGP");
    final JRadioButton incompleteRadio = new JRadioButton("Incomplete");
    
    /**
     * The IPv4 and IPv6 sections each have their own checkbox with the same text; the separators
     * above them tell them apart.
     */
    final JCheckBox setIpv4NextHopCheckBox = new JCheckBox("Set BGP next hop");
    /**
     * MessageFormat fills both {0} slots with IPv4; the note is shown only when feature 283 is
     * enabled.
     */
    final MultilineLabel ipv4NextHopNote = new MultilineLabel(MessageFormat.format("Changing next-hop {0}" +
    " address will reset the values set by the PBR {0}" +
    " next-hop field in the Policy Based Routing Tab.", "IPv4"));

    final OverlayTextField ipv4AddressField = new OverlayTextField(25);
    
    final JRadioButton specifyIpv4Radio = new JRadioButton("Specify IP address:");
    final JRadioButton usePeerIpv4Radio = new JRadioButton("Use peer address");
    
    final JCheckBox setIpv6NextHopCheckBox = new JCheckBox("Set BGP next hop");
    /**
     * Same note text with IPv6, held in a WrappingLabel rather than a MultilineLabel.
     */
    final WrappingLabel ipv6NextHopNote = new WrappingLabel(MessageFormat.format("Changing next-hop {0}" +
            " address will reset the values set by the PBR {0}" +
            " next-hop field in the Policy Based Routing Tab.", "IPv6"));
final OverlayTextField ipv6AddressField = new OverlayTextField(25);
    
    final JRadioButton specifyIpv6Radio = new JRadioButton("Specify IPv6 address:");
    final JRadioButton usePeerIpv6Radio = new JRadioButton("Use peer address");
    
    final JLabel ipv4PrefixLabel = new JLabel("Set IPv4 Prefix list:");
    final JComboBox ipv4PrefixCombo = new JComboBox();
    
    final JLabel ipv6PrefixLabel = new JLabel("Set Ipv6 Prefix list:");
    final JComboBox ipv6PrefixCombo = new JComboBox();
    
    final JCheckBox autoTagCheckBox = new JCheckBox("Automatically compute TAG value");
    
    // Device reference. 
    Firewall featureSet = MainFrameController.currentDevice();
    
    static final private String NEXT_HOP_NOTE = "Changing next-hop {0} address will reset the values set by the PBR {0} next-hop field in the Policy Based Routing Tab.";
    BgpSetClausePanel()
    {
        // Narrows the count field to 20 pixels wide while keeping its current height.
        prependLastCountField.setSize(20, prependLastCountField.getSize().height);

        // Radio button groups
        ButtonGroup communities = new ButtonGroup();
        // ButtonGroup allows only one radio of each pair to be selected at a time.
        communities.add(specifyCommunityRadio);
        communities.add(noneCommunityRadio);
        
        ButtonGroup origin = new ButtonGroup();
        origin.add(localIgpRadio);
        origin.add(incompleteRadio);
        
        ButtonGroup ipv4NextHop = new ButtonGroup();
        ipv4NextHop.add(specifyIpv4Radio);
        ipv4NextHop.add(usePeerIpv4Radio);
        
        ButtonGroup ipv6NextHop = new ButtonGroup();
        ipv6NextHop.add(specifyIpv6Radio);
        ipv6NextHop.add(usePeerIpv6Radio);
        
        
        // Builder for the whole panel
        final ExtendedFormBuilder panelBuilder;
        
        // The dialog border is set on the scroll pane itself, outside the viewport.
        setBorder(Borders.DIALOG_BORDER);

        // Build the panel; start from the top.   
        
        // As Path Panel
        ExtendedFormBuilder asPathPanel = new ExtendedFormBuilder("indent, pref, lgap, default:grow, lgap,  pref");
        asPathPanel.indent();
        asPathPanel.append(prependAsCheckBox);
        // The spec has 6 columns, so the overlay spans 6 - 3 = 3 columns, which fill the row after
        // the checkbox.
        asPathPanel.appendLineWithSpan(new HintOverlay(prependAsField, "Up to 10 AS numbers, separated by a space"), asPathPanel.getColumnCount() - 3);
        // Checkbox, count field and hint each take one column of the same row.
        asPathPanel.appendLineTriple(prependLastAsCheckBox, prependLastCountField, prependCountHint);
        asPathPanel.appendLine(convertTagCheckBox);
        
        // community additive panel
        ExtendedFormBuilder communityAdditivePanel = new ExtendedFormBuilder("indent, default:grow");
        // The extra indent places the additive option deeper than the community radios.
        communityAdditivePanel.indent();
        communityAdditivePanel.appendLine(additiveCheckBox);
        
        // Communities panel
        ExtendedFormBuilder communitiesPanel = new ExtendedFormBuilder("indent, pref, lgap, default:grow");
        communitiesPanel.indent();
        communitiesPanel.append(specifyCommunityRadio);
        communitiesPanel.appendLine(new HintOverlay(communityField, "Specify communities, separated by a space"));
        // The three community checkboxes are indented two more steps, and the indent is undone
        // before the additive row.
        communitiesPanel.indentBy(2);
        communitiesPanel.appendLine(internetCheckBox);
        communitiesPanel.appendLine(noAdvertiseCheckBox);
        communitiesPanel.appendLine(noExportCheckBox);
        communitiesPanel.unindentBy(2);
        // The 4-column spec minus one leaves the nested additive panel spanning 3 columns.
        communitiesPanel.appendLineWithSpan(communityAdditivePanel.getPanel(), communitiesPanel.getColumnCount() - 1);
        communitiesPanel.appendLine(noneCommunityRadio);
        
        
        // No content is added to columnSpacer; its empty panel is appended as a row between the
        // community and local preference sections.
        ExtendedFormBuilder columnSpacer = new ExtendedFormBuilder("pref, lgap, pref");
        ExtendedFormBuilder localPrefRow = new ExtendedFormBuilder("pref, lgap, pref, lgap, default:grow");
        localPrefRow.appendLineTriple(setLocalPrefCheckBox, localPrefField, localPrefHint);
        
        ExtendedFormBuilder weightRow = new ExtendedFormBuilder("pref, lgap, pref, lgap, default:grow");
        weightRow.appendLineTriple(setWeightCheckBox, weightField, weightHint);

        // Origin Panel
        ExtendedFormBuilder originPanel = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref");
        // All three origin components go in one row.
        originPanel.append(setOriginCheckBox, localIgpRadio, incompleteRadio);
        
        ExtendedFormBuilder ipv4NextHopPanel = new ExtendedFormBuilder("indent, pref, lgap, default:grow");
        ipv4NextHopPanel.indent();
        // The note row is added only when the current device has feature 283, and it spans 3
        // columns after the indent; the IPv6 panel below does the same.
        if (MainFrameController.currentDevice().isFeatureEnabled(283))
            ipv4NextHopPanel.appendLineWithSpan(ipv4NextHopNote, 3);
        ipv4NextHopPanel.appendLinePair(specifyIpv4Radio, new HintOverlay(ipv4AddressField, "Specify IP address, separated by a space"));
        ipv4NextHopPanel.appendLine(usePeerIpv4Radio);
        
        ExtendedFormBuilder ipv6NextHopPanel = new ExtendedFormBuilder("indent, pref, lgap, default:grow");
        ipv6NextHopPanel.indent();
        if (MainFrameController.currentDevice().isFeatureEnabled(283))
            ipv6NextHopPanel.appendLineWithSpan(ipv6NextHopNote, 3);
        ipv6NextHopPanel.appendLinePair(specifyIpv6Radio, new HintOverlay(ipv6AddressField, "Specify IP address, separated by a space"));
        ipv6NextHopPanel.appendLine(usePeerIpv6Radio);
        
        ExtendedFormBuilder ipv4PrefixPanel = new ExtendedFormBuilder("pref, lgap, max(150;pref)");
        ipv4PrefixPanel.appendLinePair(ipv4PrefixLabel, ipv4PrefixCombo);

        ExtendedFormBuilder ipv6PrefixPanel = new ExtendedFormBuilder("pref, lgap, max(150;pref)");
        ipv6PrefixPanel.appendLinePair(ipv6PrefixLabel, ipv6PrefixCombo);
        
        // Layout everything up in a panel. 
        panelBuilder = new ExtendedFormBuilder("default:grow", true);
        
        // One growing column, filled top to bottom with wrapped checkboxes and the section panels
        // built above.
        panelBuilder.appendLine(FormValidator.wrapComponent(setAsPathCheckBox));
        panelBuilder.appendLine(asPathPanel.getPanel());
        panelBuilder.appendLine(FormValidator.wrapComponent(setCommunityCheckBox));
        panelBuilder.appendLine(communitiesPanel.getPanel());
        panelBuilder.appendLine(columnSpacer.getPanel());
        panelBuilder.appendLine(localPrefRow.getPanel());
        panelBuilder.appendLine(weightRow.getPanel());
        panelBuilder.appendLine(originPanel.getPanel());
        panelBuilder.appendSeparator("Next hop IPv4");
        panelBuilder.appendLine(FormValidator.wrapComponent(setIpv4NextHopCheckBox));
        panelBuilder.appendLine(ipv4NextHopPanel.getPanel());
     
        // The IPv6 next hop section and the IPv6 prefix row are both gated on feature 266, so
        // either both appear or neither does.
        if (featureSet.isFeatureEnabled(266)) {
            panelBuilder.appendSeparator("Next hop IPv6");
            panelBuilder.appendLine(FormValidator.wrapComponent(setIpv6NextHopCheckBox));
            panelBuilder.appendLine(ipv6NextHopPanel.getPanel());
            
        }
        
        panelBuilder.appendParagraphGap();
        panelBuilder.appendSeparator("Prefix list");
        panelBuilder.appendLine(ipv4PrefixPanel.getPanel());
        if (featureSet.isFeatureEnabled(266))
            panelBuilder.appendLine(ipv6PrefixPanel.getPanel());
        // Undoes one indent step before the auto-tag row, which spans 2 columns.
        panelBuilder.unindent();
        panelBuilder.appendLineWithSpan(autoTagCheckBox, 2);
        
        setViewportView(panelBuilder.getPanel());
        // The vertical scroll bar is always shown, whether or not the content exceeds the 500x500
        // preferred size set below.
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        
        setPreferredSize(new Dimension(500, 500));
    }
}
