/*
 * Shows the app's menu of three entries, and holds the static show helper that every screen uses
 * to open another. The fragment reads both status strings from its arguments, so it must be
 * created with them, as MainActivity and show do. Each list click builds the matching screen and
 * hands the same two strings on through show. That helper replaces whatever is in frame_container
 * and records a back-stack entry.
 */
package live.ng.org.elections;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import live.ng.org.elections.model.InnerMenuItem;

/**
 * getArguments must not be null when onCreateView runs, so every Home needs its two status strings
 * set first.
 */
public class Home extends Fragment {

	String election_status;
	String election_status_num;

	private List<InnerMenuItem> menuItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		election_status = getArguments().getString("election_status");
		election_status_num = getArguments().getString("election_status_num");

		// The list is rebuilt whenever the view is recreated, such as on returning from the back
		// stack, so it never holds duplicates.
		menuItems = new ArrayList<InnerMenuItem>();
		menuItems.add(new InnerMenuItem("Candidates", "The offices contested in each state"));
		menuItems.add(new InnerMenuItem("Collation", "Find your ward's collation centre"));
		menuItems.add(new InnerMenuItem("Results", "Send the results you observed"));

		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ListView list = (ListView) view.findViewById(R.id.home_list);
		list.setAdapter(new ArrayAdapter<InnerMenuItem>(getActivity(),
				android.R.layout.simple_list_item_2, android.R.id.text1, menuItems) {
			@Override
			public View getView(int position, View rowView, ViewGroup parent) {
				// super.getView recycles or inflates the two-line row and fills text1 from
				// toString, which the next lines overwrite.
				rowView = super.getView(position, rowView, parent);
				((TextView) rowView.findViewById(android.R.id.text1)).setText(getItem(position).title);
				((TextView) rowView.findViewById(android.R.id.text2)).setText(getItem(position).description);
				return rowView;
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View rowView, int pos, long id) {
				// The array order must match menuItems, because pos indexes it directly. It is
				// built anew on each click, so every opening gets a fresh fragment.
				Fragment[] screens = {new Candidates(), new Collation(), new Results()};
				show(getActivity(), screens[pos], election_status, election_status_num, "Home_Tag");
			}
		});
	}

	/**
	 * Puts a screen in frame_container, handing on both status values.
	 */
	static void show(Activity activity, Fragment fragment, String election_status,
			String election_status_num, String tag) {
		Bundle bundle = new Bundle();
		bundle.putString("election_status", election_status);
		bundle.putString("election_status_num", election_status_num);
		// Arguments are attached before the transaction, because the target screen reads them in
		// onCreateView.
		fragment.setArguments(bundle);
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		transaction.replace(R.id.frame_container, fragment);
		// The back-stack entry lets Back, or popBackStack, return to the screen that was replaced;
		// the tag only labels the entry.
		transaction.addToBackStack(tag);
		// commit is asynchronous, so the new screen appears only once the main thread processes
		// the transaction.
		transaction.commit();
	}
}
