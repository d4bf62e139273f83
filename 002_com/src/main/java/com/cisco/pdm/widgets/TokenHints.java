/*
 * Base for completion popups that complete the word under the caret in a text component.
 * getContext scans back to a delimiter to find where the token starts and returns the text up to
 * the caret. updateHints asks the subclass's getCandidates for matches. acceptHint replaces the
 * whole token, including any part after the caret, with the chosen hint plus the suffix.
 * tokenStart is shared state set by getContext and read by the popup position and by acceptHint,
 * so getContext must run first.
 */
package com.cisco.pdm.widgets;

import com.jidesoft.hints.AbstractListIntelliHints;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public abstract class TokenHints extends AbstractListIntelliHints {
    protected int tokenStart;
    /**
     * Appended after every accepted hint; empty by default.
     */
    protected String suffix = "";
    /**
     * Space, comma, semicolon, newline and tab separate tokens.
     */
    protected String delimiters = " ,;\n\t";

    public TokenHints(JTextComponent textComponent) {
        super(textComponent);
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setDelimiters(String delimiters) {
        this.delimiters = delimiters;
    }

    @Override
    protected Object getContext() {
        int pos = getTextComponent().getCaretPosition();
        String dataString = getTextComponent().getText();
        // findTokenStart returns the delimiter's index, or -1 if there is none, and the +1 steps
        // past it. For "a,bc" with the caret at 4, the scan stops on the comma at 1, so the token
        // is "bc", starting at 2.
        tokenStart = findTokenStart(dataString, pos-1)+1;
        return dataString.substring(tokenStart, pos);
    }

    @Override
    protected int getCaretPositionForPopup() {
        return tokenStart;
    }

    @Override
    public boolean updateHints(Object context) {
        if (context == null)
            return false;
        String token = context.toString();
        if (token.length() == 0)
            return false;

        List hintItems = getCandidates(token);
        // A null or empty candidate list returns false, so no hints are shown.
        if  (hintItems != null && hintItems.size()>0) {
            setListData(hintItems.toArray());
            return true;
        } else {
            return false;
        }
    }

    protected abstract List getCandidates(String token);

    @Override
    public void acceptHint(Object hint) {
        if (hint==null)
            return;
        String newToken = hint.toString()+suffix;
        JTextComponent textComp = getTextComponent();
        int pos = textComp.getCaretPosition();
        // The end is found by scanning forward from the caret. In "abc d" with the caret after
        // "ab", the whole of "abc" is replaced.
        int tokenEnd = findTokenEnd(textComp.getText(), pos);
        try {
            textComp.getDocument().remove(tokenStart, tokenEnd-tokenStart);
            textComp.getDocument().insertString(tokenStart, newToken, null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when no delimiter comes before pos. A pos of -1 (caret at 0) skips the loop and
     * also returns -1.
     */
    private int findTokenStart(String dataString, int pos) {
        int i=pos;
        for (; i >= 0; i--) {
            char c = dataString.charAt(i);
            if (delimiters.indexOf(c)!=-1)
                break;
        }
        return i;
    }

    private int findTokenEnd(String dataString, int pos) {
        if (pos>=dataString.length())
            return pos;
        int i=pos;
        for (; i < dataString.length(); i++) {
            char c = dataString.charAt(i);
            if (delimiters.indexOf(c)!=-1)
                break;
        }
        return i;
    }

    /**
     * A LinkedHashSet drops repeated tokens and keeps them in the order first seen.
     */
    protected Set tokenize(String dataString) {
        Set tokens = new LinkedHashSet();
        StringTokenizer st = new StringTokenizer(dataString, delimiters);
        while (st.hasMoreTokens()){
            String nextToken = st.nextToken();
            tokens.add(nextToken);
        }
        return tokens;
    }
}
