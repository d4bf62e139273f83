/*
 * Builds one HTTP header criterion from two choices: the header field, either a predefined name or
 * a device regular expression picked by name, and, depending on the kind, either what the field's
 * value must match or a numeric threshold. Kind 1 keeps three value rows in a CardLayout and shows
 * the one valueCard picks; every other kind hands the number to one NumericThresholdEditor. The
 * cycle is setCriterion to load, checkMatch to validate, then setMatch to build the
 * HttpHeaderMatch that getCriterion returns. Radio and header combo actions go through onActivate,
 * which keeps enabled state and the visible card in step.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Criterion row for one request or response header field: the field is a predefined header name
 * or the headers a regular expression selects. Kind 1 matches the field's value (a regex or regex
 * class; content-type and transfer-encoding use their own value rows, FieldMatchEditor and
 * RequestHeaderFieldRow), kind 2 the field's count and kind 3 its length (NumericThresholdEditor,
 * which checks the range by this row's name).
 */
class HeaderFieldMatchEditor
    extends MatchCriterionEditor.CriterionControl
    implements ActionListener
{
    /**
     * Callers pass these as the literals 1, 2 and 3; any kind other than 1 gets the threshold
     * layout, and only 3 sets its length flag.
     */
    static final int KIND_FIELD = 1;
    static final int KIND_COUNT = 2;
    static final int KIND_LENGTH = 3;

    /**
     * Name of the generic regex or class card; the two other cards are named by the header
     * constants, so valueCard can return a header name as the card name.
     */
    private static final String VALUE_CARD = "value";

    private final int kind;
    private final boolean request;

    private JPanel panel = new JPanel();
    private JRadioButton predefinedRadio = new JRadioButton("Predefined:");
    private JRadioButton regexRadio = new JRadioButton("Regular Expression:");
    private JComboBox headerCombo = new JComboBox();
    private JComboBox headerRegexCombo = new JComboBox();

    private JPanel valueCards = new JPanel(new CardLayout());
    private MatchSelectorPanel valueSelector;
    private FieldMatchEditor contentTypeRow;
    private RequestHeaderFieldRow encodingRow;
    private NumericThresholdEditor threshold;

    private InspectMatch result;

    HeaderFieldMatchEditor(String criterionName, int kind, String[] headerNames,
                           ManagerApplet owner)
    {
        super(criterionName);
        this.kind = kind;
        // Direction comes from the name prefix: "Request Header Field Count" gives true, "Response
        // Header Field" gives false.
        this.request = criterionName.startsWith("Request");

        // content-type and transfer-encoding have match fields of their own in HttpHeaderMatch.
        headerCombo.addItem(HttpHeaderMatch.CONTENT_TYPE);
        // These two are added first, so index 0, which setCriterion selects for a null match, is
        // content-type.
        headerCombo.addItem(HttpHeaderMatch.TRANSFER_ENCODING);
        for (int i = 0; i < headerNames.length; i++)
        {
            headerCombo.addItem(headerNames[i]);
        }

        // The group keeps exactly one of the two field choices selected, predefined by default.
        ButtonGroup group = new ButtonGroup();
        group.add(predefinedRadio);
        group.add(regexRadio);
        predefinedRadio.setSelected(true);
        predefinedRadio.addActionListener(this);
        regexRadio.addActionListener(this);
        // The regex combo gets no listener, since its choice never changes which value card is
        // shown.
        headerCombo.addActionListener(this);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", panel);
        builder.appendSeparator("Field");
        builder.appendLinePair(predefinedRadio, headerCombo);
        builder.appendLinePair(regexRadio, headerRegexCombo);

        if (kind == KIND_FIELD)
        {
            valueSelector = new MatchSelectorPanel(owner);
            contentTypeRow = new FieldMatchEditor(criterionName, owner);
            encodingRow = new RequestHeaderFieldRow(criterionName, owner);
            valueCards.add(valueSelector.getWidgets(), VALUE_CARD);
            valueCards.add(contentTypeRow.getComponent(), HttpHeaderMatch.CONTENT_TYPE);
            valueCards.add(encodingRow.getComponent(), HttpHeaderMatch.TRANSFER_ENCODING);
            builder.appendSeparator(VALUE_LABEL);
            builder.appendLine(valueCards);
        }
        else
        {
            // True for kind 3 tells the threshold row it bounds a length rather than a count.
            threshold = new NumericThresholdEditor(criterionName, kind == KIND_LENGTH);
            builder.appendLine(threshold.getComponent());
        }
    }

    /** The predefined field picked, or null when the field is chosen by regular expression. */
    private String selectedHeader()
    {
        return predefinedRadio.isSelected() ? (String) headerCombo.getSelectedItem() : null;
    }

    private RegularExpression selectedHeaderRegex()
    {
        // An empty combo means the device has no regular expressions to offer, and the caller gets
        // null; otherwise the selected name is looked up in the device's list.
        if (headerRegexCombo.getItemCount() == 0)
            return null;
        return MainFrameController.currentDevice().getExtraSettings().getRegularExpressions()
            .findByName((String) headerRegexCombo.getSelectedItem());
    }

    private void refreshHeaderRegexes()
    {
        // Rebuilt from the current device on each load, so the list follows expressions added or
        // removed since the last one. No listener is attached to this combo, so clearing and
        // refilling it triggers no onActivate.
        headerRegexCombo.removeAllItems();
        Enumeration e = MainFrameController.currentDevice().getExtraSettings()
            .getRegularExpressions().getValueEnumeration();
        while (e.hasMoreElements())
        {
            headerRegexCombo.addItem(((RegularExpression) e.nextElement()).getName());
        }
    }

    /** The value row the selected field uses (kind 1 only). */
    private String valueCard()
    {
        // With the regex radio on, selectedHeader is null and the generic card is chosen, so a
        // field picked by regex always matches its value by regex or class.
        String header = selectedHeader();
        if (HttpHeaderMatch.CONTENT_TYPE.equals(header) || HttpHeaderMatch.TRANSFER_ENCODING.equals(header))
            return header;
        return VALUE_CARD;
    }

    @Override
    public void setCriterion(InspectMatch inspectMatch)
    {
        HttpHeaderMatch match = (HttpHeaderMatch) inspectMatch;
        refreshHeaderRegexes();

        // Cases are tried in order: null, the content-type match field, the transfer-encoding
        // match field, a field chosen by regex, and last a named header.
        if (match == null)
        {
            predefinedRadio.setSelected(true);
            headerCombo.setSelectedIndex(0);
        }
        else if (match.getMatchField() == HttpHeaderMatch.MATCH_CONTENT_TYPE)
        {
            predefinedRadio.setSelected(true);
            headerCombo.setSelectedItem(HttpHeaderMatch.CONTENT_TYPE);
        }
        else if (match.getMatchField() == HttpHeaderMatch.MATCH_TRANSFER_ENCODING)
        {
            predefinedRadio.setSelected(true);
            headerCombo.setSelectedItem(HttpHeaderMatch.TRANSFER_ENCODING);
        }
        else if (match.getRegexValue() != null)
        {
            regexRadio.setSelected(true);
            headerRegexCombo.setSelectedItem(match.getRegexValue().getName());
        }
        else
        {
            predefinedRadio.setSelected(true);
            headerCombo.setSelectedItem(match.getHeaderName());
        }

        if (kind != KIND_FIELD)
        {
            threshold.setCriterion(match);
        }
        else
        {
            String card = valueCard();
            // Each dedicated row receives the match only when its card is the one in use; the
            // other is given null.
            contentTypeRow.setCriterion(HttpHeaderMatch.CONTENT_TYPE.equals(card) ? match : null);
            encodingRow.setCriterion(HttpHeaderMatch.TRANSFER_ENCODING.equals(card) ? match : null);
            valueSelector.resetSelection();
            // A regex or class value is restored only for the generic card; with neither set the
            // selector stays as resetSelection left it.
            if (match != null && VALUE_CARD.equals(card))
            {
                // As the other value rows: a regex name or class name first, then the objects.
                if (match.getRegexText() != null)
                {
                    valueSelector.setRegexMode(true);
                    valueSelector.selectRegexByName(match.getRegexText());
                }
                else if (match.getRegexClassText() != null)
                {
                    valueSelector.setClassMode(true);
                    valueSelector.selectClassByName(match.getRegexClassText());
                }
                else if (match.getRegexObject() != null)
                {
                    valueSelector.setRegexMode(true);
                    valueSelector.selectRegex(match.getRegexObject());
                }
                else if (match.getRegexClassChecked() != null)
                {
                    valueSelector.setClassMode(true);
                    valueSelector.selectClass(match.getRegexClassChecked());
                }
            }
        }
        // Radio setSelected fires no action event, so the combos' enabled state and the visible
        // card are synced here explicitly.
        onActivate();
    }

    @Override
    public void setMatch(boolean isMatch)
    {
        String header = selectedHeader();
        // header is null exactly when the regex radio is selected, so only one of the two field
        // descriptions is ever non-null.
        RegularExpression headerRegex = header == null ? selectedHeaderRegex() : null;

        if (kind != KIND_FIELD)
        {
            // checkMatch has passed, so the text is a number in range.
            int value = Integer.parseInt(threshold.panel.lengthField.getText().trim());
            // The four constructors differ only in how the field is named; for example a Response
            // Header Field Length row with a predefined header builds new HttpHeaderMatch(false,
            // header, value, true, isMatch).
            boolean length = kind == KIND_LENGTH;
            if (HttpHeaderMatch.CONTENT_TYPE.equals(header))
                result = new HttpHeaderMatch(request, HttpHeaderMatch.MATCH_CONTENT_TYPE, value, length, isMatch);
            else if (HttpHeaderMatch.TRANSFER_ENCODING.equals(header))
                result = new HttpHeaderMatch(request, HttpHeaderMatch.MATCH_TRANSFER_ENCODING, value, length, isMatch);
            else if (header != null)
                result = new HttpHeaderMatch(request, header, value, length, isMatch);
            else
                result = new HttpHeaderMatch(request, headerRegex, value, length, isMatch);
            // Returning here keeps the value-card branches below for kind 1 only.
            return;
        }

        String card = valueCard();
        // The dedicated rows build the whole criterion, field included, so header and headerRegex
        // are not used for them.
        if (HttpHeaderMatch.CONTENT_TYPE.equals(card))
        {
            contentTypeRow.setMatch(isMatch);
            result = contentTypeRow.getCriterion();
        }
        else if (HttpHeaderMatch.TRANSFER_ENCODING.equals(card))
        {
            encodingRow.setMatch(isMatch);
            result = encodingRow.getCriterion();
        }
        else if (valueSelector.isRegexMode())
        {
            RegularExpression value = valueSelector.getSelectedRegex();
            result = header != null
                ? new HttpHeaderMatch(request, header, value, isMatch)
                : new HttpHeaderMatch(request, headerRegex, value, isMatch);
        }
        else
        {
            RegexClass value = valueSelector.getSelectedClass();
            result = header != null
                ? new HttpHeaderMatch(request, header, value, isMatch)
                : new HttpHeaderMatch(request, headerRegex, value, isMatch);
        }
    }

    @Override
    public InspectMatch getCriterion()
    {
        return result;
    }

    @Override
    public boolean checkMatch(boolean isMatch)
    {
        // Checked before delegating so a regex-chosen field never reaches setMatch with no
        // expression to look up.
        if (regexRadio.isSelected() && headerRegexCombo.getItemCount() == 0)
        {
            FormValidator.showErrorAndFocus(panel, headerRegexCombo, "Select a regular expression.");
            return false;
        }
        if (kind != KIND_FIELD)
            return threshold.checkMatch(isMatch);

        String card = valueCard();
        if (HttpHeaderMatch.CONTENT_TYPE.equals(card))
            return contentTypeRow.checkMatch(isMatch);
        if (HttpHeaderMatch.TRANSFER_ENCODING.equals(card))
            return encodingRow.checkMatch(isMatch);
        // The generic card defers to the selector's own check of its regex or class choice.
        return valueSelector.validateSelection();
    }

    @Override
    public JComponent getComponent()
    {
        return panel;
    }

    @Override
    public void onActivate()
    {
        // Only the combo belonging to the selected radio is editable.
        headerCombo.setEnabled(predefinedRadio.isSelected());
        headerRegexCombo.setEnabled(regexRadio.isSelected());
        if (kind == KIND_FIELD)
        {
            String card = valueCard();
            ((CardLayout) valueCards.getLayout()).show(valueCards, card);
            // A dedicated row that has just become visible is activated too, so its own controls
            // update.
            if (HttpHeaderMatch.CONTENT_TYPE.equals(card))
                contentTypeRow.onActivate();
            else if (HttpHeaderMatch.TRANSFER_ENCODING.equals(card))
                encodingRow.onActivate();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A change of field choice may switch the value row.
        onActivate();
    }
}
