/*
 * Binds two parallel lists, titles and image resource ids, into menu rows. A tapped row is
 * reported through MenuItemClick by passing that row's image resource id, so the id also serves as
 * the item's key. The row count comes from the title list alone, so the image list must be at
 * least as long or binding throws.
 */
package com.solsavio.mobile.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavio.mobile.base.GrR;

import java.util.ArrayList;
import java.util.List;

public class GrFloatMenuAdapter extends RecyclerView.Adapter<GrFloatMenuAdapter.ViewHolder>{
    private List<Integer> imgs = new ArrayList<Integer>();
    private List<String> strs = new ArrayList<String>();
    private MenuItemClick menuItemClick;

    /**
     * Holds the title and icon views, looked up once from the inflated row, so binding does not
     * search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public final TextView tvTitle;
        public final ImageView ivImg;

        public ViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(GrR.id.gr_menu_item_title);
            ivImg = v.findViewById(GrR.id.gr_menu_item_img);
        }

    }

    public GrFloatMenuAdapter(List<String> strs, List<Integer> imgs,MenuItemClick menuItemClick){
        this.strs = strs;
        this.imgs = imgs;
        this.menuItemClick = menuItemClick;
    }

    @NonNull
    @Override
    public GrFloatMenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(GrR.layout.gr_float_menu_item,parent,false);
        return new GrFloatMenuAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvTitle.setText(strs.get(position));
        holder.ivImg.setImageResource(imgs.get(position));
        // The tag holds this row's image id. The click listener reads it back from the recycled
        // view at click time instead of capturing the position.
        holder.itemView.setTag(imgs.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItemClick.menuClick((int) holder.itemView.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return strs.size();
    }

    public interface MenuItemClick{
        void menuClick(int imgSrc);
    }
}
