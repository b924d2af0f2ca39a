package app.channel;

import util.Equality;

public final class PlatformInfoWindow {
    public final PlatformAnchor anchor;
    public final String snippet;
    public final String title;

    /**
     * Parameter order is title, snippet, anchor, which is not the order the fields are declared
     * in.
     */
    public PlatformInfoWindow(String title, String snippet, PlatformAnchor anchor) {
        this.title = title;
        this.snippet = snippet;
        this.anchor = anchor;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances are equal only if they have exactly this class and match on title, snippet
        // and anchor.
        if (obj != null && obj.getClass().equals(PlatformInfoWindow.class)) {
            if (this != obj) {
                PlatformInfoWindow other = (PlatformInfoWindow) obj;
                if (!Equality.areEqual(this.title, other.title) || !Equality.areEqual(this.snippet, other.snippet) || !Equality.areEqual(this.anchor, other.anchor)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same three fields as equals, seeded with the class hash.
        int result = getClass().hashCode();
        return (((((result * 31) + Equality.hash(this.title)) * 31) + Equality.hash(this.snippet)) * 31) + Equality.hash(this.anchor);
    }

    @Override
    public final String toString() {
        return "PlatformInfoWindow(title=" + this.title + ", snippet=" + this.snippet + ", anchor=" + this.anchor + ")";
    }
}
