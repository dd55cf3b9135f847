/*
 * Shows one image record from the content provider, with its details, and marks the faces found in
 * it. onCreate reads the image URI argument and builds a face detector. onCreateView then queries
 * that URI and writes the title, date, formatted size and location into the text view. It also
 * loads the picture through a Picasso instance whose downloader reads from Drive. When the load
 * succeeds, the bitmap is taken from the view and passed to the detector, and the faces it finds
 * go to the FaceView along with the bitmap. The Picasso instance is shut down with the view, and
 * the detector is released on detach.
 */
package np.com.sureshkhatiwada.ims.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import np.com.sureshkhatiwada.ims.R;
import np.com.sureshkhatiwada.ims.activities.MainActivity;
import np.com.sureshkhatiwada.ims.data.ImageContract;
import np.com.sureshkhatiwada.ims.data.ImageInfoItem;
import np.com.sureshkhatiwada.ims.utils.DriveImageDownloader;
import np.com.sureshkhatiwada.ims.views.FaceView;

public class ImageViewFragment extends Fragment {
    private static final String TAG = ImageViewFragment.class.getSimpleName();
    private static final String ARG_IMAGE_URI = "image_uri";
    private FaceView faceView;
    private TextView tvImageDetails;
    private Uri imageUri;
    /**
     * Bitmap currently shown in faceView; set by the load callback, read by detectFace and cleared
     * on detach.
     */
    private Bitmap image;
    /**
     * Built anew on each successful fillData and shut down in onDestroyView.
     */
    private Picasso picassoForDrive;
    /**
     * Tracking is off because only single still frames are passed, never a frame sequence.
     */
    FaceDetector faceDetector;

    public static ImageViewFragment newInstance(String imageUri) {
        ImageViewFragment fragment = new ImageViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URI, imageUri);
        fragment.setArguments(args);
        return fragment;
    }

    public ImageViewFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.imageUri = Uri.parse(getArguments().getString(ARG_IMAGE_URI));
        }
        faceDetector = new FaceDetector.Builder(getActivity())
                .setTrackingEnabled(false)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_image_view, container, false);
        faceView = (FaceView) root.findViewById(R.id.face_view);
        tvImageDetails = (TextView) root.findViewById(R.id.tv_image_details);
        // fillData must run after the lookups above, because it writes into tvImageDetails and
        // faceView.
        fillData();
        return root;
    }

    private void detectFace() {

        // isOperational stays false until the detector's native parts are available on the device;
        // until then no faces are marked.
        if (faceDetector.isOperational()) {

            if (image != null) {
                Log.d(TAG, "Face detector is operational, detecting...");
                Frame frame = new Frame.Builder().setBitmap(image).build();
                // Faces are keyed by id in the SparseArray, so the loop below reads them by
                // position with valueAt instead of by key.
                SparseArray<Face> faces = faceDetector.detect(frame);
                faceView.setContent(image, faces);
                Log.d(TAG, "Size " + faces.size());
                for(int i =0; i<faces.size(); i++) {
                    Face f = faces.valueAt(i);
                    Log.d(TAG, "Position: " + f.getPosition() + "\nWidth: " + f.getWidth() + "\nHeight" +
                            ": " + f.getHeight());
                }
                faceDetector.release();
            } else {
                Log.d(TAG, "Sorry, the image is not properly loaded");
            }
        } else {
            Log.d(TAG, "Sorry, face detector is not yet operational");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until fillData has found a row, so shutdown runs only when a Picasso instance was
        // built.
        if (picassoForDrive != null) picassoForDrive.shutdown();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (faceDetector != null) faceDetector.release();
        // Drops the bitmap reference so the fragment no longer holds the image after detach.
        image = null;
    }

    private void fillData() {

        Cursor c = getActivity().getContentResolver()
                .query(this.imageUri, ImageContract.Image.projection, null, null, null);

        // When moveToFirst returns false, the URI matched no row: the else branch closes the
        // cursor and nothing is shown.
        if (c != null && c.moveToFirst()) {
            ImageInfoItem imageItem = ImageInfoItem.fromCursor(c);

            // Closed as soon as the row has become imageItem; everything below reads only
            // imageItem.
            c.close();

            // Turns the byte count into a short readable string with a unit such as kB or MB.
            String size = Formatter.formatFileSize(getActivity(), imageItem.getSize());

            String text = imageItem.getTitle()
                    + "\nDate taken: " + imageItem.getDateTaken()
                    + "\nSize: " + size
                    + "\nLocation: " + imageItem.getLocation();

            // The stored path is given an http scheme so that Picasso routes the request to its
            // network downloader, which the builder below replaces with the Drive downloader.
            Uri driveId = Uri.parse("http://" + imageItem.getPath());

            tvImageDetails.setText(text);

            GoogleApiClient googleApiClient = ((MainActivity) getActivity()).getGoogleApiClient();

            // A separate Picasso instance, so that only these requests use the Drive downloader. It
            // is shut down with the view.
            picassoForDrive = new Picasso
                    .Builder(getActivity().getApplicationContext())
                    .downloader(new DriveImageDownloader(googleApiClient, imageItem.getSize()))
                    .build();

            picassoForDrive
                    .load(driveId)
                    .resize(800, 0)
                    .onlyScaleDown()
                    .into(faceView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Picasso's callback does not hand over the bitmap, so it is read back
                            // from the view. The cast expects the loaded drawable to be a
                            // BitmapDrawable.
                            image = ((BitmapDrawable)faceView.getDrawable()).getBitmap();
                            detectFace();
                        }

                        @Override
                        public void onError() {
                            Log.d(TAG, "Bitmap loading failed ");
                        }
                    });
        } else if (c != null) {
            c.close();
        }
    }

    /**
     * Reads a Drive file straight into a bitmap. doInBackground opens the file read-only and
     * blocks on await, which is why it runs off the main thread, then decodes the stream.
     * onPostExecute shows the result and runs face detection.
     */
    private final class RetrieveDriveFileContentsAsyncTask
            extends AsyncTask<DriveId, Boolean, Bitmap> {
        @Override
        protected Bitmap doInBackground(DriveId... params) {
            Bitmap bitmap;
            GoogleApiClient mGoogleApiClient =
                    ((MainActivity) getActivity()).getGoogleApiClient();
            DriveApi.DriveContentsResult driveContentsResult =
                    params[0].asDriveFile().open(mGoogleApiClient,
                            DriveFile.MODE_READ_ONLY, null).await();
            // A failed open yields a null bitmap instead of an exception.
            if (!driveContentsResult.getStatus().isSuccess()) {
                bitmap = null;
            } else {
                DriveContents driveContents = driveContentsResult.getDriveContents();
                bitmap = BitmapFactory.decodeStream(driveContents.getInputStream());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            faceView.setImageBitmap(result);
            detectFace();
            if (result == null) {
                Log.d(TAG, "Error while reading from the file");
            }
        }
    }
}
