package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TipSource;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.dnd.EnhancedTable;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Display panel for setting boot configuration properties. Properties are taken
 * from {@link com.cisco.pdm.pdmdata.BootSettings}.
 */
public class BootConfigPanel extends PanelController implements
    ActionListener, ListSelectionListener, TipSource {

  /** Default add mode */
  private static final int ACTION_ADD = 0;
  /** Edit mode */
  private static final int ACTION_EDIT = 1;
  /** Prefix marking an image located on a tftp server */
  private static final String TFTP_PREFIX = "tftp://";

  /** Main display panel */
  private BootConfigPanel2 view = null;
  /** Message string warning of invalid files */
  private String invalidFilesMessage = "";
  /** Current mode */
  private int editMode = ACTION_ADD;
  /** Flash browser */
  private FlashFileBrowser fileBrowser = null;
  /** Panel for use as parent on dialogs. */
  private BootConfigPanel owner = null;
  /** Table of boot images */
  private EnhancedTable imageTable;
  /** Table model */
  private BootOrderTableModel imageModel = new BootOrderTableModel();
  /** Data model */
  private BootSettings bootConfig = null;

  /** Maximum number of boot images that can be specified. */
  private final static int MAX_BOOT_IMAGES = 4;

  public BootConfigPanel(TabPage tabPage, ManagerApplet context) {
    super(tabPage, context);
    view = new BootConfigPanel2();
    owner = this;
    // imageTable and view.table are the same table; both names are used below.
    imageTable = view.table;
    imageTable.setModel(imageModel);
    imageTable.setColumnWidths(90, 321);
    imageTable.setSortingEnabled(false);
    setStandalone(MainFrameController.getInstance2().isSystemView());
    registerListeners();
    // When feature 98 is not supported, the description mentions only flash sources and the
    // four-image limit.
    if (!MainFrameController.currentDevice().isFeatureSupported(98)) {
      view.descriptionLabel
          .setText("Configure boot images from a flash file system.  Up to four boot images can be configured for the boot system.");
    }
    // hide all editing components if the context is in read-only mode
    if (getContext().isReadOnlyMode()) {
      view.addButton.setVisible(false);
      view.editButton.setVisible(false);
      view.deleteButton.setVisible(false);
      view.moveDownButton.setVisible(false);
      view.moveUpButton.setVisible(false);
      view.browseBootButton.setVisible(false);
      view.browseImageButton.setVisible(false);
    }

  }

  @Override
  public Container createContent() {
    return view;
  }

  @Override
  public void onUpdate() {
  }

  /**
   * When panel is opened, table must be updated as well as other
   * various input components.
   */
  @Override
  public void onOpen() {
    // Standalone (system view) edits the system boot settings, otherwise those of the current
    // device. isValid compares against the original settings from the same source.
    bootConfig = (isStandalone()) ? getContext().getSystemDevice().getFirewallSettings() : MainFrameController
        .currentDevice().getBootSettings();
    imageModel.attachDevice(bootConfig);
    if (imageTable.getRowCount() > 0) {
      imageTable.scrollToRow(0);
    }
    view.imageFileField.setText(bootConfig.getAsdmImage());
    view.bootFileField.setText(bootConfig.getBootConfig());
    updateButtonStates();
    view.addButton.setEnabled(imageTable.getRowCount() < MAX_BOOT_IMAGES);
  }

  /** Updates button states. */
  protected void updateButtonStates() {
    int selrow = view.table.getSelectedRow();
    int total = view.table.getRowCount();
    view.addButton.setEnabled(imageTable.getRowCount() != MAX_BOOT_IMAGES);
    view.deleteButton.setEnabled(selrow != -1);
    view.editButton.setEnabled(selrow != -1);
    view.moveUpButton.setEnabled(selrow > 0);
    view.moveDownButton.setEnabled((selrow != -1) && (selrow < (total - 1)));
    // selrow != -1 means the table has at least one row, so row 0 can be read. A tftp entry in row
    // 0 is pinned to the top: it cannot move down and row 1 cannot move above it.
    if (selrow != -1) {
      // handle case where first row of boot configs is a tftp url.
      String path = imageModel.getRow2(0);
      if (path.indexOf(TFTP_PREFIX) != -1) {
        if (selrow == 0) {
          view.moveDownButton.setEnabled(false);
        } else if (selrow == 1) {
          view.moveUpButton.setEnabled(false);
        }
      }
    }
  }

  /**
   * Checks if the fields are valid before applying changes to the boot up
   * settings.
   */
  @Override
  public boolean isValid() {
    // Order: boot file syntax, boot file in flash, image path, then store the values. File types
    // are checked only if something differs from the original settings.
    boolean valid = true;
    // Boot config file
    if (!MessageDialogs.validateFilePath(view.bootFileField.getText()
        .trim(), view.bootFileField.getName(), true)) {
      return false;
    }
    // An empty boot config path is allowed and skips the flash lookup.
    if (view.bootFileField.getText().trim().length() != 0) {
      // check if path specified for boot config file exists in flash filesys
      if (fileBrowser == null) {
        fileBrowser = new FlashFileBrowser(view, getContext());
      }
      if (!fileBrowser.findFile(view.bootFileField.getText().trim())) {
        StandardDialog2
            .showMessage(
                view,
                "File path specified for boot configuration file does not exist in flash file system.",
                JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }
    if (view.imageFileField.getText().trim().length() == 0) {
      String msg = "You did not specify the " + AsdmDeviceUtils.getProductName() + " image file path.  "
          + "As a result, you will not be able "
          + "to launch ASDM directly from this " + AsdmDeviceUtils.getFirewallType()
          + ".\n" + "Do you want to continue?";
      int reply = FrameDialog.showConfirm(view, "Warning", msg,
          1);
      // Only reply 1 continues. Any other reply, such as cancel or closing the dialog, leaves the
      // panel invalid.
      if (reply != FrameDialog.RESULT_OK) {
        return false;
      }
    } else {
      if (!MessageDialogs.validateFilePath(view.imageFileField.getText()
          .trim(), view.imageFileField.getName(), false)) {
        return false;
      }
      if (fileBrowser == null) {
        fileBrowser = new FlashFileBrowser(view, getContext());
      }
      if (!fileBrowser.findFile(view.imageFileField.getText().trim())) {
        String msg = "File path specified for " + AsdmDeviceUtils.getProductName() + " image does not exist "
            + "in flash file system.";
        StandardDialog2.showMessage(view, msg, JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }
    // The values are stored before the comparison below, which reads them back from bootConfig.
    bootConfig.setAsdmImage(view.imageFileField.getText()
        .trim());
    bootConfig
        .setBootConfig(view.bootFileField.getText().trim());
    // Check if the user has changed the boot config details
    BootSettings comparisonBootConfig = (isStandalone()) ? getContext().getSystemDevice()
        .getBackupFirewallSettings() : MainFrameController.currentDevice()
        .getBackup().getBootSettings();
    if (!bootConfig.getAsdmImage().equals(
        comparisonBootConfig.getAsdmImage())
        || !bootConfig.getBootConfig().equals(
            comparisonBootConfig.getBootConfig())
        || !bootConfig.getBootSystemSettings().equals(
            comparisonBootConfig.getBootSystemSettings())) {
      // validate the types of the configured files
      try {
        // Progress Dialog - Status
        StatusDialog progressDialog = StatusDialog.getInstance(view);
        progressDialog.progressBar.setBusy(true);
        progressDialog.setCursor(Cursor
            .getPredefinedCursor(Cursor.WAIT_CURSOR));
        progressDialog.setStatusText("");
        progressDialog.setPhaseText("Please wait while "
            + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName() + " validates file types.");
        // Cleared before the thread starts, because the validator appends one line per bad file.
        invalidFilesMessage = "";
        FileValidator validationThread = new FileValidator(progressDialog);
        validationThread.start();
        // The message is read after this call returns. The validator thread hides the dialog when
        // it finishes.
        progressDialog.setVisible(true);

      } catch (Exception exp) {
        exp.printStackTrace();
      }

      // Show the warning dialog if one or more of the identifed file
      // is invalid type of file
      if (invalidFilesMessage.length() > 1) {
        String generatedMessage = AsdmDeviceUtils.getProductName() + " detected that following"
        + " list of files are not valid files for boot configuration."
        + " Are you sure you want to continue configuring these files? \n\n" + invalidFilesMessage;
        int reply = FrameDialog.showConfirm(view, "Invalid File Warning", generatedMessage, 1);
        if (reply != FrameDialog.RESULT_OK) {
          valid = false;
        }
      }
    }

    return valid;
  }

  /**
   * Listens for row selection changes on image table. State of Edit and Delete
   * buttons toggle according to selection.
   */
  @Override
  public void valueChanged(ListSelectionEvent event) {
    updateButtonStates();
  }

  /**
   * Listens for add, edit, delete, move and browse actions of this panel.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    Object o = event.getSource();
    if (o == view.addButton) {
      editMode = ACTION_ADD;
      // Without feature 98 only flash images can be added. With it, the source dialog is offered
      // unless row 0 already holds a tftp entry, so at most one tftp entry is ever added, always
      // at the top.
      if (MainFrameController.currentDevice().isFeatureSupported(98)) {
        if (imageModel.getRowCount() > 0) {
          String topItem = imageModel.getRow2(0);
          if (topItem.indexOf(TFTP_PREFIX) == -1) {
            addImageDialog();
          } else {
            addFlashImage();
          }
        } else {
          addImageDialog();
        }
      } else {
        addFlashImage();
      }
      updateButtonStates();
    } else if (o == view.deleteButton) {
      deleteImage();
      updateButtonStates();
    } else if (o == view.editButton || o == imageTable) {
      editImage();
    } else if (o == view.moveUpButton) {
      moveImageUp();
    } else if (o == view.moveDownButton) {
      moveImageDown();
    } else if (o == view.browseBootButton) {
      browseBootFile();
    } else if (o == view.browseImageButton) {
      browseImageFile();
    }
    // Enable the apply button upon modification of this instance
    if (bootConfig.isModified()) {
      getApplyButton().setEnabled(true);
    }

  }

  /** Adds listeners. */
  private void registerListeners() {
    view.moveDownButton.addActionListener(this);
    view.moveUpButton.addActionListener(this);
    view.addButton.addActionListener(this);
    view.deleteButton.addActionListener(this);
    view.editButton.addActionListener(this);
    view.browseBootButton.addActionListener(this);
    view.browseImageButton.addActionListener(this);
    view.table.addActionListener(this);
    view.table.getSelectionModel().addListSelectionListener(this);
    view.bootFileField.bindButton(getApplyButton());
    view.imageFileField.bindButton(getApplyButton());
  }

  /** Launches dialog for selecting a flash file as boot image. */
  private void addFlashImage() {
    flashImageDialog(ACTION_ADD);
  }

  private void addImageDialog()
  {
    BootImagePanel2 addPanel= new BootImagePanel2();
    ImageSourceListener imageSource = new ImageSourceListener(addPanel);
    if (fileBrowser == null) {
      fileBrowser = new FlashFileBrowser(view, getContext());
    }
    imageSource.resetFields();
    int reply = FrameDialog.showDialog("Add Boot Image", addPanel, imageSource);
    if (reply == FrameDialog.RESULT_OK)
    {
      // If selected path is a tftp url should occupy first row in boot
      // order (index 0), otherwise it should be added at the end of the list
       int newRow = 0;
       String path = imageSource.getImagePath();
       if (path.indexOf(TFTP_PREFIX) != -1)
         newRow = 0;
       else
         newRow = imageTable.getRowCount();
       imageModel.addRow(newRow, path);
       if (newRow == 0)
         imageTable.scrollToRow(newRow);
    }
  }

  /**
   * Removes selected boot image.
   */
  private void deleteImage() {
    int selrow = view.table.getSelectedRow();
    int reply = 1;
    // Only deleting the last remaining row asks for confirmation. reply starts at 1 so every other
    // delete proceeds.
    if (view.table.getRowCount() == 1) {
      String message = "This is the last image in the boot system "
          + "configuration. If you delete this image, device will not be able "
          + "to reboot.\nAre you sure you want to delete this image?";
      reply = FrameDialog.showConfirm(view, "Delete Confirmation",
          message, 1);
    }
    if (reply == 1) {
      imageModel.removeRow(selrow);
      // highlight the row now at the removed position, or the row above if
      // the last row was removed
      if (view.table.getRowCount() != 0) {
        if (selrow == view.table.getRowCount()) {
          view.table.scrollToRow(selrow - 1);
        } else {
          view.table.scrollToRow(selrow);
        }
      }
    }
  }

  /**
   * Edits the selected boot image.
   */
  private void editImage() {
    int selectedRow = imageTable.getSelectedRow();
    String editPath = imageModel.getRow2(selectedRow);
    editMode = ACTION_EDIT;
    // tftp entries open the tftp editor, which always edits row 0, where a tftp entry is placed.
    if (editPath.indexOf(TFTP_PREFIX) != -1) { // Dialog to edit
      // remote path
      tftpImageDialog(ACTION_EDIT);
    } else {
      flashImageDialog(ACTION_EDIT);
    }
  }

  /** Swaps boot image with next image above. */
  private void moveImageUp() {
    int selrow = imageTable.getSelectedRow();
    // Relies on the button states: up is enabled only for selrow > 0 and down only below the last
    // row.
    imageModel.moveRow2(selrow, selrow - 1);
    imageTable.scrollToRow(selrow - 1);
  }

  /** Swaps boot image with next image below. */
  private void moveImageDown() {
    int selrow = imageTable.getSelectedRow();
    imageModel.moveRow2(selrow, selrow + 1);
    imageTable.scrollToRow(selrow + 1);
  }

  /**
   * Encapsulates dialog for add or edit dialog for locating a boot image on the
   * tftp server.
   */
  private void tftpImageDialog(int mode) {
    BootImagePanel tftpPanel = new BootImagePanel();
    TftpPathInput pathInput = new TftpPathInput(tftpPanel);
    // In add mode path stays empty, so any entered text counts as a change.
    String path = new String();
    String newPath = "";
    int reply = -1;
    String title = null;
    if (mode == ACTION_EDIT) {
      title = "Edit TFTP Image Path";
      path = imageModel.getRow2(0);
      pathInput.loadPath(path);
    } else {
      title = "Add TFTP Image Path";
    }
    reply = FrameDialog.showPanelDialog(title, tftpPanel, pathInput, newPath);
    if (reply != 1) {
      return;
    }
    if (!path.equals(tftpPanel.pathField.getText().trim())) {
      String update = tftpPanel.pathField.getText();
      // The field holds the path without the prefix (see loadPath), so the prefix is put back
      // before storing.
      String fullPath = TFTP_PREFIX + update;
      if (mode == ACTION_ADD) {
        imageModel.addRow(0, fullPath);
        imageTable.scrollToRow(0);
      } else if (mode == ACTION_EDIT) {
        imageModel.setValueAt(0, fullPath);
      }
    }

  }

  /** Encapsulates dialog for selecting image path in flash. */
  private void flashImageDialog(int mode) {
    String previousPath = null;
    int selectedRow = view.table.getSelectedRow();
    if (fileBrowser == null) {
      fileBrowser = new FlashFileBrowser(view, getContext());
    }
    if (mode == ACTION_EDIT) {
      previousPath = imageModel.getRow2(selectedRow);
      fileBrowser.setSelectedPath(previousPath);
    } else {
      fileBrowser.setSelectedPath("");
      fileBrowser.setPreferredFileName("");
    }
    fileBrowser.setTipSource(this);
    int action = fileBrowser.showDialog(view);
    if (action == 1) {
      String newPath = fileBrowser.getSelectedPath().trim();
      if (mode == ACTION_ADD) {
        int newRow = imageTable.getRowCount();
        imageModel.addRow(newRow, newPath);
        imageTable.scrollToRow(newRow);
      } else if (mode == ACTION_EDIT) {
        // previousPath is set whenever mode is ACTION_EDIT, so it is not null here.
        if (!previousPath.equals(newPath)) {
          imageModel.setValueAt(selectedRow, newPath);
        }
      }
    }

  }

  /** Initiates file browser dialog to set the boot config file */
  private void browseBootFile() {
    if (fileBrowser == null) {
      fileBrowser = new FlashFileBrowser(view, getContext());
    }
    fileBrowser.setTipSource(null);
    fileBrowser.setSelectedPath(view.bootFileField
        .getText().trim());
    fileBrowser.setPreferredFileName("");
    int action = fileBrowser.showDialog(view);
    if (action == 1) {
      // An empty selection leaves the field unchanged.
      if (fileBrowser.getSelectedPath().length() > 0) {
        String newPath = fileBrowser.getSelectedPath().trim();
        view.bootFileField.setText(newPath);
      }
    }
  }

  /** Initiates file browser dialog to set the image location */
  private void browseImageFile() {
    if (fileBrowser == null) {
      fileBrowser = new FlashFileBrowser(view, getContext());
    }
    fileBrowser.setTipSource(null);
    fileBrowser.setSelectedPath(view.imageFileField
        .getText().trim());
    fileBrowser.setPreferredFileName("");
    int action = fileBrowser.showDialog(view);
    if (action == 1) {
      if (fileBrowser.getSelectedPath().length() > 0) {
        String newPath = fileBrowser.getSelectedPath().trim();
        view.imageFileField.setText(newPath);
      }
    }
  }

  /**
   * Provides basic support for path validation and reading and writing of
   * external tftp path for editing.
   */
  class TftpPathInput implements ReorderableItems {

    private BootImagePanel tftpPanel = null;

    public TftpPathInput(BootImagePanel tftpPanel) {
      this.tftpPanel = tftpPanel;
    }

    /**
     * Set current value for this path in {@link #tftpPanel}.
     * 
     * @param path
     *          Current boot order path including the tftp prefix.
     */
    private void loadPath(String path) {
      String pathOnly = path.substring(TFTP_PREFIX.length());
      tftpPanel.pathField.setText(pathOnly);
    }

    /** Validates remote path */
    @Override
    public boolean isActive() {
      String path = tftpPanel.pathField.getText().trim();
      return MessageDialogs.validateRemotePath(path);
    }

    @Override
    public boolean isCancelAllowed() {
      return true;
    }

    /**
     * @return no help id for this dialog.
     */
    @Override
    public String getCaption() {
      return null;
    }

  }

  /**
   * Backs the add dialog. imagePath is set only when isActive succeeds, so getImagePath returns
   * null until then.
   */
  class ImageSourceListener implements ReorderableItems, ActionListener,
      ItemListener {

    private BootImagePanel2 imagePanel = null;
    private String imagePath;
    
    public ImageSourceListener(BootImagePanel2 panel) {
      imagePanel = panel;
      imagePanel.browseFlashButton.addActionListener(this);
      imagePanel.flashImageButton.addItemListener(this);
      imagePanel.tftpImageButton.addItemListener(this);
    }

    /** Validates the selected image source and records its path. */
    @Override
    public boolean isActive() {
      boolean ok = true;
      // A tftp path is only checked for syntax. A flash path must also exist in flash and must not
      // already be in the boot system list.
      if (imagePanel.tftpImageButton.isSelected()) {
        String sbuffer = imagePanel.tftpField.getText().trim();
        ok = MessageDialogs.validateRemotePath(sbuffer);
        if (ok)
          imagePath = "tftp://"+sbuffer;
      }
      else if (imagePanel.flashImageButton.isSelected()) {
        String sbuffer = imagePanel.pathField.getText().trim();
        ok = MessageDialogs.validateFilePath(sbuffer, imagePanel.pathField.getName(), false);
        if (ok)
        {
           // fileBrowser is not null here because addImageDialog creates it before showing this
           // dialog.
           if (!fileBrowser.findFile(sbuffer)) {
             String msg = MessageFormat.format("Image file {0} does not exist in flash.", sbuffer);
             StandardDialog2.showMessage(imagePanel, msg, JOptionPane.WARNING_MESSAGE);
             return false;
           }
           // make sure image is not duplicated
           if (bootConfig.containsBootSystem(sbuffer)) {
             String msg = MessageFormat.format("Image {0} already exists in the boot system configuration.", sbuffer);
             StandardDialog2.showMessage(imagePanel,  msg, JOptionPane.WARNING_MESSAGE);
             fileBrowser.setSelectedPath("");
             return false;
           }
           imagePath = sbuffer;
        }
      }
      return ok ;
    }

    String getImagePath()
    {
      return imagePath;
    }

    @Override
    public boolean isCancelAllowed() {
      return true;
    }

    @Override
    public String getCaption() {
      return "add_boot_image";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == imagePanel.browseFlashButton) {
        browseFlashImage();
      }
    }

    public void browseFlashImage() {
      fileBrowser.setSelectedPath("");
      fileBrowser.setPreferredFileName("");
      fileBrowser.setTipSource(owner);
      int action = fileBrowser.showDialog(imagePanel);
      if (action == 1) {
        imagePanel.pathField.setText(fileBrowser
            .getSelectedPath());
      }
      // The settings are marked modified whatever the browse dialog returned.
      bootConfig.setModified();
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
      updateEnabledState();
    }

    private void resetFields()
    {
      imagePanel.pathField.setText("");
      imagePanel.tftpField.setText("");
      // Flash is the selected source each time the dialog opens.
      imagePanel.flashImageButton.setSelected(true);
      updateEnabledState();
    }

    private void updateEnabledState() {
      imagePanel.pathField.setEditable(imagePanel.flashImageButton.isSelected());
      imagePanel.pathField.setEnabled(imagePanel.flashImageButton.isSelected());
      imagePanel.browseFlashButton.setEnabled(imagePanel.flashImageButton.isSelected());
      imagePanel.pathLabel.setEnabled(imagePanel.flashImageButton.isSelected());
      imagePanel.tftpField.setEditable(imagePanel.tftpImageButton.isSelected());
      imagePanel.tftpField.setEnabled(imagePanel.tftpImageButton.isSelected());
      imagePanel.tftpLabel.setEnabled(imagePanel.tftpImageButton.isSelected());
      imagePanel.exampleLabel.setEnabled(imagePanel.tftpImageButton.isSelected());
    }
  }

  /**
   * Tip sources can add logic here to determine whether tip dialog will be
   * shown
   * 
   * @return boolean. Default is true.
   */
  @Override
  public boolean canShowTip() {
    // Called through the tip source while a file is chosen. In edit mode, choosing the row's
    // current path again is accepted. Otherwise a path already in the boot system is rejected and
    // the selection is cleared.
    if ((editMode == ACTION_EDIT && 
           (fileBrowser.getSelectedPath().equals
               (imageModel.getRow2(imageTable.getSelectedRow())))))
    {
        return true;
    }
    else if (bootConfig.containsBootSystem(fileBrowser.getFullPath())) {
      String msg = MessageFormat.format("Image {0} already exists in the boot system configuration.", fileBrowser.getSelectedPath().trim());
      StandardDialog2.showMessage(view, msg, JOptionPane.WARNING_MESSAGE);
      fileBrowser.setSelectedPath("");
      return false;
    }
    return true;
  }


  /** Background thread to validate boot time files */
  class FileValidator extends Thread {
    StatusDialog progressDialog;
    boolean validate = true;

    public void setValidate(boolean valid) {
      validate = valid;
    }

    /**
     * @param progressDlg
     *          dialog shown while the files are validated
     */
    public FileValidator(StatusDialog progressDlg) {
      progressDialog = progressDlg;
    }

    @Override
    public void run() {
      progressDialog.toFront();
      progressDialog.requestFocus();

      if (validate)
        checkFileTypes();

      view.table.setCursor(Cursor
          .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      progressDialog.setVisible(false);

    }

    /**
     * Check if the identifed file is of valid type or not
     */
    private void checkFileTypes() {
      String showFileCommand = "";
      String showFileOutput = "";

      // Validate boot config file

      if (view.bootFileField.getText().trim().length() > 0) {
        showFileCommand = "show file information " + view.bootFileField.getText().trim();
        showFileOutput = MainFrameController.getConfigHelper().handle(showFileCommand);

        // The rules: the boot config output must mention "ascii", the image output "asdm", and
        // each boot system output "ASA" on ASA devices or the firewall type otherwise.
        if (showFileOutput.indexOf("ascii") == -1) {
          // showFileOutput does not represent a valid ascii file.
          invalidFilesMessage += view.bootFileField.getText().trim() + " : Not a valid configuration file \n";
        }
      }

      // Validate image file

      if (view.imageFileField.getText().trim().length() > 0) {
        showFileCommand = "show file information " + view.imageFileField.getText().trim();
        showFileOutput = MainFrameController.getConfigHelper().handle(showFileCommand);

        if (showFileOutput.indexOf("asdm") == -1) {
          // showFileOutput does not represent a valid asdm image file.
          invalidFilesMessage += view.imageFileField.getText().trim() + " : Not a valid " + AsdmDeviceUtils.getProductName() + " image file \n";
        }
      }

      String bootSystemFile;
      for (int i = 0; i < bootConfig.getBootSystems().size(); i++) {
        bootSystemFile = (String) bootConfig.getBootSystems().get(i);
        showFileCommand = "show file information " + bootSystemFile;
        // tftp entries are skipped, and because of the short-circuit no command is run for them.
        if (bootSystemFile.indexOf(TFTP_PREFIX) == -1 && MainFrameController.getConfigHelper().handle(showFileCommand).indexOf((MainFrameController.currentDevice().isAsaFamily())?"ASA":AsdmDeviceUtils.getFirewallType()) == -1) {
          // showFileOutput does not represent a valid boot system image file.
          invalidFilesMessage += bootSystemFile + " : Not a valid "
          + " boot image file \n";
        }
      }
    }
  }

}
