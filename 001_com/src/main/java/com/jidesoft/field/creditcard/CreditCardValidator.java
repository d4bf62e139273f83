package com.jidesoft.field.creditcard;

import java.util.HashSet;
import java.util.Set;

/**
 * CreditCardValidator is used to get the card issuer of a credit card based on it's number.
 *
 * @see CardIssuer
 */
public class CreditCardValidator {

    /**
     * Null means every issuer is accepted; otherwise it holds names matched against getName().
     */
    private Set<String> _allowedCardIssuers;

    public CreditCardValidator() {
    }

    public CreditCardValidator(String[] allowedIssuers) {
        if (allowedIssuers != null) {
            _allowedCardIssuers = new HashSet<String>();
            for (String allowedIssuer : allowedIssuers) {
                _allowedCardIssuers.add(allowedIssuer);
            }
        }
    }

    /**
     * Get the credit card issuer of a given credit card number.
     *
     * @param cardNumber 13 to 19 digit credit card number.
     * @return If the card number is invalid or it's issuer is unknown the method returns null.
     *         Otherwise it returns the issuer.
     */
    public CardIssuer getCardIssuer(String cardNumber) {
        // Only strings of 13 to 19 digits that also pass CreditCardUtils.isValidNumber reach the
        // issuer lookup.
        if (cardNumber.matches("^\\d{13,19}$") && CreditCardUtils.isValidNumber(cardNumber)) {
            CardIssuer cardIssuer = CardIssuers.getCardIssuer(cardNumber);
            if (_allowedCardIssuers == null) {
                return cardIssuer;
            }
            // An unknown issuer comes back as null either way, while a known issuer missing from
            // the set is rejected.
            if (cardIssuer == null || _allowedCardIssuers.contains(cardIssuer.getName())) {
                return cardIssuer;
            }
        }

        return null;
    }
}
