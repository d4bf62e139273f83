/*
 * Edits one collector entry (interface, host address, UDP port) on a SyslogServerPanel3 form.
 * initialize refills the interface combo from the current device, then loads the original's values
 * or selects the first interface. isActive validates the fields in a fixed order, builds a new
 * NetflowCollector from them and rejects it when its object key clashes with an existing
 * collector. getEditedValue returns whatever isActive last stored. When an apply button is
 * supplied, changing any of the three inputs enables it.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.config.NetflowSettings.NetflowCollector;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class NetFlowCollectorEditor implements EditableItem
{
    private SyslogServerPanel3 form;
    private NetflowCollector originalCollector;
    private NetflowCollector editedCollector;
    /**
     * Set by initialize; 2 is treated as editing an existing collector, any other value as adding.
     */
    int mode;
    ManagerApplet context;

    public NetFlowCollectorEditor(ManagerApplet controller)
    {
        // Passing no apply button means no change listeners are attached.
        this(new SyslogServerPanel3(controller), null, controller);
    }

    public NetFlowCollectorEditor(
        SyslogServerPanel3 form,
        final JButton applyButton,
        ManagerApplet context)
    {
        this.form = form;
        this.context = context;

        // Interface selection raises the action listener, while typing in the host or port field
        // raises the key listener; both enable apply. keyTyped fires only for typed characters,
        // not for text set by setText.
        if (applyButton != null)
        {
            final JButton target = applyButton;
            ActionListener applyListener = new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    target.setEnabled(true);
                }
            };

            KeyAdapter changedListener = new KeyAdapter()
            {
                @Override
                public void keyTyped(KeyEvent e)
                {
                    target.setEnabled(true);
                }
            };

            form.interfaceCombo.addActionListener(applyListener);
            form.ipAddressEditor.getTextEditor().addKeyListener(changedListener);
            form.udpPortField.addKeyListener(changedListener);
        }
    }

    // mode 2 means an existing collector is being edited
    @Override
    public String getTitle()
    {
        return mode != 2
            ? "Add NetFlow Collector" : "Edit NetFlow Collector";
    }

    @Override
    public Component getComponent2()
    {
        return form;
    }

    @Override
    public void initialize(int thisMode, Object orig, Object edited)
    {
        mode = thisMode;
        originalCollector = (NetflowCollector) orig;

        // Rebuilt on every initialize so the choices match the current device's interfaces.
        form.interfaceCombo.removeAllItems();
        AsdmDeviceUtils.populateInterfaceCombo(
            MainFrameController.currentDevice(),
            form.interfaceCombo);

        if (originalCollector != null)
        {
            form.interfaceCombo.setSelectedItem(originalCollector.getInterfaceName());
            form.ipAddressEditor.getTextEditor().setText(originalCollector.getHost());
            // The integer port becomes text through string concatenation.
            form.udpPortField.setText("" + originalCollector.getPort());
        }
        else
        {
            // Requires the populate call above to have added at least one item;
            // setSelectedIndex(0) on an empty combo throws.
            form.interfaceCombo.setSelectedIndex(0);
        }
    }

    /**
     * Refills the combo but leaves nothing selected, and empties the host and port. initialize
     * does not call this method.
     */
    public void clearFields()
    {
        form.interfaceCombo.removeAllItems();
        AsdmDeviceUtils.populateInterfaceCombo(MainFrameController.currentDevice(), form.interfaceCombo);
        form.interfaceCombo.setSelectedItem(null);
        form.ipAddressEditor.getTextEditor().setText("");
        form.udpPortField.setText("");
    }

    @Override
    public void reset()
    {
    }
    
    @Override
    public Object getEditedValue()
    {
        return editedCollector;
    }

    @Override
    public boolean isModified3()
    {
        // A new collector with no original always counts as modified.
        return (originalCollector == null || !originalCollector.equals(editedCollector));
    }

    @Override
    public boolean isActive()
    {
        // Checks run in order: interface selected, host not empty, host parses, port is an
        // integer. The first failure shows a message, focuses the field and returns false.
        if (form.interfaceCombo.getSelectedIndex() == -1)
        {
            FormValidator.showErrorAndFocus(
                form,
                form.interfaceCombo,
                ValidationMessages.cannotBeEmpty(form.interfaceCombo.getName()));
            return false;
        }
            
        if (form.ipAddressEditor.getTextEditor().getText().length() == 0)
        {
            FormValidator.showErrorAndFocus(
                form,
                form.ipAddressEditor,
                "The " + form.ipAddressEditor.getName() + " cannot be empty.");
            return false;
        }
        try
        {
            // A parse failure throws IllegalArgumentException, whose message becomes the error
            // shown to the user.
            form.ipAddressEditor.parseAddress(1);
        }
        catch (IllegalArgumentException e)
        {
            FormValidator.showErrorAndFocus(this, form.ipAddressEditor, e.getMessage());
            return false;
        }

        if (!FormValidator.validateIntegerField(form, form.udpPortField, 0))
        {
            return false;
        }

        NetflowSettings settings = MainFrameController.getController().getFirewall().getSystemSettings().getNetflowSettings();
        String iface = form.interfaceCombo.getSelectedItem().toString();
        String ip = form.ipAddressEditor.getTextEditor().getText().trim();
        // parseInt relies on validateIntegerField having accepted the port text, which is trimmed
        // here just as the host is.
        editedCollector = new NetflowCollector(settings,
                    iface, ip, Integer.parseInt(form.udpPortField.getText().trim()));

        // The duplicate check runs when adding, or when an edit changed the object key. An edit
        // that keeps its key would otherwise find its own entry and be rejected.
        boolean newItem = mode != 2 ||
                             !originalCollector.getObjectKey().equals(editedCollector.getObjectKey());

        if (newItem && MainFrameController.getController().getFirewall().getSystemSettings().getNetflowSettings().getCollectors().containsKey(editedCollector.getObjectKey()))
        {
            MessageDialog.showLevelOwned(
                this,
                "Collector " + editedCollector.getHost() + " is already defined.",
                2);
            // Cleared so a rejected duplicate is not returned by getEditedValue.
            editedCollector = null;
            return false;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "";
    }
}



