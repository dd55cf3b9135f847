/*
 * Stand-in for the device's geocoder, whose Robolectric shadow answers nothing: named in
 * robolectric.properties. See the README.
 */
package host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers the nearest of a few known places within NEAR_METRES of the point, else nothing.
 */
@Implements(Geocoder.class)
public class PlacesGeocoderShadow {

    private static final float NEAR_METRES = 50_000;
    /**
     * Name, country, latitude, longitude.
     */
    private static final String[] PLACES = {
            "Kathmandu,Nepal,27.7172,85.3240",
            "Pokhara,Nepal,28.2096,83.9856",
            "Delhi,India,28.6139,77.2090",
            "London,United Kingdom,51.5074,-0.1278",
            "Paris,France,48.8566,2.3522",
            "New York,United States,40.7128,-74.0060",
            "Tokyo,Japan,35.6762,139.6503",
            "Sydney,Australia,-33.8688,151.2093",
    };

    /**
     * Out-of-range latitude or longitude raises no IllegalArgumentException here, unlike Geocoder,
     * which throws. At most one address comes back whatever maxResults is.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        String[] nearest = null;
        float nearestMetres = NEAR_METRES;
        float[] metres = new float[1];
        for (String place : PLACES) {
            String[] fields = place.split(",");
            Location.distanceBetween(latitude, longitude, Double.parseDouble(fields[2]),
                    Double.parseDouble(fields[3]), metres);
            if (metres[0] <= nearestMetres) {
                nearest = fields;
                nearestMetres = metres[0];
            }
        }
        if (nearest != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(nearest[0]);
            address.setCountryName(nearest[1]);
            address.setLatitude(Double.parseDouble(nearest[2]));
            address.setLongitude(Double.parseDouble(nearest[3]));
            addresses.add(address);
        }
        return addresses;
    }
}
