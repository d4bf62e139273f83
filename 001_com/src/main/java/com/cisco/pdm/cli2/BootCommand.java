/*
 * Records boot settings from the "boot config", "boot system" and "image" commands. A state
 * machine over the node ids declared below parses the tokens. It leaves the chosen keyword in
 * integer slot 1 (0 config, 1 system, 2 image) and the location in string slot 0. execute writes
 * that location into the device's BootSettings, or into the session's defaults when no device
 * config is loaded. When the platform check is true, a "flash:" prefix becomes "disk0:", and image
 * paths also get a slash after the device prefix. The HandlerChain constructor repeats this tree
 * and logic inside an anonymous CommandTree.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.Firewall;

public class BootCommand extends StateMachine {
	private CommandStack registry;
	private AsdmCommand modeRegistry;
	/**
	 * This shared counter hands out consecutive ids in declaration order during static
	 * initialization. BOOT gets 0 and IMAGE_LOCATION gets 6, and ID_END gets 7, the node count
	 * passed to resetToEmpty.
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
		// The same handler is registered twice, as "boot" on the command stack and as "image" on
		// the mode registry. execute tells the two apart by slot 1, not by the keyword.
		registerHandlers();
	}
	private void registerHandlers() {
		registry.register("boot", this);
		modeRegistry.addCommand("image", this);
	}
	@Override
	public Object execute(CommandArgs args) {
		BootSettings boot;
		// With no loaded device configuration, the values go to the session's default boot
		// settings instead.
		if (args.getConfig()==null) {
			boot = args.getSession().getDefaultBootSettings();
		} else {
			Firewall fw = args.getConfig();
			boot = fw.getBootSettings();
		}
		switch(args.getInt(1)) {
		case 0: // boot config
			// When the version check is true, "flash:/cfg.txt" is stored as "disk0:/cfg.txt";
			// otherwise the string is stored unchanged.
			boot.setBootConfig(Firewall.isVersionTypeThree() ? flashToDisk0(args.getString(0)):args.getString(0));
			break;
		case 1: // boot system
			boot.addBootSystem(Firewall.isVersionTypeThree() ? flashToDisk0(args.getString(0)):args.getString(0));
			break;
		case 2: // boot image (mode command)
			boot.setAsdmImage(Firewall.isVersionTypeThree() ? flashToDisk0(args.getString(0)):args.getString(0));
			// The image is read back and normalized after the flash rewrite, so with the check
			// true "flash:asdm.bin" ends up as "disk0:/asdm.bin".
			boot.setAsdmImage(normalizeDeviceUrl(boot.getAsdmImage()));
			break;
		// Any other slot-1 value changes nothing, and execute still returns null.
		default:
			break;
		}
		return null;
	}
	/**
	 * Converts a URL that may begin with flash: to disk0:
	 */
	private String flashToDisk0(String configFile) {
		// replaceFirst takes a regex, but "flash:" has no special characters, so it matches
		// literally. Only the first occurrence is changed, wherever it appears in the string.
		return configFile.replaceFirst("flash:", "disk0:");
	}
	/**
	 * Makes sure a device URL has a slash after its device prefix,
	 * eg disk1:temp.cfg to disk1:/temp.cfg
	 */
	private String normalizeDeviceUrl(String path) {
		String colon;
		String res = "";
		// indexOf(...)==0 means the path starts with that prefix. Only these three device names
		// are recognized.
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
		// The character right after the prefix decides the result. "flash:asdm.bin" has 'a' there
		// and becomes "flash:/asdm.bin".
		if (path.charAt(colon.length())!='/') {
			// Auto add the slash if necessary
			res = colon + "/" + path.substring(colon.length(), path.length());
		} else {
			res = path;
		}
		return res;
	}
	private void defineSyntax() {
		// Nodes are added from the deepest id back to BOOT. The literal-range calls store 0, 1 or
		// 2 in slot 1 for config, system and image, which is the value execute switches on. The
		// value nodes fill string slot 0.
		resetToEmpty(ID_END);
		addNot(IMAGE_LOCATION, ID_MAX, ID_MAX, 0, "IMAGE LOCATION");
		addLiteralRange(IMAGE, IMAGE_LOCATION, -1, 1, 2, "image", "image");
		addNot(CONFIG_FILE,ID_END,ID_END, 0, "config file");
		addLiteralRange(CONFIG, CONFIG_FILE, -1, 1, 0, "config", "config");
		addNot(IMAGE_LOCATION1, ID_END, ID_END, 0, "IMAGE LOCATION1");
		addLiteralRange(SYSTEM, IMAGE_LOCATION1, CONFIG, 1, 1, "system", "system");
		addLiteral(BOOT, SYSTEM, IMAGE, "boot", "boot");
	}

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public BootCommand(final HandlerChain handlerChain, final AsdmCommandSet asdmCommandSet) {
		new CommandTree() {


		    private HandlerChain chain;
		    private AsdmCommandSet commandSet;

		    // This counter belongs to the anonymous class and gives BOOT_KEYWORD 0 through
		    // IMAGE_VALUE 6. ROOT_NODE and IMAGE_LOCATION_PARENT both take 7.
		    static int nextId = 0;

		    public static final int BOOT_KEYWORD = nextId++;
		    public static final int SYSTEM_KEYWORD = nextId++;
		    public static final int CONFIG_KEYWORD = nextId++;

		    public static final int CONFIG_VALUE = nextId++;
		    public static final int SYSTEM_VALUE = nextId++;

		    public static final int IMAGE_KEYWORD = nextId++;
		    public static final int IMAGE_VALUE = nextId++;

		    public static final int ROOT_NODE = nextId;
		    public static final int IMAGE_LOCATION_PARENT = nextId;


		    private void registerHandlers() {
		        chain.addHandler("boot", this);
		        commandSet.addCommand("image", this);

		    }

		    public Object execute(TokenReader r) {
		        BootSettings setings;
		        String location = "";

		        if (r.getConfig() == null) {
		            // Without a loaded config, the values go into the parser's own settings
		            // object.
		            setings = r.getParser().getRoutingSettings();
		        } else {
		            setings = r.getConfig().getBootSettings();
		        }

		        // slot 1 holds the keyword: 0 config, 1 system, 2 image
		        switch (r.getInt(SYSTEM_KEYWORD)) {
		        case 0:

		            // On true, "flash:" is rewritten to "disk0:" before storing, as in the outer
		            // class's version check.
		            if (FirewallConfig.isDetectedAsa())
		                location = replaceFlashWithDisk0(r.getString(0));
		            else
		                location = r.getString(0);

		            setings.setBootConfig(location);
		            break;
		        case 1:

		            if (FirewallConfig.isDetectedAsa())
		                location = replaceFlashWithDisk0(r.getString(0));
		            else
		                location = r.getString(0);
		            setings.addBootSystem(location);

		            break;
		        case 2:
		            if (FirewallConfig.isDetectedAsa())
		                location = replaceFlashWithDisk0(r.getString(0));
		            else
		                location = r.getString(0);

		            setings.setAsdmImage(location);
		            // The image is stored twice: first the rewritten location, then that value
		            // with a slash inserted after its device prefix.
		            location = setings.getAsdmImage();
		            location = normalizePath(location);
		            setings.setAsdmImage(location);
		            break;
		        default:
		            break;
		        }

		        return null;
		    }

		    private String replaceFlashWithDisk0(String url) {
		        return url.replaceFirst("flash:", "disk0:");
		    }

		    // Prefixes are tested in order: flash:, disk0:, then disk1:. Any other start, such as
		    // "tftp:image.bin", returns the path untouched.
		    private String normalizePath(String path) {
		        String drive = "";
		        String ret = "";
		        int flash = path.indexOf("flash:");
		        if (flash == 0) {
		            drive = "flash:";
		        } else {
		            int disk0 = path.indexOf("disk0:");
		            if (disk0 == 0) {
		                drive = "disk0:";
		            } else {
		                int disk1 = path.indexOf("disk1:");
		                if (disk1 == 0) {
		                    drive = "disk1:";
		                } else
		                    return path;
		            }
		        }
		        // "disk0:asdm.bin" becomes "disk0:/asdm.bin", with '/' inserted after the
		        // six-character prefix.
		        if (path.charAt(drive.length()) != '/') {
		            ret = drive + '/'
		                    + path.substring(drive.length(), path.length());
		        } else
		            ret = path;
		        return ret;
		    }

		    // This mirrors defineSyntax in the outer class. Value nodes fill string slot 0,
		    // keyword nodes write 0, 1 or 2 into slot 1, and the "boot" node is added last as id
		    // 0.
		    private void buildTree() {

		        initRootNode(ROOT_NODE);
		        addElseNode(IMAGE_VALUE, IMAGE_LOCATION_PARENT,
		                IMAGE_LOCATION_PARENT, 0, "IMAGE LOCATION");
		        addRangeHelpNode(IMAGE_KEYWORD, IMAGE_VALUE, -1, 1, 2, "image", "image");

		        addElseNode(CONFIG_VALUE, ROOT_NODE, ROOT_NODE, 0,
		                "config file");
		        addRangeHelpNode(CONFIG_KEYWORD, CONFIG_VALUE, -1, 1, 0, "config",
		                "config");

		        addElseNode(SYSTEM_VALUE, ROOT_NODE, ROOT_NODE, 0,
		                "IMAGE LOCATION1");
		        addRangeHelpNode(SYSTEM_KEYWORD, SYSTEM_VALUE, CONFIG_KEYWORD, 1, 1,
		                "system", "system");

		        addHelpNode(BOOT_KEYWORD, SYSTEM_KEYWORD, IMAGE_KEYWORD, "boot",
		                "boot");

		    }

			{
		        this.chain = handlerChain;
		        this.commandSet = asdmCommandSet;
		        buildTree();
		        registerHandlers();
			}

		};
	}
}
