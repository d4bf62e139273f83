/*
 * Edits one alert subscription profile in a dialog through the EditableItem interface. initialize
 * receives a mode, the profile or null, and the collection of existing profiles, then works on a
 * clone so the original stays unchanged. reset copies the form into the working copy. isActive
 * checks the name, subscribers, alert groups and message size in that order and stops at the first
 * failure. A profile that CallHomeConfig.isTacProfile marks as system default keeps its name and
 * two fixed subscriber entries. Alert-group subscriptions are edited directly on the working copy
 * through AlertSubscriptionPage.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.pdmdata.alertsubscription.Profile;
import com.cisco.pdm.pdmdata.model.EnumSetting;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Component;
import java.util.Set;

class SubscriptionProfileDialog implements EditableItem
{
    private SubscriptionProfilePanel ui;
    /**
     * The value 2 means edit in the title and in the name check, and 0 gives a new profile e-mail
     * delivery. Any value other than 2 is titled as a create.
     */
    private int mode;

    private ManagerApplet host;
    private Profile original;
    private Profile working;
    private KeyedCollection<Profile> profileSet;
    /**
     * Set only in edit mode, when the working copy's name is a system-default profile name.
     */
    private boolean systemDefault = false;

    SubscriptionProfileDialog(ManagerApplet host)
    {
        this.host = host;
    }

    public Object getEditedValue()
    {
        return working;
    }

    public String getTitle()
    {
        // For example, mode 2 gives "Edit alert subscription profile <name>", and any other mode
        // gives "Create alert subscription profile".
        String title = (mode == 2 ? "Edit" : "Create") + " alert subscription profile";
        if (mode == 2)
        {
            title += " " + working.getName();
        }
        return title;
    }

    public Component getComponent2()
    {
        return ui;
    }

    public boolean isModified3()
    {
        return !working.equals(original);
    }

    public void reset()
    {
        working.setName(ui.nameField.getText().trim());
        working.getActive().setValue(ui.enableCheckBox.isSelected());
        // getSelectedItem must not be null. initialize fills this combo from the format's choices.
        working.getFormat().setValue(ui.formatComboBox.getSelectedItem().toString());
        int count;
        try
        {
            // Text that is not a number is stored as 0. validateCount checks the field text
            // itself, not this stored value.
            count = Integer.parseInt(ui.maxSizeField.getText());
        }
        catch (NumberFormatException e)
        {
            count = 0;
        }
        working.getSizeLimit().setValue(count);

        applyDeliveryMethods();
    }

    public void initialize(int mode0, Object object, Object parms)
    {
        mode = mode0;
        original = (Profile) object;
        // parms must be a KeyedCollection of profiles, because it is used for the name checks and
        // for newProfileName.
        profileSet = (KeyedCollection<Profile>) parms;

        if (original == null)
        {
            // newProfileName returns null once profile0 to profile99 are all taken.
            working = new Profile(newProfileName());
        }
        else
        {
            working = (Profile) original.clone();
            // Clears the owner on the copy only, so the original keeps its place in the
            // collection.
            working.setOwner(null);

            if (mode == 2)
            {
                systemDefault = CallHomeConfig.isTacProfile(working.getName());
            }
        }

        ui = new SubscriptionProfilePanel(systemDefault);
        if (systemDefault)
        {
            ui.nameField.setEditable(!systemDefault);
            ui.nameField.setEnabled(!systemDefault);
        }
        ui.nameField.setText(working.getName());

        ui.enableCheckBox.setSelected(working.getActive().getValue());
        ui.maxSizeField.setText("" + working.getSizeLimit().getValue());

        EnumSetting format = working.getFormat();
        // The choices are added before the current value is selected, so setSelectedItem finds a
        // matching item.
        for (String value: format.getChoices())
        {
            ui.formatComboBox.addItem(value);
        }
        ui.formatComboBox.setSelectedItem(format.getValue());

        loadDeliveryMethods();

        showSubscriptionTable();
    }

    public boolean isCancelAllowed()
    {
        return true;
    }

    public String getCaption()
    {
        return "subscript_profiles_dialog";
    }

    public boolean isActive()
    {
        // The && chain short-circuits, so only the first failing check shows its message.
        return validateName()
        && validateSubscribers()
        && validateAlertGroups()
        && validateCount();
    }

    // ==================== local methods =======================

    private boolean validateName()
    {
        if (!FormValidator.validateInputField(ui, ui.nameField, 23, 5))
        {
            return false;
        }

        // The name is lower-cased before containsKey, so the lookup expects lower-case keys. For
        // example, editing "Profile1" and keeping that name finds "profile1", matches the original
        // ignoring case, and passes. A new profile with that name fails.
        String name = ui.nameField.getText().trim().toLowerCase();

        if (!profileSet.containsKey(name))
        {
            return true;
        }

        String error = null;
        if (mode != 2)
        {
            error = "The name is already used by some other profile. Please enter a different name.";
        }
        else if (!name.equalsIgnoreCase(original.getName()))
        {
            error = "The name is already used by some other profile. Please enter a different name.";
        }

        if (error == null)
        {
            return true;
        }

        FormValidator.showErrorAndFocus(ui, ui.nameField, error);
        return false;
    }

    private void applyDeliveryMethods()
    {
        LimitedStringSet modes = working.getTransport();
        // The transport set is cleared and rebuilt from the two buttons, so a button that is
        // unchecked drops its method.
        modes.clear();

        if (ui.httpButton.isSelected())
        {
            modes.add(Profile.DestinationType.HTTP);
        }
        if (ui.emailButton.isSelected())
        {
            modes.add(Profile.DestinationType.EMAIL);
        }

        // If the HTTP field throws, the e-mail list is not replaced either, and both address lists
        // keep their earlier items.
        try
        { // getSubscribers() may throw on invalid input
            // Only subscriber fields placed in the panel are read.
            if (ui.httpSubscribersField.getParent() != null)
            {
                working.getDestinationAddress(Profile.DestinationType.HTTP).replaceItems(ui.httpSubscribersField.getSubscribers());
            }

            if (ui.emailSubscribersField.getParent() != null)
            {
                working.getDestinationAddress(Profile.DestinationType.EMAIL).replaceItems(
                        ui.emailSubscribersField.getSubscribers());
            }
        }
        catch (Exception e)
        {
            // ignore error here
        }
    }

    private void loadDeliveryMethods()
    {
        LimitedStringSet modes = working.getTransport();

        // In mode 0, EMAIL is added to the working copy itself before the buttons reflect the
        // transport set.
        if (mode == 0)
        {
            modes.add(Profile.DestinationType.EMAIL); // Email is on by default for a new profile
        }

        if (modes.contains(Profile.DestinationType.HTTP))
        {
            ui.httpButton.setSelected(true);
        }
        if (modes.contains(Profile.DestinationType.EMAIL))
        {
            ui.emailButton.setSelected(true);
        }

        ui.httpSubscribersField.loadFrom(working.getDestinationAddress(Profile.DestinationType.HTTP));
        ui.emailSubscribersField.loadFrom(working.getDestinationAddress(Profile.DestinationType.EMAIL));
    }

    private boolean validateSubscribers()
    {
        if (!ui.httpButton.isSelected() && !ui.emailButton.isSelected())
        {
            FormValidator.showErrorAndFocus(ui, ui.emailButton, "Please select a subscription delivery method.");
            ui.emailButton.requestFocus();
            return false;
        }

        Set<String> httpSubscribers = null;
        Set<String> emailSubscribers = null;
        try
        {
            if (ui.httpSubscribersField.getParent() != null)
            {
                httpSubscribers = ui.httpSubscribersField.getSubscribers();
            }
        }
        catch (Exception e)
        {
            ui.httpSubscribersField.requestFocus();
            FormValidator.showErrorAndFocus(ui, ui.httpSubscribersField, e.getMessage());
            return false;
        }

        try
        {
            if (ui.emailSubscribersField.getParent() != null)
            {
                emailSubscribers = ui.emailSubscribersField.getSubscribers();
            }
        }
        catch (Exception e)
        {
            ui.emailSubscribersField.requestFocus();
            FormValidator.showErrorAndFocus(ui, ui.emailSubscribersField, e.getMessage());
            return false;
        }

        if (ui.httpButton.isSelected() && httpSubscribers.size() == 0)
        {
            FormValidator.showErrorAndFocus(ui, ui.httpSubscribersField, "There is no http subscriber specified.");
            return false;
        }

        if (ui.emailButton.isSelected() && emailSubscribers.size() == 0)
        {
            FormValidator
            .showErrorAndFocus(ui, ui.emailSubscribersField, "There is no email subscriber specified.");
            return false;
        }

        // check max number of subscribers
        int count = (httpSubscribers == null ? 0 : httpSubscribers.size())
        + (emailSubscribers == null ? 0 : emailSubscribers.size());
        if (count > 10)
        {
            String errmsg = "The maximum number of subscribers, email and http combined,  is 10. You have entered a total of "
                + count + " subscribers.";
            FormValidator.showErrorAndFocus(ui, ui.httpSubscribersField, errmsg);
            return false;
        }

        // Profiles that are not system defaults are done here. System-default profiles go on to
        // check their required subscribers.
        if (!systemDefault)
        {
            return true;
        }

        if (confirmDefaultSubscriber(emailSubscribers, "callhome@vendor.example", ui.emailSubscribersField))
        {
            return false;
        }

        if (confirmDefaultSubscriber(httpSubscribers, "https://support.vendor.example/services/DDCEService",
                ui.httpSubscribersField))
        {
            return false;
        }

        return true;
    }

    private boolean confirmDefaultSubscriber(Set<String> subscribers, String essential,
            SubscriptionProfilePanel.SubscriberField field)
    {
        // If the required entry is missing, it is added back to the set and the field, the error
        // is shown, and its line is selected. The method then returns true, so validation fails. A
        // null set, meaning the field is not shown, is skipped.
        if (subscribers != null && !subscribers.contains(essential))
        {
            subscribers.add(essential);
            field.setSubscribers(subscribers);

            String error = '"' + essential + "\" cannot be deleted from system default subscription profile. "
            + "It is placed back into the subscriber list.";
            FormValidator.showErrorAndFocus(ui, field, error);

            field.selectLine(essential);
            return true;
        }

        return false;
    }

    private boolean validateAlertGroups()
    {
        if (ui.alertListView.getRowCount() == 0)
        {
            // With no rows, answering "Yes" returns false and focuses the add button. Any other
            // answer accepts a profile with no alert groups.
            if (FrameDialog.showOptionDialog(
                    ui,
                    "No Alert Group Confirmation",
                    "There is no alert groups specified. Do you want to specify some alert group?",
                    1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK)
            {
                ui.addButton.requestFocus();
                return false;
            }
        }

        return true;
    }

    private boolean validateCount()
    {
        IntRangeValue range = working.getSizeLimit();
        // The allowed range comes from the working copy's size-limit model, not from fixed
        // numbers.
        return FormValidator.validateIntRange(ui, ui.maxSizeField, range.getMinValue(), range.getMaxValue());
    }

    private void showSubscriptionTable()
    {
        ActionButtonSet buttons = new ActionButtonSet(ui.alertListView, ui.addButton, ui.editButton, ui.deleteButton);
        AlertSubscriptionPage controller = new AlertSubscriptionPage(buttons, host);
        // The page edits the working copy's own subscription collection, so alert-group changes
        // reach it without reset.
        controller.showEntry(working.getSubscriptions());
    }

    private String newProfileName()
    {
        // Returns the first unused name from profile0 to profile99. For example, with profile0 and
        // profile1 taken it returns "profile2".
        for (int i = 0; i < 100; i++)
        {
            String name = "profile" + i;
            if (!profileSet.containsKey(name))
            {
                return name;
            }
        }
        return null;
    }
}
