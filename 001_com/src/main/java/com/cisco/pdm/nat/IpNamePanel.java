/*
 * Swing form that edits one named IP address entry: a name, an address and a description. The
 * caller builds it with the firewall store and may call loadHostObject to fill the fields from an
 * existing entry. isActive then validates the input against the store's primary NAT policy and
 * writes the result back. It either registers a new address object or renames or replaces the
 * loaded one. hostObject is the state shared by the two calls; while it is null, isActive creates
 * a new entry.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpNamePanel extends JPanel implements ReorderableItems {
    JTextField nameField = new JTextField(25);
    JTextField ipAddressField = new JTextField(15);
    JTextField descriptionField = new JTextField(50);
    private final Firewall dataStore;
    IpAddress hostObject;


    /**
     * Any exception from building the layout is printed and swallowed, so construction never fails
     * but the form may be left partly built.
     */
    public IpNamePanel(Firewall aDataStore) {
        dataStore = aDataStore;
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    void buildLayout() throws Exception {

        // Two columns separated by a gap: labels at preferred width, and a field column that takes
        // the extra width.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref:grow", this);

        fb.appendLabelledLine("Name:", nameField);
        fb.appendLabelledLine("IP Address:", ipAddressField);
        fb.appendLabelledLine("Description:", descriptionField);


    }

    /**
     * The host must not be null, since it is dereferenced at once; the address field gets
     * host.toString(), which is the text isActive later parses back with new IpAddress.
     */
    public void loadHostObject(IpAddress host) {
        hostObject = host;
        nameField.setText(hostObject.getName());
        ipAddressField.setText(hostObject.toString());
        descriptionField.setText(hostObject.getDescription());

    }

    @Override
    public boolean isActive() {
        String name = nameField.getText().trim();
        String error = null;
        // Checks run in a fixed order: name syntax, address field, description, name clash,
        // address clash. The policy is changed only after all of them pass, so a false return
        // leaves the store untouched.
        if ((error = IpAddress.validateName(name)) != null) {
            MessageDialogs.showErrorAndFocus(this, nameField, error);
            return false;
        }

        if (!MessageDialogs.validateInputField(this, ipAddressField, 0, 32))
            return false;

        String ipAddress = ipAddressField.getText().trim();


        if (!MessageDialogs.validateInputField(this, descriptionField, 200, 1))
            return false;

        String desc = descriptionField.getText().trim();

        NatPolicy policy = dataStore.getPrimaryBlocks();
        IpAddress dbHost = policy.getAddressByName(name);
        // The comparison is by identity, so finding the loaded entry itself under its own name is
        // not a clash, and re-saving an unchanged entry passes.
        if ((dbHost != null) && (dbHost != hostObject)) {
            MessageDialogs.showErrorAndFocus(this, nameField, "The Name " + name + " is already mapped to " + dbHost +
                    ".  Enter a different Name.");
            return false;
        }
        // searchHost holds both the typed address and the name; it is the object handed to
        // addAddressObject when a new entry is needed.
        IpAddress searchHost = new IpAddress(ipAddress);
        searchHost.setName(name);
        dbHost = policy.getRegisteredAddress(searchHost);
        // Only an address that is registered and already carries a name blocks the save; an
        // unnamed registration at the same address is let through.
        if ((dbHost != null) && (dbHost != hostObject) && (dbHost.getName() != null)) {
            MessageDialogs.showErrorAndFocus(this, ipAddressField, "The IP Address " + searchHost + " is already mapped to " +
                    dbHost.getName() + ".  Enter a different IP Address.");
            return false;
        }
        if (hostObject == null)
            hostObject = policy.addAddressObject(searchHost);
        else {


            // If the address changed, the old entry's name is cleared and a new entry for the new
            // address becomes hostObject; if only the name changed, the existing entry is renamed
            // in place.
            if (!hostObject.sameAddress(searchHost)) {
                hostObject.setName(null);
                hostObject = policy.addAddressObject(searchHost);
            } else if (!hostObject.getName().equals(name))
                hostObject.setName(name);

        }

        // A blank description is stored as null rather than as an empty string.
        hostObject.setDescription((desc.length() > 0) ? desc : null);

        return true;
    }


    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_ip_names";
    }
}
