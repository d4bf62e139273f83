/*
 * Creates or edits an OSPF VirtualLink through the widgets of an OspfSettingsPanel, using a
 * VirtualLinkPanel to supply process names and area lookups. setVirtualLink fills the process
 * choice, which in turn fills the area choice for the selected process, and sets MODE_NEW or
 * MODE_EDIT. A later change of process refills the areas through itemStateChanged. pdmValidate
 * runs its checks in stages, showing a dialog and returning false at the first stage with errors;
 * on success it creates or updates virtualLink, which getVirtualLink returns. The advanced button
 * opens an authentication dialog on virtualLink, creating the link from the form first if none
 * exists, and pdmCancel clears everything.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VirtualLinkEditor
    implements Labelled, ActionListener, ItemListener
{
    //--------------------------------------------------------------
    // Fields.
    //--------------------------------------------------------------

    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT = 1;
    /**
     * MODE_NEW or MODE_EDIT, set by setVirtualLink; pdmValidate runs the duplicate check only when
     * this is not MODE_EDIT.
     */
    int  mode;

    /**
     * The form whose widgets are read and written; model supplies process names and the area
     * lookup used for the NSSA and stub check.
     */
    OspfSettingsPanel selectionPanel;
    VirtualLinkPanel model;

    // Selection form and entered data.

    private VirtualLink virtualLink;
    /**
     * Cleared by pdmCancel, and loaded into the advanced dialog only when virtualLink is null.
     */
    private VirtualLink pendingLink;

    //--------------------------------------------------------------
    // Constructors.
    //--------------------------------------------------------------

    VirtualLinkEditor(OspfSettingsPanel selectionPanel, VirtualLinkPanel model)
    {
        this.selectionPanel = selectionPanel;
        this.model = model;

        // Listeners are bound at construction, so a process change refills the areas from the
        // start.
        bindListeners();
    }

    protected void bindListeners ()
    {
        selectionPanel.advancedButton.addActionListener(this);
        selectionPanel.processChoice.addItemListener(this);
    }

    //--------------------------------------------------------------
    // Editing Operations.
    //--------------------------------------------------------------

    // Sets the Virtual Link to a new value. Changes the state of
    // the form accordingly.

    public void setVirtualLink (VirtualLink link)
    {
        // Must be set before populateProcesses, which reads it to decide which process to select.
        virtualLink = link;

        populateProcesses();

        if (link == null)
        {
            mode = MODE_NEW;
            selectionPanel.peerField.setText ("");
            // A new link gets an empty peer field and all fields enabled.
            setEditable (true);
        }
        else
        {
            mode = MODE_EDIT;
            // Selects the process entry whose text equals the link's getAreaId, then its area and
            // peer, and locks all three fields.
            selectionPanel.processChoice.select(Integer.toString(link.getAreaId()));
            selectionPanel.areaChoice.select(link.getAreaAddress());
            selectionPanel.peerField.setText(link.getPeerRouterId().toString());
            setEditable(false);
        }
    }

    // Populates the process drop down with the process IDs. Selects the
    // first process, or the process of the edited link.

    private void populateProcesses ()
    {
        selectionPanel.processChoice.removeAll();

        String processIds [] = model.getProcessNames();

        for (int loop=0; loop<processIds.length; loop++)
            selectionPanel.processChoice.add(processIds[loop]);

        // With no processes, nothing is selected and the area choice is left as it was.
        if (processIds.length > 0)
        {
            // Select process if it has not already been selected.

            if (virtualLink == null)
                 selectionPanel.processChoice.select(0);
            else
            {
                // Uses the link's getAreaId text, the same value setVirtualLink selects.
                selectionPanel.processChoice.select(
                    String.valueOf(virtualLink.getAreaId()));
            }

            // Now populate the areas.

            populateAreas(Integer.parseInt(
                selectionPanel.processChoice.getSelectedItem()));
        }
    }

    // Populates all the valid areas accociated with the given process
    // id.

    private void populateAreas (int processId)
    {
        // The -1 guard returns before the area choice is cleared, leaving it unchanged.
        if (processId == -1)
            return;

        selectionPanel.areaChoice.removeAll();

        OspfProcess process =
            AppContext.getDevice().getRoutingConfig().getOspfManager().getProcessById(processId);

        AreaConfig areaList [] = process.getInterfaces();

        for (int loop=0; loop<areaList.length; loop++)
        {
            // Only areas whose process id equals the process's own id are listed, as their area id
            // text.
            if (areaList[loop].getProcessId() ==
                process.getProcessId ())
            {
                selectionPanel.areaChoice.add(
                    String.valueOf(areaList[loop].getAreaId()));
            }
        }

        // An empty placeholder is added when no areas qualify, so getSelectedItem returns "" and
        // pdmValidate reports a missing area.
        if (selectionPanel.areaChoice.getItemCount() == 0)
        {
            selectionPanel.areaChoice.add("");
            selectionPanel.areaChoice.select(0);
        }
    }

    // Sets all the form fields to be editable or non-editable
    // depending on the flag.

    private void setEditable (boolean v)
    {
        selectionPanel.processChoice.setEnabled(v);
        selectionPanel.areaChoice.setEnabled(v);

        selectionPanel.peerField.setEnabled(v);
    }

    // Validate field values being entered.

    public boolean pdmValidate()
    {
        // Checks run in stages: required fields and peer format, then peer not ANY, then area
        // type, then duplicates in new mode; each stage stops with a dialog and false if it found
        // errors.
        String error = "";

        IpAddress peer = null;

        String processId = selectionPanel.processChoice.getSelectedItem();
        String areaId = selectionPanel.areaChoice.getSelectedItem();
        String peerId = selectionPanel.peerField.getText().trim();

        if (processId == null || processId.length() < 1)
            error = "Please enable an OSPF Process or select one from drop-down list.\n";

        if (areaId == null || areaId.length() < 1)
        {
            error += "Please create an OSPF Area or select one from drop-down list.\n";
        }

        // An empty peer reaches this check too, since the text is only trimmed.
        if (!IpAddress.isValidAddress(peerId))
        {
            error += "Cannot interpret the IP address: " +
                peerId + " for Peer Router ID.\n";
        }

        if (error.length() > 0)
        {
            PromptDialog.displayMessage(selectionPanel, error, 2);
            return false;
        }

        try
        {
            // The peer text already passed isValidAddress, so this parse is expected to succeed.
            peer = new IpAddress (peerId);
        }
        catch (NumberFormatException e)
        {
            // Ignore this.

            e.printStackTrace();
        }

        // Address cannot be ANY.

        if (peer.equalsAddress(IpAddress.ANY))
        {
            error += "Please enter the Peer Router ID for Virtual Link\n";
        }

        if (error.length() > 0)
        {
            PromptDialog.displayMessage(selectionPanel, error, 2);
            return false;
        }

        // Cannot create virtual links with NSSA and stub areas.

        AreaConfig area = null;

        // findProcess returns the AreaConfig for the process and area ids; when it returns null,
        // the area-type check is skipped.
        if ((area = model.findProcess(
            Integer.parseInt(processId), areaId)) != null)
        {
            if (area.isNssa() || area.isStub())
            {
                // The error is replaced, not appended, since it is empty at this point.
                error =
                    new StringBuffer()
                        .append("The selected area ")
                        .append( areaId )
                        .append( " is " )
                        .append( area.isNssa() ? "NSSA" : "Stub" )
                        .append(
                            ".  You can not "
                                + "configure Virtual Links in Stub or NSSA areas." )
                    .toString();

            }
        }

        if (error.length() > 0)
        {
            PromptDialog.displayMessage(selectionPanel, error, 2);
            return false;
        }

        // In mode_new, make sure we have only one virtual link per
        // process and area.

        if (mode != MODE_EDIT)
        {
            // process is in MODE_NEW, make sure the virtualLink does not already exist.

            if (AppContext.getDevice().getRoutingConfig().getOspfManager()
                                         .getProcessById(Integer.parseInt(processId))
                                         .getInterface(areaId)
                                         .getVirtualLink(peerId) != null)
            {
                error =
                    new StringBuffer()
                        .append(
                            "The OSPF Virtual Link with process ID " )
                        .append( processId )
                        .append( " ,area id " )
                        .append( areaId )
                        .append( " and router ID " )
                        .append( peerId )
                        .append( " already exists.  You cannot have  more than one" )
                        .append( " Virtual Link with in the same OSPF" )
                        .append( " Process and area." )
                    .toString();

                PromptDialog.displayMessage(selectionPanel, error, 2);
                return false;
            }
        }

        // Validation has passed here. If there is no link yet,
        // create a new one.

        if (virtualLink == null)
        {
            virtualLink = new VirtualLink(Integer.parseInt(processId), areaId, peerId);
        }
        else
        {
            // take advanced edits with new ip address.

            virtualLink.setPeerRouterId(peerId);
        }

        return true;
    }

    //--------------------------------------------------------------
    // Selection Panel Listeners.
    //--------------------------------------------------------------

    // Invoked when the advanced button is pressed.

    public void actionPerformed (ActionEvent event)
    {
        openAdvancedDialog();
    }

    void openAdvancedDialog ()
    {
        OspfAuthPanel   form = null;

        form = new OspfAuthPanel ();

        VirtualLinkController controller = new VirtualLinkController(form);

        if (virtualLink == null)
        {
            virtualLink = new VirtualLink(
                Integer.parseInt(selectionPanel.processChoice.getSelectedItem()),
                selectionPanel.areaChoice.getSelectedItem(),
                (selectionPanel.peerField.getText().length() == 0) ? "1.1.1.1" :
                    selectionPanel.peerField.getText ());
        }

        // virtualLink is non-null by this point, so it is the object the controller loads.
        controller.loadVirtualLink(
            (virtualLink == null) ? pendingLink : virtualLink );

        FrameDialog.showDefaultDialogNoParentNoHelp(
            "Advanced OSPF Virtual Link Properties",
            form,
            controller);
    }

    public void itemStateChanged (ItemEvent event)
    {
        // Only changes of the process choice refill the areas.
        if (event.getSource() != selectionPanel.processChoice)
            return;

        // The area list is rebuilt for the process id parsed from the newly selected item.
        populateAreas(Integer.parseInt(selectionPanel.processChoice.getSelectedItem()));
    }

    // Gets the entered virtual link.

    public VirtualLink getVirtualLink()
    {
        return virtualLink;
    }

    // Returns if the mode is MODE_NEW or MODE_EDIT.

    public int getMode ()
    {
        return mode;
    }

    public boolean pdmCancel ()
    {
        // Clears the link as well, including one created for the advanced dialog, so
        // getVirtualLink returns null afterwards.
        virtualLink = null;
        pendingLink = null;

        return true;
    }

    public String pdmGetHelpURL ()
    {
        return "ae_virtual_link";
    }
}
