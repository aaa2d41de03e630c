/*
 * Exercises the screens that reach the network against the local Portal server that ScreenTest
 * starts and points elections.server at. Portal keeps what the app sends, in users and scores, so
 * tests check both the screen and the server's side. Screen loads run as AsyncTasks on real
 * threads, so tests poll with waitFor or choose rather than idling once. The portal outlives
 * single tests, so registrations use emails made unique with System.nanoTime.
 */
package live.ng.org.elections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import live.ng.org.elections.database.DatabaseHandler;
import live.ng.org.elections.model.UserDataModel;

/**
 * The jobs that talk to the portal, against the stand-in in stubs/.
 */
public class PortalTest extends ScreenTest {

    /** Waits for a spinner to be filled from the portal, then chooses pos. */
    void choose(int spinner, int pos) throws InterruptedException {
        // Both checks are needed: the spinner turns visible, and it must hold more than pos
        // entries so that setSelection(pos) is in range; pos 25 needs at least 26.
        waitFor(() -> view(spinner).getVisibility() == View.VISIBLE && ((Spinner) view(spinner)).getCount() > pos);
        select(spinner, pos);
    }

    @Test
    public void collationShowsTheWardsCollationCentre() throws InterruptedException {
        open(new Collation(), "ACTIVE", "1");
        // Each choice starts the next list's load, which is why every later spinner is waited on
        // again.
        choose(R.id.coll_spinnerA, 25);
        choose(R.id.coll_spinnerB, 1);
        choose(R.id.coll_spinnerC, 2);
        view(R.id.coll_btn).performClick();
        assertEquals("Ikeja Ward 02 Collation Centre", ((TextView) view(R.id.coll_output)).getText().toString());
    }

    @Test
    public void resultsOpensResultsOutputWithTheChosenIds() throws Exception {
        // Stores an observer whose id the portal itself issued.
        storeObserver(register());
        open(new Results(), "ACTIVE", "1");
        choose(R.id.res_spinner0, 3);
        choose(R.id.res_spinnerA, 15);
        choose(R.id.res_spinnerB, 2);
        choose(R.id.res_spinnerC, 1);
        view(R.id.res_btn).performClick();
        Fragment output = current();
        assertTrue(output instanceof ResultsOutput);
        Bundle args = output.getArguments();
        assertEquals("3", args.getString("position"));
        assertEquals("15", args.getString("state"));
        // Spinner positions 2 and 1 became lga 4 and ward 3, so the arguments carry ids from the
        // loaded lists, not the positions. Position 3 and state 15 happen to match their
        // positions.
        assertEquals("4", args.getString("lga"));
        assertEquals("3", args.getString("ward"));
    }

    @Test
    public void governorshipRefusesStatesWithoutTheElection() throws InterruptedException {
        // Status number 2 makes this the governorship case, in which some states are refused with
        // a toast.
        open(new Results(), "ACTIVE", "2");
        choose(R.id.res_spinner0, 1);
        choose(R.id.res_spinnerA, 12);
        assertEquals("Edo STATE is not holding Governorship Election today! Kindly, choose the appropriate State.",
                ShadowToast.getTextOfLatestToast());
        // Gives any stray load time to arrive before checking that the refused state fetched no
        // list.
        Thread.sleep(200);
        idle();
        assertNull(((Spinner) view(R.id.res_spinnerB)).getAdapter());

        // A state holding the election lets the next list load normally.
        choose(R.id.res_spinnerA, 20);
        choose(R.id.res_spinnerB, 2);
    }

    @Test
    public void resultsOutputSendsEachScoredParty() throws Exception {
        int observer = register();
        storeObserver(observer);
        openResultsOutput();
        score(0, "120");
        score(2, "45");
        view(R.id.result_output_btn).performClick();

        Dialog confirmation = ShadowDialog.getLatestDialog();
        ListView listed = confirmation.findViewById(R.id.veryfy_listView);
        // Only the two rows that have scores are listed in the confirmation, and entry 1 is the
        // second of them, showing 45.
        assertEquals(2, listed.getAdapter().getCount());
        assertEquals("Labour Party\nObserved Result: 45", listed.getAdapter().getItem(1));
        confirmation.findViewById(R.id.verify_yes).performClick();

        waitFor(() -> current() instanceof Completed);
        // Portal keys a score by ward then a number that is the row plus one, so row 0 becomes 1
        // and row 2 becomes 3, in ward 9.
        assertEquals("120", portal.scores.get("addpresults 9 1"));
        assertEquals("45", portal.scores.get("addpresults 9 3"));
    }

    @Test
    public void resultsOutputRefusesNoScoresAndShowsThePortalsError() throws Exception {
        storeObserver(register());
        openResultsOutput();
        view(R.id.result_output_btn).performClick();
        // Sending with no scores at all is refused before the confirmation dialog.
        assertEquals("Please, Kindly provide your observed results.", message());

        score(0, "-5");
        score(1, "30");
        view(R.id.result_output_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.verify_yes).performClick();
        // The portal rejects the -5 and its message appears, while the screen stays put and the 30
        // for row 1, key 2, is still stored.
        waitFor(() -> "The score must be a whole number of 0 or more.".equals(message()));
        assertTrue(current() instanceof ResultsOutput);
        assertEquals("30", portal.scores.get("addpresults 9 2"));
    }

    @Test
    public void leavingWhileTheListsLoadDropsTheirProgress() throws InterruptedException {
        leaveWhileLoading(() -> open(new Collation(), "ACTIVE", "1"));
        leaveWhileLoading(() -> {
            open(new Results(), "ACTIVE", "1");
            // Choosing the first entry starts the next list's load, which is then cut short by
            // leaving.
            select(R.id.res_spinner0, 1);
        });
    }

    @Test
    public void registrationStoresThePortalsUser() throws Exception {
        open(new Registration(), "INACTIVE", "1");
        // Registrations persist in the shared portal, so each run needs an email it has not seen.
        String email = "ada" + System.nanoTime() + "@example.org";
        // The empty phone trips Registration's check, and no request is made.
        type("Ada", "Obi", email, "");
        assertEquals("Please, Kindly fill in all the fields.", message());

        type("Ada", "Obi", email, "08030000000");
        waitFor(() -> current() instanceof Home);
        UserDataModel user = new DatabaseHandler(activity).getUser().get(0);
        // The stored id must equal the one the portal issued for this email, which it keeps as a
        // string.
        assertEquals(portal.users.get(email), Integer.toString(user.getUserid()));
        assertEquals(email, user.getMail());

        open(new Registration(), "INACTIVE", "1");
        type("Ada", "Obi", email, "08030000000");
        // A second registration with the same email shows the portal's error message through the
        // alert.
        waitFor(() -> "This email is already registered.".equals(message()));
    }

    /** Holds the screen's load back until the screen is left, then lets it finish. */
    void leaveWhileLoading(Runnable load) throws InterruptedException {
        // A task blocked on this latch occupies AsyncTask's serial executor, so any load started
        // with execute waits behind it.
        CountDownLatch left = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        load.run();
        // The screen is left while its load is still queued.
        activity.getFragmentManager().popBackStackImmediate();
        left.countDown();
        // The most recent dialog, the load's progress dialog, must be closed once the screen is
        // gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CountDownLatch loaded = new CountDownLatch(1);
        // The serial executor runs tasks in order, so once this task runs, the released loads have
        // finished in the background.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await();
        // Runs the onPostExecute calls those loads posted to the main looper, so they land after
        // the screen is gone.
        idle();
    }

    void type(String... fields) {
        // Values map to the form in order, so exactly four must be passed.
        int[] ids = {R.id.reg_fname, R.id.reg_lname, R.id.reg_email, R.id.reg_phone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) view(ids[i])).setText(fields[i]);
        }
        view(R.id.reg_btn).performClick();
        // Processes the click's effects, such as the validation alert, before the caller checks
        // them.
        idle();
    }

    static String message() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null if no alert has been shown yet.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    /** Registers an observer with the stand-in and returns its user id. */
    static int register() throws Exception {
        // Calls the portal's answer directly, without HTTP, and reads the user_id out of its JSON
        // reply.
        return new JSONObject(portal.answer("register", Map.of("fname", "Musa", "lname", "Bello",
                "email", "musa" + System.nanoTime() + "@example.org", "phone", "0802"))).getInt("user_id");
    }

    void storeObserver(int userId) {
        UserDataModel user = new UserDataModel();
        user.setUserid(userId);
        // Only the id is set, which is all the screens below need from the stored user.
        new DatabaseHandler(activity).createUser(user);
    }

    /** ResultsOutput as Results opens it: presidency, Lagos, Ikeja, ward 9. */
    void openResultsOutput() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("election_status", "ACTIVE");
        bundle.putString("election_status_num", "1");
        bundle.putString("position", "1");
        bundle.putString("state", "25");
        bundle.putString("lga", "7");
        bundle.putString("ward", "9");
        Fragment fragment = new ResultsOutput();
        fragment.setArguments(bundle);
        // Replaces the screen without a back-stack entry, unlike Home.show, with arguments for
        // presidency, state 25, lga 7, ward 9.
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        idle();
        // The button appears only once the party list has loaded from the portal.
        waitFor(() -> view(R.id.result_output_btn).getVisibility() == View.VISIBLE);
    }

    void score(int row, String score) {
        ListView parties = view(R.id.result_output_listview);
        ((EditText) parties.getChildAt(row).findViewById(R.id.res_resultText)).setText(score);
    }
}
