package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.solrolia.util.validation.MaskTextChangedListener;
import br.com.solrolia.util.validation.TaxIdRule;

/** The rules sign-up and login rest on: CPF check digits and the input masks. */
@RunWith(RobolectricTestRunner.class)
public class EntryRulesTest {

    @Test
    public void cpfCheckDigits() {
        assertTrue(TaxIdRule.cpfIsValid("12345678909"));    // remainder below 2 gives 0
        assertTrue(TaxIdRule.cpfIsValid("60391572830"));
        assertFalse(TaxIdRule.cpfIsValid("12345678919"));   // first check digit wrong
        assertFalse(TaxIdRule.cpfIsValid("12345678908"));   // second check digit wrong
        assertFalse(TaxIdRule.cpfIsValid("00000000000"));   // passes the sums, all digits equal
    }

    @Test
    public void masksApplyAndRemove() {
        assertEquals("394.628.175-37", MaskTextChangedListener.applyMask("###.###.###-##", "39462817537"));
        assertEquals("394.6", MaskTextChangedListener.applyMask("###.###.###-##", "3946"));
        assertEquals("(11) 987654321", MaskTextChangedListener.applyMask("(##) #########", "(11) 98765432-1"));
        assertEquals("5511987654321", MaskTextChangedListener.removeMask("+55 (11) 98765-4321"));
    }
}
