package com.cisco.dmcommon.gui;

import com.cisco.dmcommon.util.AppletEnvironment;

import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import tea.set.BodyKeys;

/**
 * <P>Tracks the Data Model browsing state of a browser host, including auto-browsing along a path and the back and
 * forward navigation history.</P>
 */
public class DMBrowser
{
    /**
     * the browser that we are helping
     */
    private static SearchPanelHost browserHost = null;

    /**
     * the Data Model path separator character
     */
    public static final String PATH_SEPARATOR = BodyKeys.separator + "";

    /**
     * state of the browser when not auto-browsing
     */
    public static final int BROWSE_DONE = 1;

    /**
     * state when we are processing an auto-browse-to command
     */
    public static final int BROWSE_TO = 2;

    /**
     * state when we are processing an auto-browse-back command
     */
    public static final int BROWSE_BACK = 3;

    /**
     * state when we are processing an auto-browse-fwd command
     */
    public static final int BROWSE_FWD = 4;

    /**
     * state when we are processing an auto-browse back after false click
     */
    public static final int BROWSE_BACK_ON_BROKEN_LINK = 5;

    /**
     * minimum interval in msec between nav auto-browse events
     */
    public static long BROWSE_INTERVAL = 100;

    /**
     * depth limit to path
     */
    public static final int PATH_DEPTH_LIMIT = 50;

    /**
     * path remaining to traverse
     */
    private static String remainingPath = null;

    /**
     * stack of paths we've come from
     */
    private static Stack backStack = new Stack();

    /**
     * stack of paths we could go to
     */
    private static Stack forwardStack = new Stack();

    /**
     * path to the currently selected object
     */
    private static String currentPath = null;

    /**
     * state of the browser
     */
    private static int browseState = BROWSE_DONE;

    /**
     * reset time for delay between browser events
     */
    private static long browseStartTime = 0;

    /**
     * true if the last browseTo() pushed its prior path onto the given stack
     */
    private static boolean priorPushed = false;

    /**
     * routine to select a new target in a thread-safe manner
     */
    private static Runnable updateRunnable;

    /**
     * Initializes the browsing support for the given browser host and current path, clearing the navigation history.
     * 
     * @param browser the browser host to be accessed and for which the data applies
     * @param path the path presently displayed; valid but may no longer exist
     */
    public static void init(SearchPanelHost browser, String path)
    {
        // All state is static, so a later init() replaces the host and drops the earlier history.
        browserHost = browser;
        currentPath = path;
        backStack.clear();
        forwardStack.clear();
        resetBrowseState();
        // Posted through SwingUtilities.invokeLater, so reset() runs on the Swing event thread.
        // browserHost is read when the Runnable runs.
        updateRunnable = new Runnable()
        {
            public void run()
            {
                browserHost.reset();
            }
        };
    }

    /**
     * Return true if the calling party has set up a browser
     * 
     * @return true if a browser is set up
     */
    private static boolean hasBrowser()
    {
        return (browserHost != null);
    }

    /**
     * Return true if the browser is auto-browsing
     * 
     * @return true if auto-browsing
     */
    public static boolean isAutoBrowsing()
    {
        return (browseState != BROWSE_DONE);
    }

    /**
     * Reset the browse state and path to restart browsing
     */
    private static void resetBrowseState()
    {
        remainingPath = null;
        browseState = BROWSE_DONE;
    }

    /**
     * Browse to the given path (and clear forward stack)
     * 
     * @param path the path to browse to
     */
    public static void autoBrowseTo(String path)
    {
        if(!hasBrowser())
            return;
        // Set before browseTo(), because browsingCanceled() uses the state to pick the stack
        // holding the prior path.
        browseState = BROWSE_TO;
        // A fresh destination discards forward history.
        forwardStack.clear();
        // Normalizing collapses repeated separators and drops leading and trailing ones. With "/"
        // as the separator, "//a//b/" would become "a/b".
        browseTo(normalizePath(path), currentPath, backStack);
    }

    /**
     * Browse to the given path
     * 
     * @param path the path to browse to
     * @param priorPath the path immediately prior to the given path if not contained within that (normally
     *        <I>currentPath</i>)
     * @param preBrowseStack the stack to which the supplied prior path is added, may be null
     */
    protected static void browseTo(String path, String priorPath, Stack preBrowseStack)
    {
        if(browserHost == null)
            return;

        // Both start as the full target; takeNextDest() then removes the first element from
        // remainingPath only.
        remainingPath = path;
        currentPath = path;
        // The prior path is pushed only when it differs from the target. The recovery call passes
        // nulls and pushes nothing.
        priorPushed = (preBrowseStack != null) && (priorPath != null) && !priorPath.equals(path);
        if(priorPushed)
            preBrowseStack.push(priorPath);
        String nextDest = takeNextDest(true);
        // An empty path has no first element and is handled as a broken link, with a null message
        // prefix.
        if(nextDest != null)
        {
            browserHost.autoBrowseTo(nextDest);
            updateNavButtons();
        }
        else
            trapBrokenLink(nextDest);
    }

    /**
     * Browse to the next previous place in the navigation history, if we aren't auto-browsing and its time for a new
     * command.
     */
    public static void autoBrowseBack()
    {
        if(!hasBrowser())
            return;
        // Throttled: no step while an auto-browse is running, and none within BROWSE_INTERVAL ms
        // of the last back or forward step.
        if(!backStack.empty() && (browseState == BROWSE_DONE) && ((System.currentTimeMillis() - browseStartTime) > BROWSE_INTERVAL))
        {
            browseState = BROWSE_BACK;
            browseStartTime = System.currentTimeMillis();
            String path = (String) backStack.pop();
            // The path being left goes onto the forward stack so Fwd can return to it.
            browseTo(path, currentPath, forwardStack);
        }
    }

    /**
     * Browse to the next forward place in the navigation history, if we aren't auto-browsing and its time for a new
     * command.
     */
    public static void autoBrowseFwd()
    {
        if(!hasBrowser())
            return;
        if(!forwardStack.empty() && (browseState == BROWSE_DONE) && ((System.currentTimeMillis() - browseStartTime) > BROWSE_INTERVAL))
        {
            browseState = BROWSE_FWD;
            browseStartTime = System.currentTimeMillis();
            String path = (String) forwardStack.pop();
            // The path being left goes back onto the back stack.
            browseTo(path, currentPath, backStack);
        }
    }

    /**
     * Update when browsing is canceled, performing error recovery if destination is not as intended
     */
    public static void browsingCanceled()
    {
        if(browseState != BROWSE_DONE)
        {
            Stack dest = null;
            boolean wrongPlaceReached = false;
            // The top of the stack chosen here is the prior path that browseTo() pushed. Browsing
            // counts as cleanly undone only when the host shows that path again. The stack must be
            // non-empty, or peek() and pop() throw EmptyStackException.
            switch(browseState)
            {
                case BROWSE_TO:
                    // The target was already current, so nothing was pushed; it is the prior path.
                    if(!priorPushed && (currentPath != null))
                        backStack.push(currentPath);
                    if(!browserHost.getCurrentPath().equals(backStack.peek()))
                        wrongPlaceReached = true;
                    dest = backStack;
                    break;

                case BROWSE_BACK:
                    if(!browserHost.getCurrentPath().equals(forwardStack.peek()))
                        wrongPlaceReached = true;
                    dest = forwardStack;
                    break;

                case BROWSE_FWD:
                    if(!browserHost.getCurrentPath().equals(backStack.peek()))
                        wrongPlaceReached = true;
                    dest = backStack;
                    break;

                default:
                    throw new IllegalArgumentException("Illegal case for DMBrowser.browsingCanceled: " + browseState);
            }

            // The state goes to BROWSE_DONE first. Recovery then sets BROWSE_BACK_ON_BROKEN_LINK,
            // which makes updateBrowser() and trapBrokenLink() ignore calls until recovery ends.
            resetBrowseState();
            // When the host is back at the prior path, the popped entry simply becomes current
            // again.
            if(wrongPlaceReached) // trigger recovery
            {
                browseState = BROWSE_BACK_ON_BROKEN_LINK;
                browseStartTime = System.currentTimeMillis();
                currentPath = null;
                String nextDest = (String) dest.pop();
                // Null prior path and stack, so the recovery move adds no history entry.
                browseTo(nextDest, null, null);
            }
            else
                // we're back to previous state before browsing began
                currentPath = (String) dest.pop();
        }
    }

    /**
     * Updates the internal state of the browser to a newly selected path
     */
    public static void updateBrowser()
    {
        // Skipped during recovery so its own selections do not push history.
        if(!hasBrowser() || (browseState == BROWSE_BACK_ON_BROKEN_LINK)) return;

        String newPath = browserHost.getCurrentPath();

        // Only a real change to a non-null path updates history.
        if((newPath != null) && !newPath.equals(currentPath))
        {
            if(currentPath != null)
            {
                backStack.push(currentPath);
                // History is capped: reaching 50 entries drops the oldest (index 0, the stack
                // bottom), so at most 49 remain after a push.
                if(backStack.size() >= PATH_DEPTH_LIMIT)
                    backStack.remove(0);
            }
            forwardStack.clear();
            updateNavButtons();
            currentPath = newPath;
            // Runs after the state above is updated.
            SwingUtilities.invokeLater(updateRunnable);
        }
    }

    /**
     * Fix up the path so that repeated separators are collapsed and leading and trailing separators are dropped
     * 
     * @param path the path to normalize
     * @return the normalized path
     */
    private static String normalizePath(String path)
    {
        // StringTokenizer skips empty tokens, which collapses repeats. A path of only separators
        // yields "", and a null path throws.
        StringBuffer newPath = new StringBuffer(path.length());
        StringTokenizer toks = new StringTokenizer(path, PATH_SEPARATOR);
        boolean isFirst = true;
        while(toks.hasMoreTokens())
            if(!isFirst)
                newPath.append(PATH_SEPARATOR + toks.nextToken());
            else
            {
                newPath.append(toks.nextToken());
                isFirst = false;
            }

        return newPath.toString();
    }

    /**
     * The number of path separators
     * 
     * @param path the path to look at
     * @return the number of path separators
     */
    private static int countSeparators(String path)
    {
        int count = 0;
        char sep = PATH_SEPARATOR.charAt(0);
        for(int i = 0; i < path.length(); i++)
            if(path.charAt(i) == sep)
                count++;
        return count;
    }

    /**
     * Update the navigation buttons, enabling back and forward depending on the stack contents
     */
    protected static void updateNavButtons()
    {
        boolean changed = false;

        // The back stack drives the search panel and the forward stack drives the results panel.
        // Each is changed and repainted only when its state differs.
        changed = !backStack.empty();
        if(browserHost.getSearchPanel().isEnabled() != changed)
        {
            browserHost.getSearchPanel().setEnabled(changed);
            browserHost.getSearchPanel().repaint();
        }

        changed = !forwardStack.empty();
        if(browserHost.getResultsPanel().isEnabled() != changed)
        {
            browserHost.getResultsPanel().setEnabled(changed);
            browserHost.getResultsPanel().repaint();
        }
    }

    /**
     * Trims the rightmost destination from a Data Model path string
     * 
     * @param path the path string
     * @return the trimmed path string
     */
    public static String trimLastDest(String path)
    {
        // "a/b/c" gives "a/b"; a path with no separator gives "".
        int sep = path.lastIndexOf(PATH_SEPARATOR);
        if(sep >= 0)
            return path.substring(0, sep);
        else
            return "";
    }

    /**
     * Removes the given <i>prefixToTrim</i> and the succeeding separator from the remaining portion of the path being
     * browsed.
     * 
     * @param prefixToTrim the prefix to be trimmed from the remaining unbrowsed path
     */
    public static void trimPrefixInRemainingPath(String prefixToTrim)
    {
        // The prefix must start the remaining path, or IllegalArgumentException is thrown.
        if((remainingPath == null) || (prefixToTrim == null) || !remainingPath.startsWith(prefixToTrim))
            throw new IllegalArgumentException("Illegal prefix for browse path");
        int prefixLen = prefixToTrim.length();
        // Removes the prefix plus one following character, taken to be a separator. "a/b/c" less
        // "a/b" leaves "c"; a prefix equal to the whole path leaves null.
        if(prefixLen < remainingPath.length())
            remainingPath = remainingPath.substring(prefixLen + 1);
        else
            remainingPath = null;
    }

    /**
     * Append a key to a base path or return the base if the key is null
     * 
     * @param base the base path
     * @param destToAdd the key to append to the base
     * @return the new destination string
     */
    public static String addPriorDest(String base, String destToAdd)
    {
        String result = base;
        // A null base joins as the text "null", e.g. "null/x".
        if(destToAdd != null) result = base + PATH_SEPARATOR + destToAdd;
        return result;
    }

    /**
     * Returns the next destination to travel to in the remaining path and removes it from the path.
     * 
     * @return the next destination
     */
    public static String getNextDestAndTrim()
    {
        return takeNextDest(true);
    }

    /**
     * Returns the next destination to travel to in the remaining path, removing it from the path if value of
     * <I>trim</I> is true.
     * 
     * @param trim true if the next destination should permanently be removed from the path (normal)
     * @return the next destination
     */
    private static String takeNextDest(boolean trim)
    {
        // Without a remaining path, returns null and changes nothing.
        if(remainingPath == null) return null;

        StringTokenizer nodeKeyTokens = new StringTokenizer(remainingPath, PATH_SEPARATOR);
        String nextDest = null;
        if(nodeKeyTokens.hasMoreTokens())
        {
            nextDest = nodeKeyTokens.nextToken();
            if(trim)
                if(nodeKeyTokens.hasMoreTokens())
                {
                    // nextToken("") empties the delimiter set and returns the rest of the string,
                    // starting at the separator the next line strips. "a/b/c" yields "a" and
                    // leaves "b/c".
                    remainingPath = nodeKeyTokens.nextToken("");
                    if(remainingPath.startsWith(PATH_SEPARATOR)) remainingPath = remainingPath.substring(1);
                }
                else
                    remainingPath = null;
        }
        else
            remainingPath = null;
        return nextDest;
    }

    /**
     * Retrieve the rest of an intended path
     * 
     * @return the rest of the intended path, as yet not traversed
     */
    public static String getRestOfPath()
    {
        // An empty remainder is reported as null.
        return ((remainingPath != null) && (remainingPath.length() > 0)) ? remainingPath : null;
    }

    /**
     * Retrieve and clear the rest of an intended path
     * 
     * @return the rest of the intended path, as yet not traversed
     */
    public static String getRestOfPathAndTrim()
    {
        String result = ((remainingPath != null) && (remainingPath.length() > 0)) ? remainingPath : null;
        remainingPath = null;
        return result;
    }

    /**
     * Update to reflect the fact that an item cannot be selected by click, and optionally, create an exception with
     * this item as the subject
     * 
     * @param errMsgPrefix the prefix with which to preface the error message
     */
    public static void trapBrokenLink(String errMsgPrefix)
    {
        // Ignored without a host, and during recovery so a failed recovery does not start another.
        if(!hasBrowser() || (browseState == BROWSE_BACK_ON_BROKEN_LINK)) return;

        browserHost.showLink(currentPath);
        if(AppletEnvironment.isDebugEnabled())
        {
            StringBuffer bldr = new StringBuffer();
            bldr.append("\nBroken Link: ").
                    append(currentPath).
                    append("\nError On: ").
                    append(errMsgPrefix).append(PATH_SEPARATOR).append(remainingPath);
            (new Exception(bldr.toString())).printStackTrace();
        }

        // Restores or recovers history according to browseState; with BROWSE_DONE it does nothing.
        browsingCanceled();
    }

    /**
     * Converts the actual path string into a form suitable for user-friendly presentation
     * 
     * @param path the actual path
     * @param slash the separator to show in place of the path separator
     * @return the display form of the path
     */
    public static String getLinkDisplaySting(String path, String slash)
    {
        // replaceAll reads the separator as a regex and the replacement as a replacement pattern,
        // where "$" and "\" are special. Every "null" substring, even inside a key, becomes "?".
        path = path.replaceAll(PATH_SEPARATOR, slash);
        path = path.replaceAll("null", "?");
        return path;
    }

    /**
     * Update internal state when we've just auto-browsed to a location
     * 
     * @param dest the destination that autobrowsing ended on
     */
    public static void completedAutoBrowsing(String dest)
    {
        // A leftover destination or unvisited remainder means the target was not fully reached,
        // and it is reported before the host's path is taken.
        boolean wasRecovering = (browseState == BROWSE_BACK_ON_BROKEN_LINK);
        if(dest != null || remainingPath != null) trapBrokenLink(DMBrowser.addPriorDest(dest, remainingPath));
        // A recovery browse started just now completes on its own later call.
        if(!wasRecovering && (browseState == BROWSE_BACK_ON_BROKEN_LINK))
            return;
        String newPath = browserHost.getCurrentPath();
        // currentPath must be non-null. The host's path is adopted only when it starts with the
        // current path.
        if(newPath.startsWith(currentPath))
            currentPath = newPath;
        resetBrowseState();
        SwingUtilities.invokeLater(updateRunnable);
    }
} // DMBrowser CLass
