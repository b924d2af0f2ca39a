/*
 * Holds a heatmap gradient as a list of colors, a list of start points and a color map size, all
 * in public final fields set once by the constructor. Equality, hashing and the string form all
 * read the same three fields, so two instances with equal lists and the same size compare equal
 * and hash alike.
 */
package app.channel;

import java.util.List;
import java.util.Objects;

public final class PlatformHeatmapGradient {
    public final List colors;
    public final long colorMapSize;
    public final List startPoints;

    public PlatformHeatmapGradient(List colors, List startPoints, long colorMapSize) {
        this.colors = colors;
        this.startPoints = startPoints;
        this.colorMapSize = colorMapSize;
    }

    @Override
    public final boolean equals(Object obj) {
        // Matches on the exact runtime class instead of instanceof, so a null argument or an
        // object of any other class gives false.
        if (obj != null && obj.getClass().equals(PlatformHeatmapGradient.class)) {
            // The same reference skips the field checks and falls through to true.
            if (this != obj) {
                PlatformHeatmapGradient other = (PlatformHeatmapGradient) obj;
                // colorMapSize is boxed so all three fields go through the same comparison.
                if (!Objects.equals(this.colors, other.colors) || !Objects.equals(this.startPoints, other.startPoints) || !Objects.equals(Long.valueOf(this.colorMapSize), Long.valueOf(other.colorMapSize))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash and folds in each field with multiplier 31, in the order
        // equals compares them; a null list adds 0.
        int result = getClass().hashCode();
        return (((((result * 31) + Objects.hashCode(this.colors)) * 31) + Objects.hashCode(this.startPoints)) * 31) + Objects.hashCode(Long.valueOf(this.colorMapSize));
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("PlatformHeatmapGradient(colors=").append(this.colors).append(", startPoints=").append(this.startPoints);
        stringBuilder.append(", colorMapSize=");
        return stringBuilder.append(this.colorMapSize).append(")").toString();
    }
}
