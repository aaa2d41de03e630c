/*
 * Shows a candidate's picture, name and biography for a chosen position and, for the state-level
 * position, a chosen state. The data comes from parallel resource arrays. onCreateView reads the
 * passed election status and checks the network. If there is no connection it offers a
 * non-cancelable dialog whose OK replaces this screen with Home. It then loads the arrays.
 * onViewCreated fills the two spinners with a placeholder at index 0 and wires their listeners to
 * President, Governor and the two clear methods, which show or hide the state spinner and the
 * detail views.
 */
package live.ng.org.elections;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Candidates extends Fragment{
	
	private Spinner cand_spinner_1,cand_spinner_2;
	private TextView cand_title,cand_bio;
	private ImageView cand_image;
	private View cand_holder,cand_footer;
	String election_status;
	String election_status_num;
	
		/**
		 * candidateTitle, candidateBio and candidateImage are read by the same index: entry 0 is
		 * the one President shows, and entry k+1 belongs to the k-th entry of candidateState.
		 */
		private String[] candidatePos;
		private String[] candidateState;
		private String[] candidateTitle;
		private String[] candidateBio;
		private TypedArray candidateImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        

    	// To get values passed to the fragment
    	String incoming_election_status = getArguments().getString("election_status");
    	String incoming_election_status_num = getArguments().getString("election_status_num");
    	// Only non-null values are copied, so a missing key leaves the field null, and the Home
    	// screen gets null back for it; getArguments() itself must be non-null.
    	if(incoming_election_status!=null){election_status = getArguments().getString("election_status" ).toString();}
    	if(incoming_election_status_num!=null){election_status_num = getArguments().getString("election_status_num" ).toString();}
    	
    	// If no Network Connection Available - Redirect to Home Screen
		ConnectivityManager connMgr = (ConnectivityManager) 
        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		
		// The dialog can only be closed with OK, which is the only path to Home; until then the
		// arrays below still load and the layout is still returned.
		if(isConnected==false)
		{
			final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("Information");
			alert.setCancelable(false);
			alert.setMessage("You seems not to be connected to the Internet. This section of the app requires internet access.");
		
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					
							final Fragment fragment = new Home();

							// The same two status values are handed to Home so they survive the
							// round trip.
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
    	
    	// Data's
		candidatePos = getResources().getStringArray(R.array.people_positions);
		candidateState = getResources().getStringArray(R.array.people_states);
		candidateTitle = getResources().getStringArray(R.array.people_title);
		candidateBio = getResources().getStringArray(R.array.people_biography);   
		candidateImage = getResources().obtainTypedArray(R.array.people_image);
		
    	return inflater.inflate(R.layout.fragment_candidates, container, false);
    }
    
    
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	
    	super.onViewCreated(view, savedInstanceState);
    	   	
    	cand_spinner_1 = (Spinner) getActivity().findViewById(R.id.cand_spinnerA); //Views
    	cand_spinner_2 = (Spinner) getActivity().findViewById(R.id.cand_spinnerB); //Views
    	
    	cand_title = (TextView) getActivity().findViewById(R.id.cand_title); //Views 
    	cand_bio = (TextView) getActivity().findViewById(R.id.cand_bio); //Views 
    	cand_image = (ImageView) getActivity().findViewById(R.id.cand_image); //Views 

    	cand_holder = getActivity().findViewById(R.id.cand_holder);
    	cand_footer = getActivity().findViewById(R.id.cand_footer);
    	
    	// Adapters and initial visibility are set before the listeners are attached.
    	loadSpinners();
    	
    	cand_spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View rootView,
                    int pos, long itemId) { //Option Selected

                // Positions are shifted by the "Select Position" placeholder, so pos 1 is
                // candidatePos[0] and pos 2 is candidatePos[1]; any later position falls through
                // all three branches and changes nothing.
                if(pos==0){
                	ClearAll();
                }
                
                if(pos==1){
                	ClearAll();
                	President();
                }

                
                // Resetting the state spinner to its placeholder makes the user pick a state again
                // before any detail is shown.
                if(pos==2){
                	ClearHalf();
                	cand_spinner_2.setVisibility(View.VISIBLE);
                	cand_spinner_2.setSelection(0);
                }

                
            } //onItemSelected

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    	
    	
    	cand_spinner_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View rootView,
                    int pos, long itemId) { //Option Selected

            	if(pos==0){ClearHalf();}
            	// Governor gets the raw spinner position, which already skips title index 0:
            	// choosing the first state (pos 1) shows candidateTitle[1], candidateBio[1] and
            	// the image at index 1.
            	if(pos>0){ClearHalf();Governor(pos);}
                
            	
            } //onItemSelected

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    	
    	
    	
    } // onViewCreated
    

    /**
     * Each list gets a placeholder first, so a spinner position p maps to array index p-1. The
     * state spinner then starts GONE and the detail views INVISIBLE.
     */
    public void loadSpinners(){

    	// CREATING LIST
        
    	List<String> candpos = new ArrayList<String>();
    	candpos.add("Select Position");
    	for(int i=0;i<candidatePos.length;i++) {candpos.add(candidatePos[i]);}
    	
    	List<String> candstate = new ArrayList<String>();
    	candstate.add("Select State");
    	for(int i=0;i<candidateState.length;i++) {candstate.add(candidateState[i]);}
    	
    	// Attaching Data To Adapter
    	ArrayAdapter<String> spinnerAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, candpos );
    	ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, candstate );
    	
		// Drop down style for Spinner
    	spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
		// Populate spiners with data
    	cand_spinner_1.setAdapter(spinnerAdapter1); 
    	cand_spinner_2.setAdapter(spinnerAdapter2); 
    	
    	// PRELOADING SET BEHAVIOURS
    	cand_spinner_2.setVisibility(View.GONE);
    	// INVISIBLE, unlike GONE, keeps the holder and footer in the layout, so the screen does
    	// not shift when they appear.
    	cand_holder.setVisibility(View.INVISIBLE);
    	cand_footer.setVisibility(View.INVISIBLE);
    	

    }
    
    
    /**
     * Always shows array entry 0, the one entry not tied to any state.
     */
    public void President(){
    	
    	int i = 0;
	    	cand_title.setText(candidateTitle[i]);
			cand_bio.setText(candidateBio[i]);
			// getResourceId returns -1 when index i has no resource in people_image.
			cand_image.setImageResource(candidateImage.getResourceId(i, -1));
	    	cand_holder.setVisibility(View.VISIBLE);
	    	cand_footer.setVisibility(View.VISIBLE);
	    	
    }
    
    
    /**
     * i must be a valid index into all three arrays, which holds when people_title,
     * people_biography and people_image each have one more entry than people_states.
     */
    public void Governor(int i){
    	
        	cand_title.setText(candidateTitle[i]);
			cand_bio.setText(candidateBio[i]);
			cand_image.setImageResource(candidateImage.getResourceId(i, -1));
	    	cand_holder.setVisibility(View.VISIBLE);
	    	cand_footer.setVisibility(View.VISIBLE);
	    	    	
    }

   /**
    * Used when the position choice changes: it hides the state spinner too, so a later return to
    * pos 2 starts from a hidden, reset spinner.
    */
   public void ClearAll(){
    	
    	cand_spinner_2.setVisibility(View.GONE);
    	cand_holder.setVisibility(View.INVISIBLE);
    	cand_footer.setVisibility(View.INVISIBLE);

    } // ClearAll
   
 /**
  * Hides only the details and leaves the state spinner as it is, so a new state can be picked
  * directly.
  */
 public void ClearHalf(){

    	cand_holder.setVisibility(View.INVISIBLE);
    	cand_footer.setVisibility(View.INVISIBLE);

    } //  ClearHalf
       
    
}
