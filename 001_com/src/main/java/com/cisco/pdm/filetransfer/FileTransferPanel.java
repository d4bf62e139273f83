package com.cisco.pdm.filetransfer;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Controller of one TransferSourcePanel. The radio buttons choose the local computer, a remote
 * server or the flash file system; only the chosen location's fields are enabled. The browse
 * buttons fill the local and flash path fields, and getSourcePath gives the path the copy
 * command takes. mode is FlashFileBrowser.OPEN_MODE for a source, SAVE_MODE for a destination.
 */
public class FileTransferPanel implements ReorderableItems, ItemListener, ActionListener
{
    /**
     * Schemes offered before the "://" of a remote server path.
     */
    private static final String[] REMOTE_SCHEMES = { "ftp", "tftp", "http", "https", "scp", "smb" };

    private static final String NO_INTERFACE = "-- None --";

    protected final TransferSourcePanel form;

    private final FlashFileBrowser flashBrowser;

    private final int mode;

    public FileTransferPanel(TransferSourcePanel form, ManagerApplet context)
    {
        this(form, new FlashFileBrowser(form, context), FlashFileBrowser.OPEN_MODE);
    }

    public FileTransferPanel(TransferSourcePanel form, FlashFileBrowser flashBrowser, int mode)
    {
        this(form, flashBrowser, mode, false);
    }

    /**
     * The flag is taken but changes nothing: its one caller passes false, and no caller shows
     * what true would change.
     */
    public FileTransferPanel(TransferSourcePanel form, FlashFileBrowser flashBrowser, int mode,
            boolean flag)
    {
        this.form = form;
        this.flashBrowser = flashBrowser;
        this.mode = mode;

        for (String scheme : REMOTE_SCHEMES)
            form.remotePathCombo.addItem(scheme);

        // The interface row is laid out only with feature 296.
        if (MainFrameController.currentDevice().supportsFeature(296))
        {
            form.interfaceCombo.addItem(NO_INTERFACE);
            for (FirewallInterface unit : MainFrameController.currentDevice().getNamedInterfaces())
                form.interfaceCombo.addItem(unit.getNameIf());
        }

        form.localRadio.addItemListener(this);
        form.remoteRadio.addItemListener(this);
        form.flashRadio.addItemListener(this);
        form.browseLocalButton.addActionListener(this);
        form.browseFlashButton.addActionListener(this);

        // No location is preselected; callers select one after registering their own listeners.
        updateFields();
    }

    public TransferSourcePanel getForm()
    {
        return form;
    }

    /**
     * A disabled local choice that was selected gives way to the remote server.
     */
    public void setLocalSourceEnabled(boolean enabled)
    {
        form.localRadio.setEnabled(enabled);
        if (!enabled && form.localRadio.isSelected())
            form.remoteRadio.setSelected(true);
        updateFields();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        updateFields();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == form.browseLocalButton)
        {
            JFileChooser chooser = new JFileChooser();
            int result = (mode == FlashFileBrowser.SAVE_MODE) ? chooser.showSaveDialog(form)
                    : chooser.showOpenDialog(form);
            if (result == JFileChooser.APPROVE_OPTION)
                form.localPathField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
        else if (e.getSource() == form.browseFlashButton)
        {
            flashBrowser.setMode(mode);
            if (flashBrowser.showDialog(form) == 1)
                form.flashPathField.setText(flashBrowser.getSelectedPath());
        }
    }

    private void updateFields()
    {
        boolean local = form.localRadio.isSelected() && form.localRadio.isEnabled();
        boolean remote = form.remoteRadio.isSelected();
        boolean flash = form.flashRadio.isSelected();

        setEnabled(local, form.localPathLabel, form.localPathField, form.browseLocalButton);
        setEnabled(remote, form.interfaceLabel, form.interfaceCombo, form.pathLabel,
                form.remotePathCombo, form.schemeSeparatorLabel, form.remotePathField,
                form.portLabel, form.portField);
        setEnabled(flash, form.flashPathLabel, form.flashPathField, form.browseFlashButton);
    }

    private static void setEnabled(boolean enabled, JComponent... components)
    {
        for (JComponent component : components)
            component.setEnabled(enabled);
    }

    /**
     * Checks the chosen location's fields, showing the first problem found.
     */
    public boolean validateInput()
    {
        if (form.localRadio.isSelected())
        {
            if (form.localPathField.getText().trim().length() == 0)
            {
                MessageDialog.showLevelOwned(form, ValidationMessages.cannotBeEmpty("Local computer path"), 2);
                return false;
            }
            return true;
        }
        if (form.remoteRadio.isSelected())
        {
            if (!FormValidator.validateRemotePath(form.remotePathField.getText().trim()))
                return false;
            String port = form.portField.getText().trim();
            if (port.length() > 0 && !isPortNumber(port))
            {
                MessageDialog.showLevelOwned(form, "The port must be a number from 1 to 65535.", 2);
                return false;
            }
            return true;
        }
        if (form.flashRadio.isSelected())
            return FormValidator.validateFilePath(form.flashPathField.getText().trim(),
                    "Flash file system path", false);

        MessageDialog.showLevelOwned(form, "Select a location.", 2);
        return false;
    }

    private static boolean isPortNumber(String text)
    {
        try
        {
            int port = Integer.parseInt(text);
            return port >= 1 && port <= 65535;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public boolean okPressed()
    {
        return validateInput();
    }

    /**
     * The chosen location's path: the local file, "scheme://host[:port]/path" for a remote
     * server, or the flash path; null when no location is chosen.
     */
    public String getSourcePath()
    {
        if (form.localRadio.isSelected())
            return form.localPathField.getText().trim();
        if (form.flashRadio.isSelected())
            return form.flashPathField.getText().trim();
        if (!form.remoteRadio.isSelected())
            return null;

        String path = form.remotePathField.getText().trim();
        String port = form.portField.getText().trim();
        if (port.length() > 0)
        {
            int slash = path.indexOf('/');
            path = (slash == -1) ? path + ":" + port
                    : path.substring(0, slash) + ":" + port + path.substring(slash);
        }
        return form.remotePathCombo.getSelectedItem() + "://" + path;
    }

    /**
     * The remote server schemes offered by the panel.
     */
    public static String[] getAllProtocols()
    {
        return REMOTE_SCHEMES.clone();
    }

    /**
     * Reloads the device's flash files shown by the flash browser.
     */
    public void refreshFlashFiles()
    {
        flashBrowser.reload();
    }

    /**
     * The scheme of a remote server path ("ftp", "tftp", ...); null for the local computer or
     * flash.
     */
    public String getSelectedProtocol()
    {
        return form.remoteRadio.isSelected() ? (String) form.remotePathCombo.getSelectedItem() : null;
    }

    /**
     * OK closes the dialog only when the input is valid.
     */
    @Override
    public boolean isActive()
    {
        return okPressed();
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return null;
    }
}
