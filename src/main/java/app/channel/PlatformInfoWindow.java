/*
 * Holds an info window's title, snippet and anchor in public final fields set once by the
 * constructor. Equality, hashing and the string form each read all three fields, so equal field
 * values give equal objects with equal hashes.
 */
package app.channel;

import java.util.Objects;

public final class PlatformInfoWindow {
    public final PlatformAnchor anchor;
    public final String snippet;
    public final String title;

    public PlatformInfoWindow(String title, String snippet, PlatformAnchor anchor) {
        this.title = title;
        this.snippet = snippet;
        this.anchor = anchor;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only an object of exactly this class can be equal; null gives false.
        if (obj != null && obj.getClass().equals(PlatformInfoWindow.class)) {
            if (this != obj) {
                PlatformInfoWindow other = (PlatformInfoWindow) obj;
                if (!Objects.equals(this.title, other.title) || !Objects.equals(this.snippet, other.snippet) || !Objects.equals(this.anchor, other.anchor)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = getClass().hashCode();
        // The class hash seeds the result, then title, snippet and anchor are mixed in with
        // multiplier 31; a null field contributes 0.
        return (((((result * 31) + Objects.hashCode(this.title)) * 31) + Objects.hashCode(this.snippet)) * 31) + Objects.hashCode(this.anchor);
    }

    @Override
    public final String toString() {
        return "PlatformInfoWindow(title=" + this.title + ", snippet=" + this.snippet + ", anchor=" + this.anchor + ")";
    }
}
