/*
 * Binds Review objects to lay_review rows for a RecyclerView. Each inflated row gets a MyHolder
 * that looks up its four views once. onBindViewHolder then fills a recycled holder from the Review
 * at its position and loads the reviewer picture with Picasso.
 */
package elnodor.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import elnodor.app.R;
import elnodor.app.extra.Review;

/**
 * Shows a business's reviews, each with the reviewer's name, rating, review text and picture.
 */
public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is kept by reference. Changes to that list appear
     * only after the adapter is notified.
     */
    List<Review> data = Collections.emptyList();
    private Context context;

    public ReviewAdapter(Context ctx, List<Review> data) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_review, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only MyHolder instances.
        MyHolder myHolder = (MyHolder) holder;
        Review current = data.get(position);
        myHolder.textName.setText(current.reviewUserName);
        myHolder.textRating.setText(current.reviewRating);
        myHolder.textReview.setText(current.reviewExperience);
        // def_user shows until the reviewer picture loads.
        Picasso.get()
                .load(current.reviewUserDp)
                .placeholder(R.drawable.def_user)
                .into(myHolder.imgUserDp);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches a row's views so that rebinding a recycled row needs no further lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView textName, textRating, textReview;
        ImageView imgUserDp;

        public MyHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.lay_review_name);
            textRating = itemView.findViewById(R.id.lay_review_rating);
            textReview = itemView.findViewById(R.id.lay_review_review);
            imgUserDp = itemView.findViewById(R.id.lay_review_img);
        }
    }
}
