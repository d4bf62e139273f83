/*
 * Holds the certificate enrollment retry count, retry period and url for one CA trustpoint and
 * turns them into configuration command lines. String input is first checked by the static
 * validate methods, then stored through setters that call propagateModified only when a value
 * really changes. equals compares all three values, and collectChanges emits the "no ..." lines
 * that remove them. diffAgainst compares this instance with an earlier one, or with the defaults,
 * and emits commands under the parent trustpoint's name.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class EnrollmentSettings extends ValidatorBase {
    public EnrollmentSettings(ValidatorBase parent) {
        super(parent);
    }

    private static final int MIN_RETRY_COUNT = 0;
    private static final int MAX_RETRY_COUNT = 100;
    public static int defaultRetryCount = 0;

    /**
     * Returns 2 for blank input, 16 outside 0..100 and 0 otherwise, so "101" gives 16. Non-numeric
     * text makes Integer.parseInt throw NumberFormatException rather than return a code.
     */
    public static int validateRetryCount(String s) {
        if (isBlank(s))
            return 2;
        if (Integer.parseInt(s)<MIN_RETRY_COUNT || Integer.parseInt(s)>MAX_RETRY_COUNT)
            return 16;
        return 0;
    }

    public void setRetryCount(String s) {
        // Trimming lets " 5 " parse as 5, and a null argument throws NullPointerException here.
        s = s.trim();
        setRetryCount(Integer.parseInt(s));
    }

    public void setRetryCount(int retryCount) {
        if (retryCount == this.retryCount)
            return;
        this.retryCount = retryCount;
        propagateModified();
    }

    /**
     * Values are 0<=x<=100
     */
    public int getRetryCount() {
        return retryCount;
    }

    private static final int MIN_RETRY_PERIOD = 1;
    private static final int MAX_RETRY_PERIOD = 60;
    public static int defaultRetryPeriod = 1;

    /**
     * Uses the same codes as validateRetryCount, but for the range 1..60, so "0" gives 16 and "60"
     * gives 0.
     */
    public static int validateRetryPeriod(String s) {
        if (isBlank(s))
            return 2;
        if (Integer.parseInt(s)<MIN_RETRY_PERIOD || Integer.parseInt(s)>MAX_RETRY_PERIOD)
            return 16;
        return 0;
    }

    public void setRetryPeriod(String s) {
        s = s.trim();
        setRetryPeriod(Integer.parseInt(s));
    }

    public void setRetryPeriod(int retryPeriod) {
        if (retryPeriod == this.retryPeriod)
            return;
        this.retryPeriod = retryPeriod;
        propagateModified();
    }

    /**
     * Values are 1<=x<=60
     */
    public int getRetryPeriod() {
        return retryPeriod;
    }

    public static int validateUrl(String s) {
        if (isBlank(s))
            return 2;
        if (!s.startsWith("http://"))
            return 18;
        if (s.trim().equals("http://"))
            return 19;
        return 0;
    }

    public void setUrl(String url) {
        // equals is called on the argument, so a null url throws NullPointerException.
        if (url.equals(this.url))
            return;
        this.url = url;
        propagateModified();
    }

    public String getUrl() {
        return url;
    }

    private int retryCount = defaultRetryCount;  // must be integer
    private int retryPeriod = defaultRetryPeriod;  // must be integer
    private String url = "";

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof EnrollmentSettings))
            return false;
        EnrollmentSettings e = (EnrollmentSettings)obj;

        if (retryCount != e.retryCount)
            return false;
        if (retryPeriod != e.retryPeriod)
            return false;
        if (!equalsNullSafe(url, e.url))
            return false;
        return true;
    }

    public void collectChanges(Vector messages) {
        // Adds a removing line for each value that differs from its default. url is checked
        // against null rather than "", so an empty url still adds "no enrollment url".
        if (retryPeriod != defaultRetryPeriod)
            addNewMessage(messages, "no enrollment retry period");
        if (retryCount != defaultRetryCount)
            addNewMessage(messages, "no enrollment retry count");
        if (url != null)
            addNewMessage(messages, "no enrollment url");
    }

    public void diffAgainst(ValidatorBase _rightHandSide, Vector messages) {
        if (_rightHandSide != null && !(_rightHandSide instanceof EnrollmentSettings))
            throw new IllegalArgumentException();

        // The parent must be a CaTrustpoint, or the cast throws ClassCastException, and its name
        // scopes every emitted line.
        String trustpointName = ((CaTrustpoint)getParent2()).getName();
        setObjectName("crypto ca trustpoint " + trustpointName);
        EnrollmentSettings r = (EnrollmentSettings)_rightHandSide;
        // With no earlier instance, the url is compared with null and the period and count with
        // their static defaults. All three are strings, so each goes through compareStringsStrict.
        String eUrl = r == null? null :r.url;
        String dRetryPeriod = r == null?defaultRetryPeriod+"" :r.retryPeriod+"";
        String dRetryCount = r == null?defaultRetryCount+"" :r.retryCount+"";

        compareStringsStrict(messages, eUrl, url, "enrollment url {0}", "no enrollment url");
        compareStringsStrict(messages, dRetryPeriod, retryPeriod+"", "enrollment retry period {0}", "no enrollment retry period");
        compareStringsStrict(messages, dRetryCount, retryCount+"", "enrollment retry count {0}", "no enrollment retry count");
    }
}
