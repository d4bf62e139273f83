/*
 * Shows one image as a framed, centered thumbnail with a shadow, plus an optional column of
 * details (title, size and description) chosen by the bits of the show-details value.
 * initComponents builds the children from the current fields. It runs again whenever the bits
 * change, while the setters for title, description, size and icon patch existing labels in place
 * and refresh the HTML tooltip. paint draws the grid background and border first, then the
 * children, then the selection and focus overlays. The inner ImagePanel fits the image to its
 * bounds without enlarging it and builds thumbnails through createThumbnail.
 */
package com.jidesoft.list;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.utils.HtmlUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.JTextComponent;

/**
 * Selection and focus are plain flags set by the owner; the panel itself only reads them when
 * painting.
 */
public class ImagePreviewPanel extends JPanel {

    /**
     * The size of the fake image when the ImageIcon is null.
     */
    private static final int MISSING_IMAGE_SIZE = 100;

    /**
     * The width of the detail panel.
     */
    private static final int DETAIL_PANEL_WIDTH = 60;

    /**
     * Used both for the outer rectangle in paint and for the one-pixel frame around the image in
     * ImagePanel.
     */
    private Color _gridForeground;

    private Color _gridBackground;

    /**
     * Filled over the whole panel after the children are painted, so an opaque color would cover
     * the image and details.
     */
    private Color _highlightBackground;

    /**
     * The image.
     */
    private ImageIcon _icon;

    /**
     * The image title.
     */
    private String _imageTitle;

    /**
     * The image size.
     */
    private Dimension _imageSize;

    /**
     * The image description.
     */
    private String _imageDescription;

    /**
     * Read only by paint; setSelected and setFocused call repaint so a change shows at once.
     */
    private boolean _selected;

    private boolean _focused;

    // bit flags: 1 = title, 2 = description, 4 = size
    private int _showDetails = 255;

    /**
     * Created by every constructor through initComponents, which setIcon relies on when it
     * forwards the icon.
     */
    private ImagePanel _imagePanel;

    /**
     * The three detail fields stay null unless their bit was set when the details were built,
     * which is why every setter checks for null before updating them.
     */
    private JLabel _titleField;

    private JLabel _sizeField;

    private JTextArea _descriptionField;

    /**
     * With no title or icon, the image area paints a blank 100 by 100 box and the tooltip is
     * cleared.
     */
    public ImagePreviewPanel() {
        initComponents();
    }

    /**
     * showDetails is a bit mask: 1 shows the title, 2 the description and 4 the size; 0 shows only
     * the image.
     */
    public ImagePreviewPanel(String title, ImageIcon icon, Dimension imageSize, String description, int showDetails) {
        _imageTitle = title;
        _icon = icon;
        _imageSize = imageSize;
        _imageDescription = description;
        _showDetails = showDetails;
        initComponents();
    }

    public Dimension getImageSize() {
        return _imageSize;
    }

    /**
     * A null size makes the size label fall back to the icon's own width and height.
     */
    public void setImageSize(Dimension imageSize) {
        _imageSize = imageSize;
        updateSize();
    }

    private void initComponents() {
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // Clearing existing children lets setShowDetails call this again without stacking old
        // panels.
        this.removeAll();
        this.setLayout(new BorderLayout(0, 0));
        _imagePanel = new ImagePanel(_icon);
        this.add(_imagePanel);

        // Any nonzero value builds the panel, so a value such as 8 with no known bit produces a
        // details column holding only glue.
        if (getShowDetails() != 0) {
            JComponent detailPanel = createDetailsPanel();
            // Made transparent so the grid background filled in paint shows behind the labels.
            JideSwingUtilities.setOpaqueRecursively(detailPanel, false);
            this.add(detailPanel, BorderLayout.AFTER_LINE_ENDS);
        }
        updateTooltip();
    }

    /**
     * Rows are added in the order title, size, description. The description (or glue when it is
     * absent) gets VARY, so it takes whatever vertical space is left over.
     */
    protected JComponent createDetailsPanel() {
        JPanel details = new JPanel();
        details.setLayout(new JideBoxLayout(details, JideBoxLayout.Y_AXIS, 2));
        if ((getShowDetails() & 1) != 0) {
            // The fixed preferred width keeps a long title from widening the column past 60
            // pixels.
            _titleField = new JLabel(getImageTitle() != null ? getImageTitle() : "") {
                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(DETAIL_PANEL_WIDTH, 12);
                }
            };

            details.add(createLabel(getResourceString("ImagePreviewList.title"), _titleField)); //$NON-NLS-1$
        }
        if ((getShowDetails() & 4) != 0) {
            _sizeField = new JLabel(getSizeString()) {
                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(DETAIL_PANEL_WIDTH, 12);
                }
            };

            details.add(createLabel(getResourceString("ImagePreviewList.size"), _sizeField)); //$NON-NLS-1$
        }
        if ((getShowDetails() & 2) != 0) {
            // The preferred height of 20 is only a minimum in practice, since the VARY constraint
            // lets the scroll pane grow.
            _descriptionField = new MultilineLabel(getImageDescription() != null ? getImageDescription() : "") {
                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(DETAIL_PANEL_WIDTH, 20);
                }
            };
            JScrollPane scrollPane = new JScrollPane(_descriptionField);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            details.add(createDescription(getResourceString("ImagePreviewList.description"), scrollPane), JideBoxLayout.VARY); //$NON-NLS-1$
        }
        else {
            details.add(Box.createGlue(), JideBoxLayout.VARY);
        }
        details.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 4));
        return details;
    }

    /**
     * For example, a 640 by 480 icon with no explicit size gives "640 x 480"; with neither size
     * nor icon the result is an empty string.
     */
    private String getSizeString() {
        Dimension imageSize = getImageSize();
        if (imageSize == null) {
            return getIcon() != null ? getIcon().getIconWidth() + " x " + getIcon().getIconHeight() : ""; //$NON-NLS-1$ //$NON-NLS-2$
        }
        else {
            return imageSize.width + " x " + imageSize.height; //$NON-NLS-1$
        }
    }

    /**
     * Puts the title above the field, unlike createLabel, which puts it to the left.
     */
    protected JComponent createDescription(String title, JComponent field) {
        JPanel bottom = new JPanel();
        bottom.setLayout(new BorderLayout(3, 3));
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(UIDefaultsLookup.getFont("TitledBorder.font")); //$NON-NLS-1$
        bottom.add(titleLabel, BorderLayout.BEFORE_FIRST_LINE);
        bottom.add(field);
        return bottom;
    }

    protected JComponent createLabel(String title, JComponent field) {
        JPanel bottom = new JPanel();
        bottom.setLayout(new BorderLayout(3, 3));
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(UIDefaultsLookup.getFont("TitledBorder.font")); //$NON-NLS-1$
        bottom.add(titleLabel, BorderLayout.BEFORE_LINE_BEGINS);
        // Text components are made read-only so the details cannot be edited in place.
        if (field instanceof JTextComponent) {
            ((JTextComponent) field).setEditable(false);
        }
        field.setBorder(BorderFactory.createEmptyBorder());
        field.setOpaque(false);
        bottom.add(field);
        return bottom;
    }

    /**
     * Leaves the image size null and keeps the default bits, so all three details are shown.
     */
    public ImagePreviewPanel(String title, ImageIcon icon) {
        _imageTitle = title;
        _icon = icon;
        initComponents();
    }

    @Override
    public void paint(Graphics g) {
        Insets insets = getInsets();
        g.setColor(getGridBackground());
        g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
        g.setColor(getGridForeground());
        g.drawRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);

        super.paint(g);
        if (isSelected()) {
            g.setColor(getHighlightBackground());
            g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
        }
        if (isFocused()) {
            // The bitwise inverse of the background contrasts with it. For example, white gives
            // black, and the Color int constructor treats the result as opaque.
            g.setColor(new Color(~getBackground().getRGB()));
            BasicGraphicsUtils.drawDashedRect(g, insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
        }
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
        repaint();
    }

    public boolean isFocused() {
        return _focused;
    }

    public void setFocused(boolean focused) {
        _focused = focused;
        repaint();
    }

    public ImageIcon getIcon() {
        return _icon;
    }

    /**
     * Updates the size label too, which only changes when no explicit image size has been set.
     */
    public void setIcon(ImageIcon icon) {
        _icon = icon;
        _imagePanel.setImageIcon(icon);
        updateSize();
        repaint();
    }

    private void updateSize() {
        String size = getSizeString();
        // Text is only set when it differs, avoiding a needless label update.
        if (_sizeField != null && !JideSwingUtilities.equals(_sizeField.getText(), size)) {
            _sizeField.setText(size);
        }
    }

    public String getImageTitle() {
        return _imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        _imageTitle = imageTitle;
        if (_titleField != null && !JideSwingUtilities.equals(_titleField.getText(), _imageTitle)) {
            _titleField.setText(_imageTitle);
        }
        updateTooltip();
    }

    /**
     * Both parts are HTML-escaped. A description alone still starts with a line break, and when
     * both title and description are null the tooltip is removed.
     */
    private void updateTooltip() {
        if (getImageTitle() == null && getImageDescription() == null) {
            setToolTipText(null);
        }
        else {
            setToolTipText("<HTML>" + //$NON-NLS-1$
                    (getImageTitle() != null ?
                            "<B>" + HtmlUtils.formatHtmlSubString(getResourceString("ImagePreviewList.title")) + "</B> " +   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                    HtmlUtils.formatHtmlSubString(getImageTitle()) : "") +    //$NON-NLS-1$
                    (getImageDescription() != null ?
                            "<BR><B>" + HtmlUtils.formatHtmlSubString(getResourceString("ImagePreviewList.description")) + "</B> " +   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                    HtmlUtils.formatHtmlSubString(getImageDescription()) : "") + //$NON-NLS-1$
                    "</HTML>"); //$NON-NLS-1$
        }
    }

    public String getImageDescription() {
        return _imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        _imageDescription = imageDescription;
        if (_descriptionField != null && !JideSwingUtilities.equals(_descriptionField.getText(), _imageDescription)) {
            _descriptionField.setText(_imageDescription);
        }
        updateTooltip();
    }

    public int getShowDetails() {
        return _showDetails;
    }

    /**
     * Rebuilding is skipped when the bits are unchanged, since initComponents discards and
     * recreates all children.
     */
    public void setShowDetails(int showDetails) {
        if (_showDetails != showDetails) {
            _showDetails = showDetails;
            initComponents();
        }
    }

    /**
     * When the target width is at least half the icon width, one bicubic draw is enough. For
     * example, a 400-pixel-wide icon scaled to 150 takes the other path: it first copies the icon
     * into a full-size compatible image, then reduces it in steps with getFasterScaledInstance.
     * BITMASK transparency keeps fully clear pixels but not partial alpha.
     */
    private static BufferedImage createThumbnail(Component component, ImageIcon icon, int w, int h) {
        GraphicsConfiguration gc = component.getGraphicsConfiguration();
        if (w >= icon.getIconWidth() / 2) {
            BufferedImage image = gc.createCompatibleImage(w, h, Transparency.BITMASK);
            Graphics2D g2 = image.createGraphics();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g2.drawImage(icon.getImage(), 0, 0, image.getWidth(), image.getHeight(), component);
            g2.dispose();
            return image;
        }
        else {
            // scale down much smaller targets in steps from the full-size image
            BufferedImage image = gc.createCompatibleImage(icon.getIconWidth(), icon.getIconHeight(), Transparency.BITMASK);
            Graphics2D g2 = image.createGraphics();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(icon.getImage(), 0, 0, image.getWidth(), image.getHeight(), component);
            g2.dispose();
            return JideSwingUtilities.getFasterScaledInstance(image, w, h, RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);
        }
    }

    public Color getGridForeground() {
        return _gridForeground;
    }

    public void setGridForeground(Color gridForeground) {
        _gridForeground = gridForeground;
    }

    public Color getGridBackground() {
        return _gridBackground;
    }

    public void setGridBackground(Color gridBackground) {
        _gridBackground = gridBackground;
    }

    public Color getHighlightBackground() {
        return _highlightBackground;
    }

    public void setHighlightBackground(Color highlightBackground) {
        _highlightBackground = highlightBackground;
    }

    /**
     * Reads from the com.jidesoft.list.list bundle for the panel's locale; a missing bundle or key
     * raises the standard MissingResourceException.
     */
    protected String getResourceString(String key) {
        return ResourceBundle.getBundle("com.jidesoft.list.list", getLocale()).getString(key);
    }

    /**
     * Paints the image inside a margin of _borderSize pixels on every side, scaled to fit while
     * keeping its aspect ratio.
     */
    private class ImagePanel extends JComponent {
        private ImageIcon _imageIcon;

        private int _borderSize = 12;

        public ImagePanel() {
            setDoubleBuffered(true);
        }

        public ImagePanel(ImageIcon imageIcon) {
            _imageIcon = imageIcon;
            setDoubleBuffered(true);
        }

        public void setImageIcon(ImageIcon imageIcon) {
            _imageIcon = imageIcon;
        }

        public int getBorderSize() {
            return _borderSize;
        }

        public void setBorderSize(int borderSize) {
            _borderSize = borderSize;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Works on a copy of the graphics so the interpolation hint set below does not leak to
            // other painting. The copy is disposed on both exits.
            Graphics2D g2d = (Graphics2D) g.create();
            int size = getWidth();
            int height = getHeight();

            if (isOpaque()) {
                g2d.setColor(getBackground());
                g2d.fillRect(0, 0, size, height);
            }

            // A missing icon is treated as a 100 by 100 image, so the white box and frame are
            // still drawn.
            int imageWidth = _imageIcon != null ? _imageIcon.getIconWidth() : MISSING_IMAGE_SIZE;
            int imageHeight = _imageIcon != null ? _imageIcon.getIconHeight() : MISSING_IMAGE_SIZE;

            int newWidth = size - 2 * _borderSize;
            int newHeight = height - 2 * _borderSize;

            // Compares aspect ratios by cross-multiplying. For example, a 200 by 100 image in a
            // 200 by 200 panel has 176 by 176 available; since 200*176 > 176*100, the height
            // becomes 176*100/200 = 88, giving a 176 by 88 image.
            if (imageWidth * newHeight > newWidth * imageHeight) {
                newHeight = newWidth * imageHeight / imageWidth;
            }
            else if (imageWidth * newHeight < newWidth * imageHeight) {
                newWidth = newHeight * imageWidth / imageHeight;
            }
            // Clamping to the natural size means small images are never enlarged. For example, a
            // 50 by 50 image stays 50 by 50 in a 176 by 176 area.
            if (newWidth > imageWidth) {
                newWidth = imageWidth;
            }
            if (newHeight > imageHeight) {
                newHeight = imageHeight;
            }

            // Negative sizes occur when the panel is smaller than twice the border. Nothing is
            // drawn then, not even the shadow.
            if (newWidth < 0 || newHeight < 0) {
                g2d.dispose();
                return;
            }

            int imageX = (size - newWidth) / 2;
            int imageY = (height - newHeight) / 2;

            // Shadow first, then a one-pixel frame just outside the image, then a white fill so
            // transparent parts of the image show on white.
            JideSwingUtilities.drawShadow(g2d, this, imageX, imageY, newWidth, newHeight);
            g2d.setColor(getGridForeground());
            g2d.drawRect(imageX - 1, imageY - 1, newWidth + 1, newHeight + 1);
            g2d.setColor(Color.WHITE);
            g2d.fillRect(imageX, imageY, newWidth, newHeight);
           if (_imageIcon != null) {
                Image img;
                // Only the width is compared. In every other case a new thumbnail is created on
                // each paint.
                if (imageWidth == newWidth) {
                    // no need to resize
                    img = _imageIcon.getImage();
                }
                else {
                    img = createThumbnail(this, _imageIcon, newWidth, newHeight);
                }
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2d.drawImage(img, imageX, imageY, this);
            }
            g2d.dispose();
        }
    }
}
