/*
 * Reuses Registration's form to edit the single stored observer, saving locally instead of calling
 * the portal. onCreateView reads the first user from DatabaseHandler, and onViewCreated fills the
 * form after Registration has bound the fields. Registration's button listener calls the
 * overridden Save, which rewrites the row and goes back one screen. onCreateView does not call
 * super, so Registration's connectivity check and its offline alert never run here.
 */
package live.ng.org.elections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import live.ng.org.elections.database.DatabaseHandler;
import live.ng.org.elections.model.UserDataModel;

/**
 * The stored observer edits their details: Registration's fields, saved with
 * DatabaseHandler.updateUser instead of sent to the portal.
 */
public class EditUser extends Registration {

	DatabaseHandler db;
	UserDataModel user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		election_status = getArguments().getString("election_status");
		election_status_num = getArguments().getString("election_status_num");

		// The handler is kept in a field because Save needs it again later.
		db = new DatabaseHandler(getActivity());
		List<UserDataModel> findUser = db.getUser();
		// No observer stored yet: Registration takes this screen's place
		if (findUser.isEmpty()) {
			// With no stored row, Registration replaces this screen, and user is left null.
			Home.show(getActivity(), new Registration(), election_status, election_status_num, "Home_Tag");
		} else {
			user = findUser.get(0);
		}

		// Inflates Registration's layout so that super.onViewCreated can find the same field ids.
		return inflater.inflate(R.layout.fragment_registration, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after super.onViewCreated, since reg_btn and the EditTexts are null until it binds
		// them.
		reg_btn.setText("Save");
		if (user != null) {
			reg_fname.setText(user.getFname());
			reg_lname.setText(user.getLname());
			reg_email.setText(user.getMail());
			reg_phone.setText(user.getPhone());
		}
	}

	@Override
	public void Save(String fname, String lname, String email, String phone) {
		// Status and user id are carried over unchanged from the stored row, so only the four text
		// fields change.
		db.updateUser(user.getStatus(), user.getUserid(), fname, lname, email, phone);
		// Returns to the screen that opened this one, which is Results when opened from its manage
		// entry.
		getFragmentManager().popBackStack();
	}
}
