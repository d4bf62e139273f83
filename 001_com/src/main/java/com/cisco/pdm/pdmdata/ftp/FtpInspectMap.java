/*
 * Holds the ftp inspection policy as two masking flags, maskBanner and maskReply, on top of
 * InspectPolicyMap. Levels tie the flags together: applyAction sets both false for level 0 or both
 * true for level 2, and getDefaultAction maps the flags back to 0, 2, or -1 for a mixed state.
 * lookupPolicyMap hands out one shared prebuilt instance per level. generateDeltaExtras compares
 * the flags with a base map under "mask-banner" and "mask-syst-reply", and readJson validates a
 * JSON payload and loads the flags from it.
 */
package com.cisco.pdm.pdmdata.ftp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Vector;

/**
 * A representation of attributes for a FTP Inspect Map.
 */
public class FtpInspectMap extends InspectPolicyMap {
    public static final String PROTOCOL_NAME = "ftp";

    /**
     * These prebuilt maps are handed out by lookupPolicyMap; they are created once at class load
     * through the level constructor, so every caller receives the same object and a change to one
     * is seen by all of them.
     */
    private static final FtpInspectMap LEVEL_TWO_INSTANCE = new FtpInspectMap(Integer.toString(2),
            2);

    private static final FtpInspectMap LEVEL_ZERO_INSTANCE = new FtpInspectMap(Integer.toString(0),
            0);

    @JsonProperty("maskBanner")
    private boolean maskBanner;

    @JsonProperty("maskReply")
    private boolean maskReply;

    /**
     * Unlike the other constructors, this one takes the protocol from the caller instead of
     * PROTOCOL_NAME.
     */
    public FtpInspectMap(String protocol, String name) {
        super(protocol, name);
    }

    /**
     * Constructor to create a custom Inspection Policy Map.
     */
    public FtpInspectMap(String name) {
        super(PROTOCOL_NAME, name);
    }

    /**
     * Constructor that creates a Policy Map configured for the specific level.
     *
     * @param levelNo - 0: no masking; 2: banner and reply masked; -2 selects
     *                the default level
     */
    public FtpInspectMap(String levelName, int levelNo) {
        super(PROTOCOL_NAME, levelName);

        // Both flags start false, so level 0 changes nothing and triggers no setModified, while
        // level 2 sets both and marks the map modified; any level other than 0, 2 or -2 makes the
        // constructor throw.
        applyAction(levelNo);
    }

    @Override
    public void generateDeltaExtras(ConfigObject base, Vector result) {
        // A base of another type is rejected; a null base is treated as a map with both flags
        // false.
        if (base != null && !(base instanceof FtpInspectMap)) {
            throw new IllegalArgumentException();
        }

        FtpInspectMap other = (FtpInspectMap) base;

        // Banner is compared before reply, which fixes the order of any lines the two calls add.
        addFlagDelta(result, (other == null) ? false : other.maskBanner, maskBanner, "mask-banner");
        addFlagDelta(result, (other == null) ? false : other.maskReply, maskReply, "mask-syst-reply");
    }

    @Override
    public int getDefaultAction() {
        // Both flags true gives 2 and both false gives 0; one without the other, such as banner
        // masked with reply shown, gives -1 because no level matches.
        if (maskBanner && maskReply) {
            return 2;
        } else if (!maskBanner && !maskReply) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void applyAction(int levelNo) {
        // -2 selects the default level
        if (levelNo == -2) {
            // -2 is replaced by the default, 2, before the switch.
            levelNo = getDefaultActionCode();
        }

        switch (levelNo) {
        case 0:
            setMaskBanner(false);
            setMaskReply(false);
            break;
        case 2:
            setMaskBanner(true);
            setMaskReply(true);
            break;

        default:
            // Levels such as 1 end up here; the exception is thrown before any setter runs, so the
            // flags stay as they were.
            throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Static method to return the pre-defined Policy Map for the specified
     * level.
     * <p>
     * Two levels defined: 0 (no masking) and 2 (banner and reply masked)
     * </p>
     */
    public static InspectPolicyMap lookupPolicyMap(int levelNo) {
        if (levelNo == -2) {
            levelNo = getDefaultActionCode();
        }

        switch (levelNo) {
        case 0:
            // Returns the shared instance itself, not a copy, and lookupPolicyMap(-2) resolves to
            // this case.
            return LEVEL_ZERO_INSTANCE;
        case 2:
            return LEVEL_TWO_INSTANCE;
        default:
            throw new IllegalArgumentException("Invalid level.");
        }
    }

    public static int getDefaultActionCode() {
        // This is the default that both applyAction and lookupPolicyMap use for -2.
        return 2;
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public boolean equals(Object object) {
        if ((object == null) || !(object instanceof FtpInspectMap)) {
            return false;
        }

        FtpInspectMap other = (FtpInspectMap) object;

        // Both flags take part in equality, while hashCode uses only the base state; maps that
        // differ only in their flags hash alike but compare unequal, which keeps the two methods
        // consistent.
        return super.equals(other) && (maskBanner == other.maskBanner) && (maskReply == other.maskReply);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setMaskBanner(boolean maskBanner) {
        // setModified runs only on a real change, so setting the current value leaves the map
        // unmodified.
        if (this.maskBanner != maskBanner) {
            this.maskBanner = maskBanner;

            setModified();
        }
    }

    public boolean isMaskBanner() {
        return this.maskBanner;
    }

    public void setMaskReply(boolean maskReply) {
        if (this.maskReply != maskReply) {
            this.maskReply = maskReply;

            setModified();
        }
    }

    public boolean isMaskReply() {
        return this.maskReply;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_FOR_FTP;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_MAP_FOR_FTP.getDisplayName();
    }

    public boolean isValidSecondaryAction(String secondaryAction) {
        // Accepts an empty string or LOG in any case, such as "log"; a null argument throws
        // NullPointerException from equals.
        if (secondaryAction.equals("") || secondaryAction.equalsIgnoreCase("LOG")) {
            return true;
        }
        return false;
    }

    @Override
    public void readJson(JsonNode inspectMapNode) throws InspectMapException {
        // maskBanner
        JsonNode maskBannerNode = inspectMapNode.get("maskBanner");
        // An absent key leaves the field as it was; a present value must read as true or false in
        // any case, so a JSON boolean or the text "TRUE" passes, while "yes" or the number 1
        // throws.
        if (maskBannerNode != null) {
            if (!(maskBannerNode.asText().equalsIgnoreCase("true"))
                    && !(maskBannerNode.asText().equalsIgnoreCase("false")))
                throw new InspectMapException("Invalid true/false value in maskBanner '" + maskBannerNode.asText() + "'",
                        "maskBanner");
            else {
                // The field is written directly, so unlike setMaskBanner this does not call
                // setModified.
                this.maskBanner = maskBannerNode.asText().equalsIgnoreCase("true");
            }
        }

        // maskReply
        JsonNode maskReplyNode = inspectMapNode.get("maskReply");
        if (maskReplyNode != null) {
            if (!(maskReplyNode.asText().equalsIgnoreCase("true"))
                    && !(maskReplyNode.asText().equalsIgnoreCase("false")))
                throw new InspectMapException("Invalid true/false value in maskReply '" + maskReplyNode.asText() + "'",
                        "maskReply");
            else
                this.maskReply = maskReplyNode.asText().equalsIgnoreCase("true");
        }

        // inspectClassMatchRules node
        JsonNode rulesNode = inspectMapNode.get("inspectClassMatchRules");
        // Rules are only validated: the loop stores nothing from them on this map.
        if (rulesNode != null) {
            JsonNode ruleNode = null;
            for (int i = 0; i < rulesNode.size(); i++) {
                // get each item inside the InspectClassMatchRules
                ruleNode = rulesNode.get(i);
                JsonNode kindNode = ruleNode.get("kind");
                // assume kind is optional
                if (kindNode != null) {
                    String str = kindNode.asText().trim().toString();
                    if (str.isEmpty())
                        throw new InspectMapException("Invalid kind:" + kindNode.asText() + " in InspectClassMatchRules.",
                                "inspectClassMatchRules");
                    else if (!str.equals("object#InspectClassMatchRule"))
                        throw new InspectMapException("Invalid kind:" + kindNode.asText() + " in InspectClassMatchRules.",
                                "inspectClassMatchRules");
                }

                JsonNode matchDataNode = ruleNode.get("matchData");
                JsonNode mcodeNode = null;
                if (matchDataNode != null) {
                    // regularExpression and regularExpressionClass are checked independently;
                    // either, both or neither may appear, and a missing kind inside them is
                    // accepted.
                    mcodeNode = matchDataNode.get("regularExpression");
                    JsonNode mKindNode = null;
                    if (mcodeNode != null)
                        mKindNode = mcodeNode.get("kind");
                    if (mKindNode != null) {
                        String str = mKindNode.asText().trim().toString();
                        if (str.isEmpty() || !"objectRef#RegularExpression".equals(str))
                            throw new InspectMapException("Invalid kind:" + mKindNode.asText() + " in regularExpression.",
                                    "regularExpression");
                    }
                    mcodeNode = matchDataNode.get("regularExpressionClass");
                    mKindNode = null;
                    if (mcodeNode != null)
                        mKindNode = mcodeNode.get("kind");
                    if (mKindNode != null) {
                        String str = mKindNode.asText().trim().toString();
                        if (str.isEmpty() || !"objectRef#RegularExpressionClass".equals(str))
                            throw new InspectMapException("Invalid kind:" + mKindNode.asText() + " in regularExpressionClass.",
                                    "regularExpressionClass");
                    }

                }
                // action Node
                JsonNode actionNode = ruleNode.get("actionData");

                if (actionNode != null) {
                    JsonNode akindNode = actionNode.get("kind");
                    if (akindNode != null) {
                        // The empty test uses the raw text while the comparison trims it, so "
                        // TypedAction " passes and whitespace alone fails the comparison.
                        if (akindNode.asText().isEmpty() || !akindNode.asText().trim().toString().equals("TypedAction"))
                            throw new InspectMapException("Invalid kind:" + akindNode.asText() + " in actionData", "actionData");
                    }

                    JsonNode mActionNode = actionNode.get("primaryAction");
                    String primaryAction = null;
                    if (mActionNode != null) {
                        primaryAction = mActionNode.asText();
                        if (primaryAction.isEmpty())
                            throw new InspectMapException("Invalid primaryAction attribute '" + primaryAction + "'.",
                                    "primaryAction");
                        // Only reset, in any case, is accepted as primaryAction; any other text,
                        // such as drop, throws.
                        if (!primaryAction.equalsIgnoreCase("reset"))
                            throw new InspectMapException("Invalid primaryAction attribute '" + primaryAction + "'.",
                                    "primaryAction");
                        mActionNode = actionNode.get("secondaryActions");
                        if (mActionNode != null) {
                            String secActions = new String();
                            // Only the last element's text survives the loop: ["drop", "log"] ends
                            // as "log" and passes, while ["log", "drop"] ends as "drop" and
                            // throws.
                            for (JsonNode node : mActionNode) {
                                secActions = node.asText();
                            }
                            if (!isValidSecondaryAction(secActions))
                                throw new InspectMapException("Invalid secondaryActions attribute '" + secActions + "'.",
                                        "secondaryActions");
                        }
                    } else {
                        // actionData without primaryAction is rejected; a rule without actionData
                        // is not.
                        throw new InspectMapException("primaryAction attribute is required", "primaryAction");
                    }
                }
            }
        }
    }
}
