/*
 * Add/edit page for an OSPF virtual link, used through the ConfigPage interface. initialize fills
 * the process combo and, through loadAreas, the area combo. It then starts either a new empty link
 * or a clone of the given link with its owner cleared. Changing the process reloads the area list.
 * validateInput checks the process, area, peer router ID, area type and, when adding, duplicates.
 * updateData copies the form into the working link, which getData returns and isChanged compares
 * with the original. The Advanced button edits a further clone in a dialog and keeps it only on a
 * result of 1.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.VirtualLink;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VirtualLinkEditor
    implements ConfigPage, ActionListener, ItemListener
{
    VirtualLinkEditor(OspfNeighborsPage parent)
    {
        parentPanel = parent;
        // The form is built in the instance initializer, which runs before this, so its widgets
        // exist when the listeners are attached.
        addListeners();
    }

    @Override
    public String getTitle()
    {
        return mode == 2 ? "Edit OSPF Virtual Link" : "Add OSPF Virtual Link";
    }

    void addListeners()
    {
        // The listeners are attached once per editor, so reusing the editor through repeated
        // initialize calls does not stack them.
        form.advancedButton.addActionListener(this);
        form.processCombo.addItemListener(this);
    }

    @Override
    public void initialize(int mode, Object w, Object configContext)
    {
        this.mode = mode;
        originalLink = (VirtualLink)w;
        // Process IDs load before workingLink is reassigned, so loadProcessIds sees the previous
        // call's link, or null on first use, when it picks a selection.
        loadProcessIds();
        if(originalLink == null)
        {
            form.peerRouterIdField.setText("");
            setFieldsEnabled(true);
            String spid = (String)form.processCombo.getSelectedItem();
            // With no OSPF process the combo is empty and the new link gets process ID -1.
            int pid = spid == null ? -1 : Integer.parseInt(spid);
            workingLink = new VirtualLink(pid, "", "");
        } else
        {
            // mode 2 edits an existing link, whose keys stay fixed
            setFieldsEnabled(mode != 2);
            // Edits go to a clone whose owner is cleared, and isChanged later compares that clone
            // with originalLink.
            workingLink = (VirtualLink)originalLink.clone();
            workingLink.setOwner(null);
            // Selecting the process fires itemStateChanged when the selection changes, which
            // reloads the areas, so the area has to be selected afterwards, as on the next line.
            form.processCombo.setSelectedItem(Integer.toString(workingLink.getProcessId()));
            form.areaCombo.setSelectedItem(workingLink.getArea());
            form.peerRouterIdField.setText(workingLink.getPeerRouterId().toString());
        }
    }

    @Override
    public Component getComponent()
    {
        return form;
    }

    @Override
    public void updateData()
    {
        // Integer.parseInt throws on a null or non-numeric process, so this relies on a selected
        // process, which validateInput checks for.
        String spid = (String)form.processCombo.getSelectedItem();
        String sarea = (String)form.areaCombo.getSelectedItem();
        String peer = form.peerRouterIdField.getText().trim();
        workingLink.setProcessId(Integer.parseInt(spid));
        workingLink.setArea(sarea);
        workingLink.setPeerRouterId(peer);
    }

    private void loadProcessIds()
    {
        // The combo is cleared before refilling; adding the first item to an empty combo selects
        // it and fires the item listener, so areas may be loaded more than once here.
        form.processCombo.removeAllItems();
        String ids[] = AsdmMainWindow.getFirePowerDevice().getConfig().getOspfConfig().getProcessIds();
        for(int i = 0; i < ids.length; i++)
            form.processCombo.addItem(ids[i]);

        if(ids.length > 0)
        {
            if(workingLink == null)
                form.processCombo.setSelectedIndex(0);
            else
                form.processCombo.setSelectedItem(String.valueOf(workingLink.getProcessId()));
            loadAreas(Integer.parseInt((String)form.processCombo.getSelectedItem()));
        }
    }

    private void loadAreas(int id)
    {
        // -1 marks the no-process case and leaves the area combo untouched.
        if(id == -1)
            return;
        form.areaCombo.removeAllItems();
        OspfArea areas[] = AsdmMainWindow.getFirePowerDevice().getConfig().getOspfConfig().getProcess(id).getAreas();
        for(int i = 0; i < areas.length; i++)
            form.areaCombo.addItem(String.valueOf(areas[i].getAreaId()));

        // An empty string is added when the process has no areas, so the combo still has a
        // selection; validateInput then rejects it as missing.
        if(form.areaCombo.getItemCount() == 0)
        {
            form.areaCombo.addItem("");
            form.areaCombo.setSelectedIndex(0);
        }
    }

    private void setFieldsEnabled(boolean enable)
    {
        form.processCombo.setEnabled(enable);
        form.areaCombo.setEnabled(enable);
        form.peerRouterIdField.setEnabled(enable);
    }

    @Override
    public boolean validateInput()
    {
        // The checks run in stages, and any stage with messages shows them in one dialog and
        // returns false. For example, no process plus a peer of x gives both the process and the
        // IP-address messages together.
        String errorMessage = "";
        IpAddress peerId = null;
        String spid = (String)form.processCombo.getSelectedItem();
        String sarea = (String)form.areaCombo.getSelectedItem();
        String peer = form.peerRouterIdField.getText().trim();
        if(spid == null || spid.length() < 1)
            errorMessage = "Please enable an OSPF Process or select one from drop-down list.\n";
        if(sarea == null || sarea.length() < 1)
            errorMessage = errorMessage + "Please create an OSPF Area or select one from drop-down list.\n";
        if(!IpAddress.isValidAddress(peer))
            errorMessage = errorMessage + "Cannot interpret the IP address: " + peer + " for Peer Router ID.\n";
        if(errorMessage.length() > 0)
        {
            MessageDialogs.showMessage(form, errorMessage, 2);
            return false;
        }
        try
        {
            // The text has already passed isValidAddress, so the parse is expected to succeed
            // here.
            peerId = new IpAddress(peer);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        // A peer router ID equal to IpAddress.ANY_IPV4 is rejected as if none were entered.
        if(peerId.equalsAddress(IpAddress.ANY_IPV4))
            errorMessage = errorMessage + "Please enter the Peer Router ID for Virtual Link\n";
        if(errorMessage.length() > 0)
        {
            MessageDialogs.showMessage(form, errorMessage, 2);
            return false;
        }
        int pid = Integer.parseInt(spid);
        // The area is looked up by its ID string in the chosen process; a Stub or NSSA area blocks
        // the link.
        OspfArea area = AsdmMainWindow.getFirePowerDevice().getConfig().getOspfConfig().getProcess(pid).findArea(sarea);
        if(area != null && (area.isNssa() || area.isStub()))
            errorMessage = "The selected area " + sarea + " is " + (area.isNssa() ? "NSSA" : "Stub") + ".  You can not configure Virtual Links in Stub or NSSA areas.";
        if(errorMessage.length() > 0)
        {
            MessageDialogs.showMessage(form, errorMessage, 2);
            return false;
        }
        // The duplicate check is skipped in mode 2, where the process, area and peer fields are
        // disabled and the link already exists.
        if(mode != 2)
        {
            if(AsdmMainWindow.getFirePowerDevice().getConfig().getOspfConfig().getProcess(Integer.parseInt(spid)).findArea(sarea).findVirtualLink(peer) != null)
            {
                String errMsg = "The OSPF Virtual Link with process ID " + spid + " ,area id " + sarea + " and router ID " + peer + " already exists.  You cannot have  more than one Virtual Link with in the same OSPF Process and area.";
                MessageDialogs.showMessage(form, errMsg, 2);
                return false;
            }
        }
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        openAdvancedDialog();
    }

    void openAdvancedDialog()
    {
        // The controller is given the parent page's device node and a clone, so cancelling the
        // dialog leaves workingLink as it was.
        VirtualLinkPropertiesController vlpc = new VirtualLinkPropertiesController(parentPanel.getDeviceNode());
        // The current form values go into workingLink first, so the clone carries them into the
        // advanced dialog.
        updateData();
        VirtualLink vlCopy = (VirtualLink)workingLink.clone();
        vlCopy.setOwner(null);
        vlpc.loadVirtualLink(vlCopy);
        int result = DialogHelper.showDialog("Advanced OSPF Virtual Link Properties", vlpc.getEditorPanel(), vlpc);
        // the edited copy replaces the working link only when the dialog returns 1
        if(1 == result)
            workingLink = vlCopy;
        form.requestFocus();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Each combo change fires a deselect and a select event; only the select from processCombo
        // reloads areas.
        if(e.getSource() != form.processCombo || e.getStateChange() != ItemEvent.SELECTED)
            return;
        loadAreas(Integer.parseInt((String)form.processCombo.getSelectedItem()));
    }

    @Override
    public Object getData()
    {
        return workingLink;
    }

    @Override
    public boolean isChanged()
    {
        // After an advanced dialog is accepted, workingLink is the replaced copy, and the
        // comparison is made against that copy.
        return !workingLink.equals(originalLink);
    }

    @Override
    public boolean canApply()
    {
        return true;
    }

    @Override
    public String getHelpId()
    {
        return "ae_virtual_link";
    }

    OspfNeighborsPage parentPanel;
    VirtualLinkForm form;
    /**
     * originalLink stays the object passed to initialize, or null when adding; workingLink holds
     * all edits.
     */
    private VirtualLink originalLink;
    private VirtualLink workingLink;
    /**
     * mode is the value passed to initialize; 2 means editing an existing link.
     */
    int mode;

    {
        form = new VirtualLinkForm();
    }
}
