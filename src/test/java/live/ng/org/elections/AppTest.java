/*
 * Drives screens through ScreenTest's helpers on a freshly started MainActivity, checking which
 * fragment ends up in frame_container and what arguments it got. open goes through Home.show, view
 * finds widgets in the activity, and select picks a spinner entry once. The last test exercises
 * DatabaseHandler directly: create, get, update and delete of the single observer row.
 */
package live.ng.org.elections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import live.ng.org.elections.database.DatabaseHandler;
import live.ng.org.elections.model.UserDataModel;

public class AppTest extends ScreenTest {

    @Test
    public void startShowsHomeWhoseEntriesOpenTheirScreens() throws InterruptedException {
        // MainActivity puts Home in place on start; the next checks show it forwarding its status
        // to every entry.
        assertTrue(current() instanceof Home);
        ListView list = view(R.id.home_list);
        assertEquals(3, list.getCount());
        Class<?>[] screens = {Candidates.class, Collation.class, Results.class};
        for (int i = 0; i < 3; i++) {
            // Fetched again on each pass, because popping back recreates Home's view along with a
            // new ListView.
            list = view(R.id.home_list);
            // Clicking position i opens screens[i], the same order as Home's menu.
            list.performItemClick(null, i, i);
            assertEquals(screens[i], current().getClass());
            assertEquals("ACTIVE", current().getArguments().getString("election_status"));
            if (i == 1) {
                // Collation fills its first spinner from the network, so the test waits for that
                // load to finish before popping the screen.
                waitFor(() -> view(R.id.coll_spinnerA).getVisibility() == View.VISIBLE);
            }
            // popBackStackImmediate brings Home back synchronously for the next pass.
            activity.getFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void candidatesShowsThePresidencyAndEachState() {
        open(new Candidates(), "ACTIVE", "1");
        Resources res = activity.getResources();
        TextView title = view(R.id.cand_title);
        // On the first spinner, position 1 maps to people_title index 0, while the state spinner
        // below uses its position directly as the people_biography index, as 19 shows.
        select(R.id.cand_spinnerA, 1);
        assertEquals(res.getStringArray(R.array.people_title)[0], title.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.cand_holder).getVisibility());
        assertNotNull(((ImageView) view(R.id.cand_image)).getDrawable());

        select(R.id.cand_spinnerA, 2);
        assertEquals(View.VISIBLE, view(R.id.cand_spinnerB).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.cand_holder).getVisibility());
        select(R.id.cand_spinnerB, 19);
        assertEquals("Governor of Lagos State", title.getText().toString());
        assertEquals(res.getStringArray(R.array.people_biography)[19], ((TextView) view(R.id.cand_bio)).getText().toString());
    }

    @Test
    public void resultsSendsInactiveToRegistrationAndLockedToLocked() {
        // Results replaces itself according to the status: INACTIVE opens Registration, LOCKED
        // opens Locked, and a null status leaves Results in place.
        open(new Results(), "INACTIVE", "1");
        assertTrue(current() instanceof Registration);
        open(new Results(), "LOCKED", "1");
        assertTrue(current() instanceof Locked);
        open(new Results(), null, "1");
        assertTrue(current() instanceof Results);
    }

    @Test
    public void resultsRealtimeLayerOpensTheCommissionsSite() {
        open(new Results(), "ACTIVE", "1");
        view(R.id.user_realtime_layer).performClick();
        // Robolectric records started intents, so the test reads the ACTION_VIEW the click fired
        // without opening a browser.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.elections.org.ng", browser.getDataString());
    }

    @Test
    public void editUserSavesToTheDatabase() {
        // With no stored user, EditUser hands the screen to Registration.
        open(new EditUser(), "ACTIVE", "1");
        assertEquals(Registration.class, current().getClass());

        DatabaseHandler db = new DatabaseHandler(activity);
        UserDataModel user = new UserDataModel();
        user.setUserid(7);
        user.setStatus(1);
        user.setFname("Ada");
        // Only id, status and first name are set, so the other form fields start empty.
        db.createUser(user);
        open(new Results(), "ACTIVE", "1");
        // The manage entry on Results is the route into EditUser once a user exists.
        view(R.id.user_manage_layer).performClick();
        assertEquals(EditUser.class, current().getClass());
        EditText fname = view(R.id.reg_fname);
        assertEquals("Ada", fname.getText().toString());
        fname.setText("Adaeze");
        ((EditText) view(R.id.reg_lname)).setText("Obi");
        ((EditText) view(R.id.reg_email)).setText("ada@example.org");
        // The phone field is still empty, so validation shows an alert and nothing is saved.
        view(R.id.reg_btn).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ((EditText) view(R.id.reg_phone)).setText("08030000000");
        view(R.id.reg_btn).performClick();
        // Save pops the back stack, returning to Results, and the row keeps id 7 with the new
        // values.
        assertTrue(current() instanceof Results);
        UserDataModel saved = db.getUser().get(0);
        assertEquals(7, saved.getUserid());
        assertEquals("Adaeze", saved.getFname());
        assertEquals("08030000000", saved.getPhone());
    }

    @Test
    public void offlineAlertOkGoesHome() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next screen's connectivity check shows its alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(new Candidates(), "ACTIVE", "2");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(current() instanceof Home);
        // Ok opens Home with the same status number, 2, that the screen was given.
        assertEquals("2", current().getArguments().getString("election_status_num"));
    }

    @Test
    public void databaseCreatesGetsUpdatesAndDeletesTheUser() {
        DatabaseHandler db = new DatabaseHandler(activity);
        UserDataModel user = new UserDataModel();
        user.setUserid(3);
        user.setStatus(1);
        user.setFname("Musa");
        user.setLname("Bello");
        user.setMail("musa@example.org");
        user.setPhone("08020000000");
        // createUser returns the user id, 3, on insert, and -1 when that id is already stored.
        assertEquals(3, db.createUser(user));
        assertEquals(-1, db.createUser(user));
        assertEquals("musa@example.org", db.getUser().get(0).getMail());

        // updateUser takes status first, then user id, and returns the number of rows changed: 1
        // for id 3, and 0 for the unknown id 4.
        assertEquals(1, db.updateUser(2, 3, "Musa", "Bello", "m@example.org", "0802"));
        assertEquals(0, db.updateUser(2, 4, "Musa", "Bello", "m@example.org", "0802"));
        UserDataModel updated = db.getUser().get(0);
        assertEquals(2, updated.getStatus());
        assertEquals("m@example.org", updated.getMail());
        // Updating never adds a row, so the table still holds exactly one.
        assertEquals(1, db.getUser().size());

        // deleteUser returns 1 for the one row removed, after which id 3 can be inserted again.
        assertEquals(1, db.deleteUser());
        assertTrue(db.getUser().isEmpty());
        assertEquals(3, db.createUser(user));
    }
}
