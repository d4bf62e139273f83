/*
 * Ties an interface details form to the hardware port settings of one named interface. The
 * constructor looks the interface up on the system device, fills the media, speed and duplex
 * choices from it and selects its current values; a media listener rebuilds the speed and duplex
 * lists when the media changes. pdmValidate compares the chosen speed and duplex with the stored
 * ones, may ask for confirmation or warn, stores the choices into the interface data, updates the
 * Enabled column of matching table rows and enables the apply button.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FailoverUsage;
import com.cisco.pdm.gui.InterfaceDetailsPanel;
import com.cisco.pdm.gui.InterfaceTrafficPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.context.InterfaceConfig;

import java.awt.Button;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HardwarePortEditor implements Labelled, ItemListener {

    InterfaceDetailsPanel form;
    InterfaceConfig       interfaceData;
    InterfaceTrafficPanel table;
    Button                applyButton;

    HardwarePortEditor(InterfaceTrafficPanel table,
		       InterfaceDetailsPanel form, String interfaceName,
                       Button button) {
	this.form = form;
	this.table = table;

        // loadInterface runs before applyButton is assigned; nothing reached from it here reads
        // applyButton.
        loadInterface(interfaceName);
        attachTypeListener();
        applyButton = button;
    }

    private void loadInterface(String interfaceName) {
	// When no interface has this name, the form is left unfilled and pdmValidate later accepts
	// without changes.
	interfaceData = AppContext.getSystemDevice().findInterface(interfaceName);
        if (interfaceData == null)
            return;
 
        form.hardwarePortValueLabel.setText(interfaceData.getName());

	// add media choice
	String[] mediaChoices = interfaceData.getMediaOptions();
	for (int i = 0; i < mediaChoices.length; i++)
	    form.mediaTypeChoice.addItem(mediaChoices[i]);
	form.mediaTypeChoice.select(interfaceData.getMedia());	

	// add speed choices
	String[] speeds = interfaceData.getSpeedOptionsFor
	    (!interfaceData.isRj45());
	// Options come from getSpeedOptionsFor with the negation of isRj45, the same flag the media
	// listener passes for SFP; an RJ-45 port passes false.
	for (int i = 0; i < speeds.length; i++) {
	    form.speedChoice.addItem(speeds[i]);
	}

	// select default speed
	form.speedChoice.select(interfaceData.getSpeed());

	// add duplex choices
	String[] duplexes = interfaceData.getDuplexOptionsFor
	    (!interfaceData.isRj45());
	for (int i = 0; i < duplexes.length; i++)
	    form.duplexChoice.addItem(duplexes[i]);

	// select default duplex
	form.duplexChoice.select(interfaceData.getDuplex2());

	// display interface mac address
        if (interfaceData.getMediaType() != null)
	form.macAddressValueLabel.
	    setText(interfaceData.getMediaType());

	FoData fo = AppContext.getSystemDevice().getRootObject();
	// Speed and duplex are locked when the interface is a failover or state link and FailoverUsage
	// reports it view-only.
	if ((FailoverUsage.isFailoverLink(fo, interfaceData) || FailoverUsage.isStateLink(fo, interfaceData))
	    && FailoverUsage.isViewOnly(fo, interfaceData)) {

	    form.speedChoice.setEnabled(false);
	    form.duplexChoice.setEnabled(false);
	}

        form.speedChoice.addItemListener(this);
	// Called with a null event to set the Mbps label for the initial speed; itemStateChanged never
	// reads its argument.
	itemStateChanged(null);
    }

    // Track media type changes to adjust
    // allowed speed settings
    private void attachTypeListener() {
	form.addMediaTypeListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
		    // Only the exact item "SFP" counts as SFP; any other media gets the non-SFP lists.
		    boolean sfp = form.mediaTypeChoice.getSelectedItem()
			.equals("SFP");
		    
		    // Both lists are cleared first so options for the previous media do not remain.
		    form.speedChoice.removeAll();
		    form.duplexChoice.removeAll();

		    String[] mySpeeds = interfaceData.getSpeedOptionsFor(sfp);
		    for (int i = 0; i < mySpeeds.length; i++)
			form.speedChoice.addItem(mySpeeds[i]);		    

		    // For SFP media no item is explicitly selected; the stored speed and duplex are
		    // reselected only for other media.
		    if (!sfp) 
			form.speedChoice.select(interfaceData.getSpeed());

		    String[] myDuplex = interfaceData.getDuplexOptionsFor(sfp);

		    for (int i = 0; i < myDuplex.length; i++)
			form.duplexChoice.addItem(myDuplex[i]);

		    if (!sfp)
			form.duplexChoice.select
			    (interfaceData.getDuplex2());
		}
	    });
    }

    // Show or hide "Mbps" label based on the selected speed
    public void itemStateChanged(ItemEvent e) {
	String selectedSpeed = form.speedChoice.getSelectedItem();

	// The label is hidden only for the exact text "auto"; a null selection keeps it visible
	// because "auto".equals(null) is false.
	form.mbitsLabel.setVisible
	    (!("auto".equals(selectedSpeed)));
    }

    /**
     * Returns false only when the user declines the shared-port dialog; every other path returns
     * true. Example: unchanged speed and duplex return true without touching any data.
     */
    public boolean pdmValidate() {
        if (interfaceData == null)
            return true;
        // get selected speed & duplexity
        String selectedSpeed = form.speedChoice.getSelectedItem();
        String selectedDuplex = form.duplexChoice.getSelectedItem();
 
        // Only a change of speed or duplex leads to the dialogs and the update.
        if (!selectedSpeed.equals(interfaceData.getSpeed())
            || !selectedDuplex.equals(interfaceData.getDuplex2())) {
 
            // More than one interface found by this name means the port is shared by several
            // logical interfaces.
            if (AppContext.getSystemDevice().findInterfacesByName(interfaceData.getName()).size() > 1) {
                String msg = "There are multiple logical interfaces configured on this hardware port. "
                                + "Changes you are about to make will affect all those logical interfaces. Do you still "
                                + "wish to proceed?";
                int option = FrameDialog.showLevelMessageWithButtons(form, "Shared Hardware Port",
                                msg, 1, "Yes",
                                "No", null, null, null);
                if (option == FrameDialog.RESULT_CANCEL)
                        return false;
            }
 
            // The connectivity warning only informs; the update below runs either way.
            if (InterfaceEditor.affectsConnectivity(interfaceData.getDuplex(),
                                                interfaceData.getDescription())) {
                    String msg = new StringBuffer()
                        .append("Changes to interface ")
                        .append(interfaceData.getName())
                        .append(" may cause a loss of ")
                        .append(FirewallUtils.getProductName())
                        .append(" connectivity.").toString();
                PromptDialog.displayMessage(AppContext.instance, msg,
                                1);
            }
 
            interfaceData.setDuplex(selectedSpeed);
            interfaceData.setMediaType(selectedDuplex);
            refreshTableRows();           
            applyButton.setEnabled(true);
            
            return true;
        }
 
	return true;
    }
    
    private void refreshTableRows() {
        // Every row whose InterfaceConfig has the same name gets "Yes" or "No" in the Enabled
        // column by its shutdown flag.
        for (int i=0;i<table.interfaceGrid.getRowCount();i++) {
           InterfaceConfig rowData = (InterfaceConfig)table.interfaceGrid.getRowUserObject(i);
           if (rowData.getName().equals(interfaceData.getName())) {
               if (!rowData.isShutdown()) {
                   table.interfaceGrid.setObject(i, InterfacePanel.ENABLED_COL,"Yes");
               } else {
                   table.interfaceGrid.setObject(i, InterfacePanel.ENABLED_COL,"No");              
               } 
           }
        }
    }
    
    public boolean pdmCancel() {
	// Nothing to undo on cancel, so we can
	// return always true here.
	return true;
    }

    public String pdmGetHelpURL() {
	return "ae_interface_properties";
    }

}
