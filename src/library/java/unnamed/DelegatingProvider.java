package unnamed;

public final class DelegatingProvider implements PositionProvider {

    public final PositionFeed delegate;

    public DelegatingProvider(PositionFeed feed) {
        delegate = feed;
    }

    // Maps the delegate's state onto this provider's status codes
    @Override
    public final int getStatus() {
        int i3;
        switch (delegate.state().ordinal()) {
            case 3: {
                i3 = 1;
                break;
            }
            case 2: {
                i3 = 3;
                break;
            }
            case 1: {
                i3 = 2;
                break;
            }
            default: {
                return 0;
            }
        }
        return i3;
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
