/*
 * Shows an eight-row table of syslog severity levels, each with a background and a foreground
 * color read from UserPreferences, and lets the user change a color cell through a color-chooser
 * dialog. initUi registers a swatch renderer and an editor factory for Color under a private
 * editor context, and the model returns that context for the two color columns, so only those
 * cells use them. Clicking a color cell presses the editor's button, which opens a confirm dialog
 * around a JColorChooser; validate, reached through the DialogContent interface, copies the chosen
 * color into the editor, and when editing stops the table writes it back through setValueAt.
 * refresh rebuilds every row with loadColor and fires a data-changed event. The panel-wide
 * editingForeground flag is set by the editor and read by the preview panel to decide which
 * sample-label color the chooser's preview changes.
 */
package com.cisco.pdm.syslog;

import com.cisco.common.grid.CellRendererRegistry;
import com.cisco.common.swing.components.ComponentUtil;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.gui.swing.dialog.DialogContent;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.UserPreferences;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SyslogColorPanel extends JPanel{
	/**
	 * Shared key that ties the Color renderer and editor registered in initUi to the cells for
	 * which getEditorContextAt returns it; being static, every instance of the panel registers
	 * under the same key.
	 */
	private static final EditorContext colorContext = new EditorContext("SYSLOG_COLOR");
	public ListTable colorTable = new ListTable();
	private JScrollPane tableScrollPane = new JScrollPane(colorTable);
	
	JLabel infoLabel = new JLabel();
	/**
	 * Set by ColorCellEditor.actionPerformed to true unless column 1 (background) is being edited;
	 * ColorPreviewPanel.setForeground reads it to route a picked color to the sample text or to
	 * its background.
	 */
	boolean editingForeground = false;
	/**
	 * Owner for the chooser dialog; the constructor replaces this placeholder with the result of
	 * findParent on the container passed in.
	 */
	Container parentContainer = new Container();
	ColorTableModel colorModel = new ColorTableModel();

	public SyslogColorPanel(Container m)
	{
		try {
			// Any exception from findParent or initUi is printed and swallowed, so construction
			// always completes, even if the steps after the failing one never ran.
			parentContainer = ComponentUtil.findParent(m, 0);
			initUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initUi() throws Exception {
		
		// Eight matches the number of severity rows in ColorTableModel.
		colorTable.setVisibleRowCount(8);
		FormBuilder form = new FormBuilder("max(250dlu;pref):grow", this);
		form.appendText("Click on a color cell to change the color.");
		form.appendText("");        
		form.appendFullRow(tableScrollPane);
		// Both registrations must use the same colorContext that the model returns for columns 1
		// and 2; column 0 gets no context, so the severity labels do not use them.
		CellRendererRegistry.registerRenderer(Color.class, new ColorCellRenderer(), colorContext);
    	CellEditorManager.registerEditor(Color.class, colorEditorFactory, colorContext);
		
    	colorTable.setModel(colorModel);
		
    }	
	public void refresh()
	{
		// Rebuilds all rows from stored preferences, so any color still held only in the table's
		// row data is replaced.
		colorModel.reloadColors();
	}
	
    /**
     * Row data is an 8 by 3 array holding the severity label, the background color and the
     * foreground color, in level order 0 through 7; the initial values come from
     * UserPreferences.getColor, later ones from loadColor.
     */
    class ColorTableModel extends EntryTableModel {
        private String[] columnNames = {"Severity ", "Background Color", "Foreground Color" };
        private Object[][] rowData = {
                { "Emergencies (0)", UserPreferences.getColor("emergencies_bgcolor"), UserPreferences.getColor("emergencies_fgcolor") },
                { "Alerts (1)", UserPreferences.getColor("alerts_bgcolor"), UserPreferences.getColor("alerts_fgcolor") },
                { "Critical (2)", UserPreferences.getColor("critical_bgcolor"), UserPreferences.getColor("critical_fgcolor") },
                { "Errors (3)", UserPreferences.getColor("errors_bgcolor"), UserPreferences.getColor("errors_fgcolor") },
                { "Warnings (4)", UserPreferences.getColor("warnings_bgcolor"), UserPreferences.getColor("warnings_fgcolor") },
                { "Notifications (5)", UserPreferences.getColor("notifications_bgcolor"), UserPreferences.getColor("notifications_fgcolor") },
                { "Informational (6)", UserPreferences.getColor("informational_bgcolor"), UserPreferences.getColor("informational_fgcolor") },
                { "Debugging (7)", UserPreferences.getColor("debugging_bgcolor"), UserPreferences.getColor("debugging_fgcolor") }
            };
        
        public void reloadColors()
        {
        	  // The whole array is replaced rather than single cells, so fireTableDataChanged is
        	  // needed to make the table repaint every row; without it the old colors would stay
        	  // on screen.
        	  rowData = new Object[][] {
                      { "Emergencies (0)", UserPreferences.loadColor("emergencies_bgcolor"), UserPreferences.loadColor("emergencies_fgcolor") },
                      { "Alerts (1)", UserPreferences.loadColor("alerts_bgcolor"), UserPreferences.loadColor("alerts_fgcolor") },
                      { "Critical (2)", UserPreferences.loadColor("critical_bgcolor"), UserPreferences.loadColor("critical_fgcolor") },
                      { "Errors (3)", UserPreferences.loadColor("errors_bgcolor"), UserPreferences.loadColor("errors_fgcolor") },
                      { "Warnings (4)", UserPreferences.loadColor("warnings_bgcolor"), UserPreferences.loadColor("warnings_fgcolor") },
                      { "Notifications (5)", UserPreferences.loadColor("notifications_bgcolor"), UserPreferences.loadColor("notifications_fgcolor") },
                      { "Informational (6)", UserPreferences.loadColor("informational_bgcolor"), UserPreferences.loadColor("informational_fgcolor") },
                      { "Debugging (7)", UserPreferences.loadColor("debugging_bgcolor"), UserPreferences.loadColor("debugging_fgcolor") }
                  };
        	  fireTableDataChanged();
        }
     
        public int getColumnCount() {
            return columnNames.length;
        }
     
        public int getRowCount() {
            return rowData.length;
        }
     
        public String getColumnName(int col) {
            return columnNames[col];
        }
     
        public Object getValueAt(int row, int col) {
            return rowData[row][col];
        }
     
        // The column class is taken from the value in the first row.
        public Class getColumnClass(int c) {
            // For columns 1 and 2 this yields Color, the class the renderer and editor in initUi
            // are registered for; if row 0 holds null in that column, getClass throws
            // NullPointerException.
            return getValueAt(0, c).getClass();
        }

        // Only the color columns can be edited.
        public boolean isCellEditable(int row, int col) {
        	boolean editable = false;
        	if(col > 0)
        	{
        		editable = true;
        	}
            return editable;
        }
        
        @Override
        public EditorContext getEditorContextAt(int row, int col)
        {
           // Returning null for column 0 keeps the severity labels out of the color context.
           EditorContext ctx = null;
           if(col > 0)
           {
        	   ctx = colorContext;
           }
    	   return ctx;
        }
     
        public void setValueAt(Object value, int row, int col) {
            // Writes straight into the row array and does not store the value in UserPreferences,
            // so it lasts only until reloadColors replaces the array.
            rowData[row][col] = value;
            fireTableCellUpdated(row, col);
        }
     
    }
    /**
     * Registered in initUi; each call to create builds a new ColorCellEditor with its own chooser
     * and preview panel.
     */
    CellEditorFactory colorEditorFactory = new CellEditorFactory() {
    	public CellEditor create() {
    		return new ColorCellEditor();
    	}    
    };  
    
 
    /**
     * The editor shows a borderless button; pressing it opens the chooser dialog, and editing
     * stops once the dialog call returns, so the table reads getCellEditorValue. selectedColor
     * starts as the cell's value and changes only in validate, so if validate is not called the
     * cell gets its original color back.
     */
    class ColorCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener, DialogContent
    {    	
    	Color selectedColor;
        protected static final String editCommand = "edit";
        JButton colorButton;
        JColorChooser colorChooser;
        ColorPreviewPanel previewPanel;
    	
    	public ColorCellEditor()
        {   
    		previewPanel = new ColorPreviewPanel();
    		colorButton = new JButton();
    		colorButton.addActionListener(this);
    		colorButton.setBorderPainted(false);
    		// The preview is sized to its preferred size and given a one-pixel empty bottom border
    		// before the chooser takes it as its preview panel.
    		previewPanel.setSize(previewPanel.getPreferredSize());
    		previewPanel.setBorder(BorderFactory.createEmptyBorder(0,0,1,0));
    		
    		// Set up color chooser for setting text color
    		colorChooser = new JColorChooser();
    		// Replacing the default preview makes the chooser show a sample label in the edited
    		// row's current text and background colors.
    		colorChooser.setPreviewPanel(previewPanel);
        }
     
        public void actionPerformed(ActionEvent e)
        {
        	// Row and column come from the table's current edit, so this relies on the table still
        	// editing the cell whose button was pressed.
        	int row = colorTable.getEditingRow();
        	// Column 1 is the background; any other editable column, which can only be 2, counts
        	// as foreground.
        	editingForeground = colorTable.getEditingColumn() != 1;
        	// Column 2 gives the text color and column 1 the background, so the sample shows the
        	// color being changed next to the one it is paired with.
        	previewPanel.setColors((Color)colorTable.getValueAt(row, 2), (Color)colorTable.getValueAt(row, 1));
        	// The chooser starts at the cell's current color, which getTableCellEditorComponent
        	// stored in selectedColor.
        	colorChooser.setColor(selectedColor);
        	colorButton.setBackground(selectedColor);
            ConfirmDialog.showDialog(parentContainer, "Pick a Color", colorChooser, this);
            // Runs after showDialog returns; the table then stores getCellEditorValue in the cell,
            // so picking pure red on row 3, column 1 leaves rowData[3][1] as that red.
            fireEditingStopped();
        }
     
        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue()
        {
            return this.selectedColor;
        }
     
        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column)
        {
        	// Called by the table when editing starts; the stored color seeds the chooser and is
        	// also what the cell keeps if no new color is confirmed.
        	selectedColor = (Color)value;
            return colorButton;
        }
        
        @Override
        public boolean validate()
    	{
    		// Copies the chooser's current color into selectedColor, which becomes the cell value
    		// when editing stops; this always returns true.
    		selectedColor = this.colorChooser.getColor();
    		return true;
    	}

        @Override
    	public boolean isEnabled()
    	{
    		
    		return true;
    	}

        @Override
    	public String getHelpTopic()
    	{
    		return "";
    	}
    }//colorcelleditor
      
    /**
     * Draws a Color cell as an opaque label filled with that color, inside a matte border in the
     * table's selection or normal background, so the swatch looks inset by 2 pixels top and bottom
     * and 5 pixels left and right.
     */
    public class ColorCellRenderer extends JLabel
                       implements TableCellRenderer 
    {
        /**
         * Each border is built once, on the first selected or unselected render, from the table
         * colors at that moment, and then reused for every later cell.
         */
        Border unselectedBorder = null;
        Border selectedBorder = null;
        
        public ColorCellRenderer() {
            super();
            // Without opaque set, a JLabel does not paint its background, so the swatch color
            // would not show.
            setOpaque(true); //MUST do this for background to show up.
        }
     
        public Component getTableCellRendererComponent(
                                JTable table, Object color,
                                boolean isSelected, boolean hasFocus,
                                int row, int column) {
            Color newColor = (Color)color;
            setBackground(newColor);
            final int padding = 5;
            if (isSelected) {
                if (selectedBorder == null) {
                    selectedBorder = BorderFactory.createMatteBorder(2,padding,2,padding,
                                              table.getSelectionBackground());
                }
                setBorder(selectedBorder);
            } else {
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createMatteBorder(2,padding,2,padding,
                                              table.getBackground());
                }
                setBorder(unselectedBorder);
            }                      
     
            // Lists the color components in order; for example a cell holding new Color(255, 128,
            // 0) shows "RGB value: 255, 128, 0".
            setToolTipText("RGB value: " + newColor.getRed() + ", " 
            									+ newColor.getGreen() + ", "
												+ newColor.getBlue());
            return this;
        }
    }    
    
    /**
     * Preview placed inside the JColorChooser: one opaque label whose text and background show the
     * colors of the row being edited.
     */
    private class ColorPreviewPanel extends JPanel {
    	private JLabel sampleLabel = new JLabel("Sample Text", JLabel.CENTER);
     
    	private ColorPreviewPanel() {
    		super(new GridLayout(0, 1));
    		sampleLabel.setOpaque(true);
    		add(sampleLabel);
    	}

    	/**
    	 * JColorChooser's standard UI passes the current color to the preview panel's
    	 * setForeground; this override sends it to the label's text when editingForeground is true
    	 * and to its background otherwise. The null check is needed because JPanel's constructor
    	 * can call setForeground before the sampleLabel field initializer has run.
    	 */
    	public void setForeground(Color fg)
    	{
    		if(sampleLabel!=null)
    		{
    			super.setForeground(fg);
    			if(editingForeground)
    			{
    				sampleLabel.setForeground(fg);
    			}
    			else
    			{
    				sampleLabel.setBackground(fg);
    			}
    		}
    	}
    	
    	/**
    	 * Called before the dialog opens, with fg from column 2 and bg from column 1 of the edited
    	 * row.
    	 */
    	public void setColors(Color fg, Color bg)
    	{
    		sampleLabel.setBackground(bg);
    		sampleLabel.setForeground(fg);
    		
    	}
    }
}//SyslogColorPanel
