/*
 * Parses boot config, boot system and image lines and writes the location into a BootSettings
 * object. The constructor builds the node tree, then registers under "boot" with the HandlerChain
 * and under "image" with the AsdmCommandSet. execute takes the settings from the parser when the
 * reader has no config, otherwise from the config. On a detected ASA device the first "flash:" is
 * turned into "disk0:" before storing.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.FirewallConfig;

/**
 * <b>BootCommand</b>
 * 
 */
public class BootCommand extends CommandTree {

    private HandlerChain chain;
    private AsdmCommandSet commandSet;

    /**
     * Static initializers run in textual order, so the ids below come out as 0 through 6 and
     * ROOT_NODE as 7.
     */
    static int nextId = 0;

    public static final int BOOT_KEYWORD = nextId++;
    public static final int SYSTEM_KEYWORD = nextId++;
    public static final int CONFIG_KEYWORD = nextId++;

    public static final int CONFIG_VALUE = nextId++;
    public static final int SYSTEM_VALUE = nextId++;

    public static final int IMAGE_KEYWORD = nextId++;
    public static final int IMAGE_VALUE = nextId++;

    /**
     * ROOT_NODE and IMAGE_LOCATION_PARENT share the value 7, so the image value node and the
     * config and system value nodes name the same root.
     */
    public static final int ROOT_NODE = nextId;
    public static final int IMAGE_LOCATION_PARENT = nextId;

    public BootCommand(HandlerChain handlerChain, AsdmCommandSet commandSet) {
        this.chain = handlerChain;
        this.commandSet = commandSet;
        buildTree();
        registerHandlers();
    }

    private void registerHandlers() {
        chain.addHandler("boot", this);
        commandSet.addCommand("image", this);

    }

    /**
     * Every branch reads the location from string slot 0, which is the slot the three value nodes
     * are given in buildTree. A keyword value outside 0 to 2 leaves the settings untouched, and
     * null is returned in every case.
     */
    public Object execute(TokenReader r) {
        BootSettings setings;
        String location = "";

        if (r.getConfig() == null) {
            setings = r.getParser().getBootSettings();
        } else {
            setings = r.getConfig().getEventLog();
        }

        // slot 1 holds the keyword: 0 config, 1 system, 2 image
        switch (r.getInt(SYSTEM_KEYWORD)) {
        case 0:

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

            // The image path is stored, read back and normalized, then stored again, so
            // normalization works on whatever setAsdmImage kept.
            setings.setAsdmImage(location);
            location = setings.getAsdmImage();
            location = normalizePath(location);
            setings.setAsdmImage(location);
            break;
        default:
            break;
        }

        return null;
    }

    /**
     * replaceFirst takes a regex, but "flash:" has no special characters and acts as a literal;
     * only the first match changes, wherever it occurs, e.g. "flash:/asdm.bin" becomes
     * "disk0:/asdm.bin".
     */
    private String replaceFlashWithDisk0(String url) {
        return url.replaceFirst("flash:", "disk0:");
    }

    /**
     * indexOf(...) == 0 is a prefix test, so only paths starting with flash:, disk0: or disk1: are
     * changed, and a slash is inserted after the drive when missing: "disk0:asdm.bin" becomes
     * "disk0:/asdm.bin", while "disk0:/asdm.bin" and "tftp:x" come back unchanged.
     */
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
        if (path.charAt(drive.length()) != '/') {
            ret = drive + '/'
                    + path.substring(drive.length(), path.length());
        } else
            ret = path;
        return ret;
    }

    /**
     * Nodes are added from the leaves up, each call naming only the root or ids added earlier. The
     * keyword nodes put 0, 1 or 2 into int slot 1, the value execute switches on.
     */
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
}
