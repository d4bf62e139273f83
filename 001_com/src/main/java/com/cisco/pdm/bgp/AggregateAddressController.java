/*
 * Drives an add or edit dialog for a BGP aggregate-address entry, held as a Neighbor inside a
 * NeighborCollection. initialize must run first: it stores the mode and the collection, fills the
 * three route-map combo boxes and, in edit mode, copies the entry into the form and keeps a clone
 * of it. isActive checks the typed prefix and rejects one already used by another entry. reset
 * then writes the form back, creating the entry in the collection when the mode is 0. Each Manage
 * button opens a route-map chooser and then refreshes every box.
 */
package com.cisco.pdm.bgp;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.bgp.Neighbor;
import com.cisco.pdm.pdmdata.bgp.NeighborCollection;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

final class AggregateAddressController implements EditableItem
{

    /**
     * The panel this controller fills and reads; getComponent2 hands it to the dialog host.
     */
    private final RoutePolicyPanel form;
    private final ManagerApplet context;

    /**
     * Set by initialize from its parent argument; isActive, reset and the combo refresh all read
     * it, so none of them may run earlier.
     */
    private NeighborCollection neighbors;
    /**
     * 0 makes reset add a new entry; 2 makes initialize load an existing one and titles the dialog
     * Edit.
     */
    private int mode;
    /**
     * In edit mode this is the caller's own entry, changed in place by reset; in add mode reset
     * sets it to the entry that addNeighbor returns.
     */
    private Neighbor editedRule;
    /**
     * Clone taken in initialize in edit mode only; isModified3 compares editedRule against it.
     */
    private Neighbor originalRule;
    /**
     * Selects IPv4 or IPv6 handling for the panel and turns on the extra IPv6 checks in isActive.
     */
    private boolean ipv4;

    AggregateAddressController(ManagerApplet context, boolean ipv4)
    {
        super();
        this.context = context;
        this.ipv4 = ipv4;

        this.form = new RoutePolicyPanel(context, ipv4);

        if (!ipv4)
        {
            this.form.networkField.mergeFlags(1024);
            this.form.networkField.removeFlags(1024);
        }

        this.form.networkField.mergeFlags(786487);

        // Each Manage button passes its own combo box, so the chooser's result lands in the box it
        // belongs to.
        this.form.advertiseManageButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onInterfaceChanged(form.advertiseMapBox);
            }
        });
        this.form.attributeManageButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onInterfaceChanged(form.attributeMapBox);
            }
        });
        this.form.suppressManageButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onInterfaceChanged(form.suppressMapBox);
            }
        });
    }

    @Override
        public Object getEditedValue()
    {
        return this.editedRule;
    }

    @Override
        public String getTitle()
    {
        return ((this.mode == 2) ? "Edit" : "Add") + " Aggregate Address";
    }

    @Override
        public RoutePolicyPanel getComponent2()
    {
        return this.form;
    }

    @Override
        public boolean isModified3()
    {
        // The clone made in initialize is never updated later, so any change reset makes to
        // editedRule counts as a modification.
        return !Validator2.areEqual(this.editedRule, this.originalRule);
    }

    @Override
        public boolean isCancelAllowed()
    {
        return true;
    }


    @Override
    public String getCaption()
    {
        return "ae_bgp_aggregate_address";
    }

    /**
     * Validates the form before it is applied: it shows a message and returns false on the first
     * check that fails, and returns true otherwise. The IPv6 checks run only in IPv6 mode and only
     * when the text is not the name of a primary block. They run in order: not a prefix, then a
     * bad prefix length, then a bad network address.
     */
    @Override
        public boolean isActive()
    {
        String address = form.networkField.getText();
        if (MainFrameController.currentDevice().getPrimaryBlocks().findByName(address) == null)
        {
            if (!ipv4 && !IPv6Utils.isIPv6Prefix(address))
            {
                StandardDialog2.showMessage(this, "The IP Address is not a valid IPv6 address. ", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            else if (!ipv4 && !IPv6Utils.isValidPrefixLength(address))
            {
                StandardDialog2.showMessage(this, "The prefix length is not valid, it must be an integer between 0 and 128.", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            else if (!ipv4 && !IPv6Utils.isValidNetworkPrefix(address))
            {
                StandardDialog2.showMessage(this, "The Network address is not valid.", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        NetworkObject neighborObject;
        try
        {
            // Bad input throws IllegalArgumentException; its message is shown and focus moves to
            // the field.
            neighborObject = (NetworkObject) this.form.networkField.getAddress(0);
        }
        catch (IllegalArgumentException e)
        {
            MessageDialogs.showErrorAndFocus(this.form, this.form.networkField, e.getMessage());
            return false;
        }

        // Compares the parsed address with every other entry's prefix. The entry being edited is
        // skipped by identity, so an entry that keeps its own prefix passes. initialize does not
        // assign editedRule in add mode.
        for (Iterator it = this.neighbors.iterator(); it.hasNext(); )
        {
            Neighbor otherRule = (Neighbor) it.next();
            if ((otherRule != this.editedRule) && otherRule.getPrefix().sameAddress(neighborObject))
            {
                MessageDialogs.showErrorAndFocus(this.form, this.form.networkField,
                                                 "This " + this.form.networkField.getName() + " is already used.");
                return false;
            }
        }

        return true;
    }

    @Override
        public void reset()
    {

        // Unlike in isActive, this parse has no try block, so the field has to hold a parsable
        // address when reset runs.
        NetworkObject neighborObject = (NetworkObject) this.form.networkField.getAddress(0);

        // In mode 0 the entry is created in the collection here, so an added entry exists only
        // after reset. Other modes update the prefix of the existing entry in place.
        if (this.mode == 0)
        {
            this.editedRule = this.neighbors.addNeighbor(neighborObject);
        }
        else
        {
            this.editedRule.setPrefix(neighborObject);
        }

        // The placeholder item is stored as null, meaning no route map; the attribute and suppress
        // maps below use the same mapping.
        String routeMap1 = (String) this.form.advertiseMapBox.getSelectedItem();
        this.editedRule.setAdvertiseMap((routeMap1 == "-- None --") ? null : routeMap1);

        this.editedRule.setAsSet(this.form.asSetCheck.isSelected());


        String routeMap2 = (String) this.form.attributeMapBox.getSelectedItem();
        this.editedRule.setAttributeMap((routeMap2 == "-- None --") ? null : routeMap2);

        this.editedRule.setSummaryOnly(this.form.filterCheck.isSelected());


        String routeMap3 = (String) this.form.suppressMapBox.getSelectedItem();
        this.editedRule.setSuppressMap((routeMap3 == "-- None --") ? null : routeMap3);
    }

    @Override
        public void initialize(int mode, Object context, Object parent)
    {
        this.mode = mode;
        this.neighbors = (NeighborCollection) parent;

        // Runs after neighbors is set, because filling the boxes reads route maps through
        // neighbors.getFirewall(). It runs before the selections below so the names to select are
        // already in the lists.
        reloadInterfaces();

        if (mode == 2)
        {
            this.editedRule = (Neighbor) context;
            this.originalRule = this.editedRule.clone();


            this.form.advertiseMapBox.setSelectedItem(this.editedRule.hasAdvertiseMap() ? this.editedRule.getAdvertiseMap() : "-- None --");
            this.form.asSetCheck.setSelected(this.editedRule.isAsSet());


            this.form.attributeMapBox.setSelectedItem(this.editedRule.hasAttributeMap() ? this.editedRule.getAttributeMap() : "-- None --");
            this.form.networkField.setValue(this.editedRule.getPrefix());
            this.form.filterCheck.setSelected(this.editedRule.isSummaryOnly());


            this.form.suppressMapBox.setSelectedItem(this.editedRule.hasSuppressMap() ? this.editedRule.getSuppressMap() : "-- None --");
        }
    }

    /**
     * Opens the route-map chooser with the box's current name, then refreshes all three boxes so
     * each lists the route maps present once the chooser returns. A returned name is selected in
     * this box; null or the placeholder leaves the selection that the refresh restored.
     */
    private void onInterfaceChanged(JComboBox interfaceListBox)
    {

        String currentSelection = (String) interfaceListBox.getSelectedItem();
        String updatedSelection = RouteMapTable.chooseRouteMap(this.context, currentSelection);

        reloadInterfaces();


        if (updatedSelection != null && updatedSelection != "-- None --")
        {
            interfaceListBox.setSelectedItem(updatedSelection);
        }
    }

    private void reloadInterfaces()
    {
        populateInterfaceBox(this.form.advertiseMapBox);
        populateInterfaceBox(this.form.attributeMapBox);
        populateInterfaceBox(this.form.suppressMapBox);
    }

    /**
     * Rebuilds one box: the placeholder first, then each route-map name once in the firewall's
     * order, skipping repeated names, then the previous selection if there was one. Example: maps
     * named A, B, A give the items placeholder, A, B.
     */
    private void populateInterfaceBox(JComboBox interfaceListBox)
    {
        Object currentSelection = interfaceListBox.getSelectedItem();

        interfaceListBox.removeAllItems();
        interfaceListBox.addItem("-- None --");

        List itemsAdded = new ArrayList();
        for (RouteMap routeMap : neighbors.getFirewall().getRouteMaps())
        {
            String name = routeMap.getName();
            if (!itemsAdded.contains(name))
            {
                interfaceListBox.addItem(name);
                itemsAdded.add(name);
            }
        }

        if (currentSelection != null)
        {
            interfaceListBox.setSelectedItem(currentSelection);
        }
    }
}

