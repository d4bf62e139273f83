package com.cisco.pdm.ospfv3;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.ospf2.AreaAuthentication;
import com.cisco.pdm.pdmdata.ospf2.EncryptionAlgorithm;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.VirtualLink;
import com.cisco.pdm.ui.FormValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;

final class AuthenticationFormController {
    private final AuthenticationPanel fields;
    private boolean authPasswordEdited;
    private boolean encryptionPasswordEdited;
    private final char echoChar;
    private Firewall device;

    AuthenticationFormController(AuthenticationPanel fields) {
        this.fields = fields;
        echoChar = fields.key.getEchoChar();
        setControlsEnabled(false);
    }

    void setControlsEnabled(boolean enabled) {
        fields.securityPolicyIndex.setEnabled(enabled);
        fields.algorithm.setEnabled(enabled);
        fields.key.setEnabled(enabled);
        fields.showKey.setEnabled(enabled);
        fields.confirm.setEnabled(enabled && authPasswordEdited && !fields.showKey.isSelected());
        fields.encryptionAlgorithm.setEnabled(enabled);
        EncryptionType selectedType = (EncryptionType) fields.encryptionAlgorithm.getSelectedItem();
        fields.keySize.setEnabled(enabled && selectedType == EncryptionType.AES_CBC);
        boolean selected = selectedType != EncryptionType.NULL;
        fields.encryptionKey.setEnabled(enabled && selected);
        fields.showEncryptionKey.setEnabled(enabled && selected);
        fields.encryptionConfirm.setEnabled(enabled && selected && encryptionPasswordEdited &&
                !fields.showEncryptionKey.isSelected());
    }

    void writeTo(AreaAuthentication auth) {
        auth.setSpi(fields.securityPolicyIndex.getLongValue());
        auth.setHashAlgorithm(((AuthAlgorithm) fields.algorithm.getSelectedItem()).getPdmType());
        if (authPasswordEdited)
            auth.setKey(fields.key.getPassword());
        EncryptionAlgorithm algorithm = ((EncryptionType) fields.encryptionAlgorithm.getSelectedItem()).getCode();
        auth.setEncryption(algorithm);
        if (algorithm != EncryptionAlgorithm.NULL) {
            if (algorithm == EncryptionAlgorithm.AES_CBC)
                auth.setAesKeySize((Integer) fields.keySize.getSelectedItem());
            if (encryptionPasswordEdited)
                auth.setEncryptionKey(fields.encryptionKey.getPassword());
        }
    }

    void populate(boolean loadExisting, AreaAuthentication auth, Firewall device) {
        this.device = device;
        LicenseInfo lic = device.getConfigRoot();
        if (lic.hasAdvancedCrypto())
            fields.encryptionAlgorithm.addItem(EncryptionType.AES_CBC);
        if (lic.has3DesAes())
            fields.encryptionAlgorithm.addItem(EncryptionType.DES3);
        fields.encryptionAlgorithm.addItem(EncryptionType.DES);
        fields.encryptionAlgorithm.addItem(EncryptionType.NULL);

        for (int keyLength : EncryptionAlgorithm.KEY_LENGTHS)
            fields.keySize.addItem(keyLength);

        fields.algorithm.addItem(AuthAlgorithm.SHA1);
        fields.algorithm.addItem(AuthAlgorithm.MD5);
        if (loadExisting) {
            fields.securityPolicyIndex.setLongValue(auth.getSpi());
            fields.algorithm.setSelectedItem(AuthAlgorithm.fromPdmType(auth.getHashAlgorithm()));
            fields.key.setRevealMode(auth.getKeyId());
            fields.key.setText(auth.getKey());
            EncryptionType encType = EncryptionType.fromCode(auth.getEncryption());
            fields.encryptionAlgorithm.setSelectedItem(encType);
            if (encType != EncryptionType.NULL) {
                if (encType == EncryptionType.AES_CBC)
                    fields.keySize.setSelectedItem(auth.getAesKeySize());
                fields.encryptionKey.setRevealMode(auth.getEncryptionKeyId());
                fields.encryptionKey.setText(auth.getEncryptionKey());
            }
            setControlsEnabled(true);
        }
        fields.algorithm.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fields.key.setText(null);
                    fields.confirm.setText(null);
                }
            }
        });
        fields.key.addChangeListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent e) {
                if (!authPasswordEdited) {
                    authPasswordEdited = true;
                    fields.confirm.setEnabled(!fields.showKey.isSelected());
                }
            }
        });
        fields.showKey.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fields.key.setEchoChar('\u0000');
                    fields.confirm.setEnabled(false);
                } else {
                    fields.key.setEchoChar(echoChar);
                    fields.confirm.setEnabled(authPasswordEdited);
                }
            }
        });
        fields.encryptionAlgorithm.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fields.encryptionKey.setText(null);
                    fields.encryptionConfirm.setText(null);
                    EncryptionType encryptionType = (EncryptionType) e.getItem();
                    fields.keySize.setEnabled(encryptionType == EncryptionType.AES_CBC);
                    boolean selected = encryptionType != EncryptionType.NULL;
                    fields.encryptionKey.setEnabled(selected);
                    fields.showEncryptionKey.setEnabled(selected);
                    fields.encryptionConfirm.setEnabled(selected && encryptionPasswordEdited &&
                            !fields.showEncryptionKey.isSelected());
                }
            }
        });
        fields.keySize.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fields.encryptionKey.setText(null);
                    fields.encryptionConfirm.setText(null);
                }
            }
        });
        fields.encryptionKey.addChangeListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent e) {
                if (!encryptionPasswordEdited) {
                    encryptionPasswordEdited = true;
                    fields.encryptionConfirm.setEnabled(!fields.showEncryptionKey.isSelected());
                }
            }
        });
        fields.showEncryptionKey.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fields.encryptionKey.setEchoChar('\u0000');
                    fields.encryptionConfirm.setEnabled(false);
                } else {
                    fields.encryptionKey.setEchoChar(echoChar);
                    fields.encryptionConfirm.setEnabled(encryptionPasswordEdited);
                }
            }
        });
    }

    // Compares the keys digit by digit as hex values, so letter case does not matter.
    private static boolean passwordsMatch(char[] pw1, char[] pw2) {
        if (pw1.length != pw2.length)
            return false;
        for (int i = 0; i < pw1.length; ++i)
            if (Character.digit(pw1[i], 16) != Character.digit(pw2[i], 16))
                return false;
        return true;
    }

    private boolean checkPasswordsMatch(MaskedPasswordField original, MaskedPasswordField confirm) {
        if (confirm.isEnabled() && !passwordsMatch(confirm.getPassword(), original.getPassword())) {
            FormValidator.showErrorAndFocus(fields, confirm,
                    "The " + confirm.getLabel() + " must match the " + original.getLabel() + '.');
            return false;
        }
        return true;
    }

    private boolean checkHexDigits(MaskedPasswordField field, int expectedLength) {
        char[] password = field.getPassword();
        if (password.length != expectedLength || !Validator2.isHex(password)) {
            FormValidator.showErrorAndFocus(fields, field, "The " + field.getLabel() + " must contain " +
                    expectedLength + " hex digits.");
            return false;
        }
        return true;
    }

    private boolean checkKeyLength(MaskedPasswordField field, AuthAlgorithm algorithm) {
        int keyLength;
        switch (algorithm) {
        case MD5:
            keyLength = 32;
            break;
        case SHA1:
            keyLength = 40;
            break;
        default:
            return true;
        }
        return checkHexDigits(field, keyLength);
    }

    private boolean checkEncryptionKey(MaskedPasswordField field, EncryptionType algorithm, int aesKeyLength) {
        int expectedLength;
        switch (algorithm) {
        case AES_CBC:
            expectedLength = aesKeyLength / 4;
            break;
        case DES3:
            expectedLength = 48;
            break;
        case DES:
            expectedLength = 16;
            break;
        default:
            return true;
        }
        if (field.isEmpty()) {
            FormValidator.showErrorAndFocus(fields, field, "The " + field.getLabel() + " cannot be empty.  " +
                    "If encryption is not needed, select an encryption algorithm of NULL.");
            return false;
        }
        return checkHexDigits(field, expectedLength);
    }

    boolean validate(AreaAuthentication auth) {
        if (!FormValidator.validateLongRange(fields, fields.securityPolicyIndex, 256L, 4294967295L))
            return false;
        long spi = fields.securityPolicyIndex.getLongValue();
        for (FirewallInterface intf : device.getActiveUnits()) {
            OspfInterface ospfInterface = intf.getSgtSettings();
            if (ospfInterface.getEncryptionMode() == OspfInterface.EncryptionMode.INTERFACE) {
                AreaAuthentication ifAuth = ospfInterface.getAuthentication();
                if (auth != ifAuth && spi == ifAuth.getSpi()) {
                    FormValidator.showErrorAndFocus(fields, fields.securityPolicyIndex,
                            "The " + fields.securityPolicyIndex.getLabel() + ' ' + spi +
                            " is already used for the " + intf.getNameIf() + " interface.");
                    return false;
                }
            }
        }
        for (Ospfv3Process process : device.getChannelSet()) {
            for (OspfArea area : process.getAreas()) {
                AreaAuthentication areaAuth = area.getAuthentication();
                if (area.isAuthenticationEnabled() && auth != areaAuth && spi == areaAuth.getSpi()) {
                    FormValidator.showErrorAndFocus(fields, fields.securityPolicyIndex,
                            "The " + fields.securityPolicyIndex.getLabel() + ' ' + spi +
                            " is already used for the Area with Process ID " + process.getProcessId() +
                            " and Area ID " + area.getAreaId() + '.');
                    return false;
                }
                for (VirtualLink link : area.getSummaryAddresses()) {
                    AreaAuthentication linkAuth = link.getAuthentication();
                    if (link.isAuthEnabled() && auth != linkAuth && spi == linkAuth.getSpi()) {
                        FormValidator.showErrorAndFocus(fields, fields.securityPolicyIndex,
                                "The " + fields.securityPolicyIndex.getLabel() + ' ' + spi + " is already " +
                                "used for the Virtual Link with Process ID " + process.getProcessId() + ", Area ID " +
                                area.getAreaId() + " and Peer Router ID " + link.getNeighborIdString() + '.');
                        return false;
                    }
                }
            }
        }
        if (fields.key.isEmpty() || authPasswordEdited) {
            if (!checkKeyLength(fields.key, (AuthAlgorithm) fields.algorithm.getSelectedItem()) ||
                    !checkPasswordsMatch(fields.key, fields.confirm))
                return false;
        }
        EncryptionType encryptionType = (EncryptionType) fields.encryptionAlgorithm.getSelectedItem();
        if (encryptionType == EncryptionType.NULL)
            return true;
        if (fields.encryptionKey.isEmpty() || encryptionPasswordEdited) {
            int aesKeyLength = (Integer) fields.keySize.getSelectedItem();
            if (!checkEncryptionKey(fields.encryptionKey, encryptionType, aesKeyLength) ||
                    !checkPasswordsMatch(fields.encryptionKey, fields.encryptionConfirm))
                return false;
        }
        return true;
    }
}
