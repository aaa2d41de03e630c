/*
 * Lets the user drill down from state to LGA to ward, loading each level from a web endpoint, then
 * shows the chosen ward's racc text. onViewCreated starts GetStateInfo. Each spinner's listener
 * stores the chosen id, clears the lower lists and starts the next task. Each task shows a
 * progress dialog held in the shared pDialog field. It parses the JSON reply off the UI thread
 * into its list, then, back on the UI thread, fills and reveals the next spinner. Every spinner
 * has a placeholder at position 0, so position p is list item p-1. The ward request sends the
 * stored state id as well as the LGA id.
 */
package live.ng.org.elections;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import live.ng.org.elections.model.CollationLGAModel;
import live.ng.org.elections.model.CollationStateModel;
import live.ng.org.elections.model.CollationWardModel;
import live.ng.org.elections.service.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Collation extends Fragment{
	
	
	String election_status;
	String election_status_num;
	
	private Spinner coll_spinner_1,coll_spinner_2,coll_spinner_3;
	private TextView output;
	
	private Button btn_continue;
	
    /**
     * Set from the chosen ward's "racc" value and shown in output when the continue button is
     * pressed.
     */
    String racc;
	 
    /**
     * Each list is appended to by its task and read by position-1 in the spinner listeners, so it
     * must be cleared before a reload or old items would stay ahead of the new ones.
     */
    private ArrayList<CollationStateModel> StateList;
    private ArrayList<CollationLGAModel> LGAList;
    private ArrayList<CollationWardModel> WardList;
    
    private int currentState;
    private int currentLGA;
    private int currentWard;
    
    
     /**
      * The three endpoints used in order by GetStateInfo, GetLGAInfo and GetWardInfo.
      */
     private String STATE_URL = "http://results-portal.example/appdata/getstates.php"; 	
     private String LGA_URL = "http://results-portal.example/appdata/getlgas.php"; 
     private String WARD_URL = "http://results-portal.example/appdata/getwards.php"; 

   ////// Progress Dialog
    ProgressDialog pDialog;
    
    
    /**
     * Also read by GetWardInfo on its background thread to send the state id with the LGA id.
     */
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


	public void setCurrentWard(int i) {
		this.currentWard = i;
	}


	/**
	 * Apart from the lists created at the end, this mirrors the argument handling and offline
	 * dialog of the candidates screen. OK moves to Home, but loading below still proceeds.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        

    	// To get values passed to the fragment
    	String incoming_election_status = getArguments().getString("election_status");
    	String incoming_election_status_num = getArguments().getString("election_status_num");
    	if(incoming_election_status!=null){election_status = getArguments().getString("election_status" ).toString();}
    	if(incoming_election_status_num!=null){election_status_num = getArguments().getString("election_status_num" ).toString();}
    	
    	// If no Network Connection Available - Redirect to Home Screen
		ConnectivityManager connMgr = (ConnectivityManager) 
        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		
		if(isConnected==false)
		{
			final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("Information");
			alert.setCancelable(false);
			alert.setMessage("You seems not to be connected to the Internet. This section of the app requires internet access.");
		
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					
							final Fragment fragment = new Home();

							Bundle bundle = new Bundle();
							bundle.putString("election_status", election_status);
							bundle.putString("election_status_num", election_status_num);
							// Inserting Fragment
							FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
							fragment.setArguments(bundle);
							transaction.replace(R.id.frame_container, fragment);
							transaction.addToBackStack("Main_Activity_Tag");
							transaction.commit();
													
					}
				});	
				alert.show();
		}//End If
    	
    	
    	// Initialize Variables
    	StateList = new ArrayList<CollationStateModel>();
     	LGAList = new ArrayList<CollationLGAModel>();
     	WardList = new ArrayList<CollationWardModel>();
    	
    	// The lists must exist before onViewCreated starts GetStateInfo, whose background work
    	// appends to StateList.
    	return inflater.inflate(R.layout.fragment_collation, container, false);
    } //onCreateView
    
    
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	
    	super.onViewCreated(view, savedInstanceState);
    	   	
    	// Only spinner 1 is needed before the task starts. The task's onPostExecute is posted to
    	// the UI thread, so it runs after this method has found every view.
    	coll_spinner_1 = (Spinner) getActivity().findViewById(R.id.coll_spinnerA); //Views
    	
    	new GetStateInfo().execute();
    	
    	coll_spinner_2 = (Spinner) getActivity().findViewById(R.id.coll_spinnerB); //Views
    	coll_spinner_3 = (Spinner) getActivity().findViewById(R.id.coll_spinnerC); //Views
    	
    	output = (TextView) getActivity().findViewById(R.id.coll_output); //Views
    	btn_continue = (Button) getActivity().findViewById(R.id.coll_btn); //Views
    	
    	////////  PRELOADING //////////////////////////
    	
    	coll_spinner_1.setVisibility(View.INVISIBLE);
    	// Every control starts hidden. populateStateList reveals spinner 1 once the states arrive,
    	// and each deeper level appears only after its own load.
    	coll_spinner_2.setVisibility(View.INVISIBLE);
    	coll_spinner_3.setVisibility(View.INVISIBLE);
    	
    	output.setVisibility(View.INVISIBLE);
    	btn_continue.setVisibility(View.INVISIBLE);
    
    
    	///////////////////////////////// BEHAVIOUR /////////////////////////////////////////
    	
    	
    	coll_spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View rootView,
                    int pos, long itemId) { //Option Selected
            	
            	// Going back to the placeholder drops the lower levels' data and hides their
            	// controls.
            	if (pos == 0) {
            		
            		LGAList.clear();
            		WardList.clear();
            		
				    coll_spinner_2.setVisibility(View.INVISIBLE);
				    coll_spinner_3.setVisibility(View.INVISIBLE);
				    btn_continue.setVisibility(View.INVISIBLE);
            	
            	}
            	
            	// Position 3, for example, reads StateList.get(2), the third state from the
            	// server.
            	if (pos > 0) {
                
            		// Getting 'StateList' ID
            		setCurrentState(StateList.get(pos-1).getState_id());            		
              		
            		// Cleared before the task starts because GetLGAInfo only appends.
            		LGAList.clear();
   	      	       		
              		// Picking StateID and LoadingLGA List
            		String curState = Integer.toString(getCurrentState());                	        	        		
            		// The id goes over as a string because the task sends it as a request
            		// parameter.
            		new GetLGAInfo().execute(curState);

            		 // Clearing Down Spinners by Default
        		    coll_spinner_3.setVisibility(View.INVISIBLE);
        		    // The LGA spinner is not hidden here; populateLGAList replaces its adapter
        		    // when the new LGAs arrive.
        		    output.setVisibility(View.INVISIBLE);
        		    btn_continue.setVisibility(View.INVISIBLE);
        		    
           	} //End if
            	
            } //onItemSelected
            
            public void onNothingSelected(AdapterView<?> parent) {}
            
        }); //coll_spinner_1


        ///////////////////////////////////////////////////////////////////////////////////////
        
    	coll_spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View rootView,
                    int pos, long itemId) { //Option Selected
            	
            	// Placeholder chosen: forget the wards and hide the ward spinner and button.
            	if (pos == 0) {
            		
            		WardList.clear();
            		
				    coll_spinner_3.setVisibility(View.INVISIBLE);
				    btn_continue.setVisibility(View.INVISIBLE);
            	
            	}
            	
            	if (pos > 0) {

            		// Same offset as the state spinner: position p reads LGAList.get(p-1).
            		setCurrentLGA(LGAList.get(pos-1).getLga_id());
            		
            		WardList.clear();
   	      	       		
              		// Picking LGAID and Loading Ward List
            		String curLGA = Integer.toString(getCurrentLGA());
            		// GetWardInfo also reads currentState, which spinner 1 set earlier, so both
            		// ids reach the server.
            		new GetWardInfo().execute(curLGA);
            		
            		output.setVisibility(View.INVISIBLE);
        		    btn_continue.setVisibility(View.INVISIBLE);
            	
            	}
            	
            } //onItemSelected
            
            public void onNothingSelected(AdapterView<?> parent) {}
            
        }); //coll_spinner_2
        

        ///////////////////////////////////////////////////////////////////////////////////////
        
    	coll_spinner_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View rootView,
                    int pos, long itemId) { //Option Selected
            	
            	// With no ward chosen, the continue button is hidden; output keeps whatever it
            	// showed.
            	if (pos == 0) {
            		
				    btn_continue.setVisibility(View.INVISIBLE);
            	
            	}
            	
            	if (pos > 0) {

                     // Both the ward id and its racc come from the same list item,
                     // WardList.get(pos-1).
                     setCurrentWard(WardList.get(pos-1).getWard_id());
                     setRacc(WardList.get(pos-1).getRacc());
            		
            		output.setVisibility(View.INVISIBLE);
        		    btn_continue.setVisibility(View.VISIBLE);
            	
            	}
            	
            } //onItemSelected
            
            public void onNothingSelected(AdapterView<?> parent) {}
            
        }); //coll_spinner_3

        
        
        //////////////////////////////////////////////////////////////////////////////////////
        
       
    	btn_continue.setOnClickListener(new View.OnClickListener() {
			
			// Shows the racc stored when the ward was picked; it can only be reached after a ward
			// choice has made the button visible.
			public void onClick(View v) {
				

				output.setText(getRacc());
				output.setVisibility(View.VISIBLE);
				
			} //onClick
		}); // btn_continue
    	
    }

    


    ////// POPULATE SPINNERS //////
    
    public void populateStateList(){
    	
		// CREATING LIST
        
    	List<String> states = new ArrayList<String>();
    	// The placeholder at index 0 keeps spinner positions one ahead of StateList indexes, which
    	// the listeners rely on.
    	states.add("Select State");
    	for(int i=0;i<StateList.size();i++) {states.add(StateList.get(i).getState());}
    	
    	
    	// Attaching Data To Adapter
    	ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, states );
    	spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    	
    	// Replacing the adapter discards any earlier state entries.
    	coll_spinner_1.setAdapter(spinnerAdapter);
    	
    	// Setting Default Spinners Behaviours
      	coll_spinner_1.setVisibility(View.VISIBLE);  
      	
    	
    }
    
    /**
     * Built like populateStateList, from LGAList with a "Select LGA" placeholder.
     */
    public void populateLGAList(){
    	
		// CREATING LIST
        
    	List<String> lgas = new ArrayList<String>();
    	lgas.add("Select LGA");
    	for(int i=0;i<LGAList.size();i++) {lgas.add(LGAList.get(i).getLga());}
    	
    	
    	// Attaching Data To Adapter
    	ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, lgas );
    	spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    	
    	coll_spinner_2.setAdapter(spinnerAdapter);
    	
    	// Setting Default Spinners Behaviours
      	coll_spinner_2.setVisibility(View.VISIBLE);  
      	
    	
    }
    

    
    /**
     * Built like populateStateList, from WardList with a "Select Ward" placeholder.
     */
    public void populateWardList(){
    	
		// CREATING LIST
        
    	List<String> wards = new ArrayList<String>();
    	wards.add("Select Ward");
    	for(int i=0;i<WardList.size();i++) {wards.add(WardList.get(i).getWard());}
    	
    	// Attaching Data To Adapter
    	ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, wards );
    	spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    	
    	coll_spinner_3.setAdapter(spinnerAdapter);
    	
    	// Setting Default Spinners Behaviours
      	coll_spinner_3.setVisibility(View.VISIBLE);  
      	
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// A load still running when the screen goes away must not leave its progress dialog showing
    	if (pDialog != null) {pDialog.dismiss();}
    }
  

    
    ////// GET STATE, LGA and WARD INFORMATION FROM WEB SERVICE /////////////////
    
    private class GetStateInfo extends AsyncTask<Void, Void, Void> 
    { 
	    
    	 /**
    	  * Runs on the UI thread before the request and stores the new dialog in the shared field,
    	  * replacing any earlier one.
    	  */
    	 @Override
    	 protected void onPreExecute() 
    	 {
    	  super.onPreExecute();
    	  
    	  // Showing progress dialog
    	  pDialog = new ProgressDialog(getActivity());
    	  pDialog.setMessage("Retrieving Data from Server..");
    	  pDialog.setCancelable(false);
    	  pDialog.show();
	
    	 }
    	 
    	 /**
    	  * Runs off the UI thread. It expects an object with a "states" array of items having an
    	  * int "state_id" and a string "state", and appends one model per item.
    	  */
    	 @Override
         protected Void doInBackground(Void... args) {

	    	
	    	ServiceHandler serviceClient = new ServiceHandler();
	    	String json = serviceClient.makeServiceCall(STATE_URL, ServiceHandler.GET);      // JSON Response on the entries
	    	
	    	  Log.e("Response: ", "> " + json);
	    	
	    	  // A null reply is only logged; StateList stays as it was, so the spinner shows just
	    	  // its placeholder.
	    	  if (json != null) {
                  try {
                  	JSONObject jsonObj = new JSONObject(json);
                  	
                  	
                       if (jsonObj != null) {
                           
                      	 JSONArray stateArray = jsonObj.getJSONArray("states");
	  	 
	   	                	 for (int i = 0; i < stateArray.length(); i++) {
	   	                 	JSONObject stateObj = (JSONObject) stateArray.get(i);	   	           
	   	                    CollationStateModel state = new CollationStateModel(
	   	                    		     stateObj.getInt("state_id"), 
	   	                    			 stateObj.getString("state"));
	   	                    
	   	                                    StateList.add(state);
	   	                 }
     	                	  
                        }//if
                  } catch (JSONException e) {
                      // Items parsed before the bad one stay in StateList and are still shown.
                      e.printStackTrace();
                  }
    		  	}//If Inner ///////// 
                  else {
                   		Log.e("JSON Data", "Didn't receive any data from server!");
              	}//If Outer
	    	
	    	
    		return null;
	    } //DoInBackground															
    
        @Override
        protected void onPostExecute(Void result) {
            // The spinner is filled only while the fragment is still attached, since the adapter
            // needs getActivity().
            super.onPostExecute(result);
                  
        	// Dismiss the progress dialog
        	if (isAdded()) {populateStateList();}
            		
			// Closes the dialog currently in pDialog, which may have been shown by a task started
			// later.
			if (pDialog.isShowing()) {pDialog.dismiss();}
			
        }//onPostExecute
        

	}// GetStateInfo
   
    ///////////////////
   
    private class GetLGAInfo extends AsyncTask<String, Void, Void> 
    { 
	    
	    @Override
	    protected void onPreExecute() 
	    {
	    	super.onPreExecute();
	    	
	    	// Showing progress dialog
	    	pDialog = new ProgressDialog(getActivity());
	    	pDialog.setMessage("Retrieving Data from Server..");
	    	pDialog.setCancelable(false);
	    	pDialog.show();

	    }
	    
	    
	    /**
	     * Takes the state id as its only argument and sends it as "stateid"; the reply must hold
	     * an "lgas" array of items with int "lga_id" and string "lga".
	     */
	    @Override
        protected Void doInBackground(String... args) {

	    	 String selected_state = args[0];
	   	    	    		
	   		List<NameValuePair> params = new ArrayList<NameValuePair>();
          		params.add(new BasicNameValuePair("stateid", selected_state));

		    ServiceHandler serviceClient = new ServiceHandler();
			String json = serviceClient.makeServiceCall(LGA_URL, ServiceHandler.GET, params);

       		 	    	
			Log.d("Create Response: ", "> " + json);
       	                                
			if (json != null) {
                  try {
                  	JSONObject jsonObj = new JSONObject(json);

                       if (jsonObj != null) {
                           
                      	 JSONArray lgaArray = jsonObj.getJSONArray("lgas");
	  	 
	   	                	 for (int i = 0; i < lgaArray.length(); i++) {
	   	                 	JSONObject lgaObj = (JSONObject) lgaArray.get(i);       	 
	   	                    CollationLGAModel lga = new CollationLGAModel(
	   	                    		     lgaObj.getInt("lga_id"), 
	   	                    			 lgaObj.getString("lga"));
	   	                    
	   	                                    LGAList.add(lga);
	   	                }
                           
                       } //If
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              } else {
                   // With no reply LGAList stays empty and the LGA spinner shows only its
                   // placeholder.
                   Log.e("JSON Data", "Didn't receive any data from server!");
              }
	    	
			return null;
	    } //DoInBackground															


        
        
        @Override
        protected void onPostExecute(Void result) {
            // Same attach check and shared dialog handling as GetStateInfo.
            super.onPostExecute(result);
                  
        	// Dismiss the progress dialog
    		if (isAdded()) {populateLGAList();}
            		
			if (pDialog.isShowing()) {pDialog.dismiss();}
			
        }//onPostExecute

        

	}// GetLGAInfo

    
    //////////////////////////////////////////

    
    private class GetWardInfo extends AsyncTask<String, Void, Void> 
    { 

    	 @Override
    	 protected void onPreExecute() 
    	 {
    		
    		  super.onPreExecute();
    	
	    	  // Showing progress dialog
    		  pDialog = new ProgressDialog(getActivity());
    		  pDialog.setMessage("Retrieving Data from Server..");
    		  pDialog.setCancelable(false);
    		  pDialog.show();
						
    	} //onPreExecute
	    
	    
	    /**
	     * Takes the LGA id as its argument and reads the state id from currentState; each item of
	     * the reply's "wards" array must carry "ward_id", "ward" and "racc".
	     */
	    @Override
        protected Void doInBackground(String... args) {

		   // Geeting LGA Attribute of Selected Variable
 	    	String selected_lga = args[0];
 	    	
 	    	// Getting Current State Variable State
 	    	String selected_state = Integer.toString(getCurrentState());
 	    	// Logs both ids sent with the ward request.
 	    	Log.d("Inputs: ", "> LGA:"+selected_lga+ "> STATE"+selected_state);

 	    	
	    		
	   		List<NameValuePair> params = new ArrayList<NameValuePair>();
          		params.add(new BasicNameValuePair("stateid", selected_state));
          		params.add(new BasicNameValuePair("lgaid", selected_lga));   
          		
		    ServiceHandler serviceClient = new ServiceHandler();
			String json = serviceClient.makeServiceCall(WARD_URL, ServiceHandler.GET, params);

       		 	    	
			Log.d("Create Response: ", "> " + json);
       	                                
			if (json != null) {
                  try {
                  	JSONObject jsonObj = new JSONObject(json);

                       if (jsonObj != null) {
                           
                      	 JSONArray wardArray = jsonObj.getJSONArray("wards");
	  	 
	   	                	 for (int i = 0; i < wardArray.length(); i++) {
	   	                 	JSONObject wardObj = (JSONObject) wardArray.get(i);       	 
	   	                    // A missing "racc" key throws JSONException, which ends the loop with
	   	                    // the wards parsed so far.
	   	                    CollationWardModel ward = new CollationWardModel(wardObj.getInt("ward_id"), wardObj.getString("ward"), wardObj.getString("racc"));	   	                    
	   	                    WardList.add(ward);
	   	                }
                           
                       }//If (Outer)
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              } else {
                   Log.e("JSON Data", "Didn't receive any data from server!");
              }
	    	
			return null;
	    } //DoInBackground															


        
        
        @Override
        protected void onPostExecute(Void result) {
            // Same attach check and shared dialog handling as the other two tasks.
            super.onPostExecute(result);
                  
        	// Dismiss the progress dialog
			if (isAdded()) {populateWardList();}
            		
			if (pDialog.isShowing()) {pDialog.dismiss();}
			
        }//onPostExecute

        

	}// GetWardInfo

    
    
}
