/*
 * Abstract command that fills a table with resource usage counters per context. execute takes the
 * table from its dialog, installs the model from createModel, and sets up grouped headers. doWork
 * takes the model's column names as context names, runs one filtered show command per context,
 * blanks the output of any command that fails checkAuth, and parses the remaining lines into rows.
 * performAction tells the table that its data changed.
 */
package com.cisco.pdm.context;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public abstract class ResourceUsagePanel extends AuthorizedCommand {
	/**
	 * {0} becomes the context name. Group 3, group 4 and the trailing text in group 7 become a
	 * RankedValue. For context c1, the line "c1 Conns 12 40 unlimited 0 c1" yields label "c1",
	 * value 12 and secondary value 40.
	 */
	protected static final String OUTPUT_PATTERN =
	    "^({0})([^0-9]+)([0-9]+)\\s+([0-9]+)\\s+(\\w+)\\s+([0-9]+)\\s+(.+)";
	
	protected static final String COMMAND_TEMPLATE = "show resource usage detail counter all 1 | grep {0}";
	
	protected ResourceUsageModel tableModel;
	protected EnhancedTable table;
	
	protected abstract ResourceUsageModel createModel();
	
	public ResourceUsagePanel() {
		super(new ResourceUsageContainer());
	}

	protected void initColumnGroups() {
		addColumnGroups();
    }
	
	// Groups the table columns under nested headers as given by the model.
	protected void addColumnGroups() {
		// A model that returns null groups keeps the plain header.
		ColumnGroup[] columnGroups = tableModel.getColumnGroups();
		if (columnGroups == null)
			return;
		
		TableColumnModel cm = table.getColumnModel();
		
		table.setNestedTableHeader(true);
		// Reordering is disabled because groups are built from fixed column indexes.
		table.getTableHeader().setReorderingAllowed(false);

		for (ColumnGroup spec : columnGroups) {
        	TableColumnGroup tableColumnGroup = new TableColumnGroup(spec.name);
        	// Column ranges are inclusive, so a group spanning columns 1 to 3 holds three columns.
        	for (int i = spec.startColumn; i <= spec.endColumn; i++) {
        		TableColumn tc = cm.getColumn(i);
        		tableColumnGroup.add(tc);
        	}
        		((NestedTableHeader)table.getTableHeader()).addColumnGroup(tableColumnGroup);
        }
    }
	
	@Override
    protected synchronized void execute() {
		// The model must be installed before the column groups are set up, because grouping reads
		// the table's column model.
		table = ((ResourceUsageContainer)getDialog()).table;
		table.setModel(tableModel = createModel());
		initColumnGroups();
	    super.execute();
    }

	@Override
    public void doWork(Object target) throws Exception {
		// The target comes from getTarget, so the model's column names are used as context names.
		String [] contexts = (String [])target;
		String outputs [] = new String[contexts.length];
		
		for(int x = 0; x < contexts.length; ++x) {
			String command = java.text.MessageFormat.format(COMMAND_TEMPLATE, new String[] {contexts[x]});
			outputs[x] = MainFrameController.getConfigHelper().handle(command);
			
			// Output that fails the authorization check is blanked, so that context adds no rows.
			if(!checkAuth(command, outputs[x])) {
				outputs[x] = "";
			}
        }
		
		parseOutputs(contexts, outputs);
    }
	
	// Fills the model with one row per matching output line of each context.
	protected void parseOutputs(final String [] contexts, final String [] outputs) {
		// Rows are cleared once for all contexts. The nth match of each context then lands in row
		// n under that context's column, so if A has three matches and B has two, row 2 holds only
		// A's value.
		tableModel.clearRows();
		
		for(int x = 0; x < contexts.length; ++x) {
	        StringTokenizer toker = new StringTokenizer(outputs[x], "\n");
	        String header = "";
	        
	        Pattern detailPattern =
	            Pattern.compile(java.text.MessageFormat.format(OUTPUT_PATTERN, new String[] {contexts[x]}),
	                                           Pattern.CASE_INSENSITIVE);
	        int entryNum = 0;
	        // Parsing stops early when the command's thread is interrupted.
	        while (!isThreadInterrupted() && toker.hasMoreTokens()) {
	            String line = toker.nextToken();
	            Matcher matcher = detailPattern.matcher(line);
	            if (matcher.matches()) {
	            	RankedValue rv = new RankedValue();
	                rv.label = matcher.group(7);
	                // The groups contain only digits, but a number beyond the range of long would
	                // still make the Long constructor throw.
	                rv.value = new Long(matcher.group(3));
	                rv.secondaryValue = new Long(matcher.group(4));
	                tableModel.putEntry(entryNum, contexts[x], rv);
	                entryNum++;
	            }          
	        }
		}
    }

	@Override
	public void performAction() {
		tableModel.fireTableDataChanged();
    }

	@Override
    public Object getTarget() {
        return tableModel.getColumnNames();
    }
	
	protected static class ColumnGroup {
		String name;
		int startColumn;
		int endColumn;
		
		ColumnGroup(String name, int startColumn, int endColumn) {
			this.name = name;
			this.startColumn = startColumn;
			this.endColumn = endColumn;
		}
	}
	
	protected static abstract class ResourceUsageModel extends VectorTableModel<Map<String, RankedValue>> {
		public abstract String[] getColumnNames();
		public abstract ColumnGroup[] getColumnGroups();
		
		/**
		 * An existing row is reused when row is within range. Otherwise a new map is appended, so
		 * with two rows, putEntry(5, ...) creates row 2.
		 */
		public void putEntry(int row, String column, RankedValue value) {
			Map<String, RankedValue> props;
			if(row < this.getRows().size()) {
				props = this.getRows().elementAt(row);
			} else {
				props = new HashMap<String, RankedValue>();
				this.getRows().addElement(props);
			}
			props.put(column, value);
		}

		/**
		 * These helpers return null for a cell whose context had no entry in that row.
		 */
		protected static Object getTextValue (RankedValue value) {
			return value == null ? null : value.label;
		}
		protected static Object getFirstValue (RankedValue value) {
			return value == null ? null : value.value;
		}
		protected static Object getSecondValue (RankedValue value) {
			return value == null ? null : value.secondaryValue;
		}
	}
	
	protected static class ResourceUsageContainer extends BaseDialog {
		EnhancedTable table;
		
		ResourceUsageContainer() {
			super();

			this.table = new EnhancedTable();
			
			JScrollPane tp = new JScrollPane(table);

			// A single growing column gives the scrolled table the full width.
			ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
			
			builder.appendLine(tp);
			builder.appendParagraphGapRow();
			builder.appendParagraphGap();
		}
	}
}
