/*
 * Checks searchAddresses on the app's bundled address index. Street, number, postcode and town in
 * the query narrow the hits, spelling variants such as "strasse" still match, and exact
 * house-number matches come before the other hits, which are ordered by distance from the given
 * position.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Query parsing and ranking of the address search over the bundled index. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {
    /**
     * Runs the search from this position and returns each hit's label in result order. Each hit
     * must be a Map, or the cast fails the test.
     */
    static List<String> labels(String query, double lat, double lon) throws Exception {
        List<String> labels = new ArrayList<>();
        for (Object hit : AddressSearch.searchAddresses(RuntimeEnvironment.getApplication(), query, lat, lon)) labels.add((String) ((Map<?, ?>) hit).get("label"));
        return labels;
    }

    @Test
    public void exactMatchesComeFirstThenTheNearest() throws Exception {
        // "strasse" and the upper-case "1A" still match the single label that is written with "ß"
        // and "1a".
        assertEquals(Arrays.asList("Hauptstraße 1a, 8200 Gleisdorf"), labels("Hauptstrasse 1A", 47.1, 15.7));
        List<String> nearGraz = labels("Hauptstraße 1", 47.07, 15.44);
        assertEquals("Hauptstraße 1, 8200 Gleisdorf", nearGraz.get(0));
        assertEquals(5, nearGraz.indexOf("Hauptstraße 1a, 8200 Gleisdorf")); // after the five exact ones
        assertEquals(8, nearGraz.size()); // the entry without house number does not match a number
        // The postcode keeps only Linz, and a query without a number matches both the numbered
        // entry and the one without a number.
        assertEquals(Arrays.asList("Hauptstraße 1, 4040 Linz", "Hauptstraße, 4040 Linz"), labels("Hauptstr, 4040", 47.07, 15.44));
        assertEquals(Arrays.asList("Hauptplatz 1, 4020 Linz"), labels("Hauptpl 1 Linz", 47.07, 15.44));
        // A town with no matching street gives an empty list; the search does not fall back to the
        // nearest Hauptstraße.
        assertEquals(Arrays.asList(), labels("Hauptstraße 1 Wien", 48.2, 16.37));
        assertEquals(Arrays.asList("Kärntner Straße 1, 1010 Wien"), labels("Kärntner Straße 1, 1010 Wien", 47.07, 15.44));
        assertEquals(Arrays.asList("Maria-Theresien-Straße 18, 6020 Innsbruck"), labels("Maria-Theresien-Str. 18 Innsbruck", 47.07, 15.44));
    }
}
