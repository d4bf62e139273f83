package com.cisco.pdm.ipv6;

/**
 * The months of a prefix lifetime expiry: the name shown in the month lists, the abbreviation the
 * CLI writes ("Jan" ... "Dec"), and the most days the month can have. The ordinal is the
 * zero-based month (Calendar.JANUARY = 0) and the index in the month lists.
 */
enum MonthOfYear {

    JANUARY("January", "Jan", 31),
    FEBRUARY("February", "Feb", 29),
    MARCH("March", "Mar", 31),
    APRIL("April", "Apr", 30),
    MAY("May", "May", 31),
    JUNE("June", "Jun", 30),
    JULY("July", "Jul", 31),
    AUGUST("August", "Aug", 31),
    SEPTEMBER("September", "Sep", 30),
    OCTOBER("October", "Oct", 31),
    NOVEMBER("November", "Nov", 30),
    DECEMBER("December", "Dec", 31);

    final String label;
    final String code;
    private final int dayCount;

    MonthOfYear(String label, String code, int dayCount) {
        this.label = label;
        this.code = code;
        this.dayCount = dayCount;
    }

    int getDayCount() {
        return dayCount;
    }

    @Override
    public String toString() {
        return label;
    }

    static MonthOfYear fromIndex(int index) {
        return values()[index];
    }

    /**
     * The month of a CLI abbreviation, case ignored.
     */
    static MonthOfYear fromCode(String code) {
        for (MonthOfYear month : values()) {
            if (month.code.equalsIgnoreCase(code)) {
                return month;
            }
        }
        throw new IllegalArgumentException("No month " + code);
    }

    /**
     * The month of a name or an abbreviation, case ignored.
     */
    static MonthOfYear fromString(String text) {
        for (MonthOfYear month : values()) {
            if (month.label.equalsIgnoreCase(text) || month.code.equalsIgnoreCase(text)) {
                return month;
            }
        }
        throw new IllegalArgumentException("No month " + text);
    }
}
