// Stand-in for the device's geocoding service (the platform's geocode provider behind
// android.location.Geocoder), which is a host part: Robolectric's own ShadowGeocoder answers only
// what a test set on that very instance, so the AMap replacement's Geocoder would never know a
// city. This one (listed in robolectric.properties) answers every Geocoder with the city nearest
// to the position in the table the weather stand-in uses, stubs/data/cities.tsv.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowCityGeocoder {

    private static List<String[]> sRows;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /** One address (locality = the nearest city of the table, at that city's position). */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
            throws IOException {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("no such position: " + latitude + "," + longitude);
        }
        List<Address> addresses = new ArrayList<>();
        String[] row = HttpStandIn.nearestRow(rows(), latitude, longitude);
        if (row != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(row[0]);
            address.setLatitude(Double.parseDouble(row[1]));
            address.setLongitude(Double.parseDouble(row[2]));
            addresses.add(address);
        }
        return addresses;
    }

    @Implementation(minSdk = 33)
    protected void getFromLocation(double latitude, double longitude, int maxResults,
            Geocoder.GeocodeListener listener) throws IOException {
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
    }

    private static synchronized List<String[]> rows() throws IOException {
        if (sRows == null) {
            sRows = HttpStandIn.readTable(new File("stubs/data/cities.tsv"));
        }
        return sRows;
    }
}
