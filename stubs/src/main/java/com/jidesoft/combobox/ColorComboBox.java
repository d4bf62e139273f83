/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ColorComboBox (commercial, not served by any
 * registry): a combo box choosing a colour.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A non-editable combo box holding a Color: its editor is a label whose icon paints the selected
 * colour as a 24 by 12 swatch, with the RGB text shown only while colorValueVisible is set.
 */
public class ColorComboBox extends AbstractComboBox {
	private boolean colorValueVisible = true;

	public ColorComboBox() {
		setType(Color.class);
		setEditable(false);
		initComponent();
	}

	public Color getSelectedColor() {
		Object item = getSelectedItem();
		return item instanceof Color ? (Color) item : null;
	}

	public void setSelectedColor(Color color) {
		setSelectedItem(color);
	}

	public boolean isColorValueVisible() {
		return colorValueVisible;
	}

	/** Whether the RGB value is written beside the colour swatch. */
	public void setColorValueVisible(boolean colorValueVisible) {
		this.colorValueVisible = colorValueVisible;
		if (getEditor() != null) {
			getEditor().setItem(getSelectedItem());
		}
	}

	protected String toText(Object item) {
		if (!(item instanceof Color)) {
			return "";
		}
		Color c = (Color) item;
		return colorValueVisible ? c.getRed() + ", " + c.getGreen() + ", " + c.getBlue() : "";
	}

	public EditorComponent createEditorComponent() {
		final DefaultRendererComponent editor = new DefaultRendererComponent(Color.class);
		((JLabel) editor.getEditorComponent()).setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Color color = getSelectedColor();
				if (color != null) {
					g.setColor(color);
					g.fillRect(x, y, 24, 12);
				}
				g.setColor(Color.GRAY);
				g.drawRect(x, y, 24, 12);
			}

			public int getIconWidth() {
				return 25;
			}

			public int getIconHeight() {
				return 13;
			}
		});
		return editor;
	}

	/** A colour chooser with an OK button. */
	public PopupPanel createPopupComponent() {
		// In this stub the popup is Swing's JColorChooser with an OK button, unlike JIDE, whose
		// ColorComboBox pops up a ColorChooserPanel of swatches.
		final JColorChooser chooser = new JColorChooser();
		final PopupPanel panel = new PopupPanel() {
			public void setSelectedObject(Object object) {
				if (object instanceof Color) {
					chooser.setColor((Color) object);
				}
				super.setSelectedObject(object);
			}
		};
		JButton ok = new JButton(new AbstractAction("OK") {
			public void actionPerformed(ActionEvent e) {
				setSelectedItem(chooser.getColor());
				hidePopup();
			}
		});
		panel.add(chooser, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}
}
