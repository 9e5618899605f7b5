/*
 * Checks three rules the money screens rely on. It covers the statement's month filter and the
 * dates it sets on the fragment, the order of the transfer form's checks, the currency watcher
 * that shifts digits in from the right with a cap, and the masks of the card form. The screens are
 * opened through MoneyJobsTest.openMain. The watcher and mask checks use bare EditTexts fed one
 * character at a time by type, so each keystroke reaches the listener.
 */
package br.com.solrolia.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;

import br.com.solrolia.AppTestBase;
import br.com.solrolia.MoneyJobsTest;
import br.com.solrolia.R;
import br.com.solrolia.model.CalendarRange;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.UserContact;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.util.validation.CurrencyTextWatcher;
import br.com.solrolia.util.validation.MaskTextChangedListener;

/**
 * The rules under the money jobs: the statement's month ranges, the transfer's currency entry and
 * the card form's masks.
 */
public class MoneyRulesTest extends AppTestBase {

    @Test
    public void monthRangesAskForWholeMonthsEndingWithThisOne() {
        MainActivity main = MoneyJobsTest.openMain(NavigationItem.STATEMENT);
        AccountStatementFragment statement = (AccountStatementFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.container_fragments);
        ListView ranges = main.findViewById(R.id.list_view_filter);
        YearMonth thisMonth = YearMonth.now();
        // Thirteen entries: one twelve-month range followed by each of the last twelve months.
        assertEquals(13, ranges.getCount());
        // Entry 0 is selected on open: from the first day of the month eleven months back to the
        // last day of this month.
        assertRange(statement, ranges, 0, "Últimos 12 meses", thisMonth.minusMonths(11).atDay(1), thisMonth.atEndOfMonth());
        for (int position = 1; position <= 12; position++) {
            // Position 1 is this month and position 12 is eleven months back.
            YearMonth month = thisMonth.minusMonths(position - 1);
            // The month name comes from the pt-BR locale, and its first letter is upper-cased to
            // match the entry's name.
            String name = month.getMonth().getDisplayName(TextStyle.FULL, new Locale("pt", "BR"));
            ranges.performItemClick(null, position, position);
            assertRange(statement, ranges, position, name.substring(0, 1).toUpperCase() + name.substring(1),
                    month.atDay(1), month.atEndOfMonth());
        }
    }

    private static void assertRange(AccountStatementFragment statement, ListView ranges, int position, String name,
                                    LocalDate start, LocalDate end) {
        assertEquals(name, ((CalendarRange) ranges.getItemAtPosition(position)).name);
        // Months are written without zero padding, so a fourth month becomes year-4-01, and the
        // end date uses the month's real last day, such as 30.
        assertEquals(start.getYear() + "-" + start.getMonthValue() + "-01", statement.startDate);
        assertEquals(end.getYear() + "-" + end.getMonthValue() + "-" + end.getDayOfMonth(), statement.endDate);
    }

    @Test
    public void transferChecksStopAtTheFirstThatFails() {
        MainActivity main = MoneyJobsTest.openMain(NavigationItem.TRANSFER);
        TransferFragment transfer = (TransferFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.container_fragments);
        // The balance has to be loaded before confirm runs its checks.
        waitFor(() -> transfer.balance != null);
        EditText value = main.findViewById(R.id.field_transfer_value);
        // With no contact chosen, the contact message wins even though the value is also over the
        // balance, so checks stop at the first failure.
        value.setText("20000"); // over the balance too
        shadowOf(main).clickMenuItem(R.id.action_confirm);
        assertEquals(main.getString(R.string.validation_transfer_contact_not_selected), ShadowToast.getTextOfLatestToast());

        // With a contact set and the value empty, the empty-value message is shown and no
        // confirmation dialog opens.
        transfer.showContact(new UserContact(1, "Bruno", "(11) 91234-5678", null));
        value.setText("");
        shadowOf(main).clickMenuItem(R.id.action_confirm);
        assertEquals(main.getString(R.string.validation_transfer_value_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void currencyEntryShiftsDigitsInFromTheRightUpToSeven() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        CurrencyTextWatcher watcher = new CurrencyTextWatcher(field, "R$");
        watcher.setMaxNumericCharacters(7); // as the transfer screen sets it
        field.addTextChangedListener(watcher);

        type(field, "1");
        // Digits count as cents: 1 reads 0,01, and after 234567 the digits 1234567 read 12.345,67.
        assertEquals("R$ 0,01", field.getText().toString());
        type(field, "234567");
        assertEquals("R$ 12.345,67", field.getText().toString());
        assertEquals(12345.67f, watcher.getCurrentValue(), 0f);
        type(field, "8");
        // An eighth digit goes over the cap of seven, so 12345678 loses its first digit and
        // becomes 2345678, or 23.456,78.
        assertEquals("R$ 23.456,78", field.getText().toString()); // the oldest digit gives way
        field.getText().delete(field.length() - 1, field.length());
        // Deleting the last character removes the last digit: 234567 is 2.345,67.
        assertEquals("R$ 2.345,67", field.getText().toString());
        assertEquals(2345.67f, watcher.getCurrentValue(), 0f);
        field.setText("");
        // An emptied field counts as zero.
        assertEquals(0f, watcher.getCurrentValue(), 0f);
    }

    @Test
    public void cardMasksFormatWhileTypingAndLetDeletingBe() {
        EditText expiry = new EditText(RuntimeEnvironment.getApplication());
        expiry.addTextChangedListener(new MaskTextChangedListener(
                RuntimeEnvironment.getApplication().getString(R.string.mask_expire_date), expiry));
        type(expiry, "12");
        // The separator is not added after two digits; it appears only when the third digit
        // arrives.
        assertEquals("12", expiry.getText().toString());
        type(expiry, "3");
        assertEquals("12/3", expiry.getText().toString());
        type(expiry, "0");
        assertEquals("12/30", expiry.getText().toString());
        // Deleting the last two characters leaves the separator in place instead of reinserting or
        // removing it.
        expiry.getText().delete(3, 5);
        assertEquals("12/", expiry.getText().toString());

        EditText postalCode = new EditText(RuntimeEnvironment.getApplication());
        postalCode.addTextChangedListener(new MaskTextChangedListener(
                RuntimeEnvironment.getApplication().getString(R.string.mask_postal_code), postalCode));
        type(postalCode, "01310100");
        // Eight digits get a hyphen after the fifth, and removeMask returns the bare digits.
        assertEquals("01310-100", postalCode.getText().toString());
        assertEquals("01310100", MaskTextChangedListener.removeMask(postalCode.getText().toString()));
    }

    /** Types the characters one at a time at the end of the field. */
    private static void type(EditText field, String characters) {
        for (char character : characters.toCharArray()) {
            // Appending one character at a time fires the watcher once per keystroke, as typing
            // would.
            field.getText().append(character);
        }
    }
}
