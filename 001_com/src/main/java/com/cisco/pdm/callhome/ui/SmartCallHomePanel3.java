/*
 * Binds the call-home settings form to the CallHomeConfig of the current device or of the
 * standalone context. Checkbox and e-mail listeners write into the config at once. Proxy and
 * source-interface fields are copied only in onUpdate, after isValid has checked them. onOpen
 * fills the form from the config, lists the named interfaces, and builds the property and profile
 * tables. The test button runs a command on a worker task and reports the reply in a dialog.
 * currentSettings is looked up again on every access.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.pdmdata.alertsubscription.Profile;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class SmartCallHomePanel3 extends PanelController implements ItemListener
{
    private SmartCallHomePanel form;

    public SmartCallHomePanel3(TabPage page, ManagerApplet pdmApp)
    {
        super(page, pdmApp);

        form = new SmartCallHomePanel();
        // Writes on every state change, including the setSelected call in onOpen, which writes
        // back the value just read.
        form.registeredCallHomeBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                currentSettings().getService().setValue(ItemEvent.SELECTED == e.getStateChange());
            }
        });

        form.anonymousReportingBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                currentSettings().getAnonymousReporting().setValue(ItemEvent.SELECTED == e.getStateChange());
            }
        });

        form.testConnectionButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                (new ConnectionTester()).run(
                        "call-home test reporting anonymous", form);
            }
        });

        // Copies the whole text after each key release so the config follows the field. Text set
        // through setText in onOpen fires no key event.
        form.emailField.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
            }

            public void keyReleased(KeyEvent e)
            {
                currentSettings().getContactEmail().setValue(form.emailField.getText());
            }

            public void keyTyped(KeyEvent e)
            {
            }
        });

        form.proxyServerField.bindApplyButton(getApplyButton());
        form.proxyPortField.bindApplyButton(getApplyButton());

        // This page's itemStateChanged enables Apply on any proxy-box or interface change and also
        // toggles the proxy rows.
        form.httpProxyBox.addItemListener(this);
        form.sourceInterfaceCombo.addItemListener(this);

        enableOnCompletion();
    }

    /**
     * run stores the parent and submits this tester with the given string as data. doWork sends
     * its argument's string form as a command with a timeout and keeps the reply for onComplete.
     * Each click creates a new tester.
     */
    private static class ConnectionTester implements WorkerCallback
    {
        /**
         * Per tester, so onComplete reads the result this tester's doWork stored.
         */
        private String lastResult;
        private JComponent parent;

        void run(String title, JComponent parent)
        {
            this.parent = parent;

            WorkerTask.submitWithData(this, title);
        }

        public void onComplete(boolean result, boolean proceeded)
        {
            // An interrupted test leaves no output and shows nothing. Any output containing "ERROR:"
            // counts as a failed test.
            if (lastResult == null)
                return;
            if (lastResult.indexOf("ERROR:") != -1)
            {
                String error = "Test operation failed with the following message:\n" + lastResult;
                FormValidator.showErrorAndFocus(parent, parent, error);
            }
            else
            {
                String msg = "Test operation is successful.";
                JOptionPane.showConfirmDialog(parent, msg, "Test operation", JOptionPane.DEFAULT_OPTION);
            }
        }

        public void doWork(Object command) throws Exception
        {
            try
            {
                // An InterruptedException is swallowed and leaves lastResult null, so onComplete
                // shows nothing. Any other exception leaves doWork.
                lastResult = MainFrameController.getConfigHelper().handleWithTimeout(command.toString());
            }
            catch (InterruptedException e)
            {

            }
        }
    }

    public Container createContent()
    {
        return form;
    }

    public void onOpen()
    {
        form.anonymousReportingBox.setSelected(currentSettings().getAnonymousReporting().getValue());
        // The test button is usable only while anonymous reporting is selected. isApplicable
        // applies the same rule again.
        form.testConnectionButton.setEnabled(form.anonymousReportingBox.isSelected());

        // A null parent means the proxy checkbox is not placed in the form, so the proxy rows are
        // not toggled here.
        if (form.httpProxyBox.getParent() != null)
        {
            setServerFieldsEnabled(currentSettings().getHttpProxy().isEnabled());
        }

        form.registeredCallHomeBox.setSelected(currentSettings().getService().getValue());
        form.emailField.setText(currentSettings().getContactEmail().getValue());

        // Changing the selection here fires itemStateChanged, which brings the proxy rows in line
        // with the box.
        form.httpProxyBox.setSelected(currentSettings().getHttpProxy().isEnabled());
        form.proxyServerField.setText(currentSettings().getHttpProxy().getAddress());
        form.proxyPortField.setValue(currentSettings().getHttpProxy().getPort());

        // "-- None --" stands for an empty source interface. onUpdate maps it back to "".
        form.sourceInterfaceCombo.addItem("-- None --");
        for (FirewallInterface fi : Firewall.getInstance().getNamedInterfaces())
        {
            form.sourceInterfaceCombo.addItem(fi.getNameIf());
        }

        // getSourceInterface must not return null, because length() is called on it.
        if (currentSettings().getSourceInterface().length() == 0)
        {
            form.sourceInterfaceCombo.setSelectedItem("-- None --");
        }
        else
        {
            form.sourceInterfaceCombo.setSelectedItem(currentSettings().getSourceInterface());
        }

        loadGroupTable();
        loadSubscriptionTable();
    }

    private void setServerFieldsEnabled(boolean flag)
    {
        ExtendedFormBuilder.setRowEnabled(form.proxyServerField, flag);
        ExtendedFormBuilder.setRowEnabled(form.proxyPortField, flag);
    }

    public void onUpdate()
    {
        currentSettings().getHttpProxy().setEnabled(form.httpProxyBox.isSelected());
        currentSettings().getHttpProxy().setAddress(form.proxyServerField.getText().trim());
        currentSettings().getHttpProxy().setPort(form.proxyPortField.getValue());

        String si = (String) form.sourceInterfaceCombo.getSelectedItem();

        currentSettings().setSourceInterface(si.equals("-- None --") ? "" : si);
    }

    public boolean isValid()
    {
        // Stops any cell edit in the property table so that its pending value is committed before
        // the checks run.
        if (form.propertyTable.getCellEditor() != null)
        {
            form.propertyTable.getCellEditor().stopCellEditing();
        }

        // Proxy fields are checked only when the proxy is on: the server may have at most 128
        // characters, and the port must be in 1 to 65535.
        if (form.httpProxyBox.isSelected())
        {
            if (!FormValidator.validateInputFieldMaxLength(form, form.proxyServerField, 128))
            {
                return false;
            }

            if (!FormValidator.validateIntRange(form, form.proxyPortField, 1, 65535))
            {
                return false;
            }
        }

        return true;
    }

    public boolean isApplicable()
    {
        boolean flag = super.isApplicable();
        if (flag)
        {
            form.testConnectionButton.setEnabled(form.anonymousReportingBox.isSelected());
        }

        return flag;
    }

    private CallHomeConfig currentSettings()
    {
        // In standalone mode the settings come from the context's device config. Otherwise they
        // come from the current device's extra settings.
        if (isStandalone())
        {
            return getContext().getDeviceConfig().getClockConfig();
        }
        else
        {
            return MainFrameController.getCurrentDevice().getExtraSettings().getCallHomeConfig();
        }
    }

    private void loadGroupTable()
    {
        CallHomeConfig config = currentSettings();

        form.propertyTable.setModel(new CallHomePropertyModel(config));
        // A height of 150 pixels caps the visible rows. The width of 0 leaves the width to the
        // layout.
        form.propertyTable.setPreferredScrollableViewportSize(new Dimension(0, 150));

        form.propertyTable.refreshRowHeights();
        form.propertyTable.setRowAutoResizes(true);
    }

    private void loadSubscriptionTable()
    {
        KeyedCollection<Profile> profiles = currentSettings().getProfiles();

        ActionButtonSet buttons =
            new ActionButtonSet(form.subscriptionProfileTable, form.addButton, form.editButton, form.deleteButton);
        // The move-up and move-down slots are filled by the copy and paste buttons.
        buttons.setMoveUpButton(form.copyButton);
        buttons.setMoveDownButton(form.pasteButton);

        new CallHomeProfilesPanel(this, buttons, form.testButton, getContext()).showEntry(profiles);

        form.subscriptionProfileTable.setRowAutoResizes(true);
        // Columns 0 to 3 are shown and columns 4 and 5 are hidden, and column 1 can be sorted.
        TableColumnChooser.showColumns(form.subscriptionProfileTable, new int[] { 0, 1, 2, 3 });

        TableColumnChooser.hideColumns(form.subscriptionProfileTable, new int[] { 4, 5 });
        form.subscriptionProfileTable.setName("SmartCallHomePanel.tableSubscrption");
        form.subscriptionProfileTable.setColumnSortable(1, true);

    }

    public void itemStateChanged(ItemEvent e)
    {
        // Only the proxy box toggles the server and port rows. Any watched change enables Apply.
        if (e.getSource() == form.httpProxyBox)
        {
            setServerFieldsEnabled(form.httpProxyBox.isSelected());
        }
        getApplyButton().setEnabled(true);
    }
}
