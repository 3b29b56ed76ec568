/*
 * Stores a configuration and a scheduler, then fills one provider field for each index from 0 to
 * 23, with every provider built around this locator. The fields are filled in an order that does
 * not follow the index order. context() pulls the Context out of the configuration.
 */
package unnamed;

import android.content.Context;

public final class ServiceLocator {
    /**
     * Always refers to this same instance.
     */
    public final ServiceLocator self;
    /**
     * Read only by context(), which takes its S slot.
     */
    public final qk0 config;
    /**
     * Stored as given and not read anywhere else in this class.
     */
    public final mv0 scheduler;
    public final Provider lazy0;
    public final Provider lazy1;
    public final Provider lazy2;
    public final Provider lazy3;
    public final SwitchingProvider factory4;
    public final Provider lazy5;
    public final Provider lazy6;
    public final Provider lazyA;
    public final Provider lazy8;
    public final Provider lazy9;
    public final Provider lazy10;
    public final Provider lazy11;
    public final Provider lazy12;
    public final Provider lazy13;
    public final Provider lazy14;
    public final Provider lazy15;
    public final Provider lazy16;
    public final Provider lazy17;
    public final Provider lazyB;
    public final Provider lazy19;
    public final Provider lazy20;
    public final Provider lazy21;
    public final Provider lazy22;
    public final Provider lazy23;

    /**
     * Every index from 0 to 23 is used exactly once. lazyA takes 7 and lazyB takes 18, while 4
     * goes to factory4, which is a plain SwitchingProvider rather than a lazy.
     */
    public ServiceLocator(qk0 config, mv0 scheduler) {
        // Read once and reused as the starting instance of both hand-built DoubleCheck objects.
        Object LOCK_UNINITIALIZED = DoubleCheck.UNINITIALIZED;
        this.self = this;
        this.config = config;
        this.scheduler = scheduler;
        this.lazy1 = ul.g(this, 1);
        this.lazy0 = ul.g(this, 0);
        this.lazy5 = ul.g(this, 5);
        SwitchingProvider factory1 = new SwitchingProvider(7, this);
        DoubleCheck lazyA = new DoubleCheck();
        // instance starts at the sentinel DoubleCheck.UNINITIALIZED and provider holds the SwitchingProvider built for index 7; lazyB below is set
        // up the same way with 18.
        lazyA.instance = LOCK_UNINITIALIZED;
        lazyA.provider = factory1;
        this.lazyA = lazyA;
        this.lazy8 = ul.g(this, 8);
        this.lazy9 = ul.g(this, 9);
        this.lazy10 = ul.g(this, 10);
        this.lazy6 = ul.g(this, 6);
        this.lazy12 = ul.g(this, 12);
        this.lazy13 = ul.g(this, 13);
        this.lazy11 = ul.g(this, 11);
        this.lazy17 = ul.g(this, 17);
        this.lazy16 = ul.g(this, 16);
        SwitchingProvider factory2 = new SwitchingProvider(18, this);
        DoubleCheck lazyB = new DoubleCheck();
        lazyB.instance = LOCK_UNINITIALIZED;
        lazyB.provider = factory2;
        this.lazyB = lazyB;
        this.lazy19 = ul.g(this, 19);
        this.lazy15 = ul.g(this, 15);
        this.lazy20 = ul.g(this, 20);
        this.lazy14 = ul.g(this, 14);
        // Stored directly rather than wrapped in a DoubleCheck, unlike indices 7 and 18.
        this.factory4 = new SwitchingProvider(4, this);
        this.lazy3 = ul.g(this, 3);
        this.lazy2 = ul.g(this, 2);
        this.lazy21 = ul.g(this, 21);
        this.lazy22 = ul.g(this, 22);
        this.lazy23 = ul.g(this, 23);
    }

    public final Context context() {
        // Casts config.S to ud and takes its field a; if S is not a ud, this throws
        // ClassCastException.
        Context context = ((ud) this.config.S).a;
        au1.a(context);
        return context;
    }

}
