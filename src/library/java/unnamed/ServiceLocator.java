package unnamed;

import android.content.Context;

public final class ServiceLocator {
    public final ServiceLocator self;
    public final qk0 config;
    public final mv0 scheduler;
    public final bi0 lazy0;
    public final bi0 lazy1;
    public final bi0 lazy2;
    public final bi0 lazy3;
    public final vc factory4;
    public final bi0 lazy5;
    public final bi0 lazy6;
    public final bi0 lazyA;
    public final bi0 lazy8;
    public final bi0 lazy9;
    public final bi0 lazy10;
    public final bi0 lazy11;
    public final bi0 lazy12;
    public final bi0 lazy13;
    public final bi0 lazy14;
    public final bi0 lazy15;
    public final bi0 lazy16;
    public final bi0 lazy17;
    public final bi0 lazyB;
    public final bi0 lazy19;
    public final bi0 lazy20;
    public final bi0 lazy21;
    public final bi0 lazy22;
    public final bi0 lazy23;

    /**
     * Every index from 0 to 23 is used exactly once. lazyA takes 7 and lazyB takes 18, while 4
     * goes to factory4, which is a plain vc rather than a lazy.
     */
    public ServiceLocator(qk0 config, mv0 scheduler) {
        Object LOCK_UNINITIALIZED = qp0.T;
        this.self = this;
        this.config = config;
        this.scheduler = scheduler;
        this.lazy1 = ul.g(this, 1);
        this.lazy0 = ul.g(this, 0);
        this.lazy5 = ul.g(this, 5);
        vc factory1 = new vc(7, this);
        qp0 lazyA = new qp0();
        // S starts at the sentinel qp0.T and R holds the vc built for index 7; lazyB below is set
        // up the same way with 18.
        lazyA.S = LOCK_UNINITIALIZED;
        lazyA.R = factory1;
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
        vc factory2 = new vc(18, this);
        qp0 lazyB2 = new qp0();
        lazyB2.S = LOCK_UNINITIALIZED;
        lazyB2.R = factory2;
        this.lazyB = lazyB2;
        this.lazy19 = ul.g(this, 19);
        this.lazy15 = ul.g(this, 15);
        this.lazy20 = ul.g(this, 20);
        this.lazy14 = ul.g(this, 14);
        this.factory4 = new vc(4, this);
        this.lazy3 = ul.g(this, 3);
        this.lazy2 = ul.g(this, 2);
        this.lazy21 = ul.g(this, 21);
        this.lazy22 = ul.g(this, 22);
        this.lazy23 = ul.g(this, 23);
    }

    public final Context context() {
        // config.S must be a ud, otherwise this throws ClassCastException.
        Context context = ((ud) this.config.S).a;
        au1.a(context);
        return context;
    }

}
