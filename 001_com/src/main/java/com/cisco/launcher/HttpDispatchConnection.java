/*
 * Wraps an HTTP connection so that 302 and 303 redirects are followed by hand and any XML login
 * form met on the way is completed and posted before the caller reads the body. The caller calls
 * the setters, then connect() or getInputStream(). On a redirect, followRedirects opens a fresh
 * connection for each hop and copies over the saved request properties and flags. If the final 200
 * response starts with an XML declaration and an auth element, authenticate loops: AuthDialog
 * parses the form, fills or prompts for credentials, and postForm submits it. Once the server
 * reports success, the original URL is reopened. The bufferedInput field is shared between these
 * steps so that peeked bytes are not lost.
 */
package com.cisco.launcher;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wrapper around an {@link HttpURLConnection} that follows redirects and handles
 * form-based username/password authentication pages.
 */
class HttpDispatchConnection {

    /**
     * Used for the form's URL encoding and for the charset named in the POST Content-Type.
     */
    private static final String CHARSET_NAME = "UTF-8";
    /**
     * DOTALL lets ".*" span newlines and CASE_INSENSITIVE accepts "<AUTH". For example, "<?xml
     * version='1.0'?>\n<auth>..." matches, but an HTML page without an XML declaration does not.
     */
    private static final Pattern AUTH_XML_PATTERN = Pattern.compile("<\\?xml.*\\?>.*<auth.*>.*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);


    /**
     * Mirrored here so that each new connection opened for a redirect or after login gets the same
     * setting.
     */
    private boolean allowUserInteraction;
    private boolean connected;
    /**
     * No setter changes this, so every replacement connection is opened with input enabled.
     */
    private boolean doInput = true;
    private boolean useCaches;

    /**
     * Supplies the stored username and password and receives the username the user typed. The
     * password is cleared after one automatic attempt.
     */
    private final AuthenticatedUrlOpener credentials;
    private URL url;
    /**
     * Replaced by the final connection once redirects and authentication are done, so reads always
     * come from the last hop.
     */
    private HttpURLConnection connection;
    /**
     * Filled by isAuthPage when it peeks at a response. getInputStream reuses it, so the peeked
     * bytes are still delivered to the caller.
     */
    private BufferedInputStream bufferedInput;
    /**
     * Records every property given to setRequestProperty so it can be replayed on each connection
     * opened later. A second call with the same name overwrites the earlier value.
     */
    private Map requestProperties = new HashMap();


    /**
     * Throws IllegalArgumentException for a URL whose connection is not HTTP.
     */
    HttpDispatchConnection(AuthenticatedUrlOpener credentials, URL url) throws IOException {
        this.credentials = credentials;
        this.url = url;
        URLConnection connection = url.openConnection();
        if (!(connection instanceof HttpURLConnection)) {
            throw new IllegalArgumentException("Only HTTP URL supported");
        }
        this.connection = (HttpURLConnection)connection;
        // Automatic redirects are turned off so that 302 and 303 responses reach connect(), where
        // each hop can be checked for a login page.
        this.connection.setInstanceFollowRedirects(false);
    }


    /**
     * Runs at most once after it succeeds. If following a redirect throws, connected stays false.
     */
    public void connect() throws IOException {
        if (!connected) {
            connection.connect();
            // Requesting the response code sends the request. Only 302 and 303 are followed; every
            // other code, including 301 and 307, is left on the original connection.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                connection = followRedirects();
            }
            connected = true;
        }
    }


    /**
     * Connects if needed and returns the same buffered stream on each call. When isAuthPage
     * already wrapped the final connection, that wrapper is reused, and its mark and reset keep
     * the peeked bytes readable.
     */
    public InputStream getInputStream() throws IOException {
        connect();
        if (bufferedInput == null) {
            bufferedInput = new BufferedInputStream(connection.getInputStream());
        }
        return bufferedInput;
    }


    /**
     * Stored as well as applied, because followRedirects and authenticate copy it to the
     * connections they open.
     */
    public void setAllowUserInteraction(boolean allowUserInteraction) {
        this.allowUserInteraction = allowUserInteraction;
        connection.setAllowUserInteraction(allowUserInteraction);
    }


    /**
     * The map keeps the value so it can be replayed on later hops. Properties are only honoured
     * before the current connection is opened.
     */
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
        connection.setRequestProperty(name, value);
    }


    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
        connection.setUseCaches(useCaches);
    }


    /**
     * Expects bufferedInput to hold the login page of the given connection, as set by isAuthPage.
     * Submits forms until a parsed response contains a success element. Throws IOException on a
     * malformed form, a cancelled prompt, or any response that is neither a login page nor a 200.
     * On success it returns a newly opened connection to the original URL.
     */
    private HttpURLConnection authenticate(HttpURLConnection connection) throws IOException {
        AuthDialog authDialog = new AuthDialog();
        // The first page may already carry success, in which case the loop below is skipped and no
        // form is posted.
        authDialog.parseResponse(bufferedInput);

        // showDialog stays false on the first pass, so stored credentials are tried without a
        // prompt unless the username check fails.
        boolean usernameVerified = false;
        boolean showDialog = false;
        boolean submitted = false;
        String username = credentials.getUsername();
        // If there is a username, try getting the password
        if (username != null && username.length() > 0) {
            // The stored password is put into the form only when a non-empty username is also
            // stored.
            String password = credentials.getPassword();
            if (password != null && password.length() > 0) {
                authDialog.setPassword(password);
                credentials.setPassword((char[])null);  // Only attempt credentials once
            }
        }
        // Each pass posts one form. A login page returned again leads to the next pass with a
        // freshly parsed dialog.
        outer:
        while (!authDialog.isSuccess()) {
            // A form needs both an action and a get or post method. A response that failed to
            // parse has neither, so it ends here.
            if (!authDialog.isSubmittable()) {
                throw new IOException("Invalid authorization form");
            }
            // Compute the target URL
            URL targetUrl;
            try {
                targetUrl = new URL(connection.getURL(), authDialog.getFormAction());
            } catch (MalformedURLException mux) {
                IOException iox = new IOException("Unable to generate submit URL");
                iox.initCause(mux);
                throw iox;
            }
            // Only fills an empty username field. A value the server supplied as fixed text is
            // kept.
            authDialog.setUsername(username);
            // Verify username matches
            usernameVerified = authDialog.usernameMatches(username);
            if (!usernameVerified) {
                showDialog = true;
            }
            // Enable dialog after verification failure and at first server rejection
            if (showDialog) {
                // Indicate form was not prefilled once it has already been submitted
                if (submitted) {
                    // Clearing prefilled lets showDialog display the server's error message even
                    // on a form whose username is fixed.
                    authDialog.prefilled = false;
                }
                // Get credentials from the user
                if (!authDialog.showDialog()) {
                    // Raised when the window is closed, or when Cancel is pressed and the form
                    // defines no second submit button.
                    throw new IOException("Authentication cancelled by user");
                }
                usernameVerified = true;
                // The typed username is stored without a password, so a later pass cannot reuse a
                // password that was rejected.
                username = authDialog.getUsername();
                credentials.setCredentials(username, null);
            }
            // Set default action
            if (authDialog.chosenAction == null) {
                // When no prompt was shown, the form is submitted as if its first submit button
                // had been pressed.
                authDialog.chosenAction = authDialog.okAction;
            }
            // Submit the form
            connection = postForm(targetUrl, authDialog.buildFormBody(false, username));
            // Optionally log authentication info
            if (LauncherUtils.debugLevel >= 4) {
                // Built a second time with the password masked, so the log never contains the real
                // password.
                System.out.println("Authorization sent:\n" + authDialog.buildFormBody(true, username));
            }
            // Enable dialog for subsequent attempts
            showDialog = true;
            submitted = true;

            // Check response
            int responseCode = connection.getResponseCode();
            // isAuthPage replaces bufferedInput with the new response's stream, which the fresh
            // dialog then parses.
            if (responseCode == HttpURLConnection.HTTP_OK && isAuthPage(connection)) {
                // A new dialog starts with prefilled false, so the response just posted is always
                // parsed into it.
                authDialog = new AuthDialog();
                if (!authDialog.hasPrefilledText()) {
                    authDialog.parseResponse(bufferedInput);
                }
                continue outer;
            }
            // Any code other than a 200 login page ends authentication with the error thrown
            // below.
            System.out.println("HTTP response code: " + Integer.toString(responseCode));
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Log the beginning of the unexpected response
                byte[] buf = new byte[2000];
                // The first 2000 bytes are read for the log, and reset returns the stream to its
                // marked start.
                bufferedInput.mark(buf.length);
                int count = 0;
                try {
                    do {
                        int n = bufferedInput.read(buf, count, buf.length - count);
                        if (n <= 0) break;
                        count += n;
                    } while (count < buf.length);
                } catch (Exception x) {
                    System.out.println("Error reading response:");
                    x.printStackTrace();
                } finally {
                    bufferedInput.reset();
                }
                System.out.println("Response received:\n" + new String(buf, 0, count));
            }
            // Reached for a non-200 response or for a 200 page that is not an auth document.
            throw new IOException("Error authenticating");
        }
        // Response successful
        connection = (HttpURLConnection)url.openConnection();
        // The reopened connection gets the same headers and flags as the first one, and redirects
        // are again disabled.
        connection.setInstanceFollowRedirects(false);
        for (Iterator i= requestProperties.entrySet().iterator(); i.hasNext();) {
            Map.Entry m = (Map.Entry)i.next();
            connection.setRequestProperty((String)m.getKey(), (String)m.getValue());
        }
        connection.setAllowUserInteraction(allowUserInteraction);
        connection.setDoInput(doInput);
        connection.setUseCaches(useCaches);
        connection.connect();
        // Clearing this makes getInputStream wrap the new connection's stream instead of the
        // finished login page.
        bufferedInput = null;
        // This connection has not been checked for redirects. Its response goes straight to the
        // caller.
        return connection;
    }


    /**
     * Starts from the 302 or 303 in the current connection and opens one new connection per hop.
     * It stops at the first response that is not a redirect, then runs authenticate if that
     * response is a 200 login page.
     */
    private HttpURLConnection followRedirects() throws IOException {

        // Read from the field, because the local variable of the same name declared below shadows
        // it.
        String location = connection.getHeaderField("Location");
        boolean moved = true;
        HttpURLConnection connection;
        // A relative Location is resolved against the URL that sent it. The first hop uses the
        // original URL, and later hops use the previous connection's URL.
        URL baseUrl = this.url;
        int responseCode;
        int redirects = 0;
        do {
            // The counter rises before each hop, so 20 hops are allowed and the 21st throws.
            if (++redirects > 20)
                throw new IOException("Too many redirects at: " + location);
            URL targetUrl;
            try {
                // A missing Location header leaves location null, and the resulting
                // MalformedURLException is wrapped as an IOException naming the target.
                targetUrl = new URL(baseUrl, location);
            } catch (MalformedURLException mux) {
                IOException iox = new IOException("Unable to redirect to: " + location);
                iox.initCause(mux);
                throw iox;
            }
            // The cast assumes every hop stays on HTTP or HTTPS.
            connection = (HttpURLConnection)targetUrl.openConnection();
            connection.setInstanceFollowRedirects(false);
            // Each hop carries the caller's headers and flags, because the new connection starts
            // with defaults.
            for (Iterator i= requestProperties.entrySet().iterator(); i.hasNext();) {
                Map.Entry m = (Map.Entry)i.next();
                connection.setRequestProperty((String)m.getKey(), (String)m.getValue());
            }
            connection.setAllowUserInteraction(allowUserInteraction);
            connection.setDoInput(doInput);
            connection.setUseCaches(useCaches);
            try {
                connection.connect();
            } catch (IOException iox) {
                IOException iox2 = new IOException("Unable to redirect to: " + location);
                iox2.initCause(iox);
                throw iox2;
            }
            // Only 302 and 303 continue the loop. Any other code, including errors, ends it with
            // that connection.
            responseCode = connection.getResponseCode();
            switch (responseCode) {
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
                location = connection.getHeaderField("Location");
                // The next relative Location resolves against this hop's URL, so a chain like /a
                // to b to ../c works.
                baseUrl = connection.getURL();
                moved = true;
                break;
            default:
                moved = false;
            }
        } while (moved);
        // A 200 whose body does not start like an auth document is returned unchanged.
        if (responseCode == HttpURLConnection.HTTP_OK && isAuthPage(connection)) {
            connection = authenticate(connection);
        }
        return connection;
    }


    /**
     * Wraps the connection's input in a new buffered stream stored in bufferedInput, then peeks at
     * up to 1000 bytes. reset returns the stream to its start, so the same bytes can still be
     * parsed or handed to the caller.
     */
    private boolean isAuthPage(HttpURLConnection connection) throws IOException {
        // Peek at the start of the response without consuming it
        byte[] buf = new byte[1000];
        // Overwrites any earlier buffered stream. After this call, bufferedInput belongs to this
        // connection.
        bufferedInput = new BufferedInputStream(connection.getInputStream());
        // The read limit equals the peek size, so reset stays valid after reading the full 1000
        // bytes.
        bufferedInput.mark(buf.length);
        int count = 0;
        try {
            do {
                int n = bufferedInput.read(buf, count, buf.length - count);
                if (n <= 0) break;
                count += n;
            } while (count < buf.length);
        } finally {
            // Runs even when the read throws, so the stream is left at its start either way.
            bufferedInput.reset();
        }
        // An empty body is never treated as a login page. The bytes are decoded with the platform
        // default charset only for matching.
        return count > 0 && AUTH_XML_PATTERN.matcher(new String(buf, 0, count)).matches();
    }


    /**
     * Opens a new connection to the form action and writes the encoded body. Sending the request
     * and reading the response are left to getResponseCode in the caller.
     */
    private HttpURLConnection postForm(URL url, String formBody) throws IOException {
        URLConnection connection = url.openConnection();
        if (!(connection instanceof HttpURLConnection)) {
            throw new IllegalArgumentException("Only HTTP URL supported");
        }
        HttpURLConnection conn = (HttpURLConnection)connection;
        // The form is always posted, including when its method is get.
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET_NAME);
        // URLEncoder output and the joining '&' and '=' are all ASCII, so the character count
        // equals the byte count written below.
        conn.setRequestProperty("Content-Length", Integer.toString(formBody.length()));
        conn.setDoInput(true);
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        // Closing the output stream completes the request body before the response is read.
        out.write(formBody.getBytes());
        out.close();
        return conn;
    }


    /**
     * Holds one parsed auth document: its banner, error, message, success flag, and form. It also
     * builds the modal window used to collect credentials. The visible inputs are kept in order in
     * fields, and hidden inputs are kept separately. At most two submit buttons are recognised:
     * the first for OK and the second for Cancel.
     */
    private static final class AuthDialog extends JDialog {

        private String banner;
        private JButton cancelButton = new JButton();
        private SubmitAction cancelAction;
        /**
         * Records which submit button was used. Its name and value are appended to the form body,
         * and it stays null if the window is closed.
         */
        private SubmitAction chosenAction;
        private Document document;
        private String errorMessage;
        private String formAction;
        enum FormMethod { NONE, GET, POST }
        private FormMethod formMethod = FormMethod.NONE;
        private List fields;
        private List hiddenFields;
        private String message;
        private JButton okButton = new JButton();
        private SubmitAction okAction;
        /**
         * True when a text input arrived with fixed text content. While true, showDialog does not
         * display the server's error.
         */
        private boolean prefilled;
        /**
         * Set only by the OK button, so showDialog can tell confirmation apart from closing the
         * window.
         */
        private boolean confirmed;
        /**
         * Maps each radio input name to its ButtonGroup, so radios with the same name exclude one
         * another.
         */
        private Map radioGroups;
        /**
         * Set when the parsed document contains a success element. This is the only condition that
         * ends the authenticate loop.
         */
        private boolean success;

        /**
         * A null owner gives the dialog the shared hidden Swing frame. The icons are set on that
         * frame so the window carries them.
         */
        public AuthDialog() {
            // The third argument makes the dialog modal, so making it visible blocks until it is
            // hidden.
            super((Frame)null, "Authentication Required", true);
            radioGroups = new HashMap();
            hiddenFields = new ArrayList();
            fields = new ArrayList();
            ((Frame) getOwner()).setIconImages(ImageResources.getWindowIcons());
        }

        public String getErrorMessage() {
            return errorMessage;
        }


        /**
         * Encodes s for an application/x-www-form-urlencoded body. For example, "a b&c" becomes
         * "a+b%26c".
         */
        private static String urlEncode(String s) {
            try {
                return URLEncoder.encode(s, CHARSET_NAME);
            } catch (UnsupportedEncodingException x) {
                x.printStackTrace();
                // UTF-8 support is required of every Java platform, so this fallback returns the
                // input unencoded only in theory.
                return s;
            }
        }


        /*
         * Verify user's username matches authentication form's username
         */
        public boolean usernameMatches(String username) {
            // Checks every field whose name is "username" in any letter case, not only the first.
            for (Iterator i=fields.iterator(); i.hasNext();) {
                FormField f = (FormField)i.next();
                if (f.getName().equalsIgnoreCase("username")) {
                    // A null username accepts any value, and the comparison is case-sensitive.
                    if (username != null && !username.equals(f.getValue())) {
                        return false;
                    }
                }
            }
            return true;
        }


        /**
         * Joins the included visible fields in form order, then all hidden fields, then the chosen
         * submit button, as name=value pairs separated by '&'. For example, a username field "u1",
         * a password "p w", a hidden "t=9", and OK "go=Log in" give
         * "username=u1&password=p+w&t=9&go=Log+in".
         */
        public String buildFormBody(boolean hidePassword, String username) {
            StringBuffer b = new StringBuffer();
            for (Iterator i=fields.iterator(); i.hasNext();) {
                FormField f = (FormField)i.next();
                // Radio buttons that are not selected and select boxes with no selection are left
                // out.
                if (!f.isIncluded())
                    continue;
                if (b.length() > 0) b.append('&');
                b.append(urlEncode(f.getName()));
                b.append('=');
                // With hidePassword true, every password-type field is written as "<hidden>"
                // whatever its name.
                if (f instanceof PasswordField && hidePassword) {
                    // Mask password for logging purpose
                    b.append("<hidden>");
                } else {
                    if (f.getName().equalsIgnoreCase("username")) {
                        // Override username
                        if (username != null && !username.equals(f.getValue())) {
                            // The given username replaces the field's value in the body only. The
                            // visible field keeps its own text.
                            b.append(urlEncode(username));
                            continue;
                        }
                    }
                    b.append(urlEncode(f.getValue()));
                }
            }
            // Hidden fields are written unchanged, and there is no dialog control for them.
            for (Iterator i=hiddenFields.iterator(); i.hasNext();) {
                HiddenField f = (HiddenField)i.next();
                if (b.length() > 0) b.append('&');
                b.append(urlEncode(f.name));
                b.append('=');
                b.append(urlEncode(f.value));
            }
            // When chosenAction is null, no submit pair is sent.
            if (chosenAction != null) {
                if (b.length() > 0) b.append('&');
                b.append(urlEncode(chosenAction.name));
                b.append('=');
                b.append(urlEncode(chosenAction.value));
            }
            return b.toString();
        }


        public String getMessage() {
            return message;
        }


        /**
         * authenticate checks this on a newly built dialog, before any response has been parsed
         * into it.
         */
        public boolean hasPrefilledText() {
            return prefilled;
        }


        /*
         * Get password as entered by the user
         */
        public char[] getPassword() {
            // Only the first field named "password" in any letter case is read, and its type is
            // not checked.
            for (Iterator i= fields.iterator(); i.hasNext();) {
                FormField f = (FormField)i.next();
                if (f.getName().equalsIgnoreCase("password")) {
                    String value = f.getValue();
                    // An empty field is reported as null, so callers need not tell empty and unset
                    // apart.
                    return value.length() == 0 ? null : value.toCharArray();
                }
            }
            return null;
        }


        /**
         * The first field named "password" is filled. If that field is not a text or password
         * field, FormField.setValue throws UnsupportedOperationException.
         */
        public void setPassword(String password) {
            for (Iterator i= fields.iterator(); i.hasNext();) {
                FormField f = (FormField)i.next();
                if (f.getName().equalsIgnoreCase("password")) {
                    // Stops after one field, so a second password field keeps its own value.
                    f.setValue(password);
                    break;
                }
            }
        }


        public String getFormAction() {
            return formAction;
        }


        /**
         * Set only by parseResponse.
         */
        public boolean isSuccess() {
            return success;
        }


        /*
         * Get username as entered by the user
         */
        public String getUsername() {
            for (Iterator i= fields.iterator(); i.hasNext();) {
                FormField f = (FormField)i.next();
                if (f.getName().equalsIgnoreCase("username")) {
                    String value = f.getValue();
                    // An empty entry counts as no username, which callers then store as null.
                    return value.length() == 0 ? null : value;
                }
            }
            return null;
        }


        /**
         * Only the first field named "username" is considered. A value already present, whether
         * typed, fixed by the server, or set earlier, is never overwritten.
         */
        public void setUsername(String username) {
            fieldListLoop:
            for (Iterator i= fields.iterator(); i.hasNext();) {
                FormField f = (FormField)i.next();
                if (f.getName().equalsIgnoreCase("username")) {
                    // An empty check rather than a null check, because JTextField returns "" when
                    // it has no text.
                    if (f.getValue().isEmpty()) {
                        f.setValue(username);
                    }
                    break fieldListLoop;
                }
            }
        }


        /**
         * The action may be an empty string and still pass, since getAttribute returns "" for a
         * present but empty attribute.
         */
        public boolean isSubmittable() {
            return formAction != null && formMethod != FormMethod.NONE;
        }


        /**
         * Lays out the error, banner, message, and one row per field. It then blocks until a
         * button is pressed or the window is closed. Returns true for OK, and for Cancel only when
         * the form defined a second submit button. A defined Cancel is therefore submitted like
         * any other action.
         */
        public boolean showDialog() {
            JPanel mainPanel = new JPanel(new GridBagLayout());
            GridBagConstraints c;
            int row = 0;
            // An error on a form whose username is fixed is hidden until authenticate clears
            // prefilled after a submission.
            if (errorMessage != null && errorMessage.trim().length() > 0 && !prefilled) {
                JLabel label = new WrappingHtmlLabel(errorMessage.trim());
                label.setForeground(Color.RED);
                c = new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0);
                mainPanel.add(label, c);
                // The skipped row index holds no component, and GridBagLayout gives an empty row
                // no height.
                row += 2;
            }
            if (banner != null && banner.trim().length() > 0) {
                String html = banner.trim();
                // Text that does not start with "<html>" gets the prefix so the label renders it
                // as HTML.
                if (!BasicHTML.isHTMLString(html)) {
                    html = "<html>" + html;
                }
                c = new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0);
                mainPanel.add(new WrappingHtmlLabel(html), c);
                row += 2;
            }
            if (message != null && message.trim().length() > 0) {
                c = new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0);
                mainPanel.add(new WrappingHtmlLabel(message.trim()), c);
                row++;
            }
            for (Iterator i=fields.iterator(); i.hasNext();) {
                FormField f = (FormField)i.next();
                // Text, password, and select fields always get a label column, because
                // getAttribute returns "" rather than null. Radio buttons have no label and span
                // both columns, showing their text on the button.
                if (f.hasLabel()) {
                    c = new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 0), 0, 0);
                    mainPanel.add(new JLabel(f.getLabel()), c);
                    c = new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0);
                    mainPanel.add(f.getComponent(), c);
                } else {
                    c = new GridBagConstraints(0, row, 2, 1, 1, 0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 8), 0, 0);
                    mainPanel.add(f.getComponent(), c);
                }
                row++;
            }

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));
            // Without a submit input, the buttons fall back to "OK" and "Cancel".
            okButton.setText(okAction == null ? "OK" : okAction.label);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    chosenAction = okAction;
                    // Set before hiding, because setVisible(false) releases the modal wait in
                    // showDialog.
                    confirmed = true;
                    setVisible(false);
                }
            });
            buttonPanel.add(okButton);
            getRootPane().setDefaultButton(okButton);
            // When a second submit input exists, its label is used and pressing it returns true
            // with that action.
            cancelButton.setText(cancelAction == null ? "Cancel" : cancelAction.label);
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // With no second submit input, this leaves chosenAction null, and showDialog
                    // then returns false.
                    chosenAction = cancelAction;
                    setVisible(false);
                }
            });
            buttonPanel.add(cancelButton);

            setLayout(new GridBagLayout());
            c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(0, 0, 16, 0), 0, 0);
            add(mainPanel, c);
            c = new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0);
            add(buttonPanel, c);
            pack();

            // Closing the window disposes it without setting confirmed or chosenAction, so
            // showDialog returns false.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setLocationRelativeTo(null);

            // Blocks here because the dialog is modal. It returns once a button hides the window
            // or the user closes it.
            setVisible(true);

            // Cancel is reported as true when cancelAction exists, so authenticate posts the form
            // with the cancel button's name and value.
            return confirmed || chosenAction != null;
        }


        /*
         * Show or hide the dialog on the event dispatch thread
         */
        public void setVisible(final boolean visible) {
            // Every show or hide goes through the event dispatch thread, including the button
            // handlers and the call in showDialog.
            setVisibleOnEdt(visible);
        }


        /**
         * Calls off the event dispatch thread are passed to that thread with invokeAndWait. For a
         * modal dialog, this blocks the caller until the window is hidden.
         */
        private void setVisibleOnEdt(final boolean visible) {
            if (!SwingUtilities.isEventDispatchThread()) {
                try {
                    // Runs the same method on the event dispatch thread, where the
                    // isEventDispatchThread check then goes straight to super.setVisible.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            setVisibleOnEdt(visible);
                        }
                    });
                } catch (Exception x) {
                    x.printStackTrace();
                }
                // An interruption or an exception while showing is printed and swallowed. The
                // caller then reads whatever confirmed and chosenAction hold.
                return;
            }
            // Calls JDialog's method directly to avoid recursing into the override above.
            super.setVisible(visible);
        }


        /*
         * Parse the authentication XML returned by the server
         */
        public void parseResponse(BufferedInputStream bufferedInput) throws IOException {
            // At debug level 4 or higher, up to 20000 bytes are copied to the log. Mark and reset
            // leave the stream intact for the parser.
            if (LauncherUtils.debugLevel >= 4) {
                byte[] buf = new byte[20000];
                // The limit matches the buffer size, so reset still works after a full buffer is
                // read.
                bufferedInput.mark(buf.length);
                int count = 0;
                do {
                    int n = bufferedInput.read(buf, count, buf.length - count);
                    if (n <= 0) break;
                    count += n;
                } while (count < buf.length);
                bufferedInput.reset();
                if (count > 0) {
                    System.out.println("Authorization received:\n" + new String(buf, 0, count));
                }
            }
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities or DTDs from the server response
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // The parser reads to the end of the stream, so bufferedInput is used up after
                // this call.
                document = factory
                        .newDocumentBuilder()
                        .parse(bufferedInput);
                Element root = document.getDocumentElement();
                // A document whose root is not auth leaves every field unset, so isSubmittable and
                // isSuccess are both false.
                if (!root.getNodeName().equalsIgnoreCase("auth")) {
                    return;
                }
                for(Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n.getNodeName().equalsIgnoreCase("banner")) {
                        banner = n.getTextContent();
                    } else if (n.getNodeName().equalsIgnoreCase("error")) {
                        Element e = (Element)n;
                        // The error text is used as a format string, with the param1 and param2
                        // attributes as arguments. Missing attributes become "". For example, "Bad
                        // user %s" with param1 "u1" gives "Bad user u1".
                        errorMessage = String.format(e.getTextContent(), e.getAttribute("param1"),
                                e.getAttribute("param2"));
                    } else if (n.getNodeName().equalsIgnoreCase("form")) {
                        // The type check keeps the Element cast from failing on a non-element node
                        // with the same name.
                        if (n.getNodeType() == Node.ELEMENT_NODE) {
                            parseForm((Element)n);
                        }
                    } else if (n.getNodeName().equalsIgnoreCase("message")) {
                        message = n.getTextContent();
                    } else if (n.getNodeName().equalsIgnoreCase("success")) {
                        // A success element anywhere among the root's children ends
                        // authentication, whatever else the document contains.
                        success = true;
                    }
                }
            } catch (Exception x) {
                // Any parse or I/O error is swallowed and leaves partly or wholly unset state.
                // authenticate then reports it as an invalid form unless success was already set.
                if (LauncherUtils.debugLevel >= 4) {
                    x.printStackTrace();
                }
            }
        }


        /**
         * Reads the action and method, then handles only direct input and select children. Inputs
         * nested deeper are ignored.
         */
        private void parseForm(Element elm) {
            if (elm.hasAttribute("action")) {
                formAction = elm.getAttribute("action");
            }
            if (elm.hasAttribute("method")) {
                String method = elm.getAttribute("method");
                // A method other than get or post leaves formMethod at NONE, which makes the form
                // unsubmittable.
                if (method.equalsIgnoreCase("get")) {
                    formMethod = FormMethod.GET;
                } else if (method.equalsIgnoreCase("post")) {
                    formMethod = FormMethod.POST;
                }
            }
            // Fields are added in document order, which fixes both the dialog rows and the order
            // of the body.
            for (Node n = elm.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeName().equalsIgnoreCase("input")) {
                    if (n.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    parseInput((Element)n);
                }
                else if (n.getNodeName().equalsIgnoreCase("select")) {
                    if (n.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    parseSelect((Element)n);
                }
            }
        }


        /**
         * Missing attributes arrive as "" because Element.getAttribute returns an empty string.
         * Input types other than hidden, password, radio, submit, and text are ignored.
         */
        private void parseInput(Element elm) {
            // Text content is read for every input, but only text inputs use it.
            String label = elm.getAttribute("label");
            String name = elm.getAttribute("name");
            String type = elm.getAttribute("type");
            String value = elm.getAttribute("value");
            String text = elm.getTextContent();
            if (type.equalsIgnoreCase("hidden")) {
                hiddenFields.add(new HiddenField(name, value));
            } else if (type.equalsIgnoreCase("password")) {
                fields.add(new PasswordField(name, label, value));
            } else if (type.equalsIgnoreCase("radio")) {
                RadioField f = new RadioField(name, label, value);
                // The first radio with a name creates the group and is selected by default. A
                // later radio marked checked takes the selection, because the group allows one.
                ButtonGroup buttonGroup = (ButtonGroup)radioGroups.get(name);
                if (buttonGroup == null) {
                    buttonGroup = new ButtonGroup();
                    radioGroups.put(name, buttonGroup);
                    f.setChecked(true);
                }
                buttonGroup.add(f.getRadioButton());
                String checked = elm.getAttribute("checked");
                // An explicit checked attribute overrides the default. Any value other than
                // "checked" clears the button, so a first radio with checked="no" leaves the group
                // with nothing selected.
                if (elm.hasAttribute("checked")) {
                    f.setChecked(checked.equalsIgnoreCase("checked"));
                }
                fields.add(f);
            } else if (type.equalsIgnoreCase("submit")) {
                // Only the first two submit inputs are kept, as OK then Cancel. Any further ones
                // are dropped.
                if (okAction == null) {
                    okAction = new SubmitAction(name, value, label);
                } else if (cancelAction == null) {
                    cancelAction = new SubmitAction(name, value, label);
                }
            } else if (type.equalsIgnoreCase("text")) {
                // Text content marks the field as fixed. It is shown read-only and submitted with
                // that text instead of the value attribute.
                if (!text.isEmpty()) {
                    prefilled = true;
                    fields.add(new TextField(name, label, value, text));
                    // Fills the first username field only if it is still empty. A fixed field with
                    // another name can therefore also set the username.
                    setUsername(text);
                } else {
                    fields.add(new TextField(name, label, value));
                }
            }
        }


        /**
         * The select field is added before its options, so it keeps its place in document order.
         * Only direct option children become choices.
         */
        private void parseSelect(Element elm) {
            String label = elm.getAttribute("label");
            String name = elm.getAttribute("name");
            SelectField selectField = new SelectField(name, label);
            fields.add(selectField);
            for (Node n = elm.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!n.getNodeName().equalsIgnoreCase("option"))
                    continue;
                if (n.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element option = (Element)n;
                String text = option.getTextContent();
                String selected = option.getAttribute("selected");
                // Only selected="selected" marks an option. Otherwise the combo box keeps its
                // default of selecting the first option added.
                selectField.addOption(text, option.getAttribute("value"),
                        selected.equalsIgnoreCase("selected"));
            }
        }


        /**
         * Describes one submit input: the name and value posted when it is chosen, and the text
         * shown on its button.
         */
        private static class SubmitAction {
            private final String label;
            private final String name;
            private final String value;

            SubmitAction(String name, String value, String label) {
                this.name = name;
                // An empty label falls back to the value. For example, <input type="submit"
                // value="Log in"/> shows "Log in".
                this.label = label.length() == 0 ? value : label;
                this.value = value;
            }
        }


        /**
         * Common base for the visible inputs. Subclasses supply the Swing control, the submitted
         * value, and whether the field is posted at all.
         */
        private static abstract class FormField {
            private final String label;
            private final String name;

            /**
             * Leaves the label null, so hasLabel is false and showDialog lets the control span
             * both columns.
             */
            FormField(String name) {
                this(name, null);
            }

            FormField(String name, String label) {
                this.name = name;
                this.label = label;
            }

            String getLabel() {
                return label;
            }

            String getName() {
                return name;
            }

            /**
             * Only a null label counts as absent. An empty label from the XML still takes a
             * column.
             */
            boolean hasLabel() {
                return label != null;
            }

            abstract boolean isIncluded();

            abstract String getValue();

            /**
             * Only TextField and PasswordField override this. setUsername and setPassword
             * therefore throw if a matching name belongs to another field type.
             */
            void setValue(String value) {
                throw new UnsupportedOperationException();
            }

            abstract JComponent getComponent();
        }


        /**
         * A combo box of options. Each entry's label is shown, and its value is posted.
         */
        private static final class SelectField extends FormField {
            private final JComboBox comboBox;

            SelectField(String name, String label) {
                super(name, label);
                comboBox = new JComboBox();
            }

            @Override
            JComponent getComponent() {
                return comboBox;
            }


            @Override
            boolean isIncluded() {
                // JComboBox selects the first item added, so a select with any options is always
                // included.
                return comboBox.getSelectedIndex() != -1;
            }


            @Override
            String getValue() {
                SelectOption o = (SelectOption)comboBox.getSelectedItem();
                // Never returns null, even with no options, so urlEncode is never handed null from
                // here.
                return o == null ? "" : o.getValue();
            }


            /**
             * Selecting a later option marked selected replaces the automatic choice of the first
             * one.
             */
            void addOption(String label, String value, boolean selected) {
                SelectOption o = new SelectOption(label, value);
                comboBox.addItem(o);
                if (selected) {
                    comboBox.setSelectedItem(o);
                }
            }


            private static class SelectOption {
                private final String label;
                private final String value;

                SelectOption(String label, String value) {
                    this.label = label;
                    this.value = value;
                }

                String getValue() {
                    return value;
                }

                @Override
                public String toString() {
                    return label;
                }
            }
        }


        /**
         * A single-line text input. It is editable by default, or read-only when the server fixed
         * its text.
         */
        private static final class TextField extends FormField {
            private final JTextField textField;

            TextField(String name, String label, String value) {
                super(name, label);
                textField = new JTextField(value, 20);
            }

            /**
             * Builds the read-only variant. The value attribute is ignored, and the element's text
             * is both shown and submitted.
             */
            TextField(String name, String label, String value, String text) {
                super(name, label);
                textField = new JTextField(text, 20);
                textField.setText(text);
                // Read-only, so the user cannot change a server-fixed username in the dialog.
                textField.setEditable(false);
                setValue(text);
            }

            JTextField getTextField() {
                return textField;
            }

            @Override
            JComponent getComponent() {
                return getTextField();
            }


            @Override
            boolean isIncluded() {
                return true;
            }


            @Override
            String getValue() {
                return textField.getText();
            }


            @Override
            void setValue(String value) {
                textField.setText(value);
            }
        }


        /**
         * One radio button. The value is fixed from the XML and posted only while the button is
         * selected.
         */
        private static final class RadioField extends FormField {
            private final JRadioButton radioButton;
            private final String value;

            RadioField(String name, String label, String value) {
                // Passes only the name, so the label is shown on the button itself rather than in
                // a separate column.
                super(name);
                radioButton = new JRadioButton(label);
                this.value = value;
            }

            JRadioButton getRadioButton() {
                return radioButton;
            }

            @Override
            JComponent getComponent() {
                return getRadioButton();
            }


            @Override
            boolean isIncluded() {
                return radioButton.isSelected();
            }


            void setChecked(boolean checked) {
                radioButton.setSelected(checked);
            }


            @Override
            String getValue() {
                return value;
            }
        }


        /**
         * A masked input whose value is posted as plain text in the form body.
         */
        private static final class PasswordField extends FormField {
            private final JPasswordField passwordField;

            PasswordField(String name, String label, String value) {
                super(name, label);
                passwordField = new JPasswordField(value, 20);
            }

            JPasswordField getPasswordField() {
                return passwordField;
            }

            @Override
            JComponent getComponent() {
                return getPasswordField();
            }


            @Override
            boolean isIncluded() {
                return true;
            }


            @Override
            String getValue() {
                // Builds a new String from the field's characters on each call.
                return new String(passwordField.getPassword());
            }


            @Override
            void setValue(String value) {
                passwordField.setText(value);
            }
        }


        /**
         * A name and value copied from a hidden input. It has no control and is posted after the
         * visible fields.
         */
        private static final class HiddenField {
            private final String name;
            private final String value;

            HiddenField(String name, String value) {
                this.name = name;
                this.value = value;
            }
        }
    }

}
