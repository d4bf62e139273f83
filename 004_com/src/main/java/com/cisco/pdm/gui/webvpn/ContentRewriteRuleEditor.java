package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.webvpn.RewriteRule;

import java.awt.Component;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * Add/edit dialog for one RewriteRule. Duplicates are checked against ruleSet by the rule's object
 * key.
 */
class ContentRewriteRuleEditor implements EntryEditorControl 
{
	/**
	 * Constant to indicate the dialog is opening for a rule to be added.
	 */
	public static final int ADD_MODE = 0;

	/**
	 * Constant to indicate the dialog is opening for an existing rule to be edited.
	 */
	public static final int EDIT_MODE = 1;

	/**
	 * Indicates if dialog is open for editing or adding a rule
	 */
	private int mode;

	/**
	 * Set to initially edited rule    
	 */
	RewriteRule originalRule = null;

	/**
	 * Set to our own copy of the rule.
	 */
	RewriteRule editedRule = null;
    
	/**
	 * Collection of RewriteRule objects
	 */
	private HashCollection ruleSet; 
       
	/**
	 * Kept across calls. If ruleSet holds no non-default rule, the previous value is reused.
	 */
	private int lastRuleNumber = 0;
    
	private ContentRewritePanel rulePanel = new ContentRewritePanel();
    
	public ContentRewriteRuleEditor(HashCollection rules)
	{
		ruleSet = rules;        
	}
    
	/**
	 * Proposes one past the order of the last non-default rule the enumeration yields. Example:
	 * that rule has order 7, so 8 is proposed.
	 */
	private int nextRuleNumber()
	{
		Enumeration enumRules = ruleSet.valueEnumerator();
		while (enumRules.hasMoreElements())
		{
			RewriteRule rule = (RewriteRule) enumRules.nextElement();
			if (!rule.isDefault())
				lastRuleNumber = rule.getOrder();
		}

		// At 65535 no number is proposed, and -1 makes setEntry leave the field empty.
		if (lastRuleNumber >= 65535)
			return -1;
		else
			return ++lastRuleNumber;
	}

	public void applyChanges()
	{
	}

	public String getTitle()
	{
        	return mode == ADD_MODE ? "Add Content Rewrite Rule" : "Edit Content Rewrite Rule";
	}

	public void setEntry (Object object)
	{
		originalRule = (RewriteRule) object;
		if ( originalRule == null )
		{
			// 	Add mode: propose the next free rule number.
			mode = ADD_MODE;
			int nextNum = nextRuleNumber();
			rulePanel.ruleNumberField.setText (nextNum == -1 ? "" : String.valueOf(nextNum));
			rulePanel.rewriteCheckBox.setSelected(true);
			rulePanel.resourceMaskField.setText("");
		}
		else
		{
			// 	Edit mode: load the values of the rule to be edited.
			mode = EDIT_MODE;
			rulePanel.ruleNumberField.setText (String.valueOf(originalRule.getOrder()) );
			rulePanel.rewriteCheckBox.setSelected (originalRule.isEnabled());
			rulePanel.resourceMaskField.setText (originalRule.getResourceMask());
			rulePanel.ruleNameField.setText (originalRule.getName());
		}
	}

	public Component getComponent2()
	{
		return rulePanel;
	}

	public Object getAttributes()
	{
		return editedRule;
	}

	public int getMode()
	{
		return mode;
	}

	public boolean isValid()
	{
		// True in add mode, or when the validated rule differs from the original.
		return ( originalRule == null ) || !(originalRule.equals(editedRule));
    	}

	public boolean pdmValidate()
	{
		// validate rule number
		String str = rulePanel.ruleNumberField.getText().trim();
		// Range 1..65535. The parseInt below relies on this check having passed.
		if (!FeatureFlags.validateFieldWithRange(rulePanel, new PairWidget(str, rulePanel.ruleNumberLabel.getText()), 1, 65535, 0 ))
			return false;
		int ruleNumber = Integer.parseInt(str);
   
		// validate resource mask
		str = rulePanel.resourceMaskField.getText().trim();
		// Mask is at most 299 characters. A lone "*" is refused, and at least one \w character
		// (letter, digit or underscore) is required.
		if (!FeatureFlags.validateTextInput(rulePanel, new PairWidget(str, rulePanel.resourceMaskLabel.getText()), 299))
			return false;
		else if (str.equals("*")) 
		{
			PromptDialog.displayMessage(this,
				"The specified resource-mask * is too permissive. Please specify a different mask.", 
				2);
			return false;
		}
		Pattern pattern = null;
		if (!Pattern.compile("\\w").matcher(str).find())
		{
			PromptDialog.displayMessage(this,
				"Resource mask must contain at least one alphanumeric character. Please specify a different mask.", 
				2);
			return false;
		}
		String resourceMask = str;

		// validate name
		str = rulePanel.ruleNameField.getText().trim();
		if (!FeatureFlags.validateTextInput(rulePanel, new PairWidget(str, rulePanel.ruleNameLabel.getText()), 128, 1))
			return false;
		String name = str;
                    
		editedRule = new RewriteRule(ruleNumber, rulePanel.rewriteCheckBox.isSelected(), resourceMask, name );
		boolean conflict;                    
		// The key lookup is skipped only when editing and the order is unchanged, so a rule does
		// not collide with itself.
		conflict = !(( originalRule != null ) && (originalRule.getOrder() == editedRule.getOrder()));
		if (conflict && (mode == ADD_MODE || mode == EDIT_MODE))
			if (ruleSet.containsKey(editedRule.getObjectKey()))
			{
				PromptDialog.displayMessage(this,
					"A content rewrite rule already exists for rule number = " + rulePanel.ruleNumberField.getText().trim() + ".",
					2);

				// Cleared on conflict so getAttributes returns null.
				editedRule = null;
				return false;
			}     
                
		return true;
	}

	public boolean pdmCancel()
	{
		editedRule = null;
		return true;
	}

	public String pdmGetHelpURL()
	{
		return "ae_content_rewrite_rule";
	}
}
