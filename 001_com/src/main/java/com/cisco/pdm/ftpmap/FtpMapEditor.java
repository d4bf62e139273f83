package com.cisco.pdm.ftpmap;

import com.cisco.pdm.pdmdata.gateway.UploadDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.text.MessageFormat;

/**
 * Moves one FtpMap between FtpMapForm and the data model. Mode 2, titled Edit, keeps the name
 * fixed and skips name validation. Every other mode builds a new map from the form.
 */
public class FtpMapEditor implements EditableItem {
  public static final String ADD_TITLE = "Add FTP Map";
  public static final String EDIT_TITLE = "Edit FTP Map";

  private FtpMapForm mapForm;
  private UploadDialog editedMap; // edited item
  /**
   * This holds a clone. In mode 2, reset changes editedMap in place, so the copy still shows the
   * state before editing.
   */
  private UploadDialog originalMap; // original will be kept for compare
  private int mode; // add/edit/clone

  public FtpMapEditor() {
    super();
    mapForm = new FtpMapForm();
  }

  /**
   * Returns edited value.
   *
   * @return edited value
   */
  @Override
  public Object getEditedValue() {
    return editedMap;
  }

  public void saveOriginal(UploadDialog map) {
    if (map == null)
      originalMap = null;
    else
      originalMap = (UploadDialog) map.clone();
  }

  /**
   * Value has been modified compared to original.
   * just compare editedvlue to originalvalue since it has been created/cloned
   * already when initialized
   *
   * @return modified flag
   */
  @Override
  public boolean isModified3() {
    // A null edited map counts as unmodified.
    return editedMap != null && !editedMap.equals(originalMap);
  }

  /**
   * Initializes editor to edit specified value
   *
   * @param mode a value that indicates how user manipulates with an item
   * @param item a item to edit
   * @param original the original value
   */
  @Override
  public void initialize(int mode, Object item, Object original) {
    this.mode = mode;
    editedMap = (UploadDialog) item;

    saveOriginal(editedMap);

    // With no item the form is blank: empty name, mask reply on, all commands off.
    if (editedMap == null) {
      mapForm.mapNameField.setText("");
      mapForm.mapNameField.setEnabled(true);
      mapForm.mapNameField.setEditable(true);

      mapForm.maskReplyBox.setSelected(true);
      mapForm.appeBox.setSelected(false);
      mapForm.cdupBox.setSelected(false);
      mapForm.deleBox.setSelected(false);
      mapForm.getBox.setSelected(false);
      mapForm.helpBox.setSelected(false);
      mapForm.mkdBox.setSelected(false);
      mapForm.putBox.setSelected(false);
      mapForm.rmdBox.setSelected(false);
      mapForm.rnfrBox.setSelected(false);
      mapForm.rntoBox.setSelected(false);
      mapForm.siteBox.setSelected(false);
      mapForm.stouBox.setSelected(false);
    }
    else {
      mapForm.mapNameField.setText(editedMap.getName());
      // In mode 2 the name is shown but cannot be changed, because the collection looks maps up by
      // name.
      mapForm.mapNameField.setEnabled(mode != 2);
      mapForm.mapNameField.setEditable(mode != 2);

      mapForm.maskReplyBox.setSelected(editedMap.isMaskSystReply());
      mapForm.appeBox.setSelected(editedMap.isAppe());
      mapForm.cdupBox.setSelected(editedMap.isCdup());
      mapForm.deleBox.setSelected(editedMap.isDele());
      mapForm.getBox.setSelected(editedMap.isGet());
      mapForm.helpBox.setSelected(editedMap.isHelp());
      mapForm.mkdBox.setSelected(editedMap.isMkd());
      mapForm.putBox.setSelected(editedMap.isPut());
      mapForm.rmdBox.setSelected(editedMap.isRmd());
      mapForm.rnfrBox.setSelected(editedMap.isRnfr());
      mapForm.rntoBox.setSelected(editedMap.isRnto());
      mapForm.siteBox.setSelected(editedMap.isSite());
      mapForm.stouBox.setSelected(editedMap.isStou());
    }
  }

  /**
   * Checks whether initialize data is valid
   *
   * @return true if the data is valid
   */
  @Override
  public boolean isActive() {
    String errorMessage = null;
    // The name is trimmed first. Surrounding spaces are accepted, and only inner spaces are
    // rejected. The duplicate check below also uses the trimmed name.
    String mapName = mapForm.mapNameField.getText().trim(); // validate map not empty

    // Validation runs only outside mode 2. In mode 2 the name cannot change, so the form always
    // passes.
    if (mode != 2) { // if user adds new Map
      if (mapName.length() <= 0) {
        errorMessage = "FTP Map Name cannot be empty.";
      }
      else if (mapName.trim().indexOf(" ") >= 0) {
        errorMessage = "FTP Map Name cannot contain spaces.";
      }
      else if (mapName.trim().length() >= 64) {
        errorMessage = "FTP Map Name cannot contain more than 63 characters.";
      }
      else if (MainFrameController.currentDevice().getFtpMaps().getByKey(mapName) != null) {
        // check map already exist
        errorMessage = MessageFormat.format("FTP Map {0} already exists.",
            new String[] {mapName});
      }

      if (errorMessage != null) {
        MessageDialogs.showErrorAndFocus(mapForm,
            mapForm.mapNameField, errorMessage);
        return false;
      }
    }

    return true;
  }

  /**
   * Return title
   */
  @Override
  public String getTitle() {
    return mode != 2 ? ADD_TITLE : EDIT_TITLE;
  }

  /**
   * Return graphical representation of editor itself.
   *
   * @return a component that shall be included into dialog's content pane
   */
  @Override
  public Component getComponent2() {
    return mapForm;
  }

  /**
   * Update results taken from gui into edited value.
   */
  @Override
  public void reset() {
    String mapName = mapForm.mapNameField.getText().trim();

    if (mode != 2) {
      // Outside mode 2 the result is a fresh map carrying the trimmed name. In mode 2 the item
      // given to initialize is updated in place, so that item must not be null.
      editedMap = new UploadDialog(mapName);
    }

    editedMap.setMaskSystReply(mapForm.maskReplyBox.isSelected());
    editedMap.setAppe(mapForm.appeBox.isSelected());
    editedMap.setCdup(mapForm.cdupBox.isSelected());
    editedMap.setDele(mapForm.deleBox.isSelected());
    editedMap.setGet(mapForm.getBox.isSelected());
    editedMap.setHelp(mapForm.helpBox.isSelected());
    editedMap.setMkd(mapForm.mkdBox.isSelected());
    editedMap.setPut(mapForm.putBox.isSelected());
    editedMap.setRmd(mapForm.rmdBox.isSelected());
    editedMap.setRnfr(mapForm.rnfrBox.isSelected());
    editedMap.setRnto(mapForm.rntoBox.isSelected());
    editedMap.setSite(mapForm.siteBox.isSelected());
    editedMap.setStou(mapForm.stouBox.isSelected());
  }

  /**
   * Indicates whether user has right to edit.
   *
   * @return true if user should have possibility to edit
   */
  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  // help topic of this editor
  @Override
  public String getCaption() {
    return "inspect_maps_ftp_advanced_ae_inspect";
  }
}
