/*
 * Holds a suspended step's input and flags; resume stores the input, sets the top flag bit, and
 * hands this object to the processor.
 */
package unnamed;

public final class DeferredCall extends ContinuationStep {
   public StepValue next;
   public Object input;
   public int flags;

   @Override
   public final Object resume(Object input) {
      this.input = input;
      this.flags |= Integer.MIN_VALUE;
      return this.processor.process(this);
   }

   public DeferredCall(StepProcessor processor, ContinuationStep completion) {
      super(completion);
      this.processor = processor;
   }

   public final StepProcessor processor;
}
