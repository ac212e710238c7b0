/*
 * Registers itself in choicePicsList on create and leaves it on destroy, fills the grid once from
 * the device's photo folders, and on the finish tap appends every pick in Bimp.tempSelectBitmap to
 * Bimp.drr. The grid's adapter reports the ticked count through TextCallbackForHotShot, which
 * keeps the finish label current. Pictures are found by walking DCIM and Pictures recursively for
 * .jpg, .jpeg and .png names, then sorting them by modification time.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CameraGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.factorywidgetlibrary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's gallery: the pictures in the device's DCIM and Pictures folders, newest first, behind
 * a camera cell (CameraGridAdapter). Ticked pictures go to Bimp.drr when the user finishes, up to
 * Bimp.max more; the caller hears RESULT_OK and shows Bimp.drr.
 */
public class ImagesSelectionActivity extends BaseSimpleActivity {

    /** Open gallery screens, closed by the camera screen when it takes over. */
    public static List<Activity> choicePicsList = new ArrayList<>();

    private TextView mFinishView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_selection_layout);
        choicePicsList.add(this);
        // Room left is recomputed on each opening: with 3 pictures already in Bimp.drr, Bimp.max
        // becomes 9 - 3 = 6.
        Bimp.max = Bimp.MAX - Bimp.drr.size();
        // Picks left over from an earlier visit are dropped, so the finish tap hands on only this
        // visit's choices.
        Bimp.tempSelectBitmap.clear();
        actionBar.setTitle(getString(R.string.select_pictures));

        mFinishView = (TextView) findViewById(R.id.images_finish);
        CameraGridAdapter adapter = new CameraGridAdapter(mContext, findPictures(), sign);
        adapter.setTextCallbackForHotShot(new CameraGridAdapter.TextCallbackForHotShot() {
            @Override
            public void onListen(int count) {
                mFinishView.setText(getString(R.string.finish_count, count));
            }
        });
        ((GridView) findViewById(R.id.images_grid)).setAdapter(adapter);
        // Starts at 0 because tempSelectBitmap was just cleared; the callback updates it
        // afterwards.
        mFinishView.setText(getString(R.string.finish_count, 0));
        mFinishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks are appended after the pictures already chosen, in tempSelectBitmap order;
                // a path already in Bimp.drr is added again.
                for (ImageItem item : Bimp.tempSelectBitmap) {
                    Bimp.drr.add(item.imagePath);
                }
                Bimp.tempSelectBitmap.clear();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Picture files of the device's photo folders, oldest first (the grid shows them reversed). */
    private List<ImageItem> findPictures() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending by lastModified, so the oldest file comes first; equal times keep
                // their found order because Collections.sort is stable.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        List<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.imagePath = file.getAbsolutePath();
            items.add(item);
        }
        return items;
    }

    private static void collect(File dir, List<File> out) {
        // listFiles gives null for a missing or unreadable folder, so an absent folder adds
        // nothing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Lower-casing makes the extension test case-blind, so IMG_01.JPG matches .jpg; only
            // names are tested, not contents.
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(child);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the static list would keep the closed screen reachable.
        choicePicsList.remove(this);
        super.onDestroy();
    }
}
