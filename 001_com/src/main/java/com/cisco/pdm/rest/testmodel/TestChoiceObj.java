/*
 * Models a test configuration object with a read-only name and one choice among four alternatives:
 * an object of either of two test types, a string, or an integer. The four backing fields act as
 * one exclusive slot. The choiceGroupName setter nulls every field except the chosen one, and the
 * getter returns whichever is set, checking the two objects before the string and the string
 * before the integer. The ListCodec annotation lists the four kinds the choice may carry, and the
 * delete and delta methods add nothing to the settings vector.
 */
package com.cisco.pdm.rest.testmodel;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.codec.ListCodec;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

/*
 * Test model for the Choice object: a read-only name field and a choice field.
 */

@JsonIgnoreProperties({"objectId", "refLink"})
public class TestChoiceObj extends ConfigObject {

    // This fixed value is the only string setName accepts.
    private String name = "my name";
    private TestObjOne testObjOne = null;
    private TestObjTwo testObjTwo = null;
    // With these defaults and both object fields null, a new object reports a GENERIC_STRING
    // choice, because testString is checked before testInt.
    private String testString = "testString";
    private Integer testInt = 10;

    @JsonProperty(value = "name")
    public String getName() {
        return name;
    }

    @JsonProperty(value = "name")
    public void setName(String n) throws JsonMappingException {
        // A request may echo the current name unchanged, but any other value fails deserialization
        // with a mapping error.
        if (!n.equals(name))
            throw new JsonMappingException("Name is read-only");
    }

    @JsonProperty(value = "choiceGroupName")
    @ListCodec(kinds = {ObjectType.TEST_OBJ2, ObjectType.TEST_OBJ1, ObjectType.GENERIC_STRING, ObjectType.GENERIC_INT})
    public Choice2 getChoiceGroup() {
        if (testObjOne == null && testObjTwo == null) {
            if (testString != null)
                return new Choice2(ObjectType.GENERIC_STRING, testString);
            else if (testInt != null)
                return new Choice2(ObjectType.GENERIC_INT, testInt);
            else
                return Choice2.NONE;
        } else if (testObjOne == null)
            return new Choice2(ObjectType.TEST_OBJ2, testObjTwo);
        else
            return new Choice2(ObjectType.TEST_OBJ1, testObjOne);
    }

    @JsonProperty(value = "choiceGroupName")
    public void setChoiceGroup(Choice2 choice) {


        // Each branch clears the other fields so only one alternative survives, and a kind outside
        // these five leaves every field unchanged. For example, a GENERIC_INT choice of 5 nulls
        // testString, so the getter then returns GENERIC_INT with 5. UNKNOWN clears all four
        // fields, so the getter then returns Choice2.NONE.
        if (choice.getKind() == ObjectType.UNKNOWN) {
            testObjOne = null;
            testObjTwo = null;
            testString = null;
            testInt = null;

        }
        if (choice.getKind() == ObjectType.GENERIC_STRING) {
            testObjOne = null;
            testObjTwo = null;
            testString = (String) choice.getValue();
            testInt = null;
        }
        if (choice.getKind() == ObjectType.GENERIC_INT) {
            testObjOne = null;
            testObjTwo = null;
            testInt = (Integer)choice.getValue();
            testString = null;
        }
        if (choice.getKind() == ObjectType.TEST_OBJ1) {
            testObjOne = (TestObjOne) choice.getValue();
            testObjTwo = null;
            testString = null;
            testInt = null;
        }
        if (choice.getKind() == ObjectType.TEST_OBJ2) {
            testObjTwo = (TestObjTwo) choice.getValue();
            testObjOne = null;
            testString = null;
            testInt = null;
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.TEST_CHOICE_OBJ;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> settings) {
    }

    @Override
    public void generateDelta(ConfigObject currentConfig, Vector<ConfigSetting> settings) {
    }

}
