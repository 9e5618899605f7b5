/*
 * Robolectric tests of the account screen inside MainActivity and of EditUserProfileActivity,
 * which edits that profile. Each test logs in, opens MainActivity on the ACCOUNT item and reads
 * the shown fields, or drives its edit action into the editor. After confirming, a test checks two
 * places: the server's customer record and the User kept by User.getCurrent. Robolectric only
 * records the activities an activity starts, so the editor is built from the recorded intent. Its
 * result is passed back to MainActivity by hand with receiveResult.
 */
package br.com.solrolia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.activity.EditUserProfileActivity;
import br.com.solrolia.ui.activity.LoginActivity;
import br.com.solrolia.ui.activity.MainActivity;

/** Profile (UserProfileFragment) and its editor (EditUserProfileActivity with PicturePicker). */
public class ProfileJobsTest extends AppTestBase {

    /**
     * Builds the intent with MainActivity.newIntent so the given navigation item is the screen
     * shown; setup() runs the lifecycle through resume so the views are laid out before they are
     * read.
     */
    static MainActivity openMain(NavigationItem item) {
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
    }

    /** The profile's edit action and the screen it opens. */
    static EditUserProfileActivity openEdit(MainActivity main) {
        // The click only queues a start request; getNextStartedActivity takes the oldest unread
        // one, so nothing else may be started between this click and the build below.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        return Robolectric.buildActivity(EditUserProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The id must name a TextView or subclass, or the cast throws; toString flattens any styled
     * text for comparison.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStoredUserMaskedAndLogoutReturnsToLogin() {
        logIn(TAX_ID, PIN);
        MainActivity main = openMain(NavigationItem.ACCOUNT);

        // The tax id and mobile number are expected in their formatted, punctuated form, so this
        // also checks the screen's formatting.
        assertEquals("Ana Souza", text(main, R.id.text_user_name));
        assertEquals("394.628.175-37", text(main, R.id.text_user_tax_id));
        assertEquals("(11) 987654321", text(main, R.id.text_user_mobile_number));
        assertEquals("ana.souza@exemplo.com.br", text(main, R.id.text_user_email));

        // Logout first shows a confirmation dialog; only its positive button clears the user.
        click(main.findViewById(R.id.button_user_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));

        // After confirming, no user is stored and the next started activity is LoginActivity.
        assertNull(User.getCurrent(main));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editReachesTheServerWithANewPhotoAndABadEmailIsRefusedOnItsField() throws Exception {
        logIn(TAX_ID, PIN);
        MainActivity main = openMain(NavigationItem.ACCOUNT);
        shadowOf(main).clickMenuItem(R.id.action_edit);
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        EditUserProfileActivity edit = Robolectric.buildActivity(EditUserProfileActivity.class, editIntent)
                .setup().get();
        EditText email = edit.findViewById(R.id.field_email);
        EditText phone = edit.findViewById(R.id.field_cellphone);

        // An address with nothing after the @ must be refused on the field. The error sits on the
        // enclosing TextInputLayout, two parents above the EditText.
        email.setText("ana.souza@");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        assertEquals("E-mail inválido.", String.valueOf(((TextInputLayout) email.getParent().getParent()).getError()));
        // The server's email is still the old one, so the refused form sent no update.
        assertEquals("ana.souza@exemplo.com.br", server.customer(TAX_ID).get("email").getAsString());

        // a photo from the gallery, cropped (the crop screen's result is given here)
        click(edit.findViewById(R.id.image_user_profile));
        // In the photo dialog, the negative button takes the gallery path; the pick result then
        // leads the editor to start the crop screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_negative));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // Four arbitrary bytes; the test later checks that exactly these bytes were uploaded.
        byte[] cropped = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        // The cropped image is written to this cache file before the crop result is delivered,
        // because the editor is expected to read the file when that result arrives.
        try (FileOutputStream out = new FileOutputStream(new File(edit.getCacheDir(), "profile_picture_temp"))) {
            out.write(cropped);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        email.setText("ana.nova@exemplo.com.br");
        phone.setText("");
        phone.setText("11912340000");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        // Confirming sends the update in the background; the editor finishing marks that the save
        // has completed.
        waitFor(edit::isFinishing);

        assertEquals("ana.nova@exemplo.com.br", server.customer(TAX_ID).get("email").getAsString());
        // A changed phone number is left unconfirmed, both on the server and in the stored user.
        assertFalse(server.customer(TAX_ID).get("phone_number_confirmed").getAsBoolean());
        User user = User.getCurrent(edit);
        assertFalse(user.customerData.phoneNumberConfirmed);
        // Reading the stored photo URL back and matching it to the cropped bytes shows that the
        // crop output, not the picked image, was uploaded.
        try (InputStream photo = new URL(user.customerData.profilePhotoUrl).openStream()) {
            assertArrayEquals(cropped, photo.readAllBytes());
        }

        // Hands the editor's result to MainActivity with the intent that started the editor, so
        // the account screen reloads and shows the new number.
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("(11) 912340000", text(main, R.id.text_user_mobile_number));
        // the unconfirmed-phone notice, then the confirmation asks the server for a code
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        // The first dialog is the unconfirmed-phone notice; its neutral button asks the server to
        // send a confirmation code, which the wait below observes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_neutral));
        waitFor(() -> server.lastPhoneCode(TAX_ID) != null);
    }

    @Test
    public void aCustomerWithoutAPhoneSeesTheProfileEditsItAndIsAskedToConfirmTheNewOne() {
        logIn(TAX_ID, PIN);
        User user = User.getCurrent(RuntimeEnvironment.getApplication());
        // Clears the phone and stores the user again before opening MainActivity, so the screen
        // reads a user with no number and shows an empty text.
        user.customerData.phoneNumber = null;
        User.setCurrent(RuntimeEnvironment.getApplication(), user);
        MainActivity main = openMain(NavigationItem.ACCOUNT);
        assertEquals("", text(main, R.id.text_user_mobile_number));

        EditUserProfileActivity edit = openEdit(main);
        ((EditText) edit.findViewById(R.id.field_cellphone)).setText("11912340000");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        waitFor(edit::isFinishing);
        // Adding a number where there was none also leaves it unconfirmed.
        assertFalse(User.getCurrent(edit).customerData.phoneNumberConfirmed);
    }

    @Test
    public void anEmailOnlyEditKeepsThePhoneConfirmed() {
        logIn(TAX_ID, PIN);
        MainActivity main = openMain(NavigationItem.ACCOUNT);
        EditUserProfileActivity edit = openEdit(main);

        ((EditText) edit.findViewById(R.id.field_email)).setText("ana.nova@exemplo.com.br");
        shadowOf(edit).clickMenuItem(R.id.action_confirm);
        waitFor(edit::isFinishing);

        assertEquals("ana.nova@exemplo.com.br", User.getCurrent(edit).customerData.email);
        // When only the email changes, the phone keeps its confirmed state.
        assertTrue(User.getCurrent(edit).customerData.phoneNumberConfirmed);
    }
}
