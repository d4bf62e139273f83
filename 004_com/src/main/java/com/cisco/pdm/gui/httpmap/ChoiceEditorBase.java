/*
 * Keeps AWT action drop-downs for HTTP map inspection pages in step with the action names from
 * ActionRule. setChoiceValue fills a Choice and puts the shared selectActionPrompt from
 * HttpMapLayout first when no value is set. mousePressed and itemStateChanged drop that prompt
 * once it is showing, so it cannot be picked again. Releasing a mouse button or changing an item
 * also re-enables an unchecked "Generate Syslog" checkbox in the same container as the Choice.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.tabs.TabbedPageController.TabPage;
import com.cisco.pdm.pdmdata.httpmap.ActionRule;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public abstract class ChoiceEditorBase implements TabPage,MouseListener
	{
    /**
     * Clears the Choice first so that repeated calls never duplicate items; with a null value the
     * prompt is added ahead of the action names and left selected.
     */
    protected void setChoiceValue(Choice choice, String value)
        {
        choice.removeAll();
        if(value!=null)
			{
			addActionItems(choice);
			choice.select(value);
			}
        else
        	{
        	choice.add(HttpMapLayout.selectActionPrompt);
			addActionItems(choice);
        	choice.select(HttpMapLayout.selectActionPrompt);
        	}
        }

	protected void addActionItems(Choice choice)
		{
		String actions[]=ActionRule.getActionNames();
		for(int i=0;i<actions.length;i++)
			choice.addItem(actions[i]);
		}

	public void mousePressed(MouseEvent evt)
		{
		Choice choice=(Choice)evt.getSource();
		if(choice.getSelectedItem().equals(HttpMapLayout.selectActionPrompt))
			choice.remove(HttpMapLayout.selectActionPrompt);
		}

	public void mouseClicked(MouseEvent evt)
		{
		}

	public void mouseReleased(MouseEvent evt)
		{
		// Searches only the Choice's direct siblings and matches the checkbox by its trimmed label
		// text.
		Component array[]=((Choice)evt.getSource()).getParent().getComponents();
		for(int i=0;i<array.length;i++)
			{
			if(array[i] instanceof Checkbox)
				{
				Checkbox box=(Checkbox)array[i];
				if(box.getLabel().trim().equals("Generate Syslog"))
					if(!box.getState())
						box.setEnabled(true);
				}
			}
		}

	public void mouseEntered(MouseEvent evt)
		{
		}

	public void mouseExited(MouseEvent evt)
		{
		}

	public void itemStateChanged(ItemEvent evt)
		{
		Choice choice=(Choice)evt.getSource();
		if(choice.getSelectedItem().equals(HttpMapLayout.selectActionPrompt))
			choice.remove(HttpMapLayout.selectActionPrompt);

		Component array[]=choice.getParent().getComponents();
		for(int i=0;i<array.length;i++)
			{
			if(array[i] instanceof Checkbox)
				{
				Checkbox box=(Checkbox)array[i];
				if(box.getLabel().trim().equals("Generate Syslog"))
					if(!box.getState())
						box.setEnabled(true);
				}
			}
		}

	}
