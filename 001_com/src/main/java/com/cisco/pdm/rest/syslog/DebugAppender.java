/*
 * Filters log4j events by a debug level and forwards the formatted text, plus any stack trace, as
 * debug frames to the syslog client obtained from ApiStartup. SyslogClient.handleCommand sets the
 * level on the shared instance, and append reads it for each event. The level starts at
 * DISABLE_ALL, so nothing is sent until an enable command arrives.
 */
package com.cisco.pdm.rest.syslog;

import com.cisco.pdm.headless.startup.ApiStartup;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class DebugAppender {

    private static final DebugAppender instance = new DebugAppender();

    // Maximum message size; matches the maximum message size of SyslogClient
    public static final int MAX_MESSAGE_LENGTH = SyslogClient.MAX_MESSAGE_SIZE;

    public static DebugAppender getInstance() {
        return instance;
    }

    private DebugAppender() {

    }

    /**
     * Only DISABLE_ALL and ENABLE_ERROR filter in append; every other value lets all events
     * through.
     */
    private ProtocolConstants.Command level = ProtocolConstants.Command.DISABLE_ALL;

    public void setLevel(ProtocolConstants.Command level) {
        this.level = level;
    }

    /**
     * Synchronized so events from several threads are filtered and sent one at a time through the
     * shared instance.
     */
    public synchronized void append(long offset, LoggingEvent loggingEvent, Layout layout) {
        if (level == ProtocolConstants.Command.DISABLE_ALL) {
            return;
        }
        Level l = loggingEvent.getLevel();
        if (level == ProtocolConstants.Command.ENABLE_ERROR && l.toInt() < Level.ERROR.toInt()) {
            return;
        }
         boolean isError = false;
        StringBuffer stackBfr = new StringBuffer();

        // At ERROR or above the frame is flagged as an error and the throwable lines are
        // collected, starting at index 1 so the first rendered line is skipped.
        if (l.toInt() >= Level.ERROR.toInt()) {
            isError = true;
            // extract stack trace if any
            if (loggingEvent.getThrowableInformation() != null) {
                String [] throwableStrRep = loggingEvent.getThrowableStrRep();
                for (int i = 1; i < throwableStrRep.length; i++) {
                    stackBfr.append(throwableStrRep[i]).append("\n");
                }
            }
        }
        String formattedEvent = layout.format(loggingEvent);

        // A formatted message longer than MAX_MESSAGE_LENGTH is split into multiple messages so that all the
        // information passed by log4j is sent.
        if (stackBfr.length() > 0) {
            formattedEvent += " Stack trace: \n " + stackBfr.toString();
        }

        // Ceiling division: a 32000-character event gives 32000 / 15994 = 2 with remainder 12, so
        // 3 messages, each short enough that sendDebug never truncates it.
        int numMessages = formattedEvent.length() / MAX_MESSAGE_LENGTH;
        if (formattedEvent.length() % MAX_MESSAGE_LENGTH > 0) {
            numMessages++;
        }

        try {
            if (ApiStartup.getInstance().getSyslogClient() != null) {
                if (numMessages == 1) {
                    ApiStartup.getInstance().getSyslogClient().sendDebug(formattedEvent, isError);
                } else {
                    String[] splitMsgs = splitMessage(formattedEvent, MAX_MESSAGE_LENGTH);
                    for (String msg : splitMsgs) {
                        ApiStartup.getInstance().getSyslogClient().sendDebug(msg, isError);
                    }
                }
            }
        } catch (Exception ex) {
            // Errors while sending are ignored.
        }
    }

    /**
     * Cuts message into full chunkSize pieces, with the rest in the last element; for example,
     * 32000 characters at 15994 give 15994, 15994 and 12. Expects a non-empty message.
     */
    private String[] splitMessage(String message, int chunkSize) {
        int numMessages = message.length() / chunkSize;
        int remainder = message.length() % chunkSize;
        String[] messageArray = new String[ (remainder > 0) ? numMessages + 1 : numMessages];
        for (int i = 0; i < messageArray.length - 1; i++) {
            messageArray[i] = message.substring(0, chunkSize);
            message = message.substring(chunkSize);
        }
        messageArray[messageArray.length - 1] = message;

        return messageArray;
    }
}
