/*
 * Form for creating or editing a prefix list's name and description. Passing no list puts it in
 * create mode, where save checks the name against the IPv4 or IPv6 manager chosen by the ipv6 flag
 * and then creates the list. Passing a list locks the name, and save only updates the description.
 * getPrefixList returns the new list once save has succeeded.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.components.SecurityContextField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.routing.PrefixList;
import com.cisco.pdm.pdmdata.routing.PrefixListManager;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings({"serial"})
final class PrefixListPanel extends JPanel
    implements ConfigPage
{
    private final JTextField descriptionField;
    private final SecurityContextField nameField;
    private final Firewall firewall;
    private PrefixList prefixList;
    private boolean ipv6;

    public PrefixListPanel(Firewall firewall, boolean flag)
    {
        this(firewall, null, flag);
    }

    public PrefixListPanel(Firewall firewall, PrefixList prefixList, boolean ipv6)
    {
        this.firewall = firewall;
        this.prefixList = prefixList;
        this.ipv6 = ipv6;
        descriptionField = new JTextField();
        nameField = new SecurityContextField();
        FormBuilder formbuilder = new FormBuilder("default, lgap, default:grow", this);
        formbuilder.append("Name:", nameField);
        formbuilder.append("Description:", descriptionField);
        // Edit mode: the name is shown but cannot be changed, so save never re-checks it.
        if(prefixList != null)
        {
            nameField.setValue(prefixList.getName());
            nameField.setEnabled(false);
            descriptionField.setText(prefixList.getDescription());
        }
    }

    public PrefixList getPrefixList()
    {
        return prefixList;
    }

    public boolean isReady()
    {
        return true;
    }

    public String getHelpId()
    {
        return "ae_prefix_list";
    }

    public boolean save()
    {
        // Both fields are validated first, so nothing is created or changed when either check
        // fails.
        if(!InputValidator.validateInputFieldDefault(this, nameField, 0))
            return false;
        if(!InputValidator.validateInputFieldDefault(this, descriptionField, 0))
            return false;
        if(prefixList == null)
        {
            String s = nameField.getValue();
            PrefixListManager prefixlistmanager = ipv6 ? firewall.getRoutingConfig().getIpv6PrefixLists() : firewall.getRoutingConfig().getIpv4PrefixLists();
            // Only the manager for the chosen family is searched, so an IPv4 list and an IPv6 list
            // can share a name.
            if(prefixlistmanager.find(s) != null)
            {
                InputValidator.showErrorAndFocus(this, nameField, s + " is already used by another Prefix List");
                return false;
            }
            // Stored in the field so that a second save takes the edit branch instead of creating
            // the list again.
            prefixList = prefixlistmanager.create(s, descriptionField.getText(), ipv6);
        } else
        {
            prefixList.setDescription(descriptionField.getText());
        }
        return true;
    }
}
