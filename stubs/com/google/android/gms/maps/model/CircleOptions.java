/* Stand-in for Google Play services, a host program on the phone that is not here: the centre, radius in meters and look of a circle on a map. */
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng mCenter;
    private double mRadius;
    private float mStrokeWidth;
    private int mStrokeColor;
    private int mFillColor;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }
}
