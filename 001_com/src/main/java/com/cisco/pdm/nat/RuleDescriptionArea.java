/*
 * Scrollable text area for multi-line rule descriptions that converts between a list of lines and
 * newline-joined text. splitLines, used by getLines, trims each line, drops blank ones, and
 * rejects any line longer than 100 characters or holding a character at or above a limit set by a
 * device feature.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.wizard.control.ResizingScrollPane;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RuleDescriptionArea extends ResizingScrollPane {

    public RuleDescriptionArea() {
        super(2, 10, 60);
    }

    /**
     * Same joining as joinLines, but for arrays; an empty array gives empty text.
     */
    public void setLines(String[] lines) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0, len = lines.length; i < len; i++) {
            buf.append(lines[i]);
            if (i < len - 1)
                buf.append('\n');
        }
        setText(buf.toString());
    }

    public void setLinesList(List<String> lines) {
        setText(joinLines(lines));
    }

    public List<String> getLines() {
        return splitLines(getText());
    }

    /**
     * Adds no trailing newline, so ["a","b"] gives "a\nb"; a round trip through splitLines loses
     * surrounding spaces and blank lines.
     */
    public static String joinLines(List<String> lines) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0, len = lines.size(); i < len; i++) {
            buf.append(lines.get(i));
            if (i < len - 1)
                buf.append('\n');
        }
        return buf.toString();
    }

    public static List<String> splitLines(String text) {
        List<String> list = new ArrayList();
        StringTokenizer tok = new StringTokenizer(text, "\n");
        // Characters with a code of 160 or more are rejected, or 256 or more when feature 152 is
        // enabled; a current device must be set.
        char maxChar = 160;
        Firewall fcfg = MainFrameController.currentDevice();
        if (fcfg.isFeatureEnabled(152)) {
            maxChar = 256;
        }
        while (tok.hasMoreTokens()) {
            String s = tok.nextToken().trim();
            // A 105-character line fails with a message saying the limit was exceeded by 5
            // characters.
            if (s.length() == 0)
                continue;
            else if (s.length() > 100)
                throw new IllegalArgumentException("Description line cannot contain more " +
                        "than 100 characters.  However you can break the description " +
                        "into multiple lines.  Your input exceeded the limit by " +
                        (s.length() - 100) + " characters.");
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c >= maxChar)
                    throw new IllegalArgumentException("Description cannot contain " +
                            "unsupported characters like " + c + " in the line\n" +
                            s + ".");
            }
            list.add(s);
        }
        return list;
    }
}
