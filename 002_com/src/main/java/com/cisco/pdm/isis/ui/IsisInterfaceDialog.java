/*
 * Add/edit dialog for an IS-IS interface built from five pages kept in a fixed order and handed to
 * initPages by init. In edit mode the passed interface is edited in place while a clone taken at
 * init is kept, and isModified compares the two.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.IsisInterfaces;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * The IsisInterfaceDialog is the add/edit ISIS interface dialog.
 */
public class IsisInterfaceDialog extends BaseDialog {

    private final InterfaceFormPanel panel;
    private IsisInterfaces interfaceConfig;
    private IsisInterface originalInterface;
    private IsisInterface editedInterface;

     /**
      * The order of this list is the page order given to initPages.
      */
     private List<ConfigPage> steps;

    @Override
    public  String getHelpId() {
        // Mode 0 gives the add topic; every other mode gives the edit topic, as getTitle does.
        return (mode == 0) ? "add_isis_interface" : "edit_isis_interface";
    }

    public IsisInterfaceDialog(ManagerApplet ctx) {
        super(ctx);
        steps = new ArrayList<>();

        panel = new InterfaceFormPanel();
        steps.add( new IsisGeneralPage(this));
        steps.add(new AuthenticationPage(this));
        steps.add(new HelloPaddingController(this));
        steps.add(new LspSettingsPanel(this));
        steps.add(new IsisMetricsPage(this));
    }

    /**
     * Initialize the dialog.  Store the initialization data from the context, then initialize the pages.
     */
    @Override
    public void init(int type, Object data, Object configObj) {
        setMode(type);
        interfaceConfig = (IsisInterfaces) configObj;

        // Type 2 is edit: the clone is made before any page touches the object, so isModified can
        // see changes; other types leave both interface fields as they were.
        if (type==2) {
            editedInterface = (IsisInterface) data;
            originalInterface = editedInterface.clone();
            setEditedObject(editedInterface);
        }

        // Copied into an array because initPages takes ConfigPage[].
        ConfigPage[] result = new ConfigPage[steps.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = steps.get(i);
        }

        initPages(result, panel, panel.pageContainer);
    }

    @Override
    public void reset() {
         super.reset();
    }

    @Override
    public Object getData() {
        return editedInterface;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public boolean isModified() {
        return !ObjectComparator.areEqual(originalInterface, editedInterface);
    }

    @Override
    public String getTitle() {
        return (mode == 0) ? "Add ISIS Interface" : "Edit ISIS Interface";
    }


}
