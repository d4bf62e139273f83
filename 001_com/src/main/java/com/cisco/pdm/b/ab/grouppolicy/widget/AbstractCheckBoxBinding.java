package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Binds the widgets of one group policy setting to that setting, together with its "Inherit"
 * check box. While the box is checked the setting is inherited and the widgets are disabled;
 * otherwise the widgets hold the value. applyValue shows the setting of a policy, revertValue
 * stores the widgets into it and isValid checks them. Subclasses pick the setting of a policy
 * (selectState) and move the value (loadState, saveState, validateState, each calling this class
 * first); this class keeps the inherit flag.
 */
public abstract class AbstractCheckBoxBinding implements BindingItem {
    /**
     * The inherit check box. Subclasses read it under all four names.
     */
    protected final JCheckBox inheritBox;
    protected final JCheckBox inheritCheckBox;
    protected final JCheckBox baseCheckBox;
    protected final JCheckBox checkBox;

    protected final ManagerApplet context;

    /**
     * The value widgets; they are enabled only while the setting is not inherited.
     */
    private final List<JComponent> components = new ArrayList<JComponent>();

    public AbstractCheckBoxBinding(JCheckBox inherit, ManagerApplet context) {
        this.inheritBox = inherit;
        this.inheritCheckBox = inherit;
        this.baseCheckBox = inherit;
        this.checkBox = inherit;
        this.context = context;
        inherit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                onCheckChanged(inheritBox.isSelected());
            }
        });
    }

    /**
     * The setting this binding edits in the given policy.
     */
    protected abstract Setting selectState(Object policy);

    /**
     * Shows whether the setting is inherited. A change of the box reaches onCheckChanged through
     * its listener; an unchanged box gets the call here.
     */
    protected void loadState(Setting setting) {
        boolean inherited = setting.isInherited();
        if (inheritBox.isSelected() != inherited) {
            inheritBox.setSelected(inherited);
        } else {
            onCheckChanged(inherited);
        }
    }

    /**
     * Marks the setting inherited when the box is checked. Subclasses store the value otherwise,
     * which clears the flag.
     */
    protected void saveState(Setting setting) {
        if (inheritBox.isSelected()) {
            setting.inherit();
        }
    }

    /**
     * An inherited setting is always valid; subclasses check their widgets.
     */
    protected boolean validateState(Setting setting) {
        return true;
    }

    /**
     * Enables the value widgets when the setting is not inherited.
     */
    protected void onCheckChanged(boolean checked) {
        for (JComponent c : components) {
            c.setEnabled(!checked);
        }
    }

    protected void addComponent(JComponent component) {
        components.add(component);
        component.setEnabled(!inheritBox.isSelected());
    }

    /**
     * The component that stands for this binding (the one focused on activate): the inherit box;
     * subclasses return their value widget while the setting is not inherited.
     */
    public JComponent getCheckBox() {
        return inheritBox;
    }

    /**
     * Shows or hides the inherit box (hidden for the default group policy, which inherits nothing).
     */
    public void setVisible(boolean visible) {
        inheritBox.setVisible(visible);
    }

    public void showMessage(String message) {
        showFieldError(message, JOptionPane.ERROR_MESSAGE);
    }

    protected void showFieldError(String message, int messageType) {
        JOptionPane.showMessageDialog(inheritBox, message, "Error", messageType);
    }

    /**
     * The general attributes of the edited object: a group policy's, or those of a user's VPN
     * policy.
     */
    protected static GroupPolicyAttributes getPolicyOf(Object policy) {
        if (policy instanceof LocalUser) {
            return ((LocalUser) policy).getAttributes().getTunnelGroupPolicy();
        }
        return ((GroupPolicy) policy).getRequiredAttributes().getGeneralAttributes();
    }

    /**
     * The clientless (webvpn) settings of the edited object.
     */
    public static WebVpnPolicy getSettings(Object policy) {
        return getPolicyOf(policy).getTunnelConfig();
    }

    /**
     * All attribute sections of an edited group policy.
     */
    protected static GroupPolicyAttributeList getPolicyAttributes(Object policy) {
        return ((GroupPolicy) policy).getRequiredAttributes();
    }

    // BindingItem

    public void applyValue(Object value) {
        loadState(selectState(value));
    }

    public void revertValue(Object value) {
        saveState(selectState(value));
    }

    public boolean isValid(Object value) {
        return validateState(selectState(value));
    }

    public ManagerApplet getContext() {
        return context;
    }

    /**
     * The name of the inherit box (the setting's label), or null for a box without a name.
     */
    public String[] getKeywords() {
        String name = inheritBox.getName();
        return name == null ? null : new String[] { name };
    }

    public void activate() {
        JComponent c = getCheckBox();
        if (c != null) {
            c.requestFocusInWindow();
        }
    }
}
