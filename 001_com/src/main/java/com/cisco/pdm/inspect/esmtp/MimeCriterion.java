/*
 * Edits one of three MIME criteria chosen by constructor name. These are a file type, given as
 * either a regex or a regex class in a MatchSelectorPanel; a filename length in a ThresholdPanel;
 * or a set of encodings in a DualListPanel. Only the widget for that name is created. Each method
 * branches the same way to load a MimeRule into the widget, validate it, build a new MimeRule from
 * it, or return it for display.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.esmtp.MimeRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;

import javax.swing.JComponent;

public class MimeCriterion extends MatchCriterionEditor.CriterionControl
{
    public static final String MIME_FILE_TYPE_NAME       = "MIME File Type";

    public static final String MIME_FILENAME_LENGTH_NAME = "MIME Filename Length";

    public static final String MIME_ENCODING_NAME        = "MIME Encoding";

    public static final String AVAILABLE_ENCODINGS_TITLE = "Available Encodings";

    public static final String SELECTED_ENCODINGS_TITLE  = "Selected Encodings";

    MimeRule mimeData;

    ThresholdPanel             lengthField;

    DualListPanel              encodingsList;

    MatchSelectorPanel         fileTypePanel;

    protected MimeCriterion(String criterionName, ManagerApplet applet)
    {
        super(criterionName);
        // Names are compared with ==, so any other object, even an equal string, raises
        // IllegalArgumentException.
        if (criterionName == MIME_FILE_TYPE_NAME)
            fileTypePanel = new MatchSelectorPanel(applet);
        else if (criterionName == MIME_FILENAME_LENGTH_NAME)
            lengthField = new ThresholdPanel(true);
        else if (criterionName == MIME_ENCODING_NAME)
            encodingsList = new DualListPanel(AVAILABLE_ENCODINGS_TITLE, SELECTED_ENCODINGS_TITLE);
        else
            throw new IllegalArgumentException("Invalid Criterion Name");
    }

    @Override
    public void setCriterion(InspectMatch mime)
    {
        // The cast happens before any branch, so every criterion needs a MimeRule or null here.
        mimeData = (MimeRule) mime;

        if (criterionName == MIME_FILE_TYPE_NAME)
        {
            if (mime == null)
            {
                fileTypePanel.resetSelection();
            }
            else
            {
            	// A rule with a regex object is shown in regex mode; otherwise the panel shows its
            	// regex class choice.
            	if( mime.getRegexObject()!=null )
            	{
                    fileTypePanel.showRegexSelection(mime.getRegexObject());
            	}
            	else
            	{
                    fileTypePanel.showClassSelection(mime.getRegexClassChecked());
            	}
            }
        }
        else if (criterionName == MIME_FILENAME_LENGTH_NAME)
        {
            lengthField.valueField.setText(mimeData != null ? mimeData.getMatchLength() + "" : "");
        }
        else if (criterionName == MIME_ENCODING_NAME)
        {
            encodingsList.setItems(MimeRule.ENCODINGS, (mimeData == null ? null : mimeData.getEncodings()));
        }
    }

    @Override
    public void setMatch(boolean match)
    {
        if (criterionName == MIME_FILE_TYPE_NAME)
        {
            // The constructor overload follows the panel's current mode, regex or class.
            if (fileTypePanel.isRegexMode())
            {
            	mimeData = new MimeRule(fileTypePanel.getSelectedRegex(), match);
            }
            else
            {
            	mimeData = new MimeRule(fileTypePanel.getSelectedClass(), match);
            }
        }
        else if (criterionName == MIME_FILENAME_LENGTH_NAME)
        {
            // Parsing is unguarded, so text that passed checkMatch parses without error.
            mimeData = new MimeRule(Integer.parseInt(lengthField.valueField.getText().trim()), match);
        }
        else
        {
            // Only the encoding criterion reaches this branch, given the constructor's name check.
            mimeData = new MimeRule(encodingsList.getSelectedItems(), match);
        }
    }

    @Override
    public InspectMatch getCriterion()
    {
        return mimeData;
    }

    @Override
    public boolean checkMatch(boolean match)
    {
        if (criterionName == MIME_FILE_TYPE_NAME)
        {
            // File type validation, including any error message, is left to the selector panel.
            return fileTypePanel.validateSelection();
        }
        else if (criterionName == MIME_FILENAME_LENGTH_NAME)
        {
            String str = lengthField.valueField.getText().trim();
            int n = 0;
            try
            {
                n = Integer.parseInt(str);
            }
            catch (NumberFormatException ne)
            {
                MessageDialogs.showErrorAndFocus(lengthField, lengthField.valueField,
                        "Length needs to be a numeric value in the range of 1 and 1000");
                return false;
            }
            // A nonzero result from checkMaxValue is reported with the range of 1 to 1000 given in
            // the message.
            if (MimeRule.checkMaxValue(n) != 0)
            {
                MessageDialogs.showErrorAndFocus(lengthField, lengthField.valueField,
                        "Length has to be in the range of 1 and 1000");
                return false;
            }
        }
        // The encoding criterion also ends here, so an empty encoding list is accepted, unlike the
        // command list in CommandCriterion.
        return true;
    }

    @Override
    public JComponent getComponent()
    {
        // Each name maps to its own widget: the selector's widgets, the length field, or the
        // encoding transfer panel.
        return (criterionName == MIME_FILE_TYPE_NAME) ? (JComponent) fileTypePanel.getWidgets() : (criterionName == MIME_FILENAME_LENGTH_NAME) ? (JComponent) lengthField
                : (JComponent) encodingsList.getPanel();
    }
}
