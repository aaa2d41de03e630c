/*
 * Shows a fixed notice screen whose content comes entirely from the fragment_completed layout.
 */
package live.ng.org.elections;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Notice: the observed results were sent.
 */
public class Completed extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_completed, container, false);
	}
}
