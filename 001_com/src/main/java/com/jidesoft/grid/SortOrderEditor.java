/*
 * Builds a Swing panel for choosing a sort direction and, for text or numeric column types, a
 * comparison option, with the set of controls decided by the class held in _type. initComponents
 * adds the direction radio buttons only when a type is set, then asks createContextComboBox for a
 * combo box whose items depend on that type. getComparatorContext and setComparatorContext convert
 * between combo box indexes and ComparatorContext values, so they depend on the exact item order
 * built in createContextComboBox, and the three must change together. setType throws away and
 * rebuilds every child control, so earlier selections are lost.
 */
package com.jidesoft.grid;

import com.jidesoft.comparator.AlphanumComparator;
import com.jidesoft.comparator.CharSequenceComparator;
import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.NumberComparator;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.TypeUtils;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SortOrderEditor extends JPanel {
    /**
     * Column class that decides which controls exist; when null, neither the radio buttons nor the
     * combo box is created.
     */
    private Class<?> _type;
    private JRadioButton _ascendingRadioButton;
    private JRadioButton _descendingRadioButton;
    /**
     * Stays null unless the type is a CharSequence or numeric type.
     */
    private JComboBox _contextComboBox;

    public SortOrderEditor() {
        initComponents();
    }

    public SortOrderEditor(Class<?> type) {
        _type = type;
        initComponents();
    }

    public Class<?> getType() {
        return _type;
    }

    public void setType(Class<?> type) {
        _type = type;
        // Removing the old children first keeps the rebuilt controls from being appended after the
        // previous ones.
        removeAll();
        initComponents();
        revalidate();
        repaint();
    }

    protected void initComponents() {
        // Lays children out left to right with a gap of 6 between them.
        setLayout(new JideBoxLayout(this, BoxLayout.X_AXIS, 6));
        ResourceBundle resourceBundle = GridResource.getResourceBundle(getLocale());

        if (_type != null) {
            _ascendingRadioButton = new JRadioButton(resourceBundle.getString("SortOrderEditor.ascending"));
            _descendingRadioButton = new JRadioButton(resourceBundle.getString("SortOrderEditor.descending"));

            // The group makes the two buttons mutually exclusive; neither starts selected, so
            // isAscending returns false until setAscending is called.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(_ascendingRadioButton);
            buttonGroup.add(_descendingRadioButton);

            JPanel radioButtonPanel = new JPanel(new GridLayout(2, 1));
            radioButtonPanel.add(_ascendingRadioButton);
            radioButtonPanel.add(_descendingRadioButton);
            add(radioButtonPanel);
        }

        _contextComboBox = createContextComboBox(_type);
        if (_contextComboBox != null) {
            add(new JLabel(resourceBundle.getString("SortOrderEditor.options")));
            add(JideSwingUtilities.createCenterPanel(_contextComboBox));
        }

        // The glue is marked VARY so it absorbs the extra width and keeps the controls packed to
        // the left.
        add(Box.createGlue(), JideBoxLayout.VARY);
    }

    protected JComboBox createContextComboBox(Class<?> type) {
        JComboBox comboBox = null;
        ResourceBundle resourceBundle = GridResource.getResourceBundle(getLocale());
        if (isCharSequence(type)) {
            // String gets six items, including the two locale-specific ones; any other
            // CharSequence gets four. These positions are the indexes read back by
            // getComparatorContext.
            if (type == String.class) {
                comboBox = new JComboBox(new String[]{resourceBundle.getString("Comparator.string.default"), resourceBundle.getString("Comparator.string.ignoreCase"),
                        resourceBundle.getString("Comparator.string.localeSpecific"), resourceBundle.getString("Comparator.string.localeSpecificIgnoreCase"),
                        resourceBundle.getString("Comparator.string.containNumber"), resourceBundle.getString("Comparator.string.containNumberIgnoreCase")});
            } else {
                comboBox = new JComboBox(new String[]{
                        resourceBundle.getString("Comparator.string.default"),
                        resourceBundle.getString("Comparator.string.ignoreCase"),
                        resourceBundle.getString("Comparator.string.containNumber"),
                        resourceBundle.getString("Comparator.string.containNumberIgnoreCase")});
            }
            // A non-editable box only ever reports one of the listed indexes, or -1 when nothing
            // is selected.
            comboBox.setEditable(false);
        } else if (isNumber(type)) {
            // Index 0 means actual values and index 1 means absolute values.
            comboBox = new JComboBox(new String[]{
                    resourceBundle.getString("Comparator.number.actual"),
                    resourceBundle.getString("Comparator.number.absolute")
            });
            comboBox.setEditable(false);
        }
        return comboBox;
    }

    private boolean isNumber(Class<?> type) {
        // Counts Number subclasses and primitives accepted by TypeUtils.isPrimitive except char
        // and boolean, so both Integer and int give the numeric options.
        return (type != null && (Number.class.isAssignableFrom(type) || (TypeUtils.isPrimitive(type) && type != char.class && type != boolean.class)));
    }

    private boolean isCharSequence(Class<?> type) {
        return type != null && CharSequence.class.isAssignableFrom(type);
    }

    /**
     * Gets the direction of the sorting order. If it's true, it's ascending order; if it's false, it's descending order.
     *
     * @return true if it's ascending; otherwise, false.
     */
    public boolean isAscending() {
        // Reports false when neither button is selected.
        return _ascendingRadioButton.isSelected();
    }

    /**
     * Sets the direction of this sorting order. True means it's ascending.
     *
     * @param ascending the direction.
     */
    public void setAscending(boolean ascending) {
        if (ascending) {
            // Selecting one button in the group clears the other.
            _ascendingRadioButton.setSelected(true);
        } else {
            _descendingRadioButton.setSelected(true);
        }
    }

    /**
     * Gets the selected comparator context.
     *
     * @return the comparator context. It could be null if nothing is selected or no context choice is offered.
     */
    public ComparatorContext getComparatorContext() {
        if (isCharSequence(_type)) {
            if (_type == String.class) {
                // Index 2, the locale-specific item, maps to null, and index 3 builds a new
                // context named "Ignorecase"; an index of -1 falls through to the final null
                // return.
                switch (_contextComboBox.getSelectedIndex()) {
                    case 0:
                        return CharSequenceComparator.CONTEXT;
                    case 1:
                        return CharSequenceComparator.CONTEXT_IGNORE_CASE;
                    case 2:
                        return null;
                    case 3:
                        return new ComparatorContext("Ignorecase");
                    case 4:
                        return AlphanumComparator.CONTEXT;
                    case 5:
                        return AlphanumComparator.CONTEXT_IGNORE_CASE;
                    default:
                }
            } else {
                // With only four items, indexes 2 and 3 hold the alphanumeric entries that sit at
                // 4 and 5 in the String list.
                switch (_contextComboBox.getSelectedIndex()) {
                    case 0:
                        return CharSequenceComparator.CONTEXT;
                    case 1:
                        return CharSequenceComparator.CONTEXT_IGNORE_CASE;
                    case 2:
                        return AlphanumComparator.CONTEXT;
                    case 3:
                        return AlphanumComparator.CONTEXT_IGNORE_CASE;
                    default:
                }
            }
        } else if (isNumber(_type)) {
            // Both index 0 and no selection (-1) give null, which stands for comparing actual
            // values.
            return (_contextComboBox.getSelectedIndex() == 1) ? NumberComparator.CONTEXT_ABSOLUTE : null;
        }
        return null;
    }

    /**
     * Selects in the combo box the ComparatorContext according to the parameter.
     *
     * @param context the ComparatorContext user tries to select.
     */
    public void setComparatorContext(ComparatorContext context) {
        if (isCharSequence(_type)) {
            // The first two items are the same in both text lists, so these contexts are tested
            // before the String check.
            if (CharSequenceComparator.CONTEXT.equals(context)) {
                _contextComboBox.setSelectedIndex(0);
            } else if (CharSequenceComparator.CONTEXT_IGNORE_CASE.equals(context)) {
                _contextComboBox.setSelectedIndex(1);
            } else if (_type == String.class) {
                // Null and the default context both select index 2, the reverse of
                // getComparatorContext returning null for the locale-specific item.
                if (ComparatorContext.DEFAULT_CONTEXT.equals(context) || context == null) {
                    _contextComboBox.setSelectedIndex(2);
                } else if (new ComparatorContext("Ignorecase").equals(context)) {
                    _contextComboBox.setSelectedIndex(3);
                } else if (AlphanumComparator.CONTEXT.equals(context)) {
                    _contextComboBox.setSelectedIndex(4);
                } else if (AlphanumComparator.CONTEXT_IGNORE_CASE.equals(context)) {
                    _contextComboBox.setSelectedIndex(5);
                }
            } else {
                // A context that matches none of these leaves the current selection unchanged, as
                // in the String branch.
                if (AlphanumComparator.CONTEXT.equals(context)) {
                    _contextComboBox.setSelectedIndex(2);
                } else if (AlphanumComparator.CONTEXT_IGNORE_CASE.equals(context)) {
                    _contextComboBox.setSelectedIndex(3);
                }
            }
        } else if (isNumber(_type)) {
            // Any context other than the absolute one, including null, selects index 0.
            if (NumberComparator.CONTEXT_ABSOLUTE.equals(context)) {
                _contextComboBox.setSelectedIndex(1);
            } else {
                _contextComboBox.setSelectedIndex(0);
            }
        }
    }
}
