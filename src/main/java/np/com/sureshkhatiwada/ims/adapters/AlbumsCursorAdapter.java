/*
 * Shows one row per album from a cursor whose rows are grouped by a column the caller chooses.
 * Each bind turns the current cursor row into an AlbumItem, labels the row with the album name,
 * and loads the cover through a Picasso backed by DriveImageDownloader. A per-position selection
 * set decides each row's selected state. A click on a row passes the grouping column and the album
 * name to the hosting fragment, which must implement ViewClickListener.
 */
package np.com.sureshkhatiwada.ims.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;

import np.com.sureshkhatiwada.ims.R;
import np.com.sureshkhatiwada.ims.data.AlbumItem;
import np.com.sureshkhatiwada.ims.utils.DriveImageDownloader;

public class AlbumsCursorAdapter extends CursorRecyclerViewAdapter<AlbumsCursorAdapter.ViewHolder> {

    private static final String TAG = AlbumsCursorAdapter.class.getSimpleName();
    /**
     * Set from the fragment given to the constructor; every row click is forwarded here.
     */
    private ViewClickListener viewClickListener;
    private Context context;
    /**
     * Name of the cursor column that holds the album name; it goes to AlbumItem.fromCursor and is
     * passed back out on every click.
     */
    private String groupBy;
    private final GoogleApiClient mGoogleApiClient;
    /**
     * One Picasso, with its threads and cache, serves every row; it is shut down when the adapter
     * leaves its RecyclerView.
     */
    private final Picasso picassoForDrive;
    /**
     * Maps adapter position to true for each selected row. Unselected positions are left out
     * rather than stored as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems=new SparseBooleanArray();

    public AlbumsCursorAdapter(Context context, Cursor cursor, Fragment fragment, String groupBy, GoogleApiClient mGoogleApiClient) {
        super(context, cursor);
        // The cast throws ClassCastException if the fragment does not implement ViewClickListener,
        // so the host must implement it.
        viewClickListener = (ViewClickListener) fragment;
        this.context = context;
        this.groupBy = groupBy;
        this.mGoogleApiClient = mGoogleApiClient;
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
     * Flips one position: a selected position is deleted and an absent one is added. Only that row
     * is then rebound, so onBindViewHolder redraws its selected state.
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
     * Empties the set and rebinds every row, since any number of rows may have been showing as
     * selected.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live set, not a copy, so changes the caller makes affect what the next bind
     * shows.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.albums_list_item, parent, false);

        itemView.setBackgroundResource(R.drawable.primary_selector);

        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        AlbumItem albumItem = AlbumItem.fromCursor(cursor, groupBy);
        viewHolder.mTextView.setText(albumItem.getAlbumName());
        // Rebinding restores the selected look from the set, so a recycled view does not keep the
        // state of the row it showed before.
        viewHolder.rootView.setSelected(selectedItems.get(cursor.getPosition(), false));

        picassoForDrive.load(Uri.parse("http://"+albumItem.getAlbumCover()))
                .resize(400, 400)
                .centerCrop()
                .onlyScaleDown()
                .into(viewHolder.ivThumbnail);
        // The album name reaches the click listener as the view's tag, so the shared listener
        // needs no position lookup.
        viewHolder.rootView.setTag(albumItem.getAlbumName());
        viewHolder.rootView.setOnClickListener(mOnListItemClickListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops this adapter's own Picasso and releases the threads and cache it built; nothing
        // here builds it again afterwards.
        picassoForDrive.shutdown();
    }

    /**
     * One listener instance serves every row and reads the album name back from the tag set during
     * binding.
     */
    private View.OnClickListener mOnListItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fire the listener callback
            viewClickListener.onClickListItem(groupBy, view.getTag().toString(), view);
        }
    };

    /**
     * Implemented by the hosting fragment; it receives the grouping column, the album name and the
     * clicked row view.
     */
    public interface ViewClickListener {
        void onClickListItem(String groupBy, String albumName, View view);
    }
}
