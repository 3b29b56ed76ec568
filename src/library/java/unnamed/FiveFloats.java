/*
 * Copies slots R through V of an n6 into five Float fields; a non-null slot of another type throws
 * ClassCastException.
 */
package unnamed;

public final class FiveFloats {
    public final Float first;
    public final Float second;
    public final Float third;
    public final Float fourth;

    public final Float fifth;

    public FiveFloats(n6 nTuple) {
        this.first = (Float) nTuple.R;
        this.second = (Float) nTuple.S;
        this.third = (Float) nTuple.T;
        this.fourth = (Float) nTuple.U;
        this.fifth = (Float) nTuple.V;
    }
}
