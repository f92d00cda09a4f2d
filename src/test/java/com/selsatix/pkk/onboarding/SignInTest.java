/*
 * Walks the sign-in screens in Robolectric against the test server: choosing a role, registering,
 * logging in, a refused password, the form's own checks and the token sign-in. Each test builds a
 * screen, types into its fields through the base class and clicks submit. Because the server
 * answers on other threads, the test then waits with nextScreen or waitUntil. It checks the intent
 * of the next screen, the server's rows and the app session.
 */
package com.selsatix.pkk.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.TestApp;
import com.selsatix.pkk.services.SyncIntentService;
import com.selsatix.pkk.ui.activities.AuthChooseActivity;
import com.selsatix.pkk.ui.activities.AuthLoginActivity;
import com.selsatix.pkk.ui.activities.AuthRegisterActivity;
import com.selsatix.pkk.ui.activities.BespokeActivity;
import com.selsatix.pkk.ui.activities.ChooseBrideGroomOrGuestActivity;
import com.selsatix.pkk.ui.activities.CoupleActivity;
import com.selsatix.pkk.ui.activities.EventSettingsTabActivity;
import com.selsatix.pkk.ui.activities.InviteCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


public class SignInTest extends OnboardingTestBase {

    /**
     * Every sign-in screen reads the chosen role from the "userType" extra; setup() takes the
     * activity through create, start and resume so its views respond to clicks.
     */
    private static <T extends Activity> T open(Class<T> screen, String userType) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("userType", userType)).setup().get();
    }

    @Test
    public void choosingARoleOpensSignInForThatRoleAndALateInvitationNoLongerMovesOn() {
        ChooseBrideGroomOrGuestActivity choose = Robolectric.buildActivity(ChooseBrideGroomOrGuestActivity.class).setup().get();
        choose.findViewById(R.id.choose_groom).performClick();

        // getNextStartedActivity hands out each recorded start only once, so the null below means
        // the invitation started nothing new.
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(AuthChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("groom", next.getStringExtra("userType"));
        // The invitation arrives only after the page has already moved on to sign-in.
        receiveInvitation("AnnaBen", "Anna & Ben");
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void aLateInvitationMovesTheChoosePageOnToTheJoinScreens() {
        ChooseBrideGroomOrGuestActivity choose = Robolectric.buildActivity(ChooseBrideGroomOrGuestActivity.class).setup().get();
        // Here the page is still the current screen when the invitation arrives, so it hands over
        // to the join screens and finishes itself.
        receiveInvitation("AnnaBen", "Anna & Ben");

        assertEquals(BespokeActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void registeringByEmailStoresTheUserAndOpensTheWeddingSettings() throws Exception {
        AuthRegisterActivity register = open(AuthRegisterActivity.class, "bride");
        type(register, R.id.auth_first_name, "Anna");
        type(register, R.id.auth_last_name, "Lee");
        type(register, R.id.auth_email, "anna@example.com");
        type(register, R.id.auth_password, "secret1");
        register.findViewById(R.id.auth_submit).performClick();

        // nextScreen keeps idling the main looper until the register screen starts its next
        // activity after the server's answer.
        Intent next = nextScreen(register);
        assertEquals(EventSettingsTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showWelcomeDialog", false));
        JsonObject serverUser = server.rows("users").get(0);
        assertEquals("anna@example.com", serverUser.get("email").getAsString());
        // The session user carries the usercode the server issued, and its name is the first and
        // last name fields joined by a space.
        assertEquals(serverUser.get("usercode").getAsString(), session().getCurrentUser().getUsercode());
        assertEquals("Anna Lee", session().getCurrentUser().getName());
    }

    @Test
    public void loggingInAsAUserWithAWeddingOpensTheCouplePage() throws Exception {
        createWedding(server.addUser("anna@example.com", "secret1", "Anna Lee"), "Ben Miller", "AnnaBen");
        ActivityController<AuthLoginActivity> login = Robolectric.buildActivity(AuthLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthLoginActivity.class).putExtra("userType", "bride")).setup();
        type(login.get(), R.id.auth_email, "anna@example.com");
        type(login.get(), R.id.auth_password, "secret1");
        login.get().findViewById(R.id.auth_submit).performClick();

        Intent next = nextScreen(login.get());
        assertEquals(CoupleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Anna Lee", session().getCurrentUser().getName());
        // The couple page shows the wedding once the sync it asked for has brought it.
        leave(login);
        // The couple page is built from the very intent that login started, so it gets the same
        // extras.
        CoupleActivity couple = Robolectric.buildActivity(CoupleActivity.class, next).setup().get();
        // Robolectric only records a service start, so the test takes the sync intent the couple
        // page sent and runs the service itself with one startCommand.
        Intent sync = startedService(SyncIntentService.class);
        Robolectric.buildService(SyncIntentService.class, sync).create().startCommand(0, 1);
        TextView names = (TextView) couple.findViewById(R.id.couple_names);
        // The names field stays empty until the sync has stored the wedding and the page has shown
        // it.
        waitUntil(() -> names.getText().length() > 0);
        // The expected text joins the first word of each partner's full name with an ampersand.
        assertEquals("Anna & Ben", names.getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersError() throws Exception {
        server.addUser("anna@example.com", "secret1", "Anna Lee");
        AuthLoginActivity login = open(AuthLoginActivity.class, "bride");
        type(login, R.id.auth_email, "anna@example.com");
        type(login, R.id.auth_password, "wrong-one");
        login.findViewById(R.id.auth_submit).performClick();

        // The progress dialog gives way to the server's message.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The wait above tests instanceof because ProgressDialog is itself an AlertDialog: the
        // latest alert dialog is the spinner until the refused request puts up the message.
        assertEquals("Wrong email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves no signed-in user behind.
        assertNull(session().getCurrentUser());
    }

    @Test
    public void aMalformedEmailOrShortPasswordIsRefusedBeforeAnyRequest() {
        // No wait follows the click: the form is refused on the click itself.
        AuthRegisterActivity register = open(AuthRegisterActivity.class, "guest");
        // The last name is left blank, the email has no @ and the password has five characters;
        // the first name is the only valid field, so it alone has no error.
        type(register, R.id.auth_first_name, "Carl");
        type(register, R.id.auth_email, "carl.example.com");
        type(register, R.id.auth_password, "12345");
        register.findViewById(R.id.auth_submit).performClick();

        assertNotNull(((EditText) register.findViewById(R.id.auth_last_name)).getError());
        assertNotNull(((EditText) register.findViewById(R.id.auth_email)).getError());
        assertNotNull(((EditText) register.findViewById(R.id.auth_password)).getError());
        assertNull(((EditText) register.findViewById(R.id.auth_first_name)).getError());
        // An empty users table shows that no registration request went out.
        assertTrue(server.rows("users").isEmpty());
    }

    @Test
    public void facebookSignInSendsTheLoginTokenAndOpensTheInviteCodePage() throws Exception {
        AuthChooseActivity choose = open(AuthChooseActivity.class, "guest");
        choose.findViewById(R.id.auth_facebook).performClick();
        // A null token must start nothing and create no user on the server.
        TestApp.answerFacebookLogin(choose, null);
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertTrue(server.rows("users").isEmpty());

        // The same screen accepts a second attempt after the first came back without a token.
        choose.findViewById(R.id.auth_facebook).performClick();
        TestApp.answerFacebookLogin(choose, "fb-token-carl");

        Intent next = nextScreen(choose);
        assertEquals(InviteCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromAuthentication", next.getStringExtra("usageMode"));
        // The server's new user row holds exactly the token the app sent.
        assertEquals("fb-token-carl", server.rows("users").get(0).get("facebook_id").getAsString());
        assertFalse(session().getCurrentUser().getUsercode().isEmpty());
    }
}
