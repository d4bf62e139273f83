/*
 * Builds a Swing form for cluster address settings: an IP address pool chooser with a status line,
 * a MAC address pool chooser and, only when AppState.isModeOne() holds, a site-specific MAC editor
 * and an EtherChannel spanning section. The constructor does all of the layout through
 * ExtendedFormBuilder instances. Each builder fills its own panel, and inner panels are appended
 * into outer ones. The constructor flag is stored for getAsaCluster and also decides the border
 * and the component name.
 */
package com.cisco.pdm.interfaces;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.addresspool.IpPoolComboBox;
import com.cisco.pdm.addresspool.MacPoolComboBox;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Package-private panel whose fields are created eagerly, except the two pool combo boxes, which
 * need the applet passed to the constructor.
 */
class AsaClusterPanel extends JPanel {
	JLabel ipPoolLabel = new JLabel("IP Address Pool:");
    JLabel macPoolLabel = new JLabel("MAC Address Pool:");

	IpPoolComboBox 		ipPools;
    MacPoolComboBox 	macPools;
    /**
     * Starts empty and takes its own line directly under the IP pool row.
     */
    JLabel				statusLabel = new JLabel("");
    
    JPanel spanningPanel = new JPanel();
    JPanel channelGroupPanel = new JPanel();
    /**
     * Added to the spanning layout but hidden at once, and nothing in this class shows it again.
     */
    JCheckBox spanCheckBox = new JCheckBox("Span EtherChannel across the ASA cluster");

	JCheckBox loadBalanceCheckBox = new JCheckBox("Enable load balancing between switch pairs in VSS or vPC mode");
	JPanel vssPanel = new JPanel();

	boolean asaCluster;

	JRadioButton activeRadio = new JRadioButton("Active");
	JRadioButton passiveRadio = new JRadioButton("Passive");
	JRadioButton onRadio = new JRadioButton("On");
	/**
	 * Holds the three channel group mode radios, so selecting one clears the others.
	 */
	ButtonGroup modeGroup = new ButtonGroup();
	EnhancedTable macTable = new EnhancedTable();
	JScrollPane macTableScroll = new JScrollPane(macTable);
	
	JLabel siteMacLabel = new JLabel("Site specific MAC Addresses:");
	SwitchPortListPanel siteMacEditor = new SwitchPortListPanel();
    
    AsaClusterPanel(ManagerApplet applet, boolean isAsaCluster) {
    	this.modeGroup.add(this.activeRadio);
    	this.modeGroup.add(this.passiveRadio);
    	this.modeGroup.add(this.onRadio);

    	// The numeric size and string key are passed to the pool combo as they stand.
    	this.ipPools = new IpPoolComboBox(applet, 512, "ae_cluster_ip_pools");
        this.macPools = new MacPoolComboBox(applet);

        this.asaCluster = isAsaCluster;

        // The column spec has eight entries, which is why the site MAC editor and the spanning
        // panel are given a span of 8 to cover the full width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", this);
        // The dialog border is skipped only when the panel is not for a cluster and single-context
        // mode is on.
        if (isAsaCluster || !MainFrameController.isSingleContextMode()) {
        	builder.setDefaultDialogBorder();
        }

        builder.append(this.ipPoolLabel, this.ipPools);
        builder.appendLine(this.statusLabel);
        builder.appendLinePair(this.macPoolLabel, this.macPools);

        // Everything up to the end of this block, including the MAC table and mode radios, is laid
        // out only in this mode; otherwise the panel holds just the pool rows.
        if (AppState.isModeOne()) {
        	builder.appendLine(this.siteMacLabel);
        	builder.appendLineWithSpan(this.siteMacEditor, 8);

        	ExtendedFormBuilder spanningBuilder = new ExtendedFormBuilder("indent, filler", this.spanningPanel);
        	spanningBuilder.appendSeparator("EtherChannel Spanning");
        	spanningBuilder.appendLineWithSpan(spanCheckBox, 2);
        	spanCheckBox.setVisible(false);

        	// Indents before the channel group content, so it sits under the separator and the
        	// hidden checkbox rather than flush with them.
        	spanningBuilder.indent();
        	ExtendedFormBuilder channelGroupBuilder = new ExtendedFormBuilder("default:grow", this.channelGroupPanel);
        	ExtendedFormBuilder noteBuilder = new ExtendedFormBuilder("pref, lgap, filler");
        	String vmacMessage = "Acme Networks strongly recommends configuring a virtual system MAC address for faster " +
			 					 "link aggregation in a cluster. To configure the system MAC address go to " +
			 					 "Configuration > Device Setup > EtherChannel.";
        								  
        	noteBuilder.append(new JLabel(ImageResources.informationalIcon));
        	noteBuilder.append(new MultilineLabel(vmacMessage));
        	noteBuilder.nextLine();
        	
        	noteBuilder.append(new JLabel(ImageResources.informationalIcon));
        	noteBuilder.append(new MultilineLabel("All member interfaces below will be changed to the active channel group mode."));
        	noteBuilder.nextLine();
        	channelGroupBuilder.appendLine(noteBuilder.getPanel());
        	channelGroupBuilder.appendLine(this.loadBalanceCheckBox);
        	
        	// A separate indented panel holds the VSS or vPC note, which sits under the load
        	// balancing checkbox inside the channel group panel.
        	ExtendedFormBuilder vssBuilder = new ExtendedFormBuilder("indent, pref, lgap, filler", this.vssPanel);
        	vssBuilder.indent();
        	vssBuilder.append(new JLabel(ImageResources.informationalIcon));
        	vssBuilder.append(new MultilineLabel("When VSS load balancing is enabled, all cluster units must have the same interfaces connected to two switches in the VSS or vPC mode."));
        	vssBuilder.nextLine();
        	channelGroupBuilder.appendLine(vssBuilder.getPanel());
        	
        	// Seven columns give the label and three radios separate cells with gaps between them.
        	ExtendedFormBuilder modeBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref");
        	modeBuilder.appendLabelledLineTriple("Mode:", this.activeRadio, this.passiveRadio, this.onRadio);
        	modeBuilder.append("", new JLabel("(Applies to all member interfaces)"), 5);
        	
        	ExtendedFormBuilder macAddrBuilder = new ExtendedFormBuilder("default, 20dlu, pref, filler", true);
        	macAddrBuilder.appendSeparator("Member Interface Configuration");
        	// The member table and the mode panel share one row, with the mode controls to the
        	// right of the table.
        	macAddrBuilder.append(this.macTableScroll, modeBuilder.getPanel());
        	
        	spanningBuilder.append(channelGroupBuilder.getPanel());
        	spanningBuilder.nextLine();
        	spanningBuilder.append(macAddrBuilder.getPanel());
        	spanningBuilder.setCurrentRowSpec(FormSpecs.defaultRow);
    
        	// Spans all eight outer columns, matching the site MAC editor above.
        	builder.append(this.spanningPanel, 8);
            builder.setCurrentRowSpec(FormSpecs.defaultRow);
        }

        if (isAsaCluster) {
        	// The component name is set only for the cluster variant; otherwise it is left unset.
        	this.setName("ASA Cluster");
        }
    }
    
    /**
     * Returns the flag passed to the constructor, which is never changed afterwards.
     */
    public boolean getAsaCluster() {
    	return this.asaCluster;
    }
    
}
