/*
 * Read-only view of the profile stored in the app's default shared preferences. Name and email are
 * shown as saved, while the schedule and automation level are turned from stored positions into
 * labels from string arrays. The values are read once, when the view is created. The edit button
 * only asks the host activity, which must implement OnFragmentInteractionListener, to switch to
 * editing.
 */
package np.com.sureshkhatiwada.ims.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import np.com.sureshkhatiwada.ims.AppController;
import np.com.sureshkhatiwada.ims.R;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;
    private AppCompatTextView tvFullName;
    private AppCompatTextView tvEmail;
    private AppCompatTextView tvSchedule;
    private AppCompatTextView tvLevelOfAutomation;
    AppCompatButton btnEditProfile;

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        tvEmail = (AppCompatTextView) rootView.findViewById(R.id.tv_email);
        tvFullName = (AppCompatTextView) rootView.findViewById(R.id.tv_full_name);
        tvSchedule = (AppCompatTextView) rootView.findViewById(R.id.tv_update_schedule);
        tvLevelOfAutomation = (AppCompatTextView) rootView.findViewById(R.id.tv_level_of_automation);
        btnEditProfile = (AppCompatButton) rootView.findViewById(R.id.btn_edit_profile);
        btnEditProfile.setOnClickListener(this);
        fillData();
        return rootView;
    }

    private void fillData() {
        SharedPreferences preferences =
                AppController.getInstance().getDefaultPreferences();
        // The stored position picks the label: with nothing saved, 0 gives the first entry, and a
        // stored 1 gives the second. The position must lie inside the array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        String updateSchedule =
                getResources().getStringArray(R.array.update_schedule)[
                        preferences.getInt("update_schedule", 0)];
        String automationLevel =
                getResources().getStringArray(R.array.level_of_automation)[
                        preferences.getInt("automation_level", 0)];

        // A key that was never saved shows N/A.
        tvFullName.setText(preferences.getString("user_full_name", "N/A"));
        tvEmail.setText(preferences.getString("user_email", "N/A"));
        tvSchedule.setText(updateSchedule);
        tvLevelOfAutomation.setText(automationLevel);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity is the listener, so attaching to any other host fails at once with
            // a clear message.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer refers to its former host.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Opening the edit screen is left entirely to the host activity.
        mListener.onGoToEditProfile();
    }


    public interface OnFragmentInteractionListener {
        void onGoToEditProfile();
    }
}
