package com.cisco.pdm.monitor;

import com.cisco.pdm.support.UserPreferences;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Color settings of the CPU usage table: a background and a foreground color for each of the three
 * usage ranges that UserPreferences.getCpuRangeColor tells apart. Rows run low, mid, high, the order
 * UserPreferences.saveCpuColors reads colorTable in (column 1 background, column 2 foreground).
 * Written like syslog/ui/SyslogColorPanel, the same dialog for the syslog levels.
 */
public class CpuColorPanel extends JPanel {

    public JTable colorTable = new JTable();
    private JScrollPane scrollPane = new JScrollPane(colorTable);

    /**
     * The color chooser opens over this container.
     */
    private Container parent;

    public CpuColorPanel(Container containerIn) {
        parent = containerIn;
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        colorTable.setModel(new ColorTableModel());
        colorTable.setDefaultRenderer(Color.class, new ColorCellRenderer());
        colorTable.setDefaultEditor(Color.class, new ColorCellEditor());
        colorTable.setPreferredScrollableViewportSize(new Dimension(360, colorTable.getRowHeight() * 3));

        ExtendedFormBuilder builder = new ExtendedFormBuilder("max(250dlu;pref):grow", this);
        builder.appendLabelLine("Click on a color cell to change the color.");
        builder.appendLabelLine("");
        builder.appendLine(scrollPane);
    }

    /**
     * The three ranges with their stored colors.
     */
    class ColorTableModel extends AbstractTableModel {
        private String[] columnNames = { "CPU Usage", "Background Color", "Foreground Color" };

        private Object[][] rows = {
            { "0% - 49%", UserPreferences.getColor(UserPreferences.cpuRangeLowBg),
              UserPreferences.getColor(UserPreferences.cpuRangeLowFg) },
            { "50% - 79%", UserPreferences.getColor(UserPreferences.cpuRangeMidBg),
              UserPreferences.getColor(UserPreferences.cpuRangeMidFg) },
            { "80% - 100%", UserPreferences.getColor(UserPreferences.cpuRangeHighBg),
              UserPreferences.getColor(UserPreferences.cpuRangeHighFg) } };

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return rows.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return rows[row][col];
        }

        public Class getColumnClass(int column) {
            return column == 0 ? String.class : Color.class;
        }

        public boolean isCellEditable(int row, int col) {
            // Only the two color columns can be edited.
            return col > 0;
        }

        public void setValueAt(Object value, int row, int col) {
            rows[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * A button filling the cell opens the color chooser; the chosen color becomes the cell's value.
     */
    class ColorCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        Color selectedColor;
        JButton colorButton = new JButton();

        ColorCellEditor() {
            colorButton.addActionListener(this);
            colorButton.setBorderPainted(false);
        }

        public void actionPerformed(ActionEvent evt) {
            colorButton.setBackground(selectedColor);
            Color chosen = JColorChooser.showDialog(parent, "Pick a Color", selectedColor);
            // Cancel keeps the cell's color.
            if (chosen != null) {
                selectedColor = chosen;
            }
            fireEditingStopped();
        }

        public Object getCellEditorValue() {
            return selectedColor;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                int row, int column) {
            selectedColor = (Color) value;
            return colorButton;
        }
    }

    /**
     * Paints a color cell as a swatch, with its RGB values as the tooltip.
     */
    class ColorCellRenderer extends JLabel implements TableCellRenderer {

        ColorCellRenderer() {
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Color newColor = (Color) value;
            setBackground(newColor);
            setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5,
                    isSelected ? table.getSelectionBackground() : table.getBackground()));
            setToolTipText("RGB value: " + newColor.getRed() + ", " + newColor.getGreen() + ", "
                    + newColor.getBlue());
            return this;
        }
    }
}
