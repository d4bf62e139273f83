/*
 * Groups the constants for IS-IS settings: numeric ranges with a NOT_SET sentinel for interface
 * priority and tag, and the authentication types with their command keys and display labels. The
 * private constructor keeps the class from being instantiated.
 */
package com.cisco.pdm.pdmdata.isis;

public final class IsisTypes {
    private IsisTypes() { }

    public enum PriorityRange {
        /**
         * NOT_SET is -1, so it falls outside MIN to MAX and isInRange rejects it; for example,
         * isInRange(127) is true and isInRange(-1) is false.
         */
        MIN(0), MAX(127), NOT_SET(-1);
        private int value;
        private PriorityRange(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        public String toString() {
            return Integer.toString(value);
        }
        public static boolean isInRange(int priority) {
            return priority >= MIN.value && priority <= MAX.value;
        }
    }

    public enum TagRange {
        /**
         * MAX is 0xFFFFFFFF, which is 4294967295, the largest unsigned 32-bit value, kept in a
         * long because it is too large for an int.
         */
        MIN(1L), MAX(0xFFFFFFFFL), NOT_SET(-1L);
        private long value;
        private TagRange(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        public String toString() {
            return Long.toString(value);
        }

        public static boolean isInRange(long value) {
            return value >= MIN.value && value <= MAX.value;
        }
    }

    public enum AuthType {
        MD5("md5", "MD5"), TEXT("text", "Text");

        private String key;
        private String label;

        private AuthType(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public String toString() {
            return label;
        }

        public String getKey() {
            return key;
        }

        /**
         * Matches against the display label, not the key, ignoring case, so "md5" finds MD5 and
         * "TEXT" finds TEXT; an unknown label yields null.
         */
        public static final AuthType fromLabel(String label) {
            for (AuthType num : AuthType.values()) {
                if (num.toString().equalsIgnoreCase(label)) {
                    return num;
                }
            }
            return null;
        }
    }
}
