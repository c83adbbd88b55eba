/*
 * Shows photos as rows of thumbnails and opens any one of them full screen on a tap.
 * onBindViewHolder loads the Photo's image into the row with a default placeholder. It also sets a
 * click listener that builds a titleless, transparent dialog holding a single ImageView. The same
 * image is then loaded again into that view, without Picasso's disk cache.
 */
package elnodor.app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import elnodor.app.R;
import elnodor.app.extra.Photo;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    List<Photo> data = Collections.emptyList();
    Photo current;
    private Context context;

    public PhotoAdapter(Context ctx, List<Photo> data){
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_photo, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get current position of item in RecyclerView to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        // final lets the anonymous click listener capture this bind's Photo, so a tap opens the
        // image that the row showed when it was last bound.
        final Photo current = data.get(position);


        // The placeholder shows at once and covers a recycled row's previous photo until this one
        // loads.
        Picasso.get()
                .load(current.photoImg)
                .placeholder(context.getResources().getDrawable(R.drawable.def_biz))
                .into(myHolder.imgPhoto);


        // The listener is set again on every bind, replacing the one left from the holder's
        // earlier item.
        myHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                // This must come before addContentView, because a window feature cannot be
                // requested once content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        //nothing;
                    }
                });

                ImageView imageView = new ImageView(context);
                // The image is fetched from the network on each open, skipping reads from and
                // writes to the disk cache.
                Picasso.get()
                        .load(Uri.parse(current.photoImg))
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(imageView);
                // Match-parent params let the image fill the whole dialog window.
                dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                dialog.show();
            }
        });



    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imgPhoto;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.lay_photo_img);
        }
    }
}
