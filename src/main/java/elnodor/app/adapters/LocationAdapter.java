/*
 * Lists locations in a RecyclerView and lets the user pick one. Each row is inflated from
 * lay_location and filled from the Location at its position. A tap reads the id, name and
 * locationNameMr text back from the row's views, stores them in the default SharedPreferences and
 * finishes the hosting Activity, which hands the choice to whatever reads those keys. The
 * constructor's context must be an Activity, because onClick casts it.
 */
package elnodor.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import elnodor.app.R;
import elnodor.app.extra.Location;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list as given, and getItemCount and
     * onBindViewHolder read it live, so changes to that list need a notify call on the adapter
     * before they show.
     */
    List<Location> data = Collections.emptyList();
    Location current;
    private Context context;

    public LocationAdapter(Context ctx, List<Location> data){
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params resolve.
        View view = inflater.inflate(R.layout.lay_location, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get current position of item in RecyclerView to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        Location current = data.get(position);
        myHolder.textName.setText(current.locationName);
        myHolder.textNameMr.setText(current.locationNameMr);
        myHolder.textTaluka.setText(current.locationTaluka);
        myHolder.textDistrict.setText(current.locationDistrict);
        myHolder.textState.setText(current.locationState);
        // The id is bound into a view so onClick, which has no position, can read it back from the
        // row.
        myHolder.textId.setText(current.locationId);
        myHolder.textKeywords.setText(current.locationKeywords);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textName, textNameMr, textTaluka, textDistrict, textState, textCountry, textId, textKeywords;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.lay_location_name);
            textNameMr = itemView.findViewById(R.id.lay_location_name_mr);
            textTaluka = itemView.findViewById(R.id.lay_location_taluka);
            textDistrict = itemView.findViewById(R.id.lay_location_district);
            textState = itemView.findViewById(R.id.lay_location_state);
            textId = itemView.findViewById(R.id.lay_location_id);
            textKeywords = itemView.findViewById(R.id.lay_location_keywords);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Values come from the text views, so they are whatever the last bind put there. Any
            // reader must look up the keys LocationId, LocationName and LocationNameMr.
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
            preferences.putString("LocationId", textId.getText().toString());
            preferences.putString("LocationName", textName.getText().toString());
            preferences.putString("LocationNameMr", textNameMr.getText().toString());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the values are readable by the time the Activity finishes on the next
            // line.
            preferences.apply();
            ((Activity)context).finish();
        }



    }

}
