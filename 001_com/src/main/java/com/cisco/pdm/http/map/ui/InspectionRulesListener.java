/*
 * Controls the Entity Length tab by binding EntityLengthPanel to the URI, header and
 * content-length rules of the HTTP map being edited. activate2 loads rule values into the widgets.
 * canDeactivate checks what the user typed. deactivate writes the widgets back into the rules.
 * itemStateChanged enables or clears each section as its inspect box changes. Action combos are
 * filled and handled by ActionComboBoxHandler, and the placeholder item is stored as a null
 * action. deactivate copies text without checking it; all checks live in canDeactivate.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.pdm.pdmdata.httpmap.ContentLengthRule;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.MaxHeaderLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MaxUriLengthRule;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.TabbedPanel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passing this to addMouseListener means the superclass also acts as a MouseListener.
 */
public class InspectionRulesListener extends ActionComboBoxHandler implements ItemListener {

	
	private EntityLengthPanel panel;
	private TabbedPanel editor;
	
	public InspectionRulesListener(TabbedPanel editor, EntityLengthPanel panel) {
		this.editor = editor;
		this.panel = panel;
		
		// Listeners are registered once per controller. The dialog pairs each controller with its
		// own new panel, so no handler is attached twice.
		registerListeners();
	}
	
	private void registerListeners()
	{
		panel.inspectUriBox.addItemListener(this);
		panel.uriActionCombo.addMouseListener(this);
		panel.uriActionCombo.addItemListener(this);
		
		panel.inspectHeaderBox.addItemListener(this);
		panel.headerActionCombo.addMouseListener(this);
		panel.headerActionCombo.addItemListener(this);
		
		panel.inspectBodyBox.addItemListener(this);
		panel.bodyActionCombo.addMouseListener(this);
		panel.bodyActionCombo.addItemListener(this);
	}

	/**
	 * Returns the help topic string.
	 * 
	 * @return the help topic string
	 */
	@Override
	public String getHelpTopic() {
		return "ae_http_map_entity_length";
	}
	
	@Override
	public void deactivate() {
		// The three rules are fetched from the edited copy and changed in place, so nothing needs
		// to be set back on the map.
		MaxUriLengthRule maxUriRule = ((HttpMap)editor.getEditedValue()).getMaxUriLength();
		MaxHeaderLengthRule maxHeaderRule = ((HttpMap)editor.getEditedValue()).getMaxHeaderLength();
		ContentLengthRule contentLengthRule = ((HttpMap)editor.getEditedValue()).getContentLength();

		// URI Length inspection
		String uriAction = (String)panel.uriActionCombo.getSelectedItem();
		maxUriRule.setEnabled(panel.inspectUriBox.isSelected());
		// Text is passed as typed, without the trim applied in canDeactivate.
		maxUriRule.setMaxText(panel.uriLengthField.getText());
		maxUriRule.setAction(uriAction.equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER)?null:uriAction);
		maxUriRule.setLog(panel.generateSyslogUriBox.isSelected());
		
		// Maximum Header Length
		maxHeaderRule.setEnabled(panel.inspectHeaderBox.isSelected());
		String headerAction = (String)panel.headerActionCombo.getSelectedItem(); 
		maxHeaderRule.setMaxRequestLengthText(panel.requestHeaderField.getText());
		maxHeaderRule.setMaxResponseLengthText(panel.responseHeaderField.getText());
		maxHeaderRule.setAction(headerAction.equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER)?null:headerAction);
		maxHeaderRule.setLog(panel.generateSyslogHeaderBox.isSelected());
		
		// Body Length
		contentLengthRule.setEnabled(panel.inspectBodyBox.isSelected());
		String bodyAction = (String)panel.bodyActionCombo.getSelectedItem(); 
		contentLengthRule.setMaxText(panel.bodyMaxField.getText());
		contentLengthRule.setMinText(panel.bodyMinField.getText());
		contentLengthRule.setAction(bodyAction.equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER)?null:bodyAction);
		contentLengthRule.setLog(panel.generateSyslogBodyBox.isSelected());
	}

	@Override
	public void activate2() {

		MaxUriLengthRule maxUriRule = ((HttpMap)editor.getEditedValue()).getMaxUriLength();
		MaxHeaderLengthRule maxHeaderRule = ((HttpMap)editor.getEditedValue()).getMaxHeaderLength();
		ContentLengthRule contentLengthRule = ((HttpMap)editor.getEditedValue()).getContentLength();

		// URI Length Inspection
		boolean enabled = maxUriRule.isEnabled();
		// setSelected fires itemStateChanged only when the state actually changes. When it does,
		// the handler may clear this section first, and the lines below then overwrite it with the
		// rule's values, so keep this order.
		panel.inspectUriBox.setSelected(enabled);
		// A value of 0 or less shows as blank rather than "0", so an unset limit reloads as an
		// empty field.
		panel.uriLengthField.setText(maxUriRule.getMax()>0?(maxUriRule.getMax()+""):"");
		panel.uriLengthField.setEnabled(enabled);
		panel.uriLengthField.setEditable(enabled);
		// Enables or disables every child of the action group, syslog box included.
		MessageDialogs.setEnabledRecursively(panel.uriActionGroup, enabled);
		populateActionCombo(panel.uriActionCombo, maxUriRule.getAction());
		// A disabled rule always shows syslog unchecked, whatever its stored log flag.
		panel.generateSyslogUriBox.setSelected(enabled?maxUriRule.isLog():false);

		// Header Length Inspection
		enabled = maxHeaderRule.isEnabled();
		panel.inspectHeaderBox.setSelected(enabled);
		// Each header limit is shown separately, so a rule with only a response limit shows a
		// blank request field.
		panel.requestHeaderField.setText((maxHeaderRule.getMaxRequestLength()>0)?(maxHeaderRule.getMaxRequestLength()+""):"");
		panel.requestHeaderField.setEnabled(enabled);
		panel.requestHeaderField.setEditable(enabled);
		panel.responseHeaderField.setText((maxHeaderRule.getMaxResponseLength()>0)?(maxHeaderRule.getMaxResponseLength()+""):"");
		panel.responseHeaderField.setEnabled(enabled);
		panel.responseHeaderField.setEditable(enabled);
		MessageDialogs.setEnabledRecursively(panel.headerActionGroup, enabled);
		populateActionCombo(panel.headerActionCombo, maxHeaderRule.getAction());
		panel.generateSyslogHeaderBox.setSelected(enabled?maxHeaderRule.isLog():false);
		
		// Body Length Inspection		
		enabled = contentLengthRule.isEnabled();
		panel.inspectBodyBox.setSelected(enabled);
		// The body minimum and maximum follow the same rule: a value of 0 or less shows as blank.
		panel.bodyMinField.setText((contentLengthRule.getMin()>0)?(contentLengthRule.getMin()+""):"");
		panel.bodyMinField.setEnabled(enabled);
		panel.bodyMinField.setEditable(enabled);
		panel.bodyMaxField.setText((contentLengthRule.getMax()>0)?(contentLengthRule.getMax()+""):"");
		panel.bodyMaxField.setEnabled(enabled);
		panel.bodyMaxField.setEditable(enabled);
		MessageDialogs.setEnabledRecursively(panel.bodyActionGroup, enabled);
		populateActionCombo(panel.bodyActionCombo, contentLengthRule.getAction());
		panel.generateSyslogBodyBox.setSelected(enabled?contentLengthRule.isLog():false);

	}

	/**
	 * Returns the panel shown for this tab.
	 * 
	 * @return the entity length panel
	 */
	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public boolean canActivate() {
		// The tab can always be entered; nothing is checked on the way in.
		return true;
	}

	/**
	 * Validates the inspection rules and complains to the user
	 */
	@Override
    public boolean canDeactivate() {

    	// Only the URI and body sections set this. The URI section returns whenever it is
    	// non-null, so it is null again when the body checks begin.
    	String errorMessage = null;
    	
    	if (panel.inspectUriBox.isSelected())
    	{	
			// Any result other than the two codes handled below passes the length check.
			int retValue = MaxUriLengthRule.validateMaxUriLength(panel.uriLengthField.getText().trim());

    		// 2: empty, 16: out of range
    		if (retValue == 2)
    		{
    			errorMessage = "Maximum bytes for Maximum URI Length inspection cannot be empty.";
    		}
    		else if (retValue == 16)
    		{
    			errorMessage = "Maximum bytes for Maximum URI Length inspection must be in the range of 1 to 65535.";
    		}
        	
        	if (errorMessage != null)
        	{
        		MessageDialogs.showErrorAndFocus(panel, panel.uriLengthField, errorMessage);
        		return false;
        	}
        	else if (panel.uriActionCombo.getSelectedItem().equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER))
        	{
        		MessageDialogs.showErrorAndFocus(panel, panel.uriActionCombo, "Select an action for URI Length inspection.");
        		return false;
        	}
    	}
    	
    	if (panel.inspectHeaderBox.isSelected())
    	{
			String requestLength = panel.requestHeaderField.getText().trim();
			
    		// Only the out-of-range code is rejected for each field, so a single blank field is
    		// allowed. For example, request "" with response "8192" passes this block, while two
    		// blank fields fail below.
    		if (MaxHeaderLengthRule.validateMaxRequestLength(requestLength) == 16)
    		{
    			MessageDialogs.showErrorAndFocus(panel, panel.requestHeaderField, "Request bytes for Maximum Header Length inspection must be in the range of 1 to 65535.");
    			return false;
    		}
    		
			String responseLength = panel.responseHeaderField.getText().trim();
			
    		if (MaxHeaderLengthRule.validateMaxResponseLength(responseLength) == 16)
    		{
    			MessageDialogs.showErrorAndFocus(panel, panel.responseHeaderField, "Response bytes for Maximum Header Length inspection must be in the range of 1 to 65535.");
    			return false;
    		}
    		
    		if ((requestLength.length() <=0) 
    				&& (responseLength.length() <= 0))
    		{
    			// Focus goes to the request field when both header fields are blank.
    			MessageDialogs.showErrorAndFocus(panel, panel.requestHeaderField, "Either or both of Request bytes and Response bytes have to be specified for Maximum Header Length inspection.");
    			return false;
    		}
    		
        	if (panel.headerActionCombo.getSelectedItem().equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER))
        	{
        		MessageDialogs.showErrorAndFocus(panel, panel.headerActionCombo, "Select an action for Maximum Header Length inspection.");
        		return false;
        	}
    	}
    	
    	if (panel.inspectBodyBox.isSelected())
    	{	    		
			String minLength = panel.bodyMinField.getText().trim();
			
    		// The body section also checks each field alone, then requires at least one value,
    		// then compares the two.
    		if (ContentLengthRule.validateMinContentLength(minLength) == 16)
    		{
    			MessageDialogs.showErrorAndFocus(panel, panel.bodyMinField, "Minimum bytes for Body Length inspection must be in the range of 1 to 65535.");
    			return false;
    		}

			String maxLength = panel.bodyMaxField.getText().trim();
			
    		if (ContentLengthRule.validateMaxContentLength(maxLength) == 16)
    		{
    			MessageDialogs.showErrorAndFocus(panel, panel.bodyMaxField, "Maximum bytes for Body Length inspection must be in the range of 1 to 50000000.");
    			return false;
    		}

    		if ((minLength.length() <=0) 
    				&& (maxLength.length() <= 0))
    		{
    			errorMessage = "Either or both of Minimum bytes and Maximum bytes have to be specified for Body Length inspection.";    			
    		}
    		else if ((minLength.length() >0) 
    				&& (maxLength.length() > 0)
    				&& (Integer.parseInt(minLength) > Integer.parseInt(maxLength)))
    		{
    			errorMessage = "Maximum bytes for Body Length inspection cannot be less than Minimum bytes.";    			
    		}

        	if (errorMessage != null)
        	{
        		MessageDialogs.showErrorAndFocus(panel, panel.bodyMinField, errorMessage);
        		return false;
        	}
        	else if (panel.bodyActionCombo.getSelectedItem().equals(HttpMapPanel.SELECT_ACTION_PLACEHOLDER))
        	{
        		MessageDialogs.showErrorAndFocus(panel, panel.bodyActionCombo, "Select an action for Body Length inspection.");
        		return false;
        	}
    	}    	
	
		// Reached when every checked section passed, or when no inspect box is checked.
		return true;
	}

	/**
	 * Enables or clears the fields of a section when its inspect box changes;
	 * changes of the action combos are passed to the superclass.
	 * 
	 * @param event The source of the state changed.
	 */
	@Override
	public void itemStateChanged(ItemEvent event)
	{
		// Sources are compared by identity against the panel's own widgets; events from anything
		// else are ignored.
		if (event.getSource() == panel.inspectUriBox)
		{
			boolean isSelected = panel.inspectUriBox.isSelected();

			panel.uriLengthField.setEnabled(isSelected);
            panel.uriLengthField.setEditable(isSelected);
            
			// This also re-enables the syslog box with its group, which is why the syslog box is
			// set again after the if block.
			MessageDialogs.setEnabledRecursively(panel.uriActionGroup, isSelected);
			
			// Unchecking clears the length, resets the combo with no action and unchecks syslog,
			// so deactivate later stores empty values for this section.
			if (!isSelected)
			{
				panel.uriLengthField.setText("");
				populateActionCombo(panel.uriActionCombo, null);
				panel.generateSyslogUriBox.setSelected(false);
			}

			// The syslog option always stays disabled
			panel.generateSyslogUriBox.setEnabled(false);
		}
		else if (event.getSource() == panel.inspectHeaderBox)
		{
			boolean isSelected = panel.inspectHeaderBox.isSelected();
			
			panel.requestHeaderField.setEnabled(isSelected);
			panel.requestHeaderField.setEditable(isSelected);
			panel.responseHeaderField.setEnabled(isSelected);
			panel.responseHeaderField.setEditable(isSelected);
			MessageDialogs.setEnabledRecursively(panel.headerActionGroup, isSelected);
			
			if (!isSelected)
			{
				// Both header limits are cleared together, matching the single inspect box that
				// controls them.
				panel.requestHeaderField.setText("");
				panel.responseHeaderField.setText("");
				populateActionCombo(panel.headerActionCombo, null);
				panel.generateSyslogHeaderBox.setSelected(false);
			}

			// The syslog option always stays disabled
			panel.generateSyslogHeaderBox.setEnabled(false);
		}	
		else if (event.getSource() == panel.inspectBodyBox)
		{
			boolean isSelected = panel.inspectBodyBox.isSelected();
			
			panel.bodyMinField.setEnabled(isSelected);
			panel.bodyMinField.setEditable(isSelected);
			panel.bodyMaxField.setEnabled(isSelected);
			panel.bodyMaxField.setEditable(isSelected);
			MessageDialogs.setEnabledRecursively(panel.bodyActionGroup, isSelected);

			if (!isSelected)
			{
				panel.bodyMinField.setText("");
				panel.bodyMaxField.setText("");
				populateActionCombo(panel.bodyActionCombo, null);
				panel.generateSyslogBodyBox.setSelected(false);
			}

			// The syslog option always stays disabled
			panel.generateSyslogBodyBox.setEnabled(false);
		}
		else if (event.getSource() == panel.uriActionCombo 
				 || event.getSource() == panel.bodyActionCombo 
				 || event.getSource() == panel.headerActionCombo)
		{
			// Combo selections go to the superclass handler, which owns the action combo
			// behaviour.
			super.itemStateChanged(event);
		}
	}
	
}
