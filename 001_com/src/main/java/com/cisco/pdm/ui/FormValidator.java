package com.cisco.pdm.ui;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.Validator2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.ComboTextPanel;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.swing.field.InputField;
import com.cisco.swing.field.NumberField;
import com.cisco.applet.support.Utils;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.PartitionSizes;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.applet.support.ClientEnvironment;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.LoadingSteps;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.hints.ListDataIntelliHints;
import com.jidesoft.swing.MultilineLabel;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Static helpers for form validation, error dialogs, version and privilege checks, and assorted
 * widget and address utilities. Validators show a dialog and move focus to the offending field.
 * Most return false on failure, and some throw IllegalArgumentException when given no parent.
 */
public class FormValidator
{
	public static final String sameSecurityLevelMessage = "No communication is allowed between two interfaces which have the same security level.\n"
			+ "You can enable communication between interfaces with the same security level by enabling the checkbox in Configuration > Device Setup > Interfaces.";

	public static final String staticNatMessage = "No static Network Address Translation (NAT) rule is configured for the destination host or network on interface ";

	/** The input must not exceed the given maximum length */
	public final static int FLAG_MAX_LENGTH = 1;

	/** An input field (JTextField or a JComboBox) must not be empty */
	public final static int FLAG_REQUIRED = 2;

	/** Spaces are not allowed in input field */
	public final static int FLAG_NO_SPACES = 4;

	/** Only letters and digits are allowed in input field */
	public final static int FLAG_ALPHANUMERIC = 8;

	/** The input field must be a valid host name */
	public final static int FLAG_IPV4 = 0x10;

	/** The input field must be an IP address */
	public final static int FLAG_IPV6 = 0x20;

	/** Don't bother checking for unsupported characters */
	public final static int FLAG_SKIP_CHAR_CHECK = 0x40;

	/** Must not exceed the limit given, must not be empty, no spaces allowed */
	public final static int FLAG_DEFAULT = FLAG_MAX_LENGTH | FLAG_REQUIRED | FLAG_NO_SPACES;

	public final static int MODE_CHECK_ONLY = 3;

	public final static int MODE_CONFIRM_ONLY = 5;

	/** The object can NOT be deleted if it has any dependents; user must delete dependents first */
	public final static int MODE_BLOCK_DELETE = 1;

	/** The user is asked to confirm deleting an object that has dependents */
	public final static int MODE_CONFIRM_DELETE = 2;

	/** The object can NOT be modified if it has any dependents; user must delete dependents first */
	public final static int MODE_BLOCK_EDIT = 3;

	/**
	 * The user is asked to confirm deleting the object; its dependents
	 * get deleted along with it.
	 */
	public final static int MODE_CONFIRM_CASCADE = 4;

	/** Checks whether the browser window is still available.
	 * @return true if the function is available, else pop up the "not available" dialog
	 * and return false.
	 */
	public static boolean checkBrowserAvailable()
	{
		boolean browserAvailable = ClientEnvironment.isUseBrowserService();

		if (!browserAvailable)
		{
			FrameDialog.showConfirm(ClientEnvironment.getApplet(), "Browser Not Available",
					"This function is not available now because the " + AsdmDeviceUtils.getProductName()
							+ " browser window was closed or changed.  You will need "
							+ "to relaunch " + AsdmDeviceUtils.getProductName() + " to make this function available.", 0,
					"OK", null, null, null, null);
		}

		return browserAvailable;
	}

	/**
	 * Runs the Java check, then the manager version check, then the session limit. && stops at the
	 * first false, so the session limit is not checked after a version refusal.
	 */
	public static boolean checkAppletCompatibility(DeviceInfoReader deviceInfo, Applet applet,
			LoadingSteps loadingSteps)
	{
		float clientJavaVersion = ClientEnvironment.getJavaVersion();
		// The plug-in must pass isJava131OrLater and then compare at least 1.41 as a float, which
		// stands for 1.4.1 as the message states.
		if (ClientEnvironment.isJava131OrLater() == false)
		{
			StandardDialog2.showStandardMessage(ClientEnvironment.getParentFrame(),
					"Your browser does not have the required Java Plug-in. "
							+ AsdmDeviceUtils.getProductName() + " requires Java Plug-in version 1.4.1 or"
							+ " higher.  You can download the Plug-in from "
							+ "http://java.sun.com/j2se/1.4/download.html",
					3);
			return false;
		}
		else if (clientJavaVersion < 1.41f)
		{
			StandardDialog2
					.showStandardMessage(
							ClientEnvironment.getParentFrame(),
							"Your Java Plug-in version ("
									+ ClientEnvironment.getJavaVersionString()
									+ ") is unsupported. Please upgrade your Java Plug-in to version 1.4.1 or higher.",
							3);
			return false;
		}

		String currentVersion = "";
		try
		{
			// If the version cannot be read, the empty string is passed on.
			currentVersion = deviceInfo.getAsdmVersion();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return checkDeviceManagerVersion(deviceInfo, currentVersion, applet, loadingSteps, false)
				&& checkSessionLimit(deviceInfo, applet, loadingSteps);
	}

	/**
	 * @param dmVersion
	 *            - device manager version
	 * @param component
	 *            - component to use as parent for dialog
	 * @param loadingSteps
	 *            - maybe null
	 */
	public static boolean checkDeviceManagerVersion(DeviceInfoReader deviceInfo, String dmVersion,
			Component component, LoadingSteps loadingSteps, boolean ignoreImageVersionDifferences)
	{
		boolean isLetterTheSame = true;

		ClientEnvironment.logInfo(" Device manager version = " + dmVersion);
		String deviceVersion = deviceInfo.getSoftwareVersion();
		int devicePlatform = DeviceInfoReader.getPlatform();
		float deviceVersionNumber = deviceInfo.getSoftwareVersionNumber();
		ClientEnvironment.logInfo(" device version = " + deviceVersion + " device platform="
				+ devicePlatform);

		// Null means no required version is known for this platform and image; see
		// requiredDeviceManagerVersion.
		String reqDmVersion = requiredDeviceManagerVersion(devicePlatform, deviceVersionNumber);

		// The upgrade prompt appears only when no required version is known for the image, the
		// caller did not ask to ignore differences, and the platform is 3. Users at level 15 get
		// the upgrade dialog; others get a continue-or-exit choice.
		if (reqDmVersion == null && !ignoreImageVersionDifferences
				&& devicePlatform == 3)
		{
			if (checkPrivilegeLevel(15, true))
			{
				String dmVersionMismatchDialogMessage = "\n ASDM version "
						+ dmVersion
						+ " does not support "
						+ AsdmDeviceUtils.getFirewallType()
						+ " version "
						+ deviceVersion
						+ ". Would you like to upgrade ASDM?\n ";
				int userChoice = FrameDialog.showOptionDialog(component, "Upgrade Image", true,
						new MultilineLabel(dmVersionMismatchDialogMessage),
						"Upgrade from Cisco.com", "Upgrade from Local Drive", "Exit ASDM", null,
						null, "Continue Without Upgrade", null, false);

				// Choice 1 sets upgradeRequested and choice 0 sets uploadImageRequested, both
				// returning true at once. 2 exits the JVM and 4 returns true. Any other result
				// falls through to the version checks below.
				if (userChoice == FrameDialog.RESULT_OK)
				{
					MainFrameController.upgradeRequested = true;
					return true;
				}
				else if (userChoice == FrameDialog.RESULT_CANCEL)
				{
					MainFrameController.uploadImageRequested = true;
					return true;
				}
				else if (userChoice == FrameDialog.RESULT_HELP)
					System.exit(0);
				else if (userChoice == FrameDialog.RESULT_OTHER) // Continue Without Upgrade
					return true;
			}
			else
			{
				String dmVersionMismatchDialogMessage = "ASDM version " + dmVersion
						+ " does not support " + AsdmDeviceUtils.getFirewallType()
						+ " version " + deviceVersion + ". Would you like to continue?";
				// A result of 0 stops loading; any other result falls through to the version
				// checks below.
				if (ConfirmDialog.showOptionResultPanel(component, "Incompatible ASDM Image",
						dmVersionMismatchDialogMessage, 1, "Continue", "Exit",
						null, null, null, false) == ConfirmDialog.RESULT_CANCEL)
				{
					return false;
				}
			}
		}

		String platformVersion = platformSuffix(devicePlatform);

		// isLetterTheSame stays true when lastLetterOf returns null. Otherwise the letter must
		// equal platformSuffix(devicePlatform), ignoring case.
		String lastLetterInImagename = DeviceInfoReader.lastLetterOf(dmVersion);
		if (lastLetterInImagename != null)
		{
			if (platformVersion.equalsIgnoreCase(lastLetterInImagename))
			{
				isLetterTheSame = true;
			}
			else
				isLetterTheSame = false;
		}

		String dmVersionTrimmed = null;
		if (dmVersion != null && dmVersion.length() > 0)
		{
			if (dmVersion.length() >= 3)
			{
				dmVersionTrimmed = dmVersion.substring(0, 3);
			}
			else
				dmVersionTrimmed = dmVersion;
		}

		// Only the first three characters of the manager version are compared, so "7.12(1)" is
		// read as 7.1. Both strings must parse as floats, or Float.parseFloat throws
		// NumberFormatException. A missing required version counts as 0.
		float reqDmVersionVal = (reqDmVersion != null) ? Float.parseFloat(reqDmVersion.trim()) : 0f;
		float dmVersionTrimmedVal = (dmVersionTrimmed != null) ? Float.parseFloat(dmVersionTrimmed.trim()) : 0f;

		// version 88. of the device manager is accepted for any image
		if (dmVersionTrimmed != null && !dmVersionTrimmed.equals("88.")
				&& (reqDmVersion == null || !(dmVersionTrimmedVal >= reqDmVersionVal))
				|| !isLetterTheSame)
		{

			// Reached when the trimmed version is anything but "88." and either no required
			// version is known or the manager version is below it. It is also reached whenever the
			// trailing letter differs from the platform suffix; the "88." exemption does not cover
			// a letter mismatch.
			if (loadingSteps != null)
			{
				loadingSteps.isValidSection("version mismatch");
			}

			String message = "Your " + AsdmDeviceUtils.getFirewallType() + " image has a version number "
					+ deviceVersion + " which is not supported by " + AsdmDeviceUtils.getProductName()
					+ " " + dmVersion;

			if (reqDmVersion != null)
				message += ". Please use Device Manager version " + reqDmVersion + "(x)"
						+ platformSuffix(devicePlatform);

			// On any platform other than 4, a 6.5 manager version is refused outright, with no
			// option to continue.
			if ( devicePlatform != 4 && dmVersion.startsWith("6.5") ) {
				Exception e = new IllegalArgumentException("ASDM version " + dmVersion + " can only be used for ASASM device." );
				showException(message+".", e);
				return false;
			}

			// Only a result of 1 lets loading continue past the mismatch.
			if (ConfirmDialog.showOptionResult(component, "Version Mismatch", message
					+ ".\nContinue anyway?", 1) != ConfirmDialog.RESULT_OK)
				return false;

		}
		else if (dmVersionTrimmed == null)
		{
			// Only logged. A null or empty manager version with a matching letter still returns
			// true.
			ClientEnvironment
					.logInfo("Unable to determine required Device Manager version for this"
							+ "platform image. Env.getRequiredDMVerFromImageVer returned null");

		}

		return true;
	}

	public static boolean checkSessionLimit(DeviceInfoReader deviceInfo, Object component,
			LoadingSteps loadingSteps)
	{
		// The limit counts as reached when the current count equals
		// DeviceInfoReader.asdmSessionsType, not only when it exceeds it.
		if (deviceInfo.getAsdmSessionCount() >= DeviceInfoReader.asdmSessionsType)
		{
			if (loadingSteps != null)
			{
				loadingSteps.isValidSection("sessions exceeded");
			}
			StandardDialog2.showStandardMessage(component, "The number of "
					+ AsdmDeviceUtils.getProductName() + " sessions has exceeded "
					+ DeviceInfoReader.asdmSessionsType + ".  " + "Please try again later.",
					3);
			return false;
		}

		return true;
	}

	/**
	 * Returns the version suffix letter used for the given platform.
	 */
	private static String platformSuffix(int platform)
	{
		if (platform == 2)
			return "F";

		return "";
	}

	/**
	 * Maps platform and image version to the minimum manager version as a string such as "7.1".
	 * Tests run top to bottom and the first match wins, so order matters. Platform 3 at 9.6
	 * returns null from the first test, so the 9.5-and-above rule only catches platform 3 at
	 * exactly 9.5 or at 99 and up. Equality tests compare floats exactly. Versions that fall in no
	 * range, such as 9.05 on platform 1, return null.
	 */
	private static String requiredDeviceManagerVersion(int platform, float deviceVersionNumber)
	{
		if (platform == 3 && deviceVersionNumber>9.5f && deviceVersionNumber < 99) return null;
		// Platform 2 at 4.2 and above returns null here, before the 4.0-and-above rule below, so
		// that rule covers only 4.0 up to 4.2.
		if (platform == 2 && deviceVersionNumber >= 4.2f)
			return null;
		if (platform == 2
				&& (deviceVersionNumber == 3.1f || deviceVersionNumber == 3.2f || deviceVersionNumber >= 4.0f))
			return "6.2";
		// Platform 4 needs 7.1 whatever its image version.
		if (platform == 4)
			return "7.1";
		if ((platform == 3 || platform == 1)
				&& (deviceVersionNumber >= 8.0f && deviceVersionNumber <= 9.0f))
			return "7.1";
		if ((platform == 3 || platform == 1)
				&& (deviceVersionNumber >= 9.1f && deviceVersionNumber < 9.2f))
			return "7.1";
		if ((platform == 3 || platform == 1)
				&& (deviceVersionNumber >= 9.2f && deviceVersionNumber < 9.3f))
			return "7.2";
		if ((platform == 3 || platform == 1)
				&& (deviceVersionNumber >= 9.3f && deviceVersionNumber < 9.4f))
			return "7.3";
		if ((platform == 3 || platform == 6 || platform == 1)
				&& (deviceVersionNumber >= 9.4f && deviceVersionNumber < 9.5f))
			return "7.4";
    
		if ((platform == 3 || platform == 6 || platform == 1)
				&& (deviceVersionNumber >= 9.5f ))
			return "7.5";
    
		if ((platform == 1 || platform == 3)
				&& (deviceVersionNumber == 7.3f || deviceVersionNumber == 8.0f))
			return "6.0";
		if ((platform == 1 || platform == 3)
				&& (deviceVersionNumber == 7.2f))
			return "5.2";
		if (platform == 2
				&& (deviceVersionNumber == 2.3f || deviceVersionNumber == 2.2f))
			return "4.1";
		if (platform == 1 && (deviceVersionNumber == 6.3f))
			return "3.0";
		if (platform == 2 && (deviceVersionNumber == 1.1f))
			return "2.1";
		if (platform == 1
				&& (deviceVersionNumber == 6.1f || deviceVersionNumber == 6.0f))
			return "1.1";
		if (platform == 1 && (deviceVersionNumber < 6.0f))
			return null;

		return null;

	}

	/**
	 * Fills the combo from IpsecTransformSet.CIPHER_LABELS. The last label is added only when
	 * withUnknown is set. Without feature 23 on the current device, only the first two labels are
	 * added whatever withUnknown says. The first item is selected when any were added.
	 */
	public static void populateImageVersionCombo(JComboBox comboBox, boolean withUnknown)
	{
		String[] labels = IpsecTransformSet.CIPHER_LABELS;
		int startIndex = 0;
		int endIndex = (withUnknown) ? labels.length : labels.length - 1;
		if (!MainFrameController.currentDevice().supportsFeature(23))
			endIndex = 2;
		for (int i = startIndex; i < endIndex; i++)
		{
			comboBox.addItem(labels[i]);
		}
		if (comboBox.getItemCount() > 0)
			comboBox.setSelectedIndex(0);
	}

	/**
	 * Fills the combo from IpsecTransformSet.AUTH_LABELS, skipping the first label unless
	 * withDefaultGroup is set. Selecting index 0 throws if no label was added.
	 */
	public static void populateVersionCombo(JComboBox comboBox, boolean withDefaultGroup)
	{
		String[] labels = IpsecTransformSet.AUTH_LABELS;
		int startIndex = (withDefaultGroup) ? 0 : 1;
		int endIndex = labels.length;
		for (int i = startIndex; i < endIndex; i++)
			comboBox.addItem(labels[i]);
		comboBox.setSelectedIndex(0);
	}

	public static void setEnabledRecursively(Container container, boolean enabled)
	{
		setContainerEnabled(container, enabled, 0);
	}

	/**
	 * Sets the enabled state on the container and everything below it. start skips that many
	 * leading children of this container only; nested containers are always walked from their
	 * first child. A JComboBox is set itself, but its internal children are left alone. A
	 * container whose only child is a JScrollPane is walked through that pane's viewport.
	 */
	public static void setContainerEnabled(Container container, boolean enabled, int start)
	{
		container.setEnabled(enabled);

		// our panels use titledBorder; in order to make sure that isEnabled()==false looks right, we need to set the title color explicitly
		if (container instanceof JPanel)
		{
			JPanel panel = (JPanel) container;
			if (panel.getBorder() != null && panel.getBorder() instanceof TitledBorder)
			{
				// If the look and feel defines no label colour, the title colour is left as it is.
				Color color = UIManager.getColor(enabled ? "Label.foreground" : "Label.disabledForeground");
				if (color != null)
					((TitledBorder) panel.getBorder()).setTitleColor(color);
			}
		}
		if (container instanceof JComboBox)
		{
			return;
		}

		Component[] components = getVisibleChildren(container);
		Component comp = null;
		for (int i = start; i < components.length; i++)
		{
			// JComponents other than JPanel are not descended into. Text components are also made
			// non-editable, so a disabled field cannot be typed in. Scroll panes get both bars and
			// their view switched as well.
			if (components[i] instanceof JComponent)
			{
				if (components[i] instanceof JPanel)
					setEnabledRecursively((Container) components[i], enabled);
				else
				{
					components[i].setEnabled(enabled);
					if (components[i] instanceof JTextComponent)
					{
						((JTextComponent) components[i]).setEditable(enabled);
					}
					else if (components[i] instanceof JScrollPane)
					{
						((JScrollPane) components[i]).getHorizontalScrollBar().setEnabled(enabled);
						((JScrollPane) components[i]).getVerticalScrollBar().setEnabled(enabled);
						((JScrollPane) components[i]).getViewport().getView().setEnabled(enabled);
					}

				}
			}
			else if (components[i] instanceof Container)
			{
				// Plain AWT containers are descended into like panels.
				setEnabledRecursively((Container) components[i], enabled);
			}
			else
			{
				comp = components[i];
				comp.setEnabled(enabled);
				if (comp instanceof JTextComponent)
				{
					((JTextComponent) comp).setEditable(enabled);
				}
			}
		}
	}

	/**
	 * Changes only the frame's direct children, not their descendants, and sets the cursor on the
	 * frame itself.
	 */
	public static void setAllComponentsEnabled(boolean enabled, Cursor cursor)
	{
		Container container = MainFrameController.getInstance().getFrame();
		Component[] components = container.getComponents();

		for (int i = 0; i < components.length; i++)
		{
			components[i].setEnabled(enabled);
		}

		container.setCursor(cursor);
	}

	public static void setBusyState(boolean enabled)
	{
		// Disabling the UI shows the wait cursor; enabling it restores the default cursor.
		Cursor cursor = (enabled) ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR);
		FormValidator.setAllComponentsEnabled(enabled, cursor);
	}

	public static String formatWithProductName(String orig)
	{
		// orig is a MessageFormat pattern: {0} becomes the firewall type, and single quotes act as
		// quoting characters, so a literal apostrophe must be written twice.
		return MessageFormat.format(orig, AsdmDeviceUtils.getFirewallType());
	}

	public static void layoutApplyButtons(JButton apply, JButton cancel)
	{
		// Absolute bounds take effect only if the buttons' parent has no layout manager. Only the
		// apply button's text is set; the cancel button keeps its own.
		apply.setBounds(187, 386, 100, 28);
		apply.setText("Apply");
		cancel.setBounds(307, 386 + 0, 100, 28);
	}

	/**
	 * Throws IllegalArgumentException for a level that LocalUser.validatePrivilegeLevel rejects.
	 * Levels 3, 5 and 15 get a suffix such as "15 (Admin)" only when a device is loaded, its
	 * profile descriptor label is non-empty and its platform info is enabled. Otherwise the bare
	 * number is returned. parsePrivilegeLevel reads both forms back.
	 */
	public final static String formatPrivilegeLevel(int level)
	{
		if (LocalUser.validatePrivilegeLevel(level) != 0)
			throw new IllegalArgumentException();
		String display = String.valueOf(level);
		Firewall root = MainFrameController.currentDevice();
		if (root == null)
			return display;
		String pid = root.getExtraSettings().getAaaSettings().getAuthorization().getCommandServerGroup();
		boolean isValidLicense = pid != null && pid.length() != 0;
		isValidLicense = isValidLicense && root.getConfigRoot().isLicensed();
		if (!isValidLicense)
			return display;
		else if (level == 3)
			display = level + " (" + "Monitor Only" + ")";
		else if (level == 5)
			display = level + " (" + "Read Only" + ")";
		else if (level == 15)
			display = level + " (" + "Admin" + ")";
		else
			display = String.valueOf(level);
		return display;
	}

	/**
	 * Returns -1 for null, for text that is neither a plain level nor "level (name)", and for
	 * levels that fail validation.
	 */
	public final static int parsePrivilegeLevel(String displayLevel)
	{
		if (displayLevel == null)
			return -1;
		try
		{
			int level = Integer.parseInt(displayLevel);
			if (LocalUser.validatePrivilegeLevel(level) != 0)
				return -1;
			return level;
		}
		catch (Exception e1)
		{
		}

		int index = displayLevel.indexOf('(');
		if (index == -1)
			return -1;
		// Assumes exactly one space before the parenthesis: "5 (Read Only)" gives "5".
		try
		{
			String levelstring = displayLevel.substring(0, index - 1);
			int level = Integer.parseInt(levelstring);
			if (LocalUser.validatePrivilegeLevel(level) != 0)
				return -1;
			return level;
		}
		catch (Exception e2)
		{
		}
		return -1;
	}

	/**
	 * Severities 0 to 7 map to emergency through debug; any other value also gets the debug icon.
	 */
	public static Image getStatusIcon(int resultStatus)
	{
		switch (resultStatus)
		{
		case 0:
			return ImageResources.emergencyImage;
		case 1:
			return ImageResources.alertImage;
		case 2:
			return ImageResources.criticalImage;
		case 3:
			return ImageResources.errorImage;
		case 4:
			return ImageResources.warnImage;
		case 5:
			return ImageResources.noticeImage;
		case 6:
			return ImageResources.infoImage;
		case 7:
			return ImageResources.debugImage;
		}
		return ImageResources.debugImage;
	}

	/** Perform client-side validation on remote server path, such as "host/filename".
	 * If the path is invalid, display an error message
	 * and return false.
	 */
	public static boolean validateRemotePath(String remotePath)
	{
		//Check blank or empty remote server path.
		if (remotePath.length() == 0)
		{
			// remotePath must not be null. Checks run in order and stop at the first failure, each
			// with its own dialog: empty, unsupported characters, spaces, no '/', bad host, empty
			// file name.
			StandardDialog2.showStandardMessage(ClientEnvironment.getParentFrame(),
					ValidationMessages.cannotBeEmpty("path"), 2);
			return false;
		}

		// Make sure there are no unsupported characters.
		if (AsdmDeviceUtils.findUnsupportedLine(remotePath) != null)
		{
			StandardDialog2.showStandardMessage(ClientEnvironment.getParentFrame(),
					"The path cannot contain unsupported characters.",
					2);
			return false;
		}

		// validate path.
		int index = remotePath.indexOf(" ");
		if (index != -1)
		{
			StandardDialog2.showStandardMessage(ClientEnvironment.getParentFrame(),
					ValidationMessages.spacesNotAllowed("path"), 2);
			return false;
		}
		index = remotePath.indexOf("/", 0);
		if (index == -1)
		{
			StandardDialog2.showStandardMessage(ClientEnvironment.getParentFrame(),
					"Please specify the file name in the remote server path.",
					2);
			return false;
		}
		// The host is everything before the first '/' and the file name everything after it, so
		// "host/dir/a.bin" gives host "host" and file "dir/a.bin". The host passes if either the
		// IP check or the DNS check accepts it.
		String ip = (new String(remotePath.substring(0, index)));
		// validate ip or name
		String ipErrMsg = AsdmDeviceUtils.validateIpAddress(ip, false);
		String dnsErrMsg = Utils.validateDnsName(ip);
		if (ipErrMsg != null && dnsErrMsg != null)
		{
			StandardDialog2
			    .showStandardMessage(
				ClientEnvironment.getParentFrame(),
				"Source host name or IP address is incorrect. The elements of DNS name should "
						+ "be separated by '.' . Each of its element must start and end with "
						+ "an alphanumeric character and contain only alphanumeric characters or "
						+ "hyphen. A DNS name cannot exceed 128 characters.",
				2);
			return false;
		}

		// validate remote name
		String filepath = remotePath.substring(index + 1, remotePath.length());
		if (filepath.length() == 0)
		{
			StandardDialog2.showStandardMessage(ClientEnvironment.getParentFrame(),
					"File name in the remote server path cannot be blank.",
					2);
			return false;
		}

		return true;
	}

	public static void showErrorAndFocus(Object parent, Component comp, String message)
	{
		StandardDialog2.showStandardMessage(parent, message, 2);
		focusAndSelectText(comp);
	}

	/** Gives focus to the component and selects its text where possible. */
	public static void focusAndSelectText(Component comp)
	{
		comp.requestFocus();
		if (comp instanceof JTextField)
		{
			((JTextField) comp).selectAll();
		}
		else if (comp instanceof JComboBox)
		{
			((JComboBox) comp).getEditor().selectAll();
		}
		else if (comp instanceof AbstractComboBox)
		{
			((AbstractComboBox) comp).getEditor().selectAll();
		}
		else if (comp instanceof TextOrLabelPanel)
		{
			TextOrLabelPanel panel = (TextOrLabelPanel) comp;
			if (panel.getTextField() != null)
			{
				panel.getTextField().selectAll();
			}
		}
		else if (comp instanceof ComboLabelPanel)
		{
			JComboBox comboBox = ((ComboLabelPanel) comp).getComboBox();
			if (comboBox != null)
			{
				// A non-editable combo has no text to select, so it only takes focus.
				if (comboBox.isEditable())
				{
					comboBox.getEditor().selectAll();
				}
				else
				{
					comboBox.requestFocus();
				}
			}
		}
	}

	/** Validates the text of an input component against the given FLAG_* checks.
	 * If parent is not null the error is shown and false is returned,
	 * otherwise an IllegalArgumentException carrying the message is thrown.
	 * @param max_len maximum length, checked with FLAG_MAX_LENGTH when greater than 0
	 * @param flags combination of FLAG_* values
	 * @return true if the input is valid
	 */
	public static boolean validateInputField(
			Object parent, Component inputField, int max_len, int flags)
	{
		// A null component or a negative max_len always throws, whatever parent is.
		if (inputField == null || max_len < 0)
		{
			// throw exception describing the fields that are not null/valid
			throw new IllegalArgumentException("Software Error.\ninputField = " + inputField
					+ "\n" + "max_len = " + max_len);
		}
		String message = null;
		String userInput = null;
		String label = null;
		// Text and label are read per component type, and the checks below see only these two
		// strings. A combo gives its selected item's toString(), or "" when nothing is selected. A
		// component type not listed here throws.
		if (inputField instanceof InputField)
		{
			userInput = ((InputField) inputField).getText();
			label = ((InputField) inputField).getLabel();
		}
		else if (inputField instanceof TextOrLabelPanel)
		{
			userInput = ((TextOrLabelPanel) inputField).getText();
			label = ((TextOrLabelPanel) inputField).getFieldName();
		}
		else if (inputField instanceof ComboTextPanel)
		{
			userInput = ((ComboTextPanel) inputField).getValue();
			label = ((ComboTextPanel) inputField).getName();
		}
		else if (inputField instanceof JTextField)
		{
			userInput = ((JTextField) inputField).getText();
			label = ((JTextField) inputField).getName();
		}
		else if (inputField instanceof JComboBox)
		{
			Object obj = ((JComboBox) inputField).getSelectedItem();
			userInput = (obj != null) ? obj.toString() : "";
			label = ((JComboBox) inputField).getName();
		}
		else if (inputField instanceof AbstractComboBox)
		{
			Object obj = ((AbstractComboBox) inputField).getSelectedItem();
			userInput = (obj != null) ? obj.toString() : "";
			label = ((AbstractComboBox) inputField).getName();
		}
		else if (inputField instanceof JTextArea)
		{
			userInput = ((JTextArea) inputField).getText();
			userInput = (userInput != null) ? userInput.toString() : "";
			label = ((JTextArea) inputField).getName();
		}
		else
		{
			throw new IllegalArgumentException("The component passed is not supported");
		}

		// With FLAG_NO_SPACES, FLAG_IPV4 or FLAG_IPV6 the text is fully trimmed. Otherwise only
		// leading spaces are removed, so trailing spaces count toward max_len. Only the local copy
		// is trimmed; the field keeps what was typed.
		if ((flags & FLAG_NO_SPACES) == FLAG_NO_SPACES
				|| (flags & FLAG_IPV4) == FLAG_IPV4
				|| (flags & FLAG_IPV6) == FLAG_IPV6)
			userInput = userInput.trim();
		else
			userInput = stripLeadingSpaces(userInput);

		// Only the first failing check sets a message, in this order: unsupported characters,
		// length, spaces, alphanumeric, required, address. An empty string passes the earlier
		// checks (isAlphanumeric("") is true), so an empty field reaches the required check.
		if (message == null && (flags & FLAG_SKIP_CHAR_CHECK) != FLAG_SKIP_CHAR_CHECK
				&& AsdmDeviceUtils.findUnsupportedLine(userInput) != null)
		{
			message = ValidationMessages.unsupportedCharacters(label);
		}
		else if ((flags & FLAG_MAX_LENGTH) == FLAG_MAX_LENGTH && max_len > 0
				&& userInput.length() > max_len)
		{
			// A max_len of 0 turns this check off even when FLAG_MAX_LENGTH is set. The message
			// reports the overflow: 35 characters against a limit of 32 reports 3.
			message = ValidationMessages.charLimitExceeded(label, max_len, userInput.length()
					- max_len);
		}
		else if ((flags & FLAG_NO_SPACES) == FLAG_NO_SPACES && userInput.indexOf(" ") >= 0)
		{
			message = ValidationMessages.spacesNotAllowed(label);
		}
		else if ((flags & FLAG_ALPHANUMERIC) == FLAG_ALPHANUMERIC && !isAlphanumeric(userInput))
		{
			message = ValidationMessages.lettersAndNumbersOnly(label);
		}
		else if ((flags & FLAG_REQUIRED) == FLAG_REQUIRED && userInput.length() <= 0)
		{
			message = ValidationMessages.cannotBeEmpty(label);
		}
		else
		{
			// Reached only when every earlier check passed. With FLAG_IPV6, any address
			// IpAddress.isValidAddress accepts passes at once. Otherwise FLAG_IPV4 decides by
			// isValidHostname, which also accepts dotted numbers, so with both flags an invalid
			// address can still pass as a host name. With FLAG_IPV6 alone the invalid-address
			// message stands. With FLAG_IPV4, an empty field without FLAG_REQUIRED fails here.
			if ((flags & FLAG_IPV4) == FLAG_IPV4 || (flags & FLAG_IPV6) == FLAG_IPV6)
			{
				if ((flags & FLAG_IPV6) == FLAG_IPV6 && IpAddress.isValidAddress(userInput))
				{
					return true;
				}
				message = ValidationMessages.invalidIpAddressMessage(label);
				if ((flags & FLAG_IPV4) == FLAG_IPV4)
				{
					if (!isValidHostname(userInput))
					{
						message = ValidationMessages.invalidDnsName(label);
					}
					else
						message = null;
				}
			}
		}

		// With a parent, the error is shown in a dialog and false is returned. Without one, the
		// component is focused and an IllegalArgumentException carries the message, so callers
		// passing a null parent must catch it.
		if (message != null && parent != null)
		{
			showErrorAndFocus(parent, inputField, message);
			return false;
		}
		if (message != null)
		{
			focusAndSelectText(inputField);
			throw new IllegalArgumentException(message);
		}

		return true;
	}

	/**
	 * Most "standard" form field validation
	 * @param inputField
	 * @param max_len
	 * @return true if input data valid
	 */
	public static boolean validateInputFieldMaxLength(
			Object parent, Component inputField, int max_len)
	{

		return validateInputField(parent, inputField, max_len, FLAG_DEFAULT);
	}

	/**
	 * Accepts 1 to 65535. defaultValue is named in the empty-field message only when it is above
	 * 0.
	 */
	public static boolean validateIntegerField(Component component, JTextField textField,
			final int defaultValue)
	{
		return validateLongFieldWithDefaultValue(
				component, textField, 1, 65535, defaultValue);
	}

	public static boolean validateIntegerRange(
			Object parent, InputField inputField, final int defaultValue)
	{
		return validateIntegerInputWithDefault(parent, inputField, 1, 65535, defaultValue);
	}

	public static boolean validateNonNegativeInteger(
			Object parent, InputField inputField)
	{
		// Uses the same 1 to 65535 range. The default of 0 keeps the empty-field message without a
		// default value.
		return validateIntegerRange(parent, inputField, 0);
	}

	public static boolean validateRangeOrder(Object parent, InputField startField,
			InputField endField)
	{
		// Both fields must pass before parsing, so parseInt below cannot fail. Equal values are
		// rejected: the start must be strictly smaller than the end.
		if (!validateIntegerRange(parent, startField, 0))
			return false;
		if (!validateIntegerRange(parent, endField, 0))
			return false;
		int startVal = Integer.parseInt(startField.getText().trim());
		int endVal = Integer.parseInt(endField.getText().trim());
		if (startVal >= endVal)
		{
			showErrorAndFocus(parent, (Component) startField, "The " + startField.getLabel()
					+ " must be smaller than the " + endField.getLabel() + ".");
			return false;
		}
		return true;

	}

	/**
	 * Validates that the field holds a number within the given range.
	 * @param owner parent of the error dialog.
	 * @param userInput
	 *            the field to validate
	 * @param minRange -
	 *            any value less than this minimum would be an error
	 * @param maxRange -
	 *            any value greater than this maximum would be an error
	 * @param defaultValue -
	 *            mentioned in the empty-field message when greater than 0
	 * @return true only if the data is valid
	 */
	public static boolean validateDoubleInputWithDefault(Object owner, InputField userInput,
			final double minRange, final double maxRange, final double defaultValue)
	{
		if (owner == null || userInput == null)
		{
			throw new IllegalArgumentException("Software Error.\nowner = " + owner + "\n"
					+ "userInput = " + userInput);
		}
		String message = null;
		String userInputStr = userInput.getTrimmedText();
		// A default of 5 appears as "5.0" in the message; a default of 0 or below shows no
		// default.
		String defaultValueText = (defaultValue > 0) ? defaultValue + ""
				: "";
		// Empty text gets its own message ahead of the format and range codes. Any code other than
		// 3 or 1 counts as valid.
		int validCode = Firewall.validateMinMaxValue(userInputStr, minRange, maxRange);

		if (userInputStr.length() <= 0)
		{
			message = ValidationMessages.emptyWithDefault(userInput
					.getLabel(), defaultValueText);
		}
		else if (validCode == 3)
		{ // invalid number format for computing Range
			message = ValidationMessages.numbersOnly(userInput
					.getLabel());
		}
		else if (validCode == 1)
		{ // out of Range
			message = ValidationMessages.rangeMessage(userInput
					.getLabel(), "" + minRange,
					"" + maxRange);
		}
		if (message != null)
		{
			showErrorAndFocus(owner, userInput.getTextComponent(), message);
			return false;
		}
		return true;
	}

	/**
	 * Validates that the field holds a number within the given range.
	 * @param owner parent of the error dialog.
	 * @param userInput
	 *            the field to validate
	 * @param minRange -
	 *            any value less than this minimum would be an error
	 * @param maxRange -
	 *            any value greater than this maximum would be an error
	 * @param defaultValue -
	 *            mentioned in the empty-field message when greater than 0
	 * @return true only if the data is valid
	 */
	public static boolean validateIntegerInputWithDefault(Object owner, InputField userInput,
			final int minRange, final int maxRange, final int defaultValue)
	{
		if (owner == null || userInput == null)
		{
			throw new IllegalArgumentException("Software Error.\nowner = " + owner + "\n"
					+ "userInput = " + userInput);
		}
		String message = null;
		String userInputStr = userInput.getTrimmedText();
		String defaultValueText = (defaultValue > 0) ? defaultValue + ""
				: "";
		int validCode = Firewall.validateMinMaxValue(userInputStr, minRange, maxRange);

		if (userInputStr.length() <= 0)
		{
			message = ValidationMessages.emptyWithDefault(userInput
					.getLabel(), defaultValueText);
		}
		else if (validCode == 3)
		{ // invalid number format for computing Range
			message = ValidationMessages.numbersOnly(userInput
					.getLabel());
		}
		else if (validCode == 1)
		{ // out of Range
			message = ValidationMessages.rangeMessage(userInput
					.getLabel(), "" + minRange,
					"" + maxRange);
		}
		if (message != null)
		{
			showErrorAndFocus(owner, userInput.getTextComponent(), message);
			return false;
		}
		return true;
	}

	/**
	 * Validates that the field holds a number within the given range.
	 * @param owner parent of the error dialog.
	 * @param userInput - the field to validate
	 * @param minRange -
	 *            any value less than this minimum would be an error
	 * @param maxRange -
	 *            any value greater than this maximum would be an error
	 * @return true only if the data is valid
	 */
	public static boolean validateLongFieldRange(Object owner, InputField userInput,
			final long minRange, final long maxRange)
	{
		// Long.MIN_VALUE is not above 0, so the empty-field message names no default.
		return validateLongInputWithDefault(owner, userInput, minRange, maxRange,
				Long.MIN_VALUE);
	}

	/**
	 * Validates that the field holds a number within the given range.
	 * @param owner parent of the error dialog.
	 * @param userInput
	 *            the field to validate
	 * @param minRange -
	 *            any value less than this minimum would be an error
	 * @param maxRange -
	 *            any value greater than this maximum would be an error
	 * @param defaultValue -
	 *            mentioned in the empty-field message when greater than 0
	 * @return true only if the data is valid
	 */
	public static boolean validateLongInputWithDefault(Object owner, InputField userInput,
			final long minRange, final long maxRange, final long defaultValue)
	{
		if (owner == null || userInput == null)
		{
			throw new IllegalArgumentException("Software Error.\nowner = " + owner + "\n"
					+ "userInput = " + userInput);
		}
		String message = null;
		String userInputStr = userInput.getTrimmedText();
		String defaultValueText = (defaultValue > 0) ? defaultValue + ""
				: "";
		int validCode = Firewall.validateMinMaxValue(userInputStr, minRange, maxRange);

		if (userInputStr.length() <= 0)
		{
			message = ValidationMessages.emptyWithDefault(userInput
					.getLabel(), defaultValueText);
		}
		else if (validCode == 3)
		{ // invalid number format for computing Range
			message = ValidationMessages.numbersOnly(userInput
					.getLabel());
		}
		else if (validCode == 1)
		{ // out of Range
			message = ValidationMessages.rangeMessage(userInput
					.getLabel(), "" + minRange,
					"" + maxRange);
		}
		if (message != null)
		{
			showErrorAndFocus(owner, userInput.getTextComponent(), message);
			return false;
		}
		return true;
	}

	/**
	 * Validates that the text component holds a number within the given range.
	 * @param owner parent of the error dialog.
	 * @param userInput
	 *            the text component to validate
	 * @param minRange -
	 *            any value less than this minimum would be an error
	 * @param maxRange -
	 *            any value greater than this maximum would be an error
	 * @param defaultValue -
	 *            mentioned in the empty-field message when greater than 0
	 * @return true only if the data is valid
	 */
	public static boolean validateTextComponentLong(Object owner, JTextComponent userInput,
			final long minRange, final long maxRange, final long defaultValue)
	{
		if (owner == null || userInput == null)
		{
			throw new IllegalArgumentException("Software Error.\nowner = " + owner + "\n"
					+ "userInput = " + userInput);
		}
		String message = null;
		// Messages use the component's name as the label, unlike the InputField variants, which
		// use getLabel().
		String userInputStr = userInput.getText().trim();
		String defaultValueText = (defaultValue > 0) ? defaultValue + ""
				: "";
		int validCode = Firewall.validateMinMaxValue(userInputStr, minRange, maxRange);

		if (userInputStr.length() <= 0)
		{
			message = ValidationMessages.emptyWithDefault(userInput
					.getName(), defaultValueText);
		}
		else if (validCode == 3)
		{ // invalid number format for computing Range
			message = ValidationMessages.numbersOnly(userInput
					.getName());
		}
		else if (validCode == 1)
		{ // out of Range
			message = ValidationMessages.rangeMessage(userInput.getName(),
					"" + minRange, ""
							+ maxRange);
		}
		if (message != null)
		{
			showErrorAndFocus(owner, userInput, message);
			userInput.selectAll();
			return false;
		}
		return true;
	}

	/**
	 * Validate integer value
	 *
	 * @param component
	 *            parent of the error dialog
	 * @param textField
	 *            the field to validate
	 * @param min
	 *            -
	 *            any value less than this minimum would be an error
	 * @param max
	 *            -
	 *            any value greater than this maximum would be an error
	 * @return true only if the data is valid
	 */
	public static boolean validateIntField(Component component, JTextField textField,
			final int min, final int max)
	{
		// -1 keeps any default out of the empty-field message.
		final int defaultValue = -1;
		return validateIntFieldWithDefaultValue(component, textField, min, max, defaultValue);
	}

	/**
	 * @param textField
	 *            the text field to validate.
	 * @param min
	 *            the minimum value
	 * @param max
	 *            the maximum value
	 * @param defaultValue
	 *            the default value
	 *
	 * @return true only if the data is valid, else return false after displaying the warning
	 *         messages.
	 */
	public static boolean validateIntFieldWithDefaultValue(Component component,
			JTextField textField, final int min, final int max, final int defaultValue)
	{
		String message = null;
		String textValue = textField.getText().trim();
		String defaultValueText = (defaultValue > 0) ? defaultValue + ""
				: "";
		int validCode = Firewall.validateMinMaxValue(textValue, min, max);

		if (textValue.length() <= 0)
		{
			message = ValidationMessages.emptyWithDefault(textField
					.getName(), defaultValueText);
		}
		else if (validCode == 3)
		{ // invalid number format for computing Range
			message = ValidationMessages.numbersOnly(textField
					.getName());
		}
		else if (validCode == 1)
		{ // out of Range
			message = ValidationMessages.rangeMessage(textField
					.getName(), "" + min, ""
					+ max);
		}
		if (message != null)
		{
			showErrorAndFocus(component, textField, message);
			textField.requestFocus();
			textField.selectAll();
			return false;
		}
		return true;
	}

	/**
	 *  Methods validate field against a specified range
	 *
	 * @param textField
	 * @param min
	 * @param max
	 */
	public static boolean validateLongField(Component component, JTextField textField,
			final long min, final long max)
	{
		final long defaultValue = -1;
		return validateLongFieldWithDefaultValue(component, textField, min, max, defaultValue);
	}

	/**
	 * @param textField
	 *            the text field to validate
	 * @param min
	 *            the minimum value
	 * @param max
	 *            the maximum value
	 * @param defaultValue
	 *            the default value
	 * @return true only if the data is valid, else return false and warning message
	 */
	public static boolean validateLongFieldWithDefaultValue(Component component,
			JTextField textField, final long min, final long max, final long defaultValue)
	{
		String message = null;
		String textValue = textField.getText().trim();
		String defaultValueText = (defaultValue > 0) ? defaultValue + ""
				: "";
		int validCode = Firewall.validateMinMaxValue(textValue, min, max);

		if (textValue.length() <= 0)
		{
			message = ValidationMessages.emptyWithDefault(textField
					.getName(), defaultValueText);
		}
		else if (validCode == 3)
		{ // invalid number format for computing Range
			message = ValidationMessages.numbersOnly(textField
					.getName());
		}
		else if (validCode == 1)
		{ // out of Range
			message = ValidationMessages.rangeMessage(textField
					.getName(), "" + min, ""
					+ max);
		}
		if (message != null)
		{
			showErrorAndFocus(component, textField, message);
			textField.requestFocus();
			textField.selectAll();
			return false;
		}
		return true;
	}

	/**
	 *  Validates a hexadecimal field against a specified range. Must not be empty.
	 *
	 * @param textField
	 * @param min -
	 *            minimum number needed for validation
	 * @param max -
	 *            maximum number needed for validation
	 */
	public static boolean validateHexField(Component component, JComponent textField,
			final int min, final int max)
	{
		final boolean allowEmpty = false;
		return validateHexFieldFull(component, textField, min, max, -1, allowEmpty);
	}

	/**
	 * Validate Hexidecimal value, may contain 0x or 0X. If is the empty space and allowed it can
	 * return true
	 *
	 * @param textField
	 *            to validate
	 * @param min -
	 *            minimum number needed for validation
	 * @param max -
	 *            maximum number needed for validation
	 * @param allowEmpty
	 *            -
	 *            allows validation to allow empty field as ok
	 * @return true only if valid
	 */
	public static boolean validateHexFieldOptional(Component component, JComponent textField,
			final int min, final int max, final boolean allowEmpty)
	{
		final int default_val = -1;
		return validateHexFieldFull(component, textField, min, max, default_val, allowEmpty);
	}

	/**
	 * Validate Hexidecimal value, may contain 0x or 0X. If is the empty space and allowed it can
	 * return true
	 *
	 * @param textField
	 *            to validate
	 * @param min -
	 *            minimum number needed for validation
	 * @param max -
	 *            maximum number needed for validation
	 * @param defaultVal -
	 *            mentioned in the empty-field message when greater than 0
	 * @param allowEmpty
	 *            -
	 *            allows validation to allow empty field as ok
	 * @return true only if valid
	 */
	public static boolean validateHexFieldFull(Component component, JComponent textField,
			final int min, final int max, final int defaultVal, final boolean allowEmpty)
	{

		String textValue = null;

		if (textField instanceof JTextField)
		{
			textValue = ((JTextField) textField).getText();
		}
		else if (textField instanceof JComboBox)
		{
			Object obj = ((JComboBox) textField).getSelectedItem();
			textValue = (obj != null) ? obj.toString() : "";
		}
		else
		{
			throw new IllegalArgumentException("The component passed is not supported");
		}

		// Only one leading "0x" or "0X" is removed, and the text is not trimmed before the hex
		// check. A bare "0x" becomes empty and so passes when allowEmpty is set.
		final String HEX_PREFIX = "0x";
		final String HEX_PREFIX_CAPS = "0X";
		// must strip off the 0x or 0X that will be attached to the response
		if (textValue.startsWith(HEX_PREFIX) || textValue.startsWith(HEX_PREFIX_CAPS))
		{
			textValue = textValue.substring(HEX_PREFIX.length());
		}

		String message = null;

		String defaultValueText = (defaultVal > 0) ? defaultVal + ""
				: "";
		// Same result codes as the decimal checks: 3 for text that is not a number, 1 for out of
		// range.
		int validCode = Firewall.validateHexMinMaxValue(textValue, min, max);

		if (textValue.length() == 0 && allowEmpty == true)
		{
			return true;
		}
		if (textValue.length() <= 0)
		{
			message = ValidationMessages.emptyWithDefault(textField
					.getName(), defaultValueText);
		}
		else if (validCode == 3)
		{ // invalid number format
			message = ValidationMessages.hexOnly(textField.getName());
		}
		else if (validCode == 1)
		{
			// Bounds are shown in hex: min 1 and max 255 appear as "0x1" and "0xff".
			message = ValidationMessages.rangeMessage(textField
					.getName(), HEX_PREFIX + Integer.toHexString(min), HEX_PREFIX
					+ Integer.toHexString(max));
		}

		// The field is focused before the outcome is decided. With a null component, the message
		// is thrown as an IllegalArgumentException instead of shown.
		if (message != null)
		{
			textField.requestFocus();
			if (textField instanceof JTextField)
			{
				((JTextField) textField).selectAll();
			}
			if (component != null)
			{
				showErrorAndFocus(component, textField, message);
				return false;
			}
			else
			{
				throw new IllegalArgumentException(message);
			}
		}

		return true;
	}

	/**
	 * Validate double value
	 *
	 * @param parentWindow
	 *            parent of this dialog.
	 * @param userInput
	 *            to validate
	 * @param min
	 *            -
	 *            any value less than this minimum would be an error
	 * @param max
	 *            -
	 *            any value greater than this maximum would be an error
	 * @return true only if the data is valid
	 */
	public static boolean validateDoubleField(Object parentWindow,
			InputField userInput, final double min, final double max)
	{

		if (parentWindow == null || userInput == null)
		{
			throw new IllegalArgumentException("Software Error.\nowner = " + parentWindow + "\n"
					+ "userInput = " + userInput);
		}
		if (userInput.getTrimmedText().length() <= 0)
		{
			showErrorAndFocus(parentWindow, userInput.getTextComponent(), ValidationMessages
					.cannotBeEmpty(userInput.getLabel()));
			return false;
		}

		// Double.MIN_VALUE is the smallest positive double, not a negative sentinel. Empty input
		// is already rejected above, so no default text is ever shown.
		final double default_val = Double.MIN_VALUE;

		return validateDoubleInputWithDefault(parentWindow, userInput, min, max, default_val);
	}

	/**
	 * Validates an integer field that must not be empty.
	 *
	 * @param parentWindow
	 *            parent of this dialog.
	 * @param userInput
	 * @param min
	 * @param max
	 * @return true only if the data is valid
	 */
	public static boolean validateIntegerFieldWithDefault(Object parentWindow,
			InputField userInput, final int min, final int max)
	{

		if (parentWindow == null || userInput == null)
		{
			throw new IllegalArgumentException("Software Error.\nowner = " + parentWindow + "\n"
					+ "userInput = " + userInput);
		}
		if (userInput.getTrimmedText().length() <= 0)
		{
			showErrorAndFocus(parentWindow, userInput.getTextComponent(), ValidationMessages
					.cannotBeEmpty(userInput.getLabel()));
			return false;
		}

		// Integer.MIN_VALUE keeps any default out of the message; empty input is rejected above in
		// any case.
		final int default_val = Integer.MIN_VALUE;

		return validateIntegerInputWithDefault(parentWindow, userInput, min, max, default_val);
	}

	/**
	 *
	 * @param parentWindow
	 * @param userInput
	 * @param min
	 * @param max
	 * @return true, if data is valid
	 */
	public static boolean validateTextComponentInt(Object parentWindow,
			JTextComponent userInput, final int min, final int max)
	{
		if (parentWindow == null || userInput == null)
		{
			throw new IllegalArgumentException("Software Error.\nowner = " + parentWindow + "\n"
					+ "userInput = " + userInput);
		}
		if (userInput.getText().trim().length() <= 0)
		{
			showErrorAndFocus(parentWindow, userInput, ValidationMessages
					.cannotBeEmpty(userInput.getName()));
			return false;
		}

		final long default_val = Integer.MIN_VALUE;

		return validateTextComponentLong(parentWindow, userInput, min, max, default_val);
	}

	public static boolean validateMacAddress(Object owner, JTextComponent macAddressField)
	{
		return validateMacAddressFormat(owner, macAddressField, false);
	}

	/**
	 * Empty text is refused first. Text that MacAddress cannot parse raises NumberFormatException
	 * and is reported with the expected XXXX.XXXX.XXXX format. The multicast check runs only when
	 * disallowMulticast is set.
	 */
	public static boolean validateMacAddressFormat(Object owner,
			JTextComponent macAddressField, boolean disallowMulticast)
	{
		boolean passed = true;
		String userEnteredAddress = macAddressField.getText().trim();
		if (userEnteredAddress.length() == 0)
		{
			showErrorAndFocus(owner, macAddressField, ValidationMessages
					.cannotBeEmpty(macAddressField.getName()));
			return false;
		}

		MacAddress actualAddress = null;
		try
		{
			actualAddress = new MacAddress(userEnteredAddress);
		}
		catch (NumberFormatException e)
		{
			StringBuffer msg = new StringBuffer();
			msg.append("The ");
			msg.append(macAddressField.getName());
			msg
					.append(" must be in the format XXXX.XXXX.XXXX, where each X is a ");
			msg.append("hexadecimal character [0123456789abcdefABCDEF].\n");
			showErrorAndFocus(owner, macAddressField, msg.toString());
			return false;
		}
		if (disallowMulticast && actualAddress.isMulticast())
		{
			StringBuffer msg = new StringBuffer();
			msg.append("The ");
			msg.append(macAddressField.getName());
			msg.append(" ");
			msg.append(actualAddress.toString());
			msg.append(" must not set the multicast bit, 0100.0000.0000.\n ");
			showErrorAndFocus(owner, macAddressField, msg.toString());
			return false;
		}
		return passed;
	}

	/**
	 * Used to validate that the string only consists of alphanumeric characters There can be no
	 * spaces or other characters, only letters and digits
	 *
	 * @param input
	 * @return true if it is alphanumeric
	 */
	public static boolean isAlphanumeric(String input)
	{
		// Uses Character.isLetterOrDigit, so non-ASCII letters and digits pass too. An empty
		// string returns true.
		for (int i = 0, len = input.length(); i < len; i++)
		{
			if (!Character.isLetterOrDigit(input.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * Any Unicode letter counts; empty input returns false.
	 */
	public static boolean containsLetter(String input)
	{
		char[] child = input.toCharArray();

		for (char ch : child)
		{
			if (Character.isAlphabetic((Character.valueOf(ch).charValue())))
				return true;
		}
			
		return false;
	}
	
	/** Matches digit:digit:digit, each digit in turn may be 1 or 2 digits */
	private static final Pattern TIME_PATTERN = Pattern
			.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})");

	/**
	 * Validate time field. Format is: hh:mm:ss
	 * @param parent owner of the warning dialog
	 * @param userInput contains time that needs validating
	 * @return true if time format is valid
	 */
	public static boolean validateTimeField(Object parent, InputField userInput)
	{
		String time = userInput.getTrimmedText();
		if (time.isEmpty())
		{
			showErrorAndFocus(parent, userInput.getTextComponent(),
					ValidationMessages.cannotBeEmpty(userInput.getLabel()));
			return false;
		}
		// matches() requires the whole text to fit, so one- or two-digit parts such as "9:5:7"
		// pass. Each part is then range-checked: hours below 24, minutes and seconds below 60. The
		// field's text is left as typed; normalizeTime produces the padded form.
		Matcher matcher = TIME_PATTERN.matcher(time);
		if (matcher.matches())
		{
			int hour_val = Integer.parseInt(matcher.group(1));
			int min_val = Integer.parseInt(matcher.group(2));
			int sec_val = Integer.parseInt(matcher.group(3));
			if (hour_val < 24 && min_val < 60 && sec_val < 60)
				return true;
		}
		showErrorAndFocus(parent, userInput.getTextComponent(), "The "
				+ userInput.getLabel() + " must be in the format hh:mm:ss.");
		return false;
	}
	
	/**
	 * Normalize the time specified in a subset of the format h{h}:m{m}:s{s} to the format hh:mm:ss
	 * @param time input time specified by h{h}:m{m}:s{s}
	 * @return normalized time in hh:mm:ss format, or null if the time was not specified in an
	 * h{h}:m{m}:s{s} format or out-of-range hour/min/sec values were provided
	 */
	public static String normalizeTime(String time)
	{
		// time must not be null. Unlike validateTimeField, the text is not trimmed here, so
		// surrounding spaces give null.
		Matcher matcher = TIME_PATTERN.matcher(time);
		if (matcher.matches())
		{
			int hour_val = Integer.parseInt(matcher.group(1));
			int min_val = Integer.parseInt(matcher.group(2));
			int sec_val = Integer.parseInt(matcher.group(3));
			if (hour_val < 24 && min_val < 60 && sec_val < 60)
				return Validator2.formatTime(hour_val, min_val, sec_val);
		}
		return null;
	}

	/**
	 * Strips the spaces only at the beginning of a string and returns resulting string. Only
	 * consecutive
	 * spaces (1 or more) starting at the beginning of the string are stripped
	 * @param input String to strip spaces from the beginning
	 * @return String without spaces at the beginning.
	 */
	public static String stripLeadingSpaces(String input)
	{
		// Only the space character is stripped; tabs and other whitespace stay.
		int count = 0;
		for (int i = 0; i < input.length(); i++)
		{
			if (' ' == (input.charAt(i)))
			{
				count++;
			}
			else
				break;
		}
		return input.substring(count);
	}

	public static boolean confirmDeleteWithLabel(int typeId, String key, String fieldName,
			String label)
	{
		// Uses MODE_BLOCK_DELETE, so the object cannot be deleted while it has dependents.
		return confirmDeleteDependents(typeId, key, fieldName, label, MODE_BLOCK_DELETE);
	}

	public static boolean confirmDeleteSimple(int typeId, String name, String label)
	{
		// The same string serves as both lookup key and displayed name.
		return confirmDeleteWithLabel(typeId, name, name, label);
	}

	/**
	 * Asks the current device which objects use key under typeId, and returns true at once when
	 * there are none. With dependents, the block modes show an error and return false. The confirm
	 * modes return true only when the user picks Yes (result 1). A single dependent is named
	 * inline; several go into a details list.
	 */
	public static boolean confirmDeleteDependents(int typeId, String key, String in_fieldName,
			String in_label, int mode)
	{
		Vector assignments = new Vector();
		MainFrameController.currentDevice().dispatch(typeId, key, assignments);

		final int nassignments = assignments.size();
		if (nassignments > 0)
		{
			// Remove consecutive entries that have the same label.
			if (nassignments > 1)
			{
				// Only adjacent duplicates are dropped: labels A, A, B, A become A, B, A.
				// nassignments keeps the count from before this step, so nSet below is the one to
				// use afterwards.
				Vector temp = new Vector(assignments.size());
				temp.add(assignments.get(0));
				for (int x = 1; x < nassignments; ++x)
				{
					if (!((Assignment) assignments.get(x - 1)).getLabel().equals(
							((Assignment) assignments.get(x)).getLabel()))
					{
						temp.add(assignments.get(x));
					}
				}
				assignments = temp;

			}
			final int nSet = assignments.size();
			StringBuffer mainMessage = new StringBuffer();
			StringBuffer details = null;

			if (mode == MODE_CONFIRM_DELETE || mode == MODE_CONFIRM_CASCADE)
			{
				mainMessage.append("You are about to delete ");
				mainMessage.append(in_label);
				mainMessage.append(' ');
				mainMessage.append(in_fieldName);
				mainMessage.append(", which is being used by");
			}
			else
			{
				mainMessage.append(in_label);
				mainMessage.append(' ');
				mainMessage.append(in_fieldName);

				if (mode == MODE_BLOCK_DELETE)
				{
					mainMessage.append(" cannot be deleted because it is being used by");
				}
				else if (mode == MODE_BLOCK_EDIT)
				{
					mainMessage.append(" cannot be edited because it is being used by");
				}
			}

			if (nSet == 1)
			{
				mainMessage.append(' ');
				mainMessage.append(((Assignment) assignments.get(0)).getLabel());
				mainMessage.append('.');
			}
			else
			{
				mainMessage.append(':');
				details = new StringBuffer();
				for (int i = 0; i < nSet; ++i)
				{
					if (i > 0)
					{
						details.append('\n');
					}
					details.append("    - ");
					details.append(((Assignment) assignments.get(i)).getLabel());
				}
			}
			String additionalString = null;
			if (mode == MODE_CONFIRM_DELETE)
			{
				additionalString = "Do you want to continue?";
			}
			else if (mode == MODE_CONFIRM_CASCADE)
			{
				additionalString = "If continued, above configuration(s)";
				additionalString += " will be deleted along with the ";
				additionalString += in_label + ". Do you  want to continue?";
			}
			if (details != null)
			{
				if (additionalString != null)
				{ // they will be asked for confirmation
					return FrameDialog.showDetailsDialog(null, "Warning",
							mainMessage.toString(), details.toString(), additionalString,
							1, "Yes", "No") == FrameDialog.RESULT_OK;
				}
				else
				{
					FrameDialog.showDetailsDialog(null, "Error", mainMessage.toString(),
							details.toString(), null, 2, "OK", null);
					return false;
				}
			}
			else
			{ // all the deps names are displayed into mainMessage string
				if (additionalString != null)
				{ // they will be asked for confirmation
					return FrameDialog.showConfirm(null, "Warning", mainMessage.toString()
							+ additionalString, 1, "Yes", "No",
							null, null, null) == FrameDialog.RESULT_OK;
				}
				else
				{ // OK only option
					StandardDialog2.showStandardError(null, mainMessage.toString(),
							2);
					return false;
				}
			}
		}
		return true;
	}

	public static boolean confirmDeleteWithMode(int typeId, String key, String label, int mode)
	{
		return confirmDeleteDependents(typeId, key, key, label, mode);
	}

	public static String getDiskPrefix()
	{
		if (MainFrameController.currentDevice().isAsaFamily())
		{
			return "disk0:";
		}
		else
			return "flash:";
	}

	public static void showException(String message, Exception e)
	{

		String message2display = "";

		// A null or blank message together with an exception that has no message shows nothing.
		if (message != null && message.trim().length() > 0)
		{
			message2display += message + "\n\n";
		}
		if (e != null && e.getMessage() != null)
			message2display += e.getMessage();

		if (message2display.length() <= 0)
		{
			return;
		}

		StandardDialog2.showStandardMessage(ClientEnvironment.getApplet(), message2display,
				3);

	}

	/**
	 * Validate File location of a firewall
	 * @param fileName
	 * @param errorMsg
	 * @param allowEmpty
	 */
	public static boolean validateFileLocationAllowEmpty(String fileName, String errorMsg,
			boolean allowEmpty)
	{
		// isVirtualBlade() decides whether flash:/ is also accepted.
		return validateFileLocation(fileName, errorMsg, allowEmpty,
				MainFrameController.currentDevice().isVirtualBlade());
	}

	/**
	 * fileName must not be null. Empty passes only with allowEmpty. Otherwise the path must start
	 * with disk0:/ or disk1:/, or with flash:/ when isCtx is set; the prefix check is
	 * case-sensitive. errorMsg is the field name placed in the message.
	 */
	public static boolean validateFileLocation(String fileName, String errorMsg,
			boolean allowEmpty, boolean isCtx)

	{
		boolean valid = false;
		String errorMsg2 = errorMsg;
		if (fileName.length() == 0)
		{

			if (allowEmpty)
			{
				valid = true;
			}
			else
			{
				StandardDialog2.showStandardMessage(ClientEnvironment.getParentFrame(),
						ValidationMessages.cannotBeEmpty(errorMsg2), 2);
				valid = false;
			}
		}
		else
		{
			if (fileName.startsWith("disk0:/") || fileName.startsWith("disk1:/"))
			{
				valid = true;
			}
			if (isCtx && !valid)
			{
				if (fileName.startsWith("flash:/"))
					valid = true;
			}
			if (!valid)
			{
				errorMsg2 = errorMsg + " must start with '" + "disk0:" + "/' OR '" + "disk1:"
						+ "/' (if exists.)";
				if (isCtx)
				{
					errorMsg2 += " OR '" + "flash:" + "/'";
				}
				StandardDialog2.showStandardMessage(ClientEnvironment.getParentFrame(), errorMsg2,
						2);
			}
		}
		return valid;
	}

	public static boolean isValidHostname(String hostName)
	{
		// Host name rules: 1 to 255 characters overall, no trailing dot, and each dot-separated
		// label 1 to 63 ASCII letters, digits or hyphens, starting and ending with a letter or
		// digit. "my-host.lab" passes; "-a.lab", "a..b" and ".a" fail. All-digit labels are
		// allowed, so a dotted IPv4 address also passes.
		if (hostName.length() == 0 || hostName.length() > 255)
		{
			return false;
		}
		if (hostName.endsWith("."))
		{
			return false;
		}

		String[] labels = hostName.split("\\.");
		for (int i = 0; i < labels.length; ++i)
		{
			if (labels[i].length() == 0 || labels[i].length() > 63)
			{
				return false;
			}

			if (labels[i].matches("[a-zA-Z0-9]([a-zA-Z0-9\\-]*[a-zA-Z0-9])?") == false)
			{
				return false;
			}
		}

		return true;
	}

	public static boolean selectComboItem(String value, JComboBox comboBox)
	{
		comboBox.setSelectedItem(value);
		int index = comboBox.getSelectedIndex();
		if (index == -1)
			return false;
		return true;
	}

	/**
	 * @return true if the user is authorized to perform this action, false if not.
	 */
	public static boolean checkPrivilege()
	{
		return checkPrivilegeWithMessage(15);
	}

	/**
	 * @return true if the user is authorized to perform this action, false if not.
	 */
	public static boolean checkAdminPrivilege(boolean showMessage)
	{
		return checkPrivilegeLevel(15, showMessage);
	}

	/**
	 * @return true if the user is authorized to perform this action, false if not.
	 */
	public static boolean checkPrivilegeWithMessage(int privilege)
	{
		return checkPrivilegeLevel(privilege, true);
	}

	/**
	 * @return true if the user is authorized to perform this action, false if not.
	 */
	public static boolean checkPrivilegeLevel(int minimumPrivilege, boolean showMessage)
	{
		// A user below minimumPrivilege is blocked only when command authorization is enabled;
		// otherwise every level passes. With showMessage false, the refusal returns false without
		// a dialog.
		if (DeviceContext.getUserContext().getPrivilegeLevel() < minimumPrivilege
				&& DeviceContext.isCommandAuthorizationEnabled())
		{
			if (!showMessage)
				return false;
			System.out.println("Privilege MESSAGE");
			String message = "You do not have enough privileges to perform this action.";
			MessageDialog.showLevelOwned(MainFrameController.getInstance(), message,
					2);
			return false;
		}
		return true;
	}

	public static void shiftRight(Component component, int dx)
	{
		Rectangle rect = component.getBounds();
		rect.x += dx;
		component.setBounds(rect);
	}

	public static void shiftUp(Component component, int dy)
	{
		Rectangle rect = component.getBounds();
		// A positive dy moves the component up.
		rect.y -= dy;
		component.setBounds(rect);
	}
	

	public static void shrinkHeight(Component component, int dheight)
	{
		Rectangle rect = component.getBounds();
		rect.height -= dheight;
		component.setBounds(rect);
	}

	public static void setComponentWidth(Component component, int width)
	{
		Rectangle rect = component.getBounds();
		rect.width = width;
		component.setBounds(rect);
	}

	public static void setSelectedWithoutEvents(AbstractButton button, ItemListener listener,
			boolean isSelected)
	{
		// Only this listener misses the change; other item listeners on the button still fire. The
		// listener is re-added after the others.
		button.removeItemListener(listener);
		button.setSelected(isSelected);
		button.addItemListener(listener);
	}

	public static void enableIntelliHints(JComboBox comboBox, boolean isCaseSensitive)
	{

		List<String> list = new ArrayList<String>();
		ComboBoxModel model = comboBox.getModel();

		for (int i = 0, n = model.getSize(); i < n; i++)
		{
			// The hints hold each item's toString() at this moment, so later model changes need
			// another call.
			list.add(model.getElementAt(i).toString());

		}
		// Hints already stored under the "intelliHints" client property are reused and only
		// receive the new item list. isCaseSensitive applies only when the hints are first
		// created. The combo's editor component must be a JTextComponent.
		Object oldHints = comboBox.getClientProperty("intelliHints");
		if (oldHints instanceof ListDataIntelliHints)
		{
			((ListDataIntelliHints) oldHints).setCompletionList(list);
		}
		else
		{
			JTextComponent editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
			ListDataIntelliHints hints = new ListDataIntelliHints(editor, list);
			hints.setCaseSensitive(isCaseSensitive);
			comboBox.putClientProperty("intelliHints", hints);
		}
	}

	public static boolean checkTrackChanged(JPanel panel, int oldTrackId, int newTrackId, long oldSlaId, long newSlaId, KeyEntry keyEntry)
	{
		// Prompts only when the track or SLA ID changed and keyEntry matches an empty KeyEntry.
		// Returns true only when the user picks Yes.
		if ((oldTrackId != newTrackId || oldSlaId != newSlaId) && (keyEntry != null && keyEntry.equals(new KeyEntry(null))))
		{
			String message = "Track or SLA ID has changed, Do you want to update the Monitoring Options ?\n"
					+ "To update the monitoring options, click on the Monitoring Options button.";
			int userButton = FrameDialog.showConfirm(panel, "Monitoring Options", message, 1, "Yes","No", null, null, null);
			return (userButton == FrameDialog.RESULT_OK);
		}
		return false;
	}
	
	/**
	 * Track IDs from 1 to 500 inclusive are accepted.
	 */
	public static boolean validateTrackId(JPanel panel,NumberField trackId )
	{
		int trackIdValue = trackId.getIntValue();
		if (trackIdValue >= 1 && trackIdValue <= 500) {
			return true;
		}	
		else {
			showErrorAndFocus(panel, trackId, "Track ID must be between 1 and 500.");
			return false;
		}
	}
	
	public static boolean validateTrackAndSla(JPanel panel,NumberField trackField, int oldTrack,
			                 JTextField trackIpAddress, NumberField slaField, long oldSla, String interfaceName)
	{
		int trackValue = trackField.getIntValue();

		// Checks stop at the first failure, in this order: track ID range, track ID already in
		// use, track IP, SLA ID range, SLA ID already in use, interface name.
		if(!validateTrackId(panel, trackField))
		{
			return false;
		}
		// Uniqueness is checked only when the ID changed, so an edited object can keep its own ID.
		// Existing entries are looked up by the ID's decimal string.
		if (trackValue != oldTrack)
		{
			PartitionIndex index = MainFrameController.currentDevice().getVpnConfig2();
			if (null != index) {
				if (index.getEntryByKey(Integer.toString(trackValue)) != null) {
					showErrorAndFocus(panel, trackField,"A Track object with this id already exists, Use a different ID.");
					return false;
				}
			}
		}

		if (!IpAddress.isValidAddress(trackIpAddress.getText().trim()))
		{
			showErrorAndFocus(panel, trackIpAddress, "Invalid track IP address. ");

			return false;
		}

		int slaId = slaField.getIntValue();
		if (slaId < 1 || slaId > 2147483647) {
			showErrorAndFocus(panel, slaField, ValidationMessages.slaIdRange);
			return false;
		}

		if (slaId != oldSla)
		{
			PartitionSizes sizes = MainFrameController.currentDevice().getQosConfig();
			if (null != sizes) {
				if (sizes.getById(Integer.toString(slaId)) != null) {
					showErrorAndFocus(panel, slaField, "A SLA Monitor object with this id already exists, Use a different ID.");
					return false;
				}
			}
		}

		if (null != interfaceName && interfaceName.length() > 0)
		{
			return true;
		}
		else
		{
			StandardDialog2.showStandardMessage(panel, "Tracking cannot be enabled on an interface without name.", 2);
			return false;
		}
	}

	/**
	 * Validated if the byte position is within the byte range
	 *
	 * @param value
	 *            the value to validate
	 * @return true if byte range is within the range 1-255
	 */
	public static final boolean isValidByteRange(int value)
	{
		if (value < 1 || value > 255)
			return false;
		return true;
	}

	/**
	 * This method accepts an IP address and a wildcard mask and returns the total number
	 * of hosts that the wildcard mask can possess for the class of the given IP address.
	 * The IP address and wildcard address are expressed in dotted decimal form and the
	 * wildcard bits are taken from the octets as follows:
	 *
	 * .255.255.255 class A masks (0-126)
	 * .255.255 class B masks (128-191)
	 * 255 class C masks (192-254)
	 *
	 * @param ip_addr_str
	 * @param wildcard_str
	 *            wildcard address
	 * @return number of hosts
	 */
	public static long wildcardBitCount(final String ip_addr_str, final String wildcard_str)
	{
		// With fewer than four octets in wildcard_str, an entry stays null and padLeft throws
		// NullPointerException. More than four overflow the array.
		String[] wildcard = new String[4];
		int index = 0;

		StringTokenizer st = new StringTokenizer(wildcard_str, ".");
		while (st.hasMoreTokens())
			wildcard[index++] = Integer.toBinaryString(Integer.parseInt(st.nextToken()));

		StringBuffer octet_bits = new StringBuffer();
		// compute the IP class for IP address
		int OctetVal = Integer.parseInt(ip_addr_str.split("\\.")[0]);

		// The class comes from the first octet of ip_addr_str. 1-126 uses the last three wildcard
		// octets and 128-191 the last two. Every other value, including 0 and 127, uses only the
		// last octet.
		if (OctetVal >= 1 && OctetVal <= 126)
		{ // class A
			octet_bits.append(padLeft(wildcard[1], 8)).append(padLeft(wildcard[2], 8)).append(
					padLeft(wildcard[3], 8));
		}
		else if (OctetVal >= 128 && OctetVal <= 191)
		{ // class B
			octet_bits.append(padLeft(wildcard[2], 8)).append(padLeft(wildcard[3], 8));
		}
		else
		{ // class C
			octet_bits.append(padLeft(wildcard[3], 8));
		}

		int numZeroes = 0;
		// compute the number of zero bits
		for (int i = 0; i < octet_bits.length(); ++i)
		{
			if (octet_bits.charAt(i) == '0')
				++numZeroes;
		}// for

		double numHosts = Math.pow(2, numZeroes) - 2;

		return (long) numHosts;
	}

	/**
	 * Prepend the given string with 0 bits so that it will be of length numBits.
	 * If the string is already numBits or longer, no changes will be made.
	 *
	 * @param str
	 * @param numBits
	 * @return string with at least numBits in length.
	 */
	public static String padLeft(final String str, final int numBits)
	{
		// Longer strings are returned unchanged, never truncated: padLeft("101", 8) is "00000101".
		String result = str;
		final int numZeroes = numBits - result.length();

		String zeroes = "";
		for (int i = 0; i < numZeroes; ++i)
		{
			zeroes = "0" + zeroes;
		}
		if (numZeroes != 0)
			result = zeroes + result;
		return result;
	}

	/**
	 * Generates up to "numIPs" ip addresses following the given ip address,
	 * skipping addresses whose last octet is 255. The given array is updated
	 * to the last generated address.
	 *
	 * @param primary_ip_str
	 *            : underlying IP
	 * @param numIPs
	 *            : total number of IP addresses starting from primary address
	 * @return return Set of ip addresses based on primary_ip and number of ip addresses requested
	 */
	public static Set generateAddressSet(int primary_ip_str[], long numIPs)
	{

		Set addressSet = new HashSet();
		// A numIPs of 0 or less returns an empty set and leaves the array unchanged.
		long offsetCounter = numIPs;

		while (offsetCounter > 0)
		{
			// The order of the OR terms does not matter because each shift places its own octet.
			// The value is a signed int, so a first octet above 127 makes it negative; the masks
			// below recover each octet.
			int ip_decimal = (primary_ip_str[0] << 24) | (primary_ip_str[2] << 8)
					| (primary_ip_str[1] << 16) | (primary_ip_str[3] << 0);

			++ip_decimal;

			// Only the low byte is compared, so an address ending in .255 is skipped with one more
			// step. From octets x, y, z, 254 with numIPs 2, the set holds x.y.(z+1).0 and
			// x.y.(z+1).1.
			if ((byte) ip_decimal == (byte) 0xFF)
				++ip_decimal;

			// The caller's array is overwritten with each new address, so on return it holds the
			// last one generated. The starting address itself is never in the set.
			primary_ip_str[0] = (ip_decimal >>> 24) & 0xFF;
			primary_ip_str[1] = (ip_decimal >> 16) & 0xFF;
			primary_ip_str[2] = (ip_decimal >> 8) & 0xFF;
			primary_ip_str[3] = (ip_decimal >> 0) & 0xFF;

			--offsetCounter;

			String ip_str = new String(Integer.valueOf(primary_ip_str[0]).toString() + "."
					+ Integer.valueOf(primary_ip_str[1]).toString() + "."
					+ Integer.valueOf(primary_ip_str[2]).toString() + "."
					+ Integer.valueOf(primary_ip_str[3]).toString());

			addressSet.add(ip_str);
		}// while

		return addressSet;
	}

	/**
	 *
	 * Formats a String indicating the range of assignable host IPs on the subnet
	 * of the specified interface.
	 *
	 * For example, suppose primary interface IP map is 192.168.1.100 and the
	 * subnet network is 255.255.255.0. This method will return the String
	 * "(192.168.1.1 to 192.168.1.254)".
	 *
	 * @param alias the interface to display primary IP range (first host to last host).
	 */
	public static String formatInterfaceRange(FirewallInterface alias)
	{
		return formatAddressRange(alias.getPrimaryIp(), alias.getLbwMask());
	}

	/**
	 * Formats a String indicating the range of assignable host IPs on the
	 * specified network.
	 *
	 * @see FormValidator#formatInterfaceRange(FirewallInterface) method.
	 *
	 * @param ipAddress
	 *            an IP on the specified network.
	 * @param mask
	 *            the network mask.
	 * @return a String representing the first and last address of the specified network.
	 */
	public static String formatAddressRange(IpAddress ipAddress, NetworkMask mask)
	{
		IpAddress start = ipAddress.getFirstHost(mask);
		IpAddress end = ipAddress.getLastHost(mask);
		String rangeString = "(" + start.toString() + " to " + end.toString() + ")";
		return rangeString;
	}

		/** Validates that the user entered address is one of the following:
	 *  <ol>
	 *  <li> A valid IP address - match mask</li>
	 *  <li> A valid hostname - match mask</li>
	 *  </ol>
	 *  If no match, then display a user error message and focus to field.
	 * @param alias interface whose subnet the address must be in.
	 * @return true if user entered hostname or address that matches the subnet of the
	 * specified interface, otherwise return false and display appropriate message.
	 */
	public static boolean validateAddressInInterfaceSubnet(Component component, JTextField addressField, FirewallInterface alias)
	{
		IpAddress ip;
		String ip_str = addressField.getText().trim();
		// Text that is not IPv4 is resolved as a host name among the device's objects. The
		// resolved address is then used for both checks below.
		if (!IpAddress.isValidIpv4(ip_str))
		{
			com.cisco.pdm.pdmdata.acl.IpAddress host = MainFrameController.currentDevice()
								.getPrimaryBlocks().getAddressByName(ip_str);
			if (null == host) {
				showErrorAndFocus(component, addressField, "The " + addressField.getName() + " is an invalid IP address or hostname.");
				return false;
			}
			ip_str = host.toString();
		}
		ip = new IpAddress(ip_str);

		IpAddress hostIpAddr = alias.getPrimaryIp();
		NetworkMask hostIpMask = alias.getLbwMask();

		// Compared as strings against the interface address.
		if (ip_str.equals(hostIpAddr.toString())) {
			showErrorAndFocus(component, addressField, "The " + addressField.getName() + " cannot be the same as the " + alias.getNameIf() + " interface IP address.");
			return false;
		}

		if (!ip.isInRange(hostIpAddr, hostIpMask)) {
			IpAddress hostFirstRange = hostIpAddr.getFirstHost(hostIpMask);
			IpAddress hostLastRange = hostIpAddr.getLastHost(hostIpMask);

			showErrorAndFocus(component, addressField, "The " + addressField.getName() + " must be within the subnet of the " + alias.getNameIf() + " interface: "
														+ hostFirstRange.toString() + " to " + hostLastRange.toString());
			return false;
		}
		return true;

	}

	/**
	 * @param pool
	 *            the pool of IP address to compare against
	 * @param testAddr
	 *            the address to test against the pool range
	 * @return true if the pool's start and end addresses are in the subnet of testAddr
	 *         and testAddr lies outside the pool's range, false otherwise
	 */
	public static boolean isAddressInPool(final IpLocalPool pool,
			final String testAddr, final String testAddrMask)
	{
		if (pool == null)
			return false;

		final String startAddrStr = pool.getStartAddressString();
		final String endAddrStr = pool.getEndAddressString();

		final IpAddress ipAddr = new IpAddress(testAddr);
		final NetworkMask subnetMask;
		// Family 512 reads testAddrMask as a dotted mask. Any other family needs a decimal prefix
		// length, and a non-number throws NumberFormatException.
		if (pool.getAddressFamily() == 512)
			subnetMask = new NetworkMask(testAddrMask);
		else
			subnetMask = new NetworkMask(Integer.parseInt(testAddrMask), true);

		final IpAddress startAddr = new IpAddress(startAddrStr);
		final IpAddress endAddr = new IpAddress(endAddrStr);

		// True means the whole pool lies in testAddr's subnet while testAddr lies before the
		// pool's start or after its end. With a /24 mask and a pool from .10 to .20 in the same
		// subnet, testAddr .5 gives true and .15 gives false.
		return (startAddr.isInRange(ipAddr, subnetMask)
				&& endAddr.isInRange(ipAddr, subnetMask) && (ipAddr.isBefore(startAddr) || endAddr
				.isBefore(ipAddr)));
	}

	public static String formatRegularExpression(RegularExpression r)
	{
		return r.getName() + ": " + r.getValue();
	}

	public static String formatRegexClass(RegexClass regexClass, boolean showName)
	{
		StringBuffer buff = new StringBuffer();
		final char newline = '\n';

		if (showName)
		{
			buff.append(regexClass.getClassName());
			buff.append(":\n");
		}

		Enumeration e = regexClass.getValueEnumeration();
		while (e.hasMoreElements())
		{
			RegexClass.RegexMatch rx = (RegexClass.RegexMatch) e.nextElement();
			if (showName)
				buff.append('\t');
			buff.append(rx.getRegex().getName());
			buff.append(": ");
			buff.append(rx.getRegex().getValue());
			buff.append(newline);
		}

		// Drops the final newline so the text ends with the last entry.
		if ((buff.length() > 0) && buff.charAt(buff.length() - 1) == newline)
			buff.deleteCharAt(buff.length() - 1);
		return buff.toString();
	}

	/** Find the first JTree control in this tree.
	 *
	 * @param comp find the tree in this component.
	 * @return JTree associated with this component, null if not found.
	 */
	public static JTree findTree(Component comp)
	{
		// comp must be a Container, or the cast throws ClassCastException. The search is
		// depth-first in child order, so the first tree found wins.
		Component[] children = ((Container) comp).getComponents();

		for (int x = 0; x < children.length; ++x)
		{
			if (children[x] instanceof JTree)
			{
				return (JTree) children[x];
			}
			else if (children[x] instanceof Container)
			{
				Object obj = findTree(children[x]);
				if (obj != null)
				{
					return (JTree) obj;
				}
			}
		}
		return null;
	}

	static JFileChooser fileChooser = null;

	/**
	 * Returns the shared file chooser; if it cannot be created with the current
	 * look and feel, it is created with the cross-platform one.
	 */
	public static JFileChooser getFileChooser()
	{
		// The chooser is created once and shared by every caller.
		if (fileChooser != null)
		{
			return fileChooser;
		}

		try
		{
			fileChooser = new JFileChooser();
			return fileChooser;
		}
		catch (Exception ex)
		{
			// If the current look and feel cannot build a chooser, one is built under the
			// cross-platform look and feel and the previous one is restored. Failures while
			// switching are ignored, but a failure of this second construction propagates.
			LookAndFeel saveLaF = UIManager.getLookAndFeel();
			try
			{
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			catch (Exception e)
			{
			}
			JFileChooser jfc = new JFileChooser();
			try
			{
				UIManager.setLookAndFeel(saveLaF);
			}
			catch (Exception e)
			{
			}
			fileChooser = jfc;
			return jfc;
		}
	}

	/**
	 *
	 * Checks if string contains valid IPv4, IPv6 or any IP address
	 *
	 * @param ownerAncestor owner of the error dialog
	 * @param ipaddr_textfield Text field that contains the IP to validate
	 * @param addrType IP type to validate, defaults to "Any" family type
	 * @return true or false
	 */
	public static boolean validateIpAddressOfType(Object ownerAncestor, JTextField ipaddr_textfield, int addrType)
	{
		boolean valid = false;
		String ip_text = ipaddr_textfield.getText().trim();
		String errorMessage = null;
		// 512 accepts only IPv4 and 1024 only IPv6; any other value accepts either family.
		switch (addrType)
		{
			case 512:
				valid = IpAddress.isValidIpv4(ip_text);
				errorMessage = "IPv4";
				break;

			case 1024:
				valid = IPv6Utils.isIPv6Address(ip_text);
				errorMessage = "IPv6";
				break;

			default:
				valid = IpAddress.isValidAddress(ip_text);
				errorMessage = "IP";
				break;
		}

		if (!valid)
		{
			showErrorAndFocus(ownerAncestor, ipaddr_textfield, "The " + ipaddr_textfield.getName() + " is an invalid " + errorMessage + " address.");
		}

		return valid;
	}

	private static final int[] INT_DIGIT_LIMITS =
	{ 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
			Integer.MAX_VALUE };
	private static final long[] LONG_DIGIT_LIMITS =
	{ 9L, 99L, 999L, 9999L, 99999L, 999999L, 9999999L, 99999999L, 999999999L,
			9999999999L, 99999999999L, 999999999999L,
			9999999999999L, 99999999999999L, 999999999999999L, 9999999999999999L, 99999999999999999L,
			999999999999999999L, Long.MAX_VALUE };

	/**
	 * Counts how many limits x exceeds: 4500 is above 9, 99 and 999 but not 9999, so it has 4
	 * digits. x must not be negative.
	 */
	private static int countDigitsInt(int x)
	{
		int digits = 0;
		while (x > INT_DIGIT_LIMITS[digits])
			digits++;
		return digits + 1;
	}

	private static int countDigitsLong(long x)
	{
		int digits = 0;
		while (x > LONG_DIGIT_LIMITS[digits])
			digits++;
		return digits + 1;
	}

	/**
	 * Returns the number of characters of x in decimal, including a minus sign.
	 */
	public static int digitCount(int x)
	{
		// The minus sign counts as one character: digitCount(-123) is 4 and digitCount(0) is 1.
		return (x < 0) ? countDigitsInt(-x) + 1 : countDigitsInt(x);
	}

	/**
	 * Returns the number of characters of x in decimal, including a minus sign.
	 */
	public static int digitCountLong(long x)
	{
		return (x < 0) ? countDigitsLong(-x) + 1 : countDigitsLong(x);
	}

	/**
	 * Wrap this component in a new JPanel and return the panel. The panel will assume the name of
	 * the wrapped component.
	 *
	 * @param wrapee the component to wrap within a JPanel.
	 * @return the JPanel that wraps the component.
	 */
	public static JPanel wrapInPanel(final Component wrapee)
	{
		// getName and setName are forwarded to the wrapped component, so messages built from
		// getName() show its name whichever of the two is passed in.
		JPanel wrapper = new JPanel()
		{
			@Override
			public String getName()
			{
				return wrapee.getName();
			}

			@Override
			public void setName(String name)
			{
				wrapee.setName(name);
			}
		};
		ExtendedFormBuilder builder = new ExtendedFormBuilder("default", wrapper);
		builder.appendLine(wrapee);
		return wrapper;
	}

	/**
	 * Wrap the specified component with a JPanel with a 2 column layout. The wrapped component will
	 * be in column 1, and a JLabel with the given text will be placed in column 2. Both the original
	 * component and the wrapper panel will have the same name (the name of the wrapped component).
	 *
	 * @param wrapme the object to wrap with a JLabel.
	 * @param labelText text that will supply the label.
	 *
	 * @return a {@link javax.swing.JPanel} that wraps the specified component and has a label.
	 */
	public static JPanel wrapWithLabel(Component wrapme, String labelText)
	{
		return wrapWithLabelComponent(wrapme, new JLabel(labelText));
	}

	/**
	 * Wrap the specified component with a JPanel with a 2 column layout. The wrapped component will
	 * be in column 1. The second column will contain the label passed to this function.
	 * Both the original component and the wrapper panel will have the same name (the name of the
	 * wrapped component).
	 *
	 * @param wrapme the object to wrap with a label component.
	 * @param labelInstance a pre-instantiated component that will be placed in column 2.
	 *
	 * @return a {@link javax.swing.JPanel} that wraps the specified component and has a label.
	 */
	public static JPanel wrapWithLabelComponent(Component wrapme, JLabel labelInstance)
	{
		final Component wrapee = wrapme;
		JPanel wrapper = new JPanel()
		{
			@Override
			public String getName()
			{
				return wrapee.getName();
			}

			@Override
			public void setName(String name)
			{
				wrapee.setName(name);
			}
		};
		// Column spec: component, gap, then the label at preferred width.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("default, lgap, pref", wrapper);
		builder.appendLinePair(wrapee, labelInstance);
		return wrapper;
	}

	/**
	 * Builds a HTML string that displays a formatted table.
	 * @param sectionOne text on top of table.
	 * @param columnNames column headers.
	 * @param sectionTwo text on bottom of table.
	 * @param data contains data to build the following HTML output:
	 *
	 * <pre>
	 * &lt;section-one&gt;
	 * &lt;table&gt;
	 * &lt;column-names&gt;
	 * &lt;data&gt;
	 * &lt;/table&gt;
	 * &lt;section-two&gt;
	 * </pre>
	 *
	 * <p>Example:</p>
	 * <pre>
	 * <div>This is a simple table</div>
	 * Name   Size
	 * foo    12345
	 * baz    4321.56
	 * bar    12345
	 * baz    4321.56
	 * bar    12345
	 * baz    4321.56
	 * </pre>
	 *
	 * @return String formatted table to be used with html viewer components.
	 */
	public static String buildHtmlTable(String sectionOne, String[] columnNames,
	                                    String sectionTwo, TableModel data)
	{
		// The column count comes from columnNames, not the model, so the model needs at least that
		// many columns. Cell values are appended as they are via toString(), and List values are
		// joined with <br> inside one cell.
		StringBuffer htmlOutput = new StringBuffer();
		htmlOutput.append("<html>");
		htmlOutput.append("<p>");
		htmlOutput.append(sectionOne);
		htmlOutput.append("</p><br>");

		htmlOutput.append("<table border=1>");
		htmlOutput.append("<tr>");
		final int numcols = columnNames.length;
		for (int i = 0; i < numcols; ++i)
		{
			htmlOutput.append("<td><b>" + columnNames[i] + "</b></td>");
		}
		htmlOutput.append("</tr>");

		for (int i = 0; i < data.getRowCount(); ++i)
		{
			htmlOutput.append("<tr>");
			for (int j = 0; j < numcols; ++j)
			{
				Object value = data.getValueAt(i, j);
				if (value instanceof List)
				{
					htmlOutput.append("<td>");
					boolean first = true;
					for (int k = 0; k < ((List) value).size(); ++k)
					{
						if (!first)
						{
							htmlOutput.append("<br>");
						}
						htmlOutput.append(((List) value).get(k));
						first = false;
					}
					htmlOutput.append("</td>");
				}
				else
				{
					htmlOutput.append("<td>" + data.getValueAt(i, j) + "</td>");
				}
			}
			htmlOutput.append("</tr>");
		}
		htmlOutput.append("</table>");

		htmlOutput.append("<br>");
		htmlOutput.append(sectionTwo);
		htmlOutput.append("<br>");
		return htmlOutput.toString();
	}

	/**
	 * returns true if string is null or empty
	 * @param str The string to be tested for null or empty
	 * @return true if the string is null or empty ,otherwise return false
	 */
	public static boolean isNullOrEmpty(String str)
	{
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	/** Validate community String, a white space separated list of multiple community strings.
	 * @param community input user entered Community String.
	 * @return message string if an error exists, empty string if no errors.
	 */
	public static String validateCommunityString(String community)
	{
		String message = "";

		// Tokens are split on single whitespace characters. A token without ':' must be a number
		// from 1 to 4294967295. A token with ':' may have at most two parts, each 0 to 65535. The
		// first bad token ends the check, and an empty return string means every token passed.
		String[] commuStrList = community.split("\\s");
		for (int i = 0; i < commuStrList.length; i++)
		{
			String commuStr = commuStrList[i];
			if (!commuStr.contains(":"))
			{
				try
				{
					Long number = Long.parseLong(commuStr.trim());
					long MIN_VALUE = 1;
					long MAX_VALUE = 4294967295l;
					if (number < MIN_VALUE || number > MAX_VALUE)
					{
						message += "Community must be between " + MIN_VALUE + " and "
								+ MAX_VALUE + ".";
						return message;
					}
				}
				catch (NumberFormatException ex)
				{
					return message + "Community must be numeric or aa:nn format.";
				}
			}
			else
			{
				try
				{
					String[] primAndSecV = commuStr.split(":");
					if (primAndSecV.length > 2)
					{
						message += "Community is not a valid format";
						return message;
					}
					for (int j = 0; j < primAndSecV.length; j++)
					{
						Integer number = Integer.parseInt(primAndSecV[j]);
						int MIN_VALUE = 0;
						int MAX_VALUE = 65535;
						if (number < MIN_VALUE || number > MAX_VALUE)
						{
							message += "Comminity must be between " + MIN_VALUE + " and "
									+ MAX_VALUE + " for aa:nn format.";
							return message;
						}
					}
				}
				catch (NumberFormatException ex)
				{
					return message + "Community must be numeric or aa:nn format.";
				}
			}
		}
		return message;
	}

	/**
	 * Combines the two parts of an aa.nn value into a single number.
	 */
	public static long combineAddressParts(int high_word, int low_word) {
		// Equals 65536 * high_word + low_word, the two 16-bit halves read as one 32-bit number: 1
		// and 10 give 65546.
		return 65535L * high_word + (high_word + low_word);
	}

	/**
	 * Dotted text "high.low" is turned into high * 65536 + low, so "1.10" and "65546" compare
	 * equal. Undotted text is compared as written. The two dotted parts must be integers, or
	 * Integer.parseInt throws NumberFormatException.
	 */
	public static boolean isSameAddressText(String left, String right) {
		boolean match = false;


		if(left.equals(right)) return true;

		if (!match) {
			if (left.contains(".")) {
				String[] leftD = left.split("\\.");
				left = String.valueOf(FormValidator.combineAddressParts(Integer.parseInt(leftD[0]),
                                                                    Integer.parseInt(leftD[1])));
			}
		}

		if (!match) {
			if (right.contains(".")) {
				String[] rightD = right.split("\\.");
				right = String.valueOf(FormValidator.combineAddressParts(Integer.parseInt(rightD[0]),
                                                                     Integer.parseInt(rightD[1])));
			}
		}

		if (!match) {
			if(left.equals(right)) return true;
		}

		return match;
	}


	/**
	 * Validate inputs that could be of the form [1..4294967295] or
       * [1..65535].[0..65535] 
	 *
     * @param value value to validate
     * @param owner owner of the error message.
	 * @param label the name of the field
     *
     *  @returns True if value is in range, false otherwise
	 */
	public static boolean validateUnsignedField(String value, String owner,
                                                    String label)
	{

		// Accepts a plain number from 1 to 4294967295, or a "high.low" pair with high 1 to 65535
		// and low 0 to 65535.
		if (value.trim().isEmpty()) {
            StandardDialog2.showStandardError(owner,
                    label + " cannot be empty.",
                    2);
            return false;
        }

        // Now value could be a 32-bit unsigned number or a string of the form
        // u16.u16
        int parse_status = ConfigObject.validateMinMaxValue(value, 1,
                                                              0xffffFFFFL);

        // Valid 32-bit input so passes
        if ((parse_status == 0)) {
            return true;
        } else if (parse_status == 1) {
            // Errounous out-of-range
            StandardDialog2.showStandardError(owner,
                ValidationMessages.rangeMessage(label,
                                                "1", String.valueOf(0xffffFFFFL)),
                    2);
            return false;
        } else if (parse_status ==3) {
            // Invalid value, format
            // Assume this is u16.u16 and validate for range
            String[] d = value.split("\\.");
            // Code 0 is valid and 1 is out of range. Code 3, text that is not a number, is retried
            // as high.low, which needs exactly two dot-separated parts.
            if (d.length != 2) {
                        StandardDialog2.showStandardError(owner,
                            "Invalid " + label + ".",
                            2);
                        return false;
            } 

            String high_w = d[0];
            String low_w = d[1];
            
            int v1 = ConfigObject.validateMinMaxValue(
                                high_w, 1, 65535);
            int v2 = ConfigObject.validateMinMaxValue(
                                low_w, 0, 65535);
    
            // A format error in either half is reported before any range error.
            if ((v1 == 3) || (v2 == 3)) {
                // Invalid value
                StandardDialog2.showStandardError(owner,
                    "Invalid " + label + ".",
                    2);
                return false;
            } else if ((v1 == 1) || (v2 == 1)) {
                StandardDialog2.showStandardError(owner,
                    ValidationMessages.rangeMessage(label,
                        "1.0", "65535.65535"),
                        2);
                return false;
            }
        }

        // Otherwise we are good!
        return true;
	}


	/**
	 * returns the child components of the container; if its only child is a scroll pane,
	 * the children of the scroll pane's viewport are returned.
	 * 
	 * @param container
	 */
	public static Component[] getVisibleChildren(Container container) {
		// Looks through a sole JScrollPane to its viewport's children, so content wrapped in one
		// scroll pane is treated as if it were the container's direct children.
		Component[] components = container.getComponents();
		if (components != null && components.length == 1 && components[0] instanceof JScrollPane) {
			components = ((JScrollPane)components[0]).getComponents();
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JViewport)  {
					return ((JViewport)components[i]).getComponents();
				}
			}
		}
		return components;
	}

    /**
     * Either bound may be left empty. Each given bound must be a number from 0 to 4294967295
     * without leading zeros, or a payload name that PortMatch.parseSctpPayloadType knows. A
     * maximum without a minimum is refused, and the minimum must be strictly below the maximum.
     * When err_dialog_owner is a StringBuffer, the display form of each bound is appended,
     * separated by a space; a number shows as its name when PortMatch has one.
     */
    public static boolean validateSctpPayloadRange(JTextField min, JTextField max, Object err_dialog_owner) {
        String value = min.getText().trim();
        Long minPidvalue = -1L, maxPidvalue = -1L;
        String displayStr = "";

        if (value.length() > 0) {
                    // A lone "0" is allowed; "07" is not.
                    if (value.length() > 1 && (value.charAt(0) == '0')) {
                            StandardDialog2.showStandardMessage(
                                    min, 
                                    "Minimum Payload PID value should not start with zero's(0).",
                                    2);
                            min.requestFocus();
                            return false;
                    }
                    try {
                        minPidvalue = Long.parseLong(value);
                        displayStr = PortMatch.sctpPayloadName(minPidvalue.intValue());
                        if (displayStr == null) {
                            displayStr = value;
                        }
                    } catch ( NumberFormatException e) {
                        int pid = PortMatch.parseSctpPayloadType(value);
                        if (pid != -1) {
                            displayStr = value;
                            minPidvalue = Long.parseLong(Integer.toString(pid));
                        }
                    }
                    // Text that is neither a number nor a known name leaves the value at -1, so it
                    // is reported as out of range.
                    if (minPidvalue < 0 || minPidvalue > 4294967295L) {
                        StandardDialog2.showStandardMessage(
                            min,
                            "SCTP Minimum payload pid must be between 0 and 4294967295 or a well known payload pid name, e.g. bicc, calcap, etc.",
                            2);
                            min.requestFocus();
                            return false;
                    }
                    if (err_dialog_owner instanceof StringBuffer) {
                        ((StringBuffer) err_dialog_owner).append(displayStr);
                    }
        }
        value = max.getText().trim();
        if (value.length() > 0) {
                    if (value.length() > 1 && (value.charAt(0) == '0')) {
                            StandardDialog2.showStandardMessage(
                                    max, 
                                    "Maximum Payload PID value should not start with zero's(0).",
                                    2);
                            max.requestFocus();
                            return false;
                    }
                    try {
                        maxPidvalue = Long.parseLong(value);
                        displayStr = PortMatch.sctpPayloadName(maxPidvalue.intValue());
                        if (displayStr == null) {
                            displayStr = value;
                        }
                    } catch ( NumberFormatException e) {
                        int pid = PortMatch.parseSctpPayloadType(value);
                        if (pid != -1) {
                            displayStr = value;
                            maxPidvalue = Long.parseLong(Integer.toString(pid));
                        }
                    }
                    if (maxPidvalue < 0 || maxPidvalue > 4294967295L) {
                        StandardDialog2.showStandardMessage(
                            max,
                            "SCTP Maximum payload pid must be between 0 and 4294967295 or a well known payload pid name, e.g. bicc, calcap, etc.",
                            2);
                            max.requestFocus();
                            return false;
                    }
                    // minPidvalue is still -1 here only when the minimum field was empty.
                    if(minPidvalue == -1 && maxPidvalue > 0 ){
                        StandardDialog2.showStandardMessage(
                                min, 
                                "Minimum Payload PID canot be empty. ",
                                2);
                                min.requestFocus();
                                return false;
                    }
                    if (minPidvalue >= maxPidvalue) {
                        StandardDialog2.showStandardMessage(
                            max, 
                            "Minimum Payload PID canot be greater than Maximum Payload PID. ",
                            2);
                            max.requestFocus();
                            return false;
                    }
                    if (err_dialog_owner instanceof StringBuffer) {
                        ((StringBuffer) err_dialog_owner).append(" " + displayStr);
                    }
        }
                    return true;
    }

    /**
     * Constants are in calendar order, so ordinals 0-11 match the indexes of the month combo that
     * populateMonthCombo fills in this order.
     */
    public enum Month {
		JAN("January", "Jan", 31), FEB("February", "Feb", 28), MAR("March",
				"Mar", 31), APR("April", "Apr", 30), MAY("May", "May", 31), JUN(
				"June", "Jun", 30), JUL("July", "Jul", 31), AUG("August",
				"Aug", 31), SEP("September", "Sep", 30), OCT("October", "Oct",
				31), NOV("November", "Nov", 30), DEC("December", "Dec", 31);

		final String fullName;
		final String shortName;
		private final int days;

		/**
		 * Case-insensitive match on the three-letter name; returns null when none matches.
		 */
		public static Month fromShortName(String shortName) {
			for (Month month : values())
				if (month.shortName.equalsIgnoreCase(shortName))
					return month;
			return null;
		}
		
		/**
		 * Throws for anything outside 0-11, including -1 from a combo with no selection.
		 */
		public static Month fromOrdinal(int ordinal) {
			Month[] values = values();
			if(ordinal<0||ordinal>=values.length){
				throw new RuntimeException(
						 "Illegal month ordinal."
						);
			}
			return values[ordinal];
		}

		/**
		 * February reports 29 when the next February to come falls in a leap year. From March on
		 * it checks the following year, and in January and February the current one. Other months
		 * return their fixed count.
		 */
		int daysInMonth() {
			int day_count = days;

			// Make sure February knows about leap years
			if (this == FEB) {
				GregorianCalendar calendar = new GregorianCalendar();
				int year;
				if (calendar.get(Calendar.MONTH) > Calendar.FEBRUARY)
					year = calendar.get(Calendar.YEAR) + 1;
				else
					year = calendar.get(Calendar.YEAR);
				if (calendar.isLeapYear(year))
					day_count = 29;
			}
			return day_count;
		}

		Month(String fullname, String shortname, int days) {
			this.fullName = fullname;
			this.shortName = shortname;
			this.days = days;
		}

		/**
		 * A Month placed directly in a combo shows its short name, such as "Jan".
		 */
		@Override
		public String toString() {
			return this.shortName;
		}
	}

	public static void populateYearCombo(JComboBox comboBox) {
		for (int year = 1993; year <= 2035; ++year)
			comboBox.addItem(Integer.valueOf(year));
	}

	public static void populateMonthCombo(JComboBox comboBox) {
        for (Month month : Month.values())
			comboBox.addItem(month.fullName);
    }

	/**
	 * The day list is rebuilt only when the count differs, so switching between two 31-day months
	 * keeps the current selection.
	 */
	public static void populateDayCombo(JComboBox dayComboBox, int month_index) {
		int day_count = FormValidator.Month.fromOrdinal(month_index).daysInMonth();
		if (dayComboBox.getItemCount() != day_count) {
            dayComboBox.removeAllItems();
            for (int i = 1; i <= day_count; i++) {
                dayComboBox.addItem(Integer.toString(i));
            }
        }
	}

	public static void syncMonthAndDayCombos(JComboBox month, JComboBox day) {
		int selected_month = month.getSelectedIndex();
		FormValidator.Month month_enum = FormValidator.Month.fromOrdinal(selected_month);
		// The day index is read before repopulating, because removeAllItems clears the selection.
		// If the old day no longer fits, such as day 31 when switching to a 30-day month, the
		// first day is selected.
		int index = day.getSelectedIndex();
		populateDayCombo(day, selected_month);

		if (index + 1 > month_enum.daysInMonth()) {
			day.setSelectedIndex(0);
		} else {
			day.setSelectedIndex(index);
		}
	}

	// The further names the screens call these helpers by (also as MessageDialogs).

	/** The parent as a component for the validators that take one, else the field itself. */
	private static Component owner(Object parent, Component field)
	{
		return (parent instanceof Component) ? (Component) parent : field;
	}

	public static void showMessage(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void show(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showAlert(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showOptionMessage(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showWarning(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showDialog(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showMessageDialog(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showMessageFor(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showMainMessage(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void warn(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showUntitledMessage(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showMessage(String message, int level)
	{
		StandardDialog2.showLevel(message, level);
	}

	public static void show(String message, int level)
	{
		StandardDialog2.showLevel(message, level);
	}

	public static void showGlobalMessage(String message, int level)
	{
		StandardDialog2.showLevel(message, level);
	}

	public static void showWarning(String message, int level)
	{
		StandardDialog2.showLevel(message, level);
	}

	public static void showNotice(String message, int level)
	{
		StandardDialog2.showLevel(message, level);
	}

	public static void showMessageWithoutParent(String message, int level)
	{
		StandardDialog2.showLevel(message, level);
	}

	public static void showMessage(String title, String message, int level)
	{
		StandardDialog2.showMessage(title, message, level);
	}

	public static void showTitledMessage(String title, String message, int level)
	{
		StandardDialog2.showMessage(title, message, level);
	}

	public static void showInformation(String title, String message, int level)
	{
		StandardDialog2.showMessage(title, message, level);
	}

	public static void showInfo(String title, String message, int level)
	{
		StandardDialog2.showMessage(title, message, level);
	}

	public static void showStartupMessage(String title, String message, int level)
	{
		StandardDialog2.showMessage(title, message, level);
	}

	public static void showForCommand(String title, String message, int level)
	{
		StandardDialog2.showMessage(title, message, level);
	}

	public static void showMessage(Object parent, String title, String message, int level)
	{
		StandardDialog2.showMessageOwned(parent, title, message, level);
	}

	public static void showTitledMessage(Object parent, String title, String message, int level)
	{
		StandardDialog2.showMessageOwned(parent, title, message, level);
	}

	public static void showError(Object parent, String title, String message, int level)
	{
		StandardDialog2.showMessageOwned(parent, title, message, level);
	}

	public static void showDialog(Object parent, String title, String message, int level)
	{
		StandardDialog2.showMessageOwned(parent, title, message, level);
	}

	public static void showErrorDialog(Object parent, String title, String message, int level)
	{
		StandardDialog2.showMessageOwned(parent, title, message, level);
	}

	public static void showScrollableMessage(Object parent, String title, String message, int level)
	{
		StandardDialog2.showMessageOwned(parent, title, message, level);
	}

	public static void showError(Object parent, String message, int level)
	{
		StandardDialog2.showMessage(parent, message, level);
	}

	public static void showError(Object parent, String message)
	{
		StandardDialog2.showMessage(parent, message, 2);
	}

	public static void showError(Object parent, Component field, String message)
	{
		showErrorAndFocus(parent, field, message);
	}

	public static void showFieldError(Object parent, Component field, String message)
	{
		showErrorAndFocus(parent, field, message);
	}

	public static void showMessageAt(Object parent, Component field, String message)
	{
		showErrorAndFocus(parent, field, message);
	}

	public static void showDetailedMessage(Object parent, String title, String message, int level, HyperlinkLabel link)
	{
		StandardDialog2.showDialog(parent, title, message, level, link);
	}

	public static void showDialogWithComponent(String title, String message, int level, HyperlinkLabel link)
	{
		StandardDialog2.showLinkMessage(title, message, level, link);
	}

	public static void showInformationWithLink(String title, String message, int level, HyperlinkLabel link)
	{
		StandardDialog2.showLinkMessage(title, message, level, link);
	}

	public static String formatMessage(String pattern)
	{
		return formatWithProductName(pattern);
	}

	public static JPanel wrapCheckBox(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel wrapComponent(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel wrapField(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel wrap(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel wrapCheck(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel wrapCombo(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel wrapDangerous(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel createFieldPanel(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel decorate(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel withUnitLabel(Component component, String text)
	{
		return wrapWithLabel(component, text);
	}

	public static JPanel withUnitHint(Component component, String text)
	{
		return wrapWithLabel(component, text);
	}

	public static JPanel withUnit(Component component, String text)
	{
		return wrapWithLabel(component, text);
	}

	public static JPanel withHint(Component component, String text)
	{
		return wrapWithLabel(component, text);
	}

	public static JPanel withHintLabel(Component component, String text)
	{
		return wrapWithLabel(component, text);
	}

	public static JPanel wrapWithUnit(Component component, String text)
	{
		return wrapWithLabel(component, text);
	}

	public static JPanel createUnitField(Component component, String text)
	{
		return wrapWithLabel(component, text);
	}

	public static JPanel withUnitLabel(Component component, JLabel label)
	{
		return wrapWithLabelComponent(component, label);
	}

	public static JPanel pairWithLabel(Component component, JLabel label)
	{
		return wrapWithLabelComponent(component, label);
	}

	public static JPanel combineWithLabel(Component component, JLabel label)
	{
		return wrapWithLabelComponent(component, label);
	}

	public static void shiftComponent(Component component, int dy)
	{
		shiftUp(component, dy);
	}

	public static void shiftContainer(Component component, int dy)
	{
		shiftUp(component, dy);
	}

	public static void enableRecursivelyViaContainer(Container container, boolean enabled)
	{
		setEnabledRecursively(container, enabled);
	}

	public static void setEnabledDeep(Container container, boolean enabled)
	{
		setEnabledRecursively(container, enabled);
	}

	public static void setDialogsEnabled(boolean enabled)
	{
		setBusyState(enabled);
	}

	public static void setReady(boolean enabled)
	{
		setBusyState(enabled);
	}

	public static boolean isAuthorized(boolean showMessage)
	{
		return checkAdminPrivilege(showMessage);
	}

	public static boolean isAdminSession(boolean showMessage)
	{
		return checkAdminPrivilege(showMessage);
	}

	public static boolean canEnable(boolean showMessage)
	{
		return checkAdminPrivilege(showMessage);
	}

	public static boolean isLoggingAllowed(boolean showMessage)
	{
		return checkAdminPrivilege(showMessage);
	}

	public static boolean isBlank(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	public static boolean isEmptyText(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	public static boolean isEmpty(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	public static boolean containsLetters(String text)
	{
		return containsLetter(text);
	}

	/** Tells whether the combo box holds an item shown as the given text. */
	public static boolean containsItem(String item, JComboBox comboBox)
	{
		for (int i = 0; i < comboBox.getItemCount(); i++)
		{
			Object obj = comboBox.getItemAt(i);
			if (obj != null && obj.toString().equals(item))
				return true;
		}
		return false;
	}

	public static boolean isSameAsNumber(String left, String right)
	{
		return left != null && right != null && left.trim().equals(right.trim());
	}

	public static boolean isSameAs(String left, String right)
	{
		return left != null && right != null && left.trim().equals(right.trim());
	}

	public static boolean isValidVlanOrRange(int value)
	{
		return isValidByteRange(value);
	}

	public static Image getSeverityIcon(int severity)
	{
		return getStatusIcon(severity);
	}

	public static String networkAddressText(IpAddress address, NetworkMask mask)
	{
		return formatAddressRange(address, mask);
	}

	public static boolean isInPoolSubnet(IpLocalPool pool, String address, String mask)
	{
		return isAddressInPool(pool, address, mask);
	}

	public static String describeClass(RegexClass regexClass, boolean showName)
	{
		return formatRegexClass(regexClass, showName);
	}

	public static String createListMessage(String header, String[] columnNames, String footer, TableModel data)
	{
		return buildHtmlTable(header, columnNames, footer, data);
	}

	public static boolean confirmDelete(int typeId, String name, String label)
	{
		return confirmDeleteSimple(typeId, name, label);
	}

	public static boolean confirm(int typeId, String name, String label)
	{
		return confirmDeleteSimple(typeId, name, label);
	}

	public static boolean confirmAction(int typeId, String name, String label)
	{
		return confirmDeleteSimple(typeId, name, label);
	}

	public static boolean confirmDeletion(int typeId, String name, String label)
	{
		return confirmDeleteSimple(typeId, name, label);
	}

	public static boolean confirmRemoval(int typeId, String name, String label)
	{
		return confirmDeleteSimple(typeId, name, label);
	}

	public static boolean validateName(int typeId, String name, String label)
	{
		return confirmDeleteSimple(typeId, name, label);
	}

	public static boolean confirmAction(int typeId, String name, String label, int mode)
	{
		return confirmDeleteWithMode(typeId, name, label, mode);
	}

	public static boolean confirmChange(int typeId, String name, String label, int mode)
	{
		return confirmDeleteWithMode(typeId, name, label, mode);
	}

	public static boolean confirmDeletion(int typeId, String name, String label, boolean showMessage)
	{
		return confirmDeleteWithMode(typeId, name, label, showMessage ? MODE_BLOCK_DELETE : MODE_CHECK_ONLY);
	}

	public static boolean validateRange(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateRangeField(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateIntRange(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateIntegerRangeWithDefault(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validatePortRange(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validatePortField(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateIntegerLimit(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateIntegerInRange(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateIntegerFieldInRange(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateMtuRange(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateRangeOrder(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateIntField(Object parent, JTextField field, int min, int max, int defaultValue)
	{
		return validateIntFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateRange(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateIntRange(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateIntegerInput(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateInteger(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateIntegerInRange(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateIntegerFieldRange(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateIntegerRange(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateIntegerField(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateNumberRange(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateRange(Object parent, JTextField field, long min, long max)
	{
		return validateLongField(owner(parent, field), field, min, max);
	}

	public static boolean checkRange(Object parent, JTextField field, long min, long max)
	{
		return validateLongField(owner(parent, field), field, min, max);
	}

	public static boolean validateLongRange(Object parent, JTextField field, long min, long max)
	{
		return validateLongField(owner(parent, field), field, min, max);
	}

	public static boolean validateNumberRange(Object parent, JTextField field, long min, long max)
	{
		return validateLongField(owner(parent, field), field, min, max);
	}

	public static boolean validateUnsignedLong(Object parent, JTextField field, long min, long max)
	{
		return validateLongField(owner(parent, field), field, min, max);
	}

	public static boolean checkFieldRange(Object parent, JTextField field, long min, long max)
	{
		return validateLongField(owner(parent, field), field, min, max);
	}

	public static boolean validateNumberField(Object parent, JTextField field, long min, long max)
	{
		return validateLongField(owner(parent, field), field, min, max);
	}

	public static boolean validateLongRange(Object parent, JTextField field, long min, long max, long defaultValue)
	{
		return validateLongFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateNumberField(Object parent, JTextField field, long min, long max, long defaultValue)
	{
		return validateLongFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateLongField(Object parent, JTextField field, long min, long max, long defaultValue)
	{
		return validateLongFieldWithDefaultValue(owner(parent, field), field, min, max, defaultValue);
	}

	public static boolean validateNumericField(Object parent, JTextField field, int min, int max, boolean allowEmpty)
	{
		if (allowEmpty && field.getText().trim().length() == 0)
			return true;
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateHexRange(Object parent, JComponent field, int min, int max, boolean allowEmpty)
	{
		return validateHexFieldOptional(owner(parent, field), field, min, max, allowEmpty);
	}

	public static boolean checkPort(Object parent, JTextField field, int defaultValue)
	{
		return validateIntegerField(owner(parent, field), field, defaultValue);
	}

	public static boolean validateField(Object parent, Component field, int maxLength, int flags)
	{
		return validateInputField(parent, field, maxLength, flags);
	}

	public static boolean checkField(Object parent, Component field, int maxLength, int flags)
	{
		return validateInputField(parent, field, maxLength, flags);
	}

	public static boolean validateLength(Object parent, Component field, int maxLength, int flags)
	{
		return validateInputField(parent, field, maxLength, flags);
	}

	public static boolean validateText(Object parent, Component field, int maxLength, int flags)
	{
		return validateInputField(parent, field, maxLength, flags);
	}

	public static boolean validateField(Object parent, Component field, int maxLength)
	{
		return validateInputFieldMaxLength(parent, field, maxLength);
	}

	public static boolean validateMaxLength(Object parent, Component field, int maxLength)
	{
		return validateInputFieldMaxLength(parent, field, maxLength);
	}

	public static boolean validateTextLength(Object parent, Component field, int maxLength)
	{
		return validateInputFieldMaxLength(parent, field, maxLength);
	}

	public static boolean validateAddressField(Object parent, Component field, int maxLength)
	{
		return validateInputFieldMaxLength(parent, field, maxLength);
	}

	public static boolean checkLength(Object parent, Component field, int maxLength)
	{
		return validateInputFieldMaxLength(parent, field, maxLength);
	}

	public static boolean validateFileName(Object parent, Component field, int maxLength)
	{
		return validateInputFieldMaxLength(parent, field, maxLength);
	}

	public static boolean validateSecretField(Object parent, Component field, int maxLength)
	{
		return validateInputFieldMaxLength(parent, field, maxLength);
	}

	public static boolean validateName(Object parent, Component field, int maxLength)
	{
		return validateInputFieldMaxLength(parent, field, maxLength);
	}

	public static boolean validateMacField(Object parent, JTextComponent field)
	{
		return validateMacAddress(parent, field);
	}

	public static boolean isFieldValid(Object parent, JTextComponent field)
	{
		return validateMacAddress(parent, field);
	}

	public static boolean validateMacAddressField(Object parent, JTextComponent field)
	{
		return validateMacAddress(parent, field);
	}

	public static boolean validateMacField(Object parent, JTextComponent field, boolean disallowMulticast)
	{
		return validateMacAddressFormat(parent, field, disallowMulticast);
	}

	public static boolean validateFilePath(String fileName, String errorMessage, boolean allowEmpty)
	{
		return validateFileLocationAllowEmpty(fileName, errorMessage, allowEmpty);
	}

	public static boolean validateRequiredText(String fileName, String errorMessage, boolean allowEmpty)
	{
		return validateFileLocationAllowEmpty(fileName, errorMessage, allowEmpty);
	}

	public static boolean validateInterfaceAddress(Object parent, JTextField field, FirewallInterface alias)
	{
		return validateAddressInInterfaceSubnet(owner(parent, field), field, alias);
	}

	public static boolean validateTracking(JPanel panel, NumberField trackField, int oldTrack, JTextField trackIpAddress, NumberField slaField, long oldSla, String interfaceName)
	{
		return validateTrackAndSla(panel, trackField, oldTrack, trackIpAddress, slaField, oldSla, interfaceName);
	}

	public static boolean validatePrimaryTrack(JPanel panel, NumberField trackField, int oldTrack, JTextField trackIpAddress, NumberField slaField, long oldSla, String interfaceName)
	{
		return validateTrackAndSla(panel, trackField, oldTrack, trackIpAddress, slaField, oldSla, interfaceName);
	}

	public static boolean hasTrackingConflict(JPanel panel, int oldTrackId, int newTrackId, long oldSlaId, long newSlaId, KeyEntry keyEntry)
	{
		return checkTrackChanged(panel, oldTrackId, newTrackId, oldSlaId, newSlaId, keyEntry);
	}

	public static boolean checkRouteConflict(JPanel panel, int oldTrackId, int newTrackId, long oldSlaId, long newSlaId, KeyEntry keyEntry)
	{
		return checkTrackChanged(panel, oldTrackId, newTrackId, oldSlaId, newSlaId, keyEntry);
	}

	public static boolean validateSecondaryTrack(JPanel panel, NumberField trackField)
	{
		return validateTrackId(panel, trackField);
	}

	public static boolean validateDaysField(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateNumericInput(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateInputFieldRange(Object parent, JTextField field, int min, int max)
	{
		return validateIntField(owner(parent, field), field, min, max);
	}

	public static boolean validateLongFieldWithDefault(Object parent, JTextField field, long min, long max)
	{
		return validateLongField(owner(parent, field), field, min, max);
	}

	public static void showError(String message, Exception e)
	{
		showException(message, e);
	}

	public static void showLevelOwned(Object parent, String message, int level)
	{
		StandardDialog2.showLevelOwned(parent, message, level);
	}

	public static void showStandaloneMessage(String message, int level)
	{
		StandardDialog2.showLevel(message, level);
	}

	public static boolean canModify(boolean showMessage)
	{
		return checkAdminPrivilege(showMessage);
	}

	public static boolean canDelete(int typeId, String name, String label)
	{
		return confirmDeleteSimple(typeId, name, label);
	}

	public static boolean validateAddress(Object parent, JTextField field, int addrType)
	{
		return validateIpAddressOfType(parent, field, addrType);
	}

	public static boolean validateAddressFormat(Object parent, JTextField field, int addrType)
	{
		return validateIpAddressOfType(parent, field, addrType);
	}

	public static boolean validateAddressOnInterface(Object parent, JTextField field, FirewallInterface alias)
	{
		return validateAddressInInterfaceSubnet(owner(parent, field), field, alias);
	}

	public static String getSubnetText(FirewallInterface alias)
	{
		return formatInterfaceRange(alias);
	}

	public static boolean validateRequired(String fileName, String errorMessage, boolean allowEmpty)
	{
		return validateFileLocationAllowEmpty(fileName, errorMessage, allowEmpty);
	}

	public static JPanel toFormRow(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel wrapButton(Component component)
	{
		return wrapInPanel(component);
	}

	public static JPanel groupHorizontally(Component component, JLabel label)
	{
		return wrapWithLabelComponent(component, label);
	}

	public static JPanel combine(Component component, JLabel label)
	{
		return wrapWithLabelComponent(component, label);
	}
}
