/*
 * Edits IPv6 header match criteria. Each nested control is a CriterionControl that fills its
 * inputs from an existing match in setCriterion, validates them in checkMatch, and builds a fresh
 * match object in setMatch for getCriterion to return. The constructor registers one control per
 * extension header type, then the routing type, header count and routing address count controls,
 * and then builds the panel and disables its content. Routing type validation also walks the
 * editor's rules, skipping currentRule, so that no two routing header rules cover the same type.
 * Numeric inputs are capped at 255, with the routing type floor taken from
 * Ipv6RoutingHeader.getSupportLevel().
 */
package com.cisco.pdm.inspect.ipv6;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6ExtensionHeader;
import com.cisco.pdm.pdmdata.policy.gateway.ipv6.Ipv6ExtHeader.ExtHeaderType;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.ipv6.HeaderCount;
import com.cisco.pdm.pdmdata.k.c.ipv6.RoutingAddressCount;
import com.cisco.pdm.pdmdata.policy.gateway.ipv6.Ipv6RoutingHeader;
import com.cisco.pdm.pdmdata.k.c.ipv6.MobilityHeader;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;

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

class Ipv6HeaderRules extends MultiCriterionEditorBase {
    /**
     * Each entry passes a number and a flag to TypedActionController.ActionConfig; what they
     * select is decided by that class. The constructor installs them as the default action
     * controller.
     */
    private static final TypedActionController.ActionConfig[] headerRuleDefaults = {
            new TypedActionController.ActionConfig(1, true),
            new TypedActionController.ActionConfig(7, false)
    };

    /**
     * This criterion has no input panel, since getComponent returns null. setMatch builds a match
     * from only the fixed header type and the default-entry flag, setCriterion ignores the
     * existing match, and checkMatch accepts every state.
     */
    private static class ExtensionHeaderItem extends MatchCriterionEditor.CriterionControl {
        private final ExtHeaderType type;
        /**
         * Stays null until setMatch runs; getCriterion returns whatever the most recent setMatch
         * built.
         */
        private Ipv6ExtensionHeader value;

        public ExtensionHeaderItem(ExtHeaderType type) {
            super(type.getDescription());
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
        public void setMatch(boolean defaultEntry) {
            value = new Ipv6ExtensionHeader(type, defaultEntry);
        }

        @Override
        public void setCriterion(InspectMatch rule) {
        }

        @Override
        public boolean checkMatch(boolean defaultEntry) {
            return true;
        }
    }

    /**
     * Matches either one routing type or an inclusive range, depending on which radio button is
     * selected. checkMatch also compares the input against the other routing header rules held by
     * the editor.
     */
    private class RoutingHeaderItem extends MatchCriterionEditor.CriterionControl {
        private Ipv6RoutingHeader routingHeader;
        private RoutingTypeControls panel = new RoutingTypeControls();

        RoutingHeaderItem() {
            super("Routing header");
        }

        @Override
        public Ipv6RoutingHeader getCriterion() {
            return routingHeader;
        }

        @Override
        public RoutingTypeControls getComponent() {
            return panel;
        }

        /**
         * Any state other than the single radio being selected builds a range match, including the
         * case where neither radio is selected.
         */
        @Override
        public void setMatch(boolean defaultEntry) {
            if (panel.singleRadio.isSelected()) {
                routingHeader = new Ipv6RoutingHeader(panel.singleField.getValue(), defaultEntry);
            } else {
                routingHeader = new Ipv6RoutingHeader(panel.rangeLowField.getValue(), panel.rangeHighField.getValue(), defaultEntry);
            }
        }

        /**
         * All three fields are cleared before the match type is read, so values from a previously
         * shown rule never linger. A null rule leaves the single-value option selected with empty
         * fields.
         */
        @Override
        public void setCriterion(InspectMatch gtpRule) {
            Ipv6RoutingHeader rule = (Ipv6RoutingHeader) gtpRule;
            panel.singleField.setText("");
            panel.rangeLowField.setText("");
            panel.rangeHighField.setText("");
            if (rule == null) {
                panel.singleRadio.setSelected(true);
            } else {
                switch (rule.getMatchType()) {
                    case SINGLE:
                        panel.singleRadio.setSelected(true);
                        panel.singleField.setValue(rule.getSingleValue());
                        break;
                    case RANGE:
                        panel.rangeRadio.setSelected(true);
                        panel.rangeLowField.setValue(rule.getRangeLow());
                        panel.rangeHighField.setValue(rule.getRangeHigh());
                        break;
                }
            }
        }

        /**
         * Only the fields of the selected option are checked. Each value must lie between
         * getSupportLevel() and 255, a range needs low <= high, and the result must not overlap
         * another routing header rule. The first failure shows a message, focuses the offending
         * field and returns false.
         */
        @Override
        public boolean checkMatch(boolean defaultEntry) {
            if (panel.singleRadio.isSelected()) {
                int value = panel.singleField.getValue();

                if (value < Ipv6RoutingHeader.getSupportLevel() || value > 255) {
                    InputValidator.showErrorAndFocus(panel, panel.singleField,
                            "The routing type must be between " + Ipv6RoutingHeader.getSupportLevel() + " and " + 255 + ".");
                    return false;
                }

                // A single value is tested as the one-point range value to value; for example, 5
                // clashes with an existing range of 3 to 8.
                return checkRangeOverlap(value, value, panel.singleField);
            } else {
                int low = panel.rangeLowField.getValue();

                if (low < Ipv6RoutingHeader.getSupportLevel() || low > 255) {
                    InputValidator.showErrorAndFocus(panel, panel.rangeLowField,
                            "The routing type lower bound must be between " + Ipv6RoutingHeader.getSupportLevel() + " and " + 255 + ".");
                    return false;
                }

                int high = panel.rangeHighField.getValue();

                if (high < Ipv6RoutingHeader.getSupportLevel() || high > 255) {
                    InputValidator.showErrorAndFocus(panel, panel.rangeHighField,
                            "The routing type upper bound must be between " + Ipv6RoutingHeader.getSupportLevel() + " and " + 255 + ".");
                    return false;
                }

                // Each bound is range-checked before their order is compared. For example, low 10
                // and high 4 both pass the range checks and then fail here.
                if (low > high) {
                    InputValidator.showErrorAndFocus(panel, panel.rangeLowField, "The routing type lower bound must not be greater than the upper bound.");
                    return false;
                }

                // For any overlap of a range, focus goes to the lower bound field.
                return checkRangeOverlap(low, high, panel.rangeLowField);
            }
        }

        // Rejects a range that intersects the routing type range of any other routing header rule.
        private boolean checkRangeOverlap(int low, int high, Component focusComponent) {
            // currentRule is skipped so that a rule being edited is not compared with its own
            // stored range. Matches of other kinds are ignored.
            for (ClassMatchRule r : rules) {
                if (r != currentRule && r.getMatch() instanceof Ipv6RoutingHeader) {
                    Ipv6RoutingHeader rhr = (Ipv6RoutingHeader) r.getMatch();

                    int rLow, rHigh;

                    // A single-type rule is treated as the range value to value, so one
                    // intersection test covers both kinds.
                    if (rhr.getMatchType() == Ipv6RoutingHeader.RoutingMatchType.SINGLE) {
                        rLow = rhr.getSingleValue();
                        rHigh = rLow;
                    } else {
                        rLow = rhr.getRangeLow();
                        rHigh = rhr.getRangeHigh();
                    }

                    // Two closed intervals intersect when each starts no later than the other
                    // ends. For example, 4 to 6 against 6 to 9 overlaps (4 <= 9 and 6 >= 6), while
                    // 4 to 5 against 6 to 9 does not (5 < 6).
                    if (low <= rHigh && high >= rLow) {
                        InputValidator.showErrorAndFocus(panel, focusComponent,
                                "The routing type overlaps with an existing routing type.");
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Two rows, one for a single routing type and one for a from-to range. Each row's number
     * fields are enabled only while its radio button is selected.
     */
    private static class RoutingTypeControls extends JPanel {
        /**
         * Makes the radio buttons mutually exclusive. Selecting one deselects the other and fires
         * its DESELECTED event, whose listener disables the other row's fields.
         */
        private ButtonGroup group = new ButtonGroup();

        JRadioButton singleRadio = new JRadioButton("Routing type");
        JRadioButton rangeRadio = new JRadioButton("Routing type range from");
        NumberField singleField = new NumberField(3);
        NumberField rangeLowField = new NumberField(3);
        NumberField rangeHighField = new NumberField(3);

        RoutingTypeControls() {
            group.add(singleRadio);
            group.add(rangeRadio);

            // The fields start disabled because no radio is selected yet; the item listeners below
            // enable them once one is.
            singleField.setEnabled(false);
            rangeLowField.setEnabled(false);
            rangeHighField.setEnabled(false);

            FormBuilder fb = new FormBuilder("pref, lgap, pref, lgap, pref");
            fb.append(singleRadio, singleField);
            // The hint uses the same getSupportLevel() call and 255 limit that checkMatch
            // enforces, so the text shown and the check agree.
            fb.appendNote("(" + Ipv6RoutingHeader.getSupportLevel() + " - " + 255 + ")");

            FormBuilder fb2 = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref");
            fb2.append(rangeRadio, rangeLowField);
            fb2.append(" to ", rangeHighField);
            fb2.appendNote("(" + Ipv6RoutingHeader.getSupportLevel() + " - " + 255 + ")");

            FormBuilder builder = new FormBuilder("pref", this);
            builder.appendRow(fb.getPanel());
            builder.appendRow(fb2.getPanel());

            // The listener handles both SELECTED and DESELECTED events, enabling the field on one
            // and disabling it on the other.
            singleRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                    singleField.setEnabled(selected);
                }
            });

            rangeRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                    rangeLowField.setEnabled(selected);
                    rangeHighField.setEnabled(selected);
                }
            });
        }
    }

    /**
     * A threshold on the number of extension headers, entered in one field and accepted only from
     * 0 to 255.
     */
    private static class HeaderCountItem extends MatchCriterionEditor.CriterionControl {
        private HeaderCount header;
        private HeaderCountPanel panel = new HeaderCountPanel();

        HeaderCountItem() {
            super("Header count");
        }

        @Override
        public HeaderCount getCriterion() {
            return header;
        }

        @Override
        public HeaderCountPanel getComponent() {
            return panel;
        }

        @Override
        public void setMatch(boolean defaultEntry) {
            header = new HeaderCount(panel.countField.getValue(), defaultEntry);
        }

        /**
         * The count is read through the generic InspectMatch getCount without a cast, and a null
         * match clears the field.
         */
        @Override
        public void setCriterion(InspectMatch gtpRule) {
            if (gtpRule == null) {
                panel.countField.setText("");
            } else {
                panel.countField.setValue(gtpRule.getCount());
            }
        }

        @Override
        public boolean checkMatch(boolean defaultEntry) {
            // The same 0 to 255 bounds shown in the panel's note are checked here before setMatch
            // uses the value.
            int c = panel.countField.getValue();

            if (c < 0 || c > 255) {
                InputValidator.showErrorAndFocus(this, panel.countField, "The header count must be between 0 and 255.");
                return false;
            }

            return true;
        }
    }

    /**
     * One row: the label "Greater than", the count field, and a note giving the allowed range.
     */
    private static class HeaderCountPanel extends JPanel {
        NumberField countField = new NumberField(3);

        HeaderCountPanel() {
            FormBuilder builder = new FormBuilder("pref, lgap, pref, lgap, pref", this);
            builder.append("Greater than", countField);
            builder.appendNote("extension headers (0 - 255)");
        }
    }

    /**
     * Offers four exclusive options: every message, one predefined message type from a combo box,
     * one numeric type, or a numeric range. setMatch picks the MobilityHeader constructor that
     * fits the selected option.
     */
    private static class MobilityHeaderItem extends MatchCriterionEditor.CriterionControl {
        private MobilityHeader mobilityHeader;

        /**
         * Shows each combo entry by its description, using the list's selection colours or its
         * normal colours. setOpaque(true) is needed because a JLabel does not paint its background
         * otherwise.
         */
        private static class MessageTypeRenderer extends JLabel implements ListCellRenderer {

            MessageTypeRenderer() {
                setOpaque(true);
            }

            @Override
            public JLabel getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                // The cast holds for the combo's entries because the combo is filled only from the
                // MobilityMessageType enum.
                setText(((MobilityHeader.MobilityMessageType) value).getDescription());

                return this;
            }
        }

        private MobilityControls controls = new MobilityControls();

        MobilityHeaderItem() {
            super("Mobility header");
            controls.predefinedCombo.setRenderer(new MessageTypeRenderer());
        }

        @Override
        public MobilityHeader getCriterion() {
            return mobilityHeader;
        }

        @Override
        public MobilityControls getComponent() {
            return controls;
        }

        /**
         * The final branch covers the range option and also the case where no radio is selected.
         */
        @Override
        public void setMatch(boolean defaultEntry) {
            if (controls.allRadio.isSelected()) {
                mobilityHeader = new MobilityHeader(defaultEntry);
            } else if (controls.predefinedRadio.isSelected()) {
                mobilityHeader = new MobilityHeader(
                        (MobilityHeader.MobilityMessageType)controls.predefinedCombo.getSelectedItem(), defaultEntry);
            } else if (controls.typeRadio.isSelected()) {
                mobilityHeader = new MobilityHeader(controls.typeField.getValue(), defaultEntry);
            } else {
                mobilityHeader = new MobilityHeader(controls.rangeLowField.getValue(), controls.rangeHighField.getValue(), defaultEntry);
            }
        }

        /**
         * The combo is reset to its first entry and all number fields are cleared before the radio
         * for the match type is selected. A null match selects the all-messages option.
         */
        @Override
        public void setCriterion(InspectMatch rule) {
            MobilityHeader r = (MobilityHeader) rule;

            controls.predefinedCombo.setSelectedIndex(0);
            controls.typeField.setText("");
            controls.rangeLowField.setText("");
            controls.rangeHighField.setText("");
            if (r == null) {
                controls.allRadio.setSelected(true);
            } else {
                switch (r.getMatchType()) {
                    case ALL:
                        controls.allRadio.setSelected(true);
                        break;
                    case PREDEFINED:
                        controls.predefinedRadio.setSelected(true);
                        break;
                    case SINGLE:
                        controls.typeRadio.setSelected(true);
                        controls.typeField.setValue(r.getSingleValue());
                        break;
                    case RANGE:
                        controls.rangeRadio.setSelected(true);
                        controls.rangeLowField.setValue(r.getRangeLow());
                        controls.rangeHighField.setValue(r.getRangeHigh());
                        break;
                }
            }
        }

        /**
         * Only the two numeric options are validated; the all and predefined options always pass.
         * Bounds are checked before order, so a range of 20 to 10 passes both bound checks and
         * fails the order check.
         */
        @Override
        public boolean checkMatch(boolean defaultEntry) {
            if (controls.typeRadio.isSelected()) {
                int t = controls.typeField.getValue();

                if (t < 0 || t > 255) {
                    InputValidator.showErrorAndFocus(this, controls.typeField,
                            "The message type must be between 0 and 255.");
                    return false;
                }
            } else if (controls.rangeRadio.isSelected()) {
                int low = controls.rangeLowField.getValue();
                if (low < 0 || low > 255) {
                    InputValidator.showErrorAndFocus(this, controls.rangeLowField,
                            "The message type lower bound must be between 0 and 255.");
                    return false;
                }

                int high = controls.rangeHighField.getValue();
                if (high < 0 || high > 255) {
                    InputValidator.showErrorAndFocus(this, controls.rangeHighField,
                            "The message type upper bound must be between 0 and 255.");
                    return false;
                }

                if (low > high) {
                    InputValidator.showErrorAndFocus(this, controls.rangeLowField,
                            "The message type lower bound must not be greater than the upper bound.");
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Four radio buttons in one ButtonGroup, each enabling only its own input while it is
     * selected. Every input starts disabled until a radio is chosen.
     */
    private static class MobilityControls extends JPanel {
        private ButtonGroup group = new ButtonGroup();

        JRadioButton allRadio = new JRadioButton("All messages");
        JRadioButton predefinedRadio = new JRadioButton("Predefined message");
        JRadioButton typeRadio = new JRadioButton("Message type");
        JRadioButton rangeRadio = new JRadioButton("Message type range from");

        /**
         * Holds every MobilityMessageType constant in declaration order, so index 0, which
         * setCriterion selects, is the first constant.
         */
        JComboBox predefinedCombo = new JComboBox<MobilityHeader.MobilityMessageType>(MobilityHeader.MobilityMessageType.values());
        NumberField typeField = new NumberField(3);
        NumberField rangeLowField = new NumberField(3);
        NumberField rangeHighField = new NumberField(3);

        MobilityControls() {
            group.add(allRadio);
            group.add(predefinedRadio);
            group.add(typeRadio);
            group.add(rangeRadio);

            predefinedCombo.setEnabled(false);
            typeField.setEnabled(false);
            rangeLowField.setEnabled(false);
            rangeHighField.setEnabled(false);

            FormBuilder fb1 = new FormBuilder("pref, lgap, pref");
            fb1.appendPair(predefinedRadio, predefinedCombo);

            FormBuilder fb2 = new FormBuilder("pref, lgap, pref, lgap, pref");
            fb2.append(typeRadio, typeField);
            fb2.appendNote("(0 - 255)");

            FormBuilder fb3 = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref");
            fb3.append(rangeRadio, rangeLowField);
            fb3.append(" to ", rangeHighField);
            fb3.appendNote("(0 - 255)");

            FormBuilder builder = new FormBuilder("pref", this);
            builder.appendRow(allRadio);
            builder.appendRow(fb1.getPanel());
            builder.appendRow(fb2.getPanel());
            builder.appendRow(fb3.getPanel());

            predefinedRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                    predefinedCombo.setEnabled(selected);
                }
            });

            typeRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                    typeField.setEnabled(selected);
                }
            });

            rangeRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                    rangeLowField.setEnabled(selected);
                    rangeHighField.setEnabled(selected);
                }
            });
        }
    }

    /**
     * Has the same shape as the header count criterion but builds a RoutingAddressCount: a
     * threshold on the number of addresses in a routing extension header, from 0 to 255.
     */
    private static class AddressCountItem extends MatchCriterionEditor.CriterionControl {
        private RoutingAddressCount address;
        private AddressCountPanel panel = new AddressCountPanel();

        AddressCountItem() {
            super("Routing header addresses count");
        }

        @Override
        public RoutingAddressCount getCriterion() {
            return address;
        }

        @Override
        public AddressCountPanel getComponent() {
            return panel;
        }

        @Override
        public void setMatch(boolean defaultEntry) {
            address = new RoutingAddressCount(panel.countField.getValue(), defaultEntry);
        }

        /**
         * A null match clears the field; otherwise the count is read through the generic getCount
         * without a cast.
         */
        @Override
        public void setCriterion(InspectMatch gtpRule) {
            if (gtpRule == null) {
                panel.countField.setText("");
            } else {
                panel.countField.setValue(gtpRule.getCount());
            }
        }

        @Override
        public boolean checkMatch(boolean defaultEntry) {
            int c = panel.countField.getValue();

            if (c < 0 || c > 255) {
                InputValidator.showErrorAndFocus(this, panel.countField, "The addresses count must be between 0 and 255.");
                return false;
            }

            return true;
        }
    }

    /**
     * One row: "Greater than", the count field, and a note naming the routing header addresses and
     * the 0 to 255 range.
     */
    private static class AddressCountPanel extends JPanel {
        NumberField countField = new NumberField(3);

        AddressCountPanel() {
            FormBuilder builder = new FormBuilder("pref, lgap, pref, lgap, pref", this);
            builder.append("Greater than", countField);
            builder.appendNote("addresses in routing extension header (0 - 255)");
        }
    }

    Ipv6HeaderRules(ManagerApplet context) {
        super(context);

        setDefaultActionCtrl(new TypedActionController(headerRuleDefaults));

        // Adds one extension header criterion per ExtHeaderType constant, in enum declaration
        // order, ahead of the other criteria.
        for (ExtHeaderType type : ExtHeaderType.values()) {
            addCriterionByEntry(new ExtensionHeaderItem(type));
        }

        addCriterionByEntry(new RoutingHeaderItem());
        addCriterionByEntry(new HeaderCountItem());
        addCriterionByEntry(new AddressCountItem());

        // Runs only after every criterion has been registered with addCriterionByEntry.
        buildPanel();

        // Runs after buildPanel, so the components it created are disabled as well.
        FormBuilder.setEnabledRecursive(getContentPanel(), false);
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
}
