/*
 * Presents an editor page that builds a replacement endpoint attribute from an existing one. The
 * constructor wraps the original attribute in a one-entry collection for the editor, fixes the
 * product type from the original category, and tries to preselect a matching vendor in the panel's
 * combo box. When asked whether the page is active, it builds a new anti-malware or
 * personal-firewall attribute from the panel. It rejects that attribute if an identical one,
 * compared by XML form, is already held under the same name, either in the device's policies or in
 * the collection given to the constructor. getResult hands back the attribute built.
 */
package com.cisco.pdm.accesspolicy.endpoint;
import com.cisco.pdm.aaa.ui.EndpointAttributePage;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.aaa.ui.EndpointAttributePanel;

public class AddEndpointAttribute implements ConfigPage, ActionListener, ChangeListener, ListSelectionListener {
    private ManagerApplet host;
    private EndpointAttributePage vendorSelector;
    private EndpointAttributeEditor attributeMapper;
    private AttributeMappingPanel attributePanel;
    private EndpointAttribute selectedAttribute = null;
    private EndpointAttribute originalAttribute = null;
    private String endpointName;
    /**
     * Holds the collection passed as availablePMs. attributeExists looks up each entry by endpoint
     * name and reads its values as attributes, so entries held here also count as duplicates.
     */
    private KeyedCollection attributesByEndpoint;

    public AddEndpointAttribute(ManagerApplet host,
            String endpointName,
            EndpointAttribute originalAttribute,
            KeyedCollection availablePMs)
    {
        this.host = host;
        this.endpointName = endpointName;
        this.attributesByEndpoint = availablePMs;
        // The selector page starts with an empty collection and table. Here it supplies the
        // attribute panel and builds the new attribute in getSelectedAttribute.
        this.vendorSelector = new EndpointAttributePage(new KeyedCollection(), new ListTable(), this.host, true);
        this.attributePanel = new AttributeMappingPanel((EndpointAttributePanel)this.vendorSelector.getComponent());
        this.attributeMapper = new EndpointAttributeEditor(this.attributePanel, this.host);
        this.vendorSelector.initialize(0, null, null);

        // Keying the original attribute by endpointName lets the editor show that single entry as
        // both its model and its endpoint record.
        KeyedCollection c = new KeyedCollection();
        c.put2(endpointName, originalAttribute);
        this.originalAttribute = originalAttribute;

        this.attributeMapper.setModel(c);
        this.attributeMapper.setEndpointRecord(c);

        // The order matters: selectVendor reads the product type combo to choose which vendor
        // combo to set, so the type must be fixed first.
        configureProductType();
        selectVendor();
    }

    @Override
    public boolean isActive()
    {
        // The attribute is stored even when it is then rejected as a duplicate, so getResult
        // returns whatever the last call built. A null result keeps the page inactive.
        this.selectedAttribute = getSelectedAttribute();
        if (selectedAttribute != null) {
            if (attributeExists(selectedAttribute, this.endpointName)) {
                MessageDialogs.showError(this, "An endpoint with all the same attributes already exists.", 2);
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean attributeExists(EndpointAttribute item, String endpoint)
    {
        DynamicAccessPolicy dap;
        // Only policies whose name equals the given endpoint name are searched, and their
        // file-share collection supplies the attributes compared.
        Iterator<DynamicAccessPolicy> dapList = MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getPolicyList().values().iterator();
        Enumeration<EndpointAttribute> mapList = null;
        // Duplicates are found by comparing whole XML strings, so two attributes match only if
        // every serialized field is the same.
        String attr = item.toXml();
        while (dapList.hasNext()) {
            dap = dapList.next();
            if (dap.getName().equals(endpoint)) {
                mapList = dap.getFileShares().getValueEnumeration();
                while (mapList.hasMoreElements()) {
                    if (attr.equals(mapList.nextElement().toXml()))
                        return true;
                }
            }
        }
        // Entries for this name in the constructor's collection are checked too. A missing entry
        // means there is nothing more to compare.
        KeyedCollection temp = (KeyedCollection)this.attributesByEndpoint.get(endpoint);
        if (temp != null) {
            mapList = temp.getValueEnumeration();
            while (mapList.hasMoreElements()) {
                if (attr.equals(mapList.nextElement().toXml()))
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean isComplete()
    {
        return true;
    }

    @Override
    public String getHelpId() {
        return null;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
    }

    public ManagerApplet getHost() {
        return this.host;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
    }

    @Override
    public String getTitle() {
        return "Add Endpoint Attribute";
    }

    @Override
    public Component getComponent() {
        // Each call creates a new scroll pane around the same panel.
        return new JScrollPane(this.attributePanel);
    }

    @Override
    public void initialize(int row, Object context, Object data)
    {
    }

    @Override
    public void reset() {
    }

    @Override
    public Object getResult() {
        return this.selectedAttribute;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    public EndpointAttribute getSelectedAttribute() {
        EndpointAttribute selectedAttribute = null;

        // The type combo value is turned into a short code. Only am and pfw produce an attribute;
        // any other code leaves the result null.
        String productType = EndpointAttributePage.toShortCode((String) this.attributePanel.newAttributesTable.attributeTypes.getValue());

        if (productType.equals("am"))
            selectedAttribute = this.vendorSelector.buildAntiMalwareEntry(productType);
        else if (productType.equals("pfw")) {
            selectedAttribute = this.vendorSelector.buildPersonalFirewallEntry(productType);
        }

        return selectedAttribute;
    }


    private void configureProductType()
    {
        // The category comparison ignores case. as or av map to Anti-Malware, and every other
        // category, fw included, maps to Personal Firewall. The combo is then disabled so the type
        // cannot change.
        if (("as".equalsIgnoreCase(this.originalAttribute.getCategory())) || ("av".equalsIgnoreCase(this.originalAttribute.getCategory())))
            this.attributePanel.newAttributesTable.attributeTypes.setValue("Anti-Malware");
        else {
            this.attributePanel.newAttributesTable.attributeTypes.setValue("Personal Firewall");
        }
        this.attributePanel.newAttributesTable.attributeTypes.setEnabled(false);
    }

    private void selectVendor()
    {
        // Any exception during matching is printed and swallowed, leaving the vendor combos as
        // they were. A null vendor also leaves them unchanged.
        try {
            String category = EndpointAttributePage.toShortCode((String) this.attributePanel.newAttributesTable.attributeTypes.getValue());
            String vendor = null;
            DapSelectionManager mgr = DapSelectionManager.getInstance(this.host);
            vendor = resolveVendorName(category);
            Log.info("Searched Vendor Name::" + vendor);
            if (vendor != null) {
                if ("am".equalsIgnoreCase(category)) {
                    int i = mgr.indexOfItem(this.attributePanel.newAttributesTable.vendorField3.getCombo(), vendor);
                    this.attributePanel.newAttributesTable.vendorField3.getCombo().setSelectedIndex(i);
                } else {
                    int i = mgr.indexOfItem(this.attributePanel.newAttributesTable.firewallVendorField.getCombo(), vendor);
                    this.attributePanel.newAttributesTable.firewallVendorField.getCombo().setSelectedIndex(i);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tries ever looser forms of the original endpoint ID and returns the first product the
     * selection manager finds for the category. The forms are: the raw ID, the ID without its
     * category prefix or suffix, the same without underscores and hyphens, one fixed alias, a
     * key-list lookup split by am or fw names, and finally the first five characters. For example,
     * Foo_BarAV with category av becomes Foo_Bar, then FooBar, and last FooBa. Null means no step
     * matched.
     */
    private String resolveVendorName(String category)
    {
        String name = this.originalAttribute.getEndpointId();
        DapSelectionManager mgr = DapSelectionManager.getInstance(this.host);
        String vendor = mgr.findMatchingProduct(name, category);
        if (vendor != null) {
            return vendor;
        }
        name = stripProductSuffix(name, this.originalAttribute.getCategory().toLowerCase());
        vendor = mgr.findMatchingProduct(name, category);
        if (vendor != null) {
            return vendor;
        }

        if ((name.contains("_")) || (name.contains("-"))) {
            name = name.replace("_", "");
            name = name.replace("-", "");
            vendor = mgr.findMatchingProduct(name, category);
            if (vendor != null) {
                return vendor;
            }
        }
        if (name.equalsIgnoreCase("360Safe")) {
            vendor = mgr.findMatchingProduct("Qihu", category);
            if (vendor != null)
                return vendor;
        }
        ArrayList key = mgr.findKeysForAttribute(name);
        if ((key != null) && (key.size() > 0)) {
            if ("am".equalsIgnoreCase(category))
                vendor = mgr.findAmNameByList(key);
            else {
                vendor = mgr.findFwNameByList(key);
            }
            if (vendor != null) {
                return vendor;
            }
        }
        // The prefix step needs more than five characters, so a name such as ABCDE skips it.
        if (name.length() > 5) {
            vendor = mgr.findMatchingProduct(name.substring(0, 5), category);
            if (vendor != null) {
                return vendor;
            }
        }
        return null;
    }

    /**
     * The category is matched ignoring case, first as a suffix and otherwise as a prefix, and is
     * removed by its length; for example, avScanner with category av gives Scanner. A trailing
     * uppercase AV or AS is then cut as well, so FooASav loses av, then AS, and yields Foo.
     */
    private String stripProductSuffix(String name, String category) {
        if (name.toLowerCase().endsWith(this.originalAttribute.getCategory().toLowerCase()))
            name = name.substring(0, name.length() - category.length());
        else if (name.toLowerCase().startsWith(this.originalAttribute.getCategory().toLowerCase())) {
            name = name.substring(category.length());
        }

        if ((name.endsWith("AV")) || (name.endsWith("AS")))
            name = name.substring(0, name.length() - 2);
        return name;
    }
}
