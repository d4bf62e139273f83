package com.cisco.pdm.auth;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Base class for all management sessions.
 */
public abstract class Session {

    /**
     * Created lazily by getConnection. chainWithError hands this field to the new session.
     */
    private TransferState connection = null;
    private boolean cancelled = false;
    private String lastError = null;
    private boolean silent = false;
    /**
     * A chained session defers protocol version queries to the root of its chain.
     */
    private com.cisco.pdm.auth.Session parent = null;
    private boolean buffered = false;
    public static final String AUTH_FAILED_MESSAGE =
            "Command authorization failed";
    public static final String MATCH_ALL = ".*";
    public static final String WHITESPACE_REGEX = "\\s*";
    public static final String CARET_REGEX = "\\^{1}";
    /**
     * Matches a line holding one caret with optional whitespace around it, for example "   ^".
     */
    public static final Pattern CARET_PATTERN =
            Pattern.compile("(" + WHITESPACE_REGEX + ")" + CARET_REGEX + "(" + WHITESPACE_REGEX + ")");
    /**
     * Matches a single line that contains AUTH_FAILED_MESSAGE anywhere. The dot does not match
     * line terminators.
     */
    public static final Pattern AUTH_FAILED_PATTERN =
            Pattern.compile(MATCH_ALL + AUTH_FAILED_MESSAGE + MATCH_ALL);

    private Frame frame;

    public Frame getFrame() {
        return frame;
    }

    public void setFrame(Frame f) {
        frame = f;
    }

    /**
     * Highest DM protocol version supported by this session.
     */
    public abstract int getMaxProtocolVersion();

    /**
     * The "proto://host[:port]/admin/" URL the session's requests are built on; null for a session
     * that does not talk HTTP to a device.
     */
    public String getBaseUrl() {
        return null;
    }

    /**
     * The addresses this session reaches the device at: the host of getBaseUrl, or none when the
     * session does not talk HTTP to a device.
     */
    public Vector<String> getPeerAddresses() {
        Vector<String> addresses = new Vector<String>();
        String base = getBaseUrl();
        if (base != null) {
            try {
                addresses.add(new URL(base).getHost());
            } catch (java.net.MalformedURLException e) {
                // no usable host
            }
        }
        return addresses;
    }

    /**
     * -1 means not set yet. getProtocolVersion fills it on first use.
     */
    private int protocolVersion = -1;

    public static final int PROTOCOL_VERSION_MAX = 2;
    public static final int PROTOCOL_VERSION_MIN = 1;
    public static final int PROTOCOL_VERSION_DEFAULT = PROTOCOL_VERSION_MAX;
    public static final int NO_VERSION = -1;

    public int getProtocolVersion() {
        // A chained session always reports its parent's version, whatever was set on it.
        if (parent != null) {
            return parent.getProtocolVersion();
        }
        // The first read fixes the version at getMaxProtocolVersion.
        if (protocolVersion < 0) {
            protocolVersion = getMaxProtocolVersion();
        }
        return protocolVersion;
    }

    public void setProtocolVersion(int aVersion) {
        // The accepted range is 0 to getMaxProtocolVersion, inclusive.
        if (aVersion < 0) {
            throw new IllegalArgumentException
                    ("DM Protocol Version " + aVersion + " too low.");
        } else if (aVersion > getMaxProtocolVersion()) {
            throw new IllegalArgumentException
                    ("DM Protocol Version " + aVersion + " too high.");
        }
        protocolVersion = aVersion;
    }

    public abstract String getPromptText();

    public com.cisco.pdm.auth.Session getParent2() {
        return parent;
    }

    private void setConnection(TransferState aConnection) {
        connection = aConnection;
    }

    public TransferState getConnection() {
        if (connection == null) {
            connection = new TransferState();
        }
        return connection;
    }

    /**
     * Sets cancelled to true and clears the last error.
     */
    public void resetCancel() {
        setCancelled(true);
    }

    void setCancelled(boolean aNeed) {
        // Cancelling clears lastError. Clearing the flag leaves lastError unchanged.
        if (aNeed) {
            lastError = null;
        }
        cancelled = aNeed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void setLastError(String anError) {
        // A non-null error clears cancelled. Null only clears the error.
        if (anError != null) {
            cancelled = false;
        }
        lastError = anError;
    }

    public String getLastError() {
        return lastError;
    }

    public void setSilent(boolean aNeed) {
        silent = aNeed;
    }

    public boolean isSilent() {
        return silent;
    }

    int statusCode = -1;

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public int getStatusCode() {
        return statusCode;

    }


    public boolean isBuffered() {
        return buffered;
    }

    public void setBuffered(boolean aBuffered) {
        buffered = aBuffered;
    }

    /**
     * Supplies the answer to a prompt.
     */
    public abstract void answerPrompt(String queryNote, char[] replyString);

    /**
     * Apply a new timeout on TCP connection.
     */
    public abstract void setTimeoutSeconds(int aSeconds);

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onStart() {
    }

    public abstract ExecReader sendCommand(String... aCommandList)
            throws IOException;

    public abstract ExecReader sendCommandWithMode(String[] aCommandList, int aMode)
            throws IOException;

    /**
     * Returns all lines, each followed by '\n', or null when no line was read. Exceptions are held
     * until the reader is closed. A CliException is thrown before an IOException, and a close
     * failure is reported only when nothing else failed.
     */
    public String executeSync(String[] aCmdList)
            throws IOException, com.cisco.pdm.support.CliException {
        StringBuffer buffer = null;
        ExecReader reader = null;
        IOException ioException = null;
        com.cisco.pdm.support.CliException cliException = null;

        try {
            reader = sendCommand(aCmdList);
            reader.verify();

            String line = reader.readLine();
            while (line != null) {
                if (buffer == null) {
                    buffer = new StringBuffer(line);
                } else {
                    buffer.append(line);
                }
                buffer.append('\n');
                line = reader.readLine();
            }

        } catch (IOException ioEx) {
            ioException = ioEx;
        } catch (com.cisco.pdm.support.CliException cliEx) {
            cliException = cliEx;
        } finally {

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (java.io.IOException ioEx) {
                if (ioException == null)
                    ioException = ioEx;
            }

            if (cliException != null)
                throw cliException;
            if (ioException != null)
                throw ioException;
        }

        if (buffer != null) {
            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Runs without verify and swallows every exception. Returns the lines read so far, or null if
     * none were read.
     */
    public String executeQuietly(String[] aCmdList) {
        ExecReader reader = null;
        StringBuffer buffer = null;
        try {
            reader = sendCommand(aCmdList);

            String line = reader.readLine();
            while (line != null) {
                if (buffer == null) {
                    buffer = new StringBuffer(line);
                } else {
                    buffer.append(line);
                }
                buffer.append('\n');
                line = reader.readLine();
            }
        } catch (Exception ex) {
        } finally {

            if (reader != null)
                closeQuietly(reader);

        }

        if (buffer != null) {
            return buffer.toString();
        } else {
            return null;
        }

    }

    /**
     * aMode and quiet are ignored, so this always takes the quiet path.
     */
    public String executeCommand(String[] aCommandList,
                                 int aMode, boolean quiet) {
        return executeQuietly(aCommandList);
    }

    public static void closeQuietly(Controllable m) {
        try {
            // Accepts null, and close failures are ignored.
            if (m != null) m.close();
        } catch (java.io.IOException closeException) {
        }
    }

    /**
     * Open a configuration reader.
     *
     * @param aName file name of a configuration resource
     */
    public abstract ConfigReader openConfigByName(String aName)
            throws IOException;

    /**
     * Open a configuration reader.
     *
     * @param aUrl url of resource to read
     */
    public abstract ConfigReader openConfigByUrl(URL aUrl)
            throws IOException;

    /**
     * Open a configuration reader.
     *
     * @param aIndex index of the configuration reader
     */
    public abstract ConfigReader openConfigReader(int aIndex)
            throws IOException;

    /**
     * Send a vector of ConfigSettings to the device.
     */
    public abstract BatchMessenger uploadFiles(Vector aSettingList,
                                               ProgressListener aListener)
            throws IOException;

    /**
     * Pass a command that can have a help response.
     */
    public abstract LineMessenger makeHelpMessenger(String aCommand)
            throws IOException;

    /**
     * Open a messenger to send a set of configuration commands.
     */
    public abstract CommandMessenger sendConfigCommands(String[] aCommandList)
            throws IOException;

    /**
     * Open a Reader to read the result of an exec command.
     * aExecHandler is the 'mode modifier' for the appropriate reply handler.
     */
    public abstract LineReadable openReader(String aExecHandler)
            throws IOException;

    /**
     * Open a named resource as a byte stream.
     *
     * @param aName device resource name
     */
    public abstract ByteReadable openFile(String aName)
            throws IOException;

    /**
     * Open a resource given by URL as a byte stream.
     *
     * @param url resource location
     */
    public abstract ByteReadable openUrlStream(URL url)
            throws IOException;

    /**
     * Open an upload stream.
     *
     * @param aFilename filename to upload.
     * @param aProgress optional listener for upload progress.
     */
    public abstract UploadStream uploadSimulated
    (long aFileSize, String aFilename, String aProtocol,
     ProgressListener aProgress)
            throws IOException;

    /**
     * Determine whether this buffered reader has a authentication failure;
     * The approach taken is to mark the stream at the beginning, read
     * the first few lines to determine whether they contain the
     * authentication failed error string, then reset/rewind the buffered reader.
     *
     * @throws IOException wrapping any underlying I/O exception.
     */
    public static boolean isAuthFailure(BufferedReader aReader)
            throws IOException {
        final int readBufferSize = 500;
        boolean authFailure = false;
        boolean caretLine = false;
        int firstLineChar = 0;
        int lastLineChar = 0;
        int maxLineIndex = 2;
        int lineIndex = 0;
        // The mark limit of 500 covers the at most 498 chars read below, so reset stays valid.
        aReader.mark(readBufferSize);
        char cBuf[] = new char[readBufferSize];

        // This is a single read, so it may return fewer chars than are available. Text past 498
        // chars is never examined.
        int count = aReader.read(cBuf, firstLineChar, readBufferSize - 2);
        // For an empty stream this returns false before reset. Nothing has been consumed.
        if (count <= 0) {
            return false;
        } else {
            // Skips at most two leading '\n' chars. For example, "\n\nX" starts scanning at index
            // 2.
            while (maxLineIndex > lineIndex &&
                    firstLineChar < count &&
                    cBuf[firstLineChar] == '\n') {
                firstLineChar++;
                maxLineIndex--;
            }
            String lines[] = new String[4];
            String line = null;

            // split off up to the first four lines
            int i;

            // Collects at most four '\n'-terminated lines. A trailing line without '\n' is
            // ignored.
            for (i = firstLineChar; i < count; i++) {
                if (cBuf[i] == '\n') {
                    lastLineChar = i;
                    line = new String(cBuf, firstLineChar, lastLineChar - firstLineChar);
                    firstLineChar = i + 1;
                    lines[lineIndex] = line;
                    lineIndex++;
                    if (lineIndex > 3) {
                        break;
                    }
                }
            }
            // If the second line is a lone caret marker, the failure text is expected on the
            // fourth line. Otherwise only the first line is checked.
            if (lineIndex > 1) {
                caretLine = CARET_PATTERN.matcher(lines[1]).matches();
            }
            if (caretLine) {
                if (lineIndex > 3) {
                    authFailure = AUTH_FAILED_PATTERN.matcher(lines[3]).matches();
                }
            } else {
                if (lineIndex > 0) {
                    authFailure = AUTH_FAILED_PATTERN.matcher(lines[0]).matches();
                }
            }
        }
        // Rewinds to the mark so the caller reads the stream from where it was.
        aReader.reset();
        return authFailure;
    }

    public static boolean containsAuthFailure(String aText) {
        if (aText == null) {
            return false;
        }
        // Splits on \n, \r and \f, so any terminator works and empty lines are skipped. Returns
        // true at the first matching line.
        StringTokenizer st = new StringTokenizer(aText, "\n\r\f");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (AUTH_FAILED_PATTERN.matcher(s).matches()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Make a new Session that chains to the base of this Session's chain,
     * carrying the given error and sharing this Session's connection.
     *
     * @see #newInstance
     */
    public com.cisco.pdm.auth.Session chainWithError(String anError) {
        // Walking to the root means a session made here always has the root as its direct parent,
        // never an intermediate one.
        com.cisco.pdm.auth.Session parentSession = this;
        while (parentSession.parent != null) {
            parentSession = parentSession.parent;
        }
        com.cisco.pdm.auth.Session result = newInstance();
        result.parent = parentSession;
        // A non-null error clears cancelled. A null error leaves cancelled at its initial false.
        result.setLastError(anError);
        // Shares this session's connection field as it is. If this session never created one, the
        // new session creates its own on first use.
        result.setConnection(connection);
        return copySettings(result);
    }

    /**
     * Make a new Session that chains to the base Session.
     * This is just like <tt>chainWithError</tt> except
     * it removes any error and marks the new Session as cancelled.
     *
     * @see #chainWithError
     */
    public com.cisco.pdm.auth.Session chainCancelled() {
        com.cisco.pdm.auth.Session parentSession = this;
        while (parentSession.parent != null) {
            parentSession = parentSession.parent;
        }
        com.cisco.pdm.auth.Session result = newInstance();
        result.parent = parentSession;
        // Unlike chainWithError, no connection is shared. The new session creates its own on first
        // getConnection.
        result.resetCancel();
        return copySettings(result);
    }

    abstract com.cisco.pdm.auth.Session newInstance();

    /**
     * Chain this Session with a new Mode modifier.
     */
    public abstract com.cisco.pdm.auth.Session withMode(String aMode);

    /**
     * Chain this Session with a new Target modifier.
     */
    public abstract com.cisco.pdm.auth.Session withTarget(String aTarget);

    /**
     * Copy protocol version and silent flag from this Session to the given one.
     */
    final com.cisco.pdm.auth.Session copySettings(com.cisco.pdm.auth.Session result) {
        // Throws IllegalArgumentException if this version exceeds result's getMaxProtocolVersion.
        // Because result already has a parent, its getter still reports the root's version.
        result.setProtocolVersion(getProtocolVersion());
        result.setSilent(isSilent());
        return result;
    }

    // The names other callers use for executeSync (the output text of a list of commands).
    public String runCommands(String[] aCmdList) throws IOException, com.cisco.pdm.support.CliException { return executeSync(aCmdList); }
    public String executeCommands(String[] aCmdList) throws IOException, com.cisco.pdm.support.CliException { return executeSync(aCmdList); }

    // Names the main window's loader uses: the system session is the cancelled chain to the base
    // session (as ApiStartup builds the system configuration from it), a context's session is the
    // mode copy for that context, and the parent is the base of the chain.
    public com.cisco.pdm.auth.Session getSystemSession() { return chainCancelled(); }
    public com.cisco.pdm.auth.Session forContext(String context) { return withMode(context); }
    public com.cisco.pdm.auth.Session getParentSession() { return getParent2(); }
}
