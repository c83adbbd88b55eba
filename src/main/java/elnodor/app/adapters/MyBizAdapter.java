/*
 * Shows the user's own shops as cards and lets the owner open a shop or flip its open or closed
 * status. onBindViewHolder fills each row from the Biz at that position: text, picture, a status
 * label, a five-star rating drawn in half-star steps and feature badges. A tap on the picture
 * shows it full screen in a dialog, and a tap on the card opens MyBizProfile with the shop's id
 * and name. A tap on the big status area posts the opposite status in an AsyncTask and then
 * restarts the hosting Activity. Each Biz string compared with equals must be non-null, and the
 * context must be an Activity.
 */
package elnodor.app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import elnodor.app.MyBizProfile;
import elnodor.app.R;
import elnodor.app.extra.Biz;
import elnodor.app.extra.RequestHandler;

public class MyBizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list as given; getItemCount reads its size
     * live.
     */
    List<Biz> data = Collections.emptyList();
    Biz current;
    private Context context;

    public MyBizAdapter(Context ctx, List<Biz> data){
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
    }


    // inflate the item Layout
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.lay_my_biz, parent, false);

        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get current position of item in RecyclerView to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        Biz current = data.get(position);
        myHolder.textShopName.setText(current.shopName);
        myHolder.textShopAddress.setText(current.shopAddress);
        // The id is kept in a view because the click listeners below read it back from there
        // rather than from the Biz.
        myHolder.textShopId.setText(current.shopId);
        myHolder.textCategory.setText(current.shopCategory);
        // The placeholder is set at once, so a recycled row drops its previous shop's picture
        // while this one loads.
        Picasso.get()
                .load(current.shopDp)
                .placeholder(R.drawable.def_biz)
                .into(myHolder.imgShopDp);

        // Listeners are set on every bind and replace the ones from the holder's previous item, so
        // a tap acts on the item bound last.
        myHolder.imgShopDp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a fresh dialog whose only content is one ImageView filling it.
                final Dialog dialog = new Dialog(context);
                // A window feature must be requested before any content is added, which is why
                // this comes before addContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background leaves only the picture visible.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        //nothing;
                    }
                });

                ImageView imageView = new ImageView(context);
                // The full-size load skips Picasso's disk cache for both reading and storing, so
                // each open fetches the image again.
                Picasso.get()
                        .load(Uri.parse(current.shopDp))
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(imageView);
                // Match-parent params let the image take the whole dialog window.
                dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                dialog.show();
            }
        });


        // status holds the value that the status tap will send, the opposite of the current one.
        // An open shop sends "close", and a closed shop or a shop with any other status sends
        // "open".
        String status = "open";
        // Each branch sets the visibility of both small views, so a recycled row does not keep the
        // previous shop's label shown or hidden.
        if (current.shopStatus.equals("open")) {
            myHolder.textStatus.setVisibility(View.VISIBLE);
            myHolder.textStatusBeforeDot.setVisibility(View.VISIBLE);
            myHolder.textStatus.setTextColor(context.getResources().getColor(R.color.green));
            myHolder.textStatus.setText("Open Now");
            myHolder.textStatusBig.setText("Open Now");
            // This is the only place the value to send changes from its "open" default.
            status = "close";
        } else if (current.shopStatus.equals("close")) {
            myHolder.textStatus.setVisibility(View.VISIBLE);
            myHolder.textStatusBeforeDot.setVisibility(View.VISIBLE);
            myHolder.textStatus.setText("Closed");
            myHolder.textStatusBig.setText("Closed");
            myHolder.textStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            // An unknown status hides the small label and its dot, and asks for a status.
            myHolder.textStatus.setVisibility(View.GONE);
            myHolder.textStatusBeforeDot.setVisibility(View.GONE);
            myHolder.textStatusBig.setText(R.string.set_status);
        }

        // The count is compared as text: only the exact string "0" counts as no reviews. Both
        // layouts are set in either branch, so a recycled row never keeps the other state.
        if (!current.shopReviewsCount.equals("0")) {
            myHolder.mRatingLay.setVisibility(View.VISIBLE);
            myHolder.mNoRatingLay.setVisibility(View.GONE);
            myHolder.textRating.setText(current.shopRating);
            // The plural suffix works like this: "1" gives "(1 Review)", and any other count, such
            // as "12", gives "(12 Reviews)".
            String reviewText = "s";
            if (current.shopReviewsCount.equals("1")){
                reviewText = "";
            }
            myHolder.textReviewsCount.setText("(" + current.shopReviewsCount + " Review" + reviewText + ")");

            //Star Rating
            float rating = Float.parseFloat(current.shopRating.trim());
            // a recycled holder starts again from five filled stars, as the layout has them
            myHolder.mStar1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_filled_yellow));
            // rating comes from shopRating after a trim, so that text must parse as a float or
            // parseFloat throws. Each nested test empties or halves one more star from the right.
            // For example, 4.7 leaves five full stars, 4.2 gives four full and a half, 3.7 gives
            // four full, and 3.2 gives three full and a half. Above 5 no test matches and all five
            // stay filled.
            if (rating<=5) {
            if (rating<=4.5) {
                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));

                if (rating<=4) {
                    myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));

                    if (rating<=3.5) {
                        myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));

                        if (rating<=3) {
                            myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                            myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));

                            if (rating<=2.5) {
                                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));

                                // At 2 or below star3 is emptied, leaving two full stars. 1.3 then
                                // also passes the 1.5 test, which halves star2 and ends with one
                                // full star and a half.
                                if (rating<=2) {
                                    myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                    myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                    myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));

                                    if (rating<=1.5) {
                                        myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                        myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                        myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                        myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));

                                        if (rating<=1) {
                                            myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                            myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                            myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                            myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));

                                            // At 0.5 or below the first star turns half, so 0.3
                                            // shows a single half star and four empty ones.
                                            if (rating<=0.5) {
                                                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                                myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                                myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                                myHolder.mStar1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
                                            }else {
                                                // Between 0.5 and 1, for example 0.8, star1 keeps
                                                // the filled image from the reset above, so one full
                                                // star shows.
                                                myHolder.mStar5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                                myHolder.mStar4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                                myHolder.mStar3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                                myHolder.mStar2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            }
        } else {
            // With no reviews the stars are left as they are; only the swap of the two layouts
            // changes what shows.
            myHolder.mRatingLay.setVisibility(View.GONE);
            myHolder.mNoRatingLay.setVisibility(View.VISIBLE);
        }


        // The feature badges are shown or hidden on every bind, so a recycled holder shows only
        // this shop's features.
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


        // The Intent uses the application context to name the component, but it is started through
        // the adapter's own context.
        myHolder.mMainItemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context.getApplicationContext(), MyBizProfile.class);
                // The id and name come from this row's views, not from the Biz, so they match the
                // last bind of this holder.
                intent.putExtra("biz_id", myHolder.textShopId.getText().toString());
                intent.putExtra("shop_name", myHolder.textShopName.getText().toString());
                context.startActivity(intent);
            }
        });

        // The status is copied into a final local so the listener and the task class inside it
        // capture the value chosen at this bind.
        final String finalStatus = status;
        myHolder.mStatusBigLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local class inside onClick means a new task per tap, which is needed because
                // an AsyncTask instance can be executed only once.
                class UpdateStatusTask extends AsyncTask<Bitmap, Void, String> {
                    ProgressDialog loading;
                    final RequestHandler rh = new RequestHandler();
                    /**
                     * This is read from the row when the task is created, which happens on the
                     * tap, so it matches the row's current bind.
                     */
                    String biz_id = myHolder.textShopId.getText().toString();

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The spinner is indeterminate and cancelable, so the user can dismiss it
                        // with back; nothing here stops the request when that happens.
                        loading = ProgressDialog.show(context, null, "Wait a while...", true, true);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // The spinner is dismissed before the result check, so it goes away on
                        // failure as well as on success.
                        loading.dismiss();
                        // Assumes the context is an Activity still alive when the request
                        // completes; a failed request is told and the page stays.
                        if (RequestHandler.failed(context, s)) return;
                        // A toast confirms the change before the screen is rebuilt.
                        Toast.makeText(context, context.getString(R.string.status_changed), Toast.LENGTH_SHORT).show();
                        //refresh the page
                        Intent intent = ((Activity)context).getIntent();
                        ((Activity)context).overridePendingTransition(0, 0);
                        // The Activity restarts with its own Intent, with transitions and
                        // animation turned off, so the screen is rebuilt showing the new status
                        // without a visible swap.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        ((Activity)context).finish();
                        ((Activity)context).overridePendingTransition(0, 0);
                        // The same context both finishes and starts, so it must still be the
                        // Activity that launched this task.
                        context.startActivity(intent);
                    }

                    @Override
                    protected String doInBackground(Bitmap... params) {

                        // The POST body holds the shop id and the status to set, both as strings.
                        HashMap<String, String> data = new HashMap<>();

                        data.put("biz_id", biz_id);
                        // finalStatus is the opposite of the status shown at bind, so repeated
                        // taps alternate between "open" and "close".
                        data.put("status", finalStatus);

                        // This runs on a worker thread, and the server's response text is passed
                        // to onPostExecute as s.
                        return rh.sendPostRequest("https://www.shopdirectory.example/android/actions/update_status.php",data);
                    }
                }

                // execute runs onPreExecute and onPostExecute on the main thread and
                // doInBackground on a worker; no Bitmap arguments are given.
                new UpdateStatusTask().execute();
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds each view that onBindViewHolder sets, looked up once per inflated row.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView textShopName, textShopId, textShopAddress, textStatus, textStatusBeforeDot, textStatusBig, textRating, textReviewsCount, textCategory;
        ImageView imgShopDp;
        LinearLayout mMainItemLay, mStatusBigLay, mRatingLay, mNoRatingLay;
        CardView mCheckOnlinePayments, mCheckParking, mCheckHomeDelivery;
        /**
         * The rating code sets these stars starting from mStar5 and working down toward mStar1.
         */
        ImageView mStar1, mStar2, mStar3, mStar4, mStar5;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            textShopName = itemView.findViewById(R.id.lay_my_biz_name);
            textShopId = itemView.findViewById(R.id.lay_my_biz_id);
            imgShopDp = itemView.findViewById(R.id.lay_my_biz_dp);
            textShopAddress = itemView.findViewById(R.id.lay_my_biz_address);
            textStatus = itemView.findViewById(R.id.lay_my_biz_status);
            textStatusBeforeDot = itemView.findViewById(R.id.lay_my_biz_status_before_dot);
            textStatusBig = itemView.findViewById(R.id.lay_my_biz_status_big);
            textRating = itemView.findViewById(R.id.lay_my_biz_ratings);
            textReviewsCount = itemView.findViewById(R.id.lay_my_biz_reviews_count);
            textCategory = itemView.findViewById(R.id.lay_my_biz_category_name);
            mMainItemLay = itemView.findViewById(R.id.lay_my_biz_item_lay);
            mStatusBigLay = itemView.findViewById(R.id.lay_my_biz_status_big_lay);
            mRatingLay = itemView.findViewById(R.id.lay_my_biz_rating_lay);
            mNoRatingLay = itemView.findViewById(R.id.lay_my_biz_no_rating_lay);
            mCheckOnlinePayments = itemView.findViewById(R.id.lay_my_biz_check_online_payments);
            mCheckParking = itemView.findViewById(R.id.lay_my_biz_check_parking);
            mCheckHomeDelivery = itemView.findViewById(R.id.lay_my_biz_check_home_delivery);

            mStar1 = itemView.findViewById(R.id.lay_my_biz_star_1);
            mStar2 = itemView.findViewById(R.id.lay_my_biz_star_2);
            mStar3 = itemView.findViewById(R.id.lay_my_biz_star_3);
            mStar4 = itemView.findViewById(R.id.lay_my_biz_star_4);
            mStar5 = itemView.findViewById(R.id.lay_my_biz_star_5);

        }
    }
}
