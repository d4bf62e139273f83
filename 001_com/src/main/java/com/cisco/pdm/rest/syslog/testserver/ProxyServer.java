/*
 * Test relay on the loopback address that takes a single read from each client and forwards those
 * bytes to an upstream port. It copies every upstream response back until the upstream closes.
 * main handles clients one after another and closes each one after forward returns, while forward
 * closes the upstream socket through try-with-resources.
 */
package com.cisco.pdm.rest.syslog.testserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Test proxy that listens on port 8811, forwards each received message to
 * port 8111 on the local host and relays the responses back to the sender.
 */
class ProxyServer {

    public static void main (String[] args) throws Exception {
        // The listen port comes from proxy.port, default 8811; the upstream port comes from
        // proxy.target.port, default 8111.
        ServerSocket server = new ServerSocket(Integer.getInteger("proxy.port", 8811), 50, InetAddress.getLoopbackAddress());
        while (true) {
            Socket client = server.accept();
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            byte[] buf = new byte[1024 * 1024];
            try {
                // Only this first read, up to 1 MiB, is forwarded; anything the client sends
                // afterwards is not read.
                int len = in.read(buf);
                System.out.println("Received: " + len + " bytes");
                byte[] b = new byte[len];
                System.arraycopy(buf, 0, b, 0, len);
                // BigInteger reads the bytes as a signed big-endian number, so the hex drops
                // leading zero bytes and shows a minus sign when the first byte's high bit is set.
                BigInteger bigInt = new BigInteger(b);
                System.out.println("Message: " + bigInt.toString(16));
                forward(b, out);
                // The client is closed after forward returns, which happens once the upstream
                // server ends its stream.
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void forward(byte[] data, OutputStream out) {

        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("proxy.target.port", 8111))) {
            client.getOutputStream().write(data);
            InputStream in = client.getInputStream();
            byte[] buf = new byte[1024 * 1024];
            int len = in.read(buf);
            byte[] b = new byte[len];
            System.arraycopy(buf, 0, b, 0, len);
            System.out.println("FROM SERVER: got " + len + " bytes");
            BigInteger bigInt = new BigInteger(b);
            System.out.println("Response Message: " + new String(b));
            out.write(b);
            // Each chunk is written to the client as soon as it arrives, so the upstream's framing
            // passes through unchanged.
            for (;;) {
                len = in.read(buf);
                if (len <= 0) {
                    break;
                }
                b = new byte[len];
                System.arraycopy(buf, 0, b, 0, len);
                System.out.println("FROM SERVER: got " + len + " bytes");
                bigInt = new BigInteger(b);
                System.out.println("Response Message: " + new String(b));
                out.write(b);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
