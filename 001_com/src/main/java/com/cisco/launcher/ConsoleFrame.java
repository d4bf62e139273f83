/*
 * Captures everything the program writes to standard output and error and shows it in a scrolling
 * text area, with a copy kept in a log file. The constructor builds the window and binds
 * single-letter keys and buttons to console commands. It then replaces System.out and System.err
 * with print streams over two ConsoleOutputStream buffers. Each write into a buffer calls
 * flushBuffers under the frame's lock, which passes the text to appendText, writes the bytes to
 * the log file and empties the buffer. appendText then updates the area on the event thread, and
 * the static helpers build the help, environment and property text that the commands print.
 */
package com.cisco.launcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * ConsoleFrame allows user to view console messages.
 *      <p>
 *         This class extends JFrame and allows the user to display and
 *         clear output and errors by redirecting stdout and stderr to a JTextArea.
 *         Memory related information is displayed in the format
 *         "Memory: {total}K  Used: {used}K  Free: {available}K ({percent}%)."
 *         "m" keyboard debug command allows user to query current
 *         Memory usage at any time.
 *      </p>
 *      <p>
 *         Interactive keystrokes and their respective commands are the following:
 * <pre>
 *         c:   clear console window
 *         f:   finalize objects on finalization queue
 *         g:   garbage collect
 *         h:   display this help message
 *         m:   print memory usage
 *         q:   hide console
 *         s:   dump system properties
 * </pre>
 *      </p>
 */
public class ConsoleFrame extends JFrame {

    /**
     * Upper bound on characters kept in outputArea; appendText removes the oldest text to stay
     * within it.
     */
    private static final int MAX_CONSOLE_CHARS = 1048575;
    JTextArea outputArea;
    /**
     * Bytes written through System.err and System.out collect here until flushBuffers drains them,
     * and each buffer is emptied after every drain.
     */
    ConsoleOutputStream errorBuffer;
    ConsoleOutputStream outputBuffer;
    /**
     * Autoflushing print streams that the constructor installs as System.err and System.out.
     */
    PrintStream errorPrintStream;
    PrintStream outPrintStream;
    JButton clearButton;
    JButton closeButton;
    JButton copyButton;
    JPanel buttonPanel = new JPanel();
    FileOutputStream logStream = null; // contains copy of all data input to the output text area
    /**
     * Set from AppConsole.createLogFile; if creating it or opening logStream fails, logStream
     * stays null and output is shown but not logged.
     */
    File logFile = null;

    /**
     * Constructor used to initialize dialog.
     */
    public ConsoleFrame() {
        super("ASDM-IDM Java Console");
        setIconImages(ImageResources.getWindowIcons());
        // Closing only hides the frame, so the redirected streams keep collecting output and the
        // window can be shown again with its text intact.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // buildLayout must run before the listener setup below, because it creates outputArea and
        // the three buttons the listeners are registered on.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActionListener dumpSystemProperties = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ConsoleFrame.dumpSystemProperties();
            }
        };

        ActionListener openHelp = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Printed through System.out, so once the streams are redirected the help text
                // lands in this console like any other output.
                String help = ConsoleFrame.helpText();
                System.out.print(help);
            }
        };

        /*
         * If user selects 'clear (console)' ->
         * (1) System environment data 
         * (2) User instruction dialog (keystrokes/commands)
         * are re-inserted into the output text field.
         */
        ActionListener clearConsole = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                String env = ConsoleFrame.environmentInfo();
                String help = ConsoleFrame.helpText();
                String stringBuffer = new StringBuffer().append(env).append("\n").append(help).toString();
                // setText replaces the whole area and drops all earlier output; the log file keeps
                // it, since only flushBuffers writes to the log.
                outputArea.setText(stringBuffer);
                outputArea.setColumns(outputArea.getDocument().getLength());
            }
        };

        ActionListener copyText = new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                int start = outputArea.getSelectionStart();
                int end = outputArea.getSelectionEnd();
                // With no selection the whole text is selected first, so Copy copies everything,
                // and the selection then stays on all the text.
                if ((end - start) <= 0) {
                    outputArea.selectAll();
                }
                outputArea.copy();
            }
        };

        ActionListener exit = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        };

        ActionListener showMemory = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                long memoryKB = Runtime.getRuntime().freeMemory() / 1024;
                long totalKB = Runtime.getRuntime().totalMemory() / 1024;
                long used = totalKB - memoryKB;
                // Percent free works out to 100 * free / total; for example 256000K free of
                // 1024000K total gives 100 / 4.0 = 25, and used is 768000K.
                double free = 100.0 / ((double) totalKB / (double) memoryKB);
                MessageFormat Mfmt = new MessageFormat("Memory: {0}K  Used: {1}K  Free: {2}K ({3}%).");
                // The cast truncates the percentage, so 33.9 prints as 33.
                Object[] Mtemp = {new Long(totalKB), new Long(used), new Long(memoryKB), new Long((long) free)};
                System.out.println(Mfmt.format(Mtemp));
            }
        };

        ActionListener finalize = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                System.out.print("Finalize objects on finalization queue");
                // Output goes through System.out and so appears in this console; the memory line
                // that follows lets the effect be compared.
                System.runFinalization();
                System.out.println(" ...completed");
                showMemory.actionPerformed(evt); //get memory info as well
            }
        };

        ActionListener garbagecollect = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                System.out.print("Garbage collect ");
                System.gc();
                System.out.println(" ...completed");
                showMemory.actionPerformed(evt); //get memory info as well
            }
        };
        // keyboard shortcuts dump, help, memory, clear, gc, finalize, close
        outputArea.registerKeyboardAction(dumpSystemProperties, KeyStroke.getKeyStroke(KeyEvent.VK_S, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Every binding uses a plain letter with no modifier and WHEN_IN_FOCUSED_WINDOW, so a key
        // works whenever the frame's window has focus, even when the text area does not.
        outputArea.registerKeyboardAction(openHelp, KeyStroke.getKeyStroke(KeyEvent.VK_H, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        outputArea.registerKeyboardAction(showMemory, KeyStroke.getKeyStroke(KeyEvent.VK_M, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        outputArea.registerKeyboardAction(clearConsole, KeyStroke.getKeyStroke(KeyEvent.VK_C, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        outputArea.registerKeyboardAction(garbagecollect, KeyStroke.getKeyStroke(KeyEvent.VK_G, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        outputArea.registerKeyboardAction(finalize, KeyStroke.getKeyStroke(KeyEvent.VK_F, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        outputArea.registerKeyboardAction(exit, KeyStroke.getKeyStroke(KeyEvent.VK_Q, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The Clear and Close buttons share the actions of the c and q keys.
        clearButton.addActionListener(clearConsole);
        closeButton.addActionListener(exit);
        copyButton.addActionListener(copyText);
        // stderr is redirected before stdout; from here on every print by any thread ends in
        // flushBuffers.
        errorBuffer = new ConsoleOutputStream();
        // pass all stderr and stdout to this console
        errorPrintStream = new PrintStream(errorBuffer, true);
        System.setErr(errorPrintStream);
        outputBuffer = new ConsoleOutputStream();
        // Autoflush is on, but ConsoleOutputStream already drains on each array write; single-byte
        // write(int) is not overridden, so such bytes wait in the buffer until the next array
        // write.
        outPrintStream = new PrintStream(outputBuffer, true);
        System.setOut(outPrintStream);
        try {
            // Any failure here is swallowed, and the console still works without a log file.
            logFile = AppConsole.createLogFile();
            logStream = new FileOutputStream(logFile);
        } catch (Exception ex) {
        }
        // Runs the clear action directly to show the environment and help text at start; the
        // action never reads its event, so null is accepted.
        clearConsole.actionPerformed(null); // initial state of the console
    }

    private void buildLayout() throws Exception {
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(450, 500);
        outputArea = new JTextArea();
        outputArea.setEditable(false); // not editable but has focus
        outputArea.setMargin(new Insets(0, 5, 0, 0)); // left inset 5px
        JScrollPane scrollpane = new JScrollPane(outputArea);
        outputArea.setBackground(Color.white);
        clearButton = new JButton("Clear");
        closeButton = new JButton("Close");
        copyButton = new JButton("Copy");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(clearButton);
        // Blank labels act as spacers between the buttons in the centered flow.
        buttonPanel.add(new JLabel("    "));
        buttonPanel.add(copyButton);
        buttonPanel.add(new JLabel("    "));
        buttonPanel.add(closeButton);
        getContentPane().add(scrollpane, java.awt.BorderLayout.CENTER);
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Method takes console message strings from ConsoleOutputStream and appends them
     * to ConsoleFrame based output display
     */
    public void appendText(final String text) {
        // Callable from any thread: the text area is only changed inside a task queued on the
        // event thread, and tasks run in the order appendText was called.
        SwingUtilities.invokeLater(
                new Runnable() {

                    public void run() {
                        // drop the oldest text so the area stays within MAX_CONSOLE_CHARS
                        int beuContentLength = outputArea.getText().length();
                        // Overflow beyond the cap; for example 1048570 characters shown plus 10
                        // new gives 5, so the first 5 characters are removed before appending.
                        int askedLengthShift = beuContentLength + text.length() - MAX_CONSOLE_CHARS;
                        if (askedLengthShift > 0) {
                            outputArea.replaceRange("", 0, askedLengthShift);
                        }
                        outputArea.append(text);
                        // Moving the caret to the end makes the scroll pane follow the newest
                        // output.
                        outputArea.setCaretPosition(outputArea.getDocument().getLength());
                    }
                });
    }

    /**
     * Synchronized on the frame, the same lock ConsoleOutputStream.write takes, so a drain cannot
     * overlap a write to either buffer; standard output is drained before standard error.
     */
    public synchronized void flushBuffers() {
        // toString decodes the bytes with the platform default charset, while the log receives the
        // raw bytes.
        appendText(outputBuffer.toString());
        try {
            if (logStream != null) logStream.write(outputBuffer.toByteArray());
        } catch (IOException ex) {
        }
        // Resetting right after the copy means each byte is shown and logged once.
        outputBuffer.reset();

        appendText(errorBuffer.toString());
        try {
            if (logStream != null) logStream.write(errorBuffer.toByteArray());
        } catch (IOException ex) {
        }
        errorBuffer.reset();
    }

    /**
     * Recursively appends one line per thread group with its counts, max priority and flags, then
     * an indented line per thread, then the same for each subgroup.
     */
    private void appendThreadGroup(ThreadGroup group, StringBuffer text) {
        if (group == null) {
            return;
        }

        try {
            // An empty group that is not yet destroyed is destroyed first so it drops out of its
            // parent's list; any error from this is ignored.
            if (group.activeCount() == 0 && group.activeGroupCount() == 0 && !group.isDestroyed()) {

                // destroy the group to remove it from group list
                group.destroy();
            }
        } catch (Throwable t) {
        }

        text.append("Group " + group.getName());
        text.append(",ac=" + group.activeCount());
        text.append(",agc=" + group.activeGroupCount());
        text.append(",pri=" + group.getMaxPriority());
        if (group.isDestroyed()) {
            text.append(",destoyed");
        }
        if (group.isDaemon()) {
            text.append(",daemon");
        }
        text.append("\n");
        // Arrays of 1000 cap the threads and subgroups listed per group; enumerate with false
        // lists only direct members, and the recursive call covers subgroups.
        Thread threads[] = new Thread[1000];
        group.enumerate(threads, false);
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null) {
                text.append("    ");
                text.append(threads[i].getName());
                text.append(",");
                text.append(threads[i].getPriority());
                if (threads[i].isAlive()) {
                    text.append(",alive");
                } else {
                    text.append(",not alive");
                }
                if (threads[i].isDaemon()) {
                    text.append(",dameon");
                }
                if (threads[i].isInterrupted()) {
                    text.append(",interrupted");
                }
                text.append("\n");
            }
        }
        ThreadGroup groups[] = new ThreadGroup[1000];
        group.enumerate(groups, false);
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] != null) {
                appendThreadGroup(groups[i], text);
            }
        }
    }

    /**
     *	Gathers string content of the console keyboard commands
     * together for the user instruction text.
     */
    public static String helpText() {
        // Keep this list in step with the key bindings in the constructor; both the clear action
        // and the h key print it.
        StringBuffer buff = new StringBuffer();
        buff.append("----------------------------------------------------\n");
        buff.append("c:   clear console window\n");
        buff.append("f:   finalize objects on finalization queue\n");
        buff.append("g:   garbage collect\n");
        buff.append("h:   display this help message\n");
        buff.append("m:   print memory usage\n");
        buff.append("q:   hide console\n");
        buff.append("s:   dump system properties\n");
        buff.append("----------------------------------------------------\n");
        return buff.toString();
    }

    /**
     *	Returns the Java runtime version, VM name and user home directory
     * as an environment snapshot for ConsoleFrame.
     */
    public static String environmentInfo() {
        // Ends without a newline; the clear action adds one before the help text.
        StringBuffer info = new StringBuffer();
        info.append("Using JRE version ");
        info.append(System.getProperty("java.version"));
        info.append(" ");
        info.append(System.getProperty("java.vm.name"));
        info.append("\n");
        info.append("User home directory = ");
        info.append(System.getProperty("user.home"));
        return info.toString();
    }

    /**
     * Method prints out system properties, sorted by name,
     * to the console
     */
    public static void dumpSystemProperties() {
        // A TreeSet sorts the property names and drops duplicates.
        TreeSet set = new TreeSet();
        Enumeration enumeration = System.getProperties().propertyNames();
        while (enumeration.hasMoreElements()) {
            set.add(enumeration.nextElement());
        }

        StringBuffer buff = new StringBuffer();
        buff.append("Dump system properties ...\n");
        buff.append("----------------------------------------------------\n");
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // A null value is printed as the text null.
            String value = System.getProperty(key);
            if (value != null)
            {
                // Values made only of line-break characters are printed as escape sequences so
                // each property stays on one visible line; all other values are printed as they
                // are.
                if (value.equals("\n")) {
                    value = "\\n";
                } else if (value.equals("\r")) {
                    value = "\\r";
                } else if (value.equals("\r\n")) {
                    value = "\\r\\n";
                } else if (value.equals("\n\r")) {
                    value = "\\n\\r";
                } else if (value.equals("\n\n")) {
                    value = "\\n\\n";
                } else if (value.equals("\r\r")) {
                    value = "\\r\\r";
                }
            }
            buff.append(key + " = " + value + "\n");
        }
        buff.append("----------------------------------------------------\n");
        buff.append("Done.\n");
        // Printed through System.out, so the dump arrives in this console once the streams are
        // redirected.
        System.out.println(buff.toString());
    }

    /**
     * ConsoleOutputStream processes appending and logging of console message strings inside
     *  the ConsoleFrame object.
     */
    public class ConsoleOutputStream extends ByteArrayOutputStream {

        /**
         * Overrides only the array form of write: each call appends the bytes and at once drains
         * both buffers, so a buffer rarely holds more than the latest write.
         */
        public void write(byte[] buf, int off, int len) {
            // Locks the outer frame rather than this stream, so both buffers share one lock with
            // flushBuffers, and the nested flushBuffers call re-enters the same monitor.
            synchronized (ConsoleFrame.this) {
                super.write(buf, off, len);
                flushBuffers();
            }
        }
    }
}
