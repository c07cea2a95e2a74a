/*
 * Four page kinds; declaration order fixes each constant's ordinal.
 */
package com.quanobex.paperspot;

public enum PagerItem {
    DefaultWallpaper, SavedLocation, NewLocation, NewLocationBlocked
}
