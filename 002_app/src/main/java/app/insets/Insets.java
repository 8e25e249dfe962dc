/*
 * Holds four immutable int offsets, left, top, right and bottom, compared by value and printed as
 * a readable string. of() hands back one shared all-zero instance, and toInsets() converts to the
 * platform android.graphics.Insets.
 */
package app.insets;

public final class Insets {
    /**
     * The shared all-zero value that of() returns. equals still treats any other all-zero instance
     * as equal to it.
     */
    public static final Insets EMPTY = new Insets(0, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets of(int left, int top, int right, int bottom) {
        // Only of() returns the shared EMPTY for all zeros, and the public constructor does not.
        // Compare with equals, not ==.
        return left == 0 && top == 0 && right == 0 && bottom == 0 ? EMPTY : new Insets(left, top, right, bottom);
    }

    public final android.graphics.Insets toInsets() {
        // The platform Insets.of requires API 29.
        return android.graphics.Insets.of(left, top, right, bottom);
    }

    @Override
    public final boolean equals(Object other) {
        // Identity is checked first, so comparing an instance with itself skips the field checks.
        if (this == other) {
            return true;
        } else if (other != null && Insets.class == other.getClass()) {
            Insets insets = (Insets)other;
            // All four fields must match. The order of the checks does not change the result.
            if (this.bottom != insets.bottom) {
                return false;
            } else if (this.left != insets.left) {
                return false;
            } else if (this.right != insets.right) {
                return false;
            } else {
                return this.top == insets.top;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Equal insets hash equally. For example, (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
        int hash = this.left;
        hash = hash * 31 + this.top;
        hash = hash * 31 + this.right;
        return hash * 31 + this.bottom;
    }

    @Override
    public final String toString() {
        // For example, (1,2,3,4) gives Insets{left=1, top=2, right=3, bottom=4}.
        StringBuilder builder = new StringBuilder("Insets{left=");
        builder.append(this.left);
        builder.append(", top=");
        builder.append(this.top);
        builder.append(", right=");
        builder.append(this.right);
        builder.append(", bottom=");
        builder.append(this.bottom);
        builder.append('}');
        return builder.toString();
    }
}
