/*
 * Serves the customization-editor preview pages as HTTP responses, acting as a RequestHandler
 * registered under the application name custom-previewpages. The get...Path methods build URLs of
 * the form base/custom-previewpages/page<millis>/<name>. writeResponse splits an incoming path
 * into those three segments and passes anything that does not fit back to the superclass. For a
 * match it runs writePage on the Swing event thread and waits for it, and writePage picks a page
 * builder by name, fed by the editor's attributes and list model. The time-stamped middle segment
 * gives each built URL its own path.
 */
package com.cisco.pdm.gui.homepage.util;

import com.cisco.pdm.cli.AppServer;
import com.cisco.pdm.cli.RequestHandler;
import com.cisco.pdm.gui.customhome.pages.CustomObjectEditor;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

public class PreviewPageHandler extends RequestHandler {

    /**
     * These page names are matched exactly against the third path segment. PAGE_TYPE is instead
     * the prefix of the second segment that createPageId produces.
     */
    static final String TITLE_TYPE = "title";
    static final String LOGIN_TYPE = "login";
    static final String LOGOUT_TYPE = "logout";
    static final String HOME_TYPE = "home";
    static final String BOOKMARK_TYPE = "bookmark";
    static final String DIALOG_TYPE = "dialog";
    static final String APPLICATION_WINDOW_TYPE = "applicationWindow";
    static final String PAGE_TYPE = "page";

    /**
     * The editor whose current customization and list model are rendered on every request.
     */
    private CustomObjectEditor context;

    public PreviewPageHandler(CustomObjectEditor context) {
        this.context = context;
        AppServer.enableUrl(true);
    }

    public String getAppName() {
        return "custom-previewpages";
    }

    protected void writeResponse(final String method, final String protocol, String path, final OutputStream stream) throws IOException {

        // With "/" as the delimiter, a leading slash yields no empty token. A path such as
        // /custom-previewpages/page12345/login splits into root custom-previewpages, type
        // page12345 and pageName login, and any further segments are ignored.
        StringTokenizer st = new StringTokenizer(path, "/");

        String root = null;
        String type = null;
        String pageName = null;
        
        // If the path has fewer than three segments, nextToken throws, and the variables it did
        // not reach stay null for the check below.
        try {
            root = st.nextToken();
            type = st.nextToken();
            pageName = st.nextToken();
        } catch (Exception e) { 
        	e.printStackTrace();
        }
        
        // Paths that are too short or belong to another application go to the superclass
        // untouched.
        if (root == null || type == null || pageName == null || !root.equals(getAppName())) {
            super.writeResponse(method, protocol, path, stream);
			return;
        }
        
        final String file = pageName.trim();
        final OutputStream oStream = stream;
        
        // Only a second segment starting with "page", as createPageId makes it, is served here;
        // other types fall through to the superclass.
        if (type.startsWith(PAGE_TYPE)) {
            try {   
                // Have to force this to run on the event thread not this one
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            // invokeAndWait blocks this request thread until writePage has written
                            // the whole response on the event thread.
                            writePage(oStream,file);
                        } catch (IOException e) {
                        	// An I/O failure while writing is only printed; it does not reach
                        	// invokeAndWait's callers.
                        	e.printStackTrace();
                        }
                    }
                });
            } catch (InvocationTargetException e) {
            	// A runtime exception inside writePage, or an interrupt while waiting, falls back
            	// to the superclass response.
            	e.printStackTrace();
                super.writeResponse(method, protocol, path, stream);
            } catch (InterruptedException e) {
            	e.printStackTrace();
                super.writeResponse(method, protocol, path, stream);
            }
        } else {
        	// Let superclass handle it
            super.writeResponse(method, protocol, path, stream);
        }
    }
    
    private void writePage(OutputStream stream, String name) throws IOException {
        // The status line and headers are written before the name is checked, so an unknown name
        // still gets status 200 with the not-found body below.
        stream.write("HTTP/1.1 200 OK\r\nServer: 1.0\r\nContent-Type: text/html \r\nConnection: close\r\n\r\n".getBytes());
        
        WebVpnCustomization obj = (WebVpnCustomization)context.getAttributes();       
        
        // Default body, used when the name matches none of the page constants.
        String html = "<html>\r\n<head><title></title></head>\r\n<body>\r\n" + getAppName() + ": Page not found\r\n" + "</body>\r\n" + "</html>\r\n";
        
        // Names are compared exactly and with case, after the trim in writeResponse.
        if (name.equals(TITLE_TYPE)) {
            html = PageLayouts.renderPage(context.getListModel(), obj);
        } else if (name.equals(LOGIN_TYPE)) {
        	html = LoginPageBuilder.buildLoginPage(context.getListModel(), obj);
        } else if (name.equals(LOGOUT_TYPE)) {
            html = LogoutPage.renderLogout(context.getListModel(), obj);
        } else if (name.equals(HOME_TYPE)) {
            html = HtmlPreviews.buildApplicationsPage(context.getListModel(), obj);
        } else if (name.equals(BOOKMARK_TYPE)) {
            html = HtmlPreviews.buildBookmarksPage(obj);
        } else if (name.equals(APPLICATION_WINDOW_TYPE)) {
            html = AppAccessHtml.buildHtml(context.getListModel(), obj);
        } else if (name.equals(DIALOG_TYPE)) {
            html = PreviewPage.renderPreview(obj);
        }
        // getBytes encodes with the platform's default charset.
        stream.write(html.getBytes());
    }
    
    /**
     * Millisecond resolution, so two paths built in the same millisecond get the same id, for
     * example page12345.
     */
    private String createPageId() {
        return "page" + System.currentTimeMillis();
    }
    

    public String getBasePath() {
        // Every preview URL begins with this, and the segment after the base must equal getAppName
        // for writeResponse to serve it.
        return AppServer.getBaseUrl() + "/" + getAppName() + "/";
    }

    public String getTitlePath() {
        // Gives base + page12345/title, which writeResponse splits into type page12345 and name
        // title.
        return getBasePath() + createPageId() + "/" + TITLE_TYPE;
    }

    public String getLoginPath() {
        return getBasePath() + createPageId() + "/" + LOGIN_TYPE;
    }

    public String getLogoutPath() {
        return getBasePath() + createPageId() + "/" + LOGOUT_TYPE;
    }

    public String getHomePath() {
        return getBasePath() + createPageId() + "/" + HOME_TYPE;
    }

    public String getBookmarkPath() {
        return getBasePath() + createPageId() + "/" + BOOKMARK_TYPE;
    }

    public String getDialogPath() {
        return getBasePath() + createPageId() + "/" + DIALOG_TYPE;
    }

    public String getApplicationWindowPath() {
        return getBasePath() + createPageId() + "/" + APPLICATION_WINDOW_TYPE;
    }
}
