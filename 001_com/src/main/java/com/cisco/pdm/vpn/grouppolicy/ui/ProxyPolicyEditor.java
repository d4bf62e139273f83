/*
 * Edits a policy's MsieProxyMethod set setting with three radio buttons and three option check
 * boxes. The no-proxy and no-modify buttons store only their own command. The default button has
 * an empty command; it enables the check boxes and stores whichever of auto-detect, use-server and
 * use-pac are ticked. selectedOptions remembers the ticks while the boxes are disabled and
 * cleared, so choosing the default button again restores them. Validation requires at least one
 * option while the boxes are enabled, and a non-blank server or PAC field for the matching option.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.RadioGroupEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

public class ProxyPolicyEditor extends RadioGroupEditor {

    private static final String EMPTY_STRING = "";

    /**
     * Holds the options to tick when the check boxes are next enabled; it is filled from the
     * default policy at construction and from each loaded setting.
     */
    private Set selectedOptions;
    private JCheckBox[] proxyOptionBoxes;
    private TextFieldPanel serverEditor;
    private TextFieldPanel pacEditor;

    /**
     * Fill inherits but check for 'no-modify' or 'no-proxy' separately. Other
     * options are tracked separately. Options are disabled when 'no-modify' or
     * 'no-proxy' are selected.
     */
    public ProxyPolicyEditor(
            JCheckBox inherit,
            JRadioButton noModify,
            JRadioButton noProxy,
            JRadioButton dflt,
            
            JCheckBox asIs,
            JCheckBox server,
            JCheckBox pac,
            
            TextFieldPanel serverEditor,
            TextFieldPanel pacEditor,
            ManagerApplet context) {
        
        super(inherit, context);
        setButtons(new JRadioButton [] {noProxy, noModify, dflt});
        
        // Index 0, the auto-detect box, also serves as the enabled-state probe and the focus
        // target in validateState.
        this.proxyOptionBoxes = new JCheckBox [] {asIs, server, pac};
        for (int i = 0; i < proxyOptionBoxes.length; i++) {
            addComponent(proxyOptionBoxes[i]);
        }
        this.serverEditor = serverEditor;
        this.pacEditor = pacEditor;
    
        // The action commands are the values stored in the set. The empty command marks the
        // default button, which findButton(EMPTY_STRING) depends on.
        noProxy.setActionCommand("no-proxy");
        noModify.setActionCommand("no-modify");
        dflt.setActionCommand(EMPTY_STRING);
        
        asIs.setActionCommand("auto-detect");
        server.setActionCommand("use-server");
        pac.setActionCommand("use-pac");
        
        // Selecting the default button enables the option boxes and restores the remembered ticks.
        // Deselecting it saves the current ticks, then clears and disables the boxes.
        dflt.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                setSubOptionsEnabled(ItemEvent.SELECTED == e.getStateChange());
            }
        });
        
        // Set defaults.
        selectedCommand = "no-modify";
        // The editor starts on no-modify, with options taken from a copy of the default policy's
        // value.
        selectedOptions = ((Setting.SetSetting)selectState(GroupPolicyList.DEFAULT_POLICY)).
        getCopy();
    }

    @Override
    protected Setting selectState(Object policy) {

        return ((GroupPolicy)policy).getRequiredAttributes().
        getClientAttributes().getMsieProxyMethod();
    }

    /**
     * @see RadioGroupEditor#onCheckChanged(boolean)
     */
    @Override
    protected void onCheckChanged(boolean selected) {
        
        super.onCheckChanged(selected);
        // After the base class reacts to the inherit box, the option boxes are brought back in
        // line with the default button's state.
        refreshSubOptions();
    }
    
    @Override
    protected void saveState(Setting newState) {
        
        super.saveState(newState);
        if (inheritBox.isSelected()) return;
        
        
        Set newSetting = new HashSet();
        // This local shadows the inherited selectedCommand field and is read from the button
        // group. For example, no-proxy stores {"no-proxy"}, while the default button stores the
        // ticked options, such as {"auto-detect", "use-pac"}.
        String selectedCommand = buttonGroup.getSelection().getActionCommand();
        
        if (selectedCommand.length() != 0) {
            newSetting.add(selectedCommand);
        } else {
            collectSelectedOptions(newSetting);
        }
        
        ((Setting.SetSetting)newState).setSet(newSetting);
    }
    
    /**
     * @see RadioGroupEditor#loadState(Setting)
     */
    @Override
    protected void loadState(Setting setting) {
        
        super.loadState(setting);
        if (setting.isInherited()) return;
        
        Set newSetting = ((Setting.SetSetting)setting).getCopy();
        
        // no-proxy wins over no-modify when both are present. A set with neither selects the
        // default button, whose command is empty.
        String selection = EMPTY_STRING;
        if (newSetting.contains("no-proxy")) {
            selection = "no-proxy";
        } else if (newSetting.contains("no-modify")) {
            selection = "no-modify";
        }
        
        // refreshSubOptions then either ticks the boxes from this set or, when a no-proxy or
        // no-modify button is chosen, replaces the set with the boxes' current ticks and clears
        // them.
        selectedOptions = newSetting;
        findButton(selection).setSelected(true);

        refreshSubOptions();
    }
    
    /**
     * @see RadioGroupEditor#validateState(Setting)
     */
    @Override
    protected boolean validateState(Setting setting) {
        
        if (inheritBox.isSelected()) return true;
        // While the option boxes are disabled, there are no options to check.
        if (!proxyOptionBoxes[0].isEnabled()) return true;
        
        Set options = new HashSet();
        collectSelectedOptions(options);
        if (options.size() == 0) {
            showMessage("Please select a policy.");
            proxyOptionBoxes[0].requestFocus();
            return false;
        }

        // A ticked use-server needs text in the server editor's field, but only while that field
        // is enabled; use-pac below applies the same rule to the PAC editor.
        if (options.contains("use-server")) {
            JTextComponent component = serverEditor.getTextField();
            if (component.isEnabled() && 
                    component.getText().trim().length() == 0) {
                
                String msg =  component.getName() +
                " must have value to make the policy valid.";
                serverEditor.showMessage(msg);
                component.requestFocus();
                return false;
            }
        }
        
        if (options.contains("use-pac")) {
            JTextComponent component = pacEditor.getTextField();
            if (component.isEnabled() && 
                    component.getText().trim().length() == 0) {
                
                String msg =  component.getName() +
                " must have value to make the policy valid.";
                pacEditor.showMessage(msg);
                component.requestFocus();
                return false;
            }
        }
        
        return true;
    }

    /**
     * Order matters: when disabling, the ticks are collected before they are cleared. For example,
     * with use-pac ticked, choosing no-proxy stores {"use-pac"} and unticks every box, and
     * choosing the default button again reticks use-pac.
     */
    private void setSubOptionsEnabled(boolean enabled) {
        
        if (enabled) {
            if (selectedOptions != null) {
                selectOptions(selectedOptions);
            }
        } else {
            this.selectedOptions = new HashSet();
            collectSelectedOptions(selectedOptions);
        }
        for (int i = 0; i < proxyOptionBoxes.length; i++) {
            proxyOptionBoxes[i].setEnabled(enabled);
            if (!enabled) {
                proxyOptionBoxes[i].setSelected(false);
            }
        }
    }
    
    /**
     * Enables the options exactly when the default button, found by its empty command, is
     * selected.
     */
    private void refreshSubOptions() {
        setSubOptionsEnabled(findButton(EMPTY_STRING).isSelected());
     }
    
    /**
     * Ticks each box exactly when its action command is in the given set; commands without a
     * matching box are ignored.
     */
    private void selectOptions(Set options)
    {
        for (int i = 0; i < proxyOptionBoxes.length; i++) {
            boolean selected = options.contains(
                    proxyOptionBoxes[i].getActionCommand());
            proxyOptionBoxes[i].setSelected(selected);
        }
    }
    
    /**
     * Adds the commands of the ticked boxes to the given set without clearing it first.
     */
    private void collectSelectedOptions(Set options) {
        for (int i = 0; i < proxyOptionBoxes.length; i++) {
            if (proxyOptionBoxes[i].isSelected()) {
                options.add(proxyOptionBoxes[i].getActionCommand());
            }
        }
    }
}
