/*
 * Shows an eight-row table of syslog severities, each with a background and a foreground color
 * read from user preferences, and lets the user change a color cell through a color chooser
 * dialog. initLayout registers a swatch renderer and an editor factory for Color under one shared
 * editor context. The table model returns that context for both color columns, which is how those
 * cells get the swatch and the chooser editor. The editor and the chooser's preview share the
 * panel's foregroundMode flag, so the preview shows a picked color as text color or as background
 * depending on the column being edited.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.DefaultDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Panel that lets the user pick colors for each of the 8 syslog levels
 */
public class SyslogColorPanel extends JPanel {

  /**
   * Editor context for setting configuration of style cell editor and renderer
   */
  private static final EditorContext colorContext = new EditorContext("SYSLOG_COLOR");
  /**
   * ColorCellEditor also reads this table, taking the editing row and column from it to know which
   * severity and which of its two colors is being changed.
   */
  public EnhancedTable table = new EnhancedTable();


  private JScrollPane scrollPane = new JScrollPane( table );
  JLabel hintLabel = new JLabel(  );
  /**
   * Shared by ColorCellEditor and ColorPreview: it is true while the foreground column (2) is
   * edited and false for the background column (1), and the preview reads it to decide which part
   * of its sample label a chooser color goes to.
   */
  boolean foregroundMode = false;

  /**
   * Owner of the chooser dialog; the constructor replaces it with the window found from the
   * container passed in.
   */
  Container parent = new Container();
  /**
   * The model reads preference colors when the panel is built, so it holds them as they were then
   * until refresh() rereads them.
   */
  ColorTableModel model = new ColorTableModel();

  /**
   * Gives the editor manager a new ColorCellEditor on each request; every such editor reaches back
   * to this panel's table, parent and foregroundMode.
   */
  CellEditorFactory editorFactory = new CellEditorFactory() {
        public CellEditor create() {
            return new ColorCellEditor();
        }
    };

  /**
   * Constructor
   * @param containerIn parent container
   */
  public SyslogColorPanel( Container containerIn ) {
    // Any failure while finding the window or building the layout is only printed, which leaves
    // the panel partly built instead of failing construction.
    try {
      parent = DefaultDialog.findWindow(containerIn, 0);
      initLayout();
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the layout and registers the color renderer and editor.
   */
  private void initLayout() throws Exception {

    // Eight visible rows, one for each severity 0 to 7, so the table shows them all without
    // scrolling.
    table.setVisibleRows(8);

    ExtendedFormBuilder builder =
        new ExtendedFormBuilder( "max(250dlu;pref):grow", this );
    builder.appendLabelLine("Click on a color cell to change the color.");
    builder.appendLabelLine("");
    builder.appendLine(scrollPane);

    // The renderer is registered under colorContext rather than for every Color cell, so only
    // cells whose model returns that context (columns 1 and 2) use the swatch renderer and the
    // chooser editor.
    LookAndFeelSetup.registerRendererWithContext(Color.class,
                                                 new ColorCellRenderer(),
                                                 colorContext);

    CellEditorManager.registerEditor(Color.class,
                                     editorFactory,
                                     colorContext);

    table.setModel( model );
  }

  /**
   * Reloads the colors, which may have been changed outside the panel.
   */
  public void refresh() {
    // Rebuilds every row from preferences, so edits made in the table are dropped unless they were
    // stored elsewhere first.
    model.reloadColors();
  }

  /**
   * Table model that handles colors.
   */
  class ColorTableModel extends VectorTableModel {
    private String[] columnNames28 = {
        "Severity ",
        "Background Color",
        "Foreground Color" };

    /**
     * The row index equals the severity number. Column 0 is the label, column 1 the background
     * color and column 2 the foreground color, each color looked up in preferences by its key.
     */
    private Object[][] rows2 = {
        { "Emergencies (0)",
          UserPreferences.getColor("emergencies_bgcolor"),
          UserPreferences.getColor("emergencies_fgcolor") },
        { "Alerts (1)",
          UserPreferences.getColor("alerts_bgcolor"),
          UserPreferences.getColor("alerts_fgcolor") },
        { "Critical (2)",
          UserPreferences.getColor("critical_bgcolor"),
          UserPreferences.getColor("critical_fgcolor") },
        { "Errors (3)",
          UserPreferences.getColor("errors_bgcolor"),
          UserPreferences.getColor("errors_fgcolor") },
        { "Warnings (4)",
          UserPreferences.getColor("warnings_bgcolor"),
          UserPreferences.getColor("warnings_fgcolor") },
        { "Notifications (5)",
          UserPreferences.getColor("notifications_bgcolor"),
          UserPreferences.getColor("notifications_fgcolor") },
        { "Informational (6)",
          UserPreferences.getColor("informational_bgcolor"),
          UserPreferences.getColor("informational_fgcolor") },
        { "Debugging (7)",
            UserPreferences.getColor("debugging_bgcolor"),
            UserPreferences.getColor("debugging_fgcolor") } };

    /**
     * Reload colors from preferences.
     */
    public void reloadColors() {
      // The whole array is replaced rather than updated cell by cell, so fireTableDataChanged is
      // needed to redraw every row.
      rows2 = new Object[][] {
        { "Emergencies (0)",
          UserPreferences.getColor("emergencies_bgcolor"),
          UserPreferences.getColor("emergencies_fgcolor") },
        { "Alerts (1)",
          UserPreferences.getColor("alerts_bgcolor"),
          UserPreferences.getColor("alerts_fgcolor") },
        { "Critical (2)",
          UserPreferences.getColor("critical_bgcolor"),
          UserPreferences.getColor("critical_fgcolor") },
        { "Errors (3)",
          UserPreferences.getColor("errors_bgcolor"),
          UserPreferences.getColor("errors_fgcolor") },
        { "Warnings (4)",
          UserPreferences.getColor("warnings_bgcolor"),
          UserPreferences.getColor("warnings_fgcolor") },
        { "Notifications (5)",
          UserPreferences.getColor("notifications_bgcolor"),
          UserPreferences.getColor("notifications_fgcolor") },
        { "Informational (6)",
          UserPreferences.getColor("informational_bgcolor"),
          UserPreferences.getColor("informational_fgcolor") },
        { "Debugging (7)",
            UserPreferences.getColor("debugging_bgcolor"),
            UserPreferences.getColor("debugging_fgcolor") } };
      fireTableDataChanged();
    }

    public int getColumnCount() {
        return columnNames28.length;
    }

    public int getRowCount() {
        return rows2.length;
    }

    public String getColumnName(int col) {
        return columnNames28[col];
    }

    public Object getValueAt(int row, int col) {
        return rows2[row][col];
    }

    /**
     * Takes the class from the row 0 value, so columns 1 and 2 report Color and match the renderer
     * and editor registered for Color.class, while column 0 reports String.
     */
    public Class getColumnClass(int column) {
        return getValueAt(0, column).getClass();
    }

    /**
     * Only the severity label column is read-only.
     */
    public boolean isCellEditable(int row, int col) {
      return col > 0;
    }

    /**
     * Returning colorContext for the color columns selects the renderer and editor registered in
     * initLayout; null for column 0 leaves the table's defaults.
     */
    public EditorContext getEditorContextAt(int row, int column) {
      if( column > 0 ) {
        return colorContext;
      } else {
        return null;
      }
    }

    /**
     * Changes only the in-memory array and repaints that one cell; nothing in this class writes
     * the value back to preferences.
     */
    public void setValueAt(Object value, int row, int col) {
        rows2[row][col] = value;
        fireTableCellUpdated(row, col);
    }
  }

  /**
   * Color cell editor: the cell shows a button, and clicking it opens a chooser dialog whose
   * result becomes the cell's new value.
   */
  class ColorCellEditor
    extends AbstractCellEditor
    implements TableCellEditor, ActionListener, Captioned {

    protected final static String editCommand = "edit";
    /**
     * Holds the color while a cell is edited. It is set from the cell value when editing starts,
     * replaced by the chooser color in isActive, and returned as the edited value.
     */
    Color selectedColor;
    JButton colorButton;
    JColorChooser chooser;
    ColorPreview preview;

    public ColorCellEditor() {
      // Each editor gets its own chooser with ColorPreview as its preview panel, so the sample
      // label shows the colors of the row being edited.
      preview = new ColorPreview();

      colorButton = new JButton( );
      colorButton.addActionListener(this);
      colorButton.setBorderPainted(false);

      preview.setSize(preview.getPreferredSize());
      preview.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

      chooser = new JColorChooser();
      chooser.setPreviewPanel(preview);

    }

    /**
     * Runs when the cell's button is clicked. For example, clicking row 3, column 2 sets
     * foregroundMode to true and loads the preview with row 3's foreground (column 2) and
     * background (column 1), so chooser changes then recolor the sample text.
     */
    public void actionPerformed(ActionEvent evt) {
        int row = table.getEditingRow();
        foregroundMode = table.getEditingColumn() != 1;

        preview.setColors((Color)table.getValueAt(row, 2),
            (Color)table.getValueAt(row, 1));

        // Setting the chooser color also updates the preview, because the chooser passes its color
        // to the preview's setForeground, which ColorPreview routes by foregroundMode.
        chooser.setColor(selectedColor);
        colorButton.setBackground(selectedColor);
        // Passing this editor gives the dialog its Captioned callbacks. The chosen color is taken
        // only in isActive, so if that is never called, selectedColor keeps the original cell
        // value.
        ConfirmDialog.showOkCancel(parent, "Pick a Color", chooser, this);

        // Editing ends once the dialog call returns, so the table stores getCellEditorValue(): the
        // chooser color if isActive ran, otherwise the unchanged color.
        fireEditingStopped();
    }


    public Object getCellEditorValue() {
        return selectedColor;
    }

    public Component getTableCellEditorComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  int row,
                                                  int column) {
        // Records the cell's current color for actionPerformed and for the unchanged case, and
        // uses the button as the editing component.
        selectedColor = (Color)value;
        return colorButton;
   }

    @Override
    public boolean isActive() {
      // Copies the chooser's color into selectedColor and never keeps the dialog from closing.
      selectedColor = chooser.getColor();
      return true;
    }

    @Override
    public boolean isCancelAllowed() {
      return true;
    }

    @Override
    public String getCaption() {
      return "";
    }
  }

  /**
   * Table cell renderer used for syslog colors.
   */
  public class ColorCellRenderer extends JLabel implements TableCellRenderer {

      /**
       * Borders are created once on first use and then reused, so they keep the table's selection
       * and background colors as they were at that first call.
       */
      Border normalBorder = null;
      Border selectedBorder = null;

      public ColorCellRenderer() {
          // Opaque, so that setBackground actually paints the label as a color swatch.
          setOpaque(true);
      }

      public Component getTableCellRendererComponent( JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column) {
          Color newColor = (Color)value;
          setBackground(newColor);
          if (isSelected) {
              if( selectedBorder == null ) {
                // A matte border, 2 pixels at top and bottom and 5 at left and right in the
                // table's own color, frames the swatch, so a selected cell shows as a band around
                // the color instead of hiding it.
                selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                    table.getSelectionBackground());
              }
              setBorder(selectedBorder);
          } else {
              if( normalBorder == null ) {
                normalBorder = BorderFactory.createMatteBorder(2,5,2,5,
                    table.getBackground());
              }
              setBorder(normalBorder);
          }
          // The tooltip gives the exact components, for example "RGB value: 255, 0, 0" for pure
          // red.
          setToolTipText("RGB value: " + newColor.getRed() + ", "
                                       + newColor.getGreen() + ", "
                                       + newColor.getBlue());
          return this;
      }
  }

  /**
   * Preview panel used to show color changes.
   * Used by the color dialog.
   */
  private class ColorPreview extends JPanel {
    private JLabel sampleLabel = new JLabel("Sample Text", SwingConstants.CENTER);

    private ColorPreview() {
        // A one-column grid, so the sample label fills the whole preview.
        super(new GridLayout(0, 1));
        // Opaque, so that its background color shows as the sample background.
        sampleLabel.setOpaque(true);
        add(sampleLabel);
    }

    /**
     * The chooser calls this with its current color. The null check is needed because JPanel's
     * constructor installs look-and-feel colors through setForeground before the sampleLabel field
     * initializer has run.
     */
    public void setForeground(Color color) {
        if (sampleLabel != null) {
            super.setForeground(color);
            if( foregroundMode ) {
              sampleLabel.setForeground(color);
            } else {
              sampleLabel.setBackground(color);
            }
        }
    }

    /**
     * Sets both sample colors at once, before the chooser starts changing one of them.
     */
    public void setColors(Color fg, Color bg) {
      sampleLabel.setBackground(bg);
      sampleLabel.setForeground(fg);
    }
  }
}
