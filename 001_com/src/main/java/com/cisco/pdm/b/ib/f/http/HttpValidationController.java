/*
 * Ties an HttpValidationPanel to an HttpInspectMap for the HTTP protocol checks page. setData
 * copies the map's protocol violation action, spoof server string and body match maximum into the
 * widgets. hasChanges validates the widgets, and reset writes their values back into the same map
 * and calls onSaveComplete. The checkbox listeners enable or disable the action controls and the
 * spoof field as the user toggles them. setData must run before reset, because reset reads the
 * stored map.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.TypedActionController.ActionConfig;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.http.HttpInspectMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * HTTP protocol checks.
 */
public class HttpValidationController implements ActionListener, EditorPage {
    HttpValidationPanel panel;
    TypedActionController config;
    HttpInspectMap request; // original request

    public HttpValidationController() {
        // The field has no initialiser, so config is null at this point and the controller is
        // always created, with three action configurations passed as given.
        if (config == null)
            config = new TypedActionController(new ActionConfig[]{
                    new ActionConfig(2, true, false),
                    new ActionConfig(3, true, false),
                    new ActionConfig(7, false, false),
            });

        // The panel is built around the action controller's view, which places those controls in
        // the panel's Actions area.
        panel = new HttpValidationPanel(config.getView());
        panel.protocolCheckBox.addActionListener(this);
        panel.spoofServerBox.addActionListener(this);
    }

    @Override
    public JComponent getComponent() { return panel; }

    /**
     * Populate view and save reference for later use.
     */
    @Override
    public void setData(InspectPolicyMap request) {
        this.request = (HttpInspectMap) request;
        TypedAction action = this.request.getProtocolViolationAction();

        // A no-action value clears the checkbox, leaves the controller with no action and disables
        // its controls.
        panel.protocolCheckBox.setSelected(!action.isNoAction());
        if (!action.isNoAction())
            config.setTypedAction(action);
        else
            config.setTypedAction(null);
        config.setEnabledState(!action.isNoAction());

        // A null spoof server means spoofing is off. The field is then emptied so text from a
        // previously loaded map does not remain.
        if (this.request.getSpoofServer() != null) {
            panel.spoofServerBox.setSelected(true);
            panel.spoofField.setText(this.request.getSpoofServer());
            setSpoofEnabled(true);
        } else {
            panel.spoofServerBox.setSelected(false);
            panel.spoofField.setText("");
            setSpoofEnabled(false);
        }

        panel.bodyMatchField.setLongValue(this.request.getBodyMatchMaximum());
    }

    /**
     * Copy view values into original request.
     */
    @Override
    public void reset() {
        TypedAction action = request.getProtocolViolationAction();
        // When the box is unchecked, the existing action object is changed in place to no action
        // rather than being replaced.
        if (panel.protocolCheckBox.isSelected()) {
            config.applyToTypedAction();
            request.setProtocolViolationAction(config.getTypedAction());
        } else
            action.setNoAction();

        if (panel.spoofServerBox.isSelected())
            request.setSpoofServer(panel.spoofField.getText());
        else
            request.setSpoofServer(null);
        
        request.setBodyMatchMaximum(panel.bodyMatchField.getLongValue());
        
        request.onSaveComplete();
    }

    /**
     * Validate UI values.
     * @return false when any applied but invalid.
     */
    @Override
    public boolean hasChanges() {
        // Spoof text is checked only when its box is ticked. Empty text gets the minimum-length
        // message, and any other invalid text is reported as too long. For example, 83 characters
        // gives "exceeded the limit by 3 characters", and 81 gives "1 character".
        if (panel.spoofServerBox.isSelected()
                && !HttpInspectMap.isValidSpoofServer(panel.spoofField.getText())
                ) {
            String err;
            int len = panel.spoofField.getText().length();
            if (len < 1) {
                err = "Spoof string must contain at least 1 character.";
            } else {
                err = "Spoof string cannot contain more than 80 characters.  Your input exceeded the limit by "
                        + (len - 80) + " character"
                        + (len - 80 > 1 ? "s" : "") + ".";
            }
            FormValidator.showErrorAndFocus(panel, panel.spoofField, err);
            return false;
        } else if (!panel.spoofServerBox.isSelected())
            panel.spoofField.setText("");

        // The body match maximum must lie between 1 and 4294967295. The value 200 is passed to the
        // validator as given.
        if (!FormValidator.validateLongField(panel, panel.bodyMatchField,
                1L, 4294967295L, 200L))
            return false;

        return true;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == panel.protocolCheckBox)
            config.setEnabledState(panel.protocolCheckBox.isSelected());
        else if (source == panel.spoofServerBox)
            setSpoofEnabled(panel.spoofServerBox.isSelected());
    }

    private void setSpoofEnabled(boolean enabled) {
        panel.spoofLabel.setEnabled(enabled);
        panel.spoofField.setEnabled(enabled);
        panel.spoofField.setEditable(enabled);
    }
}
