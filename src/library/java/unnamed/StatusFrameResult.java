/*
 * Value object that pairs an integer status with optional frame metadata; equals, hashCode and
 * toString all use both fields.
 */
package unnamed;

public final class StatusFrameResult {
    public final int status;
    public final Payload frameMetadata;

    public StatusFrameResult(int status, Payload payload) {
        this.status = status;
        this.frameMetadata = payload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof StatusFrameResult)) {
            return false;
        }

        StatusFrameResult other = (StatusFrameResult)obj;
        if (this.status != other.status) {
            return false;
        }

        return Intrinsics.areEqual(this.frameMetadata, other.frameMetadata);
    }

    @Override
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.status);
        Payload payload = this.frameMetadata;
        // A null payload adds 0, so status 2 with no metadata hashes to 2 * 31 = 62.
        return (hashCode * 31) + (payload == null ? 0 : payload.hashCode());
    }

    @Override
    public final String toString() {
        // The status is printed wrapped inside a Result3A label, for example
        // Result3A(status=Status(value=2), frameMetadata=null).
        return "Result3A(status=" + "Status(value=" + this.status + ")" + ", frameMetadata=" + this.frameMetadata + ')';
    }
}
