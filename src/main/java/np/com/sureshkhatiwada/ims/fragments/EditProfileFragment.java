/*
 * Edit form for the profile kept in the app's default shared preferences. onCreateView binds the
 * views, fills them with the stored name, email and two spinner positions, and wires up the save
 * button. Saving turns each spinner's selected text back into its position in the matching string
 * array. It then passes the name and both positions to the host activity, which must implement
 * OnEditProfileListener. This fragment never writes the preferences itself.
 */
package np.com.sureshkhatiwada.ims.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import np.com.sureshkhatiwada.ims.AppController;
import np.com.sureshkhatiwada.ims.R;

public class EditProfileFragment extends Fragment implements View.OnClickListener {

    private OnEditProfileListener mListener;
    private AppCompatEditText etFullName;
    private AppCompatTextView tvEmail;
    private AppCompatSpinner svUpdateSchedule;
    private AppCompatSpinner svLevelOfAutomation;
    AppCompatButton btnSaveProfile;

    public static EditProfileFragment newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        tvEmail = (AppCompatTextView) rootView.findViewById(R.id.tv_email);
        etFullName = (AppCompatEditText) rootView.findViewById(R.id.et_full_name);
        svUpdateSchedule = (AppCompatSpinner) rootView.findViewById(R.id.sv_update_schedule);
        svLevelOfAutomation =
                (AppCompatSpinner) rootView.findViewById(R.id.sv_level_of_automation);
        btnSaveProfile = (AppCompatButton) rootView.findViewById(R.id.btnSaveProfile);
        btnSaveProfile.setOnClickListener(this);
        // fillData runs only after every view has been looked up, because it writes straight into
        // them.
        fillData();
        return rootView;
    }

    private void fillData() {
        SharedPreferences preferences =
                AppController.getInstance().getDefaultPreferences();
        // A key that was never saved shows N/A instead.
        etFullName.setText(preferences.getString("user_full_name", "N/A"));
        tvEmail.setText(preferences.getString("user_email", "N/A"));

        // The stored value is a position in the spinner's entries; with nothing saved, 0 selects
        // the first entry.
        int indexUpdateSchedule = preferences.getInt("update_schedule", 0);
        svUpdateSchedule.setSelection(indexUpdateSchedule);

        int indexLevelOfAutomation = preferences.getInt("automation_level", 0);
        svLevelOfAutomation.setSelection(indexLevelOfAutomation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity is the listener, so attaching to any other host fails at once
            // rather than at the first save.
            mListener = (OnEditProfileListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnEditProfileListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that onClick does nothing afterwards.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            String fullName = etFullName.getText().toString();

            String updateSchedule = svUpdateSchedule.getSelectedItem().toString();
            // indexOf matches the selected text against the array. For example, with entries Daily
            // and Weekly and Weekly selected, schedule becomes 1. Text that is not in the array
            // gives -1.
            int schedule = Arrays.asList(
                    getResources().getStringArray(R.array.update_schedule))
                    .indexOf(updateSchedule);

            String levelOfAutomation = svLevelOfAutomation.getSelectedItem().toString();
            int automationLevel = Arrays.asList(
                    getResources().getStringArray(R.array.level_of_automation))
                    .indexOf(levelOfAutomation);

            // Storing the values is left entirely to the listener.
            mListener.onSaveProfile(fullName, schedule, automationLevel);
        }
    }


    public interface OnEditProfileListener {
        void onSaveProfile(String fullName, int schedule, int automationLevel);
    }
}
