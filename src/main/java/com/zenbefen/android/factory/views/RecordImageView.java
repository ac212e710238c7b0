/*
 * Records microphone audio while the view is held. A long click builds and starts a MediaRecorder
 * that writes AMR-NB to the path from setSavePath, and the release or cancel of that touch, seen
 * in onTouchEvent, stops and frees it. mRecorder is the state the two share: it is non-null only
 * between a successful start and the next up or cancel, so the touch handler acts only on a
 * recording in progress.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Hold to record: a long press records from the microphone into the save path (AMR), letting go
 * stops and reports the file. A recording that wrote nothing (no microphone) is not reported.
 */
public class RecordImageView extends ImageView {

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);
    }

    private String mSavePath;
    private MediaRecorder mRecorder;
    private OnFinishedRecordListener mListener;

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning true consumes the long click, so no plain click follows the press.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startRecording();
                return true;
            }
        });
    }

    public void setSavePath(String path) {
        mSavePath = path;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        mListener = listener;
    }

    private void startRecording() {
        try {
            // A new recorder for each press, set up in the order MediaRecorder requires: source,
            // format, encoder, file, then prepare and start.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mSavePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // Any failure here leaves mRecorder null, so the coming release is ignored and nothing
            // is reported.
            mRecorder = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so long-click detection and pressed state keep working; its
        // result is returned unchanged.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if (mRecorder != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any sound was taken: nothing was recorded.
            }
            // Released and cleared even when stop threw, so the next long press starts from a
            // fresh recorder.
            mRecorder.release();
            mRecorder = null;
            File file = new File(mSavePath);
            // length() is 0 for a missing file as well as an empty one, so neither is reported.
            if (mListener != null && file.length() > 0) {
                mListener.onFinishedRecord(mSavePath);
            }
        }
        return handled;
    }
}
