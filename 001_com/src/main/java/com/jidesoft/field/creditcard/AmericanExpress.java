/*
 * Checks whether a number fits American Express rules, returning 0 for a match, 1 for a wrong
 * length or 300 for a wrong prefix, and supplies a lazily loaded, replaceable icon.
 */
package com.jidesoft.field.creditcard;

import javax.swing.Icon;

/**
 * American Express CardIssuer.
 */
public class AmericanExpress implements CardIssuer {

    public static final String NAME = "AmericanExpress";
    public static final int VAILDATE_ERROR_NOT_START_WITH_34_OR_37 = 300;

    private Icon _icon;

    @Override
    public int isCardNumberValid(String cardNumber) {
        // Only 15-digit numbers get a prefix check: 371234567890123 gives 0, while 351234567890123
        // gives 300.
        if (cardNumber.length() == 15) {
            int prefix = Integer.valueOf(cardNumber.substring(0, 2));
            if (prefix == 34 || prefix == 37) {
                return 0;
            }
            return VAILDATE_ERROR_NOT_START_WITH_34_OR_37;
        }
        // invalid length
        return 1;
    }

    @Override
    public String getName() {
        return "AmericanExpress";
    }

    public Icon getIcon() {
        if (_icon == null) {
            _icon = CreditCardsIconsFactory.getImageIcon("icons/AMEX.png");
        }
        return _icon;
    }

    public void setIcon(Icon icon) {
        _icon = icon;
    }
}
