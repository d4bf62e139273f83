/*
 * Edits the two load-balancing flags in the current device's extra settings through two
 * checkboxes: onOpen copies the stored per-packet and auto flags into the boxes, and onUpdate
 * writes the box states back. The second checkbox and its extra description are laid out only when
 * the device reports feature number 278 as enabled. That box is usable only while the first one is
 * ticked. itemStateChanged keeps that rule and enables the primary button on any change.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class AspLoadBalancePanel extends ControlledPanel implements ItemListener {

    private final String baseDescription = "Enable ASP load balancing. On ASA models with multiple cores, if you see many packet drops but CPU usage is significantly below 100%, then you should enable the load balancing option.";
    private final String dynamicDescription = " The dynamic ASP load balancing option would enable the ASA to enable or disable ASP load balancing automatically based on traffic monitoring.";

    /**
     * Read once when the panel is built; it decides both the description text and whether the
     * dynamic checkbox is added to the form.
     */
    boolean dynamicSupported = Firewall.getInstance().isFeatureEnabled(278);

    WrappingLabel description = new WrappingLabel();
    JCheckBox enableCheckBox = new JCheckBox("Enable ASP load balancing");
    JCheckBox dynamicCheckBox = new JCheckBox("Dynamically enable or disable ASP load balancing based on traffic monitoring");

    public AspLoadBalancePanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);

        description.setText(dynamicSupported ? baseDescription + dynamicDescription : baseDescription);

        // Three columns: an indent column, a preferred-width column and a filler. Spanning 3 fills
        // the whole row, while after indent() a span of 2 leaves the first column empty so the
        // dynamic box sits indented under the enable box.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, filler", this);
        builder.appendLineWithSpan(description, 3);

        builder.appendLineWithSpan(enableCheckBox, 3);

        builder.indent();
        if (dynamicSupported) {
            builder.appendLineWithSpan(dynamicCheckBox, 2);
            // The enable box is still unticked at this point, so the dynamic box starts disabled
            // until onOpen ticks the enable box.
            dynamicCheckBox.setEnabled(enableCheckBox.isSelected());
        }

        // Listeners are attached after the initial states are set, so building the panel fires no
        // events. The setSelected calls in onOpen do fire events when the value changes, which
        // reapplies the enable rule.
        enableCheckBox.addItemListener(this);
        dynamicCheckBox.addItemListener(this);
    }

    @Override
    public void onOpen() {

        boolean enableLbHash = MainFrameController.currentDevice().getExtraSettings().isLoadBalancePerPacket();
        enableCheckBox.setSelected(enableLbHash);

        boolean dynamicLbHash = MainFrameController.currentDevice().getExtraSettings().isLoadBalanceAuto();
        dynamicCheckBox.setSelected(dynamicLbHash);
    }

    @Override
    public void onUpdate() {

        MainFrameController.currentDevice().getExtraSettings().setLoadBalancePerPacket(enableCheckBox.isSelected());

        // When the dynamic box is not laid out it still holds the value onOpen loaded, so that
        // flag is written back unchanged unless unticking the enable box cleared it.
        MainFrameController.currentDevice().getExtraSettings().setLoadBalanceAuto(dynamicCheckBox.isSelected());
    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        getPrimaryButton().setEnabled(true);

        if (e.getSource() == enableCheckBox) {
            // After the user unticks the enable box, the dynamic box is both disabled and cleared,
            // so onUpdate then saves the auto flag as false.
            dynamicCheckBox.setEnabled(enableCheckBox.isSelected());

            if (!enableCheckBox.isSelected())
                dynamicCheckBox.setSelected(false);
        }
    }
}
