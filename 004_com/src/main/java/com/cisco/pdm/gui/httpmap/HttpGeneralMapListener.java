/*
 * Controller for the HTTP map's General tab, covering two rules from the editor's HttpMap: strict
 * HTTP and content-type verification. refresh copies both rules into the view, and applyChanges
 * writes the view back. In both directions the "select action" prompt stands for a null action.
 * itemStateChanged enables the content-type controls only while verification is checked, and
 * clears them when it is unchecked. validate blocks saving when verification is on but no action
 * has been picked.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.httpmap.ContentTypeVerificationRule;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.StrictHttpRule;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class HttpGeneralMapListener extends ChoiceEditorBase implements
        ItemListener {

    private GeneralTabPanel view;
    private TabbedPageController editor;

    public HttpGeneralMapListener(TabbedPageController editor,
            GeneralTabPanel view) {
        this.editor = editor;
        this.view = view;
        addListeners();
    }

    /**
     * The content action choice gets both an item listener and a mouse listener, so changes to it
     * reach the handling in ChoiceEditorBase.
     */
    private void addListeners() {
        view.supportedTypeCheckbox.addItemListener(this);
        view.contentActionChoice.addMouseListener(this);
        view.contentActionChoice.addItemListener(this);
    }

    public String getHelpURL() {
        return "ae_http_map_general";
    }

    /**
     * Both rules are read from editor.getAttributes(), which must be an HttpMap. For example, if
     * the request choice still shows the prompt, the strict rule's action is set to null.
     */
    public void applyChanges() {
        StrictHttpRule strictRule = ((HttpMap) editor.getAttributes())
                .getStrictHttp();
        ContentTypeVerificationRule contentTypeRule = ((HttpMap) editor.getAttributes())
                .getContentTypeVerification();
        String selectedItem = view.contentActionChoice.getSelectedItem();
        String requestAction = view.requestActionChoice.getSelectedItem();
        strictRule.setAction(requestAction
                .equals(HttpMapLayout.selectActionPrompt) ? null
                : requestAction);
        strictRule.setLog(view.requestSyslogCheckbox.getState());
        contentTypeRule.setEnabled(view.supportedTypeCheckbox
                .getState());
        contentTypeRule.setMatchReqRsp(view.acceptCheckbox.getState());
        contentTypeRule.setAction(selectedItem
                .equals(HttpMapLayout.selectActionPrompt) ? null
                : selectedItem);
        contentTypeRule.setLog(view.contentSyslogCheckbox.getState());
    }

    /**
     * The enabled state of the accept checkbox and action group follows the stored enabled flag.
     * Syslog is shown unchecked while verification is disabled, whatever log value is stored.
     */
    public void refresh() {
        StrictHttpRule strictRule = ((HttpMap) editor.getAttributes())
                .getStrictHttp();
        ContentTypeVerificationRule contentTypeRule = ((HttpMap) editor.getAttributes())
                .getContentTypeVerification();
        setChoiceValue(view.requestActionChoice, strictRule.getAction());
        view.requestSyslogCheckbox.setState(strictRule.isLog());
        view.supportedTypeCheckbox.setState(contentTypeRule
                .isEnabled());
        view.acceptCheckbox.setEnabled(contentTypeRule.isEnabled());
        FeatureFlags.setContainerEnabled(view.contentActionGroup,
                contentTypeRule.isEnabled());
        view.acceptCheckbox.setState(contentTypeRule.isMatchReqRsp());
        setChoiceValue(view.contentActionChoice, contentTypeRule.getAction());
        view.contentSyslogCheckbox
                .setState(contentTypeRule.isEnabled() ? contentTypeRule
                        .isLog() : false);
    }

    /**
     * Unchecking verification clears the accept box, the action and syslog, so the disabled
     * controls show no stale values. Checking it again leaves the syslog box disabled.
     */
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == view.supportedTypeCheckbox) {
            view.acceptCheckbox.setEnabled(view.supportedTypeCheckbox
                    .getState());
            FeatureFlags.setContainerEnabled(view.contentActionGroup,
                    view.supportedTypeCheckbox.getState());
            if (!view.supportedTypeCheckbox.getState()) {
                view.acceptCheckbox.setState(false);
                setChoiceValue(view.contentActionChoice, null);
                view.contentSyslogCheckbox.setState(false);
            } else {
                view.contentSyslogCheckbox.setEnabled(false);
            }
        } else if (event.getSource() == view.contentActionChoice) {
            // Changes to the content action choice are passed to ChoiceEditorBase.
            super.itemStateChanged(event);
        }
    }

    public Component getComponent() {
        return view;
    }

    /**
     * Always reports the tab as changed.
     */
    public boolean isDirty() {
        return true;
    }

    /**
     * The check applies only while verification is checked. The selected item is compared to the
     * prompt text with equals.
     */
    public boolean validate() {
        if (view.supportedTypeCheckbox.getState()) {
            if (view.contentActionChoice.getSelectedItem().equals(
                    HttpMapLayout.selectActionPrompt)) {
                FeatureFlags.showErrorAndFocus(view,
                        view.contentActionChoice,
                        "Select an action for Content-type "
                                + "Verification.");
                return false;
            }
        }
        return true;
    }
}
