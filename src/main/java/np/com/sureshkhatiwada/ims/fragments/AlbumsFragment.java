/*
 * Shows images grouped into albums in a two-column grid, fed by a cursor loader over the images
 * content URI. The group-by column is read from the fragment arguments in onCreate and used again
 * when the loader builds its query, so it is in place before onViewCreated starts the loader. The
 * adapter is attached with no cursor, and the loader callbacks swap result cursors in and out of
 * it. Tapping an album pushes an ImagesFragment, filtered by the tapped field and value, onto the
 * back stack.
 */
package np.com.sureshkhatiwada.ims.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;

import np.com.sureshkhatiwada.ims.R;
import np.com.sureshkhatiwada.ims.activities.MainActivity;
import np.com.sureshkhatiwada.ims.adapters.AlbumsCursorAdapter;
import np.com.sureshkhatiwada.ims.contentprovider.IMSContentProvider;
import np.com.sureshkhatiwada.ims.data.ImageContract;

public class AlbumsFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AlbumsCursorAdapter.ViewClickListener {

    private static final String TAG = AlbumsFragment.class.getSimpleName();
    private static final String ARG_GROUP_BY = "group_by";
    /**
     * Column name spliced into the GROUP BY of the loader query; it stays null when the
     * no-argument factory is used.
     */
    String groupBy;
    private RecyclerView rvImageList;
    private AlbumsCursorAdapter adapter;

    public AlbumsFragment() {}

    /**
     * No arguments are set, so onCreate leaves groupBy null.
     */
    public static Fragment newInstance() {
        Fragment fragment = new AlbumsFragment();
        return fragment;
    }

    /**
     * The column goes into the arguments Bundle so it is restored when the framework re-creates
     * the fragment.
     */
    public static Fragment newInstance(String groupBy) {
        Fragment fragment = new AlbumsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_BY, groupBy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupBy = getArguments().getString(ARG_GROUP_BY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        rvImageList = (RecyclerView) rootView.findViewById(R.id.rv_image_list);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        rvImageList.setLayoutManager(glm);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fill data in RecyclerView
        fillData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter shuts down the Picasso that loads its thumbnails.
        rvImageList.setAdapter(null);
    }

    private void fillData() {
        // Creates loader 0, or reuses it with its last data if it already exists; results reach
        // the grid only through onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        // The adapter starts with a null cursor, so the grid stays empty until the loader delivers
        // a cursor.
        adapter = new AlbumsCursorAdapter(getActivity(), null, this, groupBy, getGoogleApiClient());
        rvImageList.setAdapter(adapter);
    }

    private GoogleApiClient getGoogleApiClient() {
        // The host must be MainActivity; any other host makes this cast throw ClassCastException.
        return ((MainActivity) getActivity()).getGoogleApiClient();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selection trick that injects a GROUP BY clause into the query
        final String BUCKET_GROUP_BY =
                "1) GROUP BY " + groupBy + ",(2";
        // If the provider wraps the selection in parentheses after WHERE, the selection above
        // becomes WHERE (1) GROUP BY groupBy,(2), giving one row per group. Groups are then sorted
        // by their newest date, so the most recently dated album comes first.
        final String BUCKET_ORDER_BY = "MAX(date) DESC";
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                IMSContentProvider.IMAGES_URI, ImageContract.Image.projection,
                BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The reset cursor is about to be closed, so the adapter gets null and stops reading from
        // it.
        adapter.swapCursor(null);
    }

    @Override
    public void onClickListItem(String field, String value, View view) {
        // The field and value come from the tapped album. The new fragment lists the rows where
        // field equals value, and the back-stack entry lets Back return to this grid.
        Log.d(TAG, "Details of Image with field value : " + value);
        // Show the images matching the selected group value
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack("Images View")
                .replace(R.id.container, ImagesFragment.newInstance(field, value))
                .commit();
    }
}
