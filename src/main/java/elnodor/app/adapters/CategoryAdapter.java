/*
 * Shows categories in a RecyclerView and narrows them with a case-insensitive keyword filter. It
 * keeps an untouched copy of the starting list, and the filter rebuilds the shown list in place
 * from that copy. A tap on a category finishes the hosting Activity and opens either the
 * add-business form or a category search, depending on whether that Activity's intent carries a
 * "new_biz" extra.
 */
package elnodor.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import elnodor.app.AddBiz;
import elnodor.app.MainSearch;
import elnodor.app.R;
import elnodor.app.extra.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements Filterable {
    private Context context;
    private List<Category> categoryList;
    /**
     * A snapshot copy taken at construction, so every filter starts from the full set. Items added
     * to the caller's list later are never searched.
     */
    private List<Category> categoryListFull;

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView categImg;
        TextView categName;
        TextView categId;
        TextView categParent;
        TextView categKeywords;

        CategoryViewHolder(View itemView) {
            super(itemView);
            categImg = itemView.findViewById(R.id.lay_category_img);
            categName = itemView.findViewById(R.id.lay_category_name);
            categId = itemView.findViewById(R.id.lay_category_id);
            categParent = itemView.findViewById(R.id.lay_category_parent);
            categKeywords = itemView.findViewById(R.id.lay_keyword_id);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Casts the context to Activity, so the adapter must be built with an Activity. A
            // "new_biz" extra sends the tap to AddBiz with the id, parent and lower-cased
            // keywords; otherwise the tap goes to MainSearch.
            if (((Activity) context).getIntent().hasExtra("new_biz")){
                Intent intent= new Intent(context.getApplicationContext(), AddBiz.class);
                intent.putExtra("category_id",categId.getText().toString());
                intent.putExtra("category_parent",categParent.getText().toString());
                intent.putExtra("category_keywords",categKeywords.getText().toString().toLowerCase());
                v.getContext().startActivity(intent);
                ((Activity) context).finish();
            } else {
                Intent intent= new Intent(context.getApplicationContext(), MainSearch.class);
                intent.putExtra("search_term",categName.getText().toString());
                intent.putExtra("category_id",categId.getText().toString());
                v.getContext().startActivity(intent);
                ((Activity) context).finish();
            }
        }
    }

    public CategoryAdapter(Context context, List<Category> categoryList) {
        this.context= context;
        this.categoryList = categoryList;
        // categoryList stays the caller's own list object, and publishResults clears and refills
        // it, so filtering changes the list held by the caller too.
        categoryListFull = new ArrayList<>(categoryList);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_category, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category currentItem = categoryList.get(position);

        // getCategoryImg is passed to setImageResource, so it must be a drawable resource id.
        holder.categImg.setImageResource(currentItem.getCategoryImg());
        holder.categName.setText(currentItem.getCategoryName());
        holder.categId.setText(currentItem.getCategoryId());
        holder.categParent.setText(currentItem.getCategoryParent());
        holder.categKeywords.setText(currentItem.getCategoryKeywords());
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public Filter getFilter() {
        return categoryFilter;
    }

    private Filter categoryFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Category> filteredList = new ArrayList<>();

            // A null or empty constraint restores every category. A blank one such as "  " trims
            // to "", which every keyword string contains, so it also matches all.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(categoryListFull);
            } else {
                // For example, "Food " becomes "food", which matches keywords "Fast Food, Snacks"
                // because those are lower-cased before the contains check.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (Category item : categoryListFull) {
                    // The match is a substring search on the keywords only, so a query that
                    // matches a name but not its keywords finds nothing.
                    if (item.getCategoryKeywords().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. The clear and addAll replace the shown items, and
            // notifyDataSetChanged redraws all rows because no per-item changes are tracked.
            categoryList.clear();
            categoryList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
