/*
 * Uploads one file of known size to the device as a single HTTP POST whose body is streamed as it
 * is written. The constructor computes a timeout from the size, builds the URL from the encoding
 * and file name, and opens the request with fixed-length streaming, so exactly filesize bytes must
 * pass through writeBytes. The first call to readChars, readLine or isComplete flushes the body
 * and opens the response, which completes the exchange; finish and close release the body stream,
 * and close also closes the response.
 */
package com.cisco.pdm.auth;

import com.cisco.pdm.support.DeviceContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

class HttpPostWriter implements UploadStream {
    private HttpMessenger connector;
    private int timeout;
    private long size;
    private AuthConnection request;
    private OutputStream outputStream;
    private BufferedReader response;
    private String path;
    private URL url;
    private long startTime = 0;

    HttpPostWriter(HttpMessenger connector, long filesize, String encoding,
                     String filename, ProgressListener progress) throws IOException {
        this.connector = connector;
        this.size = filesize;
        // The size is scaled down before the timeout is computed: 5,000,000 bytes pass 500.
        this.timeout = connector.computeTimeout((int)(filesize / 10000));

        this.path = connector.encodePath(new String[]{encoding, filename});
        // Slashes encoded as %2F are restored so the file name's folders stay separate path
        // segments.
        this.path = this.path.replaceAll("%2F", "/");
        this.url = connector.buildUrl(this.path);
        this.request = this.connector.openConnectionWith(this.url, timeout, true);
        // Stays zero unless debugging, and the elapsed time in finish is only logged in that case.
        startTime = 0;
        if (DeviceContext.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
            DeviceContext.debug(
                    "HTTP(S) POST request to send file to " + encoding + ":/" + filename +
                            " Size: " + size);
        }
        this.request.setDoOutput(true);
        // With fixed-length streaming the body is not buffered, and writing more or fewer bytes
        // than filesize makes the request fail.
        this.request.setFixedLengthStreamingMode((int) filesize);
        this.request.setRequestMethod("POST");
        this.request.setRequestProperty("Content-Length", String.valueOf(filesize));
        this.request.setRequestProperty("Content-Type", "application/octet-stream");

        this.outputStream = this.request.getOutputStream();
    }

    public void writeBytes(byte[] buf, int off, int len) throws IOException {
        // The HTTP transmit gets done when the response is read.
        outputStream.write(buf, off, len);
    }

    public boolean isSimulated() {
        return true;
    }

    /**
     * Returns the count read, or -1 once the response has ended.
     */
    public int readChars(char[] buf, int off, int len) throws IOException {
        if (this.response == null) {
            if (this.outputStream != null)
                this.outputStream.flush();
            this.response = this.connector.getReader(this.url, this.request);
        }
        return this.response.read(buf, off, len);
    }

    public String readLine() throws IOException {
        if (this.response == null) {
            if (this.outputStream != null)
                this.outputStream.flush();
            this.response = this.connector.getReader(this.url, this.request);
        }
        return this.response.readLine();
    }

    /**
     * Report whether response data is ready to be read, flushing the request
     * and opening the response first if needed.
     */
    public boolean isComplete() throws IOException {
        if (this.response == null) {
            if (this.outputStream != null)
                this.outputStream.flush();
            this.response = this.connector.getReader(this.url, this.request);
        }
        // ready only says whether a read would not block now; false does not mean the response has
        // ended.
        return this.response.ready();
    }

    /**
     * Close the request body stream, completing the upload.
     */
    public void finish() throws IOException {
        try {
            this.outputStream.close();
        } finally {
            // Cleared even when closing fails, so close will not try to finish twice.
            this.outputStream = null;
        }
        if (DeviceContext.isDebugEnabled())
            DeviceContext.debug("Wrote " + size + " bytes in " + (System.currentTimeMillis() - startTime) + " milliseconds.");
    }

    public void close() throws IOException {
        this.url = null;
        // If both closes fail, the response's exception is the one rethrown, since it is recorded
        // last.
        IOException exception = null;
        if (outputStream != null) {
            try {
                this.finish();
            } catch (IOException ioe) {
                exception = ioe;
            }
            outputStream = null;
        }
        if (this.response != null) {
            try {
                this.response.close();
            } catch (IOException ioe) {
                exception = ioe;
            }
        }
        if (exception != null)
            throw exception;
    }

    public void pause() throws IOException {
        // Nothing to pause.
    }

    public void restart() throws IOException {
        // Nothing to restart.
    }

}
