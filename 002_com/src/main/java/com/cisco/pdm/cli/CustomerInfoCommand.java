package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.ProfileSettings;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * One instance handles the custom-id, customer-info and mode lines of a feature block. Argument 0
 * tells them apart: 0 custom-id, 1 customer-info, 10 mode standard.
 */
public class CustomerInfoCommand extends StateMachine
{
    private FeatureCommand parser_;

    static int counter = 0;

    // Customer-info: Command Section
    public static final int customIdId = counter++;
    public static final int customIdValueId = counter++;

    public static final int customInfoId = counter++;
    public static final int customInfoIdId = counter++;
    public static final int customInfoIdValueId = counter++;

    public static final int nameId = counter++;
    public static final int nameValueId = counter++;

    public static final int streetId = counter++;
    public static final int streetValueId = counter++;

    public static final int cityId = counter++;
    public static final int cityValueId = counter++;

    public static final int stateId = counter++;
    public static final int stateValueId = counter++;

    public static final int countryId = counter++;
    public static final int countryValueId = counter++;

    public static final int postalCodeId = counter++;
    public static final int postalCodeValueId = counter++;

    public static final int modeId = counter++;

    public static final int standardId = counter++;

    public static final int rootId = counter++;

    // Argument indexes and the values stored by the keywords
    public static final int zeroArg = 0;
    /**
     * For customer-info, the selector stored at argument 1 equals the index of the value string:
     * id 2, name 3, street 4, city 5, state 6, country 7, postalcode 8. Keep both uses in step.
     */
    public static final int oneArg = 1;
    public static final int twoArg = 2;
    public static final int threeArg = 3;
    public static final int fourArg = 4;
    public static final int fiveArg = 5;
    public static final int sixArg = 6;
    public static final int sevenArg = 7;
    public static final int eightArg = 8;
    public static final int nineArg = 9;
    public static final int tenArg = 10;

    public CustomerInfoCommand(FeatureCommand parser)
    {
        super();

        // Set handle to main command
        parser_ = parser;

        defineKeywords();
        registerHandlers();
    }

    /**
     * All three handler names map to this instance. execute distinguishes them by argument 0, not
     * by name.
     */
    private void registerHandlers()
    {
        parser_.setEntry("custom-id", this);
        parser_.setEntry("customer-info", this);
        parser_.setEntry("mode", this);
    }

    /**
     * @pre args are valid Supported commands: custom-id "custom-id value",
     * customer-info id|name|street|city|state|country|postalcode "value",
     * mode standard. Always returns null.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        Firewall firewall2 = args.getConfig();
        ProfileSettings cu = null;

        // The customer info is the profile of the device's licence config (LicenseConfig, whose
        // delta writes these lines back under "license smart" / "utility"). The system context
        // has no licence config of its own, so without a firewall the current device's is used.
        if (firewall2 == null)
        {
            cu = Firewall.getInstance().getLicenseConfig().getCustomerInfo();
        } else
        {
            cu = firewall2.getLicenseConfig().getCustomerInfo();
        }

        // For example, "customer-info city X" stores 1 at argument 0, 5 at argument 1 and X at
        // argument 5, so setCity receives X. Unmatched selectors fall to default and change
        // nothing.
        switch (args.getInt(0))
        {

            // mode stores 9 at argument 0, and standard then overwrites it with 10. A 9 left alone
            // matches no case.
            case tenArg:
                // MODE STANDARD
            {
                cu.setEnabled(true);
            }
                break;

            case oneArg:
                // CUSTOMER-INFO
            {
                // Figure next keyword. The profile's value slots are the ones LicenseConfig.generateDelta
                // writes back: custom-id 1st, city 2nd, country 3rd, id 4th, name 5th, postalcode 6th,
                // state 7th, street 8th; "mode standard" is its enabled flag.
                switch (args.getInt(1))
                {
                    case eightArg:
                        // POSTAL-CODE
                    {
                        cu.setSixthValue(args.getString(8));
                    }
                        break;
                    case sevenArg:
                        // COUNTRY
                    {
                        cu.setThirdValue(args.getString(7));
                    }
                        break;
                    case sixArg:
                        // STATE
                    {
                        cu.setSeventhValue(args.getString(6));
                    }
                        break;
                    case fiveArg:
                        // CITY
                    {
                        cu.setSecondaryValue(args.getString(5));
                    }
                        break;
                    case fourArg:
                        // STREET
                    {
                        cu.setEighthValue(args.getString(4));
                    }
                        break;
                    case threeArg:
                        // NAME
                    {
                        cu.setFifthValue(args.getString(3));
                    }
                        break;
                    case twoArg:
                        // CUSTOMER-INFO ID
                    {
                        cu.setFourthValue(args.getString(2));
                    }
                        break;

                    default:

                        break;
                }
            }
                break;

            case zeroArg:
                // custom-id
            {

                // custom-id reads its value as a string from argument 1, the same index that
                // customer-info uses for its int selector.
                cu.setPrimaryValue(args.getString(1));
            }
                break;

            default:
        }

        return null;
    }

    private void defineKeywords()
    {
        // customer-info fields are alternatives tried in the order id, name, street, city, state,
        // country, postalcode. Each is followed by one string.
        resetToEmpty(rootId);

        // customer-info: Command Section
        addNot(postalCodeValueId, rootId, -1, 8,
            "custom postal code value");

        // POSTAL CODE
        addLiteralRange(postalCodeId, postalCodeValueId, -1, oneArg, eightArg,
            "postalcode", "key-word postal code");

        addNot(countryValueId, rootId, -1, 7,
            "custom country value");

        // COUNTRY
        addLiteralRange(countryId, countryValueId, postalCodeId, oneArg, sevenArg,
            "country", "key-word country");

        addNot(stateValueId, rootId, -1, 6,
            "custom state value");

        // STATE
        addLiteralRange(stateId, stateValueId, countryId, oneArg, sixArg,
            "state", "key-word state");

        addNot(cityValueId, rootId, -1, 5,
            "custom city value");

        // CITY
        addLiteralRange(cityId, cityValueId, stateId, oneArg, fiveArg,
            "city", "key-word city");

        addNot(streetValueId, rootId, -1, 4,
            "custom street value");

        // STREET
        addLiteralRange(streetId, streetValueId, cityId, oneArg, fourArg,
            "street", "key-word street");

        addNot(nameValueId, rootId, -1, 3, "custom name value");

        // NAME
        addLiteralRange(nameId, nameValueId, streetId, oneArg, threeArg, "name",
            "key-word name");

        addNot(customInfoIdValueId, rootId, -1, 2,
            "custom info id value");

        // CUSTOMER INFO ID
        addLiteralRange(customInfoIdId, customInfoIdValueId, nameId, oneArg, twoArg,
            "id", "key-word id");

        // Command itself
        addLiteralRange(customInfoId, customInfoIdId, modeId, 0, oneArg, "customer-info",
            "key-word customer-info");

        // Top-level alternatives run custom-id, customer-info, mode.
        addNot(customIdValueId, rootId, -1, oneArg, "custom-id value");

        // this is custom id
        addLiteralRange(customIdId, customIdValueId, customInfoId, zeroArg, zeroArg, "custom-id",
            "key-word custom-id");

        // mode standard
        addLiteralRange(standardId, rootId, -1, zeroArg, tenArg, "standard", "mode standard");
        addLiteralRange(modeId, standardId, -1, zeroArg, nineArg, "mode", "mode keyword");
    }
}
