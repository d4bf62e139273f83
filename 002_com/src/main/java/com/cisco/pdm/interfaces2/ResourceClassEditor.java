/*
 * Add, edit and view page for resource classes, built on ResourceClassPanel's name field and list
 * of resource entries. populate loads the chosen class into the entries, or the default class when
 * adding. checkInput validates the name and each entry's limit, and runs extra capacity checks on
 * the two VPN connection entries. commit builds a new ResourceClass from the panel, which
 * getResult returns and isModified compares with the original. originalClass is null while adding,
 * and that drives the title and the name checks. The view-defaults button opens a second,
 * view-only editor in a modal dialog.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.capacity.CapacityCalculator;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ResourceClassEditor
        implements ConfigPage
{
    /**
     * populate and checkInput also compare mode with the literals 0 and 20, so these values must
     * stay in step with those checks.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 2;
    public static final int MODE_VIEW = 20;

    private ManagerApplet context;
    private ResourceClass editedClass;
    private ResourceClassPanel panel;
    /**
     * Class passed to populate; null while adding and after cancel, which makes getTitle and
     * validateInput treat the page as an add.
     */
    private ResourceClass originalClass = null;
    private int mode;

    public ResourceClassEditor(ManagerApplet context) {
        this(context, false);
    }

    /**
     * Also used to build the view-only copy; viewOnly is passed straight to the panel.
     */
    private ResourceClassEditor(ManagerApplet context, boolean viewOnly)
    {
        this.context = context;
        this.panel = new ResourceClassPanel(viewOnly);
        this.panel.viewDefaultsButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Reads originalClass when the button is clicked, so the dialog shows the class
                // most recently populated.
                ResourceClassEditor.this.showDefaultClassEntries(originalClass);
            }
        });
    }

    public JPanel getPanel()
    {
        return panel;
    }

    @Override
    public Object getResult()
    {
        return editedClass;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean validateInput() {
        ResourceClass rClass = null;
        String name = panel.nameField.getText().trim();
        String message = "";

        // An empty name stops at once. The later checks add to message instead, so a single dialog
        // can report both a duplicate name and an invalid name.
        if ((originalClass == null) && ((name == null) || (name.length() <= 0))) {
            message = message + "Resource class needs a name. Please enter a valid name.";
            MessageDialogs.showMessage(panel, message, 2);
            return false;
        }

        // The duplicate lookup uses the normalized key rather than the raw text; in edit mode
        // neither the duplicate check nor the validity check runs.
        String key = ResourceClass.normalizeName(name);

        if (originalClass == null) {
            rClass = context.getConfiguration().findResourceClass(key);

            if (rClass != null) {
                message = message + "Resource class with the name " + name + " already exists in the System.  Please select another name.\n";
            }

            if (!ResourceClass.isValidName(name)) {
                message = message + "The Resource class Name is not valid. It must not contain more than 20 characters from the letters, numbers, ' ( ) + - , . / : = .\n";
            }

        }

        if (message.length() > 0) {
            MessageDialogs.showMessage(panel, message, 2);
            return false;
        }

        return true;
    }

    @Override
    public boolean checkInput()
    {
        // View mode skips every check, so OK in the view-only dialog always closes it.
        if (mode == 20) return true;

        if (!validateInput()) {
            return false;
        }

        boolean showLimit = false;
        boolean showErrorDialog = false;
        String message = "Cannot set the limit. Total resources required is ";
        String name = panel.nameField.getText().trim();
        ResourceClassPanel.ResourceEntry anyConnEntry = null;
        // For the two VPN entries the maximum is set to the system capacity before validateLimit
        // runs. showLimit becomes true when such a limit is set on a class that is not yet stored,
        // or when it differs from the stored text.
        for (ResourceClassPanel.ResourceEntry entry : panel.resourceEntries) {
            if (entry.resourceName.equals("AnyConnect")) {
                anyConnEntry = entry;
                entry.resourceType.setMaximum(context.getConfiguration().getLicenseInfo().getLimits().getVpnLimits().getSystemCapacity());
                // Looks the class up by the raw trimmed name, unlike validateInput, which uses the
                // normalized key.
                ResourceClass rClass = (ResourceClass)context.getConfiguration().getResourceClasses().get(name);
                if (rClass == null) {
                    if (entry.isLimitSet()) {
                        showLimit = true;
                    }
                } else {
                    String originalLimit = rClass.getLimitValue(entry.resourceType);
                    String newLimit = entry.getLimitText();
                    if ((entry.isLimitSet()) && (!originalLimit.equals(newLimit))) {
                        showLimit = true;
                    }
                }

            }

            if (entry.resourceName.equals("AnyConnect Burst")) {
                entry.resourceType.setMaximum(context.getConfiguration().getLicenseInfo().getLimits().getVpnLimits().getSystemCapacity());
                ResourceClass rClass = (ResourceClass)context.getConfiguration().getResourceClasses().get(name);
                if (rClass == null) {
                    if (entry.isLimitSet()) {
                        showLimit = true;
                    }
                } else {
                    String originalLimit = rClass.getLimitValue(entry.resourceType);
                    String newLimit = entry.getLimitText();
                    if ((entry.isLimitSet()) && (!originalLimit.equals(newLimit))) {
                        showLimit = true;
                    }
                }
            }

            // The first entry that returns an error stops the loop, so later entries are not
            // checked and their maximums are not updated.
            String error = entry.validateLimit(name);

            if (error != null) {
                MessageDialogs.showMessage(panel, error, 2);
                return false;
            }
        }

        if (anyConnEntry != null) {
            if (anyConnEntry.isLimitSet()) {
                // A decimal limit is cut to an integer, so "12.7" becomes 12. With the percent
                // unit (index 1) and a capacity of 1000, a limit of 25 becomes 25*1000/100 = 250
                // connections; multiplying before dividing keeps the whole-number result exact.
                int maxConnections = (int)Float.parseFloat(anyConnEntry.getLimitText());
                boolean isPercent = anyConnEntry.unitCombo.getSelectedIndex() == 1;

                if (isPercent) {
                    maxConnections = maxConnections * context.getConfiguration().getLicenseInfo().getLimits().getVpnLimits().getSystemCapacity() / 100;
                }
                CapacityCalculator report = new CapacityCalculator(context);
                // A positive result is the required total, which is appended to the message and
                // reported as over capacity.
                int overLimitModCount = report.getRequiredTotal(name, maxConnections);

                if (overLimitModCount > 0) {
                    message = message + overLimitModCount;
                    showErrorDialog = true;
                }
            }
        }

        // Both the capacity error and the license notice apply only when the device's major
        // version level is at least 1; otherwise an over-capacity total still passes.
        if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 1) {
            if (showErrorDialog) {
                message = message + " which exceeds the system capacity of " + context.getConfiguration().getLicenseInfo().getLimits().getVpnLimits().getSystemCapacity() + ".";
                MessageDialogs.showMessage(panel, message, 2);
                return false;
            }

            // Only a notice, shown with a different message type; checkInput still returns true
            // afterwards.
            if ((!context.getConfiguration().getLicenseInfo().hasApexLicense()) && (showLimit))
            {
                MessageDialogs.showMessage(panel, "Multi-mode remote access VPN support requires an AnyConnect Apex license.", 1);
            }
        }

        return true;
    }

    @Override
    public boolean cancel()
    {
        // Clearing the original makes the next getTitle and validateInput behave as an add.
        this.originalClass = null;
        return true;
    }

    @Override
    public String getHelpId()
    {
        return "ae_resource_class";
    }

    @Override
    public String getTitle()
    {
        return this.originalClass == null ? "Add Resource Class" : "Edit Resource Class";
    }

    @Override
    public Component getEditorComponent()
    {
        return this.panel;
    }

    @Override
    public void populate(int mode, Object obj1, Object obj2)
    {
        // Mode 0 is add: the name is editable, the defaults button is hidden, and the entries are
        // preloaded from the default class. Any other mode locks the name and needs a non-null
        // obj1. There the button shows only when the class is not the default one and the mode is
        // not view.
        this.mode = mode;
        this.originalClass = ((ResourceClass)obj1);

        ResourceClass showClass = null;
        if (mode == 0) {
            this.panel.viewDefaultsButton.setVisible(false);
            this.panel.nameField.setEditable(true);
            this.panel.nameField.setEnabled(true);
            showClass = context.getConfiguration().findResourceClass(ResourceClass.DEFAULT_CLASS_NAME);
        } else {
            this.panel.nameField.setText(this.originalClass.getName());
            this.panel.viewDefaultsButton.setVisible((!this.originalClass.getName().equals(ResourceClass.DEFAULT_CLASS_NAME)) && (mode != MODE_VIEW) );
            this.panel.nameField.setEditable(false);
            this.panel.nameField.setEnabled(false);
            showClass = originalClass;
        }
        for (ResourceClassPanel.ResourceEntry entry : this.panel.resourceEntries)
            entry.loadFrom(showClass);
    }

    @Override
    public void commit()
    {
        // Always builds a fresh class from the trimmed name and the current entries; the original
        // is left unchanged.
        this.editedClass = new ResourceClass(this.panel.nameField.getText().trim());
        for (ResourceClassPanel.ResourceEntry entry : this.panel.resourceEntries)
            entry.saveTo(this.editedClass);
    }

    @Override
    public boolean isModified()
    {
        // Valid only after commit; editedClass stays null until commit runs.
        return !this.editedClass.equals(this.originalClass);
    }

    private void showDefaultClassEntries(ResourceClass rClass) {
        // The view-only copy gets its own panel and listener; populate resets its mode to view,
        // which hides its defaults button and makes its checkInput always pass.
        ResourceClassEditor viewOnlyDialogEditor = new ResourceClassEditor(this.context, true);
        viewOnlyDialogEditor.setMode(20);
        String dialogTitle = "View Resource Class with Default Class Entries";
        String helpIdentifier = "System/sys_resource.htm";
        viewOnlyDialogEditor.populate(MODE_VIEW, rClass, null);
        DialogHelper.showDialog(panel, dialogTitle, true, viewOnlyDialogEditor
                .getEditorComponent(), "OK", null, null, viewOnlyDialogEditor, helpIdentifier);
    }
}
