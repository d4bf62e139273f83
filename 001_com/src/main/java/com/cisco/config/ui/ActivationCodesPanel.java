/*
 * Swing panel for entering and showing activation codes for two licenses, a base license and a
 * plus license. Each license has a product text, an activation code field and a license status.
 * The whole form is built once by the constructor through nested ExtendedFormBuilder instances,
 * and every status value starts as "Not Available". A controlling class registers its listeners
 * and its Apply button on both code fields through the add and set methods, fills in the products
 * and statuses, and reads back the trimmed codes. Visibility toggles switch each label together
 * with its value, so a row never shows only half of itself.
 */
package com.cisco.config.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.swing.field.TypedTextField;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ActivationCodesPanel extends JPanel {
    private JLabel titleLabel = new JLabel();
    private WrappingLabel instructionField = new WrappingLabel();
    private JLabel baseProductLabel = new JLabel();
    private JLabel baseCodeLabel = new JLabel();
    protected TypedTextField baseCodeField = new TypedTextField();
    private WrappingLabel baseProductField = new WrappingLabel();

    private JLabel plusProductLabel = new JLabel();
    private JLabel plusCodeLabel = new JLabel();
    protected TypedTextField plusCodeField = new TypedTextField();
    private WrappingLabel plusProductField = new WrappingLabel();

    JLabel nodesLabel = new JLabel();
    JLabel baseLicenseLabel = new JLabel();
    JLabel baseNodesValue = new JLabel();
    JLabel baseLicenseValue = new JLabel();

    JLabel plusLicenseLabel = new JLabel();
    JLabel plusLicenseValue = new JLabel();

    private JLabel renewLabel = new JLabel();
    HyperlinkLabel baseLink = new HyperlinkLabel();
    JLabel renewHintLabel = new JLabel();
    HyperlinkLabel renewLink = new HyperlinkLabel();

    /**
     * Any exception from building the layout is printed and swallowed, so construction always
     * succeeds, even when the panel is only partly filled.
     */
    public ActivationCodesPanel() {
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        titleLabel.setText("  Activation codes Configuration");

        // These placeholders stay until setBaseLicenseStatus, setPlusLicenseStatus or setBaseNodes
        // supplies real text.
        plusLicenseValue.setText("Not Available");
        baseLicenseValue.setText("Not Available");
        baseNodesValue.setText("Not Available");

        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.BOLD_FONT);
        titleLabel.setForeground(Color.white);
        // The title starts hidden and only shows after setTitleVisible(true).
        titleLabel.setVisible(false);
        // A JLabel is not opaque by default, so without this call the teal background set above
        // would not be painted.
        titleLabel.setOpaque(true);

        instructionField.setText(
            "Enter activation codes below to enable features on the CSC SSM.  All activation codes need to entered in the format XX-XXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX.");
        // The instruction text is set first and then replaced by its own value passed through
        // MessageDialogs.formatWithProductName.
        instructionField.setText(MessageDialogs.formatWithProductName(instructionField.getText()));

        baseProductLabel.setText("Product:");
        baseCodeLabel.setText("Activation Code:");
        baseCodeField.setText("");
        baseCodeField.setColumns(35);
        nodesLabel.setText("Nodes:");
        baseLicenseLabel.setText("License Status:");

        plusProductLabel.setText("Product:");
        plusCodeLabel.setText("Activation Code:");
        plusCodeField.setText("");
        plusCodeField.setColumns(35);
        plusLicenseLabel.setText("License Status:");

        renewLabel.setText("To renew a license or check status please click the link below.");

        baseLink.setFont(new Font("Dialog", Font.BOLD, 12));

        renewLink.setFont(new Font("Dialog", Font.BOLD, 12));

        // This outer form fills this panel with two columns, an indent and a growing column, and
        // the nested forms below are appended to it.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, default:grow", this, true);

        builder.addSpanning(titleLabel, 2);
        builder.addRowGap();
        builder.addTextRow("");
        builder.addFullWidth(instructionField);
        builder.addEmptyRow();

        // The base and plus sections are both added through this one licenseBuilder. Its panel is
        // appended to the outer form after the base rows, and the plus rows and the closing
        // separator are added to the same builder afterwards.
        ExtendedFormBuilder licenseBuilder = new ExtendedFormBuilder("left:pref, 20px, left:pref, filler", true);

        licenseBuilder.appendSeparator("Base License");
        licenseBuilder.addEmptyRow();
        licenseBuilder.addEmptyRow();

        licenseBuilder.addLabeledSpanning("Product:", baseProductField, 2);
        licenseBuilder.addLabeledRow(baseCodeLabel, baseCodeField);
        licenseBuilder.addLabeledRow(baseLicenseLabel, baseLicenseValue);
        licenseBuilder.addLabeledRow(nodesLabel, baseNodesValue);
        builder.append(licenseBuilder.getPanel());

        licenseBuilder.appendSeparator("Plus License");
        licenseBuilder.addEmptyRow();
        licenseBuilder.addEmptyRow();

        licenseBuilder.addLabeledSpanning("Product:", plusProductField, 2);
        licenseBuilder.addLabeledRow(plusCodeLabel, plusCodeField);
        licenseBuilder.addLabeledRow(plusLicenseLabel, plusLicenseValue);

        licenseBuilder.appendSeparator("");
        licenseBuilder.addEmptyRow();
        licenseBuilder.addEmptyRow();

        // The renew links sit in a single-column form of their own, appended below the license
        // sections.
        ExtendedFormBuilder renewBuilder = new ExtendedFormBuilder("left:pref");
        renewBuilder.addFullWidth(renewLabel);
        renewBuilder.addFullWidth(baseLink);
        renewBuilder.addEmptyRow();
        renewBuilder.addEmptyRow();

        renewBuilder.addFullWidth(renewHintLabel);
        renewBuilder.addFullWidth(renewLink);
        builder.append(renewBuilder.getPanel());
    }

    /**
     * This tests the untrimmed text, while getBaseCode trims. A field holding two spaces therefore
     * gives false here but "" from getBaseCode.
     */
    public boolean isBaseCodeEmpty() {
        return baseCodeField.getText().length() == 0;
    }

    /**
     * The same listener goes on both code fields, so it fires on Enter in either one and cannot
     * tell which field fired without checking the event source.
     */
    public void addActionListener(ActionListener listener) {
        baseCodeField.addActionListener(listener);
        plusCodeField.addActionListener(listener);
    }

    public void addCodeKeyListener(KeyListener listener) {
        baseCodeField.addKeyListener(listener);
        plusCodeField.addKeyListener(listener);
    }

    /**
     * Each call adds the listener as a change listener on both fields, so calling it twice
     * registers that validator twice.
     */
    public void setCodeValidator(DocumentUpdateListener listener) {
        baseCodeField.addChangeListener(listener);
        plusCodeField.addChangeListener(listener);
    }

    public void setTitleVisible(boolean visible) {
        titleLabel.setVisible(visible);
    }

    /**
     * Both code fields are bound to the same button through TypedTextField.bindButton.
     */
    public void setActionButton(JButton button) {
        baseCodeField.bindButton(button);
        plusCodeField.bindButton(button);
    }

    /**
     * Any exception while setting the product text is printed and the previous text stays in
     * place.
     */
    public void setBaseProduct(String product) {
        try {
            baseProductField.setText(product);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPlusProduct(String product) {
        try {
            plusProductField.setText(product);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The product text is returned trimmed, like the activation codes below.
     */
    public String getBaseProduct() {
        return baseProductField.getText().trim();
    }

    public String getPlusProduct() {
        return plusProductField.getText().trim();
    }

    public void setBaseCode(String code) {
        baseCodeField.setText(code);
    }

    public void setPlusCode(String code) {
        plusCodeField.setText(code);
    }

    public String getBaseCode() {
        return baseCodeField.getText().trim();
    }

    public String getPlusCode() {
        return plusCodeField.getText().trim();
    }

    public void setBaseNodes(String nodes) {
        baseNodesValue.setText(nodes);
    }

    public void setNodes(String nodes) {
    }

    /**
     * The nodes label and its value are hidden or shown as a pair.
     */
    public void setBaseNodesVisible(boolean visible) {
        nodesLabel.setVisible(visible);
        baseNodesValue.setVisible(visible);
    }

    public void setBaseLicenseStatus(String status) {
        baseLicenseValue.setText(status);
    }

    public void setPlusLicenseStatus(String status) {
        plusLicenseValue.setText(status);
    }

    public void setPlusEnabled(boolean enabled) {
    }

    public void setBaseLicenseVisible(boolean visible) {
        baseLicenseLabel.setVisible(visible);
        baseLicenseValue.setVisible(visible);
    }

    public void setPlusLicenseVisible(boolean visible) {
        plusLicenseLabel.setVisible(visible);
        plusLicenseValue.setVisible(visible);
    }

    /**
     * All four renewal components, the two hint labels and the two links, switch together.
     */
    public void setRenewVisible(boolean visible) {
        renewLabel.setVisible(visible);
        baseLink.setVisible(visible);
        renewHintLabel.setVisible(visible);
        renewLink.setVisible(visible);
    }
}
