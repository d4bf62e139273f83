/*
 * Edits the device's boot settings: an ordered list of up to four boot images, plus one image path
 * and one boot configuration file path. The constructor picks the settings object and wires every
 * button to actionPerformed, which routes to the add, edit, delete, move and browse helpers. Each
 * helper changes bootConfig, calls prepare to rebuild the table from it, and enables the primary
 * button. At apply time isBusy checks the two path fields against flash and copies them into
 * bootConfig; if the settings then differ from the saved ones, it starts a BootFileValidator
 * thread that queries the device and fills invalidFilesMessage for a confirmation prompt. One
 * flash browser is created lazily and shared by every dialog, with isAvailable acting as its
 * filter against duplicate images.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.Checkable;
import com.cisco.pdm.gui.widgets.FlashFileBrowser;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Implements Checkable so the panel can be handed to the flash browser's setFilter, which then
 * consults isAvailable before accepting a selection.
 */
public class BootConfigPanel2 extends ChangeApplier
        implements ActionListener, ItemListener, Checkable {
    private static final int ADD_MODE = 0;
    private static final int EDIT_MODE = 1;
    /**
     * Cap on boot list rows; prepare turns the add button off when the table holds exactly this
     * many entries, so a fifth image is not offered.
     */
    private static final int MAX_BOOT_IMAGES = 4;
    // index and other numeric constants
    private static final int DEFAULT_INDEX = 0;
    private static final int FIRST_INDEX = 0;
    private static final int ONE_INDEX = 1;
    /**
     * Any entry containing this prefix is treated as a TFTP image: it is inserted at row 0,
     * skipped by file validation, and edited through the TFTP dialog rather than the flash
     * browser.
     */
    private static final String TFTP_PREFIX = "tftp://";
    private BootConfigPanel panel = null;
    /**
     * Filled by BootFileValidator on its own thread and read by isBusy after the progress dialog's
     * setVisible returns; isBusy clears it before each validation run.
     */
    private String invalidFilesMessage = "";
    /**
     * Set by actionPerformed and editImage; isAvailable reads it so that, in edit mode, choosing
     * the row's current path again is not refused as a duplicate.
     */
    private int actionMode = ADD_MODE;
    // dialogs
    private FlashFileBrowser flashPathDialog = null;
    /**
     * Lets the inner handlers pass this panel as the browser filter and call prepare on it.
     */
    private BootConfigPanel2 self = null;
    /**
     * Settings under edit; prepare fetches them again, and every list operation and isBusy changes
     * them in place.
     */
    private BootSettings bootConfig = null;

    public BootConfigPanel2(final BasePanel2 parent) {
        super(parent);
        panel = new BootConfigPanel();
        self = this;
        // In system mode changes are deferred, and the settings come from the system device's
        // saved routing settings instead of the current device's boot settings.
        setDeferred(AppContext.getMainInstance().isSystemMode());
        panel.bootOrderList.forwardButtonEvents(panel.editButton);
        bootConfig = isDeferred()
                ? AppContext.getSystemDevice().getSavedRoutingSettings()
                : AppContext.getDevice().getBootSettings();
        registerListeners();

        // Non-ASA devices get a description that limits the panel to flash boot images.
        if (!AppContext.getDevice().isAsaPlatform()) {
            try {
                panel.descriptionLabel.setText(
                        "\n\n Configure boot images from flash file system.  Up to four boot images can be configured" +
                                " to boot system configuration."
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Panel getView() {
        return panel;
    }

    /**
     * Prepares the view with data for the current device.
     */
    public void prepare() {
        String cellLine = "";
        String fullImagePath = "";
        bootConfig = (isDeferred() ? AppContext.getSystemDevice().getSavedRoutingSettings() :
                AppContext.getDevice().getBootSettings());
        // Row i gets the order number i+1 in column 0 and the path in column 1; two images give
        // rows "1" and "2". Other methods read paths back from column 1 and use row indexes
        // directly as bootConfig indexes, so the rows must stay in list order.
        Vector bootImageList = bootConfig.getBootSystems();
        panel.bootOrderList.setRowCount(0); // Removing all rows
        for (int i = 0; i < bootImageList.size(); i++) {
            final String bootImagePath = (String) bootImageList.get(i);
            panel.bootOrderList.setCell(i, 0, String.valueOf(i + 1));
            panel.bootOrderList.setCell(i, 1, bootImagePath);
        }
        panel.imagePathField.setText(bootConfig.getAsdmImage());
        panel.configFilePathField.setText(bootConfig.getBootConfig());
        panel.bootOrderList.repaint(); // Refreshing the view
        updateButtons();
        // Add stays enabled whenever the row count is not four: three images leave it on, four
        // turn it off.
        panel.addButton.setEnabled((panel.bootOrderList.getRowCount() != MAX_BOOT_IMAGES));
    }

    /**
     * Updates the enabled state of the boot list buttons.
     */
    protected void updateButtons() {
        // getting the required information.
        final int selectedIndex = panel.bootOrderList.getSelectedRow();
        final int rowCount = panel.bootOrderList.getRowCount();
        // updating the edit/delete buttons.
        panel.deleteButton.setEnabled((selectedIndex != -1) && (rowCount != 0));
        // Edit and delete need both a selected row and a non-empty table.
        panel.editButton.setEnabled((selectedIndex != -1) && (rowCount != 0));
        // updating the move up/move down buttons.
        panel.moveUpButton.setEnabled(selectedIndex > 0);
        // Move down needs a row below the selection, so it is off with one row or with the last
        // row selected.
        panel.moveDownButton.setEnabled(
                (selectedIndex != (rowCount - 1)) && (rowCount > 1)
        );
        if ((rowCount > 0) && (panel.bootOrderList.getCellText(0, 1).indexOf(TFTP_PREFIX) != -1)) {
            if (panel.bootOrderList.getSelectedRow() == 0) {
                panel.moveDownButton.setEnabled(false);
            }
            if (panel.bootOrderList.getSelectedRow() == 1) {
                panel.moveUpButton.setEnabled(false);
            }
        }
    }

    public void reset() {
    }

    /**
     * isBusy is used for doing back end operations during the apply phase.
     * if it takes long, this will display a progress dialog.
     */
    public boolean isBusy() {
        // Returns false to stop the apply when a path check fails or the user declines the
        // invalid-file warning, and true otherwise.
        boolean structureModified = false;
        if (!FeatureFlags.validateFilePath(
                panel.configFilePathField.getText().trim(), panel.configFilePathField.getName(), true))
            return false;
        // Must validate file paths now
        if (panel.configFilePathField.getText().trim().length() != 0) {
            // The config file is optional, so an empty field skips the flash lookup; the image
            // path below is always looked up.
            if (flashPathDialog == null) {
                flashPathDialog = new FlashFileBrowser(panel);
            }
            if (!(flashPathDialog.hasPath(panel.configFilePathField.getText().trim()))) {
                PromptDialog.displayMessage(
                        panel, "File path specified for boot configuration file does not exist in flash file system.",
                        2
                );
                return false;
            }
        }
        if (!FeatureFlags.validateFilePath(
                panel.imagePathField.getText().trim(), panel.imagePathField.getName(), false))
            return false;
        // Must validate file paths now
        if (flashPathDialog == null) {
            flashPathDialog = new FlashFileBrowser(panel);
        }
        // hasPath on the shared browser reports whether the trimmed image path exists in flash.
        if (!(flashPathDialog.hasPath(panel.imagePathField.getText().trim()))) {
            PromptDialog.displayMessage(
                    panel, "File path specified for " + FirewallUtils.getProductName() +
                            " image does not exist in flash file system.", 2
            );
            return false;
        }
        // Both fields are written into bootConfig before the comparison, so the check sees them
        // together with any list changes made earlier.
        bootConfig.setAsdmImage(panel.imagePathField.getText().trim());
        bootConfig.setBootConfig(panel.configFilePathField.getText().trim());
        structureModified = (!bootConfig.equals(isDeferred()
                ? AppContext.getSystemDevice().getSavedRoutingSettings()
                : AppContext.getDevice().getSavedBootSettings()));
        // Validation runs only when something changed; unchanged settings return true without
        // querying the device.
        if (structureModified) {
            try {
                ProgressDialog pad = ProgressDialog.forContainer(panel);
                pad.progressBar.setIndeterminate(true);
                pad.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                pad.setPhaseText("");
                pad.setStatusText("Please wait while " + FirewallUtils.getProductName() +
                        " is validating file types.");
                // Cleared so that entries from an earlier apply do not show up again.
                invalidFilesMessage = "";
                // The validator is started before the dialog is shown and hides the dialog as its
                // last step; the message check below relies on setVisible not returning until
                // then.
                BootFileValidator fnv = new BootFileValidator(this, pad);
                fnv.start();
                pad.setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each flagged file adds a line ending in a newline, so any flagged file makes this
            // true. OK on the prompt continues the apply, and any other answer cancels it.
            if (invalidFilesMessage.length() > 1) {
                if (FrameDialog.showLevelMessage(
                        panel, "Invalid File Warning",
                        FirewallUtils.getProductName() + " detected that following" +
                                " list of files are not valid files for boot configuration." +
                                " Are you sure you want to continue configuring these files? \n\n" +
                                invalidFilesMessage, 1
                ) == FrameDialog.RESULT_OK) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This handler detects any state change in the items
     */
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == panel.bootOrderList) {
            // With no row selected all four row buttons are turned off directly; otherwise
            // updateButtons applies the position and TFTP rules.
            if (panel.bootOrderList.getSelectedRow() != -1) {
                updateButtons();
            } else {
                panel.moveUpButton.setEnabled(false);
                panel.editButton.setEnabled(false);
                panel.deleteButton.setEnabled(false);
                panel.moveDownButton.setEnabled(false);
            }
        }
    }

    /**
     * Handles the boot list and browse buttons.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == panel.addButton) {
            actionMode = ADD_MODE;
            // On ASA devices the dialog offering TFTP or flash opens only while row 0 is not
            // already a TFTP image, so a second TFTP entry is not offered from here. Other
            // devices, and an ASA list that already starts with TFTP, go straight to the flash
            // browser.
            if (AppContext.getDevice().isAsaPlatform()) {
                if (panel.bootOrderList.getCellText(0, 1).indexOf(TFTP_PREFIX) == -1) {
                    showAddBootImageDialog();
                } else {
                    addFlashImage();
                }
            } else {
                addFlashImage();
            }
        } else if (source == panel.deleteButton) {
            deleteBootImage();
        } else if (source == panel.editButton) {
            editImage();
        } else if (source == panel.moveUpButton) {
            moveImageUp();
        } else if (source == panel.moveDownButton) {
            moveImageDown();
        } else if (source == panel.browseFlashButton) {
            browseConfigFile();
        } else if (source == panel.imageBrowseButton) {
            browseImageFile();
        }
    }

    /**
     * Registers with listeners
     */
    private void registerListeners() {
        panel.moveDownButton.addActionListener(this);
        panel.moveUpButton.addActionListener(this);
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        // browse flash button action listener..
        panel.browseFlashButton.addActionListener(this);
        panel.imageBrowseButton.addActionListener(this);
        //add the boot item list handler
        panel.bootOrderList.addActionListener(this);
        panel.bootOrderList.addItemListener(this);
        // Setting the parent in the controls, so that the apply button
        // is activated when the fields are modified
        panel.configFilePathField.setLinkedButton(getPrimaryButton());
        panel.imagePathField.setLinkedButton(getPrimaryButton());
    }

    /**
     * private method which adds a boot image from flash
     */
    private void addFlashImage() {
        flashImageDialog(ADD_MODE);
    }

    /**
     * private method which invoke show Add boot image dialog
     */
    private void showAddBootImageDialog() {
        // The dialog's handler checks and commits the entry inside pdmValidate, so the dialog's
        // result is not used here.
        BootImagePanel addImageDialog = new BootImagePanel();
        AddBootImageHandler dphand = new AddBootImageHandler(addImageDialog);
        // Created here because pdmValidate and browseFlashImage use the browser without a null
        // check.
        if (flashPathDialog == null) {
            flashPathDialog = new FlashFileBrowser(panel);
        }
        dphand.resetFields();
        FrameDialog.showDefaultDialogNoParentNoHelp("Add Boot Image", addImageDialog, dphand);
    }

    /**
     * private method which deletes the boot image from the list of images
     */
    private void deleteBootImage() {
        final int selectedIndex = panel.bootOrderList.getSelectedRow();
        // Starts at 1 so deletion goes ahead without a prompt; only when one row remains does the
        // user's answer to the warning decide.
        int result = 1;
        if (panel.bootOrderList.getRowCount() == 1) {
            // display warning.
            result = FrameDialog.showLevelMessage(
                    panel, "Delete Confirmation",
                    "This is the last image in the boot system configuration. If you" +
                            " delete this image, device will not be able to reboot.\n" +
                            "Are you sure you want to delete this image?",
                    1
            );
        }
        if (result == 1) {
            // Removes by row index, which equals the list index because prepare builds the rows in
            // list order.
            bootConfig.removeBootSystem(selectedIndex);
            prepare(); // Re-preparing the view.
            getPrimaryButton().setEnabled(true);
            // Keeps a row selected. Deleting the last row selects the new last row; otherwise the
            // same index, now holding the next image, is selected. With three rows, deleting row 2
            // leaves two rows, 2 equals the count, so row 1 is selected.
            if (panel.bootOrderList.getRowCount() != 0) {
                if (selectedIndex == panel.bootOrderList.getRowCount()) {
                    panel.bootOrderList.selectRow(selectedIndex - 1);
                } else {
                    panel.bootOrderList.selectRow(selectedIndex);
                }
            }
        }
    }

    // private method which allows editing boot image paths of the selected image
    private void editImage() {
        final String bootImage = panel.bootOrderList.getCellText(
                panel.bootOrderList.getSelectedRow(), 1
        );
        actionMode = EDIT_MODE;
        // TFTP entries open the TFTP path dialog; every other entry opens the flash browser.
        if (bootImage.indexOf(TFTP_PREFIX) != -1) {
            tftpImageDialog(EDIT_MODE);
        } else {
            flashImageDialog(EDIT_MODE);
        }
    }

    /**
     * private method which moves the selected image up in the boot order
     */
    private void moveImageUp() {
        // Swaps the selected entry with the one above by writing each path into the other's index,
        // relying on updateButtons to enable the button only when a row above exists. Selecting
        // row 2 of [a, b, c] gives [a, c, b], and the selection follows c to row 1.
        final int selectedIndex = panel.bootOrderList.getSelectedRow();
        final String selectedPath = panel.bootOrderList.getCellText(selectedIndex, 1);
        final String previousPath = panel.bootOrderList.getCellText(selectedIndex - 1, 1);
        bootConfig.setBootSystem(selectedPath, (selectedIndex - 1));
        bootConfig.setBootSystem(previousPath, selectedIndex);
        prepare(); // Re-preparing the view
        getPrimaryButton().setEnabled(true);
        panel.bootOrderList.selectRow(selectedIndex - 1);
    }

    // private method which moves down the selected image in the boot order
    private void moveImageDown() {
        // Mirror of moveImageUp: swaps with the entry below and moves the selection down one row,
        // relying on the button being enabled only when such a row exists.
        final int selectedIndex = panel.bootOrderList.getSelectedRow();
        final String selectedPath = panel.bootOrderList.getCellText(selectedIndex, 1);
        final String nextPath = panel.bootOrderList.getCellText(selectedIndex + 1, 1);
        bootConfig.setBootSystem(selectedPath, (selectedIndex + 1));
        bootConfig.setBootSystem(nextPath, selectedIndex);
        prepare(); // Re-preparing the view
        getPrimaryButton().setEnabled(true);
        panel.bootOrderList.selectRow(selectedIndex + 1);
    }

    // private method to show a dialog which prompt user for a TFTP path
    private void tftpImageDialog(int mode) {
        TftpPathPanel tpp = new TftpPathPanel();
        TftpPathHandler tph = new TftpPathHandler(tpp);
        String tftpFullPath = new String();
        String currentPath = "";
        String title = "";
        int rowIndex = -1;
        // Edit mode always reads row 0, the only position where TFTP entries are inserted.
        if (mode == EDIT_MODE) {
            title = "Edit TFTP Image Path";
            tftpFullPath = panel.bootOrderList.getCellText(0, 1);
            tph.setExistingPath(tftpFullPath);
        } else {
            title = "Add TFTP Image Path";
        }
        int result = FrameDialog.showDefaultDialogNoParent(title, tpp, tph, currentPath);
        if ((result == FrameDialog.RESULT_OK) && (!tftpFullPath.equals(tpp.pathField.getText().trim()))) {
            final String tftpHost = tpp.pathField.getText();
            final String completeTftpPath = TFTP_PREFIX + tftpHost;
            // Add inserts at the front and pushes the other images down; edit overwrites index 0.
            if (mode == ADD_MODE) {
                bootConfig.insertBootSystem(completeTftpPath, DEFAULT_INDEX);
            } else if (mode == EDIT_MODE) {
                bootConfig.setBootSystem(completeTftpPath, DEFAULT_INDEX);
            }
            prepare();
            getPrimaryButton().setEnabled(true);
        }
    }

    private void flashImageDialog(int mode) {
        String currentPath = null;
        String title = "";
        final String selectedImage_String = "";
        // The selected row is read before the browser opens, because in edit mode that is the row
        // that gets overwritten.
        final int selectedIndex = panel.bootOrderList.getSelectedRow();
        if (flashPathDialog == null) {
            flashPathDialog = new FlashFileBrowser(panel);
        }
        int result = -1;
        if (mode == EDIT_MODE) {
            title = "Edit Flash Image path";
            currentPath = panel.bootOrderList.getCellText(selectedIndex, 1);
            // Edit starts the browser at the row's current path; add clears the path and name so
            // the browser opens empty.
            flashPathDialog.setSelectedPath(currentPath);
        } else {
            title = "Add Flash Boot Image path";
            flashPathDialog.setSelectedPath("");
            flashPathDialog.setSelectedName("");
        }
        // The panel itself is the filter, so choices pass through isAvailable and duplicates are
        // refused.
        flashPathDialog.setFilter(this);
        result = flashPathDialog.showDialog(panel);
        if (result == 1) {
            if (mode == ADD_MODE) {
                addImageEntry(flashPathDialog.getSelectedPath().trim());
            }
            // Edit writes only when a different path was chosen, then restores the selection on
            // the edited row.
            if ((mode == EDIT_MODE) && (!currentPath.equals(flashPathDialog.getSelectedPath()))) {
                bootConfig.setBootSystem(
                        flashPathDialog.getSelectedPath().trim(), selectedIndex);
                getPrimaryButton().setEnabled(true);
                prepare();
                panel.bootOrderList.selectRow(selectedIndex);
            }
        }
    }

    /**
     * Adds an image entry at the end of the boot list. Assumes that availability was checked
     * before calling this method.
     */
    private void addImageEntry(String imagePath) {
        bootConfig.addBootSystem(imagePath);
        getPrimaryButton().setEnabled(true);
        prepare();
        // Selects the appended entry, which prepare has placed in the last row.
        panel.bootOrderList.selectRow((panel.bootOrderList.getRowCount() - 1));
    }

    private void browseConfigFile() {
        if (flashPathDialog == null) {
            flashPathDialog = new FlashFileBrowser(panel);
        }
        // setting the selected values etc.
        flashPathDialog.setFilter(null);
        // The filter was cleared first so that this path is not checked against the boot list; the
        // browser then starts at the field's current text.
        flashPathDialog.setSelectedPath(panel.configFilePathField.getText().trim());
        flashPathDialog.setSelectedName("");
        if (1 == flashPathDialog.showDialog(panel)) {
            // An empty choice leaves the field as it was; apply is enabled only when the chosen
            // path differs from the previous text.
            if (flashPathDialog.getSelectedPath().length() > 0) {
                final String configPath = flashPathDialog.getSelectedPath().trim();
                // get the original text.
                final String originalConfigPath = panel.configFilePathField.getText();
                // set into the text box.
                panel.configFilePathField.setText(configPath);
                // change state if corresponding states used..
                if (!configPath.equals(originalConfigPath)) {
                    getPrimaryButton().setEnabled(true);
                }
            }
        }
    }

    private void browseImageFile() {
        if (flashPathDialog == null) {
            flashPathDialog = new FlashFileBrowser(panel);
        }
        // setting the selected values etc.
        flashPathDialog.setFilter(null);
        flashPathDialog.setSelectedPath(panel.imagePathField.getText().trim());
        flashPathDialog.setSelectedName("");
        // Same flow as browseConfigFile, applied to the image field and compared against the
        // trimmed previous text.
        if (1 == flashPathDialog.showDialog(panel)) {
            if (flashPathDialog.getSelectedPath().length() > 0) {
                final String imagePath = flashPathDialog.getSelectedPath().trim();
                // get the original text.
                final String originalImagePath = panel.imagePathField.getText().trim();
                // set into the text box.
                panel.imagePathField.setText(imagePath);
                // change state if corresponding states used..
                if (!imagePath.equals(originalImagePath)) {
                    getPrimaryButton().setEnabled(true);
                }
            }
        }
    }

    /**
     * Filter method for the flash file browser dialog. Decides whether the selected flash file
     * path is accepted or not.
     */
    public boolean isAvailable() {
        //		get the selected image
        if (actionMode == EDIT_MODE && flashPathDialog.getSelectedPath().equals(
                panel.bootOrderList.cellText(panel.bootOrderList.getSelectedRow(), 1)
        ))
            return true;
        // Outside that edit case, a path already in the list is refused and the browser's
        // selection is cleared. The lookup uses the browser's full path, while the message shows
        // the selected path.
        if (bootConfig.containsBootSystem(flashPathDialog.getFullPath())) {
            PromptDialog.displayMessage(panel, MessageFormat.format(
                    "Image {0} already exists in the boot system configuration.",
                    flashPathDialog.getSelectedPath().trim()
            ), 2);
            flashPathDialog.setSelectedPath("");
            return false;
        }
        return true;
    }

    /**
     * Handler for the add dialog, where the user chooses between a TFTP path and a flash file; it
     * commits the chosen entry to bootConfig during validation rather than after the dialog
     * closes.
     */
    class AddBootImageHandler implements Labelled, ActionListener, ItemListener {
        private BootImagePanel dialog = null;

        public AddBootImageHandler(BootImagePanel dc) {
            dialog = dc;
            dialog.browseFlashButton.addActionListener(this);
            dialog.flashImageRadio.addItemListener(this);
            dialog.tftpImageRadio.addItemListener(this);
        }

        public boolean pdmValidate() {
            // TFTP: the host text is checked, given the prefix and inserted at index 0, and then
            // the table is rebuilt.
            if (dialog.imageSourceGroup.getSelectedCheckbox() == dialog.tftpImageRadio) {
                final String tftpHost_String = dialog.tftpPathField.getText().trim();
                if (!FeatureFlags.validateRemotePath(tftpHost_String))
                    return false;
                final String tftpPath_String = TFTP_PREFIX + tftpHost_String;
                bootConfig.insertBootSystem(tftpPath_String, DEFAULT_INDEX);
                self.prepare();
                getPrimaryButton().setEnabled(true);
            }
            // Flash: the path must pass the format check, exist in flash and not already be listed
            // before addImageEntry appends it.
            if (dialog.imageSourceGroup.getSelectedCheckbox() == dialog.flashImageRadio) {
                final String bootImagePath = dialog.flashPathField.getText().trim();
                if (!FeatureFlags.validateFilePath(bootImagePath, dialog.flashPathField.getName(), false))
                    return false;
                if (!(flashPathDialog.hasPath(bootImagePath))) {
                    PromptDialog.displayMessage(
                            dialog, MessageFormat.format("Image file {0} does not exist in flash.", bootImagePath),
                            2
                    );
                    return false;
                }
                if (!bootConfig.containsBootSystem(bootImagePath)) {
                    addImageEntry(bootImagePath);
                } else {
                    PromptDialog.displayMessage(dialog, MessageFormat.format(
                            "Image {0} already exists in the boot system configuration.",
                            bootImagePath
                    ), 2);
                    // A duplicate keeps the dialog's validation from passing and clears the
                    // browser's selection.
                    flashPathDialog.setSelectedPath("");
                    return false;
                }
            }
            return true;
        }

        public boolean pdmCancel() {
            return true;
        }

        public String pdmGetHelpURL() {
            return "add_boot_image";
        }

        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == dialog.browseFlashButton) {
                browseFlashImage();
            }
        }

        /**
         * This method brings up the browse dialog for browsing flash files.
         */
        public void browseFlashImage() {
            // Clears earlier state and sets the panel as the filter, so duplicates are refused
            // inside the browser as well.
            flashPathDialog.setSelectedPath("");
            flashPathDialog.setSelectedName("");
            flashPathDialog.setFilter(self);
            if (flashPathDialog.showDialog(dialog) == 1) {
                dialog.flashPathField.setText(flashPathDialog.getSelectedPath());
            }
            // Marks the settings modified whether or not a file was chosen.
            bootConfig.setModified();
        }

        /**
         * This handler detects any state change in the radio buttons.
         */
        public void itemStateChanged(ItemEvent event) {
            updateFieldStates();
        }

        /**
         * Method to reset the file fields present.
         */
        private void resetFields() {
            dialog.flashPathField.setText("");
            dialog.tftpPathField.setText("");
            // Flash is the default source each time the dialog is reset.
            dialog.flashImageRadio.setState(true);
            // updating the states..
            updateFieldStates();
        }

        /**
         * This method updates the states of the fields depending on whether the flash/tftp radio
         * is checked.
         */
        private void updateFieldStates() {
            // setting the field states.
            dialog.flashPathField.setEditable(dialog.flashImageRadio.getState());
            // Each group of controls follows the state of its own radio, so only the chosen source
            // can be typed into or browsed.
            dialog.flashPathField.setEnabled(dialog.flashImageRadio.getState());
            dialog.browseFlashButton.setEnabled(dialog.flashImageRadio.getState());
            dialog.flashPathLabel.setEnabled(dialog.flashImageRadio.getState());
            // tftp image states.
            dialog.tftpPathField.setEditable(dialog.tftpImageRadio.getState());
            dialog.tftpPathField.setEnabled(dialog.tftpImageRadio.getState());
            dialog.tftpPrefixLabel.setEnabled(dialog.tftpImageRadio.getState());
            dialog.tftpExampleLabel.setEnabled(dialog.tftpImageRadio.getState());
        }
    }

    /**
     * Handler for the TFTP path dialog; it only checks the typed text, and tftpImageDialog applies
     * the change.
     */
    class TftpPathHandler implements Labelled {
        private TftpPathPanel dialog = null;

        public TftpPathHandler(TftpPathPanel dc) {
            dialog = dc;
        }

        private void setExistingPath(final String fullPath) {
            final int prefixIndex = fullPath.indexOf(TFTP_PREFIX);
            // setting into the path field.
            final String tftpHost = fullPath.substring(TFTP_PREFIX.length());
            dialog.pathField.setText(tftpHost);
        }

        public boolean pdmValidate() {
            return FeatureFlags.validateRemotePath(dialog.pathField.getText().trim());
        }

        public boolean pdmCancel() {
            return true;
        }

        public String pdmGetHelpURL() {
            return null;
        }
    }

    /**
     * class which is used for displaying progress dialog and validation of image files
     */
    static class BootFileValidator extends Thread {
        /**
         * Runs the device queries on its own thread while the progress dialog is shown, and writes
         * its findings into the owner's invalidFilesMessage.
         */
        ProgressDialog validationDialog;
        private final BootConfigPanel2 owner;

        public BootFileValidator(BootConfigPanel2 boc, ProgressDialog pgDialog) {
            owner = boc;
            validationDialog = pgDialog;
        }

        public void run() {
            // Brings the progress dialog forward before the queries start.
            validationDialog.toFront();
            validationDialog.requestFocus();
            String cellLine = "";
            String fullImagePath = "";
            // getting the system info.
            String configFileInfo = "";
            String asdmImageInfo = "";
            String bootImageInfo = "";
            // loading the configuration file for validation
            if ((owner.panel.configFilePathField.getText().trim().length() > 0)) {
                // Each file is checked with a "show file information" query, sent to the system
                // device in deferred mode and to the current device otherwise.
                final String command = "show file information "
                        + owner.panel.configFilePathField.getText().trim();
                if (owner.isDeferred()) {
                    configFileInfo = AppContext.getSystemDevice().runCommand(command);
                } else {
                    configFileInfo = AppContext.getDevice().executeCommand(command);
                }
                //				the file type is mandatory
                if (configFileInfo.indexOf("ascii") == -1) {
                    // The config file is flagged unless the query output mentions ascii.
                    owner.invalidFilesMessage = owner.invalidFilesMessage + owner.panel.configFilePathField
                            .getText().trim() + " : Not a valid configuration file \n";
                }
            }
            // loading the image file
            if ((owner.panel.imagePathField.getText().trim().length() > 0)) {
                final String command = "show file information "
                        + owner.panel.imagePathField.getText().trim();
                if (owner.isDeferred()) {
                    asdmImageInfo = AppContext.getSystemDevice().runCommand(command);
                } else {
                    asdmImageInfo = AppContext.getDevice().executeCommand(command);
                }
                //				the file type is mandatory
                if (asdmImageInfo.indexOf("asdm") == -1) {
                    // The image file is flagged unless the query output mentions asdm.
                    owner.invalidFilesMessage = owner.invalidFilesMessage + owner.panel.imagePathField
                            .getText().trim() + " : Not a valid " + FirewallUtils.getProductName() + " image file \n";
                }
            }
            // validating every boot image file
            for (int i = 0; i < owner.bootConfig.getBootSystems().size(); i++) {
                // Boot entries are read again from bootConfig on each pass. TFTP entries are
                // skipped, and any other entry is flagged unless the output contains the platform
                // name.
                final String bootImage = (String) owner.bootConfig.getBootSystems().get(i);
                // adding the command for finding the file info.
                final String command = "show file information " + bootImage;
                // if not a tftp image
                if (bootImage.indexOf(TFTP_PREFIX) == -1) {
                    if (owner.isDeferred()) {
                        bootImageInfo = AppContext.getSystemDevice().runCommand(command);
                    } else {
                        bootImageInfo = AppContext.getDevice().executeCommand(command);
                    }
                    //					the file type is mandatory
                    if (bootImageInfo.indexOf(FirewallUtils.getPlatformName()) == -1) {
                        owner.invalidFilesMessage += bootImage + " : Not a valid  boot image file \n";
                    }
                }
            }
            // Restores the default cursor on the panel and its parts. Hiding the dialog comes
            // last, so the message is complete once the dialog is hidden.
            owner.panel.bootPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            owner.panel.imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            owner.panel.bootOrderList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            owner.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // dis-engage the progress dialog.
            validationDialog.setVisible(false);
        }
    }
}
