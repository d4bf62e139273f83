/*
 * Presents the settings of one IPv6 prefix: its address or Default, three flags, and a lifetime.
 * The lifetime is given either as valid and preferred durations in seconds, each of which may be
 * Infinite, or as expiration dates. Checking No Advertisements locks every lifetime control and
 * selects a hidden third radio button, and unchecking it restores the saved state. Setters load a
 * prefix, getters return the raw text, and the panel itself handles the radio buttons and month
 * and day boxes, refitting day lists when a month changes. When yearSupported is false, the year
 * slot shows a label computed from the entered date instead of a combo box.
 */
package com.cisco.pdm.ipv6;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

final class Ipv6PrefixPanel extends JPanel implements ActionListener {
    private static final String ADDRESS_LABEL = "Address/Prefix Length";
    private static final String NO_AUTOCONFIG_LABEL = "No Auto-Configuration";
    private static final String NO_ADVERT_LABEL = "No Advertisements";
    private static final String OFF_LINK_LABEL = "Off Link";
    private static final String PREFIX_LIFETIME_LABEL = "Prefix Lifetime";
    private static final String LIFETIME_DURATION_LABEL = "Lifetime Duration";
    private static final String EXPIRATION_LABEL = "Lifetime Expiration Date";
    private static final String VALID_LIFETIME_LABEL = "Valid Lifetime";
    private static final String PREFERRED_LIFETIME_LABEL = "Preferred Lifetime";
    private static final String VALID_MONTH_LABEL = "Valid Month";
    private static final String PREFERRED_MONTH_LABEL = "Preferred Month";
    private static final String DAY_LABEL = "Day";
    private static final String YEAR_LABEL = "Year";
    private static final String TIME_LABEL = "Time";
    private static final String SECONDS_LABEL = "seconds";

    /**
     * Chooses which set of expiry controls updateExpiryLabel reads and writes.
     */
    static enum LifetimeKind {
        PREFERRED, VALID
    }

    private final JTextField addressField = new JTextField(16);
    private final JCheckBox defaultBox = new JCheckBox("Default");
    private final JCheckBox noAdvertBox = new JCheckBox(NO_ADVERT_LABEL);
    private final JCheckBox noAutoConfigBox = new JCheckBox(NO_AUTOCONFIG_LABEL);
    private final JCheckBox offLinkBox = new JCheckBox(OFF_LINK_LABEL);
    private final JRadioButton durationRadio = new JRadioButton(LIFETIME_DURATION_LABEL);
    private final JTextField validLifetimeField = new JTextField(7);
    private final JLabel validLifetimeUnit = new JLabel(SECONDS_LABEL);
    private final JCheckBox validInfiniteBox = new JCheckBox("Infinite");
    private final JTextField preferredLifetimeField = new JTextField(7);
    private final JLabel preferredLifetimeUnit = new JLabel(SECONDS_LABEL);
    private final JCheckBox preferredInfiniteBox = new JCheckBox("Infinite");
    /**
     * These labels take the place of the year combo boxes when yearSupported is false, and then
     * show the year derived from the chosen date.
     */
    private final JLabel preferredExpiryLabel = new JLabel("");
    private final JLabel validExpiryLabel = new JLabel("");

    JComboBox validYearBox = new JComboBox();
    JComboBox preferredYearBox = new JComboBox();

    private final JRadioButton expirationRadio = new JRadioButton(EXPIRATION_LABEL);

    private final JComboBox validMonthBox = new JComboBox();
    private final JComboBox validDayBox = new JComboBox();
    private final JTextField validTimeField = new JTextField(6);
    private final JComboBox preferredMonthBox = new JComboBox();
    private final JComboBox preferredDayBox = new JComboBox();
    private final JTextField preferredTimeField = new JTextField(6);

    /**
     * Never placed in the layout. Selecting it is how setLifetimeOptionsLocked clears both visible
     * choices in lifetimeGroup.
     */
    private final JRadioButton noneRadio = new JRadioButton();
    private final ButtonGroup lifetimeGroup = new ButtonGroup();

    /**
     * Snapshot taken when No Advertisements is checked and put back when it is unchecked.
     */
    private boolean savedNoAutoConfig;
    private boolean savedOffLink;
    private boolean savedDurationSelected;
    /**
     * Read once as a field initializer, before the constructor body runs, so the inner row panels
     * built in layoutPanel already see it.
     */
    boolean yearSupported = MainFrameController.currentDevice().isFeatureEnabled(302);

    Ipv6PrefixPanel() {
        super();
        // All three radio buttons share one group, so selecting any of them deselects the others.
        lifetimeGroup.add(noneRadio);
        lifetimeGroup.add(durationRadio);
        lifetimeGroup.add(expirationRadio);
        preferredLifetimeField.setEditable(true);
        validLifetimeField.setEditable(true);
        // initValues runs before addListeners, so the selection changes it makes on the combo
        // boxes reach no handler here. A layout failure is printed, and the panel carries on.
        this.initValues();
        try {
            layoutPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Duration mode is the default until setLifetimes or setExpirations chooses otherwise.
        selectDurationMode();
        addListeners();
    }

    String getAddress() {
        return addressField.getText();
    }

    void setAddress(String address) {
        addressField.setText(address);
    }

    boolean isDefault() {
        return defaultBox.isSelected();
    }

    void setDefault(boolean isDefault) {
        defaultBox.setSelected(isDefault);
    }

    boolean isNoAdvertisements() {
        return noAdvertBox.isSelected();
    }

    void setNoAdvertisements(boolean noAdvertisements) {
        noAdvertBox.setSelected(noAdvertisements);
    }

    boolean isNoAutoConfig() {
        return noAutoConfigBox.isSelected();
    }

    void setNoAutoConfig(boolean noAutoConfig) {
        noAutoConfigBox.setSelected(noAutoConfig);
    }

    boolean isOffLink() {
        return offLinkBox.isSelected();
    }

    void setOffLink(boolean offLink) {
        offLinkBox.setSelected(offLink);
    }

    boolean isExpirationSelected() {
        return expirationRadio.isSelected();
    }

    /**
     * The radio buttons switch which lifetime controls are enabled. A month change first refits
     * the day list to the new month, and both month and day changes then refresh the derived year
     * label.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == durationRadio) {
            setLifetimeFieldsEnabled(true);
        } else if (src == expirationRadio) {
            setLifetimeFieldsEnabled(false);
        } else if (src == validMonthBox) {
            syncDayOptions(validMonthBox, validDayBox);
            updateExpiryLabel(LifetimeKind.VALID);
        } else if (src == preferredMonthBox) {
            syncDayOptions(preferredMonthBox, preferredDayBox);
            updateExpiryLabel(LifetimeKind.PREFERRED);
        } else if (src == preferredDayBox) {
            updateExpiryLabel(LifetimeKind.PREFERRED);
        }   else if (src == validDayBox) {
            updateExpiryLabel(LifetimeKind.VALID);
        }
    }

    /**
     * A value that IPV6Prefix counts as infinite checks the matching Infinite box; otherwise its
     * decimal text goes in the field, and the box is left as it was. Either way duration mode is
     * selected and its fields are enabled. The item listeners disable a seconds field whenever its
     * Infinite box becomes checked.
     */
    void setLifetimes(long validLifetime, long preferredLifetime) {
        if (IPV6Prefix.isLifetimeinfinite(validLifetime)) {
            validInfiniteBox.setSelected(true);
        } else {
            validLifetimeField.setText(Long.toString(validLifetime));
        }
        if (IPV6Prefix.isLifetimeinfinite(preferredLifetime)) {
            preferredInfiniteBox.setSelected(true);
        } else {
            preferredLifetimeField.setText(Long.toString(preferredLifetime));
        }
        durationRadio.setSelected(true);
        setLifetimeFieldsEnabled(true);
    }

    /**
     * Each array holds the month code, day of month, time and year at indexes 0 to 3. Index 3 is
     * read in both branches, so both arrays need four entries. Example: day "15" selects index 14,
     * the fifteenth item, because days are listed from 1. Selecting months and days here fires the
     * listeners added in addListeners.
     */
    void setExpirations(String[] valid, String[] pref) {
        validMonthBox.setSelectedIndex(MonthOfYear.fromCode(valid[0]).ordinal());
        validDayBox.setSelectedIndex(Integer.parseInt(valid[1]) - 1);
        validTimeField.setText(valid[2]);
        if (yearSupported) {
            validYearBox.setSelectedItem(valid[3]);
            preferredYearBox.setSelectedItem(pref[3]);
        } else {
        validExpiryLabel.setText(valid[3]);
            preferredExpiryLabel.setText(pref[3]);
        }
        preferredMonthBox.setSelectedIndex(MonthOfYear.fromCode(pref[0]).ordinal());
        preferredDayBox.setSelectedIndex(Integer.parseInt(pref[1]) - 1);
        preferredTimeField.setText(pref[2]);
        expirationRadio.setSelected(true);
        setLifetimeFieldsEnabled(false);
    }

    private void selectDurationMode() {
        durationRadio.setSelected(true);
        setLifetimeFieldsEnabled(true);
    }

    private void addListeners() {
        durationRadio.addActionListener(this);
        expirationRadio.addActionListener(this);
        validMonthBox.addActionListener(this);
        preferredMonthBox.addActionListener(this);
        preferredDayBox.addActionListener(this);
        validDayBox.addActionListener(this);
        // The address field is editable only while "Default" is unchecked.
        defaultBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                addressField.setEnabled(evt.getStateChange() == ItemEvent.DESELECTED);
            }
        });
        // Checking No Advertisements locks all lifetime controls, and unchecking restores them.
        noAdvertBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                setLifetimeOptionsLocked(evt.getStateChange() == ItemEvent.SELECTED);
            }
        });
        // Each Infinite box disables its seconds field while checked and enables it when
        // unchecked.
        validInfiniteBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                validLifetimeField.setEnabled(evt.getStateChange() == ItemEvent.DESELECTED);
            }
        });
        preferredInfiniteBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                preferredLifetimeField.setEnabled(evt.getStateChange() == ItemEvent.DESELECTED);
            }
        });
        // On each edit of the time text, the year label is refreshed when the text parses and
        // blanked when normalizeTime throws.
        validTimeField.getDocument().addDocumentListener(new DocumentUpdateListener() {

            @Override
            public void documentChanged(DocumentEvent e) {
                // Parsing only checks that the time text is valid.
                try {
                    PrefixEditor.normalizeTime(validTimeField.getText());
                    updateExpiryLabel(LifetimeKind.VALID);
                } catch (PrefixException ignored) {
                    validExpiryLabel.setText("");
                }
            }
        });
        preferredTimeField.getDocument().addDocumentListener(new DocumentUpdateListener() {

            @Override
            public void documentChanged(DocumentEvent evt) {
                try {
                    PrefixEditor.normalizeTime(preferredTimeField.getText());
                    updateExpiryLabel(LifetimeKind.PREFERRED);
                } catch (PrefixException ignored) {
                    preferredExpiryLabel.setText("");
                }
            }
        });
    }

    /**
     * Acts only when yearSupported is false, since only then do the labels show a year. The time
     * is normalized; if it cannot be parsed it is replaced by "00:00", so a date can still be
     * built. The label then gets the YEAR field of the Calendar from PrefixEditor.toCalendar,
     * using the three-element array from the getter.
     */
    private void updateExpiryLabel(LifetimeKind kind) {
        String[] expiry;
        JLabel label;

        if (!yearSupported) {
            switch (kind) {
                case PREFERRED:
                    expiry = getPreferredExpiry();
                    label = preferredExpiryLabel;
                    break;
                case VALID:
                    expiry = getValidExpiry();
                    label = validExpiryLabel;
                    break;
                default:
                    return;
            }
            try {
                expiry[2] = PrefixEditor.normalizeTime(expiry[2]);
            } catch (PrefixException ignored) {
                expiry[2] = "00:00";
            }
            label.setText(Integer.toString(PrefixEditor.toCalendar(expiry).get(Calendar.YEAR)));
        }
    }

    /**
     * Refills the day list for the newly chosen month and keeps the old day when it fits. Example:
     * day 31 is selected (index 30) and the new month's getDayCount is 30; since 31 > 30, the
     * first day is selected instead.
     */
    private static void syncDayOptions(JComboBox monthBox, JComboBox dayBox) {
        int monthIndex = monthBox.getSelectedIndex();
        MonthOfYear month = MonthOfYear.fromIndex(monthIndex);
        int dayIndex = dayBox.getSelectedIndex();
        fillDays(dayBox, monthIndex);
        if (dayIndex + 1 > month.getDayCount()) {
            dayBox.setSelectedIndex(0);
        } else {
            dayBox.setSelectedIndex(dayIndex);
        }
    }

    /**
     * Called with true when No Advertisements is checked and false when it is unchecked. Locking
     * saves the two flags and whether duration mode was chosen, clears and disables the flags,
     * selects the hidden radio so neither mode shows, and disables every lifetime control.
     * Unlocking restores the flags and the saved mode and enables only that mode's controls. Each
     * seconds field is enabled only while its Infinite box is unchecked.
     */
    private void setLifetimeOptionsLocked(boolean locked) {
        if (locked) {
            savedNoAutoConfig = noAutoConfigBox.isSelected();
            savedOffLink = offLinkBox.isSelected();
            savedDurationSelected = durationRadio.isSelected();
            noAutoConfigBox.setSelected(false);
            noAutoConfigBox.setEnabled(false);
            offLinkBox.setSelected(false);
            offLinkBox.setEnabled(false);
            noneRadio.setSelected(true);
            durationRadio.setEnabled(false);
            validLifetimeField.setEnabled(false);
            validInfiniteBox.setEnabled(false);
            preferredLifetimeField.setEnabled(false);
            preferredInfiniteBox.setEnabled(false);
            expirationRadio.setEnabled(false);
            validMonthBox.setEnabled(false);
            validDayBox.setEnabled(false);
            validTimeField.setEnabled(false);
            validYearBox.setEnabled(false);
            preferredMonthBox.setEnabled(false);
            preferredDayBox.setEnabled(false);
            preferredTimeField.setEnabled(false);
            preferredYearBox.setEnabled(false);
        } else {
            noAutoConfigBox.setSelected(savedNoAutoConfig);
            noAutoConfigBox.setEnabled(true);
            offLinkBox.setSelected(savedOffLink);
            offLinkBox.setEnabled(true);
            durationRadio.setEnabled(true);
            expirationRadio.setEnabled(true);
            if (savedDurationSelected) {
                durationRadio.setSelected(true);
                validLifetimeField.setEnabled(!validInfiniteBox.isSelected());
                validInfiniteBox.setEnabled(true);
                preferredLifetimeField.setEnabled(!preferredInfiniteBox.isSelected());
                preferredInfiniteBox.setEnabled(true);
            } else {
                expirationRadio.setSelected(true);
                validMonthBox.setEnabled(true);
                validDayBox.setEnabled(true);
                validTimeField.setEnabled(true);
                validYearBox.setEnabled(true);
                preferredMonthBox.setEnabled(true);
                preferredDayBox.setEnabled(true);
                preferredTimeField.setEnabled(true);
                preferredYearBox.setEnabled(true);
            }
        }
    }

    /**
     * true enables the duration controls and disables every date control, and false does the
     * reverse. A seconds field stays disabled while its Infinite box is checked. Example: true
     * with the valid Infinite box checked leaves validLifetimeField disabled and validInfiniteBox
     * enabled.
     */
    private void setLifetimeFieldsEnabled(boolean durationEnabled) {
        validLifetimeField.setEnabled(durationEnabled && !validInfiniteBox.isSelected());
        validInfiniteBox.setEnabled(durationEnabled);
        preferredLifetimeField.setEnabled(durationEnabled && !preferredInfiniteBox.isSelected());
        preferredInfiniteBox.setEnabled(durationEnabled);
        validMonthBox.setEnabled(!durationEnabled);
        validDayBox.setEnabled(!durationEnabled);
        validTimeField.setEnabled(!durationEnabled);
        validYearBox.setEnabled(!durationEnabled);
        preferredMonthBox.setEnabled(!durationEnabled);
        preferredDayBox.setEnabled(!durationEnabled);
        preferredTimeField.setEnabled(!durationEnabled);
        preferredYearBox.setEnabled(!durationEnabled);
    }

    /**
     * Both month lists hold every MonthOfYear label in ordinal order, so a box's index is the
     * month's ordinal, which setExpirations relies on. The day lists start sized for the first
     * month, and both times start at "8:00".
     */
    private void initValues() {
        for (MonthOfYear month : MonthOfYear.values()) {
            preferredMonthBox.addItem(month.label);
            validMonthBox.addItem(month.label);
        }
        preferredMonthBox.setSelectedIndex(0);
        validMonthBox.setSelectedIndex(0);
        fillDays(preferredDayBox, 0);
        fillDays(validDayBox, 0);
        preferredDayBox.setSelectedIndex(0);
        validDayBox.setSelectedIndex(0);
        validTimeField.setText("8:00");
        preferredTimeField.setText("8:00");
    }

    /**
     * The list is rebuilt only when its length differs from the month's day count, so switching
     * between months of equal length keeps the items and the current selection.
     */
    private static void fillDays(JComboBox dayBox, int monthIndex) {
        int daysInMonth = MonthOfYear.fromIndex(monthIndex).getDayCount();
        if (dayBox.getItemCount() != daysInMonth) {
            dayBox.removeAllItems();
            for (int day = 1; day <= daysInMonth; day++) {
                dayBox.addItem(Integer.toString(day));
            }
        }
    }

    /**
     * Rows from top to bottom: the address with Default, the three flags, a separator, the
     * duration radio and its fields, then the expiration radio and its date rows.
     */
    private void layoutPanel() throws Exception {
        ExtendedFormBuilder style = new ExtendedFormBuilder("pref,4dlu,pref", this, true);
        style.append(new AddressRowPanel());
        style.nextLine();
        style.append(noAdvertBox);
        style.nextLine();
        style.append(offLinkBox);
        style.nextLine();
        style.append(noAutoConfigBox);
        style.nextLine();
        style.appendSeparator(PREFIX_LIFETIME_LABEL);
        style.nextLine();
        style.append(durationRadio);
        style.nextLine();
        style.append(new LifetimeRowPanel());
        style.nextLine();
        style.append(expirationRadio);
        style.nextLine();
        style.append(new ExpirationRowPanel());
    }

    /**
     * The day is the selected index plus one, so the third item gives "3". The array has a fourth
     * element, the selected year's text, only when yearSupported is true.
     */
    String[] getValidExpiry() {
        String[] result = new String[yearSupported ? 4 : 3];
        result[0] = MonthOfYear.fromIndex(validMonthBox.getSelectedIndex()).code;
        result[1] = Integer.toString(validDayBox.getSelectedIndex() + 1);
        result[2] = validTimeField.getText();
        if (yearSupported) {
            result[3] = validYearBox.getSelectedItem().toString();
        }
        return result;
    }

    String[] getPreferredExpiry() {
        String[] result = new String[yearSupported ? 4 : 3];
        result[0] = MonthOfYear.fromIndex(preferredMonthBox.getSelectedIndex()).code;
        result[1] = Integer.toString(preferredDayBox.getSelectedIndex() + 1);
        result[2] = preferredTimeField.getText();
        if (yearSupported) {
            result[3] = preferredYearBox.getSelectedItem().toString();
        }
        return result;
    }
    /**
     * The text is trimmed but not parsed, so an empty field gives "".
     */
    String getValidLifetime() {
        return validLifetimeField.getText().trim();
    }

    boolean isValidInfinite() {
        return validInfiniteBox.isSelected();
    }

    String getPreferredLifetime() {
        return preferredLifetimeField.getText().trim();
    }

    boolean isPreferredInfinite() {
        return preferredInfiniteBox.isSelected();
    }

    /**
     * Puts the address field and the Default check box on one borderless row.
     */
    private final class AddressRowPanel extends JPanel {
        private ExtendedFormBuilder style = new ExtendedFormBuilder("pref,lgap,pref,rgap,pref", this, false);

        AddressRowPanel() {
            super();
            this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            style.append(ADDRESS_LABEL + ":", addressField);
            style.append(defaultBox);
        }
    }

    private final class LifetimeRowPanel extends JPanel {
        private ExtendedFormBuilder style = new ExtendedFormBuilder("indent,pref,lgap,pref,lgap,pref,rgap,pref", this, true);

        LifetimeRowPanel() {
            super();
            style.indent();
            style.append(VALID_LIFETIME_LABEL + ":", validLifetimeField);
            style.append(validLifetimeUnit);
            style.appendLine(validInfiniteBox);
            style.append(PREFERRED_LIFETIME_LABEL + ":", preferredLifetimeField);
            style.append(preferredLifetimeUnit);
            style.appendLine(preferredInfiniteBox);
        }
    }

    /**
     * Two rows of month, day, year and time, valid above preferred. The year slot holds either the
     * combo box or the derived-year label, depending on yearSupported.
     */
    private final class ExpirationRowPanel extends JPanel {
        private ExtendedFormBuilder style = new ExtendedFormBuilder("indent,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref", this, true);

        ExpirationRowPanel() {
            super();
            style.indent();
            style.append(VALID_MONTH_LABEL + ":", validMonthBox);
            style.append(DAY_LABEL + ":", validDayBox);
            style.append(YEAR_LABEL + ":", yearSupported ? validYearBox : validExpiryLabel);
            style.append(TIME_LABEL + ":", validTimeField);
            style.nextLine();
            style.append(PREFERRED_MONTH_LABEL + ":", preferredMonthBox);
            style.append(DAY_LABEL + ":", preferredDayBox);
            style.append(YEAR_LABEL + ":", yearSupported ? preferredYearBox : preferredExpiryLabel);
            style.append(TIME_LABEL + ":", preferredTimeField);
        }
    }
}
