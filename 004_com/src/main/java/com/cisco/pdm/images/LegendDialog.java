/*
 * Builds the "Legend" dialog, a grid of five titled panels that pair each legend icon with its
 * caption, plus a Close button. initialize drives everything. It calls layoutTwoColumns once and
 * layoutSingleColumn four times to place icon/text rows inside each panel. It then uses the
 * returned content heights to stack the panels and size the dialog by hand (null layout). The
 * layout helpers share the scratch fields below and reset them on each call, so a height must be
 * read from the return value before the next call overwrites leftColumnY.
 */
package com.cisco.pdm.images;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class LegendDialog extends ModalDialog implements ActionListener {

	BorderedPanel generalPanel = new BorderedPanel();
	BorderedPanel accessRulesPanel = new BorderedPanel();
	BorderedPanel aaaRulesPanel = new BorderedPanel();
	BorderedPanel filterRulesPanel = new BorderedPanel();
	BorderedPanel translationRulesPanel = new BorderedPanel();

	/**
	 * Upper bound, in pixels, for the width of a caption label; wider captions are clipped to this
	 * width and given a second line of height.
	 */
	public static final int MAX_TEXT_WIDTH = 400;

	boolean shown = false;
	Button closeButton;
    AlignedLabel textLabel;
    ImagePanel imageLabel;
    public ImagePanel[] imageLabels;
    /**
     * Scratch state reused by both layout helpers and by initialize; each helper resets these on
     * entry, so their values after a call describe only the panel laid out last.
     */
    int topMargin;
    int leftColumnY;
    int rightColumnY;
    int rowHeight;
    int textWidth;
    int dialogWidth;
    int maxTextWidth;
    int lineCount;
    Font labelFont;
    FontMetrics fontMetrics;
    LegendItem currentItem;

	/**
	 * An exception from initialize is only printed, so the dialog is still constructed, possibly
	 * with a partial layout.
	 */
	public LegendDialog(Frame parent) {
		super(parent);
        this.labelFont = UiConstants.labelFont;

		try {
			initialize();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: panels must be laid out first so their content heights are known before their
	 * bounds and the dialog size are set from them.
	 */
	void initialize() throws Exception {
		setLayout(null);

        imageLabels = new ImagePanel[PDMImages.generalImageMap.length];

		setVisible(false);
		setTitle("Legend");

        // layout
        int lySize = layoutTwoColumns(generalPanel, PDMImages.generalImageMap);
        // The general panel's height is already held in lySize, because this call resets
        // leftColumnY and the shared scratch fields.
        int aySize = layoutSingleColumn(accessRulesPanel, PDMImages.AccessRulesMap);
        int flySize = layoutSingleColumn(filterRulesPanel, PDMImages.FilterRulesMap);
        // These two heights are not kept; the AAA panel takes the access panel's height and the
        // translation panel takes the filter panel's, so each row's pair of panels lines up.
        layoutSingleColumn(aaaRulesPanel, PDMImages.AAARulesMap);
        layoutSingleColumn(translationRulesPanel, PDMImages.TranslationRulesMap);

		closeButton = new Button();
		closeButton.setLabel("Close");
		add(closeButton);

        // Fixed width; each panel in the lower rows gets about half of it, with x at 5 for the
        // left panel and 305 for the right one.
        dialogWidth = 610;

        // general
		generalPanel.setTitle("General");
		generalPanel.setOption(0);
		generalPanel.setLayout(null);
		add(generalPanel);
        // topMargin was set to 6 by the layout helpers, so the general panel starts at y 26. Each
        // panel is 40 pixels taller than its content to leave room for the border and title.
        generalPanel.setBounds(5, topMargin + 20, dialogWidth - 10, lySize + 40);

        // access rules
		accessRulesPanel.setTitle("Access Rules");
		accessRulesPanel.setOption(0);
		accessRulesPanel.setLayout(null);
		add(accessRulesPanel);
        // Placed 25 pixels below the general panel's height, relative to the dialog origin.
        accessRulesPanel.setBounds(5, generalPanel.getBounds().height + 25,
                                   dialogWidth / 2 - 10, aySize + 40);

        // AAA rules
		aaaRulesPanel.setTitle("AAA Rules");
		aaaRulesPanel.setOption(0);
		aaaRulesPanel.setLayout(null);
		add(aaaRulesPanel);
        aaaRulesPanel.setBounds(dialogWidth / 2, generalPanel.getBounds().height + 25,
                                dialogWidth / 2 - 5, aySize + 40);

        // filter rules
		filterRulesPanel.setTitle("Filter Rules");
		filterRulesPanel.setOption(0);
		filterRulesPanel.setLayout(null);
		add(filterRulesPanel);
        // Third row: y is the sum of the two panel heights above plus 25.
        filterRulesPanel.setBounds(5, accessRulesPanel.getBounds().height + generalPanel.getBounds().height + 25,
                                   dialogWidth / 2 - 10, flySize + 40);

        // translation rules
		translationRulesPanel.setTitle("Translation Rules");
		translationRulesPanel.setOption(0);
		translationRulesPanel.setLayout(null);
		add(translationRulesPanel);
        translationRulesPanel.setBounds(dialogWidth / 2, accessRulesPanel.getBounds().height + generalPanel.getBounds().height + 25,
                                        dialogWidth / 2 - 5, flySize + 40);

        // leftColumnY is reused here as the bottom edge of the panels. For example, content
        // heights 200, 100 and 80 give panel heights 240, 140 and 120, so this value is 530.
        leftColumnY = accessRulesPanel.getBounds().height + generalPanel.getBounds().height +
            filterRulesPanel.getBounds().height + 30;
        // x is 610 / 2 - 24 = 281; the button sits 5 pixels below the last row of panels.
        closeButton.setBounds(dialogWidth / 2 - 24, leftColumnY + 5, 96, 24);
        // Adds room for the 24-pixel button and the window decorations, so the dialog height in
        // the example above is 586.
        leftColumnY += 56;

        this.setSize(dialogWidth, leftColumnY);

		closeButton.addActionListener(this);

		this.addWindowListener(new LegendWindowListener(this));
	}

    /**
     * Splits items into a left column (x 12 for icons, 60 for text) and a right column (x 350 and
     * 400). Row heights come from the caption's font metrics or the icon height, whichever is
     * larger. Returns only the left column's height.
     */
    private int layoutTwoColumns(BorderedPanel dest, LegendItem[] items) {
        topMargin = 6;
        lineCount = 0;
        rowHeight = 0;
        textWidth = 0;
        maxTextWidth = 0;
        leftColumnY = 0;
        rightColumnY = 0;
        for (int ix = 0; ix < items.length; ++ix) {
            currentItem = items[ix];
            imageLabel = new ImagePanel(currentItem.getImage());
            dest.add(imageLabel);

            // The left column takes the larger half. For 7 items, colSize is 4, so items 0 to 3 go
            // left and 4 to 6 go right.
            int colSize = (items.length + 1) / 2;

            if (ix < colSize) {
                imageLabel.setBounds(12, leftColumnY, currentItem.width, currentItem.height);
            }
            else {
                imageLabel.setBounds(350, rightColumnY, currentItem.width, currentItem.height);
            }

            // Captions that begin with this prefix carry a MessageFormat placeholder, which is
            // filled with the product name from FirewallUtils.
            if (currentItem.getText().startsWith("Commands ignored")) {
                textLabel = new AlignedLabel(MessageFormat.format(currentItem.getText(),
                                             new String[] {FirewallUtils.getProductName()}));
            }
            else {
                textLabel = new AlignedLabel(currentItem.getText());
            }
            fontMetrics = textLabel.getFontMetrics(this.labelFont);
            dest.add(textLabel);
            // Adds 10 pixels of padding to the measured text width. For example, a caption
            // measuring 450 becomes 460 and is then clipped to MAX_TEXT_WIDTH.
            textWidth = fontMetrics.stringWidth(textLabel.getText()) + 10;
            if (textWidth > MAX_TEXT_WIDTH) {
                textWidth = MAX_TEXT_WIDTH;
            }
            if (textWidth > maxTextWidth) {
                maxTextWidth = textWidth;
            }
            // Integer division gives 1 line for widths below 400 and 2 only when the width was
            // clipped to exactly 400.
            lineCount = (textWidth / MAX_TEXT_WIDTH) + 1;

            // The row is as tall as the larger of the text block and the icon, so icons never
            // overlap the next row.
            if (lineCount * fontMetrics.getHeight() < currentItem.height) {
                rowHeight = currentItem.height;
            }
            else {
                rowHeight = lineCount * fontMetrics.getHeight();
            }

            if (ix < colSize) {
                textLabel.setBounds(60, leftColumnY, textWidth, rowHeight);
            }
            else {
                textLabel.setBounds(400, rightColumnY, textWidth, rowHeight);
            }

            if (ix < colSize) {
                // Each column advances independently, with 6 pixels of spacing between rows.
                leftColumnY += rowHeight + 6;
            }
            else {
                rightColumnY += rowHeight + 6;
            }
        }
        return leftColumnY;
    }

    /**
     * Same row sizing as layoutTwoColumns, but every item goes into one column at x 12 (icon) and
     * 60 (text). Returns the total height, including the 6-pixel gap after the last row.
     */
    private int layoutSingleColumn(BorderedPanel dest, LegendItem[] items) {
        topMargin = 6;
        lineCount = 0;
        rowHeight = 0;
        textWidth = 0;
        maxTextWidth = 0;
        leftColumnY = 0;
        rightColumnY = 0;
        for (int ix = 0; ix < items.length; ++ix) {
            currentItem = items[ix];
            imageLabel = new ImagePanel(currentItem.getImage());
            dest.add(imageLabel);
            imageLabel.setBounds(12, leftColumnY, currentItem.width, currentItem.height);

            if (currentItem.getText().startsWith("Commands ignored")) {
                textLabel = new AlignedLabel(MessageFormat.format(currentItem.getText(),
                                             new String[] {FirewallUtils.getProductName()}));
            }
            else {
                textLabel = new AlignedLabel(currentItem.getText());
            }
            fontMetrics = textLabel.getFontMetrics(this.labelFont);
            dest.add(textLabel);
            textWidth = fontMetrics.stringWidth(textLabel.getText()) + 10;
            if (textWidth > MAX_TEXT_WIDTH) {
                textWidth = MAX_TEXT_WIDTH;
            }
            if (textWidth > maxTextWidth) {
                maxTextWidth = textWidth;
            }
            lineCount = (textWidth / MAX_TEXT_WIDTH) + 1;

            if (lineCount * fontMetrics.getHeight() < currentItem.height) {
                rowHeight = currentItem.height;
            }
            else {
                rowHeight = lineCount * fontMetrics.getHeight();
            }

            textLabel.setBounds(60, leftColumnY, textWidth, rowHeight);

            leftColumnY += rowHeight + 6;
        }
        return leftColumnY;
    }

    public void addNotify() {
        this.getSize();
        super.addNotify();
    }

    /**
     * Close hides the dialog and then disposes it; any exception from dispose is ignored.
     */
    public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			this.setVisible(false);
			try {
				this.dispose();
			} catch (Exception ex) {
				;
			}
		}
	}


    /**
     * Builds a new dialog on each call; nothing is cached between calls.
     */
    public static void showLegend(Frame parent) {
        LegendDialog ld = new LegendDialog(parent);
        ld.setVisible(true);
    }

	/**
	 * Disposes the dialog when its window is closed from the title bar; events from other windows
	 * are ignored.
	 */
	static class LegendWindowListener extends WindowAdapter {

		private final LegendDialog d;

		LegendWindowListener(LegendDialog d) {
			this.d = d;
		}

		public void windowClosing(WindowEvent e) {
			if (e.getSource() == d) {
				d.dispose();
			}
		}
	}

}
