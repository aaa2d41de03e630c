package live.ng.org.elections;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * The start: one frame_container that every screen is swapped into, beginning with Home.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            // The election's status values come from res/values/settings.xml
            Fragment fragment = new Home();
            Bundle bundle = new Bundle();
            bundle.putString("election_status", getString(R.string.election_status));
            bundle.putString("election_status_num", getString(R.string.election_status_num));
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
    }
}
