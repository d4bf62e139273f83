/*
 * Defines the one-byte codes of the framing shared by SyslogClient and the test servers. The first
 * frame byte is a MessageType. The byte after the 4-byte length is a PayloadType for syslog
 * frames, an EventLevel for debug frames or a Command for debug command frames. Each enum keeps
 * its wire byte and maps it back through fromValue.
 */
package com.cisco.pdm.rest.syslog;

public class ProtocolConstants {

    public enum MessageType {
        DEBUG_MSG((byte)0x01),
        SYSLOG_MSG((byte)0x02),
        DEBUG_CMD_MSG((byte)0x10);

        private final byte value;
        MessageType(byte value) {
            this.value = value;
        }
        public byte getValue() {
            return value;
        }
        /**
         * Linear scan over the constants that returns null for a byte matching none, so callers
         * must handle an unknown type; the other fromValue methods work the same way.
         */
        public static MessageType fromValue(byte value) {
            for (MessageType t : MessageType.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }
            return null;
        }
    }

    // Payload encoding types
    public enum PayloadType {
        TYPE_1((byte)0x01),
        TYPE_2((byte)0x02);

        private final byte value;
        PayloadType(byte value) {
            this.value = value;
        }
        public byte getValue() {
            return value;
        }
        public static PayloadType fromValue(byte value) {
            for (PayloadType t : PayloadType.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }
            return null;
        }
    }

    // debug message event levels
    public enum EventLevel {
        EVENT((byte)0x01),
        ERROR((byte)0x02);

        private final byte value;
        EventLevel(byte value) {
            this.value = value;
        }
        public byte getValue() {
            return value;
        }
        public static EventLevel fromValue(byte value) {
            for (EventLevel t : EventLevel.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Only the three enable values change DebugAppender's level in SyslogClient.handleCommand.
     * DebugCommandServer sends DISABLE_ALL when its argument names no enable level, and the client
     * does not apply it.
     */
    public static enum Command {
        ENABLE_ALL((byte)0x01),
        ENABLE_EVENT((byte)0x02),
        ENABLE_ERROR((byte)0x03),
        DISABLE_ALL((byte)0x04),
        DISABLE_EVENT((byte)0x05),
        DISABLE_ERROR((byte)0x06);

        private final byte value;
        Command(byte value) {
            this.value = value;
        }
        public byte getValue() {
            return value;
        }
        public static Command fromValue(byte value) {
            for (Command t : Command.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }
            return null;
        }

    }

}
