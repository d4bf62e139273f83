package com.cisco.pdm.ui.pages;

import com.cisco.pdm.pdmdata.ConfigItemList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;

/**
 * An add / edit dialog made of pages: itself a ConfigPage (the dialog's callback) that keeps
 * the dialog mode (0 add, 2 edit ...) and the object edited, which its pages read from it, and
 * lays its pages out as the tabs (or the stacked steps) of its panel.
 */
public abstract class BaseDialog implements ConfigPage {

    /** The mode the dialog was opened in: 0 adds, 2 edits. */
    protected int mode;

    /** The program context the dialog edits in. */
    protected final ManagerApplet context;
    private Object editedObject;

    protected BaseDialog() {
        this(null);
    }

    protected BaseDialog(ManagerApplet context) {
        this.context = context;
    }

    public ManagerApplet getContext() {
        return context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDialogMode(int mode) {
        setMode(mode);
    }

    public int getMode() {
        return mode;
    }

    public void setEditedObject(Object object) {
        this.editedObject = object;
    }

    public void setEntry(Object object) {
        setEditedObject(object);
    }

    public Object getEditedObject() {
        return editedObject;
    }

    public Object getEditedItem() {
        return getEditedObject();
    }

    public Object getIdentity() {
        return getEditedObject();
    }

    public Object getDataObject() {
        return getEditedObject();
    }

    /**
     * The list the edited item belongs to, for the dialogs that edit an item of a list (they
     * return it); none here.
     */
    public ConfigItemList getPoolList() {
        return null;
    }

    public String getHeaderText() {
        return getTitle();
    }

    /** Told when a row of a table the dialog shows has been changed; nothing to do here. */
    public void rowUpdated(int row, Object data, Object oldData) {
    }

    /**
     * Lays the pages out in the page container: as tabs titled by the pages' titles when it is a
     * tabbed pane, else one after the other.
     */
    protected void setupPages(Object[] pages, Container panel, Container pageContainer) {
        for (Object page : pages) {
            Component component = (page instanceof ConfigPage) ? ((ConfigPage) page).getComponent()
                    : (page instanceof Component) ? (Component) page : null;
            if (component == null) {
                continue;
            }
            String title = (page instanceof ConfigPage) ? ((ConfigPage) page).getTitle() : component.getName();
            if (pageContainer instanceof JTabbedPane) {
                ((JTabbedPane) pageContainer).addTab(title, component);
            } else {
                pageContainer.add(component);
            }
        }
        panel.validate();
    }

    protected void setupTabs(Object[] pages, Container panel, Container pageContainer) {
        setupPages(pages, panel, pageContainer);
    }

    protected void setSteps(Object[] pages, Container panel, Container pageContainer) {
        setupPages(pages, panel, pageContainer);
    }

    protected void initPages(Object[] pages, Container panel, Container pageContainer) {
        setupPages(pages, panel, pageContainer);
    }
}
