/*
 * Dialog fragment that lists the picture source choices from a string array and forwards the
 * user's pick to a listener. setListener must be called before an item is tapped, because the
 * click handler calls the listener without checking it.
 */
package np.com.sureshkhatiwada.ims.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import np.com.sureshkhatiwada.ims.R;

public class ChooseProfilePictureOptions extends DialogFragment {

    private OnChooseProfilePictureOptionsListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_photo_label)
                .setItems(R.array.choose_photo_option, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The checks follow the order of the array entries: position 0 goes to the
                        // gallery callback and position 1 to the camera callback. Any other
                        // position does nothing.
                        if (which == 0) {
                            // Choose from gallery
                            mListener.onChooseFromGallery();
                        } else if (which == 1) {
                            // Take a picture.
                            mListener.onTakeAPicture();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setListener(OnChooseProfilePictureOptionsListener listener) {
        this.mListener = listener;
    }

    public interface OnChooseProfilePictureOptionsListener {
        void onChooseFromGallery();

        void onTakeAPicture();
    }
}
