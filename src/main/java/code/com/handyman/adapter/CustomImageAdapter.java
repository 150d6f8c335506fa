/*
 * Shows the selected images in a RecyclerView. Picasso loads each one into a 150×150
 * center-cropped thumbnail, with a placeholder shown until it arrives. Each item has a remove
 * label that deletes its image from the list and notifies the view. The list is held by reference,
 * so removals also change the caller's list.
 */
package code.com.handyman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.model.UserImageData;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomImageAdapter extends RecyclerView.Adapter<CustomImageAdapter.ViewHolder> {

    ArrayList<UserImageData> images;
    Context context;

    public CustomImageAdapter(Context applicationContext, ArrayList<UserImageData> images) {
        this.context = applicationContext;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // A position past the end of the list leaves the holder unbound.
        if (position < images.size()) {
            UserImageData image = images.get(position);
            ImageView view = viewHolder.image;
            // The handler uses the position captured at bind time; after a removal, the range
            // rebind below refreshes it.
            viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeimage(position);
                }
            });
            // Resize runs before centerCrop is applied, so the image fills the 150×150 box and the
            // overflow is cropped.
            Picasso.with(context).load(image.getUri()).centerCrop().resize(150, 150).placeholder(R.drawable.emptyimage).
                    into(view);
            Log.d("urlimg", "urlimg" + image.getUri());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.customized_selected_image_row, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        // Non-recyclable holders are not returned to the pool, so a holder is never rebound for a
        // different item.
        holder.setIsRecyclable(false);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView removeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.spacecraftImg);
            removeButton = (TextView) itemView.findViewById(R.id.tvremove);
        }
    }

    /**
     * Does nothing on an empty list; an exception from an out-of-range position is caught and
     * dropped.
     */
    private void removeimage(int position) {
        try {
            if (images.size() > 0) {
                images.remove(position);
                notifyItemRemoved(position);
                // Example: removing index 1 of four leaves three items, and this rebinds from
                // index 1 on, so the shifted items get their new positions.
                notifyItemRangeChanged(position, images.size());
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


}
