/*
 * Groups fixed numeric bounds and an authentication-mode enum for IS-IS values. Each range enum
 * has MIN and MAX constants and a NOT_SET sentinel of -1, and some also have a DEFAULT or keyword
 * constant. Each range enum's static isInRange checks a value against MIN and MAX inclusively. The
 * outer class holds only these nested enums and has a private constructor.
 */
package com.cisco.pdm.pdmdata.isis;

public final class IsisValueRanges {

    /**
     * The private constructor blocks instantiation from outside the class.
     */
    private IsisValueRanges() {

    }


    /**
     * NOT_SET at -1 lies below MIN, so isInRange rejects it, while DEFAULT 64 lies inside.
     * Example: isInRange(127) is true and isInRange(128) is false.
     */
    public static enum IntRange0To127 {
        MIN(0),
        MAX(127),
        NOT_SET(-1),
        DEFAULT(64);

        private int value;

        private IntRange0To127(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public static boolean isInRange(int val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }

    /**
     * Bounds are held as long because 4294967295 (2^32 - 1) exceeds the int range. isInRange(0) is
     * false, since MIN is 1.
     */
    public static enum LongRange1To4G {
        MIN(1L),
        MAX(4294967295L),
        NOT_SET(-1L);

        private long value;

        private LongRange1To4G(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Long.toString(value);
        }

        public static boolean isInRange(long val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }

    /**
     * isInRange accepts 0 through 65535; NOT_SET at -1 fails.
     */
    public static enum LongRange0To65535 {
        MIN(0L),
        MAX(65535L),
        NOT_SET(-1L);

        private long value;

        private LongRange0To65535(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Long.toString(value);
        }

        public static boolean isInRange(long val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }


    /**
     * Pairs a lowercase command keyword with a display name; toString returns the display name.
     */
    public static enum AuthMode {

        MD5("md5","MD5"),
        TEXT("text","Text");

        private String keyword;
        private String displayName;

        private AuthMode(String keyword, String displayName) {
            this.keyword = keyword;
            this.displayName = displayName;
        }

        @Override
        public String toString() {
            return displayName;
        }

        public String getKeyword() {
            return keyword;
        }

        /**
         * Matches against toString, which is the display name, ignoring case. So md5 and MD5 both
         * give MD5, and text gives TEXT. An unmatched or null name returns null.
         */
        public static final AuthMode fromString(String named) {
            for (AuthMode type : AuthMode.values()) {
                if (type.toString().equalsIgnoreCase(named)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Same bounds and sentinel as LongRange1To4G, as a separate type.
     */
    public static enum LongRange1To4GAlt {
        MIN(1L),
        MAX(4294967295L),
        NOT_SET(-1L);

        private long value;

        private LongRange1To4GAlt(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Long.toString(value);
        }

        public static boolean isInRange(long val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }

    /**
     * isInRange accepts 0 through 65535; DEFAULT 5 is inside and NOT_SET at -1 is outside.
     */
    public static enum IntRange0To65535Default5 {
        MIN(0),
        MAX(65535),
        NOT_SET(-1),
        DEFAULT(5);

        private int value;

        private IntRange0To65535Default5(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public static boolean isInRange(int val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }

    /**
     * Same bounds as IntRange0To65535Default5, differing only in DEFAULT, which is 33.
     */
    public static enum IntRange0To65535Default33 {
        MIN(0),
        MAX(65535),
        NOT_SET(-1),
        DEFAULT(33);

        private int value;

        private IntRange0To65535Default33(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public static boolean isInRange(int val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }
    /**
     * MIN is 1, so isInRange(0) is false; DEFAULT 10 lies inside.
     */
    public static enum IntRange1To65535 {
        MIN(1),
        MAX(65535),
        NOT_SET(-1),
        DEFAULT(10);

        private int value;

        private IntRange1To65535(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public static boolean isInRange(int val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }

    /**
     * Example: isInRange(2) is false and isInRange(3) is true; DEFAULT equals MIN.
     */
    public static enum IntRange3To1000 {
        MIN(3),
        MAX(1000),
        NOT_SET(-1),
        DEFAULT(3);

        private int value;

        private IntRange3To1000(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public static boolean isInRange(int val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }

    /**
     * Same bounds as LongRange1To4G, with an added DEFAULT of 33.
     */
    public static enum LongRange1To4GDefault33 {
        MIN(1L),
        MAX(4294967295L),
        NOT_SET(-1L),
        DEFAULT(33L);

        private long value;

        private LongRange1To4GDefault33(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Long.toString(value);
        }

        public static boolean isInRange(long val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }

    /**
     * KEYWORD_MAXIMUM has value 0, below MIN, so isInRange rejects it just as it rejects NOT_SET.
     * It can be told apart from range values only by its own value.
     */
    public static enum LongRange1To16777214 {
        MIN(1L),
        MAX(16777214L),
        NOT_SET(-1L),
        KEYWORD_MAXIMUM(0L);

        private long value;

        private LongRange1To16777214(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Long.toString(value);
        }

        /**
         * Checks only MIN to MAX: 16777214 passes and 16777215 fails.
         */
        public static boolean isInRange(long val) {
            return val >= MIN.value && val <= MAX.value;
        }
    }

}
