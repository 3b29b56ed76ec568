/*
 * Gathers several unrelated helpers, and the int mode fixed at construction decides how an
 * instance behaves. transformSurfaceConfig maps an image format and requested size to a size
 * bucket using the limits in a SurfaceSizeDefinition, then passes the result through
 * createSurfaceConfig. buildOutputConfiguration turns surface arguments into a camera2
 * OutputConfiguration wrapped in s2, checking the API level for each option. resolveFeatureGroup
 * checks use cases and required features before it resolves the preferred ones. The instance
 * methods delegate version queries to cr, register converter pairs in a registry, and cast values
 * in convert depending on mode.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public class CameraSurfaceHelper implements xl, au, xz, IVersions, hw0, e5, fz0 {
    /**
     * These preset instances hold modes 1 to 6. The int constructor only stores the number, so the
     * presets differ only in mode.
     */
    public static final CameraSurfaceHelper PRESET_ONE = new CameraSurfaceHelper(1);
    public static final CameraSurfaceHelper PRESET_TWO = new CameraSurfaceHelper(2);
    public static final CameraSurfaceHelper PRESET_THREE = new CameraSurfaceHelper(3);
    public static final CameraSurfaceHelper PRESET_FOUR = new CameraSurfaceHelper(4);
    public static final CameraSurfaceHelper UNINITIALIZED_VALUE = new CameraSurfaceHelper(5);
    public static final CameraSurfaceHelper PRESET_SIX = new CameraSurfaceHelper(6);

    /**
     * ensureSharedInstance fills this with a mode 0 instance, and only while it is still null.
     */
    public static CameraSurfaceHelper sharedInstance;
    public static CameraSurfaceHelper secondaryInstance;

    /**
     * Fixed per instance: the presets use 1 to 6, ensureSharedInstance uses 0 and the messenger
     * constructor uses 10. convert skips its byte[] cast only for 13.
     */
    public final int mode;

    /**
     * Builds a v0 from messenger, the channel name "flutter/deferredcomponent", wq0.R and null,
     * and hands it a CameraSurfaceHandler that refers back to this object through f. The last line
     * calls y3.u() and throws NullPointerException if it returns null.
     */
    public CameraSurfaceHelper(hn messenger) {
        this.mode = 10;
        CameraSurfaceHandler cameraSurfaceHandler = new CameraSurfaceHandler(this);
        new v0(messenger, "flutter/deferredcomponent", wq0.R, null).f(cameraSurfaceHandler);
        y3.u().getClass();
    }

    public CameraSurfaceHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Each argument is null-checked through getClass(), so a null throws NullPointerException
     * before any SurfaceConfig is built.
     */
    public static SurfaceConfig createSurfaceConfig(ConfigType configType, ConfigSize configSize, StreamUseCase streamUseCase) {
        configType.getClass();
        configSize.getClass();
        streamUseCase.getClass();
        return new SurfaceConfig(configType, configSize, streamUseCase);
    }

    /**
     * Same as createSurfaceConfig, with SurfaceConfig.DEFAULT_STREAM_USE_CASE always supplying the third argument.
     */
    public static SurfaceConfig createDefaultSurfaceConfig(ConfigType configType, ConfigSize configSize) {
        return createSurfaceConfig(configType, configSize, SurfaceConfig.DEFAULT_STREAM_USE_CASE);
    }

    /**
     * Picks a size bucket for requestedSize from the per-format limits in sizeDefinition. The
     * first limit the request does not exceed wins, and ConfigSize.NOT_SUPPORT is the result when none
     * fits.
     */
    public static SurfaceConfig transformSurfaceConfig(int imageFormat, Size requestedSize, SurfaceSizeDefinition sizeDefinition, int cameraMode, ConfigSource configSource, StreamUseCase streamUseCase) {
        // sizeDefinition is dereferenced here, before the other arguments are null-checked, so a
        // null sizeDefinition throws NullPointerException first.
        LinkedHashMap maximumSizeMap = sizeDefinition.maximumSizeMap;
        requestedSize.getClass();
        configSource.getClass();
        streamUseCase.getClass();
        // An image format with no entry in SurfaceConfig.CONFIG_TYPES_BY_IMAGE_FORMAT falls back to ConfigType.PRIV instead of failing.
        ConfigType configType = (ConfigType) SurfaceConfig.CONFIG_TYPES_BY_IMAGE_FORMAT.get(imageFormat);
        if (configType == null) {
            configType = ConfigType.PRIV;
        }
        ConfigSize configSize = ConfigSize.NOT_SUPPORT;
        Size size = wp0.a;
        int width = requestedSize.getWidth();
        int height = requestedSize.getHeight();
        // Outside the feature-combination branch, buckets compare pixel counts rather than
        // dimensions. So 1080x1920 and 1920x1080, both 2073600, always land in the same bucket.
        int area = width * height;
        // In this branch, a request above both the s720pSizeMap and s1440pSizeMap limits for this format stays
        // NOT_SUPPORT.
        if (cameraMode == 1) {
            // Each limit is the value wp0.a returns for this format's entry in the map. A request
            // equal to that value still fits, because the test is <=.
            if (area <= wp0.a((Size) sizeDefinition.s720pSizeMap.get(imageFormat))) {
                configSize = ConfigSize.S720P_16_9;
            } else if (area <= wp0.a((Size) sizeDefinition.s1440pSizeMap.get(imageFormat))) {
                configSize = ConfigSize.S1440P_4_3;
            }
        } else if (configSource == ConfigSource.FEATURE_COMBINATION_TABLE) {
            Size maximumSize = (Size) maximumSizeMap.get(imageFormat);
            for (ConfigSize candidate : SurfaceConfig.FEATURE_COMBO_QUERY_SUPPORTED_SIZES) {
                if (requestedSize.equals(candidate.getRelatedFixedSize())) {
                    configSize = candidate;
                    break;
                }
            }
            // With no table match, MAXIMUM is given only when the request equals this format's
            // entry in maximumSizeMap. Otherwise the result stays NOT_SUPPORT.
            if (configSize == ConfigSize.NOT_SUPPORT) {
                if (requestedSize.equals(maximumSize)) {
                    configSize = ConfigSize.MAXIMUM;
                }
            }
        } else if (area <= wp0.a(sizeDefinition.analysisSize)) {
            configSize = ConfigSize.VGA;
        } else {
            Size previewSize = sizeDefinition.previewSize;
            if (area <= previewSize.getWidth() * previewSize.getHeight()) {
                configSize = ConfigSize.PREVIEW;
            } else {
                Size recordSize = sizeDefinition.recordSize;
                if (area <= recordSize.getWidth() * recordSize.getHeight()) {
                    configSize = ConfigSize.RECORD;
                } else {
                    Size maximumSize = (Size) maximumSizeMap.get(imageFormat);
                    Size ultraMaximumSize = (Size) sizeDefinition.ultraMaximumSizeMap.get(imageFormat);
                    // A missing maximumSizeMap entry counts as no upper limit, so any area reaches MAXIMUM.
                    // When cameraMode is 2, MAXIMUM is skipped and only ULTRA_MAXIMUM is tried.
                    if ((maximumSize == null || area <= maximumSize.getWidth() * maximumSize.getHeight()) && cameraMode != 2) {
                        configSize = ConfigSize.MAXIMUM;
                    } else if (ultraMaximumSize != null && area <= ultraMaximumSize.getWidth() * ultraMaximumSize.getHeight()) {
                        configSize = ConfigSize.ULTRA_MAXIMUM;
                    }
                }
            }
        }
        // The stream use case passes through unchanged; only the type and the size bucket are
        // derived in this method.
        return createSurfaceConfig(configType, configSize, streamUseCase);
    }

    /**
     * Because the method is static synchronized, two concurrent first calls cannot both see null,
     * so at most one instance is created here.
     */
    public static synchronized void ensureSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CameraSurfaceHelper(0);
        }
    }

    @Override
    public Object get() {
        return new q20(Executors.newSingleThreadExecutor());
    }

    /**
     * Both version lookups pass their arguments straight to cr and return its result.
     */
    @Override
    public int getLocalVersion(Context context, String moduleId) {
        return cr.a(context, moduleId);
    }

    @Override
    public int getRemoteVersion(Context context, String moduleId, boolean z) {
        return cr.d(context, moduleId, z);
    }

    /**
     * Makes one registry.a call per message class, pairing it with the object held in the static
     * field a of its converter class, in the order listed. No pair depends on the mode of this
     * instance.
     */
    public void registerConverters(ds registry) {
        registry.a(tw1.class, ci1.a);
        registry.a(t32.class, pp1.a);
        registry.a(xw1.class, fi1.a);
        registry.a(mx1.class, mi1.a);
        registry.a(fx1.class, ii1.a);
        registry.a(jx1.class, qi1.a);
        registry.a(qt1.class, ue1.a);
        registry.a(nt1.class, qe1.a);
        registry.a(tn0.class, gh1.a);
        registry.a(z22.class, po1.a);
        registry.a(kt1.class, oe1.a);
        registry.a(gt1.class, le1.a);
        registry.a(ry1.class, dk1.a);
        registry.a(a62.class, kg1.a);
        registry.a(dv1.class, wg1.a);
        registry.a(tu1.class, hg1.a);
        registry.a(uy1.class, gk1.a);
        registry.a(r22.class, fo1.a);
        registry.a(t22.class, jo1.a);
        registry.a(o22.class, co1.a);
        registry.a(ay1.class, jj1.a);
        registry.a(x52.class, nc1.a);
        registry.a(ey1.class, nj1.a);
        registry.a(wz1.class, cl1.a);
        registry.a(g02.class, ol1.a);
        registry.a(d02.class, kl1.a);
        registry.a(a02.class, gl1.a);
        registry.a(k12.class, rm1.a);
        registry.a(n12.class, um1.a);
        registry.a(t12.class, cn1.a);
        registry.a(q12.class, ym1.a);
        registry.a(xx1.class, gj1.a);
        registry.a(w12.class, fn1.a);
        registry.a(z12.class, jn1.a);
        registry.a(c22.class, nn1.a);
        registry.a(f22.class, qn1.a);
        registry.a(l22.class, un1.a);
        registry.a(i22.class, yn1.a);
        registry.a(h12.class, cm1.a);
        registry.a(fw1.class, uh1.a);
        registry.a(b12.class, km1.a);
        registry.a(y02.class, gm1.a);
        registry.a(e12.class, om1.a);
        registry.a(w22.class, mo1.a);
        registry.a(l42.class, oq1.a);
        registry.a(wr1.class, dd1.a);
        registry.a(pr1.class, zc1.a);
        registry.a(mr1.class, xc1.a);
        registry.a(sr1.class, ad1.a);
        registry.a(ta0.class, kd1.a);
        registry.a(zr1.class, hd1.a);
        registry.a(fs1.class, md1.a);
        registry.a(js1.class, od1.a);
        registry.a(ms1.class, qd1.a);
        registry.a(qs1.class, td1.a);
        registry.a(ts1.class, yd1.a);
        registry.a(q81.class, cc1.a);
        registry.a(w81.class, ic1.a);
        registry.a(t81.class, fc1.a);
        registry.a(oo0.class, oh1.a);
        registry.a(tt1.class, ye1.a);
        registry.a(y51.class, d91.a);
        registry.a(v51.class, g91.a);
        registry.a(nu1.class, nf1.a);
        registry.a(d61.class, k91.a);
        registry.a(b61.class, l91.a);
        registry.a(r61.class, ea1.a);
        registry.a(p61.class, ga1.a);
        registry.a(i61.class, o91.a);
        registry.a(f61.class, q91.a);
        registry.a(n71.class, ta1.a);
        registry.a(k71.class, va1.a);
        registry.a(u71.class, cb1.a);
        registry.a(t71.class, fb1.a);
        registry.a(m81.class, wb1.a);
        registry.a(i81.class, zb1.a);
        registry.a(z71.class, jb1.a);
        registry.a(w71.class, mb1.a);
        registry.a(g81.class, qb1.a);
        registry.a(d81.class, tb1.a);
        registry.a(i52.class, yo1.a);
        registry.a(o42.class, af1.a);
        registry.a(a52.class, dj1.a);
        registry.a(x42.class, zi1.a);
        registry.a(r42.class, og1.a);
        registry.a(f52.class, vo1.a);
        registry.a(d52.class, so1.a);
        registry.a(l52.class, bp1.a);
        registry.a(u42.class, kh1.a);
        registry.a(u52.class, uq1.a);
        registry.a(r52.class, yq1.a);
        registry.a(o52.class, rq1.a);
        registry.a(c32.class, fp1.a);
        registry.a(xv1.class, nh1.a);
        registry.a(ds0.class, xh1.a);
        registry.a(jr1.class, pc1.a);
        registry.a(gv1.class, ah1.a);
        registry.a(cw1.class, qh1.a);
        registry.a(qu1.class, bg1.a);
        registry.a(du1.class, ff1.a);
        registry.a(hu1.class, hf1.a);
        registry.a(au1.class, cf1.a);
        registry.a(ku1.class, kf1.a);
        registry.a(tx1.class, vi1.a);
        registry.a(qx1.class, ti1.a);
        registry.a(s51.class, a91.a);
        registry.a(c42.class, bq1.a);
        registry.a(i42.class, jq1.a);
        registry.a(f42.class, fq1.a);
        registry.a(fr1.class, kc1.a);
        registry.a(dt1.class, ie1.a);
        registry.a(at1.class, ee1.a);
        registry.a(ws1.class, be1.a);
        registry.a(hy1.class, vj1.a);
        registry.a(oy1.class, ak1.a);
        registry.a(ly1.class, xj1.a);
        registry.a(n61.class, z91.a);
        registry.a(k61.class, aa1.a);
        registry.a(yy1.class, ik1.a);
        registry.a(iz1.class, rk1.a);
        registry.a(bz1.class, mk1.a);
        registry.a(fz1.class, ok1.a);
        registry.a(d71.class, ia1.a);
        registry.a(b71.class, ka1.a);
        registry.a(i32.class, mp1.a);
        registry.a(f32.class, ip1.a);
        registry.a(w32.class, tp1.a);
        registry.a(z32.class, xp1.a);
        registry.a(j02.class, rl1.a);
        registry.a(v02.class, zl1.a);
        registry.a(q51.class, tl1.a);
        registry.a(s02.class, vl1.a);
        registry.a(r71.class, ya1.a);
        registry.a(p71.class, ab1.a);
        registry.a(kv1.class, ch1.a);
        registry.a(wu1.class, rg1.a);
        registry.a(lz1.class, tk1.a);
        registry.a(sz1.class, zk1.a);
        registry.a(pz1.class, wk1.a);
        registry.a(i71.class, na1.a);
        registry.a(g71.class, pa1.a);
    }

    /**
     * The body is empty, so the node and source are left untouched whatever the mode.
     */
    public void onAccessibilityInfo(AccessibilityNodeInfo accessibilityNodeInfo, io.flutter.view.d source) {
    }

    /**
     * For mode 13 the value comes back as is. Every other mode casts it to byte[], so a non-null
     * value of any other type throws ClassCastException, while null passes through as null.
     */
    @Override
    public Object convert(Object obj) {
        switch (this.mode) {
            case 13:
                break;
            default:
                obj = (byte[]) obj;
                break;
        }
        return obj;
    }

    /**
     * Always reports 1, whatever the mode.
     */
    @Override
    public int getApiLevel() {
        return 1;
    }

    /**
     * Works in three stages: apply defaultsMask, create the configuration for the output type,
     * then apply optional settings gated on API level. Failures before creation call
     * Errors.invalidState, log a warning or call d0.q, then return null if that call returns. For
     * example, defaultsMask 6 (bits 2 and 4) clears format and forces OutputType.SURFACE, so only
     * a non-null surface is needed; surfaceSharing and surfaceGroupId are kept as passed.
     */
    public static s2 buildOutputConfiguration(
            Surface surface, Integer format, OutputType outputType, MirrorMode mirrorMode, DynamicRangeProfile dynamicRange, OutputStreamUseCase streamUseCase, List sensorPixelModes, Size size, boolean surfaceSharing, int surfaceGroupId, String physicalCameraId, int defaultsMask) {
        OutputType type;
        OutputConfiguration configuration;
        // Each set bit in defaultsMask makes the matching argument take its default value
        if ((defaultsMask & 2) != 0) {
            format = null;
        }
        if ((defaultsMask & 4) != 0) {
            type = OutputType.SURFACE;
        } else {
            type = outputType;
        }
        // Bit 512 forces sharing off; without it, the caller's surfaceSharing flag is used.
        boolean shareSurface = (defaultsMask & 512) != 0 ? false : surfaceSharing;
        if ((defaultsMask & 1024) != 0) {
            // -1 stands for no surface group, and the SURFACE path then uses the single-argument
            // OutputConfiguration constructor.
            surfaceGroupId = -1;
        }
        // This throws NullPointerException only when bit 4 is clear and outputType is null.
        type.getClass();
        // IMAGE_READER on API 35 or later needs both format and size. SURFACE needs a surface. Every
        // other type becomes a deferred configuration that needs API 26 and a size.
        if (type != OutputType.IMAGE_READER || Build.VERSION.SDK_INT < 35) {
            if (type == OutputType.SURFACE) {
                if (surface == null) {
                    Errors.invalidState("non-null surface!");
                    return null;
                }
                // Any Throwable from the platform constructor is logged under the CXCP tag and
                // turned into a null result, so callers see null rather than an exception.
                try {
                    if (surfaceGroupId != -1) {
                        configuration = new OutputConfiguration(surfaceGroupId, surface);
                    } else {
                        configuration = new OutputConfiguration(surface);
                    }
                } catch (Throwable error) {
                    Log.w("CXCP", "Failed to create an OutputConfiguration for " + surface + "!", error);
                    return null;
                }
            } else {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk < 26) {
                    Errors.invalidState(Bindings.n("Deferred OutputConfigurations are not supported on API ", " (requires API 26)", sdk));
                    return null;
                }
                if (size == null) {
                    Errors.invalidState("Size must defined when creating a deferred OutputConfiguration.");
                    return null;
                }
                Class cls;
                // Maps the output type to the surface class given to w0.h. MEDIA_CODEC and
                // MEDIA_RECORDER also need API 35.
                if (type == OutputType.SURFACE_TEXTURE) {
                    cls = SurfaceTexture.class;
                } else if (type == OutputType.SURFACE_VIEW) {
                    cls = SurfaceHolder.class;
                } else if (type == OutputType.MEDIA_CODEC) {
                    if (sdk < 35) {
                        Errors.invalidState("OutputType.MEDIA_CODEC requires API 35 or higher.");
                        return null;
                    }
                    cls = MediaCodec.class;
                } else if (type == OutputType.MEDIA_RECORDER) {
                    if (sdk < 35) {
                        Errors.invalidState("OutputType.MEDIA_RECORDER requires API 35 or higher.");
                        return null;
                    }
                    cls = MediaRecorder.class;
                } else {
                    // Once the API 26 and size checks pass, any other output type is passed to
                    // d0.q and gives null. This includes IMAGE_READER below API 35, which lands in
                    // this branch.
                    d0.q(type, "Unsupported OutputType: ");
                    return null;
                }
                configuration = w0.h(size, cls);
            }
        } else if (format != null) {
            if (size != null) {
                configuration = f3.g(format, size);
            } else {
                Errors.invalidState("Required value was null.");
                return null;
            }
        } else {
            Errors.invalidState("Required value was null.");
            return null;
        }
        // Sharing needs API 26; on older versions the flag is dropped without a warning.
        if (shareSurface && Build.VERSION.SDK_INT >= 26) {
            configuration.enableSurfaceSharing();
        }
        // Unlike the other options, a physicalCameraId below API 28 throws IllegalStateException
        // instead of being logged or returning null.
        if (physicalCameraId != null) {
            if (Build.VERSION.SDK_INT < 28) {
                throw new IllegalStateException(Bindings.n("physicalCameraId is not supported on API ", " (requires API 28)", Build.VERSION.SDK_INT).toString());
            } else if (Build.VERSION.SDK_INT >= 28) {
                configuration.setPhysicalCameraId(physicalCameraId);
            }
        }
        // From API 33 the mirror value is applied. Below that, 0 is dropped silently and any other
        // value is dropped with a warning.
        if (mirrorMode != null) {
            int mirrorValue = mirrorMode.a;
            if (Build.VERSION.SDK_INT >= 33) {
                configuration.setMirrorMode(mirrorValue);
            } else if (mirrorValue != 0) {
                Log.w("CXCP", "Cannot set mirrorMode to a non-default value on API " + Build.VERSION.SDK_INT + ". This may result in unexpected behavior. Requested " + MirrorMode.a(mirrorValue));
            }
        }
        // Same pattern as mirrorMode, except that profile value 1 is the one dropped silently
        // below API 33.
        if (dynamicRange != null) {
            long profile = dynamicRange.a;
            if (Build.VERSION.SDK_INT >= 33) {
                configuration.setDynamicRangeProfile(profile);
            } else if (profile != 1) {
                Log.w("CXCP", "Cannot set dynamicRangeProfile to a non-default value on API " + Build.VERSION.SDK_INT + ". This may result in unexpected behavior. Requested " + DynamicRangeProfile.a(profile));
            }
        }
        // Below API 33 the stream use case is dropped with no warning, unlike mirrorMode and
        // dynamicRange.
        if (streamUseCase != null && Build.VERSION.SDK_INT >= 33) {
            configuration.setStreamUseCase(streamUseCase.a);
        }
        if (true ^ sensorPixelModes.isEmpty()) {
            if (Build.VERSION.SDK_INT >= 31) {
                Iterator it = sensorPixelModes.iterator();
                if (it.hasNext()) {
                    it.next().getClass();
                    d0.k();
                    return null;
                }
            } else {
                // Below API 31 the requested modes are only logged, and the configuration is still
                // returned.
                Log.w("CXCP", "Cannot add sensorPixelModeUsed value on API " + Build.VERSION.SDK_INT + ". This may result in unexpected behavior. Requested " + sensorPixelModes);
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            configuration.getMaxSharedSurfaceCount();
        }
        return new s2(configuration);
    }

    /**
     * Runs checks in a fixed order: each use case, then each required feature, then the filtering
     * of preferred features, and the first result found ends the search. The result is then
     * unpacked by type: hu gives its qk0, ju and ku throw IllegalArgumentException, and iu goes to
     * Errors.invalidArgument. When there are no required or preferred features, null is returned
     * at once.
     */
    public static qk0 resolveFeatureGroup(id selectedLensFacingCharacteristics, hp sessionConfig) {
        Object result;
        ml0 verifyConfiguration = new ml0(10, selectedLensFacingCharacteristics);
        // sessionConfig.f is cast to the preferred List, e to the required Set, and g below to the
        // List of use cases.
        List preferredFeatures = (List) sessionConfig.f;
        // This log runs even when the method goes on to return null.
        wr1.a("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = " + sessionConfig + ", lensFacing = " + selectedLensFacingCharacteristics.b());
        Set requiredFeatures = (Set) sessionConfig.e;
        if (!requiredFeatures.isEmpty() || !preferredFeatures.isEmpty()) {
            List useCases = (List) sessionConfig.g;
            if (!requiredFeatures.isEmpty() || !preferredFeatures.isEmpty()) {
                Iterator it = useCases.iterator();
                search:
                while (true) {
                    if (!it.hasNext()) {
                        Iterator it2 = requiredFeatures.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                ArrayList filteredPreferred = new ArrayList();
                                Iterator it3 = preferredFeatures.iterator();
                                while (true) {
                                    if (!it3.hasNext()) {
                                        break;
                                    }
                                    Object feature = it3.next();
                                    // A preferred feature that conflicts is dropped instead of
                                    // failing, and list order is kept. For preferred [A, B] where
                                    // only B conflicts, filteredPreferred is [A].
                                    Object conflict = ml0.y((f20) feature, useCases);
                                    if (conflict != null) {
                                        wr1.a("DefaultFeatureGroupResolver", "resolveFeatureGroup: filtered out preferred feature due to " + conflict);
                                    }
                                    if (conflict == null) {
                                        filteredPreferred.add(feature);
                                    }
                                }
                                wr1.a("DefaultFeatureGroupResolver", "resolveFeatureGroup: filteredPreferredFeatures = " + filteredPreferred);
                                // Only after every use case and required feature passes are
                                // sessionConfig and the filtered list passed to
                                // verifyConfiguration.v with 0 and yr.R. Its result goes through
                                // the same unpacking as the others.
                                result = verifyConfiguration.v(sessionConfig, filteredPreferred, 0, yr.R);
                                break search;
                            }
                            // The first required feature for which ml0.y reports a conflict with
                            // the use cases becomes the result as is, and the remaining required
                            // features are not checked.
                            Object requiredConflict = ml0.y((f20) it2.next(), useCases);
                            if (requiredConflict != null) {
                                result = requiredConflict;
                                break search;
                            }
                        }
                    } else {
                        kx0 useCase = (kx0) it.next();
                        ez0.Companion.getClass();
                        // A use case whose cz0.a value is ez0.UNDEFINED ends the search with ju,
                        // which later throws "<use case> is not supported". This happens before
                        // any feature is checked.
                        if (cz0.a(useCase) == ez0.UNDEFINED) {
                            result = new ju(useCase);
                            break search;
                        }
                    }
                }
                // hu carries the resolved group, which is logged and then returned.
                if (result instanceof hu) {
                    qk0 resolved = ((hu) result).a;
                    wr1.a("ResolvedFeatureGroup", "resolvedFeatureGroup = " + resolved);
                    return resolved;
                } else if (!(result instanceof iu)) {
                    if (result instanceof ju) {
                        throw new IllegalArgumentException(((ju) result).a + " is not supported");
                    } else if (result instanceof ku) {
                        // The two fields of ku fill the message "<a> must be added for <b>".
                        ku missingFeature = (ku) result;
                        throw new IllegalArgumentException(missingFeature.a + " must be added for " + missingFeature.b);
                    } else {
                        d0.t();
                        return null;
                    }
                } else {
                    Errors.invalidArgument("Feature group is not supported");
                    return null;
                }
            } else {
                Errors.invalidArgument("Must have at least one required or preferred feature");
                return null;
            }
        } else {
            // With no required or preferred features, null is returned and no group is built.
            return null;
        }
    }
}
