/*
 * Builds a form for filling in the parameters of one auto sign-on bookmark template and previewing
 * its result. The constructor runs buildForm. buildForm reads the template's parameter table from
 * BookmarkTemplates and adds one labelled control per row, prefilled with the template's current
 * value. Each control is recorded in fieldComponents under its parameter name, so setFieldValue
 * can later set it by key. Below the fields sits an expanded collapsible preview section. It holds
 * the Preview button, a read-only URL field with an Edit button and, only when the template has a
 * script, a read-only script text area.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AutoSignOnPanel  extends JPanel {
	
    String templateName = "";
    String displayName = "";
	/**
	 * Select Variable buttons keyed by parameter name, each with that name as its action command.
	 * Only #USERNAME# and #PASSWORD# rows whose type is not "textbox" get one, and no listener is
	 * attached here.
	 */
	HashMap <String, JButton> selectVariableButtons = new HashMap<String, JButton>();
	HashMap <String, JComponent> fieldComponents = new HashMap<String, JComponent>();
	
	JTextField urlField = new JTextField();
	/**
	 * Stays null unless the template has a script, so any code reading it must check for null
	 * first.
	 */
	JTextArea postScriptArea = null;
	
	JButton previewButton = new JButton("Preview");
	JButton editButton = new JButton("Edit");
	
	public AutoSignOnPanel(String templateName, String displayName) {
		this.templateName = templateName;
		this.displayName = displayName;
		
		// A failure while building is only printed, which leaves the panel holding whatever rows
		// were added before the exception.
		try {
			buildForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the control registered for key and sets its text or its selected item. An unknown
	 * key yields null, which matches neither instanceof test, so the call does nothing.
	 */
	void setFieldValue(String key, String value) {
		JComponent  comp = fieldComponents.get(key);
		if (comp instanceof JTextField)
			((JTextField) comp).setText(value);
		else if (comp instanceof JComboBox) {
			((JComboBox) comp).setSelectedItem(value);
		}
	}
	
	private void buildForm() throws Exception {
	     ExtendedFormBuilder formBuilder = 
            new ExtendedFormBuilder(
                    "pref, lgap, pref:grow, rgap, pref", 
                    this, true);
	     
	     formBuilder.appendLabel("Configure auto sign-on parameters for " + displayName, 5);
	     
	     String[][] parameters = BookmarkTemplates.getParameterTable(templateName);
	     
	     // Each row is read as display label at index 0, parameter name at index 1 and control
	     // type at index 2.
	     for (int i=0; i < parameters.length; i++) {
	    	String[] row = parameters[i];
	    	JTextField field = new JTextField();
	    	
	    	String name = row[1];
	    	// Registered before the type check so every row has an entry; the #HTTP# select case
	    	// below replaces it with its combo box.
	    	fieldComponents.put(name, field);
	    	
	    	// A textbox row always gets a plain field, even for the username or password names.
	    	// The Select Variable button is added only when those names have another type.
	    	if (row[2].equals("textbox")) {
	    		field.setText(
	    				BookmarkTemplates.getTemplateValue(templateName, name));
	    		formBuilder.appendLabelledLine(row[0], field);
    		}
	    	else if (name.equals("#USERNAME#") || name.equals("#PASSWORD#")) {
	    		JButton button = new JButton("Select Variable");
		    	button.setActionCommand(name);
		    	selectVariableButtons.put(name, button);

	    		field.setText(
	    				BookmarkTemplates.getTemplateValue(templateName, name));
	    		formBuilder.appendLabelledLinePair(row[0], field, button);
	    	} else if (name.equals("#HTTP#") && row[2].equals("select")) {
	    		// The combo offers only BookmarkTemplates.SCHEMES. Because it is not editable, a
	    		// template value outside that list is ignored by setSelectedItem and the combo
	    		// keeps its first item.
	    		JComboBox  combo = new JComboBox<String>(BookmarkTemplates.SCHEMES);
	    		combo.setSelectedItem(
	    				BookmarkTemplates.getTemplateValue(templateName, name));
	    		formBuilder.appendLabelledLine(row[0], combo);
	    		
	    		fieldComponents.put(name, combo);
	    		
	    	} else {
	    		field.setText(
	    				BookmarkTemplates.getTemplateValue(templateName, name));
	    		formBuilder.appendLabelledLine(row[0], field);
	    	}
	     }
	     
	     formBuilder.appendParagraphGap();
	     
	     urlField.setEditable(false);
	     
	     final CollapsiblePane previewSection = new CollapsibleSection2("Preview Template Result");
	     JPanel previewPanel = new JPanel();
	     previewSection.setContentPane(previewPanel);
	     
	     ExtendedFormBuilder pFormBuilder = 
	            new ExtendedFormBuilder(
	                    "pref, lgap, pref:grow, rgap, pref", 
	                    previewPanel);
	     
	     formBuilder.appendParagraphGap();
	     
	     pFormBuilder.appendLinePair(previewButton, new JLabel("Click on Preview to see template output."));
	     pFormBuilder.appendLabelledLinePair("URL:", urlField, editButton);
	     
	     // The script area is built only when getScript returns non-null. Its scroll pane is fixed
	     // at 400 by 120 with scroll bars shown as needed.
	     if (BookmarkTemplates.getScript(templateName) != null) {
		     postScriptArea = new JTextArea();
		     postScriptArea.setEditable(false);
		     JScrollPane sScroll = new JScrollPane(postScriptArea);
		     sScroll.setPreferredSize(new Dimension(400,120));
		     sScroll.getViewport().setSize(new Dimension(400,120));
		     sScroll.getViewport().setMinimumSize(new Dimension(400,120));
		     sScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		     sScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		     pFormBuilder.appendLabel("Before Post Script:", 4);
		     pFormBuilder.appendLineWithSpan(sScroll, 4);
		     
		     postScriptArea.setColumns(20);
	     }
	     formBuilder.appendLineWithSpan(previewSection, 5);
	     try {
	    	 // setCollapsed can be vetoed by a listener; a veto is ignored and the section keeps
	    	 // its current state.
	    	 previewSection.setCollapsed(false);			// Keep section expanded
	     } catch (PropertyVetoException e) {
	     }
	     setPreferredSize(new Dimension(620, 450));
	}

}
