/*
 * Runs a camera screen that gathers photos into a thumbnail strip together with pictures already
 * picked from the album. picList merges the pending album picks from Bimp.tempSelectBitmap with
 * pending shots from Bimp.cameradrr, and it drives both the strip and the count badge. The shutter
 * is limited by max_count, counted against Bimp.drr plus picList; each shot is rotated, saved by
 * the base class, and its path is added to cameradrr and picList. Finish moves both pending lists
 * into Bimp.drr and clears them, while cancel clears them without moving anything. Both of those
 * buttons also close the album grid screens when ImagesSelectionActivity.choicePicsList is set.
 */
package com.zenbefen.android.factory.images;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.HandlerImage;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CustomCameraActivity extends CustomCameraBaseActivity {

    private SquareCameraPreview camera_preview_view;
    private ImageView camera_preview_flash, camera_preview_change;
    private LinearLayout camera_preview_bootom;
    private HorizontalScrollView camera_pics_Horlayout;
    private LinearLayout camera_pics_layout;
    private ImageView camera_go_albumIv;
    private TextView camera_preview_cancle, camera_preview_pics_num, camera_preview_finish;
    private ImageView camera_preview_shot;
    private LinearLayout camera_preview_finish_layout;
    /**
     * -1, the default when the intent has no "max_count" extra, turns the limit off.
     */
    private int max_count;

    /**
     * Album picks come first and camera shots after them; the strip positions index into this list
     * for deleting and for the viewer.
     */
    private ArrayList<String> picList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_camera_layout);
        mCameraPreview = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        initCameraView();
        bindViews();

        max_count = getIntent().getIntExtra("max_count", -1);
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            picList.add(Bimp.tempSelectBitmap.get(i).imagePath);
        }

        for (int i = 0; i < Bimp.cameradrr.size(); i++) {
            picList.add(Bimp.cameradrr.get(i));
        }
        // The strip is drawn before the badge is set, because addEmptyView hides the badge when
        // the list is empty.
        addCameraPic();
        if (picList.size() != 0) {
            camera_preview_pics_num.setVisibility(View.VISIBLE);
            camera_preview_pics_num.setText(picList.size() + "");
        } else {
            camera_preview_pics_num.setVisibility(View.GONE);
        }
        setListens();

    }

    private void bindViews() {
        camera_preview_view = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        camera_preview_flash = (ImageView) findViewById(R.id.camera_preview_flash);
        camera_preview_change = (ImageView) findViewById(R.id.camera_preview_change);
        camera_preview_bootom = (LinearLayout) findViewById(R.id.camera_preview_bootom);

        camera_pics_Horlayout = (HorizontalScrollView) findViewById(R.id.camera_pics_Horlayout);
        camera_pics_layout = (LinearLayout) findViewById(R.id.camera_pics_layout);
        camera_go_albumIv = (ImageView) findViewById(R.id.camera_go_albumIv);

        camera_preview_cancle = (TextView) findViewById(R.id.camera_preview_cancle);
        camera_preview_shot = (ImageView) findViewById(R.id.camera_preview_shot);
        camera_preview_finish_layout = (LinearLayout) findViewById(R.id.camera_preview_finish_layout);

        camera_preview_pics_num = (TextView) findViewById(R.id.camera_preview_pics_num);
        camera_preview_finish = (TextView) findViewById(R.id.camera_preview_finish);

    }

    private void setListens() {

        camera_preview_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mClickCameraChange();
                hideFlashView(camera_preview_flash);
            }
        });
        camera_preview_flash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mClickCameraFlash();
                hideFlashView(camera_preview_flash);
            }
        });

        camera_preview_shot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The shutter is blocked once the committed list Bimp.drr and the current
                // picList together reach max_count.
                if (max_count != -1 && Bimp.drr.size() + picList.size() >= max_count) {
                    CustomToast.showToast(mContext, "选择的图片不能超过" + max_count + "张",
                            100);
                } else {
                    // The shutter is enabled again in the save callback of onPictureTaken.
                    mClickTakePicture();

                }


            }
        });


        camera_preview_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mCamera != null) {
                    stopCameraPreview();
                    hasStartPreview = false;
                }

                // The album grid screens are closed only in the selection flow, marked by a
                // non-null choicePicsList.
                if (ImagesSelectionActivity.choicePicsList != null) {
                    for (int i = 0; i < ImageGroupBuyGridActivity.allPicsList.size(); i++) {
                        ImageGroupBuyGridActivity.allPicsList.get(i).finish();
                    }
                }
                // Cancel drops the pending album picks and shots without adding them to Bimp.drr.
                Bimp.tempSelectBitmap.clear();
                Bimp.cameradrr.clear();
                CustomCameraActivity.this.finish();

            }
        });
        camera_preview_finish_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // With no pictures in picList the finish button does nothing and the screen stays
                // open.
                if (picList.size() != 0) {

                    if (mCamera != null) {
                        stopCameraPreview();
                        hasStartPreview = false;
                    }

                    if (ImagesSelectionActivity.choicePicsList != null) {
                        for (int i = 0; i < ImageGroupBuyGridActivity.allPicsList.size(); i++) {
                            ImageGroupBuyGridActivity.allPicsList.get(i).finish();
                        }
                    }

                    // Shots are added before album picks, so their order in Bimp.drr is the
                    // reverse of their order in picList.
                    if (Bimp.cameradrr.size() != 0) {
                        for (int i = 0; i < Bimp.cameradrr.size(); i++) {
                            Bimp.drr.add(Bimp.cameradrr.get(i));
                        }
                    }
                    if (Bimp.tempSelectBitmap.size() != 0) {

                        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                            Bimp.drr.add(Bimp.tempSelectBitmap.get(i).imagePath);
                        }

                    }


                    Bimp.cameradrr.clear();
                    Bimp.tempSelectBitmap.clear();

                    finish();
                }

            }
        });

        camera_go_albumIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves both pending lists untouched, so the picks and shots stay pending when
                // the screen closes.
                finish();
            }
        });

    }


    @Override
    public void onPictureTaken(byte[] data, Camera camera) {


        // The three angles are added and wrapped into 0–359, e.g. 90 + 270 + 0 = 360 gives 0, and
        // 90 + 90 + 0 gives 180.
        int tempRotate = mDisplayOrientation + mOrientationListener.getRememberedNormalOrientation() + mLayoutOrientation;
        int displayOrientation = tempRotate % 360;
        Bitmap cameraBit = HandlerImage.decodeSampledBitmapFromByte(data);
        Bitmap cameraMatrixBit = HandlerImage.rotateBitmap(cameraBit, displayOrientation);
        // The base class saves the rotated bitmap and reports the file path back through the
        // listener.
        onUploadResult(cameraMatrixBit, new OnSaveResultListener() {
            @Override
            public void onSaveImageResult(String filepath) {
                addPic2List(filepath);
                camera_preview_shot.setEnabled(true);
            }
        });

    }

    private void addPic2List(String filepath) {
        // The path goes into cameradrr so that finish can commit it, and into picList so that the
        // strip shows it.
        Bimp.cameradrr.add(filepath);
        picList.add(filepath);
        camera_preview_pics_num.setVisibility(View.VISIBLE);
        camera_preview_pics_num.setText(picList.size() + "");
        addCameraPic();
    }


    /**
     * Draws four placeholder slots with their delete icons hidden, and hides the badge.
     */
    private void addEmptyView() {
        camera_pics_layout.removeAllViews();
        camera_preview_pics_num.setVisibility(View.GONE);
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout,
                    null);
            ImageView img = (ImageView) view.findViewById(R.id.camera_shot_pic);
            ImageView imgDel = (ImageView) view.findViewById(R.id.camera_shot_pic_del);
            imgDel.setVisibility(View.GONE);
            ImageLoaderUtil.loadingImg(mContext, R.drawable.camera_select_pic_empty, img,
                    R.drawable.default_logo_50);

            camera_pics_layout.addView(view);
        }
    }

    private void addCameraPic() {

        // 0 pictures give four empty slots, 1 to 3 fill that many of the four slots, and 4 or more
        // list every picture in a scrolling row.
        switch (picList.size()) {
            case 0:
                addEmptyView();
                break;

            case 1: {
                addEmptyViewAndPic(1);
                break;

            }
            case 2: {

                addEmptyViewAndPic(2);
                break;
            }

            case 3: {

                addEmptyViewAndPic(3);
                break;
            }
            default: {

                addCameraPicThan4();
                break;
            }
        }

    }

    private void addEmptyViewAndPic(int num) {
        camera_pics_layout.removeAllViews();
        // num reaches 0 when the only picture of a partly filled strip is deleted, because the
        // delete handler passes num - 1.
        if (num == 0) {
            addEmptyView();
            return;
        }
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout,
                    null);
            ImageView img = (ImageView) view.findViewById(R.id.camera_shot_pic);
            ImageView imgDel = (ImageView) view.findViewById(R.id.camera_shot_pic_del);
            // The first num slots show pictures and the rest show placeholders, e.g. num 2 fills
            // slots 0 and 1 and leaves 2 and 3 empty.
            if (i < num) {

                ImageLoaderUtil.loadingImg(mContext, new File(picList.get(i)), img,
                        ImageLoaderUtil.loading_50);
                imgDel.setVisibility(View.VISIBLE);
                int position = i;
                // Passes num so that a delete redraws the strip with one fewer filled slot.
                OperatePic(false, img, imgDel, position, num);
            } else {
                ImageLoaderUtil.loadingImg(mContext, R.drawable.camera_select_pic_empty, img,
                        R.drawable.default_logo_50);
                imgDel.setVisibility(View.GONE);
            }

            camera_pics_layout.addView(view);
        }

    }

    private void addCameraPicThan4() {

        camera_pics_layout.removeAllViews();

        // When a delete drops the count from 4 to 3, drawing falls back to the four-slot layout.
        if (picList.size() < 4) {
            addCameraPic();
            return;
        }


        if (picList != null && picList.size() > 0) {
            for (int i = 0; i < picList.size(); i++) {
                int position = i;
                View view = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout,
                        null);
                ImageView img = (ImageView) view.findViewById(R.id.camera_shot_pic);
                ImageView imgDel = (ImageView) view.findViewById(R.id.camera_shot_pic_del);

                ImageLoaderUtil.loadingImg(mContext, new File(picList.get(i)), img,
                        ImageLoaderUtil.loading_50);
                camera_pics_layout.addView(view);

                // num is unused here; a delete redraws through addCameraPicThan4, which checks the
                // new count.
                OperatePic(true, img, imgDel, position, 0);

                // Each posted scroll moves the row to its rightmost end, so the newest picture
                // stays in view.
                scrollToEnd();

            }

        } else {
            camera_preview_pics_num.setVisibility(View.GONE);
        }
    }

    private void scrollToEnd() {
        Handler handler = new Handler();

        handler.post(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(10);

                    // The scroll offset is the row's width minus the visible width, e.g. 600 − 400
                    // = 200; a row narrower than the view gives a negative value, which is clamped
                    // to 0.
                    int finalWid = camera_pics_layout.getMeasuredWidth()
                            - camera_pics_Horlayout.getWidth();

                    finalWid = (finalWid < 0) ? 0 : finalWid;

                    camera_pics_Horlayout.scrollTo(finalWid, 0);// 水平滚动到最右侧
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void OperatePic(final boolean isThan4, ImageView img, ImageView imgDel,
                            final int position, final int num) {
        imgDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the deleted path from whichever pending list holds it; each index is
                // checked against that list's own size.
                for (int i = 0; i < picList.size(); i++) {
                    if (i < Bimp.tempSelectBitmap.size()
                            && picList.get(position).equals(
                            Bimp.tempSelectBitmap.get(i).imagePath)) {
                        Bimp.tempSelectBitmap.remove(i);
                    }
                    if (i < Bimp.cameradrr.size()
                            && picList.get(position).equals(Bimp.cameradrr.get(i))) {
                        Bimp.cameradrr.remove(i);
                    }
                }
                // position was captured when the strip was drawn; the redraw below binds fresh
                // positions to the list that is left.
                picList.remove(position);

                // The badge is shown even at zero; addEmptyView hides it again when no picture
                // remains.
                camera_preview_pics_num.setVisibility(View.VISIBLE);
                camera_preview_pics_num.setText(picList.size() + "");

                if (isThan4) {
                    addCameraPicThan4();
                } else {
                    addEmptyViewAndPic(num - 1);
                }

            }
        });
        // The paths are copied when the strip is drawn and sent to the viewer together with the
        // tapped position.
        String[] imgUrls = picList.toArray(new String[picList.size()]);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", imgUrls);
                bundle.putInt("position", position);
                Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null,
                        bundle);
            }
        });

    }


    @Override
    public void onBackPressed() {

        // The preview is stopped after the base back handling; unlike cancel, the pending Bimp
        // lists are kept.
        super.onBackPressed();
        if (mCamera != null) {
            stopCameraPreview();
        }
    }


}
