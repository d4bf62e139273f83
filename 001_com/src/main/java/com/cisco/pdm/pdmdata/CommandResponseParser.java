package com.cisco.pdm.pdmdata;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Passes a command's output through unchanged and, when a line contains the phase text that marks
 * the command's completion, tells the user with the given message. A null phase never matches.
 */
public class CommandResponseParser implements ResponseParser {
    private final Frame parent;
    private final String finishPhase;
    private final String successMessage;

    public CommandResponseParser(Frame parent, String finishPhase, String successMessage) {
        this.parent = parent;
        this.finishPhase = finishPhase;
        this.successMessage = successMessage;
    }

    @Override
    public String filter(String input) throws CliException {
        if (finishPhase != null && input != null && input.indexOf(finishPhase) != -1) {
            JOptionPane.showMessageDialog(parent, successMessage);
        }
        return input;
    }
}
