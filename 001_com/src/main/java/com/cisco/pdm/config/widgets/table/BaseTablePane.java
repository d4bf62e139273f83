/*
 * Wraps a table view and an inner edit controller into a panel that lists the entries of a keyed
 * collection and lets the user add, insert, edit, delete and assign them. The constructor
 * registers the actions, binds them to the view's buttons and listens to the table's selection;
 * each selection change re-runs updateActionStates. Most work is delegated to the inner
 * EditPaneController, which in turn calls back into this class's overridable hooks. onOpen loads
 * data from getModelData and must run before the action methods operate on rows. Edits that leave
 * the top of the model data modified enable the page's apply button.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class BaseTablePane extends PanelController implements ListSelectionListener
{
    /**
     * Supplied by the view; the selection of this table drives which actions are enabled.
     */
    protected EnhancedTable table;
    protected Container container;
    /**
     * An EditPaneController built in the constructor; the model, action registry and edit
     * operations all live there.
     */
    protected TableEditPane controller;

    /**
     * No selection
     */
    public static final int NONE_INDEX = -1;

    // edit modes
    public static final int MODE_NONE = 0;
    /**
     * These mode values equal those in EditableItem; insertEntry passes MODE_INSERT, and
     * TableEditPane.editItem passes MODE_EDIT or MODE_NONE.
     */
    public static final int MODE_EDIT = 2;
    public static final int MODE_INSERT = 1;
    public static final int MODE_ASSIGN = 3;

    /**
     * The literal names used in registerActions equal these constants, which the later getAction
     * calls pass.
     */
    public static final String ADD_ACTION = "Add";
    public static final String INSERT_ACTION = "Insert";
    public static final String EDIT_ACTION = "Edit";
    public static final String CUT_ACTION = "Cut";
    public static final String COPY_ACTION = "Copy";
    public static final String PASTE_ACTION = "Paste";
    public static final String DELETE_ACTION = "Delete";
    public static final String ASSIGN_ACTION = "Assign";

    public BaseTablePane(TabPage tabPage, ManagerApplet context, ToolbarButtons view)
    {
        super(tabPage, context);

        // A view without a table is rejected here with an IllegalAccessError, before any listener
        // or action is set up.
        table = view.getTable();
        if (table == null)
            throw new IllegalAccessError("null table");

        container = (Container)view;
        controller = new EditPaneController(new ActionButtonSet(table), context);

        // With no tab page there is no save button to hand to the controller.
        if (tabPage != null)
            controller.setSaveButton(getApplyButton());
        registerActions(view);

        table.getSelectionModel().addListSelectionListener(this);

        // When the context reports editable, add and delete are hidden and the edit button is
        // relabelled View, so only viewing stays offered.
        if (context.isEditable())
        {
            if (view.getAddButton() != null)
                view.getAddButton().setVisible(false);

            if (view.getEditButton() != null)
                view.getEditButton().setText("View");

            if (view.getDeleteButton() != null)
                view.getDeleteButton().setVisible(false);
        }
    }

    public void bindModel(KeyedCollection model)
    {
        controller.bindEntry(model);
    }

    /**
     * setAction replaces the button's icon with the action's, so the original icon is saved and
     * restored; Jide buttons keep the action's icon instead.
     */
    protected void bindButton(AbstractButton button, Action action)
    {
        if (button != null)
        {
            Icon icon = button.getIcon();
            button.setAction(action);
            if(!((button instanceof JideButton) || (button instanceof JideSplitButton)))
                button.setIcon(icon);
        }
    }

    protected abstract BoundTableModel createBoundModel();
    protected abstract KeyedCollection<?> getModelData();
    /**
     * Both hooks default to null; EditPaneController forwards its own hooks here so subclasses
     * override at this level.
     */
    protected EditableItem createEntryController()
    {
        return null;
    }
    protected EditableItem createBindController()
    {
        return null;
    }

    public Container createContent()
    {
        return container;
    }

    public void onUpdate()
    {
    }

    public boolean isValid()
    {
        return true;
    }

    public boolean isCancelable()
    {
        return false;
    }

    /**
     * Loads fresh data, refreshes action states and disables apply, since freshly loaded data has
     * nothing to save yet.
     */
    public void onOpen()
    {
        controller.setModel(getModelData());
        updateActionStates();
        if (getApplyButton() != null)
            getApplyButton().setEnabled(false);
    }

    /**
     * Reloads the table from the model section (the first step of onOpen); panels call it after
     * an edit elsewhere changed the data the table shows.
     */
    protected void refreshTable()
    {
        controller.setModel(getModelData());
    }

    public EnhancedTable getTable()
    {
        return table;
    }

    protected void updateActionStates()
    {
       // True only when the table is enabled and the selected view row maps to a row of the
       // underlying model.
       boolean flag = table.isEnabled()
               && TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow()) != -1;
       setActionEnabled(getAction(DELETE_ACTION), flag);
       setActionEnabled(getAction(EDIT_ACTION), flag);
       setActionEnabled(getAction(ASSIGN_ACTION), flag);
       // Adding needs no selection, so it stays enabled in every case.
       setActionEnabled(getAction(ADD_ACTION), true);
    }

    protected void setActionEnabled(Action action, boolean flag)
    {
        if (action != null)
        {
            action.setEnabled(flag);
        }
    }

    /**
     * A null entry makes TableEditPane.editItem choose MODE_NONE instead of MODE_EDIT.
     */
    protected void addEntry()
    {
        editEntry(null);
    }

    protected Object createTransferData()
    {
        return controller.copySelectedEntry();
    }

    protected void importValue(Object value)
    {
      controller.pasteEntry(value);
    }

    protected void insertEntry()
    {
        int index = table.getSelectedRow();
        if (index >= 0)
        {
          // The selected index is a view index; it is converted through the model wrappers to a
          // row of the underlying VectorTableModel, so sorting does not change which entry is
          // used.
          VectorTableModel delegatingsortabletablemodel = (VectorTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), VectorTableModel.class);
          int row = TableModelWrapperUtils.getActualRowAt(table.getModel(), index, delegatingsortabletablemodel);
          if (row >= 0)
          {
            Object entry = delegatingsortabletablemodel.getRow2(row);
            executeEntryAction(entry, MODE_INSERT);
          }
        }
    }

    protected void editSelected()
    {
        int index = table.getSelectedRow();
        if (index >= 0)
        {
          VectorTableModel delegatingsortabletablemodel = (VectorTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), VectorTableModel.class);
          int row = TableModelWrapperUtils.getActualRowAt(table.getModel(), index, delegatingsortabletablemodel);
          if (row >= 0)
          {
            Object obj = delegatingsortabletablemodel.getRow2(row);
            editEntry(obj);
          }
        }
    }

    /**
     * Whether the add and edit dialogs may open now; a page that needs something done first
     * overrides it (the base allows it).
     */
    public boolean canEdit()
    {
        return true;
    }

    /**
     * canEdit is checked first, so an override returning false stops both adding and editing.
     */
    protected void editEntry(Object entry)
    {
        if (!canEdit())
            return;
        controller.editItem(entry);
    }

    protected void executeEntryAction(Object entry, int mode)
    {
        // The apply button is updated after the controller has changed the data, because
        // updateSaveButton reads the modified flag.
        controller.executeEntryAction(entry, mode);
        updateSaveButton();
    }

    protected void deleteEntry()
    {
        controller.deleteEntry();
        updateSaveButton();
    }

    protected void assignSelected()
    {
        controller.assignEntry();
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        updateActionStates();
    }

    protected void setEntryClass(Class<?> cls)
    {
        controller.setEntryClass(cls);
    }

    protected Class<?> getItemClass()
    {
        return controller.getDataClass();
    }

    protected void registerActions(ToolbarButtons view)
    {
        // add actions
        registerAction(new AbstractAction("Add", new ImageIcon(ImageResources.newImage))
        {
            public void actionPerformed(ActionEvent e)
            {
                addEntry();
            }
        });

        registerAction(new AbstractAction("Insert")
        {
            public void actionPerformed(ActionEvent e)
            {
                insertEntry();
            }
        });

        registerAction(new AbstractAction("Edit", new ImageIcon(ImageResources.editImage))
        {
            public void actionPerformed(ActionEvent e)
            {
                editSelected();
            }
        });

        registerAction(new AbstractAction("Delete", new ImageIcon(ImageResources.deleteImage))
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteEntry();
            }

            // Cut follows delete: it is enabled only when delete is being enabled and copy is
            // already enabled, e.g. b true with copy disabled leaves cut disabled; with no copy
            // action, cut is always disabled.
            @Override
            public void setEnabled(boolean b)
            {
                super.setEnabled(b);

                Action cutAction = getAction(CUT_ACTION);
                Action copyAction = getAction(COPY_ACTION);

                if (cutAction != null)
                {
                    if (copyAction != null)
                        cutAction.setEnabled(b && copyAction.isEnabled());
                    else
                        cutAction.setEnabled(false);
                }
            }
        });

        registerAction(new AbstractAction(ASSIGN_ACTION, new ImageIcon(ImageResources.asrGroupImage))
        {
            public void actionPerformed(ActionEvent e)
            {
                assignSelected();
            }
        });

        // Missing buttons are skipped by bindButton, so a view may omit any of them.
        bindButton(view.getAddButton(), getAction(ADD_ACTION));
        bindButton(view.getEditButton(), getAction(EDIT_ACTION));
        bindButton(view.getDeleteButton(), getAction(DELETE_ACTION));

        view.getTable().setPopupAction(getAction(EDIT_ACTION));
    }

    protected TableEditPane getController()
    {
        return controller;
    }

    protected Action getAction(String action)
    {
        return controller.getAction(action);
    }

    protected void registerAction(Action a)
    {
        controller.registerAction(a);
    }

    protected void updateSaveButton()
    {
        // Only enables the button; it is disabled again by onOpen.
        if (getModelData().getTop().isModified() && getApplyButton() != null)
            getApplyButton().setEnabled(true);
    }

    @Override
    public EnterKeyButton getApplyButton()
    {
        // Null when the page has no panel; every caller checks for null before use.
        return getPanel() == null ? null : getPanel().getApplyButton();
    }

    /**
     * Adapts the abstract TableEditPane to this panel: every hook forwards to the same-named
     * method of the enclosing BaseTablePane.
     */
    protected class EditPaneController extends TableEditPane
    {
        EditPaneController(ActionButtonSet view, ManagerApplet context)
        {
            super(view, context, true);
        }

        protected BoundTableModel createBoundModel()
        {
            return BaseTablePane.this.createBoundModel();
        }

        protected EditableItem createEntryController()
        {
            return BaseTablePane.this.createEntryController();
        }
        
        protected EditableItem createBindController()
        {
            return BaseTablePane.this.createBindController();
        }
        
        protected void updateActionStates()
        {
            BaseTablePane.this.updateActionStates();
        }
        
        public Object createTransferData()
        {
            return BaseTablePane.this.createTransferData();
        }

        public void importValue(Object value)
        {
            BaseTablePane.this.importValue(value);
        }

    }

    protected JPopupMenu getPopupMenu()
    {
        return controller.getView().getPopupMenu();
    }

    protected void installPopupMenu(JPopupMenu popup)
    {
        // The popup is installed only when the context reports restricted.
        if (getContext().isRestricted())
            controller.installPopupMenu(popup);
    }

    protected void bindAssignButton(AbstractButton button)
    {
        bindButton(button, getAction(ASSIGN_ACTION));
        // Like add and delete in the constructor, the assign button is hidden when the context
        // reports editable.
        if (context.isEditable() && button != null)
            button.setVisible(false);
    }
}
