/*
 * Builds the IPv6 match-criterion editor, in which each criterion is a CriterionControl that turns
 * its widgets into an inspect match. The constructor registers one control per extension header
 * type, then routing type, header count and routing address count controls, and then lays out the
 * form. Every control follows the same cycle. setCriterion loads an existing match, or null for a
 * new rule, into the widgets. checkMatch validates the widgets and shows an error at the first bad
 * field. setMatch builds a new match from the widgets and the include flag, and getCriterion
 * returns it.
 */
package com.cisco.pdm.b.ib.f.ipv6;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6ExtensionHeader;
import com.cisco.pdm.pdmdata.k.c.ipv6.MobilityHeader;
import com.cisco.pdm.pdmdata.k.c.ipv6.RoutingHeader;
import com.cisco.pdm.pdmdata.k.c.ipv6.RoutingAddressCount;
import com.cisco.pdm.pdmdata.k.c.ipv6.HeaderCount;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;

class Ipv6InspectRulePanel extends MultiCriterionEditorBase {
    /**
     * Static, so every panel's default action controller is built from this same pair of
     * configurations.
     */
    private static final TypedActionController.ActionConfig[] actionConfigs = {new TypedActionController.ActionConfig(1, true), new TypedActionController.ActionConfig(7, false)};

    Ipv6InspectRulePanel(ManagerApplet managerApplet) {
        super(managerApplet);
        setDefaultActionCtrl(new TypedActionController(actionConfigs));
        // One criterion per ExtensionHeaderType constant, in declared order, so a new constant
        // appears here with no other change.
        for (Ipv6ExtensionHeader.ExtensionHeaderType type: Ipv6ExtensionHeader.ExtensionHeaderType.values()) {
            addCriterionByEntry(new ExtensionHeaderItem(type));
        }
        addCriterionByEntry(new RoutingHeaderItem());
        addCriterionByEntry(new HeaderCountItem());
        addCriterionByEntry(new RoutingAddressCountItem());
        buildPanel();
        // Hides the row that holds the criterion label after buildPanel has laid out the form.
        ExtendedFormBuilder.setRowVisible(getCriterionLabel(), false);
    }

    @Override
    public String getSelectorTitle() {
        return "IPv6";
    }

    @Override
    public String getClassMapType() {
        return "ipv6";
    }

    @Override
    public boolean isClassMapMode() {
        return false;
    }

    @Override
    public String getCaption() {
        return "ae_ipv6_inspect";
    }
    /**
     * Matches on the number of extension headers through one count field that takes 0–255.
     */
    private static class HeaderCountItem extends MatchCriterionEditor.CriterionControl {
        private HeaderCount value;
        private HeaderCountPanel widgets = new HeaderCountPanel();

        HeaderCountItem() {
            super("Header count");
        }

        @Override
        public HeaderCount getCriterion() {
            return value;
        }

        @Override
        public HeaderCountPanel getComponent() {
            return widgets;
        }

        @Override
        public void setMatch(boolean include) {
            // Builds the match with no range check of its own; checkMatch is where 0–255 is
            // enforced, so a value such as 300 is turned away there.
            value = new HeaderCount(widgets.countField.getIntValue(), include);
        }

        @Override
        public void setCriterion(InspectMatch criterion) {
            // A null criterion, as for a new rule, blanks the field instead of showing a number.
            if (criterion == null)
                widgets.countField.setText("");
            else
                widgets.countField.setIntValue(criterion.getMatchCount());
        }

        @Override
        public boolean checkMatch(boolean include) {
            int count = widgets.countField.getIntValue();
            // Both ends are inclusive: 0 and 255 pass, while -1 and 256 show the dialog focused on
            // the field and return false.
            if (count < 0 || count > 255) {
            MessageDialogs.showErrorAndFocus(this, widgets.countField,
                    "The header count must be between 0 and 255.");
            return false;
            }
            return true;
        }
    }

    /**
     * Lays out "Greater than [count] extension headers (0 - 255)" across three pref columns in one
     * row.
     */
    private static class HeaderCountPanel extends JPanel {
        NumberField countField = new NumberField(3);

        HeaderCountPanel() {
            ExtendedFormBuilder b =
                    new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", this);
            b.append("Greater than", countField);
            b.appendLabelLine("extension headers (0 - 255)");
        }

    }

    /**
     * Matches on the mobility header in one of four ways chosen by radio button: all messages, a
     * predefined message type from the combo, a single numeric type, or a numeric range of types.
     */
    private static class MobilityHeaderItem
            extends MatchCriterionEditor.CriterionControl {
        private MobilityHeader value;

        /**
         * Draws each combo item as its MobilityMessageType label, using the list's selection
         * colours for the selected row.
         */
        private static class MessageTypeRenderer
                extends JLabel
                implements ListCellRenderer {
            MessageTypeRenderer() {
                // A JLabel paints its background only when it is opaque, so without this line the
                // selection colours would not show.
                super.setOpaque(true);
            }

            @Override
            public JLabel getListCellRendererComponent(
                    JList list,
                    Object value,
                    int i,
                    boolean isSelected,
                    boolean cellHasFocus) {
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
                // The combo's items come from MobilityMessageType.values(), and this cast relies
                // on that.
                MobilityHeader.MobilityMessageType type =
                        (MobilityHeader.MobilityMessageType) value;
                setText(type.getLabel());
                return this;
            }
        }

        private MobilityHeaderPanel widgets = new MobilityHeaderPanel();

        MobilityHeaderItem() {
            super("Mobility header");
            widgets.predefinedCombo.setRenderer(new MessageTypeRenderer());
        }

        @Override
        public MobilityHeader getCriterion() {
            return value;
        }

        @Override
        public MobilityHeaderPanel getComponent() {
            return widgets;
        }

        @Override
        public void setMatch(boolean include) {
            // Tests the buttons in order and falls through to the range fields when none of the
            // first three is selected.
            if (widgets.allMessagesButton.isSelected()) {
                value = new MobilityHeader(include);
            } else if (widgets.predefinedButton.isSelected()) {
                value = new MobilityHeader(
                        (MobilityHeader.MobilityMessageType) widgets.predefinedCombo.getSelectedItem(),
                        include);
            } else if (widgets.messageTypeButton.isSelected()) {
                value = new MobilityHeader(widgets.typeValue.getIntValue(), include);
            } else {
                value = new MobilityHeader(widgets.rangeLower.getIntValue(),
                        widgets.rangeUpper.getIntValue(), include);
            }
        }

        @Override
        public void setCriterion(InspectMatch criterion) {
            // A null criterion casts without error and then takes the all-messages branch below.
            MobilityHeader mobilityHeader = (MobilityHeader) criterion;
            // Every input is reset first, so values from a previously loaded criterion don't stay
            // visible behind the newly chosen button.
            widgets.predefinedCombo.setSelectedIndex(0);
            widgets.typeValue.setText("");
            widgets.rangeLower.setText("");
            widgets.rangeUpper.setText("");
            if (mobilityHeader == null) {
                widgets.allMessagesButton.setSelected(true);
            } else {
                // The match type picks the button; only the SINGLE and RANGE cases also fill
                // number fields.
                switch (mobilityHeader.getMatchType2()) {
                    case ALL:
                        widgets.allMessagesButton.setSelected(true);
                        break;
                    
                    case PREDEFINED:
                        widgets.predefinedButton.setSelected(true);
                        break;
                    
                    case SINGLE:
                        widgets.messageTypeButton.setSelected(true);
                        widgets.typeValue.setIntValue(mobilityHeader.getSingleValue());
                        break;
                    
                    case RANGE:
                        widgets.messageTypeRangeButton.setSelected(true);
                        widgets.rangeLower.setIntValue(mobilityHeader.getRangeLower());
                        widgets.rangeUpper.setIntValue(mobilityHeader.getRangeHigher());
                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public boolean checkMatch(boolean include) {
            // Only the two numeric modes are checked, so all-messages and predefined always pass.
            // For a range, each bound must be in 0–255 and lower must not exceed upper: 10 to 10
            // passes, while 20 to 10 fails the last check with focus on the lower field.
            if (widgets.messageTypeButton.isSelected()) {
                int type = widgets.typeValue.getIntValue();
                if (type < 0 || type > 255) {
                MessageDialogs.showErrorAndFocus(this, widgets.typeValue,
                        "The message type must be between 0 and 255.");
                return false;
                }

            } else if (widgets.messageTypeRangeButton.isSelected()) {
                int lower = widgets.rangeLower.getIntValue();
                if (lower < 0 || lower > 255) {
                MessageDialogs.showErrorAndFocus(this, widgets.rangeLower,
                        "The message type lower bound must be between 0 and 255.");
                return false;
                }

                int upper = widgets.rangeUpper.getIntValue();
                if (upper < 0 || upper > 255) {
                MessageDialogs.showErrorAndFocus(this, widgets.rangeUpper,
                        "The message type upper bound must be between 0 and 255.");
                return false;
                }

                if (lower > upper) {
                    MessageDialogs.showErrorAndFocus(this, widgets.rangeLower,
                            "The message type lower bound must not be greater than" +
                                    " the upper bound.");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Four mutually exclusive radio buttons, each with its own inputs; an input is enabled only
     * while its button is selected, through the item listeners below.
     */
    private static class MobilityHeaderPanel extends JPanel {
        /**
         * The group deselects the previously selected button when another is chosen, which fires
         * the DESELECTED event that disables that button's inputs.
         */
        private ButtonGroup group = new ButtonGroup();
        JRadioButton allMessagesButton = new JRadioButton("All messages");
        JRadioButton predefinedButton = new JRadioButton("Predefined message");
        JRadioButton messageTypeButton = new JRadioButton("Message type");
        JRadioButton messageTypeRangeButton = new JRadioButton("Message type range from");
        JComboBox predefinedCombo =
                new JComboBox<>(MobilityHeader.MobilityMessageType.values());
        NumberField typeValue = new NumberField(3);
        NumberField rangeLower = new NumberField(3);
        NumberField rangeUpper = new NumberField(3);

        MobilityHeaderPanel() {
            group.add(allMessagesButton);
            group.add(predefinedButton);
            group.add(messageTypeButton);
            group.add(messageTypeRangeButton);
            // All inputs start disabled because no button is selected yet; setCriterion selects
            // one, and its listener then enables the matching inputs.
            predefinedCombo.setEnabled(false);
            typeValue.setEnabled(false);
            rangeLower.setEnabled(false);
            rangeUpper.setEnabled(false);
            // Each optional row is built in its own sub-form (b2, b3, b4) with its own column
            // spec, then added to the one-column outer form as a single line.
            ExtendedFormBuilder b2 = new ExtendedFormBuilder("pref, lgap, pref");
            b2.appendLinePair(predefinedButton, predefinedCombo);

            ExtendedFormBuilder b3 = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
            b3.append(messageTypeButton, typeValue);
            b3.appendLabelLine("(0 - 255)");

            ExtendedFormBuilder b4 =
                    new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref");
            b4.append(messageTypeRangeButton, rangeLower);
            b4.append(" to ", rangeUpper);
            b4.appendLabelLine("(0 - 255)");

            ExtendedFormBuilder b = new ExtendedFormBuilder("pref", this);
            b.appendLine(allMessagesButton);
            b.appendLine(b2.getPanel());
            b.appendLine(b3.getPanel());
            b.appendLine(b4.getPanel());
            // The listeners only toggle enabled state; allMessagesButton has no listener because
            // it owns no inputs.
            predefinedButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean value = (e.getStateChange() == ItemEvent.SELECTED);
                    predefinedCombo.setEnabled(value);
                }
            });
            messageTypeButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean value = (e.getStateChange() == ItemEvent.SELECTED);
                    typeValue.setEnabled(value);
                }
            });
            messageTypeRangeButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean value = (e.getStateChange() == ItemEvent.SELECTED);
                    rangeLower.setEnabled(value);
                    rangeUpper.setEnabled(value);
                }
            });
        }
    }

    /**
     * Same shape as the header count control, but the count is of addresses in the routing
     * extension header.
     */
    private static class RoutingAddressCountItem
            extends MatchCriterionEditor.CriterionControl {
        private RoutingAddressCount value;
        private RoutingAddressCountPanel widgets = new RoutingAddressCountPanel();

        RoutingAddressCountItem() {
            super("Routing header addresses count");
        }

        @Override
        public RoutingAddressCount getCriterion() {
            return value;
        }

        @Override
        public RoutingAddressCountPanel getComponent() {
            return widgets;
        }

        @Override
        public void setMatch(boolean include) {
            // Takes the field value as entered; the 0–255 rule lives in checkMatch.
            value = new RoutingAddressCount(widgets.countField.getIntValue(), include);
        }

        @Override
        public void setCriterion(InspectMatch criterion) {
            // A null criterion blanks the count field.
            if (criterion == null)
                widgets.countField.setText("");
            else
                widgets.countField.setIntValue(criterion.getMatchCount());
        }

        @Override
        public boolean checkMatch(boolean include) {
            int count = widgets.countField.getIntValue();
            // Inclusive bounds: 255 passes and 256 fails.
            if (count < 0 || count > 255) {
            MessageDialogs.showErrorAndFocus(this, widgets.countField,
                    "The addresses count must be between 0 and 255.");
            return false;
            }
            return true;
        }
    }

    /**
     * Lays out "Greater than [count] addresses in routing extension header (0 - 255)" on one row.
     */
    private static class RoutingAddressCountPanel extends JPanel {
        NumberField countField = new NumberField(3);

        RoutingAddressCountPanel() {
            ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", this);
            b.append("Greater than", countField);
            b.appendLabelLine("addresses in routing extension header (0 - 255)");
        }
    }

    /**
     * A non-static inner class, unlike its siblings, because checkOverlap reads the enclosing
     * panel's entries and originalValue. The match is either one routing type or a range of types,
     * chosen by radio button.
     */
    private class RoutingHeaderItem extends MatchCriterionEditor.CriterionControl {
        private RoutingHeader value;
        private RoutingHeaderPanel widgets = new RoutingHeaderPanel();

        RoutingHeaderItem() {
            super("Routing header");
        }

        @Override
        public RoutingHeader getCriterion() {
            return value;
        }

        @Override
        public RoutingHeaderPanel getComponent() {
            return widgets;
        }

        @Override
        public void setMatch(boolean include) {
            // Whenever the single-type button is not selected, the range fields are used.
            value = widgets.routingTypeButton.isSelected() ?
                    new RoutingHeader(widgets.singleField.getIntValue(), include) :
                    new RoutingHeader(widgets.rangeLower.getIntValue(), widgets.rangeUpper.getIntValue(), include);
        }

        @Override
        public void setCriterion(InspectMatch criterion) {
            RoutingHeader routingHeader = (RoutingHeader) criterion;
            // Fields are cleared first so a previous criterion's numbers don't linger.
            widgets.singleField.setText("");
            widgets.rangeLower.setText("");
            widgets.rangeUpper.setText("");
            // A null criterion, as for a new rule, defaults to the single-type button with every
            // field blank.
            if (routingHeader == null) {
                widgets.routingTypeButton.setSelected(true);
            } else {
                switch (routingHeader.getMatchType3()) {

                    case SINGLE:
                        widgets.routingTypeButton.setSelected(true);
                        widgets.singleField.setIntValue(routingHeader.getSingleValue());
                        break;
                    
                    case RANGE:
                        widgets.routingTypeRangeButton.setSelected(true);
                        widgets.rangeLower.setIntValue(routingHeader.getRangeLower());
                        widgets.rangeUpper.setIntValue(routingHeader.getRangeHigher());
                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public boolean checkMatch(boolean include) {
            // Single mode checks that the value is in 0–255 and then tests it as the range [type,
            // type] for overlap, so a single 5 clashes with a stored range of 0–10.
            if (widgets.routingTypeButton.isSelected()) {
                int type = widgets.singleField.getIntValue();
                if (type < 0 || type > 255) {
                MessageDialogs.showErrorAndFocus(widgets, widgets.singleField,
                        "The routing type must be between 0 and 255.");
                return false;
                }
                return checkOverlap(type, type, widgets.singleField);
            }

            // Range mode checks each bound against 0–255 and then lower ≤ upper before the overlap
            // test, so checkOverlap gets only ordered ranges; for example, 30 to 20 stops at the
            // order check.
            int lower = widgets.rangeLower.getIntValue();
            if (lower < 0 || lower > 255) {
            MessageDialogs.showErrorAndFocus(widgets, widgets.rangeLower,
                    "The routing type lower bound must be between 0 and 255.");
            return false;
            }

            int upper = widgets.rangeUpper.getIntValue();
            if (upper < 0 || upper > 255) {
            MessageDialogs.showErrorAndFocus(widgets, widgets.rangeUpper,
                    "The routing type upper bound must be between 0 and 255.");
            return false;
            }

            if (lower > upper) {
                MessageDialogs.showErrorAndFocus(widgets, widgets.rangeLower,
                        "The routing type lower bound must not be greater than" +
                                " the upper bound.");
                return false;
            }
            return checkOverlap(lower, upper, widgets.rangeLower);
        }

        // Rejects a routing type range that intersects another routing header rule in the list.
        private boolean checkOverlap(int lower, int upper, Component comp) {
            // Walks every rule in the enclosing panel's list; rules of other match types are
            // skipped below.
            for (ClassMatchRule entry : Ipv6InspectRulePanel.this.entries) {
                // The rule being edited is matched by identity and skipped, so saving it unchanged
                // doesn't clash with its own stored range.
                if (entry == Ipv6InspectRulePanel.this.originalValue) {
                    continue;
                }
                if (!(entry.getMatch() instanceof RoutingHeader)) {
                    continue;
                }
                RoutingHeader routingHeader =
                        (RoutingHeader) entry.getMatch();
                int lower2;
                int upper2;
                if (routingHeader.getMatchType3() == RoutingHeader.RoutingMatchType.SINGLE) {
                    // A stored single value is widened to the range [v, v], so one test covers
                    // both kinds.
                    lower2 = upper2 = routingHeader.getSingleValue();
                } else {
                    lower2 = routingHeader.getRangeLower();
                    upper2 = routingHeader.getRangeHigher();
                }
                // Closed ranges overlap when each one starts no later than the other ends. A new
                // 10–20 against a stored 20 gives 10 ≤ 20 and 20 ≥ 20, which is an overlap. A new
                // 21–30 against 10–20 fails 21 ≤ 20, which is no overlap.
                if (lower <= upper2 && upper >= lower2) {
                    // Focus goes to the field passed in: singleField in single mode and rangeLower
                    // in range mode.
                    MessageDialogs.showErrorAndFocus(widgets, comp,
                            "The routing type overlaps with an existing" +
                                    " routing type.");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Two exclusive radio buttons, single type or range, each enabling its own number fields
     * through the listeners below; every field starts disabled until setCriterion selects a
     * button.
     */
    private static class RoutingHeaderPanel extends JPanel {
        private ButtonGroup group = new ButtonGroup();
        JRadioButton routingTypeButton = new JRadioButton("Routing type");
        JRadioButton routingTypeRangeButton =
                new JRadioButton("Routing type range from");
        NumberField singleField = new NumberField(3);
        NumberField rangeLower = new NumberField(3);
        NumberField rangeUpper = new NumberField(3);

        RoutingHeaderPanel() {
            group.add(routingTypeButton);
            group.add(routingTypeRangeButton);
            singleField.setEnabled(false);
            rangeLower.setEnabled(false);
            rangeUpper.setEnabled(false);

            ExtendedFormBuilder b3 =
                    new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
            b3.append(routingTypeButton, singleField);
            b3.appendLabelLine("(0 - 255)");

            ExtendedFormBuilder b4 =
                    new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref");
            b4.append(routingTypeRangeButton, rangeLower);
            b4.append(" to ", rangeUpper);
            b4.appendLabelLine("(0 - 255)");

            // Each row is built in its own sub-form, and the rows are stacked in a one-column
            // outer form.
            ExtendedFormBuilder b = new ExtendedFormBuilder("pref", this);
            b.appendLine(b3.getPanel());
            b.appendLine(b4.getPanel());
            routingTypeButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean value = (e.getStateChange() == ItemEvent.SELECTED);
                    singleField.setEnabled(value);
                }
            });
            routingTypeRangeButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean value = (e.getStateChange() == ItemEvent.SELECTED);
                    rangeLower.setEnabled(value);
                    rangeUpper.setEnabled(value);
                }
            });
        }
    }

    /**
     * One control per ExtensionHeaderType with no widgets of its own: getComponent returns null,
     * and there is nothing to load or validate. setMatch builds the match from the fixed type and
     * the include flag alone.
     */
    private static class ExtensionHeaderItem
            extends MatchCriterionEditor.CriterionControl {
        private Ipv6ExtensionHeader value;
        private final Ipv6ExtensionHeader.ExtensionHeaderType type;

        public ExtensionHeaderItem(Ipv6ExtensionHeader.ExtensionHeaderType type) {
            // The type's label becomes the criterion's display name, so each constant shows under
            // its own label.
            super(type.getLabel());
            this.type = type;
        }

        @Override
        public Ipv6ExtensionHeader getCriterion() {
            return value;
        }

        @Override
        public JComponent getComponent() {
            return null;
        }

        @Override
        public void setMatch(boolean include) {
            value = new Ipv6ExtensionHeader(type, include);
        }

        @Override
        public void setCriterion(InspectMatch criterion) {
        }

        @Override
        public boolean checkMatch(boolean include) {
            return true;
        }

    }
}
