/*
 * Drives a Swing table of configuration entries: it creates the table model, registers named Swing
 * actions (add, insert, edit, delete, assign, cut, copy, paste) and binds them to the buttons of
 * an ActionButtonSet. Add, insert, edit and paste all go through executeEntryAction, which opens
 * the EditableItem from createEntryController in a FrameDialog and writes the accepted value back
 * into the underlying VectorTableModel. Because the table model may be wrapped, every selected
 * view row is first translated to a model row. Selection changes call updateActionStates, and the
 * TableTransferHost callbacks link clipboard and drag-and-drop to copySelectedEntry, pasteEntry
 * and deleteEntry.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.dnd.TableTransferHost;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class AbstractEntryController implements ListSelectionListener, TableTransferHost {
   /**
    * Mode values passed to executeEntryAction and EditableItem.initialize; the methods below use
    * the literal numbers (0 add, 1 insert, 2 edit, 3 paste) rather than these names.
    */
   public static final int MODE_NONE = -1;
   public static final int MODE_ADD = 0;
   public static final int MODE_INSERT = 1;
   public static final int MODE_EDIT = 2;
   public static final int MODE_PASTE = 3;
   public static final String ADD_ACTION_NAME = "Add";
   public static final String INSERT_ACTION_NAME = "Insert";
   public static final String EDIT_ACTION_NAME = "Edit";
   public static final String CUT_ACTION_NAME = "Cut";
   public static final String COPY_ACTION_NAME = "Copy";
   public static final String PASTE_ACTION_NAME = "Paste";
   public static final String DELETE_ACTION_NAME = "Delete";
   public static final String ASSIGN_ACTION_NAME = "Assign";
   /**
    * Actions keyed by their Action.NAME value, filled by registerAction; a second action with the
    * same name replaces the first.
    */
   protected Map<String, Action> actions;
   protected ActionButtonSet view;
   private ManagerApplet context;
   protected final VectorTableModel<?> tableModel;
   protected Class<?> entryClass;
   /**
    * These share the values 0 and 1 that setMultiEntryMode stores in multiEntryMode.
    */
   protected static final int MODE_LOCAL = 0;
   protected static final int MODE_DEFERRED = 1;
   /**
    * When 1, an add dialog returns an Object[] of new rows instead of a single row.
    */
   protected int multiEntryMode;
   protected MouseListener mouseListener;
   /**
    * Last ConfigObject given to showEntry; it is passed to every edit dialog, and its top object
    * decides whether the save button is enabled.
    */
   protected ConfigObject currentEntry;
   protected JButton saveButton;

   protected abstract VectorTableModel<?> createTableModel();

   protected abstract void bindEntry(Object entry);

   public AbstractEntryController(ActionButtonSet view, ManagerApplet context) {
      this(view, context, false);
   }

   public AbstractEntryController(ActionButtonSet view, ManagerApplet context, boolean doNotCreateActions) {
      this.actions = new HashMap<>();
      this.entryClass = null;
      this.multiEntryMode = 0;
      this.mouseListener = null;
      this.currentEntry = null;
      this.saveButton = null;
      this.view = view;
      this.context = context;
      // Called from this constructor, before any subclass field initializers have run, so an
      // override must not rely on its own fields.
      this.tableModel = this.createTableModel();
      view.table.setModel(this.tableModel);
      // The transfer handler and the clipboard actions are set up even when doNotCreateActions is
      // true, so the clipboard actions always exist.
      ClipboardTransferHandler.install(this);
      this.createClipboardActions();
      this.installKeyBindings();
      if (!doNotCreateActions) {
         this.createActions(view);
         view.table.getSelectionModel().addListSelectionListener(this);
         // With an editable context, the edit, move-up and refresh buttons are hidden and the add
         // button is relabelled "View".
         if (context != null && context.isEditable()) {
            if (view.getEditButton() != null) {
               view.getEditButton().setVisible(false);
            }

            if (view.getAddButton() != null) {
               view.getAddButton().setText("View");
            }

            if (view.getMoveUpButton() != null) {
               view.getMoveUpButton().setVisible(false);
            }

            if (view.getRefreshButton() != null) {
               view.getRefreshButton().setVisible(false);
            }
         }

      }
   }

   public void setEntryClass(Class<?> entryClass) {
      this.entryClass = entryClass;
   }

   @Override
   public Class<?> getDataClass() {
      // The entry class is taken from the first row the first time it is asked for; with no rows
      // and no setEntryClass call it stays null.
      if (this.entryClass == null && this.tableModel != null && this.tableModel.getRowCount() > 0) {
         this.entryClass = this.tableModel.getRowObject(0).getClass();
      }

      return this.entryClass;
   }

   @Override
   public Class<?>[] getSupportedClasses() {
      // The array can hold a single null element when the data class is still unknown.
      return new Class[]{this.getDataClass()};
   }

   /**
    * Hook for subclasses; the default accepts every class, so canDropData accepts any drop.
    */
   public boolean isEntryAllowed(Class<?> clazz) {
      return true;
   }

   @Override
   public boolean canDropData(Class<?> clazz, Transferable transferable) {
      return this.isEntryAllowed(clazz);
   }

   /**
    * Default null makes executeEntryAction throw, so subclasses offering add, insert, edit or
    * paste must override this.
    */
   protected EditableItem createEntryController() {
      return null;
   }

   protected EditableItem createBindController() {
      return null;
   }

   public void showEntry(Object entryObj) {
      this.bindEntry(entryObj);
      // Scrolling to row 0 is used when nothing is selected; otherwise the action states are
      // refreshed directly. A non-ConfigObject entry leaves currentEntry unchanged.
      if (this.view.table.getSelectedRow() == -1 && this.view.table.getRowCount() > 0) {
         this.view.table.scrollToRow(0);
      } else {
         this.updateActionStates();
      }

      if (entryObj instanceof ConfigObject) {
         this.currentEntry = (ConfigObject)entryObj;
      }

   }

   @Override
   public void valueChanged(ListSelectionEvent e) {
      this.updateActionStates();
   }

   @Override
   public Object createTransferData() {
      return this.copySelectedEntry();
   }

   /**
    * Returns a detached deep copy of the selected row, or null when nothing is selected; a
    * non-ConfigObject row raises IllegalAccessError.
    */
   protected Object copySelectedEntry() {
      int viewRow = this.view.table.getSelectedRow();
      if (viewRow >= 0) {
         // The table model may be a wrapper, so the selected view row is mapped to its index in
         // the underlying VectorTableModel.
         VectorTableModel model = (VectorTableModel)TableModelWrapperUtils.getActualTableModel(this.view.table.getModel(), VectorTableModel.class);
         int modelRow = TableModelWrapperUtils.getActualRowAt(this.view.table.getModel(), viewRow, model);
         if (modelRow >= 0) {
            ConfigObject newObj = null;
            Object entry = model.getRowObject(modelRow);
            if (!(entry instanceof ConfigObject)) {
               throw new IllegalAccessError("cannot copy non-DMObject");
            }
            newObj = (ConfigObject)((ConfigObject)entry).clone();
            // The clone is detached from its owner and marked modified throughout, and its class
            // becomes the data class for later paste checks.
            newObj.setOwner(null);
            newObj.setModifiedDeep();
            this.entryClass = newObj.getClass();
            return newObj;
         }
      }

      return null;
   }

   @Override
   public void removeExportedRows() {
      // The exported row is deleted only while Cut exists and is enabled, which updateActionStates
      // ties to there being a selection.
      Action cutAction = this.getAction("Cut");
      if (cutAction != null && cutAction.isEnabled()) {
         this.deleteEntry();
      }

   }

   @Override
   public void onExported() {
      this.updateActionStates();
   }

   protected boolean canPasteEntries() {
      // Paste is possible only when Add is enabled and the system clipboard offers a flavor
      // supporting the data class.
      if (this.getAction("Paste") != null && this.getAction("Add") != null && this.getAction("Add").isEnabled()) {
         Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
         Transferable content = null;

         try {
            // An IllegalStateException from getContents, raised when the clipboard is unavailable,
            // is swallowed and treated as an empty clipboard.
            content = clipboard.getContents(null);
         } catch (IllegalStateException e) {
         }

         return content == null ? false : ClipboardTransferHandler.supportsAnyFlavor(this.getDataClass(), content.getTransferDataFlavors());
      } else {
         return false;
      }
   }

   @Override
   public void importValue(Object obj) {
      Action pasteAction = this.getAction("Paste");
      if (pasteAction != null && pasteAction.isEnabled()) {
         this.pasteEntry(obj);
      }

   }

   protected void pasteEntry(Object entryObj) {
      // A ConfigObject of a different class is ignored silently; a non-ConfigObject, or an unknown
      // data class, throws.
      if (entryObj instanceof ConfigObject && this.getDataClass() != null) {
         if (this.getDataClass().isInstance(entryObj)) {
            // Each paste inserts a fresh clone, so pasting the same clipboard object twice adds
            // two distinct rows.
            this.executeEntryAction((ConfigObject)((ConfigObject)entryObj).clone(), 3);
         }

      } else {
         throw new IllegalAccessError("Please implement pasteEntry in the derived class");
      }
   }

   @Override
   public JTable getTable() {
      return this.view.getTable();
   }

   protected void addEntry() {
      this.executeEntryAction(null, 0);
   }

   protected void insertEntry() {
      int viewRow = this.view.table.getSelectedRow();
      if (viewRow >= 0) {
         VectorTableModel model = (VectorTableModel)TableModelWrapperUtils.getActualTableModel(this.view.table.getModel(), VectorTableModel.class);
         int modelRow = TableModelWrapperUtils.getActualRowAt(this.view.table.getModel(), viewRow, model);
         if (modelRow >= 0) {
            Object entryObj = model.getRowObject(modelRow);
            this.executeEntryAction(entryObj, 1);
         }
      }

   }

   protected void editEntry() {
      int viewRow = this.view.table.getSelectedRow();
      if (viewRow >= 0) {
         VectorTableModel model = (VectorTableModel)TableModelWrapperUtils.getActualTableModel(this.view.table.getModel(), VectorTableModel.class);
         int modelRow = TableModelWrapperUtils.getActualRowAt(this.view.table.getModel(), viewRow, model);
         if (modelRow >= 0) {
            Object object = model.getRowObject(modelRow);
            this.executeEntryAction(object, 2);
         }
      }

   }

   /**
    * Opens the entry dialog and applies its result: edit replaces the model row, while add, insert
    * and paste insert at the computed row. With no entry controller it throws.
    */
   protected void executeEntryAction(Object object, int mode) {
      EditableItem editController = this.createEntryController();
      if (editController == null) {
         throw new IllegalAccessError("Please override createTableEntryCtrl");
      } else {
         int modelRow = -1;
         VectorTableModel model = (VectorTableModel)TableModelWrapperUtils.getActualTableModel(this.view.table.getModel(), VectorTableModel.class);
         // Add targets the end of the model; edit, insert and paste target the selected row. For
         // example, with 5 rows an add inserts at model row 5.
         if (mode != 2 && mode != 1 && mode != 3) {
            if (mode == 0) {
               modelRow = model.getRowCount();
            }
         } else {
            modelRow = TableModelWrapperUtils.getActualRowAt(this.view.table.getModel(), this.view.table.getSelectedRow(), model);
            // A paste with no selection falls back to appending at the end.
            if (modelRow < 0 && mode == 3) {
               modelRow = model.getRowCount();
            }
         }

         editController.initialize(mode, object, this.currentEntry);
         // Nothing changes unless the dialog closes with RESULT_OK.
         int reply = FrameDialog.showDialog(editController.getTitle(), editController.getComponent2(), editController);
         if (reply == FrameDialog.RESULT_OK) {
            editController.reset();
            Object newObj = editController.getEditedValue();
            if (mode == 2) {
               // An edit that leaves the value unmodified returns early, so the row is not
               // replaced and the save button is not touched.
               if (!editController.isModified3()) {
                  return;
               }

               model.setRow(modelRow, newObj);
            } else if (mode == 0 || mode == 1 || mode == 3) {
               // In multi-entry mode an add returns an array of new rows
               if (this.multiEntryMode == 1 && mode == 0) {
                  Object[] objs = (Object[])newObj;
                  if (objs.length == 0) {
                     return;
                  }

                  for (Object o : objs) {
                     model.insertRow(modelRow++, o);
                  }

                  // Example: three new objects added to 5 rows go to rows 5, 6 and 7; modelRow
                  // ends at 8 and is stepped back to 7, the last row inserted.
                  --modelRow;
               } else {
                  model.insertRow(modelRow, newObj);
               }
            }

            // The model row is mapped back to a view row, and the table scrolls to it only when it
            // is visible in the current view.
            int viewRow = TableModelWrapperUtils.getRowAt(this.view.table.getModel(), model, modelRow);
            if (viewRow >= 0 && viewRow < this.view.table.getRowCount()) {
               this.view.table.scrollToRow(viewRow);
            }

            this.updateSaveButton();
         }
      }
   }

   /**
    * Removes the selected row, then scrolls to the row that now sits at the same position.
    * Example: with 3 rows, deleting view row 2 leaves 2 rows, and 3 > 2 moves to row 1.
    */
   protected void deleteEntry() {
      int viewRow = this.view.table.getSelectedRow();
      if (viewRow >= 0) {
         VectorTableModel model = (VectorTableModel)TableModelWrapperUtils.getActualTableModel(this.view.table.getModel(), VectorTableModel.class);
         int modelRow = TableModelWrapperUtils.getActualRowAt(this.view.table.getModel(), viewRow, model);
         if (modelRow >= 0) {
            model.removeRow(modelRow);
            if (this.view.table.getRowCount() > 0) {
               if (viewRow + 1 > this.view.table.getRowCount()) {
                  this.view.table.scrollToRow(viewRow - 1);
               } else {
                  this.view.table.scrollToRow(viewRow);
               }
            }

            this.view.table.requestFocus();
            this.updateSaveButton();
         }

      }
   }

   /**
    * Opens the bind dialog in edit mode (2) for the selected row; the dialog changes the row
    * object in place, so on OK the whole table is redrawn.
    */
   protected void assignEntry() {
      int viewRow = this.view.table.getSelectedRow();
      if (viewRow >= 0) {
         VectorTableModel model = (VectorTableModel)TableModelWrapperUtils.getActualTableModel(this.view.table.getModel(), VectorTableModel.class);
         int modelRow = TableModelWrapperUtils.getActualRowAt(this.view.table.getModel(), viewRow, model);
         if (modelRow >= 0) {
            EditableItem bindCtrl = this.createBindController();
            if (bindCtrl == null) {
               throw new IllegalAccessError("Please override createBindCtrl");
            } else {
               bindCtrl.initialize(2, model.getRowObject(modelRow), this.currentEntry);
               int reply = FrameDialog.showDialog(bindCtrl.getTitle(), bindCtrl.getComponent2(), bindCtrl);
               if (reply == FrameDialog.RESULT_OK) {
                  bindCtrl.reset();
                  model.fireTableDataChanged();
                  int row = TableModelWrapperUtils.getRowAt(this.view.table.getModel(), model, modelRow);
                  this.view.table.scrollToRow(row);
               }

            }
         }
      }
   }

   /**
    * setAction replaces the button's icon with the action's, so plain buttons get their original
    * icon back; Jide buttons keep the action's icon.
    */
   protected void bindButton(AbstractButton button, Action action) {
      if (button != null) {
         Icon icon = button.getIcon();
         button.setAction(action);
         if (!(button instanceof JideButton) && !(button instanceof JideSplitButton)) {
            button.setIcon(icon);
         }

      }
   }

   public void setActionEnabled(Action action, boolean value) {
      if (action != null) {
         action.setEnabled(value);
      }

   }

   /**
    * A disabled table disables every registered action. Otherwise Add is always on, Paste follows
    * canPasteEntries, and the rest need a selected row.
    */
   protected void updateActionStates() {
      if (!this.view.getTable().isEnabled()) {
         for (Action action : this.actions.values()) {
            action.setEnabled(false);
         }
      } else {
         boolean hasSelectedRow = this.view.table.getSelectedRow() != -1;
         this.setActionEnabled(this.getAction("Add"), true);
         this.setActionEnabled(this.getAction("Insert"), hasSelectedRow);
         this.setActionEnabled(this.getAction("Edit"), hasSelectedRow);
         this.setActionEnabled(this.getAction("Delete"), hasSelectedRow);
         // Setting Delete already recomputes Cut from the earlier Copy state, so this explicit
         // call decides Cut's final state.
         this.setActionEnabled(this.getAction("Cut"), hasSelectedRow);
         this.setActionEnabled(this.getAction("Copy"), hasSelectedRow);
         this.setActionEnabled(this.getAction("Paste"), this.canPasteEntries());
         this.setActionEnabled(this.getAction("Assign"), hasSelectedRow);
      }
   }

   /**
    * Cut, copy and paste are performed by posting the platform's menu-shortcut key press to the
    * focused table, so the table's own key bindings and transfer handler do the work.
    */
   protected void sendKeyShortcut(int keyCode, char vkChar) {
      this.view.getTable().requestFocus();
      // 401 is KeyEvent.KEY_PRESSED.
      KeyEvent event = new KeyEvent(this.view.getTable(), 401, System.currentTimeMillis(), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), keyCode, vkChar);
      Toolkit tk = Toolkit.getDefaultToolkit();
      EventQueue queue = tk.getSystemEventQueue();
      queue.postEvent(event);
   }

   protected void createClipboardActions() {
      this.registerAction(new AbstractAction("Cut", new ImageIcon(ImageResources.cutImage)) {
         @Override
         public void actionPerformed(ActionEvent e) {
            // 88, 67 and 86 are the virtual key codes for X, C and V.
            AbstractEntryController.this.sendKeyShortcut(88, 'x');
         }
      });
      this.registerAction(new AbstractAction("Copy", ImageResources.copyIcon) {
         @Override
         public void actionPerformed(ActionEvent e) {
            AbstractEntryController.this.sendKeyShortcut(67, 'c');
         }
      });
      this.registerAction(new AbstractAction("Paste", new ImageIcon(ImageResources.pasteImage)) {
         @Override
         public void actionPerformed(ActionEvent e) {
            AbstractEntryController.this.sendKeyShortcut(86, 'v');
         }
      });
   }

   protected void installKeyBindings() {
      this.view.table.addKeyListener(new KeyListener() {
         @Override
         public void keyTyped(KeyEvent e) {
         }

         @Override
         public void keyPressed(KeyEvent e) {
            // 127 is KeyEvent.VK_DELETE; the key goes through the Delete action, so it does
            // nothing while that action is disabled or unregistered.
            if (e.getKeyCode() == 127) {
               Action action = AbstractEntryController.this.getAction("Delete");
               if (action != null && action.isEnabled()) {
                  action.actionPerformed(new ActionEvent(AbstractEntryController.this.view.table, 0, "Delete"));
               }
            }

         }

         @Override
         public void keyReleased(KeyEvent e) {
         }
      });
   }

   protected void createActions(ActionButtonSet view) {
      this.registerAction(new AbstractAction("Add", new ImageIcon(ImageResources.newImage)) {
         @Override
         public void actionPerformed(ActionEvent e) {
            AbstractEntryController.this.addEntry();
         }
      });
      this.registerAction(new AbstractAction("Insert") {
         @Override
         public void actionPerformed(ActionEvent e) {
            AbstractEntryController.this.insertEntry();
         }
      });
      this.registerAction(new AbstractAction("Edit", new ImageIcon(ImageResources.editImage)) {
         @Override
         public void actionPerformed(ActionEvent e) {
            AbstractEntryController.this.editEntry();
         }
      });
      this.registerAction(new AbstractAction("Delete", new ImageIcon(ImageResources.deleteImage)) {
         @Override
         public void actionPerformed(ActionEvent e) {
            AbstractEntryController.this.deleteEntry();
         }

         // Cut follows Delete, but only while Copy is enabled as well
         @Override
         public void setEnabled(boolean newValue) {
            super.setEnabled(newValue);
            Action cutAction = AbstractEntryController.this.getAction("Cut");
            Action copyAction = AbstractEntryController.this.getAction("Copy");
            // Cut follows Delete only while Copy is enabled; without a Copy action Cut stays
            // disabled.
            if (cutAction != null) {
               if (copyAction != null) {
                  cutAction.setEnabled(newValue && copyAction.isEnabled());
               } else {
                  cutAction.setEnabled(false);
               }
            }

         }
      });
      this.registerAction(new AbstractAction("Assign", new ImageIcon(ImageResources.asrGroupImage)) {
         @Override
         public void actionPerformed(ActionEvent e) {
            AbstractEntryController.this.assignEntry();
         }
      });
      // The set's constructors store the callers' (add, edit, delete) buttons in editButton,
      // addButton and copyButton (and move up/down in cut/delete, MoveableTablePane).
      this.bindButton(view.editButton, this.getAction("Add"));
      this.bindButton(view.pasteButton, this.getAction("Insert"));
      this.bindButton(view.addButton, this.getAction("Edit"));
      this.bindButton(view.copyButton, this.getAction("Delete"));
      this.bindButton(view.moveUpButton, this.getAction("Copy"));
      this.bindButton(view.moveDownButton, this.getAction("Paste"));
      this.bindButton(view.refreshButton, this.getAction("Assign"));
      // The table's popup action opens the Edit action.
      view.table.setPopupAction(this.getAction("Edit"));
   }

   protected Action getAction(String string) {
      return this.actions.get(string);
   }

   protected void registerAction(Action actionCommand) {
      this.actions.put((String)actionCommand.getValue("Name"), actionCommand);
   }

   protected ActionButtonSet getView() {
      return this.view;
   }

   protected ManagerApplet getContext() {
      return this.context;
   }

   /**
    * The popup menu is installed only when the context is not editable, so this method needs a
    * non-null context.
    */
   protected void installPopupMenu(final JPopupMenu menu) {
      if (!this.context.isEditable()) {
         this.view.setPopupMenu(menu);
         this.view.getTable().setPopupMenu(menu);
         if (menu != null) {
            menu.addPopupMenuListener(new PopupMenuListener() {
               @Override
               public void popupMenuCanceled(PopupMenuEvent e) {
               }

               @Override
               public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
               }

               @Override
               public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                  // This assumes the Cut, Copy and Paste actions are registered, as
                  // createClipboardActions does; without them this call fails.
                  AbstractEntryController.this.getAction("Cut").setEnabled(AbstractEntryController.this.view.getTable().getSelectedRow() > -1);
                  AbstractEntryController.this.getAction("Copy").setEnabled(AbstractEntryController.this.view.getTable().getSelectedRow() > -1);
                  AbstractEntryController.this.getAction("Paste").setEnabled(AbstractEntryController.this.canPasteEntries());
               }
            });
         }
      }
   }

   /**
    * Only ever enables the save button, and only when showEntry has set a current entry and its
    * top object reports a modification; it never disables it.
    */
   protected void updateSaveButton() {
      if (this.currentEntry != null && this.saveButton != null) {
         com.cisco.core.model.ModelObject top = this.currentEntry.getTop();
         if (top.isModified()) {
            this.saveButton.setEnabled(true);
         }
      }
   }

   public JButton getSaveButton() {
      return this.saveButton;
   }

   public void setSaveButton(JButton saveButton) {
      this.saveButton = saveButton;
   }

   public ConfigObject getCurrentEntry() {
      return this.currentEntry;
   }

   /**
    * Action states are recomputed at once, so disabling the table disables every action.
    */
   public void setTableEnabled(boolean enabled) {
      this.view.getTable().setEnabled(enabled);
      this.updateActionStates();
   }

   public boolean isTableEnabled() {
      return this.view.getTable().isEnabled();
   }

   protected void setMultiEntryMode(boolean multi) {
      if (multi) {
         this.multiEntryMode = 1;
      } else {
         this.multiEntryMode = 0;
      }

   }
}
