/*
 * Lists mount points in a table and lets the user add, edit and delete them. The Add button opens
 * a popup menu whose CIFS and FTP actions set mountType before starting an add, and editSelected
 * sets mountType from the selected mount point; createConfigPage then picks and caches the
 * matching page. Delete removes the mount point by name from the device configuration before the
 * base class removes the row.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.settings.MountPoint;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class MountPointManagerPanel extends AbstractProfileTablePanel implements OrderableListListener {
  MountPointForm                form;
  protected CifsMountPointPage   cifsPage = null;
  protected FtpMountPointPage    ftpPage = null;
  protected Action             cifsAction;
  protected Action             ftpAction;
  protected AddMountPointMenu  addMenu;
  /**
   * Chooses the editor page: 1 selects the CIFS page and any other value the FTP page; it starts
   * at 0, which selects FTP.
   */
  private int                   mountType;

  public MountPointManagerPanel(final MountPointForm mountForm, final ManagerApplet context) {
    super(new ActionButtonSet(mountForm.getTable(), mountForm.getAddButton(), mountForm.getEditButton(),
            mountForm.getDeleteButton()), context);
    form = mountForm;
    buildActions();
    setButtonBar(new AddMenuBar(this));
    addMenu = new AddMountPointMenu(this);
  }

  /**
   * Creates or reuses the config page for the chosen mount point type.
   *
   * @return the config page
   */
  @Override
  protected ConfigPage createConfigPage() {
    // Pages are created on first use and reused, so later adds and edits of the same type share
    // one page instance.
    if (mountType == 1) {
      if (cifsPage == null) {
        cifsPage = new CifsMountPointPage();
      }
      return cifsPage;
    } else {
      if (ftpPage == null) {
        ftpPage = new FtpMountPointPage();
      }  
      return ftpPage;
    }
  }

  @Override
  protected void editSelected() {
    // The type is read before the base edit so the page chosen by createConfigPage matches the
    // selected row; a row must be selected.
    int selectedRow = form.mountTable.getSelectedRow();
    mountType = ((MountPoint)form.mountTable.getObjectModel()
            .getObjectAt(selectedRow)).getType();
    super.editSelected();
  }

  /**
   * Removes the selected mount point from the configuration before
   * deleting its row.
   */
  @Override
  protected void deleteSelected() {
    int selectedRow = form.mountTable.getSelectedRow();
    MountPoint mountPoint = (MountPoint)form.mountTable.getObjectModel().getObjectAt(selectedRow);
    // Removes the device entry whose name matches the selected row before the base delete runs.
    AsdmMainWindow.getFirePowerDevice().getConfig().getMountPoints().removeMountPoint(mountPoint.getName());
    super.deleteSelected();
  }

  @Override
  protected AbstractTableModel createTableModel() {
    return new MountPointTableModel();
  }

  private void buildActions() {
    cifsAction = new AbstractAction("CIFS Mount Point...") {
      @Override
      public void actionPerformed(final ActionEvent evt) {
        mountType = 1;
        prepareAdd();
        openEditor();
      }
    };
    ftpAction = new AbstractAction("FTP Mount Point...") {
      @Override
      public void actionPerformed(final ActionEvent evt) {
        mountType = 2;
        prepareAdd();
        openEditor();
      }
    };
    // Replaces the plain add behavior with a popup menu anchored at the button's bottom-left
    // corner (x 0, y equal to the button height).
    AbstractAction aa = new AbstractAction("Add", new ImageIcon(IconResources.ADD_ICON)) {
      @Override
      public void actionPerformed(final ActionEvent evt) {
        Component comp = (Component)evt.getSource();
        addMenu.show(comp, 0, comp.getHeight());
      }
    };
    setAddAction(aa);
    AbstractButton ab = form.getAddButton();
    bindAction(ab, aa);
    // Places the button text before its icon.
    ab.setHorizontalTextPosition(SwingConstants.LEADING);
  }

  @Override
  public boolean validateInput() {
    // Always accepts at panel level.
    return true;
  }

  @Override
  public boolean hasHelp() {
    return true;
  }

  @Override
  public String getHelpId() {
    return "manage_mount_point";
  }
}
