/*
 * Draws a left-to-right diagram of one rule on an AWT canvas: the source endpoint, the action icon
 * with arrows in the middle, the destination endpoint, interface names beside the diagram, and a
 * red marker showing which side the rule is applied on. Setters store the text and icons in fields
 * and call repaint; paint draws into an offscreen image the size of the canvas and then copies it
 * to the screen. Nothing is drawn until the diagram and arrow image sizes are known, which
 * loadImageSizes polls and imageUpdate records as the images load. After drawBackground translates
 * the graphics, all the Point fields are used as offsets from the diagram's top-left corner.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

public class RuleFlowCanvas extends Canvas {

    // These points are relative to the origin of the diagram graphic,
    // not the overall dialog or canvas
    private Point sourceLabelPoint = new Point(144, 24);
    private Point destLabelPoint = new Point(196, 24);
    private Point sourceIconPoint = new Point(21, 5);
    /**
     * The destination icon column sits 300 pixels right of the source icon column, on the same
     * row.
     */
    private Point destIconPoint = new Point(21+300, 5);
    /**
     * Anchor for the center icon and its label; drawCenter centers the 16-pixel icon on its x.
     */
    private Point centerPoint = new Point(170, 36+10);

    public static final int ROLE_NONE = 0;

    public static final int ROLE_SOURCE = 1;
    public static final int ROLE_DESTINATION = 2;

    /**
     * Labels longer than this are cut to 16 characters plus "..", 18 in total, so a 20-character
     * name keeps only its first 16 characters.
     */
    private static final int MAX_LABEL_LENGTH = 18;

    /**
     * Double buffer, reallocated by paint whenever the canvas size no longer equals bufferSize.
     */
    private Image offscreen;
    private Dimension bufferSize;

    private String sourceInterface;
    private String destInterface;
    private String sourceName;
    private String destName;
    private String sourceAddress;
    private String destAddress;

    private String centerLabel;
    private Image sourceIcon;
    private Image destIcon;
    private Image centerIcon = PDMImages.permit;

    /**
     * -1 means the image size is not known yet; paint draws nothing until all three are set.
     */
    private int diagramWidth = -1;
    private int arrowWidth = -1;
    private int arrowHeight = -1;

    private boolean showRightArrow = true;
    /**
     * Picks which interface label the red marker points at: the source when true, the destination
     * when false.
     */
    private boolean incoming = true;

    private Font font = UiConstants.standardFont;
    private Font labelFont = UiConstants.labelFont;

    public void setInterface(String name, boolean isSource) {
        if (isSource)
            setSourceInterface(name);
        else
            setDestInterface(name);
    }

    public void setSourceInterface(String name) {
        sourceInterface = truncateLabel(name, MAX_LABEL_LENGTH);
        repaint();
    }

    public void setDestInterface(String name) {
        destInterface = truncateLabel(name, MAX_LABEL_LENGTH);
        repaint();
    }

    public void setName(String name, boolean isSource) {
        if (isSource)
            setSourceName(name);
        else
            setDestName(name);
    }

    public void setSourceName(String name) {
        sourceName = truncateLabel(name, MAX_LABEL_LENGTH);
        repaint();
    }

    public void setDestName(String name) {
        destName = truncateLabel(name, MAX_LABEL_LENGTH);
        repaint();
    }

    public void setAddress(String address, String length, boolean isSource) {
        String addressLabel = "";
        String nameLabel = null;
        Image icon = PDMImages.network;
        int prefixLength = 0;

        try {
            SubnetMask mask = new SubnetMask(length);
            prefixLength = mask.getPrefixLength();

            if (mask.isAllOnes())
                icon = PDMImages.host;
            else if (mask.isAllZeros())
                icon = PDMImages.networkCloud;
        } catch (Exception e) {
        }

        if (prefixLength == 0 && address.equals("0.0.0.0"))
            addressLabel = " any ";
        else if (prefixLength == 32)
            addressLabel = address;
        else if (prefixLength > 0)
            addressLabel = address + "/" + prefixLength;
        else
            addressLabel = address;

        // Look up the network object name on the matching interface
        if (IpAddress.isValidAddress(address)) {
            NetworkObjectNode network = null;
            Interface ifc = null;
            // The lookup uses the interface name already stored for this side, so setInterface has
            // to come before setAddress for a name to be found.
            String ifName = isSource ? sourceInterface : destInterface;
            Interface[] ifList = AppContext.getDevice().copyInterfaces();
            for (int i = 0; i < ifList.length; i++) { 
                if (ifList[i].getNameIf().equals(ifName)) {
                    ifc = ifList[i];
                    NetworkObjectNode key = new NetworkObjectNode("", ifc,
                                        IpAddress.parseAddress(address));
                    // addRoute2 is asked with a key built from the address on that interface; the
                    // first interface whose name matches ends the loop.
                    network = ifc.addRoute2(key, false);
                    break;
                }
            }
            // With no match the name stays null. drawEndpoint then moves the address up to the
            // name line.
            if (network != null)
                nameLabel = network.getName();
        }
 
        // Unlike the other setters, this stores the name and address without truncation, and a
        // missing name replaces any name set before.
        if (isSource) {
            sourceAddress = addressLabel;
            sourceName = nameLabel;
            sourceIcon = icon;
        } else {
            destAddress = addressLabel;
            destName = nameLabel;
            destIcon = icon;
        }

        repaint();
    }

    /**
     * Only the address line and icon change, so any name set earlier is still drawn above the
     * group.
     */
    public void setSourceGroup(String group) {
        sourceAddress = truncateLabel(group, MAX_LABEL_LENGTH);
        sourceIcon = PDMImages.networkGroup;
        repaint();
    }

    public void setDestGroup(String group) {
        destAddress = truncateLabel(group, MAX_LABEL_LENGTH);
        destIcon = PDMImages.networkGroup;
        repaint();
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
        repaint();
    }

    public void setCenter(Image icon, String label) {
        centerIcon = icon;
        centerLabel = label;
        repaint();
    }

    public void paint(Graphics g) {
        // Until the sizes are known nothing is drawn; imageUpdate calls repaint as the sizes
        // arrive, so paint runs again.
        if (!loadImageSizes())
            return;

        Dimension dim = getSize();

        // Allocate an offscreen image if first time through or the panel was resized
        if (dim.equals(bufferSize) == false) {
            bufferSize = dim;
            offscreen = createImage(dim.width, dim.height);
        }

        // Everything is drawn offscreen and copied in one drawImage call, so the screen never
        // shows a half-drawn diagram.
        Graphics og = offscreen.getGraphics();
        og.setFont(font);

        if (!drawBackground(og, dim)) {
    		og.dispose();
    		return;
        }

        // drawBackground has to run first, because it clears the buffer and sets the translated
        // origin that every later step's points are relative to. The marker is drawn before the
        // labels, so where they overlap the text lies on top.
        drawRuleMarker(og);
        drawInterfaceLabel(og, true);
        drawInterfaceLabel(og, false);
        drawCenter(og);
        drawEndpoint(og, true);
        drawEndpoint(og, false);

        g.drawImage(offscreen, 0, 0, this);
        og.dispose();
    }

    /**
     * Centers the diagram horizontally 14 pixels below the top and moves the origin there; for
     * example, a 500-pixel-wide canvas and a 340-pixel diagram give an origin of (80, 14). It
     * always returns true.
     */
    private boolean drawBackground(Graphics g, Dimension dim) {
        // Clear the background
        g.setColor(getBackground());
        g.fillRect(0, 0, dim.width, dim.height);

        // Draw and translate the flow diagram
        g.setColor(getForeground());
        Point p0 = new Point((dim.width - diagramWidth) / 2, 14);
        g.drawImage(PDMImages.ruleFlowDiagram, p0.x, p0.y, this);
        g.translate(p0.x, p0.y);

        return true;
    }

    private void drawInterfaceLabel(Graphics g, boolean isSource) {
        String label = isSource ? sourceInterface : destInterface;
        if (label == null)
            return;
        Point p0 =  isSource ? sourceLabelPoint : destLabelPoint;
        g.setFont(labelFont);
        FontMetrics fm = g.getFontMetrics();
        // The source name is right-aligned to end 23 pixels left of sourceLabelPoint, and the
        // destination name starts 4 pixels right of destLabelPoint; both use the shared y of 24.
        // Example: a 40-pixel-wide source name starts at x = 144 - 23 - 40 = 81.
        g.drawString(label, p0.x + (isSource ? -23 - fm.stringWidth(sourceInterface) : 4),
                        sourceLabelPoint.y + 2 + fm.getAscent());
        g.setFont(font);
    }

    private void drawCenter(Graphics g) {
        int iconWidth = 16;
        g.drawImage(centerIcon, centerPoint.x - (iconWidth  / 2), centerPoint.y, this);

        if (centerLabel != null) {
            FontMetrics fm = g.getFontMetrics();
    	    g.drawString(centerLabel, centerPoint.x - (fm.stringWidth(centerLabel) / 2), 
                    centerPoint.y + iconWidth + fm.getAscent());
        }

        // The arrows are centered vertically on the 16-pixel icon row, so a 10-pixel-high arrow is
        // offset by (16 - 10) / 2 = 3. The left arrow ends 40 pixels left of the center point and
        // the right arrow starts 40 pixels right of it.
        int offset = (iconWidth - arrowHeight) / 2;

        g.drawImage(PDMImages.ruleFlowArrow, centerPoint.x - 40 - arrowWidth, 
                        centerPoint.y + offset, this);    
        if (showRightArrow)
            g.drawImage(PDMImages.ruleFlowArrow, centerPoint.x + 40, 
                            centerPoint.y + offset, this);    
    }

    /**
     * Draws a red triangle whose tip touches the chosen interface label point, a two-pixel line
     * rising 25 pixels from 10 pixels left of the tip, and a caption centered over the line. For
     * incoming the tip is (144, 24), the triangle's back edge runs from (129, 16) to (129, 32),
     * and the line goes from (134, 24) to (134, -1). The caption therefore sits in the 14-pixel
     * margin above the diagram.
     */
    private void drawRuleMarker(Graphics g) {
        Point p0 = incoming ? sourceLabelPoint : destLabelPoint;

        g.setColor(Color.red);
        int[] xarray = {p0.x, p0.x - 15, p0.x - 15};
        int[] yarray = {p0.y, p0.y - 8, p0.y + 8};
        g.fillPolygon(xarray, yarray, xarray.length);

        Point p1 = new Point(p0.x - 10, p0.y);
        Point p2 = new Point(p0.x - 10, p0.y - 25);

        g.drawLine(p1.x, p1.y, p2.x, p2.y);
        g.drawLine(p1.x - 1, p1.y, p2.x - 1, p2.y);

        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        String markerLabel = "";
        if (incoming) {
            markerLabel = "Rule applied to traffic incoming to source interface";
        } else {
            markerLabel = "Rule applied to traffic outgoing from destination interface";
        }
        g.drawString(markerLabel, p2.x - (fm.stringWidth(markerLabel) / 2), p2.y - fm.getDescent()); 
    }

    private void drawEndpoint(Graphics g, boolean isSource) {

        int iconWidth = 16;
        int boxWidth;
        String identifier = isSource ? sourceName : destName;
        String address = isSource ? sourceAddress : destAddress;

        // With no name, the address moves up to the first line and the second line is left empty.
        if (identifier == null) {
            identifier = address;
            address = null;
        }

        // The column is as wide as the widest of the icon and its text lines, and it is centered
        // so that its inner edge stays 4 pixels from the icon point. Example: a 60-pixel source
        // column gets a center x of 21 - 4 - 30 = -13, and a destination column 321 + 4 + 30 =
        // 355.
        boxWidth = iconWidth;
        FontMetrics fm = g.getFontMetrics();
        if (identifier != null)
            boxWidth = Math.max(boxWidth, fm.stringWidth(identifier));
        if (address != null)
            boxWidth = Math.max(boxWidth, fm.stringWidth(address));
       
        Point pos = new Point();
        if (isSource) {
            pos.x = sourceIconPoint.x - 4 - (boxWidth / 2);
            pos.y = sourceIconPoint.y;
        } else {
            pos.x = destIconPoint.x + 4 + (boxWidth / 2);
            pos.y = destIconPoint.y;
        }

        // The icon is scaled to 16 by 16 and each text line is centered under it. The name's
        // baseline is one ascent below the icon plus 2 pixels, and the address follows one font
        // height lower.
        g.drawImage(isSource ? sourceIcon : destIcon, pos.x - (iconWidth / 2), pos.y, iconWidth, iconWidth, this);
        pos.y += iconWidth + 2;

        if (identifier != null) {
            pos.y += fm.getAscent();
            g.drawString(identifier, pos.x - (fm.stringWidth(identifier) / 2), pos.y);
            pos.y += fm.getHeight();
        }

        if (address != null) {
            g.drawString(address, pos.x - (fm.stringWidth(address) / 2), pos.y);
        }
    }

    // We trap when our image sizes become known and
    // force it to repaint.
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

        // Records the sizes reported for the two images this canvas measures and repaints on every
        // notification, which lets a paint that returned early try again.
        if (img == PDMImages.ruleFlowDiagram) {
            if ((infoflags & ImageObserver.WIDTH) != 0)
                diagramWidth = width;
        } else if (img == PDMImages.ruleFlowArrow) {
            if ((infoflags & ImageObserver.WIDTH) != 0)
                arrowWidth = width;
            else if ((infoflags & ImageObserver.HEIGHT) != 0)
                arrowHeight = height;
        }

        repaint();

        return super.imageUpdate(img, infoflags, x, y, width, height);
    }

    private boolean loadImageSizes() {
        // Image.getWidth and getHeight return -1 while the size is still loading and register this
        // canvas as the observer, so imageUpdate is called once the size is known.
        if (diagramWidth == -1)
            diagramWidth = PDMImages.ruleFlowDiagram.getWidth(this);
        if (arrowWidth == -1)
            arrowWidth = PDMImages.ruleFlowArrow.getWidth(this);
        if (arrowHeight == -1)
            arrowHeight = PDMImages.ruleFlowArrow.getHeight(this);

        return (diagramWidth != -1 && arrowWidth != -1 && arrowHeight != -1);
    }

    /**
     * Null labels pass through unchanged, so a cleared name stays null and is not drawn.
     */
    private String truncateLabel(String label, int maxLength) {
        if (label != null && label.length() > MAX_LABEL_LENGTH)
            label = label.substring(0, MAX_LABEL_LENGTH - 2) + "..";
        return label;
    }
}
