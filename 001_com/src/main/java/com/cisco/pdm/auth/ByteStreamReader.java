/*
 * Fetches a URL through the messenger and exposes its body as raw bytes. The constructor opens and
 * connects the connection and then takes its input stream, and readBytes reads straight from that
 * stream. Pausing and restarting are not supported and throw IllegalStateException.
 */
package com.cisco.pdm.auth;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ByteStreamReader
implements ByteReadable
{
    private final AuthConnection connection;
    private final InputStream stream;

    ByteStreamReader(HttpMessenger messenger, String path)
    throws IOException {
        this(messenger, messenger.buildUrl(path));
    }

    ByteStreamReader(HttpMessenger messenger, URL url)
    throws IOException {
        connection = messenger.openConnection(url);
        connection.connect();
        try {
            stream = messenger.getInputStream(connection);
        } catch (IOException e) {
            // If getting the stream fails, the connection is disconnected before the exception is
            // rethrown, so no open connection is left behind.
            connection.disconnect();
            throw e;
        }
    }

    /**
     * Reports the content length of the open connection.
     */
    public int getResponseCode() {
        return connection.getContentLength();
    }

    public int readBytes(byte[] bytes, int position, int size)
    throws IOException {
        return stream.read(bytes, position, size);
    }

    public void close() throws IOException {
        stream.close();
    }

	public void pause() throws IOException {
		throw new IllegalStateException("pause not supported");
	}

	public void restart() throws IOException {
		throw new IllegalStateException("restart not supported");		
	}
}
