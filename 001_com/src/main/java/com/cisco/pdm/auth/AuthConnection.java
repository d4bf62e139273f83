/*
 * Wraps one HttpURLConnection so that a request reaches its target even when the server answers
 * with a 302/303 redirect chain ending in an XML auth form. Each setter records its value and also
 * forwards it to the live connection, because the recorded method, headers, caching, timeout and
 * user-interaction flag are replayed on every new connection opened while following redirects or
 * after a login succeeds. connect() reads the status and, on a redirect, followRedirects walks the
 * chain; if the final 200 body looks like an auth document, handleAuthentication parses it with
 * AuthForm, fills in or prompts for credentials, and posts the form until a success element comes
 * back. The body is held in a marked BufferedInputStream so it can be peeked at and then read
 * again from its start.
 */
package com.cisco.pdm.auth;

import com.cisco.applet.support.TimeoutSocketFactory;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicHTML;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps an HTTP connection, following redirects and completing the XML
 * authentication form when the server answers with one.
 */
class AuthConnection {

    /**
     * Matches a body that starts with an XML declaration and contains an auth element somewhere
     * after it; DOTALL lets ".*" cross line breaks, and the trailing ".*" lets matches() accept
     * the rest of the peeked text.
     */
    private static final Pattern AUTH_PATTERN =
        Pattern.compile("<\\?xml.*\\?>.*<auth.*>.*",Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private static final String ENCODING = "UTF-8";

    /**
     * The address first opened: the first redirect location resolves against it, and a successful
     * login reopens it.
     */
    private URL url;
    /**
     * The connection whose status and stream callers see; connect() may replace it with the last
     * connection of a redirect chain.
     */
    private HttpURLConnection connection;
    /**
     * Buffered body of the current response. isAuthChallenge creates it and marks it so that a
     * peek can be undone, and getInputStream reuses it when it is set.
     */
    private BufferedInputStream responseStream;

    /**
     * This field and those below keep what the setters were given, so each newly opened connection
     * gets the same settings.
     */
    private boolean allowUserInteraction;

    private final boolean enabled = true;
    private String requestMethod = "GET";
    private Map<String,String> requestProperties = new HashMap<String,String>();
    private int readTimeout;
    private boolean useCaches;

    /**
     * Makes connect() do its work once, until disconnect() clears the flag.
     */
    private boolean connected;
    private final HttpMessenger context;
    /**
     * Set once the request body stream has been handed out; that body cannot be sent again after a
     * login, so handleAuthentication throws rather than reconnecting.
     */
    private boolean outputStarted;

    /**
     * A zero timeout leaves the platform default in place, because the other constructor sets the
     * timeout only when it is above zero.
     */
    AuthConnection (HttpMessenger context,
                URL url) throws IOException {
        this(context, url, 0);
    }

    AuthConnection (HttpMessenger context,
                URL url, int readTimeout) throws IOException {
        this.context = context;
        this.url = url;

        // openConnection does not contact the server yet; anything that is not an HTTP(S)
        // connection is rejected.
        URLConnection connection =  url.openConnection();
        if ( !(connection instanceof HttpURLConnection) )
            throw new IllegalArgumentException("Only HTTP URL supported");

        this.connection = (HttpURLConnection)connection;
        // Automatic redirects are turned off so that connect() sees the 302/303 itself and can
        // check the final page for an auth form.
        this.connection.setInstanceFollowRedirects(false);

        // Only this first connection gets the timeout: the readTimeout field stays 0 unless
        // setReadTimeout is called, so connections opened later are not given it.
        if (readTimeout > 0) {
            this.connection.setReadTimeout(readTimeout);
        }
    }

    @SuppressWarnings("unused")
    public void connect() throws IOException {
        // Repeated calls return at once, which lets getInputStream call connect() every time.
        if ( connected )
            return;
        connection.connect();
        int code = getResponseCode();
        // Only 302 and 303 are followed; any other code, including 301 and 307, keeps the original
        // connection.
        if ( code == HttpURLConnection.HTTP_MOVED_TEMP ||
                code == HttpURLConnection.HTTP_SEE_OTHER )
            connection = followRedirects();
        connected = true;
    }

    @SuppressWarnings("unused")
    public int getContentLength() {
        return connection.getContentLength();
    }

    /**
     * The first call wraps the connection's stream. Later calls return the same buffered stream,
     * which may already hold a body that was peeked at and reset.
     */
    public InputStream getInputStream() throws IOException {
        connect();
        if ( responseStream == null )
            responseStream = new BufferedInputStream(connection.getInputStream());
        return responseStream;
    }

    /**
     * The flag is set before the stream is returned, so a login met after the body was written
     * ends in HttpRetryException instead of a repeat without the body.
     */
    public OutputStream getOutputStream() throws IOException {
        outputStarted = true;
        return connection.getOutputStream();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @SuppressWarnings("unused")
    public void setAllowUserInteraction(boolean allowUserInteraction) {
        this.allowUserInteraction = allowUserInteraction;
        this.connection.setAllowUserInteraction(allowUserInteraction);
    }

    @SuppressWarnings("unused")
    public void setDoInput(boolean doInput) {
        connection.setDoInput(doInput);
    }

    public void setDoOutput(boolean doOutput) {
        connection.setDoOutput(doOutput);
    }

    public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @SuppressWarnings("unused")
    public void setReadTimeout(int readTimeout) {
        // Besides the read timeout, an HTTPS connection has its SSL socket factory wrapped in a
        // TimeoutSocketFactory with the same value.
        this.readTimeout = readTimeout;
        connection.setReadTimeout(readTimeout);
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection secureConnection = (HttpsURLConnection)connection;
            secureConnection.setSSLSocketFactory(new TimeoutSocketFactory(secureConnection.getSSLSocketFactory(), readTimeout));
        }
    }

    @SuppressWarnings("unused")
    public void setRequestMethod(String method) throws ProtocolException {
        this.requestMethod = method;
        connection.setRequestMethod(method);
    }

    @SuppressWarnings("unused")
    public void setRequestProperty(String key, String value) {
        // Stored so that the redirect hops and the reconnect after login send the same headers.
        this.requestProperties.put(key, value);
        this.connection.setRequestProperty(key, value);
    }

    @SuppressWarnings("unused")
    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
        connection.setUseCaches(useCaches);
    }


    /**
     * Runs the login loop on a 200 response that carries an auth form: parse the form, fill the
     * username and any saved password, show the dialog when needed, post the form to its action,
     * and go round again while the answer is another auth form. It returns a fresh connection to
     * the original url once a form reports success. It throws IOException for a cancelled dialog,
     * a form that cannot be submitted, or any other final answer.
     */
    private HttpURLConnection handleAuthentication (HttpURLConnection connection)
            throws IOException {
        int response;
        AuthForm form = new AuthForm();

        // Parses from responseStream, which isAuthChallenge left reset at the start of the body.
        form.parse(responseStream);

        boolean prompt = false;
        boolean previouslyShown = false;
        // A dialog is needed unless the context has both a username and a saved password.
        String username = context.getUserName(); // might be null
        if ( username != null && username.length() > 0 ) {
            String savedPassword = this.context.getPassword();
            if ( savedPassword != null && savedPassword.length() > 0 ) {
                form.setPassword(savedPassword);
                // The saved password is used for one form only and then cleared from the context,
                // so a later round asks the user.
                context.setPassword(null);
            } else {
                prompt = true;
            }
        } else {
            prompt = true;
        }
        // Holds the password typed into the dialog so it can be given to the authenticator after
        // success; it stays null when no dialog was shown.
        char[] password = null;

        while ( true ) {
            if ( form.isSuccess() ) {
                // A body already written through getOutputStream cannot be replayed on the
                // reopened connection.
                if ( outputStarted )
                    throw new HttpRetryException("Cannot retry due to authentication redirection during output", HttpURLConnection.HTTP_OK);

                // Pass the entered credentials back to the authenticator
                if (password != null && DeviceContext.getDefaultAuthenticator() instanceof PdmAuthenticator) {
                    ((PdmAuthenticator) DeviceContext.getDefaultAuthenticator()).prompt(username, password);
                }

                // Reopen the original URL with the stored request settings
                connection = (HttpURLConnection)url.openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setAllowUserInteraction(allowUserInteraction);
                connection.setDoInput(true);
                connection.setRequestMethod(requestMethod);
                for (Map.Entry<String,String> entry : requestProperties.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // HTTPS takes the timeout through TimeoutSocketFactory instead of setReadTimeout,
                // unlike the plain HTTP branch.
                if (readTimeout > 0) {
                    if (connection instanceof HttpsURLConnection) {
                        HttpsURLConnection secureConnection = (HttpsURLConnection)connection;
                        secureConnection.setSSLSocketFactory(new TimeoutSocketFactory(secureConnection.getSSLSocketFactory(), readTimeout));
                    } else {
                        connection.setReadTimeout(readTimeout);
                    }
                }
                connection.setUseCaches(useCaches);

                connection.connect();
                // Clearing the stream makes the next getInputStream wrap the new connection's body
                // instead of the login response.
                responseStream = null;
                return connection;
            }

            if ( !form.canSubmit() ) {
                throw new IOException("Invalid authorization form");
            }

            // This local hides the url field, which success still uses. The action resolves
            // against the page that sent the form, so a relative action such as "login" becomes a
            // path next to that page.
            URL url;
            try {
                url = new URL(connection.getURL(), form.getAction());
            }
            catch (MalformedURLException e) {
                IOException ioe =  new IOException("Unable to generate submit URL");
                ioe.initCause(e);
                throw ioe;
            }

            // setUsername fills only an empty username field; a field the server already filled
            // with a different name forces the dialog.
            form.setUsername(username);
            if ( !form.matchesUsername(username) ) {
                // Prompt the user if currently used username doesn't match
                prompt = true;
            }

            if ( form.formFields.isEmpty() && form.error == null ) {
                // A form without input fields and without an error is
                // submitted directly, without showing a dialog.
                prompt = false;
                // An auto-submitted form sends the server's first submit button, unless a button
                // was already chosen.
                if ( form.selectedButton == null ) {
                    form.selectedButton = form.submitButton;
                }
            }

            if ( prompt ) {
                // From the second dialog on, hasTextInput is cleared so that showDialog also
                // displays the server's error text.
                if ( previouslyShown ) {
                    form.hasTextInput = false;
                }
                // showDialog returns false only when no button ends up selected; choosing a cancel
                // button that the server defined still posts the form with that button.
                if ( !form.showDialog(context.getFrame()) ) {
                    throw new IOException("Authentication canceled by user");
                }
                previouslyShown = true;
                username = form.getUsername();
                password = form.getPassword();
                // Passes the entered username to the context; the password argument is null.
                context.answerPrompt(username, null);
            }
            else {
                // After a round without a dialog the next round shows one, so an auto-submitted
                // form that comes back again asks the user.
                prompt = true;
                previouslyShown = true;
            }

            // The real password is posted, and the traced copy shows "<hidden>" in its place.
            connection = postForm(url, form.buildQuery(false, username));
            if ( DeviceContext.isTraceEnabled() ) {
                DeviceContext.traceMessage("Authorization sent:\n" + form.buildQuery(true, username));
            }
            response = connection.getResponseCode();
            // isAuthChallenge has already replaced responseStream with the new body. A 200 answer
            // that is again an auth form starts another round, and any other answer ends the loop.
            if ( response == HttpURLConnection.HTTP_OK
                    && isAuthChallenge(connection) ) {
                form = new AuthForm();
                // A new AuthForm has hasTextInput false, so the new body is parsed on every round.
                if ( !form.hasTextInput() )
                    form.parse(responseStream);
            }
            else {
                break;
            }
        }

        System.out.println("HTTP response code: " + Integer.toString(response));
        if ( response == HttpURLConnection.HTTP_OK ) {
            byte[] buf = new byte[2000];
            // Reads at most 2000 bytes for the console log; reset then moves the stream back to
            // the mark.
            responseStream.mark(buf.length);
            int count = 0;
            try {
                int r = 0;
                do {
                    r = responseStream.read(buf,count,buf.length-count);
                    if ( r <= 0 )
                        break;
                    count += r;
                } while ( count < buf.length );

            }
            catch (Exception e) {
                System.out.println("Error reading response:");
                e.printStackTrace();
            }
            finally {
                responseStream.reset();
            }
            System.out.println("Response received:\n" + new String(buf,0,count));
        }
        // Every answer that ends the loop without a success element lands here, whatever its
        // status code.
        throw new IOException("Error authenticating");
    }

    /**
     * Follows a 302/303 chain starting from the first connection's Location header, opening each
     * hop with the recorded headers, caching, user-interaction flag and timeout, and stops at the
     * first other status. The request method is not copied, so each hop uses the connection
     * default. A final 200 that is an auth form goes on to handleAuthentication.
     */
    private HttpURLConnection followRedirects () throws IOException {
        String location = connection.getHeaderField("Location");
        HttpURLConnection c = null;
        URL url = this.url;
        int redirects = 0;

        boolean proceed = true;
        while ( proceed ) {
            try {
                // The first location resolves against this.url and each later one against the URL
                // that sent it, so "/next" keeps the previous host.
                url = new URL(url, location);
            }
            catch (MalformedURLException e) {
                IOException ioe =  new IOException("Unable to redirect to: " + location);
                ioe.initCause(e);
                throw ioe;
            }
            // The counter rises before each hop opens, so the 21st location throws before any
            // connection to it is made.
            if ( ++redirects > 20 )
                throw new IOException("Too many redirects at: " + location);
            c = (HttpURLConnection)url.openConnection();
            c.setInstanceFollowRedirects(false);
            for (Map.Entry<String,String> entry : requestProperties.entrySet()) {
                c.setRequestProperty(entry.getKey(), entry.getValue());
            }
            c.setAllowUserInteraction(allowUserInteraction);
            c.setDoInput(true);
            c.setUseCaches(useCaches);
            if (readTimeout > 0) {
                if (c instanceof HttpsURLConnection) {
                    HttpsURLConnection secureConnection = (HttpsURLConnection)c;
                    secureConnection.setSSLSocketFactory(new TimeoutSocketFactory(secureConnection.getSSLSocketFactory(), readTimeout));
                } else {
                    c.setReadTimeout(readTimeout);
                }
            }

            try {
                c.connect();
            }
            catch (IOException e) {
                IOException ioe = new IOException("Unable to redirect to: " + location);
                ioe.initCause(e);
                throw ioe;
            }

            int response = c.getResponseCode();
            // The order of the labels does not matter: 302 and 303 continue the loop, and every
            // other status ends it.
            switch ( response ) {
                default:
                    proceed = false;
                    break;

                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    location = c.getHeaderField("Location");
                    // The Location of this response resolves against this response's own URL on
                    // the next pass.
                    url = c.getURL();
                    break;
            }
        }
        // The loop always runs at least once, so c is set here.
        if ( c.getResponseCode() == HttpURLConnection.HTTP_OK
                && isAuthChallenge(c) ) {
            c = handleAuthentication(c);
        }
        return c;
    }

    /**
     * Reads up to 1000 bytes, then resets the stream so the whole body can still be read. As a
     * side effect, responseStream is replaced with this connection's body.
     */
    private boolean isAuthChallenge (HttpURLConnection c) throws IOException {
        byte[] buf = new byte[1000];
        responseStream = new BufferedInputStream(c.getInputStream());
        responseStream.mark(buf.length);
        int count = 0;
        boolean isChallenge = false;
        try {
            int r = 0;
            // One read may return fewer bytes than asked, so reading goes on until the buffer is
            // full or the stream ends.
            do {
                r = responseStream.read(buf,count,buf.length-count);
                if ( r <= 0 )
                    break;
                count += r;
            } while ( count < buf.length );

        }
        finally {
            responseStream.reset();
        }
        if ( count > 0 ) {
            // Only the first 1000 bytes are tested, so the declaration must start the body and the
            // auth tag must fall within them; an empty body is never a challenge.
            Matcher m = AUTH_PATTERN.matcher(new String(buf,0,count));
            isChallenge = m.matches();
        }
        return isChallenge;
    }

    /**
     * Sends formData as a urlencoded POST. The body is written and the stream closed here, and the
     * caller's getResponseCode then reads the answer.
     */
    private static HttpURLConnection postForm (URL url, String formData) throws IOException {
        URLConnection connection = url.openConnection();
        if ( !(connection instanceof HttpURLConnection) )
            throw new IllegalArgumentException("Only HTTP URL supported");

        HttpURLConnection c = (HttpURLConnection)connection;
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
        c.setRequestProperty("Content-Length",Integer.toString(formData.length()));
        c.setDoInput(true);
        c.setDoOutput(true);

        OutputStream o = c.getOutputStream();
        byte[] buf = formData.getBytes();
        o.write(buf);
        o.close();

        return c;
    }

    /**
     * Clears connected so that connect() calls the connection again.
     */
    public void disconnect() throws IOException {
        connection.disconnect();
        connected = false;
    }


    /**
     * In-memory model of one auth document: banner, message, error text, success flag and the
     * form's action, method, visible fields, hidden fields and up to two submit buttons. It also
     * builds the Swing dialog and the query string that is posted.
     */
    private static final class AuthForm {

        private static enum FormMethod {
            NONE,
            GET,
            POST
        }

        private String banner;
        private FormMethod method = FormMethod.NONE;
        /**
         * Radio inputs with the same name share one ButtonGroup, so only one of them is selected
         * and submitted.
         */
        private Map<String,ButtonGroup> radioGroups = new HashMap<String,ButtonGroup>();
        private List<HiddenField> hiddenFields = new ArrayList<HiddenField>();
        private List<FormField> formFields = new ArrayList<FormField>();
        private String action;
        private String message;
        private String error;
        /**
         * The first submit input becomes the OK button and the second the cancel button; later
         * ones are ignored. selectedButton is the one posted with the form.
         */
        private SubmitButton submitButton;
        private SubmitButton cancelButton;
        private SubmitButton selectedButton;
        private boolean success;
        /**
         * Set when a text input came with a preset username as its text content; showDialog hides
         * the error line while it is set.
         */
        private boolean hasTextInput;

        private Document document;

        public String getError() {
            return error;
        }

        /**
         * UTF-8 is a charset every Java runtime supports, so the fallback to the raw string is not
         * expected to run.
         */
        private static String urlEncode (String s) {
            try {
                return URLEncoder.encode(s,ENCODING);
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return s;
        }

        /**
         * Gives false only when a field named "username" (in any case) holds text different from a
         * non-null username, for example field text "admin" against "guest"; a null username
         * always matches.
         */
        public boolean matchesUsername (String username) {
            // Check if the user name fields match the given user name
            boolean matches = true;

            for ( FormField f : formFields ) {
                if (f.getName().equalsIgnoreCase("username") && username != null && !username.equals(f.getText())) {
                    matches = false;
                    break;
                }
            }
            return matches;
        }

        /**
         * Joins name=value pairs with '&': submittable visible fields first, then hidden fields,
         * then the selected button. For username "bob", password "x", hidden t=1 and button
         * ok=Login the result is "username=bob&password=x&t=1&ok=Login". A username field whose
         * text differs from the given name sends the given name.
         */
        public String buildQuery (boolean hidePassword, String username) {
            StringBuilder data = new StringBuilder();
            for ( FormField f : formFields ) {
                // Unselected radio buttons and select lists with no choice are left out.
                if ( !f.isSubmittable() )
                    continue;

                if ( data.length() > 0 )
                    data.append('&');
                data.append(urlEncode(f.getName()))
                    .append('=');

                if ( f instanceof PasswordField && hidePassword ) {
                    data.append("<hidden>");
                }
                else
                if ( f.getName().equalsIgnoreCase("username") && username != null && ! username.equals(f.getText()) ) {
                    data.append(urlEncode(username));
                }
                else {
                    data.append(urlEncode(f.getText()));
                }
            }

            for ( HiddenField f : hiddenFields ) {
                if ( data.length() > 0 )
                    data.append('&');
                data.append(urlEncode(f.name))
                    .append('=')
                    .append(urlEncode(f.value));
            }

            if ( selectedButton != null ) {
                if ( data.length() > 0 )
                    data.append('&');
                data.append(urlEncode(selectedButton.name))
                    .append('=')
                    .append(urlEncode(selectedButton.value));
            }
            return data.toString();
        }

        public String getMessage() {
            return message;
        }

        public boolean hasTextInput() {
            return hasTextInput;
        }

        /**
         * Reads the first field named "password"; empty text gives null, so the caller sees no
         * password.
         */
        public char[] getPassword() {
            char[] chars = null;
            for ( FormField f : formFields ) {
                if (f.getName().equalsIgnoreCase("password")) {
                    String pwd = f.getText();
                    if ( pwd.length() > 0 )
                        chars = pwd.toCharArray();
                    break;
                }
            }
            return chars;
        }

        /**
         * Only the first field named "password" is set; FormField's default setText throws, so a
         * radio or select field with that name would raise UnsupportedOperationException.
         */
        public void setPassword (String password) {
            for ( FormField f : formFields ) {
                if (f.getName().equalsIgnoreCase("password")) {
                    f.setText(password);
                    break;
                }
            }
        }

        public String getAction() {
            return action;
        }

        public boolean isSuccess() {
            return success;
        }

        /**
         * The first field named "username" decides; empty text gives null.
         */
        public String getUsername() {
            String username = null;
            for ( FormField f : formFields ) {
                if (f.getName().equalsIgnoreCase("username")) {
                    String s = f.getText();
                    if ( s.length() > 0 ) {
                        username = s;
                    }
                    break;
                }
            }
            return username;
        }

        /**
         * Fills the first username field that is still empty; fields that already hold text are
         * passed over.
         */
        public void setUsername (String username) {
            for ( FormField f : formFields ) {
                if (f.getName().equalsIgnoreCase("username") && f.getText().isEmpty() ) {
                    f.setText(username);
                    break;
                }
            }
        }

        /**
         * Needs both an action attribute and a get or post method; a document that only reports
         * success has neither.
         */
        public boolean canSubmit() {
            return action != null && method != FormMethod.NONE;
        }

        /**
         * Builds the dialog rows in order: the error in red (only when no preset username field
         * exists), the banner, the message, then each field, with its caption when it has one.
         * When no frame is given, a temporary JFrame owns the dialog and is disposed afterwards.
         * The return value tells whether a button was chosen.
         */
        public boolean showDialog (Frame frame) {
            ExtendedFormBuilder builder =
                    new ExtendedFormBuilder("pref, lgap, pref:grow");

            if ( error != null && error.trim().length() > 0 && !hasTextInput ) {
                JLabel errorLabel = new WrappingLabel(error.trim());
                errorLabel.setForeground(Color.RED);
                builder.appendLineWithSpan(errorLabel,3);
                builder.appendParagraphGap();
            }

            if ( banner != null && banner.trim().length() > 0 ) {
                String s = banner.trim();
                // Prefixing "<html>" makes the label render the banner's markup and wrap it.
                if ( !BasicHTML.isHTMLString(s) )
                    s = "<html>" + s;
                builder.appendLineWithSpan(new WrappingLabel(s),3);
                builder.appendParagraphGap();
            }

            if ( message != null && message.trim().length() > 0 ) {
                builder.appendLineWithSpan(new WrappingLabel(message.trim()),3);
            }

            for ( FormField f : formFields ) {
                if ( f.hasValue() ) {
                    builder.appendLabelledLine(f.getValue(),f.getComponent());
                }
                else {
                    builder.appendLineWithSpan(f.getComponent(),3);
                }
            }

            JFrame ownFrame = null;
            if ( frame == null ) {
                frame = ownFrame = new JFrame();
                frame.setIconImages(ImageResources.getLogoImages());
            }

            // The button captions come from the form's submit inputs when these exist.
            String okText = submitButton == null ? "OK" : submitButton.label;
            String cancelText = cancelButton == null ? "Cancel" : cancelButton.label;
            switch ( ConfirmDialog.showResultMessageFlag(frame,
                    "Authenticate", true, builder.getPanel(), okText,
                    cancelText, null, null, null, true) ) {

                case 0:
                    selectedButton = cancelButton;
                    break;

                case 1:
                    selectedButton = submitButton;
                    break;

                // Any other result leaves selectedButton unchanged, which is null on a freshly
                // parsed form.
                default:
                    break;
            }

            if ( ownFrame != null )
                ownFrame.dispose();
            return selectedButton != null;
        }

        /**
         * When tracing is on, up to 20000 bytes are first peeked at and logged, and the stream is
         * reset so the parser starts at the beginning. Child elements are read only when the root
         * is named "auth" in any case; any other root leaves an empty form that is neither
         * successful nor submittable. Every parse failure is rethrown as IOException.
         */
        public void parse (BufferedInputStream responseStream) throws IOException {
            if (DeviceContext.isTraceEnabled()) {
                byte[] buf = new byte[20000];
                responseStream.mark(buf.length);
                int count = 0;
                int r = 0;
                do {
                    r = responseStream.read(buf,count,buf.length-count);
                    if ( r <= 0 )
                        break;
                    count += r;
                } while ( count < buf.length );
                responseStream.reset();
                if ( count > 0 ) {
                    DeviceContext.traceMessage("Authorization received:\n" + new String(buf,0,count));
                }
            }
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities or DTDs from the server response
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                document = factory.newDocumentBuilder().parse(responseStream);

                Element doc = document.getDocumentElement();
                if ( doc.getNodeName().equalsIgnoreCase("auth") ) {
                    for ( Node n = doc.getFirstChild(); n != null; n = n.getNextSibling() ) {
                        if ( n.getNodeName().equalsIgnoreCase("banner") ) {
                            banner = n.getTextContent();
                        }
                        else
                        if ( n.getNodeName().equalsIgnoreCase("error") ) {
                            Element e = (Element)n;
                            // The error text is used as a format string that the param1 and param2
                            // attributes fill, so "Login failed for %s" with param1 "bob" gives
                            // "Login failed for bob"; a missing attribute reads as "".
                            error = String.format(e.getTextContent(),
                                e.getAttribute("param1"),e.getAttribute("param2"));
                        }
                        else
                        if ( n.getNodeName().equalsIgnoreCase("form") ) {
                            // The node type is checked so that the cast to Element cannot fail.
                            if ( n.getNodeType() == Node.ELEMENT_NODE )
                                parseForm((Element)n);
                        }
                        else
                        if ( n.getNodeName().equalsIgnoreCase("message") ) {
                            message = n.getTextContent();
                        }
                        else
                        if ( n.getNodeName().equalsIgnoreCase("success") ) {
                            // The mere presence of a success element counts; its content is
                            // ignored.
                            success = true;
                        }
                    }
                }
            }
            catch (Exception e) {
                if (DeviceContext.isDebugEnabled()) { e.printStackTrace(); }
                IOException ioe = new IOException("Unable to parse authorization form");
                ioe.initCause(e);
                throw ioe;
            }
        }

        private void parseForm (Element b) {
            if ( b.hasAttribute("action") ) {
                action = b.getAttribute("action");
            }
            // A method other than get or post leaves NONE, which makes canSubmit false.
            if ( b.hasAttribute("method") ) {
                String s = b.getAttribute("method");
                if ( s.equalsIgnoreCase("get") ) {
                    method = FormMethod.GET;
                }
                else
                if ( s.equalsIgnoreCase("post") ) {
                    method = FormMethod.POST;
                }
            }
            for ( Node n = b.getFirstChild(); n != null; n = n.getNextSibling() ) {
                if ( n.getNodeName().equalsIgnoreCase("input") ) {
                    if ( n.getNodeType() == Node.ELEMENT_NODE )
                        parseInput((Element)n);
                }
                else
                if ( n.getNodeName().equalsIgnoreCase("select") ) {
                    if ( n.getNodeType() == Node.ELEMENT_NODE )
                        parseSelect((Element)n);
                }
            }
        }

        private void parseInput (Element i) {
            String label = i.getAttribute("label");
            String name = i.getAttribute("name");
            String type = i.getAttribute("type");
            String value = i.getAttribute("value");
            // The text content of a text input is a preset username that is shown read-only.
            String username = i.getTextContent();

            if ( type.equalsIgnoreCase("hidden") ) {
                hiddenFields.add(new HiddenField(name,value));
            }
            else
            if ( type.equalsIgnoreCase("password") ) {
                formFields.add(new PasswordField(name,label,value));
            }
            else
            if ( type.equalsIgnoreCase("radio") ) {
                RadioField rf = new RadioField(name,label,value);
                // The first radio of a name starts out selected.
                ButtonGroup g = radioGroups.get(name);
                if ( g == null ) {
                    g = new ButtonGroup();
                    radioGroups.put(name,g);
                    // Make first button in group selected by default
                    rf.setSelected(true);
                }
                g.add(rf.getComponent());
                String s = i.getAttribute("checked");
                // DOM getAttribute returns "" rather than null for a missing attribute, so this
                // runs for every radio and sets its state from its checked attribute.
                if ( s != null )
                    rf.setSelected(s.equalsIgnoreCase("checked"));
                formFields.add(rf);
            }
            else
            if ( type.equalsIgnoreCase("submit") ) {
                if ( submitButton == null ) {
                    submitButton = new SubmitButton(name,value,label);
                }
                else
                if ( cancelButton == null ) {
                    cancelButton = new SubmitButton(name,value,label);
                }
            }
            else
            if ( type.equalsIgnoreCase("text") && !username.isEmpty() ) {
                // A text input with a preset username becomes a read-only field holding it.
                hasTextInput = true;
                formFields.add(new TextField(name,label,value,username));
                setUsername(username);
            }
            else
            if ( type.equalsIgnoreCase("text") ) {
                formFields.add(new TextField(name,label,value));
            }
        }

        /**
         * Each option's text content is the caption shown and its value attribute the value sent;
         * an option marked selected="selected" becomes the current choice.
         */
        private void parseSelect (Element s) {
            String label = s.getAttribute("label");
            String name = s.getAttribute("name");
            SelectField f = new SelectField(name,label);
            formFields.add(f);
            for ( Node n = s.getFirstChild(); n != null; n = n.getNextSibling() ) {
                if ( n.getNodeName().equalsIgnoreCase("option")  ) {
                    if ( n.getNodeType() == Node.ELEMENT_NODE ) {
                        Element option = (Element)n;
                        String s1 = option.getTextContent();
                        String selected = option.getAttribute("selected");
                        f.addOption(s1,option.getAttribute("value"),
                            selected.equalsIgnoreCase("selected"));
                    }
                }
            }
        }


        /**
         * Sent unchanged after the visible fields and never shown in the dialog.
         */
        private static final class HiddenField {

            private final String name;
            private final String value;

            HiddenField (String name, String value) {
                this.name = name;
                this.value = value;
            }

        }


        /**
         * label is the caption shown to the left of the component, and hasValue tells whether one
         * exists; isSubmittable decides whether buildQuery includes the field.
         */
        private static abstract class FormField {

            private final String name;
            private final String label;

            FormField (String name) {
                this(name,null);
            }

            FormField (String name, String label) {
                this.name = name;
                this.label = label;
            }

            String getValue() {
                return label;
            }

            String getName() {
                return name;
            }

            boolean hasValue() {
                return label != null;
            }

            /**
             * Only text and password fields override this; the other kinds throw.
             */
            void setText (String text) {
                throw new UnsupportedOperationException();
            }

            abstract String getText();

            abstract JComponent getComponent();
            abstract boolean isSubmittable();
        }

        private static final class TextField extends FormField {
            private final JTextField field;

            TextField (String name, String label, String text) {
                super(name,label);
                field = new JTextField(text, 20);
            }

            /**
             * Holds a preset username in a field the user cannot edit.
             */
            TextField (String name, String label, String value, String text) {
                super(name,label);
                field = new JTextField(text, 20);
                field.setText(text);
                field.setEditable(false);
                setText(text);
            }

            @Override
            String getText() {
                return field.getText();
            }

            @Override
            JTextField getComponent() {
                return field;
            }

            @Override
            boolean isSubmittable() {
                return true;
            }

            @Override
            void setText (String text) {
                field.setText(text);
            }
        }

        private static final class PasswordField extends FormField {
            private final JPasswordField field;

            PasswordField (String name, String label, String text) {
                super(name,label);
                field = new JPasswordField(text,20);
            }

            @Override
            String getText() {
                // The characters of the password field are turned into a String for buildQuery and
                // getPassword.
                return new String(field.getPassword());
            }

            @Override
            JPasswordField getComponent() {
                return field;
            }

            @Override
            boolean isSubmittable() {
                return true;
            }

            @Override
            void setText (String text) {
                field.setText(text);
            }
        }

        private static final class RadioField extends FormField {
            private final JRadioButton button;
            private final String value;

            RadioField (String name, String label, String value) {
                // No caption is passed to FormField, so the label becomes the button's own text
                // and the button spans the full row.
                super(name);
                button = new JRadioButton(label);
                this.value = value;
            }

            @Override
            String getText() {
                return value;
            }

            @Override
            JRadioButton getComponent() {
                return button;
            }

            @Override
            boolean isSubmittable() {
                // Only the selected radio of a group is sent, with its value attribute.
                return button.isSelected();
            }

            void setSelected (boolean selected) {
                button.setSelected(selected);
            }
        }

        private static final class SelectField extends FormField {

            private final JComboBox combo;

            SelectField (String name, String label) {
                super(name,label);
                combo = new JComboBox();
            }

            /**
             * The first argument is what the combo shows and the second what getText sends.
             */
            void addOption (String value, String text, boolean select) {
                SelectOption o = new SelectOption(value,text);
                combo.addItem(o);
                if ( select )
                    combo.setSelectedItem(o);
            }

            @Override
            String getText() {
                SelectOption o = (SelectOption)combo.getSelectedItem();
                return o == null ? "" : o.getValue();
            }

            @Override
            JComponent getComponent() {
                return combo;
            }

            @Override
            boolean isSubmittable() {
                // The index is -1 when the list is empty, and the field is then left out of the
                // query.
                return combo.getSelectedIndex() != -1;
            }


            private static class SelectOption {
                private final String label;
                private final String value;

                SelectOption (String label, String value) {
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


        private static class SubmitButton {

            private final String name;
            private final String label;
            private final String value;

            SubmitButton (String name, String value, String label) {
                this.name = name;
                // An empty label falls back to the value, so label "" with value "Login" gives the
                // caption "Login".
                this.label = label.length() == 0 ? value : label;
                this.value = value;
            }
        }
    }
}
