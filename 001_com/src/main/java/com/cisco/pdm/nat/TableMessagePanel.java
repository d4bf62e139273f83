/*
 * Shows the NAT rules loaded into its table inside a modal option pane, either as a plain message
 * or as a Yes/No question. The constructor builds the table and layout and picks the owner window
 * once. showMessage then sizes the scroll pane from the table's current contents and opens the
 * pane, so the rows should be loaded before it is called. Only the question form can return true,
 * and it does so only when Yes is chosen.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.DefaultDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class TableMessagePanel
        extends JPanel {
    /**
     * Limits in pixels on the scroll pane's preferred size; the width is only capped, while the
     * height is clamped to the min..max range.
     */
    public static final int maxWidth = 800;
    public static final int minHeight = 100;
    public static final int maxHeight = 500;

    GridBagLayout layout = new GridBagLayout();
    NatRuleTreeTable table;
    JScrollPane scrollPane;
    JLabel titleLabel = new JLabel();
    JLabel questionLabel = new JLabel();
    Component parentComponent;

    public TableMessagePanel() {
        // No container is given, so resolveParent looks up a window itself; the table is built
        // with a null applet.
        this(null, null);
    }

    public TableMessagePanel(Component container, ManagerApplet applet) {
        table = new NatRuleTreeTable(applet);
        scrollPane = new JScrollPane(table);

        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        parentComponent = resolveParent(container);
    }

    private void initComponents()
            throws Exception {
        // set the layout manager for this container
        setLayout(layout);
        // add the internal components
        add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
        add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 8, 0), 0, 0));
        add(questionLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * The scroll pane is sized so that the header, rows and a horizontal scroll bar all fit. For
     * example, a preferred size of 600x150 rows plus a 20 header and a 17 scroll bar gives 187,
     * which is kept, while 40 rows would give 77, raised to 100. Any width over 800 is cut to 800.
     */
    public boolean showMessage(String title, int messageType) {
        // Size the table and scroll pane
        Dimension headerSize = table.getTableHeader().getPreferredSize();
        Dimension tableSize = table.getPreferredSize();
        tableSize.height += headerSize.height;
        tableSize.height += scrollPane.getHorizontalScrollBar().getPreferredSize().height;

        // Account for any borders
        Border border = scrollPane.getBorder();
        if (border != null) {
            // The scroll pane's border adds its insets on each side, so the content is not
            // clipped.
            Insets borderInsets = border.getBorderInsets(table);
            tableSize.width += borderInsets.left + borderInsets.right;
            tableSize.height += borderInsets.top + borderInsets.bottom;
        }

        // Don't let the table be too large
        if (tableSize.width > maxWidth)
            tableSize.width = maxWidth;

        // Don't let the table be too small or too large
        if (tableSize.height < minHeight)
            tableSize.height = minHeight;
        else if (tableSize.height > maxHeight)
            tableSize.height = maxHeight;

        // Set the table size
        scrollPane.setPreferredSize(tableSize);

        // show the dialog
        int result;
        if (messageType == JOptionPane.QUESTION_MESSAGE) {
            // Construct the question label
            questionLabel.setText("Do you still wish to continue?");

            // Show the dialog
            String[] options = {"Yes", "No"};
            // No is the default button. Option 0 is Yes and equals YES_OPTION, so closing the pane
            // or choosing No returns false.
            result = JOptionPane.showOptionDialog(parentComponent, this, title
                    , JOptionPane.DEFAULT_OPTION, messageType, null, options, options[1]);
            return (result == JOptionPane.YES_OPTION);
        }
        else {
            // Non-question types have nothing to answer and always return false.
            JOptionPane.showMessageDialog(parentComponent, this, title, messageType);
            return false;
        }
    }

    /**
     * Prefers a Dialog or Frame as the owner: the container itself if it is one, otherwise its
     * nearest Dialog ancestor, then its nearest Frame ancestor, and as a last resort the container
     * as given.
     */
    private Component resolveParent(Component container) {
        if (container == null)
            container = DefaultDialog.findWindow(null, 1);

        if (container instanceof Dialog || container instanceof Frame)
            return container;

        Dialog dialog = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, container);
        if (dialog != null) {
            return dialog;
        }

        Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, container);
        if (frame != null) {
            return frame;
        }

        return container;
    }
}
