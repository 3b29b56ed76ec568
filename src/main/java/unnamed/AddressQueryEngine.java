package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Parses "street [house number][,] [postal code] [city]", ranks the candidates by match
 * (street key equal before street prefix, house number equal before house-number prefix), then by distance.
 */
public final class AddressQueryEngine {
    static final int MAX_RESULTS = 20;

    public static AddressResult query(String query, double refLat, double refLon, AddressDatabase db) {
        String[] parts = parse(query);
        if (parts[0].isEmpty()) return new AddressResult(new ArrayList<>());
        List<KeyedValue> scored = new ArrayList<>();
        for (AddressEntry entry : new LinkedHashSet<>(db.find(parts[0], parts[1], parts[2], parts[3]))) {
            double score = (fold(entry.street).equals(parts[0]) ? 0 : 2) + (parts[1].isEmpty() || entry.houseNumber.equalsIgnoreCase(parts[1]) ? 0 : 1);
            scored.add(new KeyedValue(entry, score));
        }
        Comparator<AddressEntry> distance = Comparator.comparingDouble(new DistanceWeighter(refLon, refLat, 1 / Math.cos(Math.toRadians(refLat))));
        Comparator<KeyedValue> match = Comparator.comparingDouble(new ValueExtractor());
        scored.sort(match.thenComparing(kv -> kv.key, distance));
        List<AddressEntry> entries = new ArrayList<>();
        for (int i = 0; i < scored.size() && i < MAX_RESULTS; i++) entries.add(scored.get(i).key);
        return new AddressResult(entries);
    }

    /**
     * {street key, house number, postal code, city key}: the house number is the first word after the street that starts
     * with a digit; after it, or after a comma, a word of digits is the postal code and the other words the city.
     */
    static String[] parse(String query) {
        String street = "", number = "", postal = "", city = "";
        boolean place = false;
        for (String word : query.split("\\s+|(?<=,)")) {
            String w = word.replace(",", "");
            if (place && !w.isEmpty()) {
                if (w.chars().allMatch(Character::isDigit)) postal = w; else city += w;
            } else if (!w.isEmpty() && Character.isDigit(w.charAt(0)) && !street.isEmpty()) {
                number = w;
                place = true;
            } else {
                street += w;
            }
            if (word.endsWith(",") && !street.isEmpty()) place = true;
        }
        return new String[] {fold(street), number, postal, fold(city)};
    }

    /** Lower case, ä/ö/ü → ae/oe/ue, ß → ss, only a–z and 0–9 kept: "Kärntner Str." → "kaerntnerstr". */
    static String fold(String s) {
        return s.toLowerCase(Locale.ROOT).replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss")
                .replaceAll("[^a-z0-9]", "");
    }
}
