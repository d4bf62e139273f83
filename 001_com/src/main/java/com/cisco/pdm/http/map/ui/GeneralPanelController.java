package com.cisco.pdm.http.map.ui;

import com.cisco.pdm.pdmdata.httpmap.ContentTypeVerificationRule;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.StrictHttpRule;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Controller used for the "Rfc Compliance" tab catering to the functionality of the view (
 * {@link com.cisco.pdm.http.map.ui.RfcCompliancePanel}). This controller is almost like a the standard ActionComboBox
 * handler, it just has some additional logic to enable disable certain components on state change.
 */
public class GeneralPanelController extends ActionComboBoxHandler implements ItemListener
{

    private RfcCompliancePanel view;

    private TabbedPanel context;

    /**
     * Constructs the controller
     * 
     * @param context
     *            The containing TabbedPanel
     * @param view
     *            The view provided by RfcCompliancePanel
     */
    public GeneralPanelController(TabbedPanel context, RfcCompliancePanel view)
    {
        this.context = context;
        this.view = view;
        attachListeners();
    }

    /**
     * Attaches several liseners to the view (RfcCompliancePanel)
     */
    private void attachListeners()
    {
        // Only the checkbox and the response combo are observed. The request-side controls are
        // read directly in deactivate.
        view.supportedContentTypeBox.addItemListener(this);
        view.responseActionCombo.addMouseListener(this);
        // The response combo registers the handler for both mouse and item events. Its item events
        // are forwarded to the superclass in itemStateChanged.
        view.responseActionCombo.addItemListener(this);
    }

    @Override
    public String getHelpTopic()
    {
        return "ae_http_map_general";
    }

    /**
     * Deactivates the panel by getting the value of the various components in the view. If any of the check boxes have
     * been unselected, the settings are disabled or removed
     */
    @Override
    public void deactivate()
    {
        // Assumes the edited value is an HttpMap. Both rules are updated in place on that object.
        StrictHttpRule strictHttpRule = ((HttpMap) context.getEditedValue()).getStrictHttp();
        ContentTypeVerificationRule contentTypeRule = ((HttpMap) context.getEditedValue()).getContentTypeVerification();

        String responseAction = (String) view.responseActionCombo.getSelectedItem();

        strictHttpRule.setAction((String) view.requestActionCombo.getSelectedItem());
        strictHttpRule.setLog(view.generateSyslogRequestBox.isSelected());

        contentTypeRule.setEnabled(view.supportedContentTypeBox.isSelected());
        contentTypeRule.setMatchReqRsp(view.acceptMatchBox.isSelected());
        // The placeholder is stored as a null action. canDeactivate refuses to leave with the
        // placeholder while verification is enabled, so null is written only when verification is
        // off.
        contentTypeRule
                .setAction(responseAction.equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER) ? null : responseAction);
        contentTypeRule.setLog(view.generateSyslogResponseBox.isSelected());
    }

    /**
     * Based on the incoming HTTP Map in the context (TabbedPanel), determine which of the components in the view should
     * be enabled and sets the components appropriately
     */
    @Override
    public void activate2()
    {
        StrictHttpRule strictHttpRule = ((HttpMap) context.getEditedValue()).getStrictHttp();
        ContentTypeVerificationRule contentTypeRule = ((HttpMap) context.getEditedValue()).getContentTypeVerification();

        populateActionCombo(view.requestActionCombo, strictHttpRule.getAction());
        view.generateSyslogRequestBox.setSelected(strictHttpRule.isLog());

        view.supportedContentTypeBox.setSelected(contentTypeRule.isEnabled());
        // The dependent response controls are enabled only while content type verification is
        // enabled.
        view.acceptMatchBox.setEnabled(contentTypeRule.isEnabled());
        MessageDialogs.setEnabledRecursively(view.responseActionGroup, contentTypeRule.isEnabled());
        view.acceptMatchBox.setSelected(contentTypeRule.isMatchReqRsp());
        populateActionCombo(view.responseActionCombo, contentTypeRule.getAction());
        // Syslog shows as unchecked when verification is disabled, whatever log flag is stored.
        view.generateSyslogResponseBox.setSelected(contentTypeRule.isEnabled() ? contentTypeRule.isLog() : false);
    }

    /**
     * This method is called when the content type check box or the response action combo box in the view changes.
     * Based on the component that has changed various controls are either enabled or disabled accordingly.
     */
    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        if (ie.getSource() == view.supportedContentTypeBox)
        {
            view.acceptMatchBox.setEnabled(view.supportedContentTypeBox.isSelected());
            MessageDialogs.setEnabledRecursively(view.responseActionGroup, view.supportedContentTypeBox.isSelected());
            // Unchecking clears the dependent controls, so deactivate then writes match false, a
            // null action and log false.
            if (!view.supportedContentTypeBox.isSelected())
            {
                view.acceptMatchBox.setSelected(false);
                populateActionCombo(view.responseActionCombo, null);
                view.generateSyslogResponseBox.setSelected(false);
            }
            view.generateSyslogResponseBox.setEnabled(false);
        }
        else if (ie.getSource() == view.responseActionCombo)
        {
            // Only response combo changes reach the base handler. The request combo has no
            // listener from this controller.
            super.itemStateChanged(ie);
        }
    }

    @Override
    public Component getComponent()
    {
        return view;
    }

    @Override
    public boolean canActivate()
    {
        return true;
    }

    /**
     * Ensures the panel can be deactived. This is not the case when the content type verification is enabled but there
     * is no response action specified
     */
    @Override
    public boolean canDeactivate()
    {
        // Ensure there is a Response Action selected:
        if ((view.supportedContentTypeBox.isSelected() && (view.responseActionCombo.getSelectedItem()
                .equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER))))
        {
            // Focus moves to the combo and deactivation is refused, which keeps the user on this
            // tab.
            MessageDialogs.showErrorAndFocus(view, view.responseActionCombo, "Select an action for Content-type Verification.");
            return false;
        }
        return true;
    }

}
