/*
 * Draws a fixed-size picture of one rule's traffic flow: a background image, inside and outside
 * interface labels, direction icons, an action arrow with icon and text, a service or
 * real-to-translated address pair, and a source and destination endpoint column. The public
 * setters only store truncated text, icons and flags in fields and then ask for a repaint. paint
 * later reads all of that state and draws it onto an offscreen image, which is then copied to the
 * screen. Nothing is drawn until the background and arrow image sizes are known; imageUpdate
 * records those sizes as the images load and triggers another repaint. At design time the panel
 * shows a plain placeholder label instead.
 */
package com.cisco.pdm.nat;

import com.cisco.timezone.UiUtil;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.policyview.RuleTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.beans.Beans;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class RuleFlowDiagram extends JPanel
{
    static final long VERSION = 1L;
    /**
     * These anchor points are offsets from the background image's left edge, because
     * paintBackground moves the graphics origin to where the image is centred before any of them
     * is used.
     */
    private Point insideLabelPos = new Point(137, 14);
    private Point outsideLabelPos = new Point(190, 14);
    private Point srcIconPos = new Point(14, 1);
    private Point dstIconPos = new Point(314, 1);
    private Point actionPos = new Point(163, 36);
    private Point natPos = new Point(90, 25);
    private Point translatedPos = new Point(206, 25);
    public static final int ICON_NONE = 0;
    public static final int ICON_BLUE = 1;
    public static final int ICON_RED = 2;
    /**
     * truncate keeps maxlen - 2 characters and adds "..", so a truncated label is exactly 31
     * characters long.
     */
    private static final int MAX_LABEL_LENGTH = 31;
    /**
     * The buffer is rebuilt whenever the panel size differs from lastSize. Because lastSize starts
     * out null, the first paint always creates it.
     */
    private Image offscreenImage;
    private Dimension lastSize;

    public RuleFlowDiagram()
    {
        // The instance initializer has already run at this point, so labelFont is set.
        setFont(labelFont);
        try {
            buildDesignView();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        if(!Beans.isDesignTime()) {
            // The endpoint icons stay null at design time. That case is harmless because paint
            // returns early at design time, before paintEndpoint uses them.
            srcIcon = RuleTableCellRenderer.networkIcon;
            dstIcon = RuleTableCellRenderer.networkIcon;
            UiUtil.makeFocusable(this);
            getAccessibleContext().setAccessibleName("rule flow diagram");
        }
    }

    private void buildDesignView() throws Exception
    {
        if(Beans.isDesignTime()) {
            setLayout(new BorderLayout());
            add(new JLabel("Rule Flow Diagram", 0), "Center");
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        // The preferred size is the fixed 592x54 minimum, whatever the labels contain.
        return getMinimumSize();
    }

    @Override
    public Dimension getMinimumSize()
    {
        return new Dimension(592, 54);
    }

    public void setTranslationShown(boolean state)
    {
        // There is no repaint here, so the change shows on the next paint. The flag makes
        // paintService draw the real address instead of the service, and makes paintTranslated
        // draw at all.
        translationShown = state;
    }

    public void setSideLabel(String text, boolean is_inside)
    {
        if(is_inside)
            setInsideLabel(text);
        else
            setOutsideLabel(text);
    }

    public void setInsideLabel(String text)
    {
        // A label of 40 characters becomes its first 29 characters plus "..".
        insideText = truncate(text, MAX_LABEL_LENGTH);
        repaint();
    }

    public void setOutsideLabel(String text)
    {
        outsideText = truncate(text, MAX_LABEL_LENGTH);
        repaint();
    }

    public void setEndpointLabel(String text, boolean is_source)
    {
        if(is_source)
            setSourceLabel(text);
        else
            setDestinationLabel(text);
    }

    public void setSourceLabel(String text)
    {
        srcText = truncate(text, MAX_LABEL_LENGTH);
        repaint();
    }

    public void setDestinationLabel(String text)
    {
        dstText = truncate(text, MAX_LABEL_LENGTH);
        repaint();
    }

    public void setEndpointAddress(AbstractNetworkObject obj, boolean is_source)
    {
        // Only the second text line and the icon change; the main label set elsewhere stays as it
        // is. obj must be non-null because toString is called on it.
        String txt = obj.toString();
        Icon img = RuleTableCellRenderer.iconFor(obj);
        if(is_source) {
            srcSubText = truncate(txt, MAX_LABEL_LENGTH);
            srcIcon = img;
        } else {
            dstSubText = truncate(txt, MAX_LABEL_LENGTH);
            dstIcon = img;
        }
        repaint();
    }

    public void setSourceAddress(String text)
    {
        srcText = truncate(text, MAX_LABEL_LENGTH);
        srcSubText = "";
        // A named group address shows the group icon and clears any earlier second line.
        srcIcon = RuleTableCellRenderer.groupIcon;
        repaint();
    }

    public void setDestinationAddress(String text)
    {
        dstText = truncate(text, MAX_LABEL_LENGTH);
        dstSubText = "";
        dstIcon = RuleTableCellRenderer.groupIcon;
        repaint();
    }

    public void setSourceInterface(String text)
    {
        srcText = truncate(text, MAX_LABEL_LENGTH);
        srcSubText = "(Interface IP)";
        srcIcon = RuleTableCellRenderer.userIcon;
        repaint();
    }

    public void setDestinationInterface(String text)
    {
        dstText = truncate(text, MAX_LABEL_LENGTH);
        dstSubText = "(Interface IP)";
        dstIcon = RuleTableCellRenderer.userIcon;
        repaint();
    }

    public void setNatActive(boolean value)
    {
        natActive = value;
        repaint();
    }

    public void setAction(Icon img, String text)
    {
        actionIcon = img;
        actionText = text;
        // actionAllowed becomes false only for the text "deny" in any letter case, and that stops
        // paintAction from drawing the second arrow. text must be non-null.
        if(actionText.equalsIgnoreCase("deny"))
            actionAllowed = false;
        else
            actionAllowed = true;
        repaint();
    }

    public void setAllowed(boolean state)
    {
        // This selects which of the two arrow images paintAction draws.
        allowed = state;
        repaint();
    }

    public void setService(Icon img, String text)
    {
        serviceIcon = img;
        // Service text is cut to 10 characters, so a 12-character name keeps 8 characters plus
        // "..".
        serviceText = truncate(text, 10);
        repaint();
    }

    public void setRealAddress(String text)
    {
        realAddrText = truncate(text, 16);
        repaint();
    }

    public void setTranslatedAddress(String text, boolean is_blue)
    {
        translatedBlue = is_blue;
        translatedText = truncate(text, 16);
        repaint();
    }

    /**
     * Puts placeholder captions in the diagram for an access rule. The inside and outside labels
     * are blanked and no service icon is shown, while translationShown is left as it is.
     */
    public void showAccessRule(Icon img, String text)
    {
        srcText = "Source Address";
        srcSubText = "";
        srcIcon = RuleTableCellRenderer.serviceIcon;
        dstText = "Destination Address";
        dstSubText = "";
        dstIcon = RuleTableCellRenderer.serviceIcon;
        serviceText = "Service";
        serviceIcon = null;
        insideText = "";
        outsideText = "";
        setAction(img, text);
        repaint();
    }

    public void showNatRule()
    {
        // The captions go in the second-line fields while the main texts are set to "".
        // paintEndpoint treats "" as present (unlike null), so it draws an empty first line and
        // the caption one line lower.
        srcSubText = "Source Address";
        srcIcon = RuleTableCellRenderer.serviceIcon;
        dstSubText = "Destination Address";
        dstIcon = RuleTableCellRenderer.serviceIcon;
        setAction(ImageResources.staticNatIcon, "NAT Type");
        realAddrText = "Real Address";
        translatedText = "Translated Address";
        serviceIcon = null;
        insideText = "";
        outsideText = "";
        srcText = "";
        dstText = "";
        allowed = true;
        repaint();
    }

    @Override
    public void paint(Graphics g0)
    {
        // At design time the normal Swing painting shows the placeholder label added by
        // buildDesignView.
        if(Beans.isDesignTime()) {
            super.paint(g0);
            return;
        }
        // While an image size is still unknown, nothing is painted; imageUpdate asks for another
        // repaint once the sizes arrive.
        if(!imagesLoaded())
            return;
        Dimension size = getSize();
        if(!size.equals(lastSize)) {
            lastSize = size;
            offscreenImage = createImage(size.width, size.height);
        }
        // Each call takes a fresh Graphics from the buffer, so colour or origin changes made by
        // the paint steps do not carry over to the next paint.
        Graphics g = offscreenImage.getGraphics();
        if(!paintBackground(g, size)) {
            g.dispose();
            return;
        }
        // Every later measurement is done with this font; paintLabel switches to bold only for its
        // own drawing and then restores it.
        g.setFont(labelFont);
        paintNatIcons(g);
        paintLabel(g, true);
        paintLabel(g, false);
        paintAction(g);
        paintEndpoint(g, true);
        paintEndpoint(g, false);
        paintService(g);
        paintTranslated(g);
        // The whole diagram is drawn off screen first and then copied to the screen in one call.
        g0.drawImage(offscreenImage, 0, 0, this);
        g.dispose();
    }

    private boolean paintBackground(Graphics g, Dimension size)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(getForeground());
        // Centres the image horizontally. A 600-pixel-wide panel with a 592-pixel image gives x =
        // 4, and the translate then makes every anchor point relative to that spot.
        Point pt = new Point((size.width - imageWidth) / 2, 0);
        g.drawImage(ImageResources.ruleFlowDiagramImage, pt.x, pt.y, this);
        g.translate(pt.x, pt.y);
        return true;
    }

    private void paintLabel(Graphics g, boolean flag)
    {
        String label = flag ? insideText : outsideText;
        if(label == null)
            return;
        Point pos = flag ? insideLabelPos : outsideLabelPos;
        Font oldf = g.getFont();
        FontMetrics fm = g.getFontMetrics();
        g.setFont(boldFont);
        // The inside label is right-aligned so that it ends 16 pixels before its anchor; the
        // outside label starts 16 pixels after its anchor.
        g.drawString(label, pos.x + (flag ? -(16 + fm.stringWidth(insideText)) : 16), insideLabelPos.y + 6 - fm.getAscent());
        g.setFont(oldf);
    }

    private void paintNatIcons(Graphics g)
    {
        // The first icon sits just left of the inside label anchor (x = 137 - 16 = 121) and the
        // second starts at the outside anchor (x = 190), both at y = 14 - 8 = 6. natActive picks
        // which icon variant is drawn in each place.
        int x = insideLabelPos.x - 16;
        int y = outsideLabelPos.y - 8;
        (natActive ? ImageResources.incomingDirIcon : ImageResources.incomingNoDirIcon).paintIcon(this, g, x, y);
        x = outsideLabelPos.x;
        y = outsideLabelPos.y - 8;
        (natActive ? ImageResources.outgoingNoDirIcon : ImageResources.outgoingDirIcon).paintIcon(this, g, x, y);
    }

    private void paintEndpoint(Graphics g, boolean is_src)
    {
        int icsize = 16;
        String text1 = is_src ? srcText : dstText;
        String text2 = is_src ? srcSubText : dstSubText;
        // If there is no main text, the second line is moved up to take its place.
        if(text1 == null) {
            text1 = text2;
            text2 = null;
        }
        // The column is at least 16 pixels wide (the icon size) and widens to fit the longer text
        // line.
        int width = icsize;
        FontMetrics fm = g.getFontMetrics();
        if(text1 != null)
            width = Math.max(width, fm.stringWidth(text1));
        if(text2 != null)
            width = Math.max(width, fm.stringWidth(text2));
        Point cur = new Point();
        if(is_src) {
            // The column centre lies width/2 + 4 outward from the anchor, leftward for the source.
            // With width 16, the source centre is 14 - 4 - 8 = 2 and the destination centre is 314
            // + 4 + 8 = 326.
            cur.x = srcIconPos.x - 4 - width / 2;
            cur.y = srcIconPos.y;
        } else {
            cur.x = dstIconPos.x + 4 + width / 2;
            cur.y = dstIconPos.y;
        }
        Icon img = is_src ? srcIcon : dstIcon;
        img.paintIcon(this, g, cur.x - icsize / 2, cur.y);
        // The text starts 2 pixels below the icon. The first baseline is one ascent lower, and the
        // second line is one font height below that.
        cur.y += icsize + 2;
        if(text1 != null) {
            cur.y += fm.getAscent();
            g.drawString(text1, cur.x - fm.stringWidth(text1) / 2, cur.y);
            cur.y += fm.getHeight();
        }
        if(text2 != null)
            g.drawString(text2, cur.x - fm.stringWidth(text2) / 2, cur.y);
    }

    private void paintAction(Graphics g)
    {
        int icsize = 16;
        FontMetrics fm = g.getFontMetrics();
        int namew = fm.stringWidth(actionText);
        // The total width is made of arrow, 4-pixel gap, 16-pixel icon, 2-pixel gap, text and a
        // second arrow. With a 20-pixel arrow and 30-pixel text that gives 92, so drawing starts
        // at 163 - 46 = 117.
        int totalw = iconWidth + 4 + icsize + 2 + namew + iconWidth;
        Image arrow = allowed ? ImageResources.ruleFlowArrow2Image : ImageResources.ruleFlowArrowImage;
        int x = actionPos.x - totalw / 2;
        g.drawImage(arrow, x, actionPos.y, this);
        x += iconWidth + 4;
        actionIcon.paintIcon(this, g, x, actionPos.y);
        x += icsize + 2;
        g.drawString(actionText, x, actionPos.y + fm.getAscent());
        // The second arrow is placed 4 pixels after the text and is drawn only when the action is
        // not a deny.
        x += namew + 4;
        if(actionAllowed)
            g.drawImage(arrow, x, actionPos.y, this);
    }

    private void paintService(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics();
        if(translationShown) {
            g.drawString(realAddrText, natPos.x - fm.stringWidth(realAddrText) / 2, natPos.y + fm.getAscent());
        } else {
            int icsize = 16;
            // The service icon, its gaps and the text are centred as one block on natPos.x. When
            // the icon is null, the text starts where the icon would have been.
            int x = 4 + icsize + 2 + fm.stringWidth(serviceText);
            x = natPos.x - x / 2;
            if(serviceIcon != null) {
                serviceIcon.paintIcon(this, g, x, natPos.y);
                x += icsize + 2;
            }
            g.drawString(serviceText, x, natPos.y + fm.getAscent());
        }
    }

    private void paintTranslated(Graphics g)
    {
        if(!translationShown)
            return;
        FontMetrics fm = g.getFontMetrics();
        // The colour is not reset afterwards; this is the last drawing step, and the next paint
        // starts with a fresh Graphics.
        if(translatedBlue)
            g.setColor(Color.blue);
        g.drawString(translatedText, translatedPos.x, translatedPos.y + fm.getAscent());
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
    {
        // The flag values 1 and 2 are the standard ImageObserver WIDTH and HEIGHT bits. Sizes
        // reported here fill in the fields that imagesLoaded checks.
        if(img == ImageResources.ruleFlowDiagramImage) {
            if((infoflags & 1) != 0)
                imageWidth = w;
        } else
        if(img == ImageResources.ruleFlowArrowImage) {
            if((infoflags & 1) != 0)
                iconWidth = w;
            else
            if((infoflags & 2) != 0)
                iconHeight = h;
        }
        // A repaint is requested on every notification, so a paint that was skipped is retried
        // once the sizes are known.
        repaint();
        return super.imageUpdate(img, infoflags, x, y, w, h);
    }

    private boolean imagesLoaded()
    {
        // getWidth and getHeight return -1 while the size is still unknown, and they register this
        // panel as the observer. Each size is therefore fetched until it is known and then kept.
        if(imageWidth == -1)
            imageWidth = ImageResources.ruleFlowDiagramImage.getWidth(this);
        if(iconWidth == -1)
            iconWidth = ImageResources.ruleFlowArrowImage.getWidth(this);
        if(iconHeight == -1)
            iconHeight = ImageResources.ruleFlowArrowImage.getHeight(this);
        return imageWidth != -1 && iconWidth != -1 && iconHeight != -1;
    }

    private String truncate(String txt, int maxlen)
    {
        // null and any text of at most maxlen characters are returned as they are. Longer text is
        // cut to maxlen - 2 characters plus "..", so maxlen must be at least 2.
        if(txt != null && txt.length() > maxlen)
            txt = txt.substring(0, maxlen - 2) + "..";
        return txt;
    }

    private String insideText;
    private String outsideText;
    private String srcText;
    private String dstText;
    private String srcSubText;
    private String dstSubText;
    private String actionText;
    private String serviceText;
    private boolean translationShown;
    private String realAddrText;
    private String translatedText;
    private boolean translatedBlue;
    private boolean allowed;
    Image backgroundImage;
    private Icon srcIcon;
    private Icon dstIcon;
    private Icon actionIcon;
    private Icon serviceIcon;
    /**
     * -1 means the size is not known yet; imagesLoaded and imageUpdate fill these in.
     */
    private int imageWidth;
    private int iconWidth;
    private int iconHeight;
    private boolean actionAllowed;
    private boolean natActive;
    private Font labelFont;
    private Font boldFont;

    {
        // This block runs before the constructor body, which relies on labelFont already being
        // set. Style 1 in deriveFont is Font.BOLD. The defaults pair the text "deny" with the
        // permit icon, and actionAllowed starts true.
        insideText = "inside";
        outsideText = "outside";
        srcText = "";
        dstText = "";
        srcSubText = "";
        dstSubText = "";
        actionText = "deny";
        serviceText = "";
        translationShown = false;
        realAddrText = "";
        translatedText = "";
        translatedBlue = false;
        allowed = false;
        backgroundImage = null;
        srcIcon = null;
        dstIcon = null;
        actionIcon = ImageResources.permitIcon;
        serviceIcon = null;
        imageWidth = -1;
        iconWidth = -1;
        iconHeight = -1;
        actionAllowed = true;
        natActive = true;
        labelFont = UIManager.getFont("Label.font");
        boldFont = labelFont.deriveFont(1);
    }
}
