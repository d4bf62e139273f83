/*
 * Settings page with checkboxes for the transactional commit model on access groups and, when the
 * device supports it, on NAT. onOpen loads both checkboxes from the current device's extra
 * settings and onUpdate writes them back. Any checkbox change enables the page's primary button so
 * the edit can be applied. The NAT checkbox and the longer description text appear only when
 * includeNat is true.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class TransactionCommitPanel extends ControlledPanel implements ItemListener {
    public static final String ACCESS_GROUPS_TEXT = "Enable Transaction commit model on Rule Engine for Access Groups. With the Transactional commit model, new " +
            "rules will not take effect until compilation is done and stable. During compilation, packets will still match the old set of rules. " +
            "However connections per second limit will remain unchanged during compilation.";
    public static final String ACCESS_GROUPS_AND_NAT_TEXT = "Enable Transaction commit model on Rule Engine for Access Groups and NAT. With the Transactional commit model, new " +
            "rules will not take effect until compilation is done and stable. During compilation, packets will still match " +
            "the old set of rules. However connections per second limit will remain unchanged during compilation.";
    /**
     * Static, so it is read once when the class is initialized, from the device current at that
     * moment, and every instance shares it.
     */
    public static boolean includeNat = MainFrameController.currentDevice().isFeatureEnabled(255);
    WrappingLabel commitLabel = new WrappingLabel();
    JCheckBox accessGroupsBox = new JCheckBox();
    JCheckBox natBox = new JCheckBox();

    public TransactionCommitPanel(TabPage page, ManagerApplet context) {
        super(page, context);
        try {
            buildUi();
            // If buildUi throws, these listeners are never added.
            accessGroupsBox.addItemListener(this);
            natBox.addItemListener(this);
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        commitLabel.setText((includeNat ? ACCESS_GROUPS_AND_NAT_TEXT : ACCESS_GROUPS_TEXT));
        accessGroupsBox.setText("Enable Transactional commit model on Rule engine for Access Groups");
        natBox.setText("Enable Transactional commit model on Rule engine for NAT");
        ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref, filler", this);
        // The description spans every column the builder has, which is two for "pref, filler".
        panelBuilder.appendLineWithSpan(commitLabel, panelBuilder.getColumnCount());
        panelBuilder.appendParagraphGap();
        panelBuilder.appendParagraphGap();
        panelBuilder.appendLine(accessGroupsBox);
        // natBox is laid out only with NAT support, but onOpen and onUpdate read and write it
        // either way, so without it the NAT setting is written back with its loaded value.
        if (includeNat) {
            panelBuilder.appendParagraphGap();
            panelBuilder.appendLine(natBox);
        }
    }

    @Override
    public void onOpen() {
        // setSelected fires an item event when the state changes, so loading can enable the
        // primary button through itemStateChanged.
        boolean commit = MainFrameController.currentDevice().getExtraSettings().isAspTransactionalAccessGroup();
        accessGroupsBox.setSelected(commit);
        boolean commitNat = MainFrameController.currentDevice().getExtraSettings().isAspTransactionalNat();
        natBox.setSelected(commitNat);
    }

    @Override
    public void onUpdate() {
        MainFrameController.currentDevice().getExtraSettings().setAspTransactionalAccessGroup(accessGroupsBox.isSelected());
        MainFrameController.currentDevice().getExtraSettings().setAspTransactionalNat(natBox.isSelected());
    }

    @Override
    public boolean isInputValid() {
        // Any combination of checkbox states is accepted.
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any toggle, by the user or by onOpen, enables the primary button; nothing here disables
        // it again.
        getPrimaryButton().setEnabled(true);
    }
}
