/*
 * Wires a MainActivity to its layout. bind looks up five views by id and stores them in the
 * activity's package-private fields. It then gives six buttons click listeners that call the
 * matching activity methods. bind has to run after the activity's layout is inflated, since it
 * looks the views up in source. unbind clears only the five fields and leaves the click listeners
 * on their views.
 */
package com.quanobex.paperspot.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanobex.paperspot.R;

@SuppressWarnings({"unchecked", "CyclicClassDependency"})
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is missing from
        // source, and castView converts the view to the field's declared type. The description
        // string is used only in those error messages.
        view = finder.findRequiredView(source, R.id.circleIndicator, "field 'mIndicator'");
        target.mIndicator = finder.castView(view, R.id.circleIndicator, "field 'mIndicator'");

        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");

        view = finder.findRequiredView(source, R.id.bottomsheet_default_wallpaper, "field 'mDefaultWallpaperBottomsheet'");
        target.mDefaultWallpaperBottomsheet = finder.castView(view, R.id.bottomsheet_default_wallpaper, "field 'mDefaultWallpaperBottomsheet'");

        view = finder.findRequiredView(source, R.id.bottomsheet_location_wallpaper, "field 'mLocationWallpaperBottomsheet'");
        target.mLocationWallpaperBottomsheet = finder.castView(view, R.id.bottomsheet_location_wallpaper, "field 'mLocationWallpaperBottomsheet'");

        view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'");
        target.mCoordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'mCoordinatorLayout'");

        view = finder.findRequiredView(source, R.id.removeWallpaper, "method 'onRemoveWallpaper'");
        // DebouncingOnClickListener ignores a click that arrives right after another, so a double
        // tap does not start an action twice. The view variable can be reused because only the
        // listener keeps a reference to the view.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onRemoveWallpaper();
            }
        });

        view = finder.findRequiredView(source, R.id.editTitle, "method 'onEditWallpaperTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onEditWallpaperTitle();
            }
        });

        view = finder.findRequiredView(source, R.id.changeDefaultWallpaper, "method 'onChangeDefaultWallpaper'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onChangeDefaultWallpaper();
            }
        });

        view = finder.findRequiredView(source, R.id.setAsWallpaper, "method 'setAsWallpaperNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.setAsWallpaperNow();
            }
        });

        view = finder.findRequiredView(source, R.id.changeLocationWallpaper, "method 'onChangeLocationWallpaper'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onChangeLocationWallpaper();
            }
        });

        view = finder.findRequiredView(source, R.id.setCurrentWallpaperDefault, "method 'onSetCurrentWallpaperAsDefault'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onSetCurrentWallpaperAsDefault();
            }
        });
    }

    // After this the activity no longer holds the view references, so these fields must not be
    // read until bind runs again.
    @Override
    public void unbind(T target) {
        target.mIndicator = null;
        target.mViewPager = null;
        target.mDefaultWallpaperBottomsheet = null;
        target.mLocationWallpaperBottomsheet = null;
        target.mCoordinatorLayout = null;
    }
}
