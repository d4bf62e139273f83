/*
 * Fills a ValueSourcePanel's regex combo with the names of the regular expressions in the current
 * device's configuration. Selections are mapped back to RegularExpression objects by name. The
 * manage button asks a RegexManagerPanel, created once and then reused, to refresh the combo. If
 * that reports a change, the registered listener is told. The selection helpers also tick the
 * matching radio button.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ib.regex.RegexManagerPanel;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

@SuppressWarnings ({"unchecked"})
public class PatternSelectionController implements ActionListener {
    private Listener listener;
    private RegexManagerPanel validator;
    private ValueSourcePanel view;
    private ManagerApplet context;

    public PatternSelectionController(ValueSourcePanel view, ManagerApplet context) {
        this.view = view;
        this.context = context;
        view.manageButton.addActionListener(this);
        loadItems();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == view.manageButton)
            notifyChanged();
    }

    public void loadItems() {
        Enumeration regexEnum = MainFrameController.currentDevice().getConfiguration().getRegularExpressions().getValueEnumeration();
        // Clearing the combo first keeps repeated loads from duplicating names.
        view.regexCombo.removeAllItems();
        
        while (regexEnum.hasMoreElements()) {
            RegularExpression regex = (RegularExpression)regexEnum.nextElement();
            view.regexCombo.addItem(regex.getName());
        }
    }

    public void selectItem(RegularExpression regex) {
        if (regex != null)
            view.regexCombo.setSelectedItem(regex.getName());
        else if (view.regexCombo.getItemCount() > 1)
            view.regexCombo.setSelectedIndex(0);
        view.regexRadio.setSelected(true);
    }

    public void selectString(String regexString) {
        if (regexString != null)
            view.predefinedCombo.setSelectedItem(regexString);
        else
            view.predefinedCombo.setSelectedIndex(0);
        view.predefinedRadio.setSelected(true);
    }

    public RegularExpression selectedItem() {
        // The lookup uses the displayed name, so it depends on names in the configuration being
        // unique.
        return MainFrameController.currentDevice().getConfiguration().getRegularExpressions()
                .getByName((String) view.regexCombo.getSelectedItem());
    }

    private void notifyChanged() {
        if (validator == null)
            validator = new RegexManagerPanel(context);
        // The listener is optional. Without one, a refresh happens but no one is notified.
        if (validator.refreshComboBox(view.regexCombo) && listener != null)
            listener.onChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    
    public static interface Listener {
        void onChanged();
    }
}
