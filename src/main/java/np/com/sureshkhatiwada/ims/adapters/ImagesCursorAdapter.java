/*
 * Lists stored images from a cursor over image_info rows. Each bind builds an ImageInfoItem, shows
 * its title, date, formatted size and location as one multi-line label, and loads the thumbnail
 * through a Picasso backed by DriveImageDownloader. A per-position selection set decides each
 * row's selected state. A tap on a thumbnail passes the image's _ID to the hosting fragment, which
 * must implement ViewClickListener.
 */
package np.com.sureshkhatiwada.ims.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;

import np.com.sureshkhatiwada.ims.R;
import np.com.sureshkhatiwada.ims.data.ImageInfoItem;
import np.com.sureshkhatiwada.ims.utils.DriveImageDownloader;

public class ImagesCursorAdapter extends CursorRecyclerViewAdapter<ImagesCursorAdapter.ViewHolder> {

    private static final String TAG = ImagesCursorAdapter.class.getSimpleName();
    /**
     * Set from the fragment given to the constructor; thumbnail taps are forwarded here.
     */
    private ViewClickListener viewClickListener;
    private Context context;
    private GoogleApiClient mGoogleApiClient;
    /**
     * One Picasso, with its threads and cache, serves every row; it is shut down when the adapter
     * leaves its RecyclerView.
     */
    private final Picasso picassoForDrive;
    /**
     * Maps adapter position to true for each selected row. Unselected positions are absent rather
     * than false, so size() gives the selected count.
     */
    private SparseBooleanArray selectedItems=new SparseBooleanArray();

    public ImagesCursorAdapter(Context context, Cursor cursor, Fragment fragment, GoogleApiClient googleApiClient) {
        super(context, cursor);
        // Throws ClassCastException unless the fragment implements ViewClickListener.
        viewClickListener = (ViewClickListener) fragment;
        this.context = context;
        mGoogleApiClient = googleApiClient;
        picassoForDrive = new Picasso.Builder(context)
                .downloader(new DriveImageDownloader(mGoogleApiClient))
                .build();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public TextView mTextView;
        public ImageView ivThumbnail;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            mTextView = (TextView) view.findViewById(R.id.tv_label);
            ivThumbnail = (ImageView) view.findViewById(R.id.iv_image);
        }
    }

    /**
     * A selected position is deleted and an absent one is added. Only that row is then rebound so
     * its selected state is redrawn.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Clears the set and rebinds all rows, because any of them may have been showing as selected.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live set rather than a copy.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_attribute_list_item, parent, false);

        itemView.setBackgroundResource(R.drawable.primary_selector);

        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        ImageInfoItem imageItem = ImageInfoItem.fromCursor(cursor);
        // formatFileSize turns the stored byte count into a short readable string that follows the
        // device locale.
        String size = Formatter.formatFileSize(context, imageItem.getSize());
        // Four lines joined by newlines. A null title, date or location shows up as the text null
        // through string concatenation.
        String text = imageItem.getTitle() + "\nDate taken: " + imageItem.getDateTaken() + "\nSize: " + size + "\nLocation: " + imageItem.getLocation();
        viewHolder.mTextView.setText(text);
        // Restores the selected look from the set, so a recycled view does not carry over another
        // row's state.
        viewHolder.rootView.setSelected(selectedItems.get(cursor.getPosition(), false));

        picassoForDrive.load(Uri.parse("http://"+imageItem.getPath())).resize(400,400).centerCrop().onlyScaleDown().into(viewHolder.ivThumbnail);

        // The integer _ID is boxed into the tag; the click listener turns it back with toString
        // and parseInt.
        viewHolder.ivThumbnail.setTag(imageItem.get_ID());
        // Only the thumbnail reacts to taps, not the whole row.
        viewHolder.ivThumbnail.setOnClickListener(mOnListItemClickListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops this adapter's own Picasso and frees its threads and cache; it is not rebuilt
        // here.
        picassoForDrive.shutdown();
    }

    /**
     * Shared by every thumbnail; it recovers the row id from the tag set during binding.
     */
    private View.OnClickListener mOnListItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fire the listener callback
            viewClickListener.onClickListItem(Integer.parseInt(view.getTag().toString()), view);
        }
    };

    /**
     * Implemented by the hosting fragment; it receives the image_info _ID and the tapped thumbnail
     * view.
     */
    public interface ViewClickListener {
        void onClickListItem(int itemId, View view);
    }
}
