package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The interfaces panel. Its layout is fixed at construction: the cluster tab layout or the default
 * table-with-checkboxes layout.
 */
public final class InterfacesPanel2  extends JPanel
{

    public EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JLabel descriptionLabel = new JLabel();

    private static final String DESCRIPTION = "Configure interfaces and make them cluster ready. ";

    /**
     * Separator placed between the TCP related jumbo frame messages.
     */
    public String separator = ".";
    
    
    
    /** The top of interface button panel */
    public JButton addButton = new JButton("Add");
    public JButton editButton = new JButton("Edit");
    public JButton deleteButton = new JButton("Delete");

    /** Edit button for cluster parameters */
    public JButton editClusterButton = new JButton("Edit");
    public JButton addEtherChannelButton = new JButton("Add EtherChannel Interface for Cluster Control Link");
    
    HyperlinkLabel serviceInsertionLabel = new HyperlinkLabel();
    
    public JCheckBox trafficSameSecurityCheck = new JCheckBox("Enable traffic between two or more interfaces which are configured with same security levels");
    public JCheckBox trafficSameInterfaceCheck = new JCheckBox("Enable traffic between two or more hosts connected to the same interface");
    public JCheckBox jumboFrameCheck = new JCheckBox("Enable jumbo frame reservation");
    
    public InterfacesPanel2(boolean isClusterTab) {
        
        // A failure while laying out is printed and swallowed, so the constructor still returns,
        // possibly with a partly built panel.
        try {
       serviceInsertionLabel.setText("To configure Service Insertion (SIA) interfaces, <a href='Context!Configuration!Device Setup!SIA!Service Pairs'>click here</a>");
       if(isClusterTab)
        layoutClusterPanel();
       else
        layoutDefaultPanel();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    void layoutClusterPanel() throws Exception {

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Four columns: filler, pref, gap, pref. Span 4 covers the whole width. With leading
        // offset 1, the buttons start after the filler column.
        ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder("filler, pref, rgap, pref", this);

        
        descriptionLabel.setText(DESCRIPTION);
        
        extendedFormBuilder.appendLineWithSpan(descriptionLabel, 4);
        
        extendedFormBuilder.appendLineWithSpan(tableScroll, 4);
        extendedFormBuilder.setLeadingColumnOffset(1);
        extendedFormBuilder.append(editClusterButton);
        extendedFormBuilder.appendLine(addEtherChannelButton);
        
        // The table row grows, so extra height goes to the table rather than to the label or
        // buttons.
        ExtendedFormBuilder.setRowSpecOf(tableScroll, FormSpecs.growDefaultRow);
    }
    
    void layoutDefaultPanel() throws Exception {
        ScrollPaneFormBuilder tablePanel = new ScrollPaneFormBuilder(
                tableScroll,
                new JButton[] { addButton, editButton, deleteButton });

        tablePanel.setGrowRow();
        
        ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder("default:grow", this, true);
        // The Service Insertion link row is added only when the device reports feature 202.
        if(MainFrameController.currentDevice().isFeatureEnabled(202)) {
            extendedFormBuilder.appendLine(serviceInsertionLabel);
        }
        extendedFormBuilder.append(tablePanel.getPanel());
        // The table row takes the extra vertical space. The checkbox rows below keep their
        // preferred height.
        extendedFormBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        extendedFormBuilder.nextLine();

        extendedFormBuilder.appendLine(trafficSameSecurityCheck);
        extendedFormBuilder.appendLine(trafficSameInterfaceCheck);
        extendedFormBuilder.appendLine(jumboFrameCheck);

    }
    
    public JButton getAddButton(){
        return this.addButton;
    }

    /**
     * Checks if any other interfaces have jumbo frame enabled
     * except for the current edit interface whose MTU changed.
     * 
     * @param page
     * @return true if any jumbo frame interface is found except for the current
     *         one under process.
     */
    public boolean hasOtherJumboInterface(InterfaceEditPage page) {
        FirewallInterface[] currentAllFirewallIntfs = MainFrameController.currentDevice().getInterfaces();
        // A null interface array yields false. Interfaces are compared by identity, so only the
        // page's own instance is skipped. Jumbo means MTU above 1500; exactly 1500 does not count.
        for (int intfIdx = 0; (currentAllFirewallIntfs != null) && intfIdx < currentAllFirewallIntfs.length; intfIdx++) {
        	FirewallInterface nextIntf = currentAllFirewallIntfs[intfIdx]; 
            if(    ( nextIntf != page.getInterface() )
                && (nextIntf.getMtu() > 1500)) {
                return true;
            }
        }
    	return false;
    }
    
    /**
     * Show the Jumbo frame related warning message dialog for the possible MTU add, edit, delete.
     * 
     * @param buttonIdx kind of warning to show
     * @param isDeleteButton true if it's a delete
     */
    public void showWarning(int buttonIdx, boolean isDeleteButton) {
        
        String[] jumboFrameWarningMsgs = ValidationMessages.jumboFrameMessages();
        StringBuffer jumboFrameWarnings = new StringBuffer();
        StringBuffer tcpIpRevertMesgsBuf = new StringBuffer(); //TCP message
        

        // The TCP text is built once (TCP MSS message, separator, TCP config message) and reused
        // by every branch. Message indexes come from MtuWarningType values.
        tcpIpRevertMesgsBuf.append(jumboFrameWarningMsgs[ValidationMessages.MtuWarningType.JUMBO_FRAME_WARNING_MESSAGE_SET_TCPMSS.getValue()])
            .append(this.separator)
            .append(jumboFrameWarningMsgs[ValidationMessages.MtuWarningType.JUMBO_FRAME_WARNING_MESSAGE_TCP_CONFIG.getValue()]);
    
        // Only these three kinds produce text. Any other buttonIdx leaves the buffer empty, so no
        // dialog is shown.
        if (buttonIdx == ValidationMessages.MtuWarningType.INTF_MTU_LESS_EQUAL_1500.getValue()){
            //when user updates MTU value <= 1500 on a jumbo enabled firewall intf. 
            jumboFrameWarnings.append(jumboFrameWarningMsgs[ValidationMessages.MtuWarningType.JUMBO_FRAME_WARNING_MESSAGE_MTU_LESS_EQUAL_1500.getValue()]);
            jumboFrameWarnings = this.buildMessage(isDeleteButton, jumboFrameWarnings, tcpIpRevertMesgsBuf, jumboFrameWarningMsgs);
            
        } else if ((buttonIdx == ValidationMessages.MtuWarningType.INTF_MTU_ATLEAST_GREATERTHAN_1500.getValue()) ) {
            //MTU of atleast one interface greater than 1500
            jumboFrameWarnings = this.buildMessage(isDeleteButton, jumboFrameWarnings, tcpIpRevertMesgsBuf, jumboFrameWarningMsgs);

        } else if ( buttonIdx == ValidationMessages.MtuWarningType.INTF_EDIT.getValue() ) {
            jumboFrameWarnings.append(jumboFrameWarningMsgs[ValidationMessages.MtuWarningType.JUMBO_FRAME_WARNING_MESSAGE_EDIT_MTU.getValue()]);
            jumboFrameWarnings.append(tcpIpRevertMesgsBuf);
            jumboFrameWarnings = this.appendWarnings(jumboFrameWarnings, jumboFrameWarningMsgs);
        }
        
        //display warning message
        if(jumboFrameWarnings.length() > 0) {
            FrameDialog.showOptionDialog(this, 
                "Information", jumboFrameWarnings.toString(), 0, "Ok", null, null, null, null);
        }
    }
    
    /**
     * Builds the message after an MTU change or delete.
     * 
     * @param isDeleteButton
     * @param jumboFrameWarnings
     * @param jumboFrameRebootMesgsBuf
     * @param jumboFrameWarningMsgs
     * @return
     */
    private StringBuffer buildMessage(boolean isDeleteButton, StringBuffer jumboFrameWarnings, StringBuffer jumboFrameRebootMesgsBuf, String[] jumboFrameWarningMsgs){
        
        jumboFrameWarnings.append(jumboFrameRebootMesgsBuf);
        // On a delete where no interface MTU differs from the device, the whole buffer is cleared.
        // That includes the MTU 1500 text the caller appended before this call.
        if (this.hasMtuChanged() || !isDeleteButton) {
            jumboFrameWarnings = this.appendWarnings(jumboFrameWarnings, jumboFrameWarningMsgs);
        } else {
            //MTU deleted and no MTU differs from the device
            if (isDeleteButton) {
                //no warning needed.
                jumboFrameWarnings = jumboFrameWarnings.replace(0, jumboFrameWarnings.length(), "");
            }
        }
        return jumboFrameWarnings;
    }
    
    /**
     * Append other necessary warning messages.
     * 
     * @param warnings
     * @return
     */
    private StringBuffer appendWarnings(StringBuffer warnings, String[] jumboFrameMsgs) {
        
        // The failover and cluster messages can both appear. The reboot message is added only when
        // neither applies. The memory message is always added last.
        boolean hasFailover = MainFrameController.currentDevice().getRouteConfig().isFailoverEnabled();
        // The cluster-unit warning is keyed on AppState.isLoggedIn().
        boolean isClusterConfig = AppState.isLoggedIn();
        if (hasFailover) {
            warnings.append(jumboFrameMsgs[ValidationMessages.MtuWarningType.JUMBO_FRAME_WARNING_MESSAGE_FAILOVER.getValue()]);
        }
        if (isClusterConfig) {
            warnings.append(jumboFrameMsgs[ValidationMessages.MtuWarningType.JUMBO_FRAME_WARNING_MESSAGE_CLUSTER_UNIT.getValue()]);
        }
        if (!hasFailover && !isClusterConfig) {
            warnings.append(jumboFrameMsgs[ValidationMessages.MtuWarningType.JUMBO_FRAME_WARNING_MESSAGE_ASA_REBOOT.getValue()]);
        }
        //default message
        warnings.append(jumboFrameMsgs[ValidationMessages.MtuWarningType.JUMBO_FRAME_WARNING_MESSAGE_ADD_MEMORY.getValue()]);
        return warnings;
    }
    
    /**
     * Checks whether interface MTU has changed at device.
     * ( On interfaces page, user may modify MTU but the ASA configs has the old MTU values.)
     * 
     * @return
     */
    private boolean hasMtuChanged() {
        // Each interface is matched by its hardware name with the device's copy. An interface
        // added on this page has no copy yet and is skipped.
        FirewallInterface[] newFwIntfs = MainFrameController.currentDevice().getInterfaces();
        for (int i=0; i < newFwIntfs.length; i++) {
            FirewallInterface oldFwIntf = MainFrameController.currentDevice().getBackup().findPort(newFwIntfs[i].getDisplayName());
            if (oldFwIntf != null && oldFwIntf.getMtu() != newFwIntfs[i].getMtu() ) {
                return true;
            }
        }
        return false;
    }
}
