/*
 * AWT component placed in a SuperGrid cell to show an image and a name ending in " (Incomplete)"
 * when a NAT rule has an error. Static helpers sort integer error codes into source-side and
 * destination-side sets and map each code to tooltip text. setCellErrors uses them to swap each
 * column between this component, with a tooltip, and plain cell text. contentLock keeps
 * setIncompleteContent and paint from seeing each other's half-done updates.
 */
package com.cisco.pdm.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import com.cisco.pdm.pdmdata.UiConstants;
import tea.set.SuperGrid;

public class NatErrorCell extends Component {
	private Image image;
	private String text = "";
	private FontMetrics metrics = null;
	private Dimension size = new Dimension();
	private final Object contentLock = new Object();

	public static final String INCOMPLETE_SUFFIX = " (Incomplete)";

	public NatErrorCell() {
		setFont(UiConstants.standardFont);
		metrics = getFontMetrics(UiConstants.standardFont);
	}

	/**
	 * Codes 3, 9, 13, 16 and 768 mark the source column. Code 13 is also in isDestError, so it
	 * marks both columns.
	 */
	public static boolean isSourceError(int error) {
		if (error == 3 ||
			error == 9 ||
			error == 13 ||
			error == 768 ||
			error == 16)
			return true;
		else
			return false;
	}

	public static boolean isDestError(int error) {
		if (error == 5 ||
			error == 7 ||
			error == 15 ||
			error == 11 ||
			error == 13 ||
			error == 1280 ||
			error == 1792 ||
			error == 2304 ||
			error == 48)
			return true;
		else
			return false;
	}

	/**
	 * Returns the tooltip text for a code; any code not listed, including 0, gives an empty
	 * string.
	 */
	public static String errorMessage(int error) {
		switch (error) {
			case 3:
			case 5: return " NAT rule missing or incomplete ";
			case 7: return " At least one of the souce/dest group elements don't have an appropriate NAT rule ";
			case 9:
			case 11: return " Invalid network mask ";
			case 13: return " Service groups or protocols other than IP not supported ";
			case 15: return " Traffic not allowed between same security interfaces";
			case 16: return " Source group cannot be resolved to an interface ";
			case 48: return " Destination group cannot be resolved to an interface ";
			case 768: return " Unknown souce network ";
			case 1280: return " Unknown destination network ";
			case 1792: return " ICMP groups are not supported ";
			case 2304: return " Protocol groups are not supported ";
			default: return "";
		}
	}

	/**
	 * Each column is handled separately. When the error belongs to that side, the cell becomes a
	 * NatErrorCell showing the name plus INCOMPLETE_SUFFIX, with a tooltip. Otherwise any such
	 * cell and its tooltip are removed and plain text and image are restored. Existing components
	 * in both columns are cast to NatErrorCell.
	 */
	public static void setCellErrors(SuperGrid grid, int row, int srcCol, Image srcImage, String srcName, int dstCol, Image dstImage, String dstName, int error)
	{
		boolean isError = error != 0;
		tea.set.TooltipManager manager = tea.set.TooltipManager.getInstance();
		NatErrorCell cell = (NatErrorCell) grid.getCell(row, srcCol);
		if (isError && NatErrorCell.isSourceError(error)) {
			if (cell == null) {
				cell = new NatErrorCell();
				grid.setCell(row, srcCol, cell);
			}
			cell.setIncompleteContent(srcImage, srcName + NatErrorCell.INCOMPLETE_SUFFIX);
			manager.register(cell, NatErrorCell.errorMessage(error));
		} else {
			if (cell != null) {
				manager.unregister(cell);
				grid.setCell(row, srcCol, null);
			}
			grid.setCellTextAndImage(row, srcCol, srcName, srcImage);
		}

		cell = (NatErrorCell) grid.getCell(row, dstCol);
		if (isError && NatErrorCell.isDestError(error)) {
			if (cell == null) {
				cell = new NatErrorCell();
				grid.setCell(row, dstCol, cell);
			}
			cell.setIncompleteContent(dstImage, dstName + NatErrorCell.INCOMPLETE_SUFFIX);
			manager.register(cell, NatErrorCell.errorMessage(error));
		} else {
			if (cell != null) {
				manager.unregister(cell);
				grid.setCell(row, dstCol, null);
			}
			grid.setCellTextAndImage(row, dstCol, dstName, dstImage);
		}
	}

	/**
	 * Width is text width plus image width plus 2 pixels, and height is the taller of the image
	 * and the font. For example, a 16x16 image with 80-pixel text in a 14-pixel font gives 98 by
	 * 16. Width only grows across calls, while height is replaced.
	 */
	private void setIncompleteContent(Image image, String text) {
		synchronized(contentLock) {
			this.text = text;
			this.image = image;
			Dimension d = new Dimension(metrics.stringWidth(this.text), metrics.getHeight());
			d.width += this.image.getWidth(this) + 2;
			d.height = Math.max(this.image.getHeight(this), d.height);
			size.width = Math.max(size.width, d.width);
			size.height = d.height;
		}
	}

	public Dimension getPreferredSize () {
		return size;
	}

	public void paint(Graphics g) {
		synchronized(contentLock) {
			if (this.text != null) {
				int incompleteX, incompleteY = 0;
				int imageX, imageY = 0;

				// Draw the image
				imageX = 0;
				imageY = 0;
				g.drawImage(image, imageX, imageY, this);
				// Text starts 2 pixels right of the image with its baseline one max-ascent below
				// the top, matching the size computed in setIncompleteContent.
				incompleteX = imageX + image.getWidth(this) + 2;
				incompleteY = imageY;
				g.drawString(this.text, incompleteX, incompleteY + metrics.getMaxAscent());
			}
		}
	}
}
