/*
 * Offers case-insensitive prefix completions from a fixed array of words. Words that already
 * appear in the component's text are left out. The hint machinery is inherited from
 * AbstractWordHints, and findHints supplies the candidate list. Text fields and text areas get
 * different suffix and delimiter settings in the one-argument constructor.
 */
package com.cisco.pdm.ui.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Suggests words from a fixed list, leaving out the words that have already
 * been typed in the text component.
 */
public class SuggestionAutoComplete extends AbstractWordHints {
    
    protected String[] suggestions;
    
    public SuggestionAutoComplete(JTextComponent comp) {
        super(comp);
        // A single-line field separates entries with ',' or ';' and appends ';'. A text area
        // separates and terminates entries with newlines. Other component types keep whatever the
        // superclass sets.
        if (comp instanceof JTextField) {
            setSuffix(";");
            setDelimiters(",;");
        } else if (comp instanceof JTextArea) {
            setSuffix("\n");
            setDelimiters("\n");
        }
    } // SuggestionAutoComplete

    public SuggestionAutoComplete(JTextComponent comp, String[] suggestionList) {
        super(comp);
        // This constructor sets only the word list, so the suffix and delimiters stay as the
        // superclass leaves them.
        setSuggestions(suggestionList);
    } // SuggestionAutoComplete
        
    public void setSuggestions(String[] newSuggestions) {
        suggestions = newSuggestions;
    } // setSuggestions
    
    @Override
    protected List findHints(String match) {
        // Returning null rather than an empty list tells the caller there is nothing to show.
        if ((match.length() == 0) || (suggestions == null)) {
            /* Nothing typed or no suggestions: nothing to pop up
             */
            return null;
        }
        String lowerMatch = match.toLowerCase();
        String allText = getTextComponent().getText().trim();
        // Both the text and each candidate are lowercased, so "Alpha" counts as used when "alpha"
        // is among the tokens.
        Set<String> alreadyUsed = tokenize(allText.toLowerCase());
        List<String> retval = new ArrayList<String>();
        
        for (int i = 0; i < suggestions.length; i++) { // linear search
            String testCandidate = suggestions[i];
            // For example, with suggestions Alpha, Alps and Beta, the match "al", and "alpha"
            // already among the tokens, only Alps is returned.
            if (!alreadyUsed.contains(testCandidate.toLowerCase())
                    && ((lowerMatch.length() == 0) 
                        || testCandidate.toLowerCase().startsWith(lowerMatch))) {
                retval.add(testCandidate);
            }
        }
        return retval;
    } // findHints

}
