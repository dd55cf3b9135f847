package np.com.sureshkhatiwada.ims.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a picture's coordinates into the name of its place through the device's geocoder.
 */
public class AddressUtils {

    private static final String TAG = AddressUtils.class.getSimpleName();
    private static final String UNKNOWN = "Unknown";
    private Context context;

    public AddressUtils(Context context) {
        this.context = context;
    }

    /**
     * The locality of the first address found, else its first address line; "Unknown" when the
     * geocoder finds none or fails.
     */
    public String getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address.getLocality() != null) {
                    return address.getLocality();
                }
                if (address.getMaxAddressLineIndex() >= 0) {
                    return address.getAddressLine(0);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Geocoder failed: " + e.getMessage());
        }
        return UNKNOWN;
    }
}
