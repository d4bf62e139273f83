/*
 * Edits a list of match criteria in a hierarchical table whose rows can expand into nested child
 * tables. setData loads a clone of the list into the table model. The add, edit, delete and move
 * buttons and the matching popup items all route through actionPerformed, which either opens the
 * subclass-supplied CriterionEditor in a dialog or reorders rows. In modes 0 and 3, rows stay
 * ordered by sequence number: computeDropRow places new or edited rows, and updateButtonStates
 * allows only moves that keep that order. Changes live in the model until reset, which isActive
 * calls, stores the model's list as data.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.classmatch.MatchCriterion;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.jidesoft.grid.HierarchicalPanel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

abstract public class HierarchyTableEditor implements ActionListener,
		ListSelectionListener, Captioned {
	
    /**
     * Mode 0 is the only root mode and is editable, as is the literal mode 3; mode 1 uses the
     * narrow three-column layout, and mode 2 hides the match type row.
     */
    public static final int MODE_INSPECT = 0;
    public static final int MODE_MATCH = 1;
    public static final int DIALOG_WIDTH = 700;
    public static final int DIALOG_HEIGHT = 520;
    
    /**
     * initTable indexes this by column for every mode except MODE_MATCH, so the model must not
     * have more columns than entries.
     */
    static protected int defaultColumnWidths[] = new int[] { 110, 150, 250,
            140, 50 };
    /**
     * Used for the MODE_MATCH main table and for every child table built by ChildComponentFactory.
     */
    static protected int childColumnWidths[] = new int[] { 110, 120, 250 };
	
    protected int mode;
    /**
     * Holds the selection models of the main table and of every child table created, so they are
     * grouped together.
     */
    protected ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();
    protected TableMouseAdapter mouseHandler = new TableMouseAdapter();
	protected ManagerApplet owner;


	/**
	 * The list last passed to setData or taken from the model by reset; getData returns it, so
	 * table edits do not show there until reset runs.
	 */
	protected ChildList<?> data;
	/**
	 * Holds the clone loaded by setData, which all row edits change.
	 */
	protected MatchTableModel tableModel;
	protected MatchCriteriaPanel view = new MatchCriteriaPanel();
	
	protected JPopupMenu popupMenu;
	protected JMenuItem addItem = new JMenuItem("Add");
	protected JMenuItem editItem = new JMenuItem("Edit");
	protected JMenuItem deleteItem = new JMenuItem("Delete");
	protected JMenuItem moveUpItem = new JMenuItem("Move Up");
	protected JMenuItem moveDownItem = new JMenuItem("Move Down");
	
	/**
	 * Created on first use by openEntryDialog and reused for every later add or edit.
	 */
	protected CriterionEditor entryController = null;
	
  public HierarchyTableEditor(
			int pMode,
			ManagerApplet pOwner) {
		mode = pMode;
		owner = pOwner;

		// Manual reordering exists only in the editable modes 0 and 3.
		if (!isEditableMode()) {
			view.moveUpButton.setVisible(false);
			view.moveDownButton.setVisible(false);
		}
	
		view.addButton.addActionListener(this);
		view.editButton.addActionListener(this);
		view.deleteButton.addActionListener(this);
		view.moveUpButton.addActionListener(this);
		view.moveDownButton.addActionListener(this);

        if (pMode == 2)
        {
        	// The match type row is hidden in this mode.
        	ExtendedFormBuilder.setRowVisible(view.matchTypeLabel, false);
        }
		
		initTable();
        initPopupMenu();
	}


	protected void initTable() {
		HierarchicalTable table = view.matchTable;
		tableModel = new MatchTableModel(mode);
		
		table.setModel(tableModel);
		// Sorting is off in editable modes, since row order there must follow sequence numbers for
		// computeDropRow and the move checks to work.
		table.setSortable(isEditableMode()?false:true);
		
		
		// For example, mode 0 gets widths 110, 150, 250, 140 and 50.
		int widths[] = (mode==MODE_MATCH?childColumnWidths:defaultColumnWidths);
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			columnModel.getColumn(i).setPreferredWidth(widths[i]);
		}

        fitViewportSize();
		
		table.setRowAutoResizes(true);
		// Only the root mode shows expand handles, in column 2; with -1 elsewhere, a double-click
		// anywhere in a row opens the editor.
		table.setHierarchicalColumn(isRootMode() ? 2 : -1);
		table.setPaintMarginBackground(false);
		table.addMouseListener(mouseHandler);
		// The table's parent also gets the handler, so popup triggers on it outside the rows still
		// open the menu.
		table.getParent().addMouseListener(mouseHandler);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		selectionGroup.add(table.getSelectionModel());
		// Builds the panels shown under expanded rows.
		table.setComponentFactory(new ChildComponentFactory());
		LookAndFeelSetup.registerRendererWithContext(MatchConditionRenderer.Placeholder.class, new MatchConditionRenderer(false),
                MatchTableModel.EDITOR_CONTEXT);
	}

	/**
	 * Keeps the viewport at least as wide as the header's preferred width, with the height fixed
	 * at 250 pixels.
	 */
	public void fitViewportSize() {
        Dimension viewportSize = view.matchTable.getPreferredScrollableViewportSize();
        int minWidth = view.matchTable.getTableHeader().getPreferredSize().width;
        view.matchTable.setPreferredScrollableViewportSize(new Dimension(Math
                .max(minWidth, viewportSize.width), 250));
    }

	protected void initPopupMenu() {
		popupMenu = new JPopupMenu();
		
		popupMenu.add(addItem);
		popupMenu.add(editItem);
		popupMenu.add(deleteItem);
		
		// Move items join the menu only in editable modes, matching the move buttons hidden in the
		// constructor.
		if (isEditableMode()) {
			
		  popupMenu.add(moveUpItem);
		  popupMenu.add(moveDownItem);
		}
		
		addItem.addActionListener(this);
		editItem.addActionListener(this);
		deleteItem.addActionListener(this);
		moveUpItem.addActionListener(this);
		moveDownItem.addActionListener(this);
	}
	
	public boolean isRootMode() {
		return mode == MODE_INSPECT;
	}
	
	protected boolean isEditableMode() {
		return (mode == MODE_INSPECT) || (mode == 3);
	}
	
	abstract public CriterionEditor createEntryController();

	abstract public String getEntryName();

	protected String getDialogTitle() {
		return getEntryName() + (mode == MODE_INSPECT ? " Inspect" : " Match Criterion");
	}

	/**
	 * The model gets pData's clone rather than pData itself; data keeps pData until reset replaces
	 * it with the model's list.
	 */
	public void setData(ChildList<?> pData) {
		data = pData;
		
		tableModel.loadStore((ChildList)pData.clone());

		/*
		 * Select the first row when the table has entries,
		 * otherwise disable the row actions.
		 */
		if (view.matchTable.getSelectedRow() < view.matchTable.getRowCount()
				&& view.matchTable.getRowCount() > 0)
			view.matchTable.getSelectionModel().setSelectionInterval(0, 0);
		else
			updateButtonStates(false);
		
		view.addButton.requestFocus();
	}
	
	public ChildList<?> getData() {
		return data;
	}

	/**
	 * Makes the model's current list the value returned by getData; isActive calls this.
	 */
	public void reset() {
		data = tableModel.getModel();
	}

	protected JLabel getTitleLabel() {
		return view.matchLabel;
	}

	protected HierarchicalTable getTable() {
		return view.matchTable;
	}

	public JPanel getPanel3() {
		return view;
	}

	/**
	 * Action 0 edits the selected row; any other value adds a row.
	 */
	protected void openEntryDialog(int action) {
		if (entryController == null) {
			entryController = createEntryController();

			// Subclasses must return a controller; a null one stops here with an error.
			if (entryController == null)
				throw new IllegalAccessError("Please override createTableEntryCtrl");
		}

		// For edits, selectedRow is the row being replaced; for adds, it starts at the row count,
		// just past the end, and computeDropRow walks it back by sequence number.
		int selectedRow = -1;
		MatchCriterion data = null;
		if (action == 0) {

			selectedRow = view.matchTable.getSelectedRow();
			data = (MatchCriterion)tableModel.getRowAt(selectedRow);
		}
		else
			selectedRow = view.matchTable.getRowCount();

		// The controller gets the action, the row's criterion (null when adding) and the whole
		// model list.
		entryController.load(action, data, tableModel.getModel());

		// A return of 1 means the dialog was accepted; anything else leaves the table unchanged.
		if (FrameDialog.showDialog((action == 0 ? "Edit " : "Add ") + getDialogTitle(), entryController
				.getComponent(), entryController) == 1) {

			entryController.reset();

			MatchCriterion mc = (MatchCriterion)entryController.getResult();
			int dropRow = computeDropRow(selectedRow, mc);
			if (action == 0) {
				tableModel.setRow(selectedRow, mc);
				// A target equal to the row count is pulled back to the last row, since an edit
				// cannot move past the end; the edited row is then swapped with the row at that
				// position.
				if (dropRow != selectedRow) {
					// A sequence number change on edit moves the row.
					if (dropRow >= tableModel.getRowCount())
						dropRow--;
					swapRows(selectedRow, dropRow);
				}
			} else {
				// Adds insert at the computed position, which may be the row count, appending the
				// row.
				tableModel.insertRow(dropRow, mc);
			}

			view.matchTable.getSelectionModel().setSelectionInterval(
					dropRow, dropRow);
		}
	}
	/**
	 * Returns the index where a criterion with mc1's sequence number keeps the list ascending. It
	 * starts at droppedRow, walks up while the number is below the row above, then walks down
	 * while it is above the row below; outside editable modes the row is returned as is. Example
	 * with rows 10, 20, 30, 40, adding 25 from droppedRow 4: the row above is 40, so it steps to 3
	 * (above is 30) and then 2 (above is 20), stops, and returns 2, giving 10, 20, 25, 30, 40.
	 */
	protected int computeDropRow(int droppedRow, MatchCriterion mc1) {
		if (!isEditableMode())
			return droppedRow;

		int cellValue = mc1.getSequenceNumber();
		// At row 0 and past the last row, the neighbour defaults to the criterion's own number, so
		// that side never forces a move.
		int prevRowIndex = (droppedRow == 0 ? cellValue : ((MatchCriterion)tableModel.getRowAt(droppedRow - 1)).
				getSequenceNumber());

		int nextRowIndex = (droppedRow >= tableModel.getRowCount() - 1 ? cellValue : ((MatchCriterion)tableModel
				.getRowAt(droppedRow + 1)).getSequenceNumber());

		// The walk stops at row 1; a value still lower than row 0 returns 0 below, e.g. 5 against
		// 10, 20, 30, 40.
		while ((cellValue < prevRowIndex) && droppedRow > 1) {
			droppedRow--;
			prevRowIndex = ((MatchCriterion)tableModel.getRowAt(droppedRow - 1)).getSequenceNumber();
		}
		if (cellValue < prevRowIndex)
			return 0;

		// Symmetrically stops at the second-to-last row; a value still above the last row goes to
		// the row count, after the end.
		while (cellValue > nextRowIndex && droppedRow < tableModel.getRowCount() - 2) {
			droppedRow++;
			nextRowIndex = ((MatchCriterion)tableModel.getRowAt(droppedRow + 1)).getSequenceNumber();
		}

		if (cellValue > nextRowIndex)
			return tableModel.getRowCount();

		return droppedRow;
	}

	/**
	 * Direction 0 swaps with the row above, any other value with the row below; updateButtonStates
	 * disables the moves at either end.
	 */
	protected void moveSelectedRow(int direction) {
		int selectedRow = view.matchTable.getSelectedRow();
		int overbyRow = (direction == 0 ? selectedRow - 1 : selectedRow + 1);
		swapRows(selectedRow, overbyRow);
		view.matchTable.getSelectionModel().setSelectionInterval(
				overbyRow, overbyRow);
	}
	/**
	 * Expansion state is read before the model move and reapplied crosswise, so each row's open or
	 * closed child panel follows its content to the new index.
	 */
	protected void swapRows(int row1, int row2) {
		boolean expanded1 = view.matchTable.isExpanded(row1);
		boolean expanded2 = view.matchTable.isExpanded(row2);
		
		tableModel.moveRow2(row1, row2);
				
		if (expanded1)
			view.matchTable.expandRow(row2);
		else
			view.matchTable.collapseRow(row2);

		if (expanded2)
			view.matchTable.expandRow(row1);
		else
			view.matchTable.collapseRow(row1);
		
	}
	/**
	 * After deletion the same index stays selected, or the previous one if the last row was
	 * removed; an emptied table keeps no selection.
	 */
	protected void removeSelectedRow() {
		int selectedRow = view.matchTable.getSelectedRow();
		tableModel.removeRow(selectedRow);
		if (tableModel.getRowCount() > 0) {
			selectedRow = (selectedRow < tableModel.getRowCount() ? selectedRow
					: selectedRow - 1);
			view.matchTable.setRowSelectionInterval(selectedRow, selectedRow);
		}
	}
	/**
	 * Enables edit and delete from newState. In editable modes, a move is allowed only if it keeps
	 * sequence numbers in order: rows 10 and 20 cannot swap, while two rows of 20 can.
	 */
	protected void updateButtonStates(boolean newState) {
		view.editButton.setEnabled(newState);
		editItem.setEnabled(newState);
		view.deleteButton.setEnabled(newState);
		deleteItem.setEnabled(newState);
		/*
		 * Reordering follows the sequence numbers of the neighbouring rows
		 */
		if (mode==MODE_INSPECT || (mode== 3)) {
			int selectedRow = view.matchTable.getSelectedRow();
			// Moving up needs this row's number to be no greater than the one above.
			if (!newState || selectedRow == 0) {
				view.moveUpButton.setEnabled(false);
			} else {
				MatchCriterion rowData = ((MatchCriterion)tableModel.getRowAt(selectedRow));
				MatchCriterion prevData = ((MatchCriterion)tableModel.getRowAt(selectedRow - 1));
				view.moveUpButton.setEnabled(rowData.getSequenceNumber() <= prevData.getSequenceNumber());
			}

			// Moving down needs the row below to be no greater than this one.
			if (!newState || selectedRow == tableModel.getRowCount() - 1) {
				view.moveDownButton.setEnabled(false);
			} else {
				MatchCriterion rowData = ((MatchCriterion)tableModel.getRowAt(selectedRow));
				MatchCriterion nextData = ((MatchCriterion)tableModel.getRowAt(selectedRow + 1));
				view.moveDownButton.setEnabled(nextData.getSequenceNumber() <= rowData.getSequenceNumber());
			}
			// Popup items mirror the buttons.
			moveUpItem.setEnabled(view.moveUpButton.isEnabled());
			moveDownItem.setEnabled(view.moveDownButton.isEnabled());
		}
	}

	public ManagerApplet getOwner() {
		return owner;
	}
	
	/**
	 * Press, release and click all go through one handler, because the popup trigger arrives on
	 * press on some platforms and on release on others.
	 */
	class TableMouseAdapter extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			handleMouseEvent(e);
		}


		@Override
		public void mousePressed(MouseEvent e) {
			handleMouseEvent(e);
		}


		@Override
		public void mouseReleased(MouseEvent e) {
			handleMouseEvent(e);
		}


		protected void handleMouseEvent(MouseEvent e) {
			int selectedRow = view.matchTable.getSelectedRow();

			// A double-click with a selected row opens the editor as though Edit were pressed.
			if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() >= 2
					&& selectedRow != -1) {
				// In a hierarchical table, the first 16 pixels of that column's cell belong to the
				// expand handle, so double-clicks there are left to toggle the row.
				int selectedColumn = view.matchTable.getHierarchicalColumn();
				if (selectedColumn >= 0) {
					Rectangle cellRect = view.matchTable.getCellRect(
							selectedRow, selectedColumn, true);
					int diff = e.getX() - cellRect.x;
					if (!(diff >= 0 && diff < 16)) // exclude the tree + - sign
													// region
						actionPerformed(new ActionEvent(view.editButton,
								ActionEvent.ACTION_PERFORMED, null));
				} else
					actionPerformed(new ActionEvent(view.editButton,
							ActionEvent.ACTION_PERFORMED, null));
			} else if (e.isPopupTrigger()) {
				JTable clickedTable = null;

				if (e.getComponent() instanceof JTable) {
					clickedTable = (JTable) e.getComponent();
					// In single selection mode the row under the pointer is selected first, so the
					// popup's actions apply to it.
					if (clickedTable.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
						clickedTable.getSelectionModel().setSelectionInterval(
								clickedTable.rowAtPoint(new Point(e.getX(), e
										.getY())),
								clickedTable.rowAtPoint(new Point(e.getX(), e
										.getY())));
				} else if (e.getComponent() instanceof JViewport) {
					JViewport viewport = (JViewport) e.getComponent();
					if (viewport.getComponentCount() > 0
							&& viewport.getComponent(0) instanceof JTable)
						clickedTable = (JTable) viewport.getComponent(0);
				}
			
				// The menu opens on whichever component was clicked: the main table, a child table
				// or the table's parent.
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
	

	/**
	 * Reports true after storing the model's list as data through reset.
	 */
	@Override
	public	boolean isActive() {
		reset();
		return true;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
	
		// Buttons and popup items share handling: add passes 1 and edit 0 to openEntryDialog, up
		// passes 0 and down 1 to moveSelectedRow.
		if (src == view.addButton || src == addItem)
			openEntryDialog(1);
		else if (src == view.editButton || src == editItem)
			openEntryDialog(0);
		else if (src == view.deleteButton || src == deleteItem)
			removeSelectedRow();
		else if (src == view.moveUpButton || src == moveUpItem)
			moveSelectedRow(0);
		else if (src == view.moveDownButton || src == moveDownItem)
			moveSelectedRow(1);
	}

	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Waits for the final event of a selection change before refreshing buttons.
		if (e.getValueIsAdjusting())
			return;
		updateButtonStates(view.matchTable.getSelectedRowCount() > 0);
	}
	
	/**
	 * Builds or reuses the child table panels shown beneath expanded rows, keeping detached panels
	 * in a small pool.
	 */
	class ChildComponentFactory implements HierarchicalTableComponentFactory {
		int poolSize = 5;
		Vector<ChildPanel> pool = new Vector<ChildPanel>(poolSize);

		@Override
		public Component createChildComponent(HierarchicalTable table,
				Object value, final int rowIndex) {
			// Only a hierarchical model value gets a child table; anything else gets an empty
			// panel.
			if (value != null && value instanceof HierarchicalTableModel) {
				// A pooled panel keeps its table and listeners and only receives the new model and
				// row index.
				if (!pool.isEmpty()) {
					ChildPanel panel = pool.remove(0);
					panel.setChildModel((VectorTableModel<?>) value, rowIndex);
					return panel;
				}

				final EnhancedTable childTable = new EnhancedTable();
				childTable
						.setModel((VectorTableModel<?>) value);
				((VectorTableModel<?>) value).fireTableDataChanged();

				// Child tables always use the three child widths.
				for (int i = 0; i < childTable.getColumnCount(); i++) {
					TableColumn column = childTable.getColumnModel().getColumn(
							i);
					column.setPreferredWidth(childColumnWidths[i]);
				}
				childTable.addMouseListener(mouseHandler);

				childTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// Joins the shared selection group and uses the shared mouse handler, so
				// double-click and popup behave as in the main table.
				selectionGroup.add(childTable.getSelectionModel());
				childTable.getSelectionModel().addListSelectionListener(
						new ListSelectionListener() {
							@Override
							public void valueChanged(ListSelectionEvent e) {
								DefaultListSelectionModel model = (DefaultListSelectionModel) e
										.getSource();
								// Add is enabled only while no child row is selected.
								view.addButton
										.setEnabled(model.getMaxSelectionIndex() == -1);
								addItem.setEnabled(view.addButton.isEnabled());
							}
						});

				// Sizing the viewport to the child table's preferred size lets the panel show
				// every child row without scrolling of its own.
				final JScrollPane scroller = new JScrollPane(childTable) {

					@Override
					public Dimension getPreferredSize() {
						getViewport().setPreferredSize(
								getViewport().getView().getPreferredSize());
						return super.getPreferredSize();
					}

				};
				scroller.setBorder(BorderFactory.createLineBorder(Color.GRAY));

				scroller.getViewport().addComponentListener(
						new ComponentAdapter() {
							@Override
							public void componentResized(ComponentEvent e) {
								// After a resize, the scroller's height returns to its preferred
								// height while keeping the width.
								scroller.setSize(scroller.getSize().width,
										scroller.getPreferredSize().height);
							}
						});

				return new ChildPanel(scroller, table, childTable, rowIndex);
			} else {
				return new JPanel();
			}
		}

		@Override
		public void destroyChildComponent(HierarchicalTable table,
				Component hierarchicalComponent, int rowIndex) {
			// Because the check is <= poolSize, up to six panels are detached and pooled; panels
			// beyond that drop their listeners through release.
			if (pool.size() <= poolSize) {
				hierarchicalComponent.getParent().remove(hierarchicalComponent);
				pool.add((ChildPanel) hierarchicalComponent);
			} else if (hierarchicalComponent instanceof ChildPanel) {
				((ChildPanel) hierarchicalComponent).release();
			}
		}

	}
	/**
	 * Wraps a child table's scroller and draws tree connector lines, indented to line up with the
	 * parent table's hierarchical column.
	 */
	class ChildPanel extends HierarchicalPanel {
		HierarchicalTable table;
		EnhancedTable childTable;

		int indent = 0;

		int rowIndex;

		TableColumnModelListener columnListener;

		public ChildPanel(Component component, final HierarchicalTable table,
				EnhancedTable childTable, final int rowIndex) {
			super(component);
			this.table = table;
			this.childTable = childTable;
			this.rowIndex = rowIndex;

			setBackground(SystemColor.text);

			// Column moves and width changes in the parent table shift the hierarchical column, so
			// both recompute the indent.
			columnListener =
					new TableColumnModelListener() {
						@Override
						public void columnAdded(TableColumnModelEvent e) {
						}

						@Override
						public void columnRemoved(TableColumnModelEvent e) {
						}

						@Override
						public void columnMoved(TableColumnModelEvent e) {
							updateIndent();
						}

						@Override
						public void columnMarginChanged(ChangeEvent e) {
							updateIndent();
						}

						@Override
						public void columnSelectionChanged(ListSelectionEvent e) {
						}
					};
			table.getColumnModel().addColumnModelListener(columnListener);
		}

		/**
		 * Unhooks from the parent's column model and the selection group, so a discarded panel
		 * stops reacting to column changes and leaves the group.
		 */
		private void release() {
			table.getColumnModel().removeColumnModelListener(columnListener);
			selectionGroup.remove(childTable.getSelectionModel());
		}

		/**
		 * Called when a pooled panel is reused for another row.
		 */
		public void setChildModel(VectorTableModel<?> model, int rowIndex) {
			childTable.setModel(model);
			model.fireTableDataChanged();
			this.rowIndex = rowIndex;
		}

		@Override
		public void setComponentOrientation(ComponentOrientation orientation) {
			super.setComponentOrientation(orientation);
			updateIndent();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			// Draws an L-shaped connector from the top down 16 pixels, then right 8 pixels,
			// shifted by the indent.
			g.setColor(UIManager.getColor("Tree.hash"));
			g.drawLine(indent + 8, 0, indent + 8, 16);
			g.drawLine(indent + 8, 16, indent + 16, 16);
			// Every child panel except the one under the last row gets a grid-coloured bottom line
			// reaching to the handle.
			if (rowIndex != table.getRowCount() - 1) {
				g.setColor(view.matchTable.getGridColor());
				g.drawLine(0, getHeight() - 1, 16 + indent, getHeight() - 1);
			}
		}

		/**
		 * The indent is the summed width of the columns left of the hierarchical column; with
		 * widths 110 and 150 before column 2 it is 260, and the left border becomes 276.
		 */
		protected void updateIndent() {
			TableColumnModel columnModel = table.getColumnModel();
			int hierarchicalColumn = table.getHierarchicalColumn();
			indent = 0;
			for (int i = 0; i < hierarchicalColumn; i++) {
				indent += columnModel.getColumn(i).getWidth();
			}
			if (indent != getBorder().getBorderInsets(this).left)
				setBorder(BorderFactory.createEmptyBorder(0, 16 + indent, 0, 0));
		}
	}
	/**
	 * Always permits cancelling.
	 */
	@Override
	public boolean isCancelAllowed() {
		return true;
	}
	

	
}
