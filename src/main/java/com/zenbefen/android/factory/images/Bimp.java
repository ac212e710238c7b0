package com.zenbefen.android.factory.images;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures a contribution is being written with, shared by the editor, the gallery and the
 * camera: each screen adds to these lists and the editor shows and posts {@link #drr}.
 */
public class Bimp {

    /** Most pictures one contribution carries (the editor refuses more). */
    public static final int MAX = 9;

    /** Paths of the chosen pictures, in the order they are posted. */
    public static List<String> drr = new ArrayList<>();
    /** Shots of the camera screen not yet handed to {@link #drr}. */
    public static List<String> cameradrr = new ArrayList<>();
    /** Gallery picks not yet handed on. */
    public static List<ImageItem> tempSelectBitmap = new ArrayList<>();
    /** Gallery picks kept while the camera screen is open. */
    public static List<ImageItem> selectBitmap = new ArrayList<>();
    /** How many more pictures the gallery may pick. */
    public static int max = MAX;

    /**
     * Call this when a contribution is done or dropped. The lists are static and outlive the
     * screens, so leftover picks would leak into the next contribution. max returns to the full 9.
     */
    public static void clearContainer() {
        drr.clear();
        cameradrr.clear();
        tempSelectBitmap.clear();
        selectBitmap.clear();
        max = MAX;
    }
}
