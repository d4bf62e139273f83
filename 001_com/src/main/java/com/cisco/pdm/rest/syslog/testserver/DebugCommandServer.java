/*
 * Test server that serves one client at a time on the loopback address. For that connection it
 * repeatedly sends the debug command named by the first argument and prints whatever the client
 * sends. serve maps the argument to a Command, starts a DebugCommandSession whose timer writes
 * command frames, and blocks reading the client. When reading throws, the session's timer is
 * cancelled and the socket closed before the next accept.
 */
package com.cisco.pdm.rest.syslog.testserver;

import com.cisco.pdm.rest.syslog.ProtocolConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Test server that listens on port 8113 and sends the debug command given as
 * the first argument to each connected client every 5 seconds, printing
 * whatever the client sends back.
 */
class DebugCommandServer {

    public static void main(String[] args) throws Exception {
        // Without an argument the server does not start.
        if (args.length > 0) {
            DebugCommandServer server = new DebugCommandServer();
            server.serve(args[0]);
        }
    }

    public DebugCommandServer() {
    }

    public void serve(final String level) throws Exception {
        // The port comes from the debug.port system property, default 8113, with a backlog of 50;
        // later clients wait until the current session ends.
        ServerSocket server = new ServerSocket(Integer.getInteger("debug.port", 8113), 50, InetAddress.getLoopbackAddress());

        for (; ; ) {
            Socket client = server.accept();
            InputStream in = client.getInputStream();
            client.getOutputStream();
            // Matching is case-insensitive; any other argument leaves DISABLE_ALL, which
            // SyslogClient receives but does not apply.
            ProtocolConstants.Command cmd = ProtocolConstants.Command.DISABLE_ALL;
            if (level.equalsIgnoreCase("enable-all")) {
                cmd = ProtocolConstants.Command.ENABLE_ALL;
            } else if (level.equalsIgnoreCase("enable-event")) {
                cmd = ProtocolConstants.Command.ENABLE_EVENT;
            } else if (level.equalsIgnoreCase("enable-error")) {
                cmd = ProtocolConstants.Command.ENABLE_ERROR;
            }
            DebugCommandSession session = new DebugCommandSession(5, client, cmd);

            byte[] buf = new byte[1024 * 16];
            try {
                for (; ; ) {
                    int len = in.read(buf);
                    byte[] b = new byte[len];
                    System.arraycopy(buf, 0, b, 0, len);
                    String msg = new String(b);
                    System.out.println(".. " + msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cancelling the timer stops further sends to the closed client and ends the
                // timer's thread.
                session.timer.cancel();
                client.close();
            }
        }
    }

    public class DebugCommandSession {

        Timer timer = null;
        Socket socket = null;
        ProtocolConstants.Command command;
        int intervalSeconds = 0;
        ProtocolConstants.Command[] commands = new ProtocolConstants.Command[4];

        public DebugCommandSession(int timeout, Socket socket, ProtocolConstants.Command cmd) {
            timer = new Timer();
            // The first send happens after timeout seconds. Each run then schedules the next one,
            // so sends follow at intervalSeconds until a write fails or the timer is cancelled.
            timer.schedule( new CommandSendTask(), timeout * 1000 );
            this.socket = socket;
            this.command = cmd;
            this.intervalSeconds = timeout;
        }

        class CommandSendTask extends TimerTask {
            public void run() {
                // 5-byte header plus one command byte
                int len = 6;
                ByteBuffer byteBuffer = ByteBuffer.allocate(len);
                byteBuffer.put(ProtocolConstants.MessageType.DEBUG_CMD_MSG.getValue());
                // The length field is the full 6-byte frame, and the command byte is the single
                // payload byte that SyslogClient.handleCommand reads.
                byteBuffer.putInt(len);
                byteBuffer.put(command.getValue());
                byteBuffer.flip();
                byte[] data = byteBuffer.array();
                try {
                    socket.getOutputStream().write(data);
                    System.out.println(new Date() + " Sent debug command to REST Agent ");
                    timer.schedule( new CommandSendTask(), intervalSeconds * 1000 );
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
