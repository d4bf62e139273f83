/*
 * Editor item that shows a subtitle above a scrolling selection widget and hands a ConfigObject to
 * that widget for editing. initialize casts the incoming value to ConfigObject and inserts it into
 * the form's model together with the context from createContext. reset removes that same object
 * again, so the two calls are meant to be paired. The edited value returned is the object itself,
 * not a copy, and isModified3 always reports false.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.CheckBoxTreePanel;
import com.cisco.pdm.ui.db.SelectionHandler;
import com.cisco.pdm.pdmdata.model.ChangeSetProvider;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.ui.common.widgets.MessageArea;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CustomEditorItem implements EditableItem
{
    protected String title;
    protected String description;
    protected FormPanel form;
    protected ConfigObject value;

    public CustomEditorItem(String title, String description, String subtitle)
    {
        this.title = title;
        this.description = description;
        // The form and its model are built in the constructor, so createValueModel runs during
        // construction, before any subclass constructor body has set its fields.
        form = new FormPanel(subtitle, createValueModel());
    }

    public boolean isActive()
    {
        return true;
    }

    public boolean isCancelAllowed()
    {
        return true;
    }

    public String getCaption()
    {
        return description;
    }

    public String getTitle()
    {
        return title;
    }

    public Component getComponent2()
    {
        return form;
    }

    protected ChangeSetProvider createContext()
    {
        // The context is fetched from the current device each time initialize runs; the context
        // argument passed to initialize is not used.
        return MainFrameController.currentDevice();
    }

    protected SelectionHandler createValueModel()
    {
        return new CheckBoxTreePanel();
    }

    public void initialize(int mode, Object value, Object context)
    {
        // A value that is not a ConfigObject makes this cast throw ClassCastException; null passes
        // the cast.
        this.value = (ConfigObject)value;
        form.model.insertObject(this.value, createContext());
    }

    public void reset()
    {
        form.model.removeObject(value);
    }

    public Object getEditedValue()
    {
        return value;
    }

    public boolean isModified3()
    {
        return false;
    }
    /**
     * The model is cast to JComponent when laid out, so createValueModel must return a
     * SelectionHandler that is also a Swing component. Both rows span all three layout columns.
     */
    public static class FormPanel extends JPanel
    {
        public SelectionHandler model;

        FormPanel(String subtitle, SelectionHandler model)
        {
            this.model = model;

            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this);
            builder.appendLineWithSpan(new MessageArea(subtitle), 3);
            builder.appendParagraphGap();
            builder.appendLineWithSpan(new JScrollPane((JComponent)this.model), 3);
        }

    }

}
