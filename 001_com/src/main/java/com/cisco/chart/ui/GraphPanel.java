/*
 * Draws a bar whose length is proportional to value within minimum..maximum, filled left to right
 * when horizontal or bottom to top when vertical, then centres a percent or value text over it
 * and, if enabled, a label near the bottom edge. The range, value, orientation and text mode are
 * plain fields read on each paint. Only setValue, setLabel and setOrientation call repaint, so
 * other setters show at the next paint. Preferred size is kept separately for each orientation,
 * and the accessible name is rebuilt from value and text mode on every request.
 */
package com.cisco.chart.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;

public class GraphPanel extends JPanel {
        /**
         * One of the TEXT_ constants; TEXT_NONE draws no text over the bar.
         */
        private int textMode = TEXT_PERCENT;

        private int orientation = HORIZONTAL;

        private Color fillColor = Color.blue;

        /**
         * value is not clamped to minimum..maximum by any setter.
         */
        private int minimum, maximum, value;

        private String label, valueSuffix;

        private Dimension cachedSize = new Dimension(0, 0);

        /**
         * Preferred sizes per orientation; setPreferredSize replaces only the one for the current
         * orientation.
         */
        private Dimension horizontalSize = new Dimension(200, 30);

        private Dimension verticalSize = new Dimension(40, 75);

        /**
         * In vertical mode with showLabel, the bar is inset by margin on each side and 1.5 *
         * margin (15 px) is left free at the bottom for the label.
         */
        private int margin = 10;
        
        private boolean showLabel = false;
        
        public static final int TEXT_NONE = 0;
        public static final int TEXT_PERCENT = 1;
        public static final int TEXT_VALUE = 2;

        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;

        /**
         * Default range is 0 to 100, with value starting at 0.
         */
        public GraphPanel() {
                this(0, 100);
        }

        public GraphPanel(int min, int max) {
                minimum = min;
                // Starting at minimum means the bar is drawn empty until setValue is called.
                value = min;
                maximum = max;
        }

        public GraphPanel(int min, int max, int orientation) {
                this(min, max);
                this.orientation = orientation;
        }

        public void setValue(int value) {
                this.value = value;
                repaint();
        }

        public void setValueSuffix(String suffix) {
                valueSuffix = suffix;
        }

        public void setLabel(String label) {
                this.label = label;
                repaint();
        }

        public String getLabel() {
                return label;
        }

        public int getValue() {
                return value;
        }

        public int getMinimum() {
                return minimum;
        }

        public int getMaximum() {
                return maximum;
        }

        public void setMaximum(int max) {
                maximum = max;
        }

        public void setMinimum(int min) {
                minimum = min;
        }

        public void setTextMode(int mode) {
                textMode = mode;
        }

        public int getTextMode() {
                return textMode;
        }

        public void setOrientation(int orientation) {
                this.orientation = orientation;
                repaint();
        }

        public int getOrientation() {
                return orientation;
        }

        public void setFillColor(Color color) {
                fillColor = color;
        }

        public Color getFillColor() {
                return fillColor;
        }

        @Override
        public Dimension getPreferredSize() {
                // A copy is returned, so callers cannot resize the stored dimension through it.
                return (orientation == HORIZONTAL) ? new Dimension(horizontalSize) : new Dimension(verticalSize);
        }

        @Override
        public void setPreferredSize(Dimension newSize) {
                if (orientation == HORIZONTAL) {
                        // The given object is stored as is, so later changes to it by the caller
                        // change the preferred size.
                        horizontalSize = newSize;
                } else {
                        verticalSize = newSize;
                }
        }

        @Override
        public Dimension getMinimumSize() {
                return (orientation == HORIZONTAL) ? new Dimension(50, 10) : new Dimension(10, 50);
        }
        
        public void setShowLabel(boolean showLabel){
        	this.showLabel = showLabel;	
        }
        
        public boolean isShowLabel(){
        	return showLabel;
        }

        @Override
        public void paintComponent(Graphics g) {
                super.paintComponent(g);
                // getSize returns a new Dimension, so the height change in the vertical branch
                // cannot alter the component.
                Dimension buffer_size = getSize();

                FontMetrics buffer_metrics = this.getFontMetrics(this.getFont());

                if ((cachedSize.width != buffer_size.width) || (cachedSize.height != buffer_size.height)) {

                        cachedSize = buffer_size;
                }

                g.setFont(this.getFont());

                g.setColor(getBackground());
                g.fillRect(0, 0, buffer_size.width, buffer_size.height);

                g.setColor(fillColor);
                g.setFont(this.getFont());
                
                int valueHeight = 0;

                switch (orientation) {
                case HORIZONTAL:
                        // Multiplying before dividing keeps integer precision; for example 0..100,
                        // value 25, width 200 gives 25 * 200 / 100 = 50 px. An empty range yields
                        // 0 instead of dividing by zero.
                        valueHeight = (maximum - minimum) == 0 ? 0 : ((value - minimum) * buffer_size.width) / (maximum - minimum);
                        g.fillRect(0, 0, valueHeight, buffer_size.height);
                        break;
                case VERTICAL:
                	
                	if(showLabel) {
	                	// Height is saved, reduced by 15 to reserve the label strip, and restored
	                	// afterwards, so the text and label below are placed using the full
	                	// height.
	                	int temp = buffer_size.height;            	
	                	buffer_size.height -= (1.5 * margin);            	
	                	int overlaySize = buffer_size.height;
	                	// For example height 75 becomes 60; value 50 in 0..100 gives 30 px, filled
	                	// from y = 30 down to y = 60.
	                	valueHeight = (maximum - minimum) == 0? 0 : ((value - minimum) * buffer_size.height)/ (maximum - minimum);
	                	g.fillRect(0 + margin, buffer_size.height - valueHeight, buffer_size.width - 2 * margin, valueHeight);
                		
	                	buffer_size.height = temp;
                	} else {
                		valueHeight = (maximum - minimum) == 0 ? 0 : ((value - minimum) * buffer_size.height) / (maximum - minimum);
                    	// The rectangle starts at height - valueHeight, so the fill grows upward
                    	// from the bottom edge.
                    	g.fillRect(0, buffer_size.height - valueHeight, buffer_size.width, valueHeight);
                	}
                	break;
                }
                
            	if(showLabel) {
	            	// With a label shown, the text is blue when the filled length is 20 to 30 px
	            	// inclusive, otherwise the foreground colour.
	            	if(valueHeight < 20) {
	            		g.setColor(this.getForeground());
	            	} else if(valueHeight > 30){
	            		g.setColor(this.getForeground());
	            	} else{
	            		g.setColor(Color.blue);
	            	}
            	} else {
            		g.setColor(this.getForeground());
            	}
                

                String buffer_text = null;

                switch (textMode) {
                case TEXT_PERCENT:
                        // Integer division truncates; for example 0..200, value 50 gives 100 * 50
                        // / 200 = 25, shown as "25%".
                        buffer_text = Integer.toString((maximum - minimum) == 0 ? 0 : ((100 * (value - minimum)) / (maximum - minimum))) + "%";
                        break;
                case TEXT_VALUE:
                        String suffix = (valueSuffix != null) ? valueSuffix : "";
                        buffer_text = Integer.toString(value) + suffix;
                        break;
                default:
                        break;
                }

                if (textMode != TEXT_NONE) {
                        // Centred horizontally; the baseline (height + font height) / 2 - max
                        // descent centres the text vertically.
                        g.drawString(buffer_text, (buffer_size.width - buffer_metrics.stringWidth(buffer_text)) / 2,
                                        ((buffer_size.height + buffer_metrics.getHeight()) / 2)
                                                        - buffer_metrics.getMaxDescent());
                }
                
                if(showLabel) {
                	g.setColor(SystemColor.textText);
                	if (label != null) {                        
                        // The baseline sits font height - max descent - 15 px below the panel
                        // height, putting the label near the bottom edge.
                        g.drawString(label, ((buffer_size.width - buffer_metrics.stringWidth(label)) / 2), 
                        (buffer_size.height+buffer_metrics.getHeight()) - buffer_metrics.getMaxDescent() - (int)(1.5*margin));
                	}
	            }         
        }

        @Override
        public AccessibleContext getAccessibleContext() {
                AccessibleContext buttonAccessibleState = super.getAccessibleContext();

                String s = "";

                // Percent mode adds only the word "percent" to the raw value, so 0..200 with value
                // 50 is announced as "graph. 50 percent", not 25.
                if (textMode == TEXT_PERCENT) {
                        s = "percent";
                } else if (textMode == TEXT_VALUE) {
                        s = (valueSuffix != null) ? valueSuffix : "";
                }

                buttonAccessibleState.setAccessibleName("graph. " + value + " " + s);

                return buttonAccessibleState;
        }
}
