/*
 * Loads a list of parties from a server, shows one editable score row per party, and posts each
 * entered score to an endpoint picked from the position and election_status_num arguments.
 * onCreateView reads the arguments, checks connectivity, reads the stored user id, picks
 * PROCESS_URL and starts GetParties, whose onPostExecute calls populateList to copy resultsList
 * into parallel arrays and bind MyListAdapter. The submit button gathers rows whose score is
 * neither empty nor "0" into three parallel lists, showDialog asks for confirmation, and
 * SendResults posts one request per gathered party. It then opens Completed, or shows an alert
 * with the last error message.
 */
package live.ng.org.elections;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import live.ng.org.elections.database.DatabaseHandler;
import live.ng.org.elections.model.ResultOutputModel;
import live.ng.org.elections.model.UserDataModel;
import live.ng.org.elections.service.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultsOutput extends Fragment {
    ProgressDialog pDialog;
    /**
     * Filled from the fragment arguments. State, LGA and ward go into every submitted request, and
     * the two status values are passed on to Home or Completed.
     */
    String election_state,election_lga,election_ward,election_position,election_status,election_status_num;
    private String RESULT_LOAD_URL="https://tally.example/appdata/getresultload.php";
    /**
     * Parallel arrays built by populateList: index i in each describes resultsList.get(i).
     * arrScores holds the raw text typed into row i.
     */
    private String[] arrScores,arrID,arrParty,arrAcro;
    ListView innerResultsList;
    private List<ResultOutputModel> innerResultsItems;
    private ArrayList<ResultOutputModel> resultsList;
    Button result_output_btn;
    /**
     * Stays null until SendResults gets a reply. onPostExecute counts only Boolean.TRUE as
     * success, so null falls through to the error alert.
     */
    Boolean transmissionResults;
    String final_results="",erro_msg;
    /**
     * Parallel lists rebuilt on each submit tap: entry i of parties, parties_results and
     * parties_ids belong to the same row.
     */
    private ArrayList parties,parties_results,parties_ids;
    /**
     * Lines shown in the confirmation dialog. The click handler clears the list before showDialog
     * appends to it, so showing the dialog again does not double the entries.
     */
    ArrayList listItemArray;
    Dialog dialog;
    List<UserDataModel> findUser;
    String UserID,PROCESS_URL;

    DatabaseHandler db;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {

        // Each read calls toString on the bundle value, so the caller must supply all six keys.
        // position and election_status_num are read again below to choose the URLs.
        if(( getArguments().getString("election_status").toString())!=null){
            election_status = getArguments().getString("election_status").toString();
        }

        if( (getArguments().getString("election_status_num").toString())!=null){
            election_status_num = getArguments().getString("election_status_num").toString();
        }

        if((getArguments().getString("position").toString())!=null){
            election_position=getArguments().getString("position").toString();
        }

        if((getArguments().getString("state").toString())!=null){
            election_state=getArguments().getString("state").toString();
        }

        if((getArguments().getString("lga").toString())!=null) {
            election_lga = getArguments().getString("lga").toString();
        }

        if((getArguments().getString("ward").toString())!=null) {
            election_ward = getArguments().getString("ward").toString();
        }
        ConnectivityManager connMgr =
                (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = false;
        // A network that is still connecting counts as connected.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isConnected = true;
        } else {
            isConnected = false;
        }

        // The alert cannot be dismissed except through Ok, which replaces this fragment with Home.
        // The setup below still runs while the alert is up, and GetParties is still started.
        if (isConnected==false){
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Information");
            alert.setCancelable(false);
            alert.setMessage("You seems not to be connected to the Internet. This section of the app requires internet access.");

            alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Fragment fragment = new Home();
                    Bundle bundle = new Bundle();
                    bundle.putString("election_status", election_status);
                    bundle.putString("election_status_num", election_status_num);
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.frame_container, fragment);
                    fragmentTransaction.addToBackStack("Main_Activity_Tag");
                    fragmentTransaction.commit();

                }
            });

            alert.show();
        }

        db = new DatabaseHandler(getActivity());
        findUser = db.getUser();
        // Takes the first row from the local user table. getUser must return at least one user, or
        // get(0) throws.
        UserID = Integer.toString(findUser.get(0).getUserid());
        innerResultsItems = new ArrayList<ResultOutputModel>();
        resultsList=new ArrayList<ResultOutputModel>();
        parties =new ArrayList();
        parties_results=new ArrayList();
        parties_ids=new ArrayList();
        listItemArray = new ArrayList();
        // Table of endpoints: position 1/status 1 → addpresults, 2/1 → addhoaresults, 3/1 →
        // addhorresults, 1/2 → addgresults, 2/2 → addshoaresults. Any other pair leaves
        // PROCESS_URL null.
        if((getArguments().getString("position").toString()).equals("1") && (getArguments().getString("election_status_num").toString()).equals("1") ){
            PROCESS_URL="https://tally.example/appdata/addpresults.php";
        }else if((getArguments().getString("position").toString()).equals("2") && (getArguments().getString("election_status_num").toString()).equals("1") ){
            PROCESS_URL="https://tally.example/appdata/addhoaresults.php";
        }else if((getArguments().getString("position").toString()).equals("3") && (getArguments().getString("election_status_num").toString()).equals("1") ){
            PROCESS_URL="https://tally.example/appdata/addhorresults.php";
        }else if((getArguments().getString("position").toString()).equals("1") && (getArguments().getString("election_status_num").toString()).equals("2") ){
            PROCESS_URL="https://tally.example/appdata/addgresults.php";
        }else if((getArguments().getString("position").toString()).equals("2") && (getArguments().getString("election_status_num").toString()).equals("2") ){
            PROCESS_URL="https://tally.example/appdata/addshoaresults.php";
        }
        // For position 1 with status 1 the chooser sent is "0"; every other case sends the state
        // argument.
        if((getArguments().getString("position").toString()).equals("1") && (getArguments().getString("election_status_num").toString()).equals("1") ){
            new GetParties().execute("0");
        }else { new GetParties().execute(getArguments().getString("state").toString()); }
        // The load task is already running, but its onPostExecute is posted to the main thread. It
        // can only run after onViewCreated has found result_output_btn, which populateList then
        // shows.
        return inflater.inflate(R.layout.fragment_results_output, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up through the activity rather than this fragment's view. It stays hidden until
        // populateList has bound the rows.
        result_output_btn= (Button) getActivity().findViewById(R.id.result_output_btn);
        result_output_btn.setVisibility(View.INVISIBLE);
        result_output_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                        getActivity().INPUT_METHOD_SERVICE);
                // With no focused view the token is null, so there is nothing to hide.
                inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null
                        : getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Cleared first so that repeated taps rebuild the selection instead of adding to
                // it.
                parties.clear();
                parties_results.clear();
                parties_ids.clear();
                listItemArray.clear();

                // resultsList.size() equals the array lengths set in populateList. For example,
                // scores {"12","","0","5"} select indexes 0 and 3 only.
                for(int i=0; i<resultsList.size();i++){
                    Log.d("Input At ID: ", i+" is "+arrScores[i]);
                    // Only the exact strings "" and "0" are skipped. The text is not trimmed or
                    // parsed, so anything else typed is sent as is.
                    if(!arrScores[i].equals("") && !arrScores[i].equals("0")){
                        parties.add(arrParty[i]);
                        parties_results.add(arrScores[i]);
                        parties_ids.add(arrID[i]);
                    }

                }
                // If every row is empty or "0", an alert is shown and no dialog or request
                // follows.
                if(parties.size() <= 0){
                    ShowError("Please, Kindly provide your observed results.");
                }else{
                    showDialog();
                }
            }
        });
    }


    /**
     * Builds a confirmation dialog listing the selected parties with their scores, using the lists
     * filled by the submit click. No dismisses the dialog; Yes starts the upload.
     */
    public void showDialog(){
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.verifyresultsdialog);
        dialog.setTitle("Confirmation");
        dialog.setCancelable(true);

        dialog.show();
        Button no = (Button) dialog.findViewById(R.id.verify_no);
        Button yes = (Button) dialog.findViewById(R.id.verify_yes);
        ListView observedResult = (ListView) dialog.findViewById(R.id.veryfy_listView);
        for(int i=0; i < parties.size();i++){
            // One entry per selected party, for example the party title, a line break, then
            // "Observed Result: 12".
            listItemArray.add(parties.get(i)+"\nObserved Result: "+parties_results.get(i));
        }
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,listItemArray);
        observedResult.setAdapter(adapter);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "0" argument is not read by SendResults.doInBackground.
                new SendResults().execute("0");
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread after GetParties has filled resultsList. It resizes the four
     * parallel arrays to match resultsList and sets each score to "0", so rows left untouched are
     * skipped on submit. With an empty resultsList the list shows no rows, but the button is still
     * made visible.
     */
    public void populateList() {

        arrID=new String[resultsList.size()];
        arrParty= new String[resultsList.size()];
        arrAcro= new String[resultsList.size()];
        arrScores= new String[resultsList.size()];

        for(int i=0; i < resultsList.size();i++){
            arrID[i]=Integer.toString(resultsList.get(i).p_id);
            arrParty[i]= resultsList.get(i).ptitle;
            arrAcro[i]=resultsList.get(i).pdescription;
            arrScores[i]="0";
        }

        MyListAdapter myListAdapter=new MyListAdapter();
        // Found through the activity, like the button, so the fragment layout must be attached by
        // the time this runs.
        ListView listView = (ListView)getActivity().findViewById(R.id.result_output_listview);
        listView.setAdapter(myListAdapter);
        result_output_btn.setVisibility(View.VISIBLE);
    }

    private class MyListAdapter extends BaseAdapter {

        public int getCount() {
            // arrParty is null until populateList runs, so the list reports zero rows before the
            // data arrives.
            if (arrParty == null || arrParty.length == 0) {
                return 0; // your list is empty
            } else {
                return arrParty.length; //your list is not empty
            }
        }

        public Object getItem(int position) {
            return arrParty[position];
        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View rowView, ViewGroup parent) {
            ViewHolder holder;

            // reuse views
            if (rowView == null) {


                holder = new ViewHolder();
                // The row is inflated without a parent, so it gets default layout parameters in
                // the ListView.
                rowView = getActivity().getLayoutInflater().inflate(R.layout.inner_list_results, null);

                holder.partyView = (TextView) rowView.findViewById(R.id.res_resultParty);
                holder.acronymView = (TextView) rowView.findViewById(R.id.res_resultAcro);
                holder.scoreText = (EditText) rowView.findViewById(R.id.res_resultText);
                rowView.setTag(holder);
            } else{
                holder = (ViewHolder) rowView.getTag();
            }

            // This must be set before the setText calls below. A recycled row's EditText still has
            // watchers from earlier binds, and setText fires them. They write to
            // arrScores[holder.ref], so with ref already updated they copy the row's own score
            // back onto itself.
            holder.ref = position;
            holder.partyView.setText(arrParty[position]);
            holder.acronymView.setText(arrAcro[position]);
            holder.scoreText.setText(arrScores[position]);
            // addTextChangedListener adds a watcher without removing earlier ones. A recycled
            // EditText therefore collects one watcher per bind, and each of them fires on every
            // edit.
            holder.scoreText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {

                }

                public void afterTextChanged(Editable arg0) {

                    // holder.ref is read when the edit happens, not when the watcher was created.
                    // Every watcher on this row therefore writes to the position the row currently
                    // shows.
                    arrScores[holder.ref] = arg0.toString();



                }
            });
            return rowView;
        }

        private class ViewHolder {
            /**
             * Position last bound to this row; watchers use it to pick the arrScores slot.
             */
            int ref;
            TextView partyView,acronymView;
            EditText scoreText;
        }



    }

    /**
     * Posts the selected scores one party at a time on a background thread, then chooses between
     * CompletedResponse and ShowError.
     */
    private class SendResults extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Pushing Observed Results to the Server..");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(String... arg) {


            int i=0;

            // One POST per selected party, each with the same state, LGA, ward and user plus that
            // party's id and score. Two selected parties mean two requests to PROCESS_URL.
            for(i=0; i < parties.size();i++){
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("stateid", election_state));
                params.add(new BasicNameValuePair("lgaid", election_lga));
                params.add(new BasicNameValuePair("wardid", election_ward));
                params.add(new BasicNameValuePair("partyid", parties_ids.get(i).toString()));
                params.add(new BasicNameValuePair("userid", UserID));
                params.add(new BasicNameValuePair("score", parties_results.get(i).toString()));


                // Creating service handler class instance
                ServiceHandler serviceClient = new ServiceHandler();

                String json = serviceClient.makeServiceCall(PROCESS_URL,
                        ServiceHandler.POST, params);

                Log.d("Create Response: ", "> " + json);
                Log.e("Create Category Error: ", "stateid: "+election_state+" lgaid: "+election_lga+" wardid: "+election_ward+" partyid: "+parties_ids.get(i).toString()+" userid: "+UserID+" score: "+parties_results.get(i).toString());
                // The first reply sets transmissionResults. A refused or missing reply sets it to
                // false and a later success leaves it false, so one lost score shows the error. An
                // unparseable reply leaves the previous value in place.
                if (json != null) {
                    try {

                        JSONObject jsonObj = new JSONObject(json);
                        // If the "error" key is missing, getBoolean throws JSONException, which is
                        // caught below.
                        boolean error = jsonObj.getBoolean("error");
                        if (error == true) {
                            if (jsonObj != null) {

                                transmissionResults = false;
                                // The server's "message" text becomes the alert text if the
                                // overall result is a failure.
                                erro_msg=jsonObj.getString("message").toString();
                                Log.e("Create Category Error: ", "> " + jsonObj.getString("message"));

                            }
                        } else if (i == 0 || Boolean.TRUE.equals(transmissionResults)) {
                            transmissionResults = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    transmissionResults = false;
                    erro_msg = "Didn't receive any data from server!";
                    Log.e("JSON Data", "Didn't receive any data from server!");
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

                // erro_msg holds whatever message the last failing reply set.
                if(Boolean.TRUE.equals(transmissionResults)){
                    CompletedResponse();
                }else{
                    ShowError(erro_msg);
                }
            }

    }

        /**
         * Replaces this fragment with Completed and passes on the two status values. Adding it to
         * the back stack lets Back return here.
         */
        public void CompletedResponse(){
            Fragment fragment = new Completed();
            Bundle bundle = new Bundle();
            bundle.putString("election_status", election_status);
            bundle.putString("election_status_num", election_status_num);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.addToBackStack("Home_Tag");
            fragmentTransaction.commit();
        }

        /**
         * A plain alert with an Ok button that only closes it. The form and the entered scores
         * stay as they were.
         */
        public void ShowError(String error){
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Information");
            alert.setMessage(error);

            alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {



                }
            });
            alert.show();
        }

        /**
         * Fetches the party list for the chooser value and adds one ResultOutputModel per party to
         * resultsList, then hands over to populateList.
         */
        private class GetParties extends AsyncTask<String, Void, Void> {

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
        protected Void doInBackground(String... arg) {


            String selected_state = arg[0];
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Either "0" or the state argument, as chosen in onCreateView.
            params.add(new BasicNameValuePair("chooser", selected_state));

        // Creating service handler class instance
        ServiceHandler serviceClient = new ServiceHandler();

        String json = serviceClient.makeServiceCall(RESULT_LOAD_URL,
                ServiceHandler.POST, params);

        Log.e("Response: ", "> " + json);

        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);

                if (jsonObj != null) {
                    // loop through all parties
                    JSONArray partyArray = jsonObj.getJSONArray("parties");

                    for (int i = 0; i<partyArray.length();i++){

                        JSONObject partyObj = (JSONObject) partyArray.get(i);
                        ResultOutputModel party = new ResultOutputModel(partyObj.getInt("party_id"),partyObj.getString("party"),partyObj.getString("party_acronym"));
                        // resultsList is appended to here on the background thread and read by
                        // populateList on the main thread only after this method returns.
                        resultsList.add(party);



                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no reply resultsList stays empty, and populateList still runs and shows an
            // empty list.
            Log.e("JSON Data", "Didn't receive any data from server!");
        }

        return null;
    }

        @Override
        protected void onPostExecute(Void result) {
            // populateList runs whether or not the fetch succeeded.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            /**
             * Updating parsed JSON data into ListView
             * */

            populateList();

        }

    }




}
