package com.cisco.pdm.auth;

import com.cisco.pdm.monitor2.Poller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reader that replays mock exec output from a file.
 */
class ReplayReader implements LineReadable {

    private String handlerName;
    private BufferedReader reader;
    private File file;
    /**
     * Number of lines paced one second apart before a metrics block is awaited. It is reset to 10
     * at METRICS_INFO|END.
     */
    private int metricsCountdown = 10;
    /**
     * A negative value means the REPEAT count has not been read yet for this reader.
     */
    private long repeatRemaining = -1;

    private static Pattern NUMBER_PATTERN = Pattern.compile("\\d+");

    private boolean sleepEnabled = true;
    public static final String REPEAT_KEYWORD = "REPEAT";

    /**
     * Create a reader that will simulate "exec show" output of mock data
     *
     * @param dispatch  FileDispatch that will specify mock data
     * @param aHandler  file name (command modifier) to read mock data from
     * @throws IOException if specified file cannot be opened to read
     */
    ReplayReader(FileDispatch dispatch, String aHandler) throws IOException {
        this(dispatch, aHandler, true);
    }

    /**
     * Create a reader that will simulate response to reading dashboard poll() data
     *
     * @param dispatch     FileDispatch that will specify mock data
     * @param aHandler     file name (command modifier) to read mock data from
     * @param aSleepEnable false disables the sleeps between lines
     * @throws IOException if specified file cannot be opened to read
     */
    ReplayReader(FileDispatch dispatch, String aHandler, boolean aSleepEnable) throws IOException {
        // Lower-casing makes the handler check case-insensitive. The file lookup below still uses
        // aHandler as given.
        handlerName = aHandler.toLowerCase();
        sleepEnabled = aSleepEnable;
        // Interning lets filterLine compare handlerName by reference against the literal
        // "asdm_handler".
        handlerName = handlerName.intern();
        file = dispatch.requireExecFile(aHandler);
        if (file == null) {
            throw new FileNotFoundException(aHandler);
        }
        reader = FileDispatch.openReader(file);
    }

    /**
     * Read a line of mock data.
     * A line starting with the REPEAT keyword restarts the file when its end is reached.
     *
     * @return a line of mock data, or null at end of mock data.
     */
    @Override
    public String readLine() throws java.io.IOException {
        String line;

        line = reader.readLine();
        line = filterLine(line);

        return (line);
    } // readLine

    private String filterLine(String aLine) throws java.io.IOException {
        String line = aLine;

        // Every other handler paces each line, including the final null, by one second, whatever
        // sleepEnabled says. It skips REPEAT handling, and an interruption ends reading with an
        // InterruptedIOException.
        if (handlerName != "asdm_handler") {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException(e.toString());
            }
            return line;
        }

        try {

            if (null == aLine) {
                if (sleepEnabled) {
                    Thread.sleep(1000);
                }
            } else if (line.startsWith(REPEAT_KEYWORD) == true) {
                String res = "";
                String first = line;

                // Blank lines after a REPEAT line are skipped. If a non-blank line follows, the
                // REPEAT line is dropped and that line is filtered instead.
                while (res.length() == 0) {
                    res = reader.readLine();
                    //if end of file, then break.
                    if (res == null) {
                        break;
                    }
                    res = res.trim();
                }


                //process next line, if end of file, then start from beginning.
                if (res != null) {
                    line = filterLine(res);
                } else {

                    // need to close and reopen the file.
                    if (repeatRemaining < 0) {
                        // set the default repeat value.  1 means do it once more...
                        repeatRemaining = 1;
                        // try to read the repeat count from the line if it exists
                        Matcher matcher = NUMBER_PATTERN.matcher(first);
                        if (matcher.find()) {
                            String repeat = matcher.group();
                            try {
                                repeatRemaining = Long.parseLong(repeat);
                            } catch (Exception e) {
                                //do nothing
                            }
                        }
                    }
                    // A count of zero, for example "REPEAT 0", ends the mock data with null at
                    // this point.
                    if (repeatRemaining == 0) {
                        //stop processing and return a null
                        line = null;
                    } else {
                        if (repeatRemaining > 0) {
                            repeatRemaining--;
                        }

                        reader.close();
                        reader = FileDispatch.openReader(file);
                        line = reader.readLine();
                        // The first line of the reopened file is filtered again, so its pacing and
                        // REPEAT handling still apply.
                        line = filterLine(line);
                    }
                }

            } else {
                if (metricsCountdown > 0) {
                    Poller poller;
                    // wait until a poller has more than one listener, is stopped or is no longer running
                    do {
                        if (sleepEnabled) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        poller = Poller.peekInstance();
                    } while (poller == null
                            || poller.getListenerCount() <= 1 && !poller.isStopped() && poller.isRunning());
                    // METRICS_INFO|BEGIN waits metricsCountdown seconds, then lets lines through
                    // unpaced until METRICS_INFO|END.
                    if (aLine.startsWith("METRICS_INFO|BEGIN")) {
                        if (sleepEnabled) {
                            Thread.sleep(1000 * metricsCountdown);
                        }
                        metricsCountdown = 0;  // begin pause, and then allow chatter
                    } else {
                        // The countdown only drops when sleeps are enabled. Without sleeps, every
                        // line waits on the poller.
                        if (sleepEnabled) {
                            Thread.sleep(1000);
                            metricsCountdown--;
                        }
                    }
                } else if (aLine.startsWith("METRICS_INFO|END")) {
                    metricsCountdown = 10;  // start pause and then letting some chatter through again
                }
            }
        } catch (InterruptedException ex) {
            // An interruption ends the pacing and is rethrown as an InterruptedIOException with
            // zero bytes transferred.
            ex.printStackTrace();
            metricsCountdown = 0;
            InterruptedIOException ie = new InterruptedIOException(ex.toString());
            ie.bytesTransferred = 0;
            throw ie;
        }

        return line;
    }

    /**
     * Close without marking as interrupted.
     */
    @Override
    public void close() throws IOException {
        // With file cleared, restart throws FileNotFoundException. pause keeps file, so restart
        // reopens it from the first line.
        file = null;
        reader.close();
    }

    @Override
    public void pause() throws IOException {
        reader.close();
    }

    @Override
    public void restart() throws IOException {
        if (file == null) {
            throw new FileNotFoundException("handler restart");
        }
        reader = FileDispatch.openReader(file);
    }
}
