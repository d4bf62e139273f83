/*
 * Settings page for advanced access-rule options: the deny-flow limit, its alert interval, the
 * per-user override table and, where the device's feature checks pass, object-group search and
 * forward-reference switches. The device model is fetched once in the constructor and shared by
 * load and save. load copies device values into the widgets. save validates the two numeric fields
 * and then writes each setting back in turn. The override table is backed by a
 * PerUserOverrideModel that loads and applies its own data in step with this page.
 */
package com.cisco.pdm.nat;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings({"serial"})
public class AdvancedRuleConfigPanel extends JPanel
    implements ConfigPage
{
    // Device model taken from the main window at construction; every read and write below goes
    // through it.
    private final Firewall pdmContext;
    private final int maxDenyFlows;
    private final NumericField maxDenyFlowsField = new NumericField(4);
    private final NumericField alertIntervalField = new NumericField(4);
    private final JCheckBox objectGroupSearchCheck = new JCheckBox("Enable Object Group Search Algorithm");
    private final JCheckBox objectGroupThresholdCheck = new JCheckBox("Enable Object Group Search Threshold");
    private final JCheckBox forwardReferenceCheck;
    private final PerUserOverrideModel objectGroupSearchAlgorithm;
    private final ListTable objectGroupTable;

	public AdvancedRuleConfigPanel()
    {
        forwardReferenceCheck = new JCheckBox("Enable the forward reference of objects and object-groups");
        objectGroupSearchAlgorithm = new PerUserOverrideModel();
        objectGroupTable = new ListTable(objectGroupSearchAlgorithm);
        pdmContext = AsdmMainWindow.getFirePowerDevice();
        // The deny-flow upper bound is fixed per device: 4096 when isFwsmFamily or isHighMemory
        // holds, 1024 for mid-memory devices, 256 otherwise.
        if(pdmContext.isFwsmFamily())
            maxDenyFlows = 4096;
        else
        if(pdmContext.isHighMemory())
            maxDenyFlows = 4096;
        else
        if(pdmContext.isMidMemory())
            maxDenyFlows = 1024;
        else
            maxDenyFlows = 256;
        // The label embeds the bound chosen above, so a mid-memory device shows 'between 1 and
        // 1024'.
        WrappedLabel denyFlowLabel = new WrappedLabel("To prevent unlimited consumption of memory and CPU caused by a Denial of Service attack, a limit is placed on the total number of concurrent deny-flows that are created from all the access rules.  When the limit is exceeded, no new deny-flow are created until the existing deny-flows age out.  Specify a value between 1 and " + maxDenyFlows + ".");
        WrappedLabel alertIntervalLabel = new WrappedLabel("Syslog message 106101 is generated to alert the condition of reaching the maximum deny-flow limit.  To limit the rate of the syslog message, configure a time interval between 1 and 3600 seconds.  The default value is 300.");
        WrappedLabel overrideLabel = new WrappedLabel("If the per user override feature is enabled on the inbound ACL, the ACL provided by a RADIUS server replaces the access-list configured on that interface.  If the per user override feature is disabled, the ACL provided by a RADIUS server is combined with the access list configured on that interface.  If the inbound ACL not configured for the interface, per user override cannot be configured.");
        objectGroupTable.setVisibleRows(6);
        objectGroupTable.setColumnWidths(120, 120, 60);
        FormBuilder builder = new FormBuilder("pref, lgap, pref, rgap, pref, filler", this);

        builder.appendSeparator("Advanced Logging Setting");
        builder.appendSpanning(denyFlowLabel, 6);
        builder.appendLabeled("Maximum Deny-flows:", maxDenyFlowsField);
        builder.nextRow();
        builder.appendSpanning(alertIntervalLabel, 6);
        builder.append("Alert Interval:", alertIntervalField);
        builder.appendText("seconds");

        builder.appendSeparator("Per User Override Setting");
        builder.appendSpanning(overrideLabel, 6);
        builder.append(new JScrollPane(objectGroupTable), 6);
        builder.applyAlignment(FormAlignment.STANDARD);

        // Each optional section is added only when its feature check passes; load and save repeat
        // the same checks for the search and threshold boxes.
        if(pdmContext.isFeatureEnabled(162))
        {
            WrappedLabel searchLabel = new WrappedLabel("Enabling the Object Group Search Algorithm will reduce the amount of memory used to store access rules, but will increase the amount of time to search for a matching access rule.");
            builder.appendSeparator("Object Group Search Setting");
            builder.appendSpanning(searchLabel, 6);
            builder.appendSpanning(objectGroupSearchCheck, 6);
        }
        if(pdmContext.isFeatureEnabled(438))
        {
            builder.appendSpanning(objectGroupThresholdCheck, 6);
        }
        if(pdmContext.isFeatureEnabled(271))
        {
            builder.appendSeparator("Forward Reference Setting");
            builder.appendSpanning(forwardReferenceCheck, 6);
        }
    }

    public void load()
    {
        maxDenyFlowsField.setValue(pdmContext.getDenyFlowMax());
        alertIntervalField.setValue(pdmContext.getAlertInterval());
        objectGroupSearchAlgorithm.loadData();
        if(pdmContext.isFeatureEnabled(162))
            objectGroupSearchCheck.setSelected(pdmContext.getObjectGroupSearchFlag());
        if(pdmContext.isFeatureEnabled(438))
        	objectGroupThresholdCheck.setSelected(pdmContext.getCdFlag());
        // Unlike the two boxes above, this one is loaded whether or not the forward-reference
        // section was added.
        forwardReferenceCheck.setSelected(pdmContext.getObsFlag());
    }

    public boolean save()
    {
        // Both numeric fields are checked before anything is written. The bounds passed match the
        // labels, 1 to maxDenyFlows and 1 to 3600, and the last arguments are maxDenyFlows and
        // 300, the default the label states.
        if(!InputValidator.validateIntFieldWithDefault(this, maxDenyFlowsField, 1, maxDenyFlows, maxDenyFlows) || !InputValidator.validateIntFieldWithDefault(this, alertIntervalField, 1, 3600, 300))
            return false;
        pdmContext.setDenyFlowMax(maxDenyFlowsField.getValue());
        pdmContext.setAlertInterval(alertIntervalField.getValue());
        objectGroupSearchAlgorithm.applyData();
        // By this point the deny-flow values and the override table have already been applied, so
        // returning false here leaves them written. Turning the search algorithm off is refused
        // while the context database holds network object attributes.
        if(pdmContext.isFeatureEnabled(353) && !objectGroupSearchCheck.isSelected() && pdmContext.getContextDb().hasNetworkObjectAttributes())
        {
            InputValidator.showErrorAndFocus(this, objectGroupSearchCheck, "Network object attributes configured, delete all attributes before disabling object group search algorithm.");
            return false;
        }
        if(pdmContext.isFeatureEnabled(162))
            pdmContext.setObjectGroupSearchFlag(objectGroupSearchCheck.isSelected());
        if(pdmContext.isFeatureEnabled(438))
        	pdmContext.setCdFlag(objectGroupThresholdCheck.isSelected());
        // Only switching forward references from on to off needs a check. Every entry of every
        // access list in zone one is scanned, and a source or destination address of type 0x200000
        // blocks the change.
        if(pdmContext.getObsFlag() && !forwardReferenceCheck.isSelected())
        {
            AccessList aacl[] = pdmContext.getZoneOne().getAccessLists();
            for(int i = 0; i < aacl.length; i++)
            {
                ExtendedAce aace[] = aacl[i].toEntryArray();
                for(int j = 0; j < aace.length; j++)
                {
                    AddressRef obj = aace[j].getSourceAddress();
                    AddressRef group = aace[j].getDestinationAddress();
                    if(obj.getType() == 0x200000 || group.getType() == 0x200000)
                    {
                        InputValidator.showErrorAndFocus(this, forwardReferenceCheck, "ACLs are referring to objects or object-groups that have forward references");
                        return false;
                    }
                }

            }

        }
        // Reached when no blocking address was found, or when the flag was already off or stays
        // on.
        pdmContext.setObsFlag(forwardReferenceCheck.isSelected());
        return true;
    }

    public boolean isReady()
    {
        return true;
    }

    public String getHelpId()
    {
        return "advanced_access_rule_config";
    }
}
