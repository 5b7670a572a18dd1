/*
 * Pins the bounds of the string rules StringValidationFabric builds for each input type, and of
 * StringComplexValidation's optional mode, by checking values just inside and just outside each
 * limit.
 */
package com.pelnotia.idrive.android.app.auth;

import com.pelnotia.architecture.android.base.validation.string_validations.StringComplexValidation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringValidationFabricTest {

    private final StringValidationFabric fabric = new StringValidationFabric();

    private boolean valid(StringValidationFabric.Type type, String... values) {
        return fabric.create(type, values).isValid();
    }

    /**
     * A new char array is all '\0', so replacing that character yields count copies of c;
     * repeat('B', 3) is "BBB".
     */
    private static String repeat(char c, int count) {
        return new String(new char[count]).replace('\0', c);
    }

    @Test
    public void licenseRulesAtTheirBounds() {
        // No value at all, or a null one, fails; plates take 2 to 20 characters, and spaces and
        // hyphens fail.
        assertFalse(valid(StringValidationFabric.Type.LICENSE));
        assertFalse(valid(StringValidationFabric.Type.LICENSE, (String) null));
        assertFalse(valid(StringValidationFabric.Type.LICENSE, "A"));
        assertTrue(valid(StringValidationFabric.Type.LICENSE, "A1"));
        assertTrue(valid(StringValidationFabric.Type.LICENSE, repeat('B', 20)));
        assertFalse(valid(StringValidationFabric.Type.LICENSE, repeat('B', 21)));
        assertFalse(valid(StringValidationFabric.Type.LICENSE, "AB 12"));
        assertFalse(valid(StringValidationFabric.Type.LICENSE, "AB-12"));
    }

    @Test
    public void driverIdLengthAtItsBounds() {
        // Driver ids take 6 to 12 characters.
        assertFalse(valid(StringValidationFabric.Type.DRIVERID, ""));
        assertFalse(valid(StringValidationFabric.Type.DRIVERID, "12345"));
        assertTrue(valid(StringValidationFabric.Type.DRIVERID, "123456"));
        assertTrue(valid(StringValidationFabric.Type.DRIVERID, repeat('9', 12)));
        assertFalse(valid(StringValidationFabric.Type.DRIVERID, repeat('9', 13)));
    }

    @Test
    public void commandNeedsAValueAndOnlyTheFirstValueCounts() {
        assertFalse(valid(StringValidationFabric.Type.COMMAND, ""));
        assertTrue(valid(StringValidationFabric.Type.COMMAND, "Next command"));
        // An empty first value fails even with a valid second one, since only the first is
        // checked.
        assertFalse(valid(StringValidationFabric.Type.COMMAND, "", "Next command"));
    }

    @Test
    public void optionalValuePassesOnlyWhenEmpty() {
        // Built with true, the rule lets an empty value pass while a non-empty one must still meet
        // the length rule: two characters fail and three pass.
        StringComplexValidation.Builder<String> optional = new StringComplexValidation.Builder<String>(true)
                .addStringLengthValidation(0, 3, 4);
        // The same builder is reused, each setValue replacing the value before build.
        assertTrue(optional.setValue("").build().isValid());
        assertFalse(optional.setValue("ab").build().isValid());
        assertTrue(optional.setValue("abc").build().isValid());
    }
}
