/*
 * Immutable link in a chain of coroutine context elements: each node holds one element, and
 * everything inside it sits in left. Lookup, key removal, folding and printing all recurse or loop
 * through left, from the outer node inward. Equality treats two chains as sets of elements
 * regardless of their order, and the hash code is a sum of element hashes, so it is
 * order-independent too.
 */
package unnamed;

import java.io.Serializable;

public final class CombinedContext implements CoroutineContext, Serializable {
    /**
     * element is this node's own entry; left is either another CombinedContext or the single
     * non-combined context at the bottom of the chain.
     */
    public final CoroutineContext.Element element;
    public final CoroutineContext left;

    public CombinedContext(CoroutineContext.Element element, CoroutineContext left) {
        // The getClass calls only serve as null checks: a null left throws NullPointerException
        // before element is checked.
        left.getClass();
        element.getClass();
        this.left = left;
        this.element = element;
    }

    @Override
    public final boolean equals(Object other) {
        CombinedContext otherContext;
        if (this != other) {
            if (other instanceof CombinedContext) {
                otherContext = (CombinedContext) other;
                // Each counter starts at 2, for the node's own element and its non-combined
                // innermost left, and each further nested node adds one. For example, Combined(c,
                // Combined(b, a)) counts 3.
                int size = 2;
                int otherSize = 2;

                CombinedContext otherCurrent = otherContext;
                while (true) {
                    CoroutineContext left = otherCurrent.left;
                    if (left instanceof CombinedContext) {
                        otherCurrent = (CombinedContext) left;
                    } else {
                        otherCurrent = null;
                    }
                    if (otherCurrent == null) {
                        CombinedContext current = this;
                        while (true) {
                            CoroutineContext ownLeft = current.left;
                            if (ownLeft instanceof CombinedContext) {
                                current = (CombinedContext) ownLeft;
                            } else {
                                current = null;
                            }
                            if (current == null) {
                                // When the sizes are equal and every element of this is found in
                                // the other context, both hold the same elements in any order.
                                if (otherSize == size) {
                                    current = this;
                                    // Every element of this context must be present in the other one
                                    while (true) {
                                        CoroutineContext.Element holder = current.element;
                                        CoroutineContext.Key key = holder.getKey();
                                        if (!(Intrinsics.areEqual(otherContext.get(key), holder))) {
                                            break;
                                        } else {
                                            CoroutineContext next = current.left;
                                            if (next instanceof CombinedContext) {
                                                current = (CombinedContext) next;
                                            } else {
                                                // The innermost left is taken as the last element,
                                                // and it must also be found in the other context for
                                                // the two to be equal.
                                                holder = (CoroutineContext.Element) next;
                                                if (Intrinsics.areEqual(otherContext.get(holder.getKey()), holder)) {
                                                    return true;
                                                }

                                                return false;
                                            }
                                        }
                                    }
                                }
                                return false;
                            }
                            ++size;
                        }
                    }
                    ++otherSize;
                }
            }
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int leftHash = this.left.hashCode();
        int elementHash = this.element.hashCode();
        // Because this is a plain sum, contexts that hold the same elements in a different order
        // get the same hash, which matches equals.
        return elementHash + leftHash;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // The left part is folded first, so operation sees the elements from the innermost outward
        // and this node's element last.
        return operation.invoke(this.left.fold(initial, operation), this.element);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        context.getClass();
        // Adding the empty context returns this unchanged. Otherwise each element of context is
        // folded in, with this as the starting accumulator.
        return context == EmptyCoroutineContext.INSTANCE ? this :
        (CoroutineContext) context.fold(this, new FoldOp(1));
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        CombinedContext context = this;
        key.getClass();

        do {
            // Outer nodes are asked before inner ones, so the first match found from the outside
            // wins.
            CoroutineContext.Element found = context.element.get(key);
            if (found != null) {
                return found;
            }

            CoroutineContext next = context.left;
            if (!(next instanceof CombinedContext)) {
                // This left is not a CombinedContext, so it answers the lookup itself and ends the
                // loop.
                return next.get(key);
            }

            context = (CombinedContext) next;

        } while (true);
    }

    @Override
    public final String toString() {
        // FoldOp(0) builds the text starting from an empty string, visiting elements from the
        // innermost outward.
        return "[" + (String) fold("", new FoldOp(0)) + ']';
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        key.getClass();

        CoroutineContext result;
        // If this node's element matches the key, the result is left, which drops only this
        // element.
        if (this.element.get(key) != null) {
            result = this.left;
        } else {
            result = this.left.minusKey(key);
            // Returns this when nothing below was removed, keeping its identity. Returns the bare
            // element when left's removal yields EmptyCoroutineContext. Otherwise returns a new
            // node over the shortened left.
            result = result == this.left ? (CoroutineContext) this : (result == EmptyCoroutineContext.INSTANCE ? this.element : new CombinedContext(this.element, result));
        }

        return result;
    }
}
