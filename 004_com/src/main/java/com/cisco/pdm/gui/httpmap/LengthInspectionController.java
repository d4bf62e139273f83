/*
 * Connects the Entity Length tab's widgets to three length rules of the HttpMap returned by the
 * owner's getAttributes: maximum URI length, maximum header length and body content length.
 * refresh copies each rule into its checkbox, fields, action choice and syslog checkbox. validate
 * checks the typed values, and applyChanges writes the widgets back to the rules. itemStateChanged
 * enables or clears a section when its inspect checkbox changes, and passes action-choice events
 * on to ChoiceEditorBase.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.httpmap.ContentLengthRule;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.MaxHeaderLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MaxUriLengthRule;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LengthInspectionController extends ChoiceEditorBase
	implements ItemListener 
{
	private LengthInspectionPanel view;
	
	/**
	 * Owning page controller; its attributes object is the map being edited, which in
	 * HttpMapEditDialog is the working copy rather than the original.
	 */
	private TabbedPageController owner;

	public LengthInspectionController(TabbedPageController owner,
		LengthInspectionPanel view)
	{
		this.owner = owner;
		this.view = view;
		registerListeners();
	}
	
	/**
	 * Each inspect checkbox and each action choice gets item events, and the choices also get
	 * mouse events. The mouse listener comes from ChoiceEditorBase, since this class itself
	 * declares only ItemListener.
	 */
	private void registerListeners() {
		view.inspectUriCheckbox.addItemListener(this);
		view.uriActionChoice.addMouseListener(this);
		view.uriActionChoice.addItemListener(this);
		
		view.inspectHeaderCheckbox.addItemListener(this);
		view.headerActionChoice.addMouseListener(this);
		view.headerActionChoice.addItemListener(this);
		
		view.inspectBodyCheckbox.addItemListener(this);
		view.bodyActionChoice.addMouseListener(this);
		view.bodyActionChoice.addItemListener(this);
	}
	
	public String getHelpURL() {
		return "ae_http_map_entity_length";
	}

	/**
	 * Rules are fetched fresh from the owner's attributes on every call. Field text is handed over
	 * unparsed through the set...Text methods, and the prompt entry selectActionPrompt is stored
	 * as a null action. Values are written whether or not a section's inspect checkbox is ticked.
	 */
	public void applyChanges() {
		MaxUriLengthRule maxUriLength = ((HttpMap)owner.getAttributes()).
			getMaxUriLength();
		MaxHeaderLengthRule maxHeaderLength = ((HttpMap)owner.getAttributes()).
			getMaxHeaderLength();
		ContentLengthRule contentLength = ((HttpMap)owner.getAttributes()).
			getContentLength();
		
		String action = view.uriActionChoice.getSelectedItem();
		
		maxUriLength.setEnabled(view.inspectUriCheckbox.getState());
		maxUriLength.setMaxText(view.uriMaxField.getText());
		maxUriLength.setAction(action.equals(HttpMapLayout.selectActionPrompt) ?
			null : action);
		maxUriLength.setLog(view.uriSyslogCheckbox.getState());

		maxHeaderLength.setEnabled(view.inspectHeaderCheckbox.getState());
		action = view.headerActionChoice.getSelectedItem();
		maxHeaderLength.setMaxRequestLengthText(view.headerRequestField.getText());
		maxHeaderLength.setMaxResponseLengthText(view.headerResponseField.getText());
		maxHeaderLength.setAction(action.equals(HttpMapLayout.selectActionPrompt) ?
			null : action);
		maxHeaderLength.setLog(view.headerSyslogCheckbox.getState());

		contentLength.setEnabled(view.inspectBodyCheckbox.getState());
		action = view.bodyActionChoice.getSelectedItem();
		contentLength.setMaxText(view.bodyMaxField.getText());
		contentLength.setMinText(view.bodyMinField.getText());
		contentLength.setAction(action.equals(HttpMapLayout.selectActionPrompt) ?
			null : action);
		contentLength.setLog(view.bodySyslogCheckbox.getState());
	}

	/**
	 * Each section follows its rule's enabled flag: fields and the Action group are enabled only
	 * when it is set, and the syslog box shows unticked when it is not, whatever isLog holds.
	 * Values of 0 or less show as an empty field, so a stored maximum of 0 appears blank while
	 * 1200 appears as "1200".
	 */
	public void refresh() {
		MaxUriLengthRule maxUriLength = ((HttpMap)owner.getAttributes()).
			getMaxUriLength();
		MaxHeaderLengthRule maxHeaderLength = ((HttpMap)owner.getAttributes()).
			getMaxHeaderLength();
		ContentLengthRule contentLength = ((HttpMap)owner.getAttributes()).
			getContentLength();
		
		boolean checked = maxUriLength.isEnabled();
		view.inspectUriCheckbox.setState(checked);
		view.uriMaxField.setText(maxUriLength.getMax() > 0 ?
			maxUriLength.getMax() + "" : "");
		view.uriMaxField.setEnabled(checked);
		view.uriMaxField.setEditable(checked);
		FeatureFlags.setContainerEnabled(view.uriActionGroup, checked);
		setChoiceValue(view.uriActionChoice, maxUriLength.getAction());
		view.uriSyslogCheckbox.setState(checked ?
			maxUriLength.isLog() : false);
		
		checked = maxHeaderLength.isEnabled();
		view.inspectHeaderCheckbox.setState(checked);
		view.headerRequestField.setText(
			maxHeaderLength.getMaxRequestLength() > 0 ?
				maxHeaderLength.getMaxRequestLength() + "" : "");
		view.headerRequestField.setEnabled(checked);
		view.headerRequestField.setEditable(checked);
		view.headerResponseField.setText(
			maxHeaderLength.getMaxResponseLength() > 0 ?
				maxHeaderLength.getMaxResponseLength() + "" : "");
		view.headerResponseField.setEnabled(checked);
		view.headerResponseField.setEditable(checked);
		FeatureFlags.setContainerEnabled(view.headerActionGroup, checked);
		setChoiceValue(view.headerActionChoice, maxHeaderLength.getAction());
		view.headerSyslogCheckbox.setState(checked ?
			maxHeaderLength.isLog() : false);
		
		checked = contentLength.isEnabled();
		view.inspectBodyCheckbox.setState(checked);
		view.bodyMinField.setText(contentLength.getMin() > 0 ?
			contentLength.getMin() + "" : "");
		view.bodyMinField.setEnabled(checked);
		view.bodyMinField.setEditable(checked);
		view.bodyMaxField.setText(contentLength.getMax() > 0 ?
			contentLength.getMax() + "" : "");
		view.bodyMaxField.setEnabled(checked);
		view.bodyMaxField.setEditable(checked);
		FeatureFlags.setContainerEnabled(view.bodyActionGroup, checked);
		setChoiceValue(view.bodyActionChoice, contentLength.getAction());
		view.bodySyslogCheckbox.setState(checked ?
			contentLength.isLog() : false);
	}
	
	public Component getComponent() {
		return view;
	}
	
	public boolean isDirty() {
		return true;
	}
	
	/**
	 * Checks only sections whose inspect checkbox is ticked, in the order URI, header, body. The
	 * first problem shows its message, focuses the offending widget and returns false. A section's
	 * action choice is checked only after its numbers pass, and leaving it on the prompt entry
	 * fails.
	 */
	public boolean validate() {
		String error = null;
		
		if (view.inspectUriCheckbox.getState()) {
			// Code 2 gives the empty message and 16 the range message; any other code lets the
			// value through to the action check.
			int errorCode = MaxUriLengthRule.validateMaxUriLength(view.uriMaxField.getText().trim());
			if (errorCode == 2)
				error = "Maximum bytes for Maximum URI Length inspection cannot be empty.";
			else if (errorCode == 16)
				error = "Maximum bytes for Maximum URI Length inspection must be in the range of 1 to 65535.";
			if (error != null) {
				FeatureFlags.showErrorAndFocus(view, view.uriMaxField, error);
				return false;
				
			} else 
			if (view.uriActionChoice.getSelectedItem().equals(HttpMapLayout.selectActionPrompt)) {
				FeatureFlags.showErrorAndFocus(view, view.uriActionChoice,
					"Select an action for URI Length inspection.");
				return false;
			}
		}
		
		if (view.inspectHeaderCheckbox.getState()) {
			String text = view.headerRequestField.getText().trim();
			// Each header field alone is checked only for code 16, so either may be empty. For
			// example, request "" with response "8000" passes, while both empty fails below.
			if (MaxHeaderLengthRule.validateMaxRequestLength(text) == 16)
			{
				FeatureFlags.showErrorAndFocus(view, view.headerRequestField,
					"Request bytes for Maximum Header Length inspection must be in the range of 1 to 65535.");
				return false;
			}
			String rtext = view.headerResponseField.getText().trim();
			if (MaxHeaderLengthRule.validateMaxResponseLength(rtext) == 16)
			{
				FeatureFlags.showErrorAndFocus(view, view.headerResponseField,
					"Response bytes for Maximum Header Length inspection must be in the range of 1 to 65535.");
				return false;
			}
			if (text.length() <= 0 && rtext.length() <= 0) {
				FeatureFlags.showErrorAndFocus(view, view.headerRequestField,
					"Either or both of Request bytes and Response bytes have to be " +
					"specified for Maximum Header Length inspection.");
				return false;
			} else
			if (view.headerActionChoice.getSelectedItem().equals(HttpMapLayout.selectActionPrompt)) {
				FeatureFlags.showErrorAndFocus(view, view.headerActionChoice,
					"Select an action for Maximum Header Length inspection.");
				return false;
			}
		}		
		
		if (view.inspectBodyCheckbox.getState()) {
			String text = view.bodyMinField.getText().trim();
			// Minimum allows 1 to 65535 and maximum 1 to 50000000, as the two messages state.
			if (ContentLengthRule.validateMinContentLength(text) == 16) 
			{
				FeatureFlags.showErrorAndFocus(view, view.bodyMinField,
					"Minimum bytes for Body Length inspection must be in the range of 1 to 65535.");
				return false;
			}
			text = view.bodyMaxField.getText().trim();
			if (ContentLengthRule.validateMaxContentLength(text) == 16)
			{
				FeatureFlags.showErrorAndFocus(view, view.bodyMaxField,
					"Maximum bytes for Body Length inspection must be in the range of 1 to 50000000.");
				return false;
			}
			// Both bounds empty fails. With both present, a minimum above the maximum fails, such
			// as 500 and 100, while equal values such as 100 and 100 pass. Both of these errors
			// focus bodyMinField.
			if (view.bodyMinField.getText().trim().length() <= 0 &&
				view.bodyMaxField.getText().trim().length() <= 0)
			{
				error = "Either or both of Minimum bytes and Maximum bytes have to be " +
					"specified for Body Length inspection.";
			} else 
			if (view.bodyMinField.getText().trim().length() > 0 &&
				view.bodyMaxField.getText().trim().length() > 0 &&
				Integer.parseInt(view.bodyMinField.getText().trim()) >
				Integer.parseInt(view.bodyMaxField.getText().trim()))
			{
				error = "Maximum bytes for Body Length inspection cannot be less than Minimum bytes.";
			}
			
			if (error != null) {
				FeatureFlags.showErrorAndFocus(view, view.bodyMinField, error);
				return false;
			} else 
			if (view.bodyActionChoice.getSelectedItem().equals(HttpMapLayout.selectActionPrompt)) {
				FeatureFlags.showErrorAndFocus(view, view.bodyActionChoice,
					"Select an action for Body Length inspection.");
				return false;
			}
		}
			
		return true;		
	}
	
	/**
	 * Unticking a section's checkbox disables its fields and Action group. It also clears the
	 * fields, resets the action choice through setChoiceValue with null and unticks syslog, so
	 * ticking it again starts from blank values.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == view.inspectUriCheckbox) {
			boolean checked = view.inspectUriCheckbox.getState();
			view.uriMaxField.setEnabled(checked);
			view.uriMaxField.setEditable(checked);
			FeatureFlags.setContainerEnabled(view.uriActionGroup, checked);
			if (!checked) {
				view.uriMaxField.setText("");
				setChoiceValue(view.uriActionChoice, null);
				view.uriSyslogCheckbox.setState(false);
			} else
				view.uriSyslogCheckbox.setEnabled(false);
		} else
		if (e.getSource() == view.inspectHeaderCheckbox) {
			boolean checked = view.inspectHeaderCheckbox.getState();
			view.headerRequestField.setEnabled(checked);
			view.headerRequestField.setEditable(checked);
			view.headerResponseField.setEnabled(checked);
			view.headerResponseField.setEditable(checked);
			FeatureFlags.setContainerEnabled(view.headerActionGroup, checked);
			if (!checked) {
				view.headerRequestField.setText("");
				view.headerResponseField.setText("");
				setChoiceValue(view.headerActionChoice, null);
				view.headerSyslogCheckbox.setState(false);
			} else
				view.headerSyslogCheckbox.setEnabled(false);
		} else
		if (e.getSource() == view.inspectBodyCheckbox) {
			boolean checked = view.inspectBodyCheckbox.getState();
			view.bodyMinField.setEnabled(checked);
			view.bodyMinField.setEditable(checked);
			view.bodyMaxField.setEnabled(checked);
			view.bodyMaxField.setEditable(checked);
			FeatureFlags.setContainerEnabled(view.bodyActionGroup, checked);
			if (!checked) {
				view.bodyMinField.setText("");
				view.bodyMaxField.setText("");
				setChoiceValue(view.bodyActionChoice, null);
				view.bodySyslogCheckbox.setState(false);
			} else
				view.bodySyslogCheckbox.setEnabled(false);
		} else
		if (e.getSource() == view.uriActionChoice || 
			e.getSource() == view.bodyActionChoice || 
			e.getSource() == view.headerActionChoice)
		{
			super.itemStateChanged(e);
		}
	}
}
