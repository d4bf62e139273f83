/*
 * Lays out the subject DN form on a two-row grid and gives the table a typed handle on its model.
 * The first row holds the attribute combo, Add and the table's scroll pane; the second holds the
 * value field and Delete. DnTable remembers the last SubjectDnTableModel passed to setModel, so
 * callers can reach it without a cast.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Subject DN editor form of SubjectDnController: attribute and value with Add, the attribute
 * table with Delete.
 */
public class DnAttributeEditorPanel extends JPanel {
    JComboBox attributeComboBox = new JComboBox();
    JTextField valueField = new JTextField(20);
    JButton addButton = new JButton("Add >>");
    JButton deleteButton = new JButton("Delete");
    DnTable dnTable = new DnTable();

    public DnAttributeEditorPanel() {
        JScrollPane scroller = new JScrollPane(dnTable);
        scroller.setPreferredSize(new Dimension(300, 150));
        // Four columns: label, input, button, and a growing column that takes the table.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref:grow", this, true);
        builder.appendLine(new JLabel("Attribute:"), attributeComboBox, addButton, scroller);
        builder.appendLine(new JLabel("Value:"), valueField, deleteButton);
    }

    /** The DN table; getAttributeModel gives the SubjectDnTableModel it was given. */
    static class DnTable extends EnhancedTable {
        /**
         * Stays null until a SubjectDnTableModel is set; any other model keeps the one recorded
         * before.
         */
        private SubjectDnTableModel attributeModel;

        @Override
        public void setModel(TableModel model) {
            if (model instanceof SubjectDnTableModel) {
                attributeModel = (SubjectDnTableModel) model;
            }
            super.setModel(model);
        }

        SubjectDnTableModel getAttributeModel() {
            return attributeModel;
        }
    }
}
