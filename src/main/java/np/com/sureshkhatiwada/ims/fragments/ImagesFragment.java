/*
 * Two-column grid of the images whose group column equals a given value, newest first, fed by a
 * cursor loader over the images URI. The column and value are read from the arguments in onCreate
 * and used in onCreateLoader, which starts from onViewCreated. The adapter starts with no cursor
 * and is fed by the loader callbacks. Tapping an image builds its item URI and pushes an
 * ImageViewFragment for it onto the back stack.
 */
package np.com.sureshkhatiwada.ims.fragments;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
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
import np.com.sureshkhatiwada.ims.adapters.ImagesCursorAdapter;
import np.com.sureshkhatiwada.ims.contentprovider.IMSContentProvider;
import np.com.sureshkhatiwada.ims.data.ImageContract;

public class ImagesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ImagesCursorAdapter.ViewClickListener {

    private static final String TAG = ImagesFragment.class.getSimpleName();
    private static final String ARG_BUCKET_ID = "bucket_id";
    private static final String ARG_GROUP_BY_FIELD = "group_by_field";
    private static final String ARG_VALUE = "group_value";
    private ImagesCursorAdapter adapter;
    private int bucketId;
    private RecyclerView rvImageList;
    private String groupByField;
    private String groupValue;

    public static Fragment newInstance(int bucketId){
        Fragment fragment = new ImagesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BUCKET_ID, bucketId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both strings go into the arguments Bundle so they are restored when the fragment is
     * re-created.
     */
    public static Fragment newInstance(String groupByField, String value) {
        Fragment fragment = new ImagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_BY_FIELD, groupByField);
        args.putString(ARG_VALUE, value);
        fragment.setArguments(args);
        return fragment;
    }

    public ImagesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key leaves the matching field null.
            groupByField = getArguments().getString(ARG_GROUP_BY_FIELD);
            groupValue = getArguments().getString(ARG_VALUE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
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
        // the grid through onLoadFinished.
        getLoaderManager().initLoader(0, null, ImagesFragment.this);
        // The adapter starts with a null cursor, so the grid is empty until the first load
        // finishes.
        adapter = new ImagesCursorAdapter(getActivity(), null, this, getGoogleApiClient());
        rvImageList.setAdapter(adapter);
    }

    private GoogleApiClient getGoogleApiClient() {
        return ((MainActivity)getActivity()).getGoogleApiClient();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The column name is concatenated into the selection, while the value is passed as a bound
        // argument. For example, field album with value Holidays gives selection album=? with
        // arguments [Holidays], so the value is matched literally.
        String selection = groupByField + "=?";

        String[] selectionArgs = new String[] {groupValue};

        // Sorting based on date in DESC order
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                IMSContentProvider.IMAGES_URI, ImageContract.Image.projection,
                selection, selectionArgs, "date DESC");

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
    public void onClickListItem(int itemId, View view) {
        Log.d(TAG, "Details of Image with ID:" + itemId);
        // Show the selected image
        Uri imageUri = ContentUris.withAppendedId(IMSContentProvider.IMAGES_URI, itemId);
        // The item URI is the images URI with the id appended, so id 42 ends in /42. It travels as
        // a string because ImageViewFragment keeps it in its arguments as a string and parses it
        // back for its single-row query.
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack("Image View")
                .replace(R.id.container,
                        ImageViewFragment.newInstance(imageUri.toString()))
                .commit();
    }
}
