/*
 * Keeps a socket to host and port open, reconnecting in an endless loop, and uses it in both
 * directions. run reads debug command frames and passes them through handleMessage and
 * handleCommand to set DebugAppender's level, while sendSyslog and sendDebug write frames. The
 * socket field is shared between the reader loop and the senders; senders copy it to a local and
 * skip sending while it is null. Each frame is a type byte, a 4-byte big-endian total length, a
 * level or payload-type byte, then one byte per character.
 */
package com.cisco.pdm.rest.syslog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * Client that sends syslog and debug messages over a socket connection and
 * receives debug commands that set the level of the debug messages sent.
 */
public class SyslogClient implements Runnable {

    int port;

    String host;

    Socket socket = null;

    private static final int RECONNECT_DELAY_MS = 60 * 1000;

    /**
     * Guards the socket's output stream so frames written by sendSyslog and sendDebug on different
     * threads never interleave.
     */
    private final Object sendLock = new Object();

    private static final int BUFFER_SIZE = 128;

    private Logger logger = Logger.getLogger("com.cisco.pdm.lina");

    // Maximum message size.
    public static final int MAX_MESSAGE_SIZE = 15994;


    public SyslogClient(int port) {
        this.port = port;
    }


    @Override
    public void run() {

        // Each pass opens a new socket. A clean end of stream falls through to finally and
        // reconnects at once, while an IOException first sleeps RECONNECT_DELAY_MS.
        while (true) {
            try {

                socket = new Socket(host, port);
                logger.debug("Connection established");
                InputStream in = socket.getInputStream();
                byte[] buf = new byte[BUFFER_SIZE];
                for (;;) {

                    // Each read's bytes are handled as one frame, so a command must arrive whole
                    // in a single read; -1 means the peer closed.
                    int len = in.read(buf);
                    logger.debug("FROM SERVER: got " + len + " bytes");
                    if (len == -1) {
                        break;
                    }
                    byte[] b = new byte[len];
                    System.arraycopy(buf, 0, b, 0, len);
                    handleMessage(b);
                }
            } catch (UnknownHostException e) {
                logger.error(e.getMessage(), e);
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
                try {
                    Thread.sleep(RECONNECT_DELAY_MS);
                } catch (InterruptedException e1) {
                    // don't bother
                }
            } finally {
                if (socket != null) {
                    try {
                        // The closing notice is sent while socket is still set, since sendSyslog
                        // skips sending once it is null.
                        sendSyslog("Closing connection");

                        logger.debug("Closing conneciton");
                        socket.close();
                    } catch (IOException ex) {
                        // don't bother
                    }
                    socket = null;
                }
            }
        }
    }

    public void sendSyslog( String message ) throws IOException {
        if (message == null) {
            return;
        }
        String toSend = message;
        if (message.length() > MAX_MESSAGE_SIZE) {
            // Messages over the maximum size are truncated.
            logger.error("Syslog message size " + message.length() + " greater than supported maximum size: "
                         + MAX_MESSAGE_SIZE + " Syslog was truncated!");

            // Keeps MAX_MESSAGE_SIZE - 1 characters, so 20000 becomes 15993.
            toSend = message.substring(0, MAX_MESSAGE_SIZE - 1);
        }
        // A local copy, so that run resetting socket to null cannot change the reference between
        // the null check and the write.
        Socket current = socket;
        if (current != null) {
            char[] msg = toSend.toCharArray();
            byte[] bytes = new byte[msg.length];
            for (int idx = 0; idx < msg.length; idx++) {
                // Each char is narrowed to its low 8 bits, giving one byte per character;
                // characters above 0xFF lose their upper bits.
                bytes[idx] = (byte) msg[idx];
            }
            // The length field counts the whole frame: 5 header bytes, the payload-type byte and
            // the text, for example 24 for the 18-character closing notice.
            int len = MessageHeader.HEADER_LENGTH + 1 + bytes.length;
            ByteBuffer byteBuffer = ByteBuffer.allocate(len);
            byteBuffer.put(ProtocolConstants.MessageType.SYSLOG_MSG.getValue());
            byteBuffer.putInt(len);
            byteBuffer.put(ProtocolConstants.PayloadType.TYPE_1.getValue());
            byteBuffer.put(bytes);
            byteBuffer.flip();
            OutputStream out = current.getOutputStream();

            byte[] data = byteBuffer.array();
            synchronized (sendLock) {
                out.write(data);
            }
            logger.debug("Sent syslog message: " + new BigInteger(data).toString(16));
        }
    }

    /**
     * parseHeader returns the payload size after the 5-byte header, or -1. The payload is copied
     * into its own buffer so handleCommand reads from position 0.
     */
    private void handleMessage(byte[] msg) {
        MessageHeader hdr = new MessageHeader();
        int bytesReceived = hdr.parseHeader(msg);

        if (bytesReceived > 0) {
            ByteBuffer buffer = ByteBuffer.allocate(bytesReceived);
            buffer.put(msg, MessageHeader.HEADER_LENGTH, bytesReceived);
            buffer.flip();
            if (hdr.getMessageType() == ProtocolConstants.MessageType.DEBUG_CMD_MSG) {
                // Handle debug command
                handleCommand(buffer);
            }
        }
        else {
            logger.error("Invalid message received");
        }
    }

    private void handleCommand(ByteBuffer buffer) {
        // Reads only the first payload byte. A byte matching no Command gives null, which equals
        // none of the enable values and is dropped.
        int cmd = buffer.get();
        ProtocolConstants.Command command = ProtocolConstants.Command.fromValue((byte) cmd);
        if (command == ProtocolConstants.Command.ENABLE_ALL || command == ProtocolConstants.Command.ENABLE_ERROR
                || command == ProtocolConstants.Command.ENABLE_EVENT) {
            logger.debug("Setting debug command to " + command);
            DebugAppender.getInstance().setLevel(command);
        }
        // Disable commands are ignored.
    }

    /** Sends err/event level debug messages. There are two types of
     * event Types, namely ERROR and EVENT.
     *
     * @param message Organized log message of the given level and content
     * @param isError Flag indicating err/event level debug message
     * @throws IOException
     */
    public void sendDebug( String message, boolean isError ) throws IOException {
        if (message == null) {
            return;
        }
        String toSend = message;
        if (message.length() > MAX_MESSAGE_SIZE) {
            // Messages over the maximum size are truncated.
            logger.error("Debug message size " + message.length() + " greater than supported maximum size: "
                         + MAX_MESSAGE_SIZE + " Debug was not sent!");

            toSend = message.substring(0, MAX_MESSAGE_SIZE - 1);
        }
        Socket current = socket;
        if (current != null) {
            char[] msg = toSend.toCharArray();
            byte[] bytes = new byte[msg.length];
            for (int idx = 0; idx < msg.length; idx++) {
                bytes[idx] = (byte) msg[idx];
            }
            int len = MessageHeader.HEADER_LENGTH + 1 + bytes.length;
            ByteBuffer byteBuffer = ByteBuffer.allocate(len);
            byteBuffer.put(ProtocolConstants.MessageType.DEBUG_MSG.getValue());
            byteBuffer.putInt(len);

            // The third byte carries the EventLevel instead of the payload type written by
            // sendSyslog.
            byte eventLevel = ProtocolConstants.EventLevel.EVENT.getValue();
            if (isError) {
                eventLevel = ProtocolConstants.EventLevel.ERROR.getValue();
            }
            byteBuffer.put(eventLevel);
            byteBuffer.put(bytes);
            byteBuffer.flip();
            synchronized (sendLock) {
                current.getOutputStream().write(byteBuffer.array());
            }
        }
    }

    private class MessageHeader {
        public static final int HEADER_LENGTH  = 5;
        private byte type;
        private int length;

        public int  parseHeader(byte[] msg) {
            // At least one payload byte is required, so a frame of 5 or fewer bytes is rejected; a
            // 6-byte command frame yields 1.
            if (msg.length <= HEADER_LENGTH) {
                return -1;
            }

            ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH);
            buffer.put(msg, 0, HEADER_LENGTH);
            buffer.flip();
            this.type = buffer.get();
            // Messages other than debug commands are reported as invalid and not processed.
            if (type != ProtocolConstants.MessageType.DEBUG_CMD_MSG.getValue()) {
                return -1;
            }
            this.length = buffer.getInt();

            return msg.length - HEADER_LENGTH;
        }

        public ProtocolConstants.MessageType getMessageType() {
            return ProtocolConstants.MessageType.fromValue(this.type);
        }
    }
}
