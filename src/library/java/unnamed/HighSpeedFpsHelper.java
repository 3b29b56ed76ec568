/*
 * Looks up camera high-speed video frame-rate ranges for stream sizes, using a stream
 * configuration map that highSpeedConfigs loads lazily. fpsRangesForSizes checks the requested
 * sizes and then calls highSpeedFpsRangesFor. That method turns a thrown error or a missing map
 * into an empty list. Each of the four Lazy fields is built from an FpsInitializer that gets this
 * helper and a selector from 0 to 3.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public final class HighSpeedFpsHelper {

    public final DeviceCharacteristics characteristics;

    public HighSpeedFpsHelper(DeviceCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public static final Range<Integer> FPS_RANGE = new Range<>(120, 120);

    public final Lazy commonFpsRanges = new Lazy(new FpsInitializer(this, 0));
    public final Lazy previewFpsRanges = new Lazy(new FpsInitializer(this, 1));
    public final Lazy highSpeedConfigs = new Lazy(new FpsInitializer(this, 2));
    public final Lazy constrainedFpsRanges = new Lazy(new FpsInitializer(this, 3));

    /**
     * Copies Lists.first(lists) and keeps only the elements found in every list from
     * Lists.rest(lists), in first-list order; an empty input gives EmptyLists.LIST.
     */
    public static <T> List<T> intersectAll(List<? extends List<? extends T>> lists) {
        if (lists.isEmpty()) return EmptyLists.LIST;
        List<T> result = new ArrayList<>(Lists.first(lists));
        for (List<? extends T> rest : Lists.rest(lists)) result.retainAll(rest);
        return result;
    }

    // One or two streams, all of the same size; with two streams only fixed ranges (lower == upper) are kept.
    public Range<Integer>[] fpsRangesForSizes(List<Size> sizes) {
        // Only one or two sizes are accepted, and they must reduce to a single distinct size, so
        // [1920x1080, 1280x720] returns null.
        if (sizes.size() < 1) return null;
        if (sizes.size() >= 3) return null;
        if (Lists.asList(Lists.distinct(sizes)).size() != 1) return null;

        List<Range<Integer>> fixed = highSpeedFpsRangesFor(sizes.get(0));
        if (fixed.isEmpty()) return null;

        // With two streams, ranges that RangeUtils.isFixed rejects are dropped, e.g. [30,120] goes
        // and [120,120] stays; if none remain, the result is an empty array rather than null.
        if (sizes.size() == 2) {
            List<Range<Integer>> fixedOnly = new ArrayList<>();
            for (Range<Integer> r : fixed) if (RangeUtils.isFixed(r.getLower(), r.getUpper())) fixedOnly.add(r);
            fixed = fixedOnly;
        }
        return (Range<Integer>[]) fixed.toArray(new Range[0]);
    }

    public List<Range<Integer>> highSpeedFpsRangesFor(Size frameSize) {
        Object raw = null;
        Throwable error = null;
        try {
            ConfigBundle configBundle = (ConfigBundle) highSpeedConfigs.getValue();
            StreamConfigurationMap map = (StreamConfigurationMap) configBundle.configurationMap.value;
            if (map != null) raw = map.getHighSpeedVideoFpsRangesFor(frameSize);
        } catch (Throwable stored) {
            error = stored;
        }
        // A caught throwable is wrapped in Failure, which the next line maps to null, so errors
        // and a null map both yield EmptyLists.LIST.
        if (error != null) raw = new Failure(error);
        Range<Integer>[] ranges = (Range<Integer>[]) (raw instanceof Failure ? null : raw);
        return ranges != null ? Lists.asList(ArrayHelper.asList((Object[]) ranges)) : EmptyLists.LIST;
    }

}
