/*
 * Registers an observer with the portal and stores the returned user locally. onCreateView reads
 * the status strings and warns when there is no network. onViewCreated binds the form, and its
 * button checks that every field is filled before calling Save. Save starts RegisterUser, which
 * posts the fields in the background, parses the JSON reply and stores the user. It then opens
 * Home on success or shows the reply's message otherwise. pDialog is shared between the fragment
 * and the task, and EditUser reuses the form by overriding Save.
 */
package live.ng.org.elections;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import live.ng.org.elections.database.DatabaseHandler;
import live.ng.org.elections.model.UserDataModel;
import live.ng.org.elections.service.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The observer registers with the portal; the user it returns is stored with DatabaseHandler.
 */
public class Registration extends Fragment {

	/**
	 * Kept so that every later navigation can pass them on to Home.
	 */
	String election_status, election_status_num;
	EditText reg_fname, reg_lname, reg_email, reg_phone;
	Button reg_btn;
	ProgressDialog pDialog;
	/**
	 * Only path and query survive when ServiceHandler redirects calls to the elections.server
	 * property.
	 */
	private String REGISTER_URL = "http://elections.org.ng/appdata/register.php";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		election_status = getArguments().getString("election_status");
		election_status_num = getArguments().getString("election_status_num");

		// Checking Internet Connection Status
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, and both cases show the
		// same alert.
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("Information");
			// Because the alert cannot be cancelled, the only way out is Ok, which replaces this
			// screen with a new Home carrying both status values.
			alert.setCancelable(false);
			alert.setMessage("You seems not to be connected to the Internet. This section of the app requires internet access.");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Home.show(getActivity(), new Home(), election_status, election_status_num, "Main_Activity_Tag");
				}
			});
			alert.show();
		}

		return inflater.inflate(R.layout.fragment_registration, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		reg_fname = (EditText) view.findViewById(R.id.reg_fname);
		reg_lname = (EditText) view.findViewById(R.id.reg_lname);
		reg_email = (EditText) view.findViewById(R.id.reg_email);
		reg_phone = (EditText) view.findViewById(R.id.reg_phone);
		reg_btn = (Button) view.findViewById(R.id.reg_btn);

		reg_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fname = reg_fname.getText().toString();
				String lname = reg_lname.getText().toString();
				String email = reg_email.getText().toString();
				String phone = reg_phone.getText().toString();

				// Only exact empty strings are refused, so a field holding only spaces passes.
				if (fname.equals("") || lname.equals("") || email.equals("") || phone.equals("")) {
					ShowError("Please, Kindly fill in all the fields.");
				} else {
					// Dispatches through the override, so on EditUser this saves locally without
					// any network call.
					Save(fname, lname, email, phone);
				}
			}
		});
	}

	/**
	 * Public and overridable on purpose; this version starts the network registration.
	 */
	public void Save(String fname, String lname, String email, String phone) {
		new RegisterUser().execute(fname, lname, email, phone);
	}

	/**
	 * Shows an information alert whose Ok button only closes it.
	 */
	public void ShowError(String error) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("Information");
		alert.setMessage(error);
		// A null listener means Ok just dismisses the alert.
		alert.setPositiveButton("Ok", null);
		alert.show();
	}

	/**
	 * POSTs fname, lname, email and phone; arg holds them in that order.
	 */
	private class RegisterUser extends AsyncTask<String, Void, Void> {
		/**
		 * Assigned only after the reply's error flag is false, and onPostExecute takes a non-null
		 * value as success.
		 */
		UserDataModel user;
		/**
		 * This message is kept when the call returns null or the reply is not valid JSON.
		 */
		String erro_msg = "Didn't receive any data from server!";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Registering with the Server..");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(String... arg) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The indexes follow the order Save passes the fields: fname, lname, email, phone.
			params.add(new BasicNameValuePair("fname", arg[0]));
			params.add(new BasicNameValuePair("lname", arg[1]));
			params.add(new BasicNameValuePair("email", arg[2]));
			params.add(new BasicNameValuePair("phone", arg[3]));

			// This blocking call runs in doInBackground, off the main thread, and yields null on
			// any IOException.
			String json = new ServiceHandler().makeServiceCall(REGISTER_URL, ServiceHandler.POST, params);
			Log.d("Create Response: ", "> " + json);

			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					// A missing error key throws JSONException, which is caught below, and
					// erro_msg stays at its default.
					if (jsonObj.getBoolean("error")) {
						// On a reply with error true, the portal's own message replaces the
						// default, for example a repeated email.
						erro_msg = jsonObj.getString("message");
					} else {
						user = new UserDataModel();
						user.setUserid(jsonObj.getInt("user_id"));
						user.setStatus(jsonObj.getInt("status"));
						user.setFname(arg[0]);
						user.setLname(arg[1]);
						user.setMail(arg[2]);
						user.setPhone(arg[3]);
						// The row keeps the portal's user_id and status together with the fields
						// as typed.
						new DatabaseHandler(getActivity()).createUser(user);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Runs on the main thread after doInBackground, so opening Home or showing the alert
			// here is allowed.
			if (user != null) {
				Home.show(getActivity(), new Home(), election_status, election_status_num, "Home_Tag");
			} else {
				ShowError(erro_msg);
			}
		}
	}
}
