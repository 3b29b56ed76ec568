/*
 * A single stateless class implements many small interfaces, so each instance acts as several
 * unrelated helpers: a JSON message codec built on StringCodec and JSONTokener, a version-based
 * selector, a system clock, a filler that pairs message classes with encoders, a lazily shared zp,
 * and a camera-error retry policy. No method reads instance state, so any instance behaves like
 * any other. The only shared state is zp.k, guarded by the zp class lock, and the static instance,
 * guarded by the class lock. shouldRetry first asks isResumeModeApplicable whether to widen its
 * time limit, then filters by error code and attempt count.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One class with no instance fields serves all these interfaces; first to sixth are six separate
 * instances.
 */
public final class JsonMessageCodec implements nh, va0, e5, gz0, fz0, u7, gu, th0, cj, br, hw0 {
    /**
     * Stays null until ensureInstance runs, and no other method in this class assigns it.
     */
    public static JsonMessageCodec instance;
    public static final JsonMessageCodec first = new JsonMessageCodec();
    public static final JsonMessageCodec second = new JsonMessageCodec();
    public static final JsonMessageCodec third = new JsonMessageCodec();
    public static final JsonMessageCodec fourth = new JsonMessageCodec();
    public static final JsonMessageCodec fifth = new JsonMessageCodec();
    public static final JsonMessageCodec sixth = new JsonMessageCodec();

    /**
     * Nothing to clear, since the class has no instance fields.
     */
    @Override
    public void reset() {
    }

    @Override
    public int getMode() {
        // A fixed value that no input or state changes.
        return 2;
    }

    /**
     * A non-zero local version wins: selection becomes -1 and the remote lookup is skipped, so
     * remoteVersion keeps its default. Only when the local version is 0 is the remote one fetched,
     * with the third argument true. A non-zero remote version gives selection 1. If both are 0,
     * selection keeps whatever SelectionResult starts with. Example: local 0 and remote 5 give
     * localVersion 0, remoteVersion 5 and selection 1, while local 3 gives selection -1 without a
     * remote call.
     */
    @Override
    public SelectionResult selectModule(Context context, String moduleId, IVersions versions) {
        SelectionResult result = new SelectionResult();
        int localVersion = versions.getLocalVersion(context, moduleId);
        result.localVersion = localVersion;
        if (localVersion != 0) {
            result.selection = -1;
            return result;
        }
        int remoteVersion = versions.getRemoteVersion(context, moduleId, true);
        result.remoteVersion = remoteVersion;
        if (remoteVersion != 0) {
            result.selection = 1;
        }
        return result;
    }

    /**
     * Rejects every request without looking at it.
     */
    @Override
    public boolean matches(fo0 request) {
        return false;
    }

    @Override
    public long now() {
        // Wall-clock milliseconds since the epoch, so the value can move backwards if the system
        // clock is changed.
        return System.currentTimeMillis();
    }

    /**
     * A null message gives a null buffer, not the encoded text null. Otherwise hq1.a first turns
     * the message into the form to be written, and the text of that result is encoded by
     * StringCodec.
     */
    @Override
    public ByteBuffer encode(Object message) {
        if (message == null) {
            return null;
        }
        Object jsonCompatible = hq1.a(message);
        // Quoting makes a string a JSON string literal, so hi is written with surrounding quotes;
        // written bare, it would not parse back as a string in decode.
        if (jsonCompatible instanceof String) {
            return StringCodec.encodeMessage(JSONObject.quote((String) jsonCompatible));
        }
        return StringCodec.encodeMessage(jsonCompatible.toString());
    }

    @Override
    public void consume(ByteBuffer message, ln reply) {
        StringCodec.decodeMessage(message);
    }

    /**
     * A null buffer gives null. Otherwise exactly one JSON value must fill the whole message, and
     * any failure surfaces as IllegalArgumentException.
     */
    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        try {
            String json = StringCodec.decodeMessage(message);
            JSONTokener tokener = new JSONTokener(json);
            Object value = tokener.nextValue();
            // Leftover characters after the first value are refused. For the text 1 2, nextValue
            // returns 1 but more() is still true, so the call throws instead of quietly returning
            // 1.
            if (!tokener.more()) {
                return value;
            }
            throw new IllegalArgumentException("Invalid JSON");
        } catch (JSONException e) {
            // Wrapping keeps the JSONException as the cause, so callers catch one exception type
            // for both malformed and trailing input.
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * The cast only checks the type, so the same array object is returned.
     */
    @Override
    public Object apply(Object input) {
        // Any input that is not a byte array throws ClassCastException; null passes through.
        return (byte[]) input;
    }

    /**
     * Pairs each message class with its encoder in the registry. m52, j62 and y62 map to configs
     * whose encode always throws.
     */
    public void registerConverters(ds registry) {
        // Each call adds one pairing of a message class with the encoder object read from that
        // encoder class's static field.
        registry.a(u82.class, zo1.a);
        registry.a(ug2.class, o12.a);
        registry.a(h92.class, cp1.a);
        registry.a(v92.class, jp1.a);
        registry.a(p92.class, gp1.a);
        registry.a(s92.class, np1.a);
        registry.a(b52.class, uk1.a);
        registry.a(y42.class, sk1.a);
        registry.a(f72.class, on1.a);
        registry.a(xf2.class, mz1.a);
        registry.a(v42.class, pk1.a);
        registry.a(s42.class, nk1.a);
        registry.a(kc2.class, eu1.a);
        registry.a(li2.class, pm1.a);
        registry.a(v62.class, zm1.a);
        registry.a(n62.class, lm1.a);
        registry.a(mc2.class, iu1.a);
        registry.a(sf2.class, cz1.a);
        registry.a(uf2.class, gz1.a);
        registry.a(qf2.class, zy1.a);
        registry.a(da2.class, kq1.a);
        registry.a(ki2.class, ji1.a);
        registry.a(fa2.class, pq1.a);
        registry.a(hd2.class, hv1.a);
        registry.a(nd2.class, pv1.a);
        registry.a(ld2.class, nv1.a);
        registry.a(jd2.class, lv1.a);
        registry.a(fe2.class, ow1.a);
        registry.a(he2.class, rw1.a);
        registry.a(le2.class, yw1.a);
        registry.a(je2.class, uw1.a);
        registry.a(ba2.class, gq1.a);
        registry.a(ne2.class, gx1.a);
        registry.a(pe2.class, kx1.a);
        registry.a(re2.class, nx1.a);
        registry.a(te2.class, rx1.a);
        registry.a(bf2.class, by1.a);
        registry.a(ze2.class, fy1.a);
        registry.a(de2.class, dw1.a);
        registry.a(r72.class, go1.a);
        registry.a(zd2.class, jw1.a);
        registry.a(xd2.class, gw1.a);
        registry.a(be2.class, mw1.a);
        registry.a(wf2.class, jz1.a);
        registry.a(mh2.class, g22.a);
        registry.a(j32.class, xi1.a);
        registry.a(d32.class, ri1.a);
        registry.a(a32.class, ni1.a);
        registry.a(g32.class, ui1.a);
        registry.a(n32.class, fj1.a);
        registry.a(l32.class, bj1.a);
        registry.a(u32.class, ij1.a);
        registry.a(x32.class, lj1.a);
        registry.a(a42.class, wj1.a);
        registry.a(d42.class, yj1.a);
        registry.a(g42.class, bk1.a);
        registry.a(jc1.class, vh1.a);
        registry.a(oc1.class, zh1.a);
        registry.a(lc1.class, yh1.a);
        registry.a(n72.class, zn1.a);
        registry.a(j52.class, xk1.a);
        registry.a(a81.class, uc1.a);
        registry.a(x71.class, yc1.a);
        // Reading INSTANCE loads MultiTypeEncoderConfig if it is not loaded yet, which runs its
        // static block and six ul.C registrations at this point.
        registry.a(j62.class, MultiTypeEncoderConfig.INSTANCE);
        registry.a(i21.class, bd1.a);
        registry.a(e81.class, cd1.a);
        registry.a(r91.class, me1.a);
        registry.a(n91.class, pe1.a);
        registry.a(n81.class, fd1.a);
        registry.a(j81.class, ld1.a);
        registry.a(la1.class, bf1.a);
        registry.a(ja1.class, df1.a);
        registry.a(wa1.class, of1.a);
        registry.a(ua1.class, yf1.a);
        registry.a(gc1.class, ph1.a);
        registry.a(dc1.class, rh1.a);
        registry.a(bb1.class, ig1.a);
        registry.a(za1.class, lg1.a);
        registry.a(gb1.class, pg1.a);
        registry.a(db1.class, sg1.a);
        registry.a(ai2.class, xz1.a);
        registry.a(oh2.class, al1.a);
        registry.a(uh2.class, cq1.a);
        registry.a(sh2.class, yp1.a);
        registry.a(ph2.class, sm1.a);
        registry.a(yh2.class, tz1.a);
        registry.a(wh2.class, qz1.a);
        registry.a(ci2.class, b02.a);
        registry.a(qh2.class, rn1.a);
        registry.a(ii2.class, m22.a);
        registry.a(gi2.class, p22.a);
        registry.a(ei2.class, j22.a);
        registry.a(ag2.class, h02.a);
        registry.a(h72.class, vn1.a);
        registry.a(z72.class, ko1.a);
        registry.a(x22.class, ki1.a);
        // Like the j62 entry, this first reference runs TripleTypeEncoderConfig's static
        // registrations.
        registry.a(y62.class, TripleTypeEncoderConfig.INSTANCE);
        registry.a(p72.class, do1.a);
        registry.a(l62.class, hm1.a);
        registry.a(p52.class, hl1.a);
        registry.a(s52.class, ll1.a);
        // This first reference runs ThrowingEncoderConfig's single static registration.
        registry.a(m52.class, ThrowingEncoderConfig.INSTANCE);
        registry.a(v52.class, pl1.a);
        registry.a(z92.class, up1.a);
        registry.a(x92.class, qp1.a);
        registry.a(v71.class, qc1.a);
        registry.a(ah2.class, x12.a);
        registry.a(kh2.class, d22.a);
        registry.a(ch2.class, a22.a);
        registry.a(u22.class, gi1.a);
        registry.a(p42.class, jk1.a);
        registry.a(m42.class, hk1.a);
        registry.a(j42.class, ek1.a);
        registry.a(ec2.class, rt1.a);
        registry.a(ic2.class, bu1.a);
        registry.a(gc2.class, ut1.a);
        registry.a(m91.class, fe1.a);
        registry.a(i91.class, ge1.a);
        registry.a(oc2.class, lu1.a);
        registry.a(uc2.class, uu1.a);
        registry.a(qc2.class, ou1.a);
        registry.a(sc2.class, ru1.a);
        registry.a(ba1.class, re1.a);
        registry.a(bc.class, ve1.a);
        registry.a(jg2.class, z02.a);
        registry.a(ig2.class, w02.a);
        registry.a(wg2.class, r12.a);
        registry.a(yg2.class, u12.a);
        registry.a(pd2.class, tv1.a);
        registry.a(vd2.class, aw1.a);
        registry.a(rd2.class, vv1.a);
        registry.a(td2.class, yv1.a);
        registry.a(c72.class, kn1.a);
        registry.a(qa1.class, if1.a);
        registry.a(oa1.class, lf1.a);
        registry.a(a72.class, gn1.a);
        registry.a(t62.class, vm1.a);
        registry.a(vc2.class, xu1.a);
        registry.a(zc2.class, ev1.a);
        registry.a(xc2.class, bv1.a);
        registry.a(ha1.class, we1.a);
        registry.a(fa1.class, ze1.a);
        registry.a(kb2.class, ks1.a);
        registry.a(mb2.class, ns1.a);
        registry.a(ob2.class, rs1.a);
        registry.a(b91.class, rd1.a);
        registry.a(x81.class, sd1.a);
        registry.a(eb2.class, as1.a);
        registry.a(gb2.class, ds1.a);
        registry.a(ib2.class, gs1.a);
        registry.a(u81.class, nd1.a);
        registry.a(r81.class, pd1.a);
        registry.a(qb2.class, us1.a);
        registry.a(sb2.class, xs1.a);
        registry.a(ub2.class, bt1.a);
        registry.a(wb2.class, et1.a);
        registry.a(h91.class, vd1.a);
        registry.a(c91.class, ce1.a);
        registry.a(eg2.class, k02.a);
        registry.a(cg2.class, m02.a);
        registry.a(b82.class, no1.a);
        registry.a(h82.class, to1.a);
        registry.a(e82.class, qo1.a);
        registry.a(k82.class, wo1.a);
        registry.a(df2.class, iy1.a);
        registry.a(ff2.class, my1.a);
        registry.a(ij.class, bh1.a);
        registry.a(rb1.class, eh1.a);
        registry.a(kg2.class, c12.a);
        registry.a(ve2.class, ux1.a);
        registry.a(xe2.class, yx1.a);
        registry.a(nb1.class, tg1.a);
        registry.a(kb1.class, yg1.a);
        registry.a(gg2.class, t02.a);
        registry.a(cb2.class, vq1.a);
        registry.a(xa2.class, xr1.a);
        registry.a(ra2.class, nr1.a);
        registry.a(pa2.class, kr1.a);
        registry.a(ta2.class, qr1.a);
        registry.a(va2.class, tr1.a);
        registry.a(na2.class, gr1.a);
        registry.a(ha2.class, sq1.a);
        registry.a(la2.class, cr1.a);
        registry.a(ja2.class, zq1.a);
        registry.a(ac2.class, lt1.a);
        registry.a(e62.class, wl1.a);
        registry.a(yb2.class, ht1.a);
        registry.a(cc2.class, ot1.a);
        registry.a(b62.class, ul1.a);
        registry.a(g62.class, am1.a);
        registry.a(zf2.class, e02.a);
        registry.a(mf2.class, py1.a);
        registry.a(qg2.class, l12.a);
        registry.a(of2.class, vy1.a);
        registry.a(nf2.class, sy1.a);
        registry.a(mg2.class, f12.a);
        registry.a(ac1.class, hh1.a);
        registry.a(xb1.class, mh1.a);
        registry.a(og2.class, i12.a);
        registry.a(y52.class, sl1.a);
    }

    /**
     * Ignores both the operation and the value.
     */
    @Override
    public void handle(int operation, Object value) {
    }

    /**
     * Returns the one zp kept in zp.k and builds it from ll.a(context) only on first use. Later
     * calls get the same object, and their context is used only for the null check.
     */
    public zp resolveHelper(Context context) {
        // Calling getClass makes a null context fail with NullPointerException before any work is
        // done.
        context.getClass();
        zp helper = zp.k;
        // zp.k is read again under the class lock, so threads that race past the first check,
        // through any instance, build only one zp. requireNonNull throws if ll.a returns null.
        if (helper == null) {
            zp created;
            synchronized (zp.class) {
                created = zp.k;
                if (created == null) {
                    created = new zp(Objects.requireNonNull(ll.a(context)));
                    zp.k = created;
                }
            }
            // Returning the value read under the lock means a thread that lost the race returns
            // the zp another thread published, not a second one.
            return created;
        }
        return helper;
    }

    /**
     * Decides whether another attempt is allowed for the given error code. The elapsed-time limit
     * is checked first and overrides every code. After that, codes 0, 8 and 11 allow only the
     * first attempt, and 1 allows more only from SDK 29. Code 3 allows more only when
     * restrictRetries is false, and 2, 4, 5, 6 and 7 retry until the limit. Code 10 and any
     * unlisted code never retry.
     */
    public static boolean shouldRetry(int error, int attempts, long elapsed, boolean restrictRetries,
            boolean activeResume, pq timeout) {
        String tag = "CXCP";
        // The error code decides resume mode together with SDK level and activeResume, so only
        // codes 1, 2 and 6 can get the wider limit.
        boolean resumeMode = isResumeModeApplicable(error, activeResume);
        if (resumeMode) {
            Log.d(tag, "shouldRetry: Active resume mode is activated");
        }
        // Resume mode widens the default limit from 10000000000 to 1800000000000, a factor of 180.
        long limit = !resumeMode ? 10000000000L : 1800000000000L;
        // A supplied timeout is only used when it does not exceed the default limit
        if (timeout != null) {
            // timeout.a is compared with the default through pq.a, not with plain long comparison.
            long custom = timeout.a;
            if (pq.a(limit, custom) != -1) {
                limit = custom;
            }
        }
        // Past the limit no retry is allowed, whatever the error code.
        if (pq.a(elapsed, limit) > 0) {
            return false;
        }
        // attempts is compared with 1, so counts 0 and 1 both pass for the codes limited to a
        // single attempt, and 2 and above fail.
        if (error == 0) {
            if (attempts > 1) {
                return false;
            }
        } else if (error == 1) {
            // Example: error 1 with attempts 2 returns false on SDK 28, but on SDK 29 or later it
            // reaches the final true for any count within the limit.
            if (Build.VERSION.SDK_INT < 29 && attempts > 1) {
                return false;
            }
        } else if (error != 2) {
            // Example: error 3 with restrictRetries true allows attempts 1 and refuses 2. With
            // restrictRetries false, every count is allowed while elapsed is within the limit.
            if (error == 3) {
                if (restrictRetries && attempts > 1) {
                    return false;
                }
            } else if (error != 4 && error != 5 && error != 6 && error != 7) {
                if (error == 8) {
                    if (attempts > 1) {
                        return false;
                    }
                } else {
                    if (error == 10) {
                        return false;
                    }
                    if (error != 11) {
                        // Unlisted codes are logged and refused.
                        Log.e(tag, "Unexpected CameraError: " + il0.i);
                        return false;
                    }
                    if (attempts > 1) {
                        return false;
                    }
                }
            }
        }
        // Reached by codes 2, 4, 5, 6 and 7 at any count, and by codes 0, 1, 3, 8 and 11 when
        // their attempt checks pass.
        return true;
    }

    /**
     * The class-level lock makes creation of instance happen once, even when called from several
     * threads.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new JsonMessageCodec();
        }
    }

    /**
     * True only on SDK 29 to 32 inclusive, with isResumeMode set, and when the first argument is
     * 1, 2 or 6; shouldRetry passes its error code there. For example, code 6 on SDK 33 gives
     * false.
     */
    public static boolean isResumeModeApplicable(int activeResumeMode, boolean isResumeMode) {
        boolean resumeMode = Build.VERSION.SDK_INT >= 29 && 33 > Build.VERSION.SDK_INT && isResumeMode;
        boolean contains = false;
        if (resumeMode) {
            // A linear scan that stops at the first match. Code 2 matches the second entry, while
            // code 3 matches none and leaves contains false.
            for (int i : new int[]{1, 2, 6}) {
                if (i == activeResumeMode) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }
}
