/*
 * Backs the dialog that adds or edits one IGMP static join group on an interface. initialize must
 * run first: it refills the interface choice from the device's active interfaces and records the
 * original interface and group. It picks add mode when no IGMP interface is given, or edit mode
 * with the interface locked. pdmValidate then checks the group address range and duplicates on the
 * chosen interface, may warn about a management-only interface and may enable IGMP there;
 * isModified compares the inputs with the recorded originals.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

import java.text.MessageFormat;

/** Controller for an IGMP static group entry */
class IgmpJoinGroupController implements Labelled {
    /**
     * Values of mode: add when initialize receives no IGMP interface, edit otherwise.
     */
    public static final int MODE_ADD  = 0;
    public static final int MODE_EDIT = 1;

    private IgmpStaticGroupPanel panel = null;
    private int mode;

    /**
     * Interface name and group text captured by initialize, which isModified compares the current
     * inputs against; in add mode originalInterface stays null, so any selected interface counts
     * as a change.
     */
    private String originalInterface = null;
    private String originalGroup = "";

    public IgmpJoinGroupController(IgmpStaticGroupPanel panel) {
        this.panel = panel;
    }

    public void initialize(IgmpInterface igmpif, String group) {
        int                 ii;
        
        originalInterface = null;
        originalGroup     = group;

        // The choice is emptied and refilled on every initialize so a reused panel does not keep
        // names from an earlier session.
        panel.interfaceChoice.removeAll();

        Interface[] interfaces = AppContext.getDevice().getActiveInterfaces();
        
        for (ii = 0; ii < interfaces.length; ii++) {
            panel.interfaceChoice.add(interfaces[ii].getNameIf());
        }

        if (igmpif == null) {
            mode = MODE_ADD;

            if (panel.interfaceChoice.getItemCount() > 0)
                panel.interfaceChoice.select(0);
            
            panel.groupField.setText("");

            panel.interfaceChoice.enable();
        }
        else {
            originalInterface = igmpif.getInterface().getNameIf();

            mode = MODE_EDIT;

            panel.interfaceChoice.select(originalInterface);
            panel.groupField.setText(group);
            // Locking the choice in edit mode means only the group text can change for an existing
            // entry.
            panel.interfaceChoice.disable();
        }
    }

    public int getMode() {
        return mode;
    }

    public boolean pdmValidate() {
        String      groupText, interfaceText;
        IgmpInterface igmpif;

        groupText = panel.groupField.getText().trim();

        IpAddress address;

        try {
            // Unparsable text surfaces as a NumberFormatException from IpAddress and is reported
            // with the range message.
            address = new IpAddress(groupText);
        }
        catch (NumberFormatException nfe) {
            PromptDialog.displayMessage(this,"Multicast Group IP Address is not valid. It must be in the range of 224.x.x.x to 239.x.x.x.",2);

            return false;
        }

        // Accepts addresses from MULTICAST_BASE_ADDRESS inclusive up to RESERVED_BASE_ADDRESS
        // exclusive, both taken from JoinGroupController.
        if(address.isLess(JoinGroupController.MULTICAST_BASE_ADDRESS) || address.isGreaterOrEqual(JoinGroupController.RESERVED_BASE_ADDRESS)) {            
            PromptDialog.displayMessage(this,"Multicast Group Address must be in the range of 224.x.x.x to 239.x.x.x.",2);
            
            return false;
        }
        
        interfaceText = panel.interfaceChoice.getSelectedItem();

        igmpif = AppContext.getDevice().getPoolConfig().getIgmpComponent().getFeature().findOrCreateInterface(interfaceText);

        // Compares the trimmed text against the groups already joined on the chosen interface.
        // An edit that keeps its own group does not count as a duplicate.
        boolean unchangedEdit = mode == MODE_EDIT && originalGroup != null
                                && groupText.equals(originalGroup.trim());
        if (!unchangedEdit && igmpif.getJoinGroups().contains(groupText)) {
            PromptDialog.displayMessage(this, "The entry you are trying to create already exists.",2);
            
            return false;
        }

        Interface intf = AppContext.getDevice().findInterfaceByNameliteral(interfaceText);
        
        // Answering No to the management-only warning rejects the entry; Yes continues to the IGMP
        // check.
        if(intf.isMgmtOnly()) {
            String message = MessageFormat.format("Interface {0} does not allow multicast data flow because it is configured as management interface. \n However this configuration can be saved. Do you want to continue?", new String[] { interfaceText });                
            int     result  = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                                                      "Warning",
                                                      message,
                                                      0,
                                                      "Yes","No",
                                                      null,
                                                      null,null);
            
            if(result != FrameDialog.RESULT_OK) {
                return false;
            }
        }           
        // Declining to enable IGMP does not reject the entry: validation still returns true with
        // IGMP left disabled on the interface.
        if (igmpif.isEnabled() == false) {            
            int     result  = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                                                          "Warning",
                                                          "IGMP is not enabled on the selected interface. Do you want to enable it now?",
                                                          1,
                                                          "Yes","No",
                                                          null,
                                                          null,null);
                
                if(result == FrameDialog.RESULT_OK) {
                    igmpif.setEnabled(true);
                }
        }        
        return true;
    }

    /**
     * Compares the untrimmed group text, so adding only spaces still counts as a modification.
     */
    public boolean isModified() {
        if (    panel.interfaceChoice.getSelectedItem().equals(originalInterface)
             && panel.groupField.getText().equals(originalGroup)) {
            return false;
        }
        return true;
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_igmp_join_group";
    }
}
