/*
 * Checks the check digit on a short valid string and on a valid 12-digit number. It also checks
 * two alterations the scheme catches: a changed last digit and the last two digits swapped, 46 to
 * 64.
 */
package dcube.com.fpstracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerhoeffAlgorithmTest {

    @Test
    public void acceptsACheckedNumberAndRejectsAnAlteredOne() {
        assertTrue(VerhoeffAlgorithm.validateVerhoeff("2363"));
        assertTrue(MainActivity.validateAadharNumber("234123412346"));
        assertFalse(MainActivity.validateAadharNumber("234123412347"));
        assertFalse(MainActivity.validateAadharNumber("234123412364"));
    }
}
