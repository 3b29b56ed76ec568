package unnamed;

import java.util.function.IntFunction;

/** String[] of the given size; kind 0 and 1 name the two call sites and behave alike. */
public final class StringArrayGenerator implements IntFunction<String[]> {
    public StringArrayGenerator(int kind) {
    }

    @Override
    public final String[] apply(int size) {
        return new String[size];
    }
}
