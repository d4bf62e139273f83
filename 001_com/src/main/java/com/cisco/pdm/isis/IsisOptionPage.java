/*
 * Page with one check box that turns ISIS routing on or off. onOpen copies the enabled flag from
 * the Firewall's RouterIsis into the box, and onUpdate writes the box back. Any change of the box
 * enables the Apply button.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IsisOptionPage extends PanelController implements ItemListener {

    private final EnableIsisPanel panel = new EnableIsisPanel();

    public IsisOptionPage(final TabPage tabPage, final ManagerApplet context) {
        super(tabPage, context);
        addListeners();
    }

    private void addListeners() {
        panel.enableCheckBox.addItemListener(this);
    }

    @Override
    public Container createContent() {
        return panel;
    }

    @Override
    public void onOpen() {
        final boolean isenabled = Firewall.getInstance().getRouterIsis().isEnabled();
        // If this changes the box's state, Swing fires an item event, so itemStateChanged can also
        // enable Apply during open.
        panel.enableCheckBox.setSelected(isenabled);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onUpdate() {
        Firewall.getInstance().getRouterIsis().setEnabled(panel.enableCheckBox.isSelected());
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        final Object source = e.getSource();
        if (panel.enableCheckBox == source) {
            // This page only ever enables Apply; it does not disable it.
            getApplyButton().setEnabled(true);
        }
    }
}
