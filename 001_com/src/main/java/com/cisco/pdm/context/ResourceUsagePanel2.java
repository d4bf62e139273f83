/*
 * The constructor fills a line regex and a show command with the parameter title. doWork runs that
 * command, drops the output if authorization fails, and parses the matching lines into a fresh
 * ResourceUsageTableModel. performAction sorts the rows and installs the new model and its total
 * in the view.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;

import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * shows per-context resource usage counters parsed from the device output
 */
public class ResourceUsagePanel2 extends AuthorizedCommand implements
		ActionListener {

	protected TotalValuePanel view;

	protected ResourceUsageTableModel model;

	protected String[] contextNames;

	protected String command;

	/**
	 * Group 3 becomes the value, group 4 the secondary value and group 7 the label; the other
	 * groups are matched but not read. The {0} slot holds the parameter title, matched
	 * case-insensitively.
	 */
	protected static final String USAGE_REGEX = "^({0})([^0-9]+)([0-9]+)\\s+([0-9]+)\\s+(\\w+)\\s+([0-9]+)\\s+(.+)";

	/**
	 * {0} filters the device output down to lines that mention the parameter title.
	 */
	protected static final String USAGE_COMMAND = "show resource usage detail counter all 1 | grep {0}";

	protected Pattern linePattern = null;
	
	
	public ResourceUsagePanel2(String[] contextNames, String title, String paramTitle) {
		super(new TotalValuePanel());
		
		view = (TotalValuePanel) super.getDialog();
		this.contextNames = contextNames;

		view.totalLabel.setText(title + ":");

		linePattern = Pattern.compile(MessageFormat.format(USAGE_REGEX,
				new String[] { paramTitle }), Pattern.CASE_INSENSITIVE);
		command = MessageFormat.format(USAGE_COMMAND,
				new String[] { paramTitle });

		// An empty model, so the table has its columns before the first refresh.
		model = new ResourceUsageTableModel();
		model.setColumnNames(contextNames);
		view.table.setModel(model);
	}

	
	public BaseDialog getDialog() {
		return view;
	}

	
	public Object getTarget() {
		return command;
	}

    public void doWork(Object target) throws Exception {
        String command = (String) target;
        String out = "";
        if (command != null) {
            out = MainFrameController.getConfigHelper().handle(command);
            if (!checkAuth(command, out)) {
            	out = "";
            }	
        }
        parseUsageOutput(out);
    }	
	
	public void performAction() {
		// Sorts by the rows' natural ordering before the model is reinstalled.
		Collections.sort(model.getRows());
		view.table.setModel(model);
		view.valueLabel.setText(model.total + "");
	}

	protected void parseUsageOutput(String output) {

		StringTokenizer tokenizer = new StringTokenizer(output, "\n");
		String line = "";
		// A fresh model on each parse. The table keeps showing the old one until performAction
		// installs this one.
		model = new ResourceUsageTableModel();
		model.setColumnNames(contextNames);
		// An interrupted thread stops the loop and keeps the rows parsed so far.
		while (!isThreadInterrupted() && tokenizer.hasMoreTokens()) {
			line = tokenizer.nextToken();
			Matcher matcher = linePattern.matcher(line);
			if(matcher.matches()) {
				RankedValue entry = new RankedValue();
				entry.label = matcher.group(7);
				// Groups 3 and 4 match only digits.
				entry.value = new Long(matcher.group(3));
				entry.secondaryValue = new Long(matcher.group(4));
				model.addRow(entry);
			}
		}
	}


}
