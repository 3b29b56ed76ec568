/*
 * Adapts a PositionFeed to the PositionProvider interface. Position and timestamp are passed
 * through unchanged, mode is always 0, and status is translated from the ordinal of the feed's
 * state.
 */
package unnamed;

public final class DelegatingProvider implements PositionProvider {

    public final PositionFeed delegate;

    public DelegatingProvider(PositionFeed feed) {
        delegate = feed;
    }

    // Maps the delegate's state onto this provider's status codes
    @Override
    public final int getStatus() {
        int status;
        // Ordinal 1 gives status 2, ordinal 2 gives 3, and ordinal 3 gives 1. Ordinal 0 and any
        // ordinal above 3 give 0. Reordering the state's constants would therefore change every
        // result.
        switch (delegate.state().ordinal()) {
            case 3: {
                status = 1;
                break;
            }
            case 2: {
                status = 3;
                break;
            }
            case 1: {
                status = 2;
                break;
            }
            default: {
                return 0;
            }
        }
        return status;
    }

    @Override
    public final GeoPosition getPosition() {
        return delegate.position();
    }

    @Override
    public final long getTimestamp() {
        return delegate.timestamp();
    }

    @Override
    public final int getMode() {
        return 0;
    }
}
