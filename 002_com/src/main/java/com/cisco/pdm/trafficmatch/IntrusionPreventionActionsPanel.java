/*
 * Wizard tab for a policy's intrusion prevention action. load fills the action combo with the
 * default action name plus the keys of the FirePOWER device's IPS allocation config. It then
 * copies the existing IpsActionPolicy into the checkbox, radios and combo, taking it from the rule
 * editor's rule when one is open and from the current policy otherwise. The enable checkbox's item
 * listener enables or disables the action panel, and getMatchFlags reports its state. save
 * compares the form with the current policy's action and updates, adds or removes it, setting
 * changed when it does.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.IpsAllocationConfig;
import com.cisco.pdm.pdmdata.policy.IpsActionPolicy;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JComponent;

public class IntrusionPreventionActionsPanel extends PolicyTabBase implements ItemListener, TrafficMatchSelector
{
    /**
     * Shown by getPanel; the constructor registers this panel as listener on the form's enable
     * checkbox.
     */
    private IntrusionPreventionActionsForm actionsForm = new IntrusionPreventionActionsForm();

    public IntrusionPreventionActionsPanel(ManagerApplet context)
    {
        super(context);
        title = "Intrusion Prevention";
        helpKey = "spr_wiz_rule_actions_ids_tab";
        actionsForm.enableCheckBox.addItemListener(this);
    }

    @Override
    public JComponent getPanel()
    {
        return actionsForm;
    }

    @Override
    public void load()
    {
        IpsActionPolicy action;
        if (parentContext != null && parentContext.getRuleEditor() != null)
            action = parentContext.getRuleEditor().getRule().getIpsAction();
        else
            action = currentPolicy.getIpsAction();
        IpsAllocationConfig allocation = AsdmMainWindow.getFirePowerDevice().getIpsAllocationConfig();
        // The default action name goes first, followed by the allocation keys in enumeration
        // order.
        actionsForm.actionCombo.addEntry(IpsActionPolicy.DEFAULT_ACTION_NAME);
        Enumeration vpolicies = allocation.getKeyEnumeration();
        while (vpolicies.hasMoreElements())
            actionsForm.actionCombo.addEntry(vpolicies.nextElement().toString());
        if (action != null)
        {
            actionsForm.enableCheckBox.setSelected(true);
            // Any type other than TYPE_ALLOW selects the other radio, and mode is mapped the same
            // way below.
            actionsForm.typeGroup.setSelected(action.getType() == IpsActionPolicy.TYPE_ALLOW ? 
                actionsForm.typeAllowRadio.getModel() : 
                actionsForm.typeOtherRadio.getModel(), true);
            actionsForm.modeGroup.setSelected(action.getMode() == IpsActionPolicy.MODE_ALLOW ? 
                actionsForm.modeAllowRadio.getModel() : 
                actionsForm.modeOtherRadio.getModel(), true);
            actionsForm.actionCombo.setSelectedItem(action.getActionName());
        } else
        {
            // Without a stored action the form starts disabled with both allow radios chosen, and
            // the combo selection is left as it is.
            actionsForm.enableCheckBox.setSelected(false);
            actionsForm.typeAllowRadio.setSelected(true);
            actionsForm.modeAllowRadio.setSelected(true);
        }
        // A direct call is needed because setSelected fires no item event when the checkbox state
        // does not change.
        itemStateChanged(null);
        // When the device lacks this feature, the two rows of the form are hidden while the rest
        // stays visible.
        if (!AsdmMainWindow.getFirePowerDevice().hasFeature(102))
        {
            actionsForm.firstRow.setVisible(false);
            actionsForm.secondRow.setVisible(false);
        }
    }

	@Override
	public boolean validate()
	{
		return true;
	}

    @Override
    public int getMatchFlags()
    {
        // Returns 1 while the enable checkbox is checked and 0 otherwise.
        return actionsForm.enableCheckBox.isSelected() ? 1 : 0;
    }

    @Override
    public void save()
    {
        // save works only on currentPolicy, even when load read the action from the rule editor's
        // rule.
        IpsActionPolicy action = currentPolicy.getIpsAction();
        boolean enabled = actionsForm.enableCheckBox.isSelected();
        int type = actionsForm.typeAllowRadio.isSelected() ? IpsActionPolicy.TYPE_ALLOW : IpsActionPolicy.TYPE_OTHER;
        int mode = actionsForm.modeAllowRadio.isSelected() ? IpsActionPolicy.MODE_ALLOW : IpsActionPolicy.MODE_OTHER;
        // A null combo selection is saved as an empty action name.
        String actionName = actionsForm.actionCombo.getSelectedItem() != null ? 
            actionsForm.actionCombo.getSelectedItem().toString() : "";
        // Enabled with an existing action updates only the fields that differ; enabled without one
        // adds a new action; disabled with one removes it; disabled without one does nothing and
        // leaves changed as it was.
        if (enabled && action != null)
        {
            if (action.getType() != type)
            {
                action.setType(type);
                changed = true;
            }
            if (action.getMode() != mode)
            {
                action.setMode(mode);
                changed = true;
            }
            // The stored name is compared with equals, so it must be non-null here.
            if (!action.getActionName().equals(actionName))
            {
                action.setActionName(actionName);
                changed = true;
            }
        } else
        if (enabled)
        {
            currentPolicy.addIpsAction(new IpsActionPolicy(type, mode, actionName));
            changed = true;
        } else
        if (action != null)
        {
            currentPolicy.removeItem(action);
            changed = true;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // Sets every component in the action panel enabled or disabled together with the checkbox;
        // the event is not read, so load can pass null.
        InputValidator.setContainerEnabled(actionsForm.actionPanel, actionsForm.enableCheckBox.isSelected());
    }
}
