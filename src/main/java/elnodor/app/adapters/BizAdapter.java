/*
 * Binds a list of business records to RecyclerView rows built from the lay_biz layout. Each bind
 * fills the text fields, loads the picture with Picasso, and draws the open or closed label, the
 * star rating, the feature badges and the favourite heart from the record's string fields. Tapping
 * the picture opens a full-screen preview. Tapping the heart either asks a signed-in Firebase
 * user's favourite change of a remote endpoint in an AsyncTask, then restarts the hosting
 * Activity, or offers a login dialog. Tapping the row opens BizProfile.
 */
package elnodor.app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import elnodor.app.BizProfile;
import elnodor.app.Login;
import elnodor.app.R;
import elnodor.app.extra.Biz;
import elnodor.app.extra.RequestHandler;

public class BizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list reference itself, so
     * getItemCount and binding read whatever that list holds at the time.
     */
    List<Biz> data= Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on every bind and read later by the favourite click listeners and their tasks,
     * both for the sign-in check and for the user id sent to the server.
     */
    FirebaseAuth mAuth;
    Biz current;

    /**
     * The context is used for inflating rows, building dialogs and launching activities, and the
     * favourite tasks cast it to Activity, so it must be an Activity for those paths to work.
     */
    public BizAdapter(Context context, List<Biz> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the root's layout params are read.
        View view = inflater.inflate(R.layout.lay_biz, parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast cannot fail, because onCreateViewHolder creates no holder type other than
        // MyHolder.
        final MyHolder myHolder= (MyHolder) holder;
        final Biz current=data.get(position);
        myHolder.textShopName.setText(current.shopName);
        myHolder.textShopAddress.setText(current.shopAddress);
        myHolder.textShopId.setText(current.shopId);
        myHolder.textShopUsername.setText(current.shopUserName);
        myHolder.textCategory.setText(current.shopCategory);

        // The default business image shows until Picasso finishes loading, and also stays if the
        // load fails.
        Picasso.get().load(current.shopDp).placeholder(R.drawable.def_biz).into( myHolder.imgShopDp);

        myHolder.imgShopDp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title-less dialog with a transparent window, so only the enlarged picture is
                // visible over the screen.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                ImageView ivPreview = new ImageView(context);
                // NO_CACHE and NO_STORE make Picasso skip reading from and writing to its disk
                // cache for this preview request, so the picture is fetched from the network each
                // time.
                Picasso.get()
                        .load(Uri.parse(current.shopDp))
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(ivPreview);
                dialog.addContentView(ivPreview, new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                dialog.show();
            }
        });


        // shopStatus must be non-null. Only the exact strings "open" and "close" show a label; any
        // other value, for example "Open", hides both the label and its leading dot.
        if (current.shopStatus.equals("open") ){
            myHolder.textStatus.setVisibility(View.VISIBLE);
            myHolder.textStatusBeforeDot.setVisibility(View.VISIBLE);
            myHolder.textStatus.setTextColor(context.getResources().getColor(R.color.green));
            myHolder.textStatus.setText("Open Now");
        } else if (current.shopStatus.equals("close")){
            myHolder.textStatus.setVisibility(View.VISIBLE);
            myHolder.textStatusBeforeDot.setVisibility(View.VISIBLE);
            myHolder.textStatus.setText("Closed");
            myHolder.textStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            myHolder.textStatus.setVisibility(View.GONE);
            myHolder.textStatusBeforeDot.setVisibility(View.GONE);
        }

        // A review count of exactly "0" hides the whole rating row. Any other string, including
        // "00", goes on to parse shopRating.
        if (current.shopReviewsCount.equals("0")){
            myHolder.mRatingLay.setVisibility(View.GONE);
        } else {

            myHolder.mRatingLay.setVisibility(View.VISIBLE);
            myHolder.textRating.setText(current.shopRating);

            // For example, "1" gives "(1 Review)" and "12" gives "(12 Reviews)".
            String reviewPlural="";
            if (!current.shopReviewsCount.equals("1")){
                reviewPlural="s";
            } else {
                reviewPlural="";
            }

            myHolder.textReviewsCount.setText("(" + current.shopReviewsCount + " " + ("Review" + reviewPlural) + ")");
            // Throws NumberFormatException if the trimmed rating is not numeric, so any record
            // with a non-"0" review count needs a parseable shopRating.
            double shopRatingDouble= Float.parseFloat(current.shopRating.trim());
            // a recycled holder starts again from five filled stars, as the layout has them
            myHolder.mStar1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            // Working down from the fifth star, each half-point band blanks the stars above it and
            // half-fills the next, which rounds up to the nearest half star. For example, 3.2
            // falls in the (3.0, 3.5] band, so star 5 is emptied and star 4 is half-filled: 3.5
            // stars. A rating of exactly 4.0 leaves four full stars. Values above 4.5, including
            // those over 5, keep all five stars, and anything at or below 0.5, including 0 and
            // negatives, shows a single half star.
            if (shopRatingDouble>5.0f){
                // DO NOTHING
            } else if (shopRatingDouble<=5.0f && shopRatingDouble>4.5f){
                // DO NOTHING
            } else if (shopRatingDouble<=4.5f && shopRatingDouble>4.0f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
            } else if (shopRatingDouble<=4.0f && shopRatingDouble>3.5f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
            } else if (shopRatingDouble<=3.5f && shopRatingDouble>3.0f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
            } else if (shopRatingDouble<=3.0f && shopRatingDouble>2.5f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
            } else if (shopRatingDouble<=2.5f && shopRatingDouble>2.0f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
            } else if (shopRatingDouble<=2.0f && shopRatingDouble>1.5f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
            } else if (shopRatingDouble<=1.5f && shopRatingDouble>1.0f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
            } else if (shopRatingDouble<=1.0f && shopRatingDouble>0.5f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
            } else if (shopRatingDouble<=0.5f){
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                myHolder.mStar1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));

            }

        }

        // Each badge appears only when its field is exactly the string "true"; any other value,
        // such as "True" or "1", hides it.
        if (current.shopCheckOnlinePayments.equals("true")){
            myHolder.mCheckOnlinePayments.setVisibility(View.VISIBLE);
        } else {
            myHolder.mCheckOnlinePayments.setVisibility(View.GONE);
        }

        if (current.shopCheckParking.equals("true")){
            myHolder.mCheckParking.setVisibility(View.VISIBLE);
        } else {
            myHolder.mCheckParking.setVisibility(View.GONE);
        }

        if (current.shopCheckHomeDelivery.equals("true")){
            myHolder.mCheckHomeDelivery.setVisibility(View.VISIBLE);
        } else {
            myHolder.mCheckHomeDelivery.setVisibility(View.GONE);
        }

        // The heart's click behaviour is chosen at bind time from whether a Firebase user is
        // signed in. A user who signs in later sees the new behaviour only after the row is bound
        // again.
        mAuth= FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser()!= null){
            // A favourite shows the filled heart, and tapping it removes the favourite; the else
            // branch does the opposite with the outline heart.
            if (current.shopFav.equals("true")){
                myHolder.mFavImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heartcolor_primary));
                myHolder.mFavImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        class RemoveFromFavTask extends AsyncTask<Bitmap, Void, String> {

                            ProgressDialog loading;
                            /**
                             * These field initialisers run when the task is constructed on click,
                             * so they take the id currently shown in this holder and the signed-in
                             * user's uid.
                             */
                            String biz_id= (myHolder.textShopId.getText().toString());
                            String user_id= mAuth.getUid();
                            RequestHandler rh = new RequestHandler();

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Indeterminate and cancelable, so the user can dismiss the dialog
                                // with the back key without stopping the request.
                                loading = ProgressDialog.show(context, null, "Wait a while...", true, true);
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                loading.dismiss();
                                // On a failed response, returning here skips the counter change
                                // and the restart, so the row keeps its old state.
                                if (RequestHandler.failed(context, s)) return;
                                SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
                                // FavCount in the default shared preferences is a local tally. It
                                // starts from 0 when absent and goes down by one for each
                                // successful removal.
                                int c= preferences.getInt("FavCount",0);
                                c=--c;
                                SharedPreferences.Editor editor= preferences.edit();
                                editor.putInt("FavCount",c);
                                editor.apply();
                                // Finishing the Activity and restarting it with its own intent
                                // reloads the list, so the heart is redrawn from fresh data;
                                // passing 0, 0 to every overridePendingTransition call suppresses
                                // the transition animations.
                                Toast.makeText(context, context.getString(R.string.removed_from_fav),Toast.LENGTH_LONG).show();
                                ((Activity) context).overridePendingTransition(0, 0);
                                ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(0, 0);
                                context.startActivity(((Activity) context).getIntent());
                                ((Activity) context).overridePendingTransition(0, 0);

                            }

                            @Override
                            protected String doInBackground(Bitmap... params) {


                                // The POST body holds just the business id and the user id.
                                HashMap<String, String > data = new HashMap<>();
                                data.put("biz_id", biz_id);
                                data.put("user_id",user_id);

                                // Runs on the background thread. The raw response string is passed
                                // to onPostExecute.
                                return rh.sendPostRequest("https://www.shoplistings.example/android/actions/remove_from_fav.php", data);
                            }
                        }
                        // Each tap builds and runs a new task, so repeated taps send repeated
                        // requests.
                        new RemoveFromFavTask().execute();
                    }
                });
            } else {
                myHolder.mFavImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_1color_primary));
                myHolder.mFavImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        class AddToFavTask extends AsyncTask<Bitmap, Void, String> {

                            ProgressDialog loading;
                            String biz_id= (myHolder.textShopId.getText().toString());
                            String user_id= mAuth.getUid();
                            RequestHandler rh = new RequestHandler();

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                loading = ProgressDialog.show(context, null, "Wait a while...", true, true);
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                loading.dismiss();
                                // Same flow as removal, except a success increments FavCount by
                                // one.
                                if (RequestHandler.failed(context, s)) return;
                                SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
                                int c= preferences.getInt("FavCount",0);
                                c=++c;
                                SharedPreferences.Editor editor= preferences.edit();
                                editor.putInt("FavCount",c);
                                editor.apply();
                                Toast.makeText(context, context.getString(R.string.added_in_fav),Toast.LENGTH_LONG).show();
                                ((Activity) context).overridePendingTransition(0, 0);
                                ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(0, 0);
                                context.startActivity(((Activity) context).getIntent());
                                ((Activity) context).overridePendingTransition(0, 0);

                            }

                            @Override
                            protected String doInBackground(Bitmap... params) {


                                HashMap<String, String > data = new HashMap<>();
                                data.put("biz_id", biz_id);
                                data.put("user_id",user_id);

                                // Uses the add endpoint with the same two POST fields as the
                                // removal request.
                                return rh.sendPostRequest("https://www.shoplistings.example/android/actions/add_to_fav.php", data);
                            }
                        }
                        new AddToFavTask().execute();
                    }
                });
            }
        } else {
            // With no signed-in user, the heart's drawable is left as the holder last had it, and
            // a tap only offers a dialog leading to the Login screen.
            myHolder.mFavImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Login");
                    alertDialogBuilder.setMessage("To add this listing in your favourites, you need to log in first :)");
                    alertDialogBuilder
                            .setCancelable(true)
                            .setPositiveButton("Login Now",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The dialog closes itself on the button press; only
                                            // the Login Activity is started, with nothing returned
                                            // to this adapter.
                                            context.startActivity(new Intent(context, Login.class));
                                        }
                                    });

                    alertDialogBuilder.create().show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Matches the length of the list reference given to the constructor.
        return data.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not search the
     * view tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView textShopName;
        TextView textShopId;
        ImageView imgShopDp;
        TextView textShopAddress;
        TextView textShopUsername;
        TextView textStatus;
        TextView textCategory;
        TextView textStatusBeforeDot;
        TextView textRating;
        TextView textReviewsCount;
        ImageView mFavImg;

        CardView mCheckOnlinePayments;
        CardView mCheckParking;
        CardView mCheckHomeDelivery;


        ImageView mStar1;
        ImageView mStar2;
        ImageView mStar3;
        ImageView mStar4;
        ImageView mStar5;

        LinearLayout mRatingLay;

        public MyHolder(View itemView) {
            super(itemView);
            textShopName = itemView.findViewById(R.id.lay_biz_name);
            textShopId = itemView.findViewById(R.id.lay_biz_id);
            textShopUsername = itemView.findViewById(R.id.lay_biz_username);
            imgShopDp = itemView.findViewById(R.id.lay_biz_dp);
            textShopAddress = itemView.findViewById(R.id.lay_biz_address);
            textStatus = itemView.findViewById(R.id.lay_biz_status);
            textCategory = itemView.findViewById(R.id.lay_biz_category);
            textStatusBeforeDot = itemView.findViewById(R.id.lay_biz_status_before_dot);
            textRating = itemView.findViewById(R.id.lay_biz_ratings);
            textReviewsCount = itemView.findViewById(R.id.lay_biz_reviews_count);
            mFavImg= itemView.findViewById(R.id.lay_biz_fav_img);

            mCheckOnlinePayments= itemView.findViewById(R.id.lay_biz_check_online_payments);
            mCheckParking= itemView.findViewById(R.id.lay_biz_check_parking);
            mCheckHomeDelivery= itemView.findViewById(R.id.lay_biz_check_home_delivery);

            mStar1= itemView.findViewById(R.id.lay_biz_star_1);
            mStar2= itemView.findViewById(R.id.lay_biz_star_2);
            mStar3= itemView.findViewById(R.id.lay_biz_star_3);
            mStar4= itemView.findViewById(R.id.lay_biz_star_4);
            mStar5= itemView.findViewById(R.id.lay_biz_star_5);

            mRatingLay= itemView.findViewById(R.id.lay_biz_rating_lay);

            // The holder itself handles taps on the whole row. Taps on the picture and the heart
            // go to their own listeners set during binding.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Takes the username and shop name from the bound text views rather than from the
            // list, then starts BizProfile from the view's own context.
            Context context= BizAdapter.this.context.getApplicationContext();
            Intent intent= new Intent(context,BizProfile.class);
            intent.putExtra("username",textShopUsername.getText().toString());
            intent.putExtra("shop_name",textShopName.getText().toString());
            v.getContext().startActivity(intent);
        }

    }
}
