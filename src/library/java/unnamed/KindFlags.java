/*
 * Bundles many unrelated interface implementations into one class, where the final kind field
 * picks the behaviour in the methods that switch on it: toString, apply and writeTo. Seven shared
 * instances cover kinds 1 to 7, and the r82 constructor always gives kind 10. The other members
 * never read kind: elapsed time comes from SystemClock, message lookups go through fh1, and static
 * helpers build output requests, merge MapFieldLite maps and register per-type handlers. Apart
 * from the static lastInstance field, an instance carries only its kind.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.PointF;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Size;

import java.util.ArrayList;
import java.util.Map;

/**
 * It implements eight interfaces at once. Which methods give meaningful results depends on kind,
 * and methods that don't switch on it behave the same for every instance.
 */
public final class KindFlags implements xl, gb0, vu0, tl0, vk1, ob0, cj, hw0 {

    // Selects which of the shared behaviours this instance provides.
    public final int kind;

    /**
     * Shared instances for kinds 1 to 7. Kind 5 drives the cursor branch in apply, and none of
     * these reaches the kind 8 or kind 18 branches.
     */
    public static final KindFlags modeOne = new KindFlags(1);
    public static final KindFlags modeTwo = new KindFlags(2);
    public static final KindFlags modeThree = new KindFlags(3);
    public static final KindFlags modeFour = new KindFlags(4);
    public static final KindFlags modeFive = new KindFlags(5);
    public static final KindFlags modeSix = new KindFlags(6);
    public static final KindFlags modeSeven = new KindFlags(7);

    /**
     * The argument is ignored. Every instance built this way has kind 10, which falls to the
     * default branch in every switch.
     */
    public KindFlags(r82 ignored) {
        this.kind = 10;
    }

    public KindFlags(int i) {
        // Any int is accepted, but only 5, 8 and 18 select special branches; every other value
        // behaves like the defaults.
        this.kind = i;
    }

    @Override
    public String toString() {
        // Only kind 18 has a custom name. Every other kind, including the seven shared instances,
        // uses Object.toString.
        switch (this.kind) {
            case 18:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }

    @Override
    public Object apply(Object obj) {
        // Kind 5 turns a Cursor into a list of built records. Every other kind just casts obj to
        // byte[] and returns it, so any other type throws ClassCastException.
        switch (this.kind) {
            case 5:
                Cursor cursor = (Cursor) obj;
                hs unusedDefault = vl0.V;
                ArrayList arrayList = new ArrayList();
                // moveToNext advances from the cursor's current position, so a cursor already
                // moved past its first row skips the earlier rows. Only columns 1 to 3 are read.
                while (cursor.moveToNext()) {
                    y3 builder = x6.a();
                    String string = cursor.getString(1);
                    // A null name in column 1 aborts the whole conversion. After hm0.c is called,
                    // the method returns null rather than a partial list, even if earlier rows
                    // were read.
                    if (string == null) {
                        hm0.c("Null backendName");
                        arrayList = null;
                        break;
                    }
                    builder.S = string;
                    builder.U = hh0.b(cursor.getInt(2));
                    String encodedExtras = cursor.getString(3);
                    // Column 3 is optional Base64 text decoded with flags 0, and null stays null.
                    // Malformed text makes Base64.decode throw IllegalArgumentException, which
                    // propagates out of apply.
                    builder.T = encodedExtras == null ? null : Base64.decode(encodedExtras, 0);
                    arrayList.add(builder.d());
                }
                // A cursor with no remaining rows yields an empty list, not null.
                return arrayList;
            default:
                return (byte[]) obj;
        }
    }

    @Override
    public long getElapsedTime() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // difference between two calls is a true interval.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public boolean isMessageType(Class cls) {
        // Accepts fh1 and any subclass or implementor of it. getMessageInfo applies the same test
        // before looking the type up.
        return fh1.class.isAssignableFrom(cls);
    }

    @Override
    public Map emptyMap(ik0 request) {
        // The request is ignored, and every call returns the same shared zr.R value.
        return zr.R;
    }

    @Override
    public void writeTo(ok source, mi callback) {
        // Only kind 8 invokes callback.i, passing null. Every other kind returns without touching
        // callback, and no shared instance has kind 8.
        switch (this.kind) {
            case 8:
                callback.i(null);
                return;
            default:
                return;
        }
    }

    private final void onStateChange(ok source, mi callback) {}

    /**
     * Each registry.a call pairs a type with the shared instance that handles it. yk2 is paired
     * with FailFastHandler.INSTANCE, whose encode method always throws.
     */
    public void registerSerializers(ds registry) {
        registry.a(rh2.class, b32.a);
        registry.a(om2.class, bc2.a);
        registry.a(th2.class, e32.a);
        registry.a(zh2.class, k32.a);
        registry.a(vh2.class, h32.a);
        registry.a(xh2.class, m32.a);
        registry.a(oe2.class, dz1.a);
        registry.a(me2.class, az1.a);
        registry.a(lg2.class, v12.a);
        registry.a(am2.class, sa2.a);
        registry.a(ke2.class, wy1.a);
        registry.a(ie2.class, ty1.a);
        registry.a(ck2.class, i72.a);
        registry.a(on2.class, a12.a);
        registry.a(bg2.class, j12.a);
        registry.a(tf2.class, x02.a);
        registry.a(ek2.class, k72.a);
        registry.a(xl2.class, ma2.a);
        registry.a(yl2.class, oa2.a);
        registry.a(wl2.class, ka2.a);
        registry.a(ni2.class, h42.a);
        registry.a(in2.class, nw1.a);
        registry.a(oi2.class, k42.a);
        registry.a(ok2.class, a82.a);
        registry.a(rk2.class, i82.a);
        registry.a(qk2.class, f82.a);
        registry.a(pk2.class, c82.a);
        registry.a(al2.class, g92.a);
        registry.a(bl2.class, i92.a);
        registry.a(dl2.class, l92.a);
        registry.a(cl2.class, j92.a);
        registry.a(fi2.class, e42.a);
        registry.a(el2.class, n92.a);
        registry.a(fl2.class, o92.a);
        registry.a(gl2.class, q92.a);
        registry.a(hl2.class, r92.a);
        registry.a(ql2.class, w92.a);
        registry.a(pl2.class, y92.a);
        registry.a(zk2.class, t82.a);
        registry.a(sg2.class, k22.a);
        registry.a(xk2.class, d92.a);
        registry.a(wk2.class, v82.a);
        registry.a(yk2.class, FailFastHandler.INSTANCE);
        registry.a(zl2.class, qa2.a);
        registry.a(um2.class, nc2.a);
        registry.a(md2.class, hx1.a);
        registry.a(id2.class, vw1.a);
        registry.a(gd2.class, sw1.a);
        registry.a(kd2.class, dx1.a);
        registry.a(qd2.class, ox1.a);
        registry.a(od2.class, lx1.a);
        registry.a(sd2.class, sx1.a);
        registry.a(ud2.class, vx1.a);
        registry.a(wd2.class, zx1.a);
        registry.a(yd2.class, cy1.a);
        registry.a(ae2.class, gy1.a);
        registry.a(tq1.class, bw1.a);
        registry.a(ar1.class, hw1.a);
        registry.a(wq1.class, ew1.a);
        registry.a(pg2.class, e22.a);
        registry.a(qe2.class, hz1.a);
        registry.a(el1.class, hr1.a);
        registry.a(bl1.class, lr1.a);
        registry.a(pf2.class, r02.a);
        registry.a(ml1.class, or1.a);
        registry.a(il1.class, rr1.a);
        registry.a(pn1.class, ct1.a);
        registry.a(ln1.class, ft1.a);
        registry.a(em1.class, ur1.a);
        registry.a(xl1.class, yr1.a);
        registry.a(lo1.class, yt1.a);
        registry.a(ho1.class, cu1.a);
        registry.a(xo1.class, mu1.a);
        registry.a(uo1.class, pu1.a);
        registry.a(qq1.class, wv1.a);
        registry.a(nq1.class, zv1.a);
        registry.a(dp1.class, su1.a);
        registry.a(ap1.class, vu1.a);
        registry.a(kp1.class, yu1.a);
        registry.a(hp1.class, cv1.a);
        registry.a(cn2.class, bb2.a);
        registry.a(vm2.class, kz1.a);
        registry.a(zm2.class, b42.a);
        registry.a(ym2.class, y32.a);
        registry.a(wm2.class, d12.a);
        registry.a(bn2.class, wa2.a);
        registry.a(an2.class, ua2.a);
        registry.a(dn2.class, db2.a);
        registry.a(xm2.class, y12.a);
        registry.a(gn2.class, rc2.a);
        registry.a(fn2.class, tc2.a);
        registry.a(en2.class, pc2.a);
        registry.a(cm2.class, hb2.a);
        registry.a(ng2.class, b22.a);
        registry.a(tg2.class, n22.a);
        registry.a(yc2.class, pw1.a);
        registry.a(dg2.class, m12.a);
        registry.a(rg2.class, h22.a);
        registry.a(rf2.class, u02.a);
        registry.a(ue2.class, rz1.a);
        registry.a(we2.class, uz1.a);
        registry.a(se2.class, nz1.a);
        registry.a(ye2.class, yz1.a);
        registry.a(di2.class, v32.a);
        registry.a(bi2.class, s32.a);
        registry.a(yk1.class, dr1.a);
        registry.a(rm2.class, hc2.a);
        registry.a(tm2.class, lc2.a);
        registry.a(sm2.class, jc2.a);
        registry.a(wc2.class, kw1.a);
        registry.a(ge2.class, qy1.a);
        registry.a(ee2.class, ny1.a);
        registry.a(ce2.class, jy1.a);
        registry.a(wj2.class, b72.a);
        registry.a(ak2.class, g72.a);
        registry.a(yj2.class, d72.a);
        registry.a(hn1.class, vs1.a);
        registry.a(en1.class, ys1.a);
        registry.a(fk2.class, l72.a);
        registry.a(kk2.class, s72.a);
        registry.a(gk2.class, o72.a);
        registry.a(hk2.class, q72.a);
        registry.a(wn1.class, it1.a);
        registry.a(sn1.class, mt1.a);
        registry.a(hm2.class, rb2.a);
        registry.a(gm2.class, pb2.a);
        registry.a(pm2.class, dc2.a);
        registry.a(qm2.class, fc2.a);
        registry.a(sk2.class, l82.a);
        registry.a(vk2.class, s82.a);
        registry.a(tk2.class, n82.a);
        registry.a(uk2.class, q82.a);
        registry.a(hg2.class, s12.a);
        registry.a(ro1.class, fu1.a);
        registry.a(oo1.class, ju1.a);
        registry.a(fg2.class, p12.a);
        registry.a(vf2.class, g12.a);
        registry.a(lk2.class, v72.a);
        registry.a(nk2.class, x72.a);
        registry.a(mk2.class, w72.a);
        registry.a(eo1.class, pt1.a);
        registry.a(ao1.class, st1.a);
        registry.a(lj2.class, z52.a);
        registry.a(mj2.class, c62.a);
        registry.a(nj2.class, f62.a);
        registry.a(tm1.class, hs1.a);
        registry.a(qm1.class, ls1.a);
        registry.a(hj2.class, q52.a);
        registry.a(ij2.class, t52.a);
        registry.a(jj2.class, w52.a);
        registry.a(mm1.class, bs1.a);
        registry.a(im1.class, es1.a);
        registry.a(oj2.class, h62.a);
        registry.a(pj2.class, k62.a);
        registry.a(qj2.class, m62.a);
        registry.a(rj2.class, r62.a);
        registry.a(an1.class, os1.a);
        registry.a(xm1.class, ss1.a);
        registry.a(em2.class, jb2.a);
        registry.a(dm2.class, lb2.a);
        registry.a(vg2.class, q22.a);
        registry.a(zg2.class, v22.a);
        registry.a(xg2.class, s22.a);
        registry.a(bh2.class, y22.a);
        registry.a(rl2.class, aa2.a);
        registry.a(sl2.class, ca2.a);
        registry.a(zp1.class, mv1.a);
        registry.a(vp1.class, ov1.a);
        registry.a(im2.class, tb2.a);
        registry.a(il2.class, t92.a);
        registry.a(jl2.class, u92.a);
        registry.a(rp1.class, fv1.a);
        registry.a(op1.class, iv1.a);
        registry.a(fm2.class, nb2.a);
        registry.a(gj2.class, q42.a);
        registry.a(fj2.class, n52.a);
        registry.a(bj2.class, g52.a);
        registry.a(wi2.class, c52.a);
        registry.a(cj2.class, h52.a);
        registry.a(dj2.class, k52.a);
        registry.a(vi2.class, z42.a);
        registry.a(qi2.class, n42.a);
        registry.a(ti2.class, w42.a);
        registry.a(si2.class, t42.a);
        registry.a(uj2.class, w62.a);
        registry.a(ef2.class, i02.a);
        registry.a(sj2.class, u62.a);
        registry.a(vj2.class, z62.a);
        registry.a(cf2.class, f02.a);
        registry.a(lf2.class, l02.a);
        registry.a(bm2.class, fb2.a);
        registry.a(tl2.class, ea2.a);
        registry.a(nm2.class, zb2.a);
        registry.a(vl2.class, ia2.a);
        registry.a(ul2.class, ga2.a);
        registry.a(jm2.class, vb2.a);
        registry.a(hq1.class, qv1.a);
        registry.a(dq1.class, uv1.a);
        registry.a(km2.class, xb2.a);
        registry.a(af2.class, c02.a);
    }

    // Bits in defaultsMask select which arguments are replaced by their defaults.
    public static ye0 createRequest(int i, int defaultsMask, OutputType outputType, DynamicRangeProfile optionalFirst, MirrorMode mirrorMode, OutputStreamUseCase optionalSecond, cf0 optionalThird, Size size, String str) {
        // Only bits 8, 64, 128 and 256 are read; other bits have no effect. Bit 8 resets the
        // outputType to OutputType.SURFACE. Bits 64, 128 and 256 null the first, second and third optional
        // arguments. Example: mask 136 (8 | 128) gives OutputType.SURFACE and a null second argument, and
        // keeps the other two.
        if ((defaultsMask & 8) != 0) {
            outputType = OutputType.SURFACE;
        }
        OutputType resolvedOutputType = outputType;
        if ((defaultsMask & 64) != 0) {
            optionalFirst = null;
        }
        DynamicRangeProfile resolvedFirst = optionalFirst;
        if ((defaultsMask & 128) != 0) {
            optionalSecond = null;
        }
        OutputStreamUseCase resolvedSecond = optionalSecond;
        if ((defaultsMask & 256) != 0) {
            optionalThird = null;
        }
        // size.getClass() throws NullPointerException for a null size before any request is built,
        // whichever branch would follow.
        size.getClass();
        // SURFACE_TEXTURE and SURFACE_VIEW always produce we0. MEDIA_CODEC and MEDIA_RECORDER do so only on API 35 or higher;
        // below that they fall through like any other type. SURFACE then produces xe0, and every
        // remaining type reaches Errors.invalidState and returns null.
        if (!(resolvedOutputType == OutputType.SURFACE_TEXTURE || resolvedOutputType == OutputType.SURFACE_VIEW || ((resolvedOutputType == OutputType.MEDIA_CODEC || resolvedOutputType == OutputType.MEDIA_RECORDER) && Build.VERSION.SDK_INT >= 35))) {
            if (resolvedOutputType == OutputType.SURFACE) {
                // This branch passes no outputType, because it is reached only for OutputType.SURFACE.
                return new xe0(size, i, str, mirrorMode, resolvedFirst, resolvedSecond, optionalThird, yr.R);
            }
            // Errors.invalidState receives the failure message, and if it returns normally the
            // caller gets null.
            Errors.invalidState("Check failed.");
            return null;
        }
        // Unlike the SURFACE branch, we0 also receives the resolved type, for example
        // SURFACE_VIEW, or MEDIA_CODEC on API 35 and up. In both branches i, str, mirrorMode and
        // size pass through unchanged, and yr.R is always the last argument.
        return new we0(size, i, str, resolvedOutputType, mirrorMode, resolvedFirst, resolvedSecond, optionalThird, yr.R);
    }

    @Override
    public jm1 getMessageInfo(Class cls) {
        // A type outside fh1 is passed to Errors.invalidArgument and yields null here instead of a lookup.
        if (!fh1.class.isAssignableFrom(cls)) {
            Errors.invalidArgument("Unsupported message type: ".concat(cls.getName()));
            return null;
        }
        try {
            // Passes the type to fh1.e and calls m(3, null) on what it returns, then casts that to
            // jm1. Any exception inside the try, a failed cast included, is rethrown as a
            // RuntimeException naming the class.
            return (jm1) fh1.e(cls.asSubclass(fh1.class)).m(3, null);
        } catch (Exception e) {
            throw new RuntimeException("Unable to get message info for ".concat(cls.getName()), e);
        }
    }

    @Override
    public PointF toPoint(fb0 coordinates, int i) {
        float y = coordinates.b;
        float x = coordinates.a;
        // When i is 1, x is mirrored around 0.5, so x = 0.25 becomes 0.75 while y is kept. Any
        // other i returns the coordinates unchanged.
        if (i == 1) {
            return new PointF(1.0f - x, y);
        }
        return new PointF(x, y);
    }

    public static KindFlags lastInstance;

    /**
     * Empty additions return current untouched. When current.isMutable is false, current is never written
     * to: an empty one is replaced by a new map, and a non-empty one is copied with isMutable set. When isMutable
     * is true, current itself is updated and returned.
     */
    public static final MapFieldLite mergeMaps(Object current, Object additions) {
        // Both arguments are cast without a check, so anything that is not a MapFieldLite throws
        // ClassCastException.
        MapFieldLite result = (MapFieldLite) current;
        MapFieldLite extra = (MapFieldLite) additions;
        if (!extra.isEmpty()) {
            if (!result.isMutable) {
                if (result.isEmpty()) {
                    result = new MapFieldLite();
                } else {
                    result = new MapFieldLite(result);
                    // Example: an immutable current holding {a=1}, merged with {b=2}, returns this
                    // new mutable copy holding a and b, and current still holds only a.
                    result.isMutable = true;
                }
            }
            // Called on whichever map is about to be written, just before the additions' entries
            // are copied in by putAll.
            result.ensureMutable();
            if (!extra.isEmpty()) {
                result.putAll(extra);
            }
        }
        return result;
    }

    public static void validateEntry(lh0 writer, Map.Entry entry) {
        vg1 descriptor = (vg1) entry.getKey();
        er1 doubleType = er1.DOUBLE;
        descriptor.getClass();
        // Never returns normally. A non-vg1 key throws ClassCastException, a null key makes
        // descriptor.getClass() throw NullPointerException, and otherwise throw null raises
        // NullPointerException.
        throw null;
    }
}
