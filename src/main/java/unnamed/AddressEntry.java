/*
 * An immutable value for one address row with its coordinates, plus x and y copies used as planar
 * coordinates. Equality and hashing cover the six address fields.
 */
package unnamed;

import java.util.Objects;

/** One address of the bundled index; x = longitude and y = latitude are the plane DistanceWeighter measures in. */
public final class AddressEntry {
    public final String street;
    public final String houseNumber;
    public final String postalCode;
    public final String city;
    public final double latitude;
    public final double longitude;
    public final double x;
    public final double y;

    public AddressEntry(String street, String houseNumber, String postalCode, String city, double latitude, double longitude) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.postalCode = postalCode;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.x = longitude;
        this.y = latitude;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check also rejects null.
        if (!(o instanceof AddressEntry)) return false;
        AddressEntry e = (AddressEntry) o;
        // Coordinates must match exactly, since the doubles are compared with ==.
        return street.equals(e.street) && houseNumber.equals(e.houseNumber) && postalCode.equals(e.postalCode)
                && city.equals(e.city) && latitude == e.latitude && longitude == e.longitude;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares. x and y are left out because they only
        // repeat longitude and latitude.
        return Objects.hash(street, houseNumber, postalCode, city, latitude, longitude);
    }
}
