// Stand-in for the AWS SDK's region object (com.amazonaws.regions).
package com.amazonaws.regions;

public final class Region {
    public static Region getRegion(Regions regions) {
        // Ignores the argument and returns a blank Region each time, unlike the AWS SDK, which
        // returns the named region.
        return new Region();
    }
}
