package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.Firewall;

public class BootCommand extends StateMachine {
	private CommandStack registry;
	private AsdmCommand modeRegistry;
	/**
	 * The constants take nextId in declaration order, BOOT = 0 up to IMAGE_LOCATION = 6, so ID_END
	 * is 7. nextId must be declared before them, and moving a line renumbers the states.
	 */
	static int nextId=0;
	public static final int BOOT = nextId++;
	public static final int SYSTEM = nextId++;
	public static final int CONFIG = nextId++;
	public static final int CONFIG_FILE = nextId++;
	public static final int IMAGE_LOCATION1 = nextId++;
	public static final int IMAGE = nextId++;
	public static final int IMAGE_LOCATION = nextId++;
	public static final int ID_END = nextId;
	public static final int ID_MAX = ID_END;
	
	public BootCommand(CommandStack registry, AsdmCommand modeRegistry) {
		this.registry = registry;
		this.modeRegistry = modeRegistry;
		defineSyntax();
		registerHandlers();
	}
	private void registerHandlers() {
		registry.register("boot", this);
		modeRegistry.addCommand("image", this);
	}
	@Override
	public Object execute(CommandArgs args) {
		BootSettings boot;
		// With no device configuration loaded, the values go to the session's default boot
		// settings instead.
		if (args.getConfig()==null) {
			boot = args.getSession().getDefaultBootSettings();
		} else {
			Firewall fw = args.getConfig();
			boot = fw.getBootSettings();
		}
		// Slot 1 holds the last-but-one argument of the matching addLiteralRange in defineSyntax:
		// config 0, system 1, image 2.
		switch(args.getInt(1)) {
		case 0: // boot config
			// The "flash:" pattern has no regex metacharacters, so replaceFirst matches it
			// literally.
			boot.setBootConfig(Firewall.isVersionTypeThree() ? flashToDisk0(args.getString(0)):args.getString(0));
			break;
		case 1: // boot system
			boot.addBootSystem(Firewall.isVersionTypeThree() ? flashToDisk0(args.getString(0)):args.getString(0));
			break;
		case 2: // boot image (mode command)
			boot.setAsdmImage(Firewall.isVersionTypeThree() ? flashToDisk0(args.getString(0)):args.getString(0));
			// Normalising runs after the flash-to-disk0 swap, so the prefix checked is the
			// converted one. Only the image path gets the slash added.
			boot.setAsdmImage(normalizeDeviceUrl(boot.getAsdmImage()));
			break;
		default:
			break;
		}
		return null;
	}
	/**
	 * Converts a URL that may begin with flash: to disk0:
	 */
	private String flashToDisk0(String configFile) {
		return configFile.replaceFirst("flash:", "disk0:");
	}
	/**
	 * Makes sure a device URL has a slash after its device prefix,
	 * eg disk1:temp.cfg to disk1:/temp.cfg
	 */
	private String normalizeDeviceUrl(String path) {
		String colon;
		String res = "";
		if (path.indexOf("flash:")==0) {
			colon = "flash:";
		} else if (path.indexOf("disk0:")==0) {
			colon = "disk0:";
		} else if (path.indexOf("disk1:")==0) {
			colon = "disk1:";
		} else {
			// Unknown device, leave as is
			return path;
		}
		if (path.charAt(colon.length())!='/') {
			// Auto add the slash if necessary
			res = colon + "/" + path.substring(colon.length(), path.length());
		} else {
			res = path;
		}
		return res;
	}
	private void defineSyntax() {
		// States are added from the last back to BOOT. ID_MAX equals ID_END, so both name the end
		// state.
		resetToEmpty(ID_END);
		addNot(IMAGE_LOCATION, ID_MAX, ID_MAX, 0, "IMAGE LOCATION");
		addLiteralRange(IMAGE, IMAGE_LOCATION, -1, 1, 2, "image", "image");
		addNot(CONFIG_FILE,ID_END,ID_END, 0, "config file");
		addLiteralRange(CONFIG, CONFIG_FILE, -1, 1, 0, "config", "config");
		addNot(IMAGE_LOCATION1, ID_END, ID_END, 0, "IMAGE LOCATION1");
		addLiteralRange(SYSTEM, IMAGE_LOCATION1, CONFIG, 1, 1, "system", "system");
		addLiteral(BOOT, SYSTEM, IMAGE, "boot", "boot");
	}
}
