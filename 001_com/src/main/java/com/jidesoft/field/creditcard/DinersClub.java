/*
 * Checks whether a number fits Diner's Club rules, returning 0 for a match, 1 for a length other
 * than 14 or 500 for a wrong prefix, and supplies a lazily loaded, replaceable icon.
 */
package com.jidesoft.field.creditcard;

import javax.swing.Icon;

/**
 * Diner's Club CardIssuer.
 */
public class DinersClub implements CardIssuer {

    public static final String NAME = "Diner's Club";
    public static final int VAILDATE_ERROR_NOT_START_WITH_300_TO_305_36_38 = 500;

    private Icon _icon;

    @Override
    public int isCardNumberValid(String cardNumber) {
        if (cardNumber.length() == 14) {
            int prefix = Integer.valueOf(cardNumber.substring(0, 2));
            if (prefix == 30 || prefix == 36 || prefix == 38) {
                // Prefix 30 also needs a third digit from 0 to 5, so 30512345678901 gives 0 but
                // 30612345678901 gives 500, while prefixes 36 and 38 need nothing more.
                if (prefix == 30) {
                    int prefix2 = Integer.valueOf(cardNumber.substring(2, 3));
                    if (prefix2 >= 0 && prefix2 <= 5) {
                        return 0;
                    }
                    return VAILDATE_ERROR_NOT_START_WITH_300_TO_305_36_38;
                } else {
                    return 0;
                }
            }
            return VAILDATE_ERROR_NOT_START_WITH_300_TO_305_36_38;
        }
        // invalid length
        return 1;
    }

    @Override
    public String getName() {
        return "Diner's Club";
    }

    public Icon getIcon() {
        if (_icon == null) {
            _icon = CreditCardsIconsFactory.getImageIcon("icons/Dinersclub.png");
        }
        return _icon;
    }

    public void setIcon(Icon icon) {
        _icon = icon;
    }
}
