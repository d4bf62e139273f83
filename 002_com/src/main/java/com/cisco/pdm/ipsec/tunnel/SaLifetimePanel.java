/*
 * Edits a crypto map entry's security-association lifetime, stored as one seconds count, through
 * separate hour, minute and second text fields. Load splits the seconds across the fields,
 * validation checks each field and then the total, and save joins them back. Save parses the text
 * directly, so it relies on validation having passed first.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class SaLifetimePanel extends CryptoMapEditor {

    private JTextField hoursField;
    private JTextField minutesField;
    private JTextField secondsField;

    public SaLifetimePanel( JTextField hoursField, JTextField minutesField, JTextField secondsField, IpsecConnectionDialog p) {
        super( p );
        this.hoursField = hoursField;
        this.minutesField = minutesField;
        this.secondsField = secondsField;
        addRelatedComponent(this.hoursField);
        addRelatedComponent(this.minutesField);
        addRelatedComponent(this.secondsField);
    }

    @Override
    public void saveToMapEntry( DynamicCryptoMapEntry map ) {
        // Example: 1, 30 and 15 give 3600 + 1800 + 15 = 5415 seconds.
        map.setSaLifetime( Integer.parseInt(hoursField.getText())*3600+
                           Integer.parseInt(minutesField.getText())*60+
                           Integer.parseInt(secondsField.getText()) );
    }

    @Override
    public void loadFromMapEntry( DynamicCryptoMapEntry map ) {
        // Example: 5415 seconds gives hours 1, minutes (5415 % 3600) / 60 = 30 and seconds 15.
        // Hours are not wrapped, so 28800 shows as 8, 0, 0.
        int time = map.getSaLifetime();
        int hours = time/3600;
        int minutes = (time%3600)/60;
        int seconds = time%60;
        hoursField.setText(""+hours);
        minutesField.setText(""+minutes);
        secondsField.setText(""+seconds);
    }

    @Override
    public String[] getFieldNames() {
        return new String[] {
            getCommandPrefix() + " security-association lifetime seconds",
            "Time",
            "Security Association Lifetime"
        };
    }

    @Override
    protected javax.swing.JComponent getFieldComponent() {
        // Also registers the label of the fields' shared parent, which must be a JComponent for
        // the cast.
        addRelatedComponent( findLabelFor((JComponent)hoursField.getParent()) );
        return hoursField;
    }

    @Override
    protected boolean validateMapEntry( DynamicCryptoMapEntry map ) {
        hoursField.setName("value of hours");
        minutesField.setName("value of minutes");
        secondsField.setName("value of seconds");

        // Hours must lie in 0 to Integer.MAX_VALUE / 3600 = 596523. The last argument is the
        // device model's default lifetime in whole hours.
        if (!InputValidator.validateIntFieldWithDefault(
            hoursField,
            hoursField,
            0,
            ((int)Integer.MAX_VALUE / 3600),
            AsdmMainWindow.getFirePowerDevice().getDeviceModel().getIpsecDefaults().getSaLifetimeSeconds() / 3600
            )) {
            return false;
        }

        // Minutes and seconds each lie in 0 to 59.
        if (!InputValidator.validateIntFieldDefault(minutesField, minutesField, 0, 59)) {
            return false;
        }

        if (!InputValidator.validateIntFieldDefault(secondsField, secondsField, 0, 59)) {
            return false;
        }

        // Longs keep hours * 3600 from overflowing before the total is compared.
        long hours = 0;
        long minutes = 0;;
        long seconds = 0;
        try {
             hours = Integer.parseInt(hoursField.getText());
             minutes = Integer.parseInt(minutesField.getText());
             seconds = Integer.parseInt(secondsField.getText());
        } catch (NumberFormatException e) {
            // Text that will not parse returns false here without a message.
            return false;
        }
        long time = hours*3600 + minutes*60 + seconds;
        // Example: 596523:59:59 totals 2147486399, above Integer.MAX_VALUE, so it is rejected
        // though each field passed. At the low end, 0:01:59 is 119 seconds and fails. The seconds
        // field then takes focus.
        if ( time > Integer.MAX_VALUE || time < 120 ) {
            MessageDialogs.showMessage( hoursField, "Security Association Lifetime must be between 2 minutes and 596523 hours.",
                2);
            secondsField.selectAll();
            secondsField.requestFocus();
            return false;
        }

        return true;
    }
}
