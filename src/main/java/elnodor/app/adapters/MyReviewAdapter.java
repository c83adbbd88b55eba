/*
 * Lists the user's reviews, one lay_my_review row per Review, showing the reviewed shop's name and
 * picture, the review text and its id. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder. A tap on a row shows that row's shop name in a toast.
 */
package elnodor.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import elnodor.app.R;
import elnodor.app.extra.Review;

public class MyReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    List<Review> data = Collections.emptyList();
    Review current;
    private Context context;

    public MyReviewAdapter(Context ctx, List<Review> data){
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.lay_my_review, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get current position of item in RecyclerView to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        Review current = data.get(position);
        // The id is bound into a view on each bind, but only the name view is read back on click.
        myHolder.textId.setText(current.reviewId);
        myHolder.textBizName.setText(current.reviewBizName);
        myHolder.textReview.setText(current.reviewExperience);
        // The default shop picture shows until reviewBizDp loads, and replaces a recycled row's
        // old image at once.
        Picasso.get()
                .load(current.reviewBizDp)
                .placeholder(R.drawable.def_biz)
                .into(myHolder.imgBizDp);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textBizName, textReview, textId, textBizId, textUserId, textRating;
        ImageView imgBizDp;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            textBizName = itemView.findViewById(R.id.lay_my_review_name);
            textReview = itemView.findViewById(R.id.lay_my_review_review);
            textId = itemView.findViewById(R.id.lay_my_review_id);
            imgBizDp = itemView.findViewById(R.id.lay_my_review_img);
            // The holder itself is the click listener and is set once when the row is created, so
            // it acts on whatever item was bound last.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The name is read from the view rather than the list, so no adapter position is
            // needed.
            Toast.makeText(context,  textBizName.getText().toString(), Toast.LENGTH_SHORT).show();
        }



    }

}
