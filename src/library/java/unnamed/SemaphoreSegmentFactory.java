/*
 * Two-argument function reference to SemaphoreSupport.createSegment. invoke unboxes the first
 * argument to a long id, casts the second to the previous node, and returns a new
 * SemaphoreSegmentNode with 0 as its third argument.
 */
package unnamed;

public final class SemaphoreSegmentFactory extends ReferenceFunction implements BinaryFunction {
    public static final SemaphoreSegmentFactory INSTANCE = new SemaphoreSegmentFactory(
            2,
            SemaphoreSupport.class,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
    );

    public SemaphoreSegmentFactory(int arity, Class clazz, String name, String signature, int flags) {
        super(arity, clazz, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any Number is accepted and converted by longValue; a value of another type throws
        // ClassCastException.
        long id = ((Number) obj).longValue();
        SemaphoreSegmentNode prevSegment = (SemaphoreSegmentNode) obj2;

        int i = SemaphoreSupport.LIMIT;

        return new SemaphoreSegmentNode(id, prevSegment, 0);
    }
}
