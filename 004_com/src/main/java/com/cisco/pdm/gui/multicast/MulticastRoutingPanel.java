/*
 * A one-checkbox panel that turns multicast routing on or off. prepare copies the device's
 * multicast-routing flag into the checkbox, and any toggle enables the apply button. reset writes
 * the checkbox state back to the device configuration, so the model changes only when reset runs,
 * not on each click.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Multicast routing enable/disable control panel.
 */
public class MulticastRoutingPanel extends BasePanel
    implements ItemListener {
    Button firstButton = new Button();
    Button secondButton = new Button();
    Checkbox routingCheckbox = new Checkbox();


    public MulticastRoutingPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MulticastRoutingPanel(BasePanel2 ctx) {
        super(ctx);
        try {
            // Same layout as the no-argument constructor, with the tab context passed to the base
            // panel.
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        this.setLayout(null);
        this.setSize(580, 380);
        routingCheckbox.setLabel("Enable multicast routing.");
        // Starts unticked; prepare sets the real state from the device.
        routingCheckbox.setState(false);
        routingCheckbox.setBounds(new Rectangle(246, 156, 239, 17));
        this.add(routingCheckbox, null);

        // Every state change, either direction, goes to itemStateChanged.
        routingCheckbox.addItemListener(this);
    }

    public void prepare() {
        routingCheckbox.setState(AppContext.getDevice().
                                 getPoolConfig().isMulticastRouting());
    }

    public boolean isBusy() {
        return true;
    }

    public void reset() {
         // The device takes the checkbox state only here.
         AppContext.getDevice().getPoolConfig().
             setMulticastRouting(routingCheckbox.getState());
    }

    public void itemStateChanged(ItemEvent e) {
        getApplyButton().setEnabled(true);
    }
}
