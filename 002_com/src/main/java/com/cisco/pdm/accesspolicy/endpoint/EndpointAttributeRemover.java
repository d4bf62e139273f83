/*
 * Collects every dynamic access policy that still uses AV/AS/FW endpoint attributes or an AV/AS/FW
 * LUA script and, once the user confirms, removes them from the in-memory DAP records. The
 * constructor runs loadAttributes once. It fills endpointsByPolicy with attribute keys per policy,
 * luaPolicyNames with policies whose AAA value qualifies, and two display tables. isActive asks
 * for confirmation, calls removeDapAttributes on those lists and sets the deleted flag. The lists
 * are loaded only in the constructor, so removal acts on the state seen at construction.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.accesspolicy.DapConfig;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EndpointAttributeRemover implements ConfigPage, ActionListener, ChangeListener, ListSelectionListener
{
    private ManagerApplet host;
    private IncompatiblePoliciesPanel table = new IncompatiblePoliciesPanel();
    private EntryDialog endpointList;
    /**
     * Maps a policy name to the keys of its av, as or fw attributes in that policy's file-share
     * collection. loadAttributes sets it to a non-null map.
     */
    private Map<String, ArrayList<String>> endpointsByPolicy = null;
    /**
     * Set true only after a confirmed removal; isDeleted returns it.
     */
    public boolean deleted = false;
    private PolicyEditorPanel luaTable;
    /**
     * Names of policies whose AAA value DapConfig classes as an AV/AS/FW endpoint script. Their
     * AAA value is cleared on removal.
     */
    private ArrayList<String> luaPolicyNames = new ArrayList<String>();
    /**
     * Evaluated once when the class initializes, using the product name that AsdmDeviceUtils
     * reports.
     */
    public static final String UPLOAD_MESSAGE = "Please wait while "
            + AsdmDeviceUtils.getProductName() + " uploads Dynamic Access Policy selection file to the device.";

    public EndpointAttributeRemover(ManagerApplet host)
    {
        this.host = host;
        this.endpointList = new EntryDialog(this.table, this.host);
        this.luaTable = new PolicyEditorPanel(this.table, this.host);
        loadAttributes();
    }

    @Override
    public boolean isActive()
    {
        // There is something to delete when either list is non-empty. Otherwise an error is shown
        // and the page stays inactive.
        if (((this.endpointsByPolicy != null) && (this.endpointsByPolicy.size() != 0)) || (this.luaPolicyNames.size() != 0)) {
            String message = "By deleting all your AV/AS/FW DAP policies / LUA scripts you are temporarily lowering your security policies requirements. Do you wish to proceed?\n\nNote: After you select 'Yes' then please select 'Apply' then 'Save' and then restart ASDM to have these changes go into effect. This step only results in changes within ASDM and will not generate CLI changes so you can ignore any CLI debug messages. Upon restart you will then navigate to HostScan Image in ASDM to proceed with uploading the new image";
            String endpointText = "All existing AV/AS/FW attributes are successfully removed/deleted from the DAP records.";
            // The success text depends on what was found. Both kinds give the combined message,
            // only scripts give the script message, and only attributes keep the default.
            if ((this.endpointsByPolicy != null) && (this.endpointsByPolicy.size() > 0) && (this.luaPolicyNames.size() > 0)) {
                endpointText = "All existing AV/AS/FW attributes and LUA scripts are successfully removed/deleted from the DAP records.";
            } else if ((((this.endpointsByPolicy == null) || (this.endpointsByPolicy.size() == 0))) && (this.luaPolicyNames.size() > 0)) {
                endpointText = "All existing LUA scripts are successfully removed/deleted from the DAP records.";
            }
            int answer = DialogHelper.showConfirmDialog(this.table, "Delete Confirmation", message, 1, "Yes", "No", null, null, null);
            // Only an answer of 1 removes anything. Any other answer leaves the records untouched
            // and returns false.
            if (answer == 1) {
                this.removeDapAttributes();
                this.deleted = true;
                MessageDialogs.showMessage(endpointText, 0);
                return true;
            } else {
                return false;
            }
        } else {
            MessageDialogs.showError(this.table, "No Endpoint / LUA Scripts to delete", 2);
        }
        return false;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public String getHelpId() {
        return null;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
    }

    @Override
    public void stateChanged(ChangeEvent e) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public String getTitle() {
        return "Incompatible Endpoint Attributes";
    }

    @Override
    public Component getComponent() {
        return new JScrollPane(this.table);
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
        return null;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    /**
     * Clears the LUA scripts of policies with AV/AS/FW endpoints and removes
     * their av/as/fw endpoint attributes from the DAP records.
     */
    private void removeDapAttributes() {
        KeyedCollection c2 = null;
        DynamicAccessPolicy dap;
        Iterator<DynamicAccessPolicy> dapList = MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getPolicyList().values().iterator();
        while (dapList.hasNext()) {
            dap = dapList.next();
            // Clearing the AAA value drops the script, and the settings are flagged as needing an
            // update.
            if (luaPolicyNames.contains(dap.getName())) {
                dap.setAaaValue("");
                MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().setNeedsUpdate(true);
            }
            // Keys are removed from the policy's live file-share collection, not from the clones
            // shown in the table.
            ArrayList<String> endPointList = endpointsByPolicy.get(dap.getName());
            if ((endPointList != null) && (endPointList.size() > 0))
            {
                c2 = dap.getFileShares();
                for (String endPoint : endPointList)
                {
                    c2.removeKey(endPoint);
                }
            }
        }
    }


    @SuppressWarnings("unchecked")
    private void loadAttributes()
    {
        DynamicAccessPolicy dap;
        Iterator<DynamicAccessPolicy> dapList = MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().getPolicyList().values().iterator();
        String policyName;
        KeyedCollection model = null;
        KeyedCollection container = new KeyedCollection<>();
        KeyedCollection tempModel = new KeyedCollection();
        EndpointAttribute property;
        this.endpointsByPolicy = new HashMap<String, ArrayList<String>>();
        ArrayList<String> endpointList;
        int index = 0;
        String key;
        DapConfig dapConfig = MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings();
        String aPolicyName = "";

        while (dapList.hasNext()) {
            dap = dapList.next();
            model = dap.getFileShares();
            // A policy joins the script list by its AAA value alone, whether or not it has any av,
            // as or fw attributes.
            if ((dap.getAaaValue() != null) && (DapConfig.isAvAsFwEndpoint(dap.getAaaValue()))) {
                tempModel.put2(dap.getName(), dap);
                luaPolicyNames.add(dap.getName());
            }
            Enumeration<String> e2 = model.getKeyEnumeration();
            while (e2.hasMoreElements())
            {
                key = e2.nextElement();
                // The attribute is cloned because its category is rewritten for display below,
                // while the policy's own attribute keeps its category.
                property = (EndpointAttribute)model.get(key).clone();
                // The category match ignores case, and only av, as and fw attributes are
                // collected.
                if (("as".equalsIgnoreCase(property.getCategory())) || ("av".equalsIgnoreCase(property.getCategory())) || ("fw".equalsIgnoreCase(property.getCategory())))
                {
                    if (this.endpointsByPolicy.get(dap.getName()) != null) {
                        endpointList = this.endpointsByPolicy.get(dap.getName());
                    } else {
                        endpointList = new ArrayList<String>();
                    }
                    endpointList.add(key);
                    endpointsByPolicy.put(dap.getName(), endpointList);
                    policyName = dap.getName();
                    // the policy name is only shown on the first row of each policy
                    if (!policyName.equals(aPolicyName)) {
                        // For example, two attributes of policy P give rows labelled P~av and "
                        // ~fw", which AttributeTableModel splits back into policy and category
                        // columns.
                        property.setCategorySilently(dap.getName() + "~" + property.getCategory());
                    } else {
                        property.setCategorySilently(" ~" + property.getCategory());
                    }
                    index++;
                    // Rows are keyed 1, 2, 3 and onward in discovery order, so the table keeps the
                    // order in which policies and their attributes were visited.
                    container.put2(String.valueOf(index), property);
                    aPolicyName = policyName;
                }//end if(av|as|fw)
            }
        }
        this.endpointList.setModel(container);
        this.endpointList.setServer(container);

        this.luaTable.setModel(tempModel);
        this.luaTable.setPolicyData(tempModel);
    }

    /**
     * Asks the device settings directly rather than the lists loaded here, so the answer reflects
     * the current configuration.
     */
    public boolean hasPolicies() {
        if (MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().hasAvAsFwAttributes() || MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().hasAvAsFwEndpoint()) {
            return true;
        }
        return false;
    }

}
