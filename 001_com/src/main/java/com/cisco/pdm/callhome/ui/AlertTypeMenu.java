/*
 * Picks the editor for an alert-group subscription, based on whether the group supports periodic
 * dispatch or on the subscription's class. addAlertTypes puts one action per AlertGroup into a
 * split button. Firing an action builds an editor from its factory and passes it to the host with
 * setEditor before calling subscribe, so the editor is ready when the host adds the entry.
 * editorFor serves existing subscriptions from the class-to-factory map filled during
 * construction.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroup;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.PeriodicSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.SeveritySubscription;
import com.jidesoft.swing.JideSplitButton;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

public class AlertTypeMenu
{
    private AlertTypeHost listener;

    /**
     * Keys are exact runtime classes, and registerFactories adds only PeriodicSubscription and
     * SeveritySubscription.
     */
    protected Map<Class<? extends AlertGroupSubscription>,EditorFactory> factories =
            new HashMap<Class<? extends AlertGroupSubscription>,EditorFactory>();

    private EditorFactory scheduleFactory = new EditorFactory()
    {
        public EditableItem create(AlertGroup group)
        {
            return new AlertDispatchConditionEditor2(group);
        }
    };

    private EditorFactory eventFactory = new EditorFactory()
    {
        public EditableItem create(AlertGroup group)
        {
            return new AlertDispatchConditionEditor(group);
        }
    };

    AlertTypeMenu(AlertTypeHost dialog)
    {
        listener = dialog;
        registerFactories();
    }

    public void addAlertTypes(JideSplitButton button)
    {
        for (AlertGroup type: AlertGroup.values())
        {
            // Groups that support periodic dispatch get the schedule editor. All others get the
            // event-condition editor.
            EditorFactory factory = PeriodicSubscription.isPeriodicSupported(type)? scheduleFactory: eventFactory;
            button.add(new AlertTypeAction(type, factory));
        }
        button.setAlwaysDropdown(true);
    }

    public EditableItem editorFor(AlertGroupSubscription subscription)
    {
        Class<?> type = subscription.getClass();
        AlertGroup group = subscription.getAlertGroup();
        
        // Only the class itself and its direct superclass are tried. A class with no factory at
        // either level makes the get below return null.
        if (factories.get(type) == null)
        {
            // if no factory is registered for the actual class, use the superclass's one, such as for SyslogSubscription
            type = type.getSuperclass();
        }
        return factories.get(type).create(group);
    }

    void registerFactories()
    {
        factories.put(PeriodicSubscription.class, scheduleFactory);
        factories.put(SeveritySubscription.class, eventFactory);
    }

    interface AlertTypeHost
    {
        void subscribe(AlertGroup group);
        void setEditor(EditableItem item);
    }

    private interface EditorFactory
    {
        EditableItem create(AlertGroup group);
    }

    private class AlertTypeAction extends AbstractAction
    {
        protected EditorFactory factory;
        protected AlertGroup alertGroup;

        AlertTypeAction(AlertGroup group, EditorFactory f)
        {
            super(group.toString());
            factory = f;
            alertGroup = group;
        }

        public void actionPerformed(ActionEvent e)
        {
            // setEditor must come first, because subscribe may call addEntry, which takes the
            // host's stored editor.
            listener.setEditor(factory.create(alertGroup));
            listener.subscribe(alertGroup);
        }
    }
}
