/*
 * Lets the user pick an election position, then a state, LGA and ward from cascading spinners, and
 * hands the chosen ids to a results screen. Each spinner selection clears the lists below it,
 * hides the later spinners and the continue button, and starts an AsyncTask that fetches the next
 * level as JSON over HTTP. Each task's onPostExecute then fills and reveals the next spinner. The
 * three model lists, the current ids and the shared progress dialog field are state that the
 * listeners, tasks and populate methods all read and write. Before any of this, onCreateView may
 * replace the fragment with another screen, depending on connectivity or the election status
 * argument.
 */
package live.ng.org.elections;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import live.ng.org.elections.database.DatabaseHandler;
import live.ng.org.elections.model.CollationLGAModel;
import live.ng.org.elections.model.CollationStateModel;
import live.ng.org.elections.model.CollationWardModel;
import live.ng.org.elections.model.UserDataModel;
import live.ng.org.elections.service.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Results extends Fragment {

	/**
	 * Spinner 0 holds positions, 1 states, 2 LGAs and 3 wards. In spinners 1 to 3, the item at
	 * index p shows the list entry at p - 1, because index 0 is a placeholder.
	 */
	Spinner res_spinner_0, res_spinner_1, res_spinner_2, res_spinner_3;
	Button btn_continue;
	View settings, realtime;

	/**
	 * The background tasks fill these from the server's JSON, in server order, and the spinner
	 * listeners read them by index. Each list is cleared before the task that refills it starts,
	 * so entries do not pile up across selections.
	 */
	private ArrayList<CollationStateModel> StateList;
	private ArrayList<CollationLGAModel> LGAList;
	private ArrayList<CollationWardModel> WardList;

	/**
	 * currentPosition is the index chosen in spinner 0, while the other three are server ids taken
	 * from the models. All start at 0, so a bundle built before a level is chosen carries "0" for
	 * it.
	 */
	private int currentState, currentLGA, currentWard, currentPosition;
	/**
	 * The three tasks query these endpoints. The LGA and ward requests also pass name-value
	 * parameters to ServiceHandler.
	 */
	private String STATE_URL = "http://elections.org.ng/appdata/getstates.php";
	private String LGA_URL = "http://elections.org.ng/appdata/getlgas.php";
	private String WARD_URL = "http://elections.org.ng/appdata/getwards.php";
	/**
	 * election_status and election_status_num come from the fragment arguments and are forwarded
	 * in every bundle this fragment builds. racc is copied from the chosen ward.
	 */
	String status, racc, election_status, election_status_num;
	/**
	 * All three tasks share this field. Each onPreExecute overwrites it with a new dialog, so
	 * onPostExecute and onDestroyView act on whichever dialog was created last.
	 */
	ProgressDialog pDialog;
	List<UserDataModel> findUser;
	DatabaseHandler db;

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public int getCurrentState() {
		return currentState;
	}

	public String getRacc() {
		return racc;
	}

	public void setRacc(String racc) {
		this.racc = racc;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public int getCurrentLGA() {
		return currentLGA;
	}

	public void setCurrentLGA(int currentLGA) {
		this.currentLGA = currentLGA;
	}

	public int getCurrentWard() {
		return currentWard;
	}

	public void setCurrentWard(int currentWard) {
		this.currentWard = currentWard;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Retrieve data from the fragment arguments
		String incoming_election_status = getArguments().getString(
				"election_status");
		String incoming_election_status_num = getArguments().getString(
				"election_status_num");

		// The null checks leave the fields null rather than failing when an argument is absent.
		// getArguments() itself must return a bundle, or these lines throw.
		if (incoming_election_status != null) {
			election_status = getArguments().getString("election_status")
					.toString();
		}
		if (incoming_election_status_num != null) {
			election_status_num = getArguments()
					.getString("election_status_num").toString();
		}

		// Checking Internet Connection Status
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that counts as offline
		// here.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = networkInfo != null
				&& networkInfo.isConnectedOrConnecting();

		// The alert does not stop this method: the status redirect below and the view inflation
		// still run. Only tapping Ok sends the user to Home, with the same status arguments.
		if (!isConnected) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("Information");
			alert.setCancelable(false);
			alert.setMessage("You seems not to be connected to the Internet. This section of the app requires internet access.");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					Fragment fragment = new Home();

					Bundle bundle = new Bundle();

					bundle.putString("election_status", election_status);
					bundle.putString("election_status_num", election_status_num);

					FragmentTransaction transaction = getActivity()
							.getFragmentManager().beginTransaction();

					fragment.setArguments(bundle);
					transaction.replace(R.id.frame_container, fragment);
					transaction.addToBackStack("Main_Activity_Tag");
					transaction.commit();
				}
			});
			alert.show();

		}

		// Redirect according to the election status
		if ("INACTIVE".equals(election_status)) {

			// This branch runs when the status is INACTIVE. equals is called on the literal, so a
			// null status matches neither branch and the results screen stays.
			Fragment fragment = new Registration();

			Bundle bundle = new Bundle();

			bundle.putString("election_status", election_status);
			bundle.putString("election_status_num", election_status_num);

			FragmentTransaction transaction = getActivity()
					.getFragmentManager().beginTransaction();

			fragment.setArguments(bundle);
			transaction.replace(R.id.frame_container, fragment);
			transaction.addToBackStack("Home_Tag");
			transaction.commit();

		} else if ("LOCKED".equals(election_status)) {

			// LOCKED sends the user to the Locked screen instead. Both redirects push onto the
			// back stack, so Back returns here.
			Fragment fragment = new Locked();

			Bundle bundle = new Bundle();
			bundle.putString("election_status", election_status);
			bundle.putString("election_status_num", election_status_num);

			FragmentTransaction transaction = getActivity()
					.getFragmentManager().beginTransaction();

			fragment.setArguments(bundle);
			transaction.replace(R.id.frame_container, fragment);
			transaction.addToBackStack("Home_Tag");
			transaction.commit();
		}

		// These lists are created fresh each time the view is created, before any listener or task
		// can touch them.
		StateList = new ArrayList<>();
		LGAList = new ArrayList<>();
		WardList = new ArrayList<>();

		return inflater.inflate(R.layout.fragment_results, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// Views are looked up through the activity rather than the v argument, so these ids must
		// resolve in the activity's current view hierarchy.
		res_spinner_0 = (Spinner) getActivity().findViewById(R.id.res_spinner0);
		res_spinner_1 = (Spinner) getActivity().findViewById(R.id.res_spinnerA);
		res_spinner_2 = (Spinner) getActivity().findViewById(R.id.res_spinnerB);
		res_spinner_3 = (Spinner) getActivity().findViewById(R.id.res_spinnerC);
		btn_continue = (Button) getActivity().findViewById(R.id.res_btn);

		// Only the position spinner starts visible; each later control is revealed by the step
		// before it.
		res_spinner_1.setVisibility(View.INVISIBLE);
		res_spinner_2.setVisibility(View.INVISIBLE);
		res_spinner_3.setVisibility(View.INVISIBLE);
		btn_continue.setVisibility(View.INVISIBLE);

		// Spinner 0 is filled at once, because positions are a fixed local list rather than
		// fetched.
		populatePosition();

		settings = getActivity().findViewById(R.id.user_manage_layer);
		realtime = getActivity().findViewById(R.id.user_realtime_layer);

		// Opens EditUser with the current selection, passing every id as a string; any level not
		// yet chosen goes as "0".
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Fragment fragment = new EditUser();

				Bundle bundle = new Bundle();

				bundle.putString("election_status", election_status);
				bundle.putString("election_status_num", election_status_num);
				bundle.putString("position", Integer.toString(getCurrentPosition()));
				bundle.putString("state", Integer.toString(getCurrentState()));
				bundle.putString("lga", Integer.toString(getCurrentLGA()));
				bundle.putString("ward", Integer.toString(getCurrentWard()));

				FragmentTransaction transaction = getActivity()
						.getFragmentManager().beginTransaction();

				fragment.setArguments(bundle);
				transaction.replace(R.id.frame_container, fragment);
				transaction.addToBackStack("Results_Tag");
				transaction.commit();
			}
		});

		// Hands the site address to any activity that can browse it.
		realtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Open System Browser with this URL
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse("http://www.elections.org.ng"));
				startActivity(intent);
			}
		});

		res_spinner_0
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View rootView,
											   int pos, long rowId) {

						// Choosing the placeholder clears every list and hides all dependent
						// controls.
						if (pos == 0) {
							StateList.clear();
							LGAList.clear();
							WardList.clear();
							res_spinner_1.setVisibility(View.INVISIBLE);
							res_spinner_2.setVisibility(View.INVISIBLE);
							res_spinner_3.setVisibility(View.INVISIBLE);
							btn_continue.setVisibility(Button.INVISIBLE);
						}
						// A real position records its index and reloads states from the server.
						// Spinner 1 gets a fresh adapter only when GetStateInfo's onPostExecute
						// calls populateStateList.
						if (pos > 0) {

							StateList.clear();
							LGAList.clear();
							WardList.clear();

							setCurrentPosition(pos);

							new GetStateInfo().execute();

							res_spinner_2.setVisibility(View.INVISIBLE);
							res_spinner_3.setVisibility(View.INVISIBLE);
							btn_continue.setVisibility(Button.INVISIBLE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		res_spinner_1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View rootView,
											   int pos, long rowId) {

						if (pos == 0) {
							LGAList.clear();
							WardList.clear();
							res_spinner_2.setVisibility(View.INVISIBLE);
							res_spinner_3.setVisibility(View.INVISIBLE);
							btn_continue.setVisibility(Button.INVISIBLE);

						}
						// FCT (abuja) position in stateList =14
						// if governorship election is selected and
						// a state not holding it is selected
						else if (election_status_num.equals("2") && getCurrentPosition() == 1
								&& (pos == 4 || pos == 6 || pos == 12 || pos == 13 || pos == 15 || pos == 23 || pos == 29 || pos == 30)) {
							// States are refused only when election_status_num is "2" and position
							// 1 (Governorship in that list) is chosen, for the spinner positions
							// listed above. The lower levels are then cleared and hidden, and no
							// LGA request is made.
							LGAList.clear();
							WardList.clear();
							res_spinner_2.setVisibility(View.INVISIBLE);
							res_spinner_3.setVisibility(View.INVISIBLE);
							btn_continue.setVisibility(Button.INVISIBLE);
							// Position 15 gets its own message. The others name the state by
							// reading StateList at pos - 1; for example, pos 4 reads index 3.
							if (pos == 15) {
								Toast.makeText(
										getActivity(),
										"Governorship Election is not held in the FCT! Kindly, choose the appropriate State.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										getActivity(),
										StateList.get(pos - 1).getState()
												+ " STATE is not holding Governorship Election today! Kindly, choose the appropriate State.",
										Toast.LENGTH_SHORT).show();
							}

						} else {

							// The spinner index is mapped to the model: pos 3 reads
							// StateList.get(2), and its server id becomes currentState, which is
							// sent as the stateid parameter.
							setCurrentState(StateList.get(pos - 1).getState_id());
							LGAList.clear();
							String curState = Integer.toString(getCurrentState());

							new GetLGAInfo().execute(curState);

							res_spinner_3.setVisibility(View.INVISIBLE);
							btn_continue.setVisibility(Button.INVISIBLE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		res_spinner_2
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View rootView,
											   int pos, long rowId) {

						if (pos == 0) {
							WardList.clear();
							res_spinner_3.setVisibility(View.INVISIBLE);
							btn_continue.setVisibility(Button.INVISIBLE);
						}
						if (pos > 0) {

							// Uses the same pos - 1 mapping. The ward request later pairs this LGA
							// id with currentState.
							setCurrentLGA(LGAList.get(pos - 1).getLga_id());
							WardList.clear();

							String curLGA = Integer.toString(getCurrentLGA());
							new GetWardInfo().execute(curLGA);

							btn_continue.setVisibility(Button.INVISIBLE);

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		res_spinner_3
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View rootView,
											   int pos, long rowId) {

						if (pos == 0) {
							btn_continue.setVisibility(Button.INVISIBLE);
						}
						if (pos > 0) {

							// Choosing a ward completes the selection, so only here does the
							// continue button become visible.
							setCurrentWard(WardList.get(pos - 1).getWard_id());
							setRacc(WardList.get(pos - 1).getRacc());
							btn_continue.setVisibility(Button.VISIBLE);

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Passes the full selection to ResultsOutput. position is the spinner index from spinner
		// 0, not a server id.
		btn_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Fragment fragment = new ResultsOutput();
				Bundle bundle = new Bundle();

				bundle.putString("election_status", election_status);
				bundle.putString("election_status_num", election_status_num);
				bundle.putString("position", Integer.toString(getCurrentPosition()));
				bundle.putString("state", Integer.toString(getCurrentState()));
				bundle.putString("lga", Integer.toString(getCurrentLGA()));
				bundle.putString("ward", Integer.toString(getCurrentWard()));

				FragmentTransaction transaction = getActivity()
						.getFragmentManager().beginTransaction();

				fragment.setArguments(bundle);
				transaction.replace(R.id.frame_container, fragment);
				transaction.addToBackStack("Results_Tag");
				transaction.commit();

			}
		});

	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetStateInfo extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on the UI thread before the request. The non-cancelable dialog blocks the screen
		 * until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Showing progress dialog
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Retrieving Data from Server..");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Runs off the UI thread and appends each entry of the states array to StateList. A
			// null response or malformed JSON leaves the list empty or partly filled, and the
			// spinner then shows only what was added.
			CollationStateModel state;
			// Creating service handler class instance
			ServiceHandler serviceClient = new ServiceHandler();

			// Making a request to url and getting response

			String json = serviceClient.makeServiceCall(STATE_URL, ServiceHandler.GET);
			Log.e("Response: ", "> " + json);

			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj != null) {
						JSONArray stateArray = jsonObj.getJSONArray("states");
						for (int i = 0; i < stateArray.length(); i++) {
							// Each element must carry an integer state_id and a string state.
							// Otherwise getInt or getString throws and the loop stops at that
							// element.
							JSONObject stateObj = (JSONObject) stateArray.get(i);
							state = new CollationStateModel(
									stateObj.getInt("state_id"),
									stateObj.getString("state"));
							StateList.add(state);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("JSON Data", "Didn't receive any data from server!");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// isAdded skips touching views when the fragment is no longer attached by the time the
			// request finishes. The dialog is still dismissed either way.
			if (isAdded())
				populateStateList();

			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
		}

	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetLGAInfo extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Retrieving Data from Server..");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(String... arg0) {

			// The state id arrives as the single execute argument, already turned into a string by
			// the spinner 1 listener.
			CollationLGAModel lga;
			// Creating service handler class instance

			String selected_state = arg0[0];

			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("stateid", selected_state));

			ServiceHandler serviceClient = new ServiceHandler();

			String json = serviceClient.makeServiceCall(LGA_URL, ServiceHandler.GET, params);

			Log.d("Create Response: ", "> " + json);

			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj != null) {
						// Expects an lgas array of objects that each carry lga_id and lga. Parsing
						// stops at the first element missing either one.
						JSONArray lgaArray = jsonObj.getJSONArray("lgas");
						for (int i = 0; i < lgaArray.length(); i++) {
							JSONObject lgaObj = (JSONObject) lgaArray.get(i);
							lga = new CollationLGAModel(
									lgaObj.getInt("lga_id"),
									lgaObj.getString("lga"));
							LGAList.add(lga);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("JSON Data", "Didn't receive any data from server!");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isAdded())
				populateLGAList();

			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
		}

	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetWardInfo extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Retrieving Data from Server..");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(String... arg0) {

			CollationWardModel ward;
			// Creating service handler class instance

			String selected_lga = arg0[0];
			// The state id is read from the fragment field rather than passed in, so it is the
			// state chosen before this LGA.
			String selected_state = Integer.toString(getCurrentState());

			Log.d("Inputs: ", "> LGA:" + selected_lga + "> STATE"
					+ selected_state);

			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("stateid", selected_state));
			params.add(new BasicNameValuePair("lgaid", selected_lga));

			ServiceHandler serviceClient = new ServiceHandler();

			String json = serviceClient.makeServiceCall(WARD_URL, ServiceHandler.GET, params);

			Log.d("Create Response: ", "> " + json);

			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj != null) {
						// Each ward also carries racc, which the model keeps and the spinner 3
						// listener copies to the fragment when that ward is chosen.
						JSONArray wardArray = jsonObj.getJSONArray("wards");
						for (int i = 0; i < wardArray.length(); i++) {
							JSONObject wardObj = (JSONObject) wardArray.get(i);
							ward = new CollationWardModel(
									wardObj.getInt("ward_id"),
									wardObj.getString("ward"),
									wardObj.getString("racc"));
							WardList.add(ward);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("JSON Data", "Didn't receive any data from server!");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isAdded())
				populateWardList();

			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
		}

	}

	/**
	 * The display strings start with a placeholder, so each adapter index is one more than its
	 * StateList index. Setting a new adapter replaces any earlier list and selection on spinner 1.
	 */
	public void populateStateList() {
		List<String> states = new ArrayList<>();

		states.add("Select State");
		for (int i = 0; i < StateList.size(); i++) {
			states.add(StateList.get(i).getState());
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(),
				R.layout.spinner_item, states);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
		res_spinner_1.setAdapter(spinnerAdapter);

		res_spinner_1.setVisibility(View.VISIBLE);

	}

	/**
	 * Uses the same placeholder-first layout as populateStateList, so LGA spinner index p shows
	 * LGAList entry p - 1.
	 */
	public void populateLGAList() {
		List<String> lgas = new ArrayList<>();

		lgas.add("Select LGA");
		for (int i = 0; i < LGAList.size(); i++) {
			lgas.add(LGAList.get(i).getLga());
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(),
				R.layout.spinner_item, lgas);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
		res_spinner_2.setAdapter(spinnerAdapter);

		res_spinner_2.setVisibility(View.VISIBLE);

	}

	/**
	 * Uses the same placeholder-first layout, so ward spinner index p shows WardList entry p - 1,
	 * which the spinner 3 listener relies on.
	 */
	public void populateWardList() {
		List<String> wards = new ArrayList<>();

		wards.add("Select Ward");
		for (int i = 0; i < WardList.size(); i++) {
			wards.add(WardList.get(i).getWard());
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(),
				R.layout.spinner_item, wards);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
		res_spinner_3.setAdapter(spinnerAdapter);

		res_spinner_3.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A load still running when the screen goes away must not leave its progress dialog showing
		if (pDialog != null)
			pDialog.dismiss();
	}

	/**
	 * The offered positions depend on election_status_num: "1" gives three positions and "2" gives
	 * two, each after a placeholder. Any other value leaves spinner 0 empty, so nothing can be
	 * chosen.
	 */
	public void populatePosition() {
		List<String> ElectionPositions = new ArrayList<>();

		if (election_status_num.equals("1")) {
			ElectionPositions.add("Select Position");
			ElectionPositions.add("Presidency");
			ElectionPositions.add("House of Assembly");
			ElectionPositions.add("House of Representatives");
		} else if (election_status_num.equals("2")) {
			ElectionPositions.add("Select Position");
			ElectionPositions.add("Governorship");
			ElectionPositions.add("State House of Assembly");
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(),
				R.layout.spinner_item, ElectionPositions);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
		res_spinner_0.setAdapter(spinnerAdapter);

		res_spinner_0.setVisibility(View.VISIBLE);

	}

}
