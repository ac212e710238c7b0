package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import java.io.IOException;

/**
 * Plays one audio track or stream in the background, so it goes on when the page that started it
 * is left (the audio column, the live radio and contribution detail pages drive it).
 * <p>
 * Pages send commands with startService and an Intent holding "state": "play" with "url" starts a
 * new track, "playing" resumes, "pause" pauses, "stop" ends playback; "outLink" (optional) is the
 * page of the track, kept for the floating quick entry. The service answers with broadcasts whose
 * actions are the package name plus:
 * <ul>
 * <li>".progress": long "position" and "total" in ms, once a second while playing; a live stream
 * has no length and reports total 0;</li>
 * <li>".media.state": String "state" ("play", "playing", "pause", "stop") after every change;</li>
 * <li>".complete": the track ended;</li>
 * <li>".telephone": playback was paused because another app (a phone call) took the audio.</li>
 * </ul>
 * Pages ask it to seek by broadcasting package name + ".seekBar" with int "seekBarPosition", a
 * percentage. The last state is also stored ("audio_play_state", and for a pause the position in
 * "vod_play_currentpos"/"vod_play_totalpos") so a page opened later can draw its controls.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener {

    /** True while sound is coming out. */
    public static boolean playing = false;
    /** True while a track is loaded, playing or paused. */
    public static boolean isPlay = false;
    /** "vod" or "live": set by the page that starts a track, read by lists to mark it. */
    public static String MODE = "";
    /** The page of the track being played, for the floating quick entry. */
    public static String outLink = "";

    private static final String KEY_STATE = "audio_play_state";
    /**
     * Milliseconds between progress broadcasts.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    private MediaPlayer mPlayer;
    private AudioManager mAudioManager;
    private SharedPreferenceService mSharedPreferenceService;
    private RadioNotification mNotification;
    /**
     * Main-thread handler, so the progress task runs on the same thread as the commands and the
     * player callbacks, and the flags need no locking.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver mSeekReceiver;
    /** Set between prepareAsync and onPrepared; a "pause" in that time cancels the start. */
    private boolean mPreparing;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while sound plays; pause, stop, completion or a new track
            // ends the loop, and start() posts it again.
            if (mPrepared && mPlayer.isPlaying()) {
                Intent intent = new Intent(getPackageName() + ".progress");
                // Sent as a long so pages read it with getLongExtra.
                intent.putExtra("position", (long) mPlayer.getCurrentPosition());
                intent.putExtra("total", getTotal());
                sendBroadcast(intent);
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listed so that a restart of the app stops it (Util.stopService).
        if (!Variable.SERVICE_NAMES.contains(getClass().getName())) {
            Variable.SERVICE_NAMES.add(getClass().getName());
        }
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        mNotification = new RadioNotification(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mSeekReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seek(intent.getIntExtra("seekBarPosition", 0));
            }
        };
        IntentFilter filter = new IntentFilter(getPackageName() + ".seekBar");
        // From Android 13 a receiver registered at runtime must say whether it is exported; not
        // exported means only seek broadcasts from inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSeekReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSeekReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String link = intent.getStringExtra("outLink");
        // Only a given link replaces the stored one, so commands without "outLink" keep the
        // current page.
        if (link != null) {
            outLink = link;
        }
        // A missing or unknown state does nothing beyond the outLink update.
        String state = intent.getStringExtra("state");
        if ("play".equals(state)) {
            play(intent.getStringExtra("url"));
        } else if ("playing".equals(state)) {
            resume();
        } else if ("pause".equals(state)) {
            pause(false);
        } else if ("stop".equals(state)) {
            stop();
        }
        // Not sticky: a killed service is not recreated; the stale stored state is cleared by
        // reSetAudioSharedPreference at the next app start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The progress task is removed before the player is released, or a pending run would query
        // the released player.
        mHandler.removeCallbacks(mProgressTask);
        unregisterReceiver(mSeekReceiver);
        mAudioManager.abandonAudioFocus(this);
        mPlayer.release();
        mNotification.remove();
        playing = false;
        isPlay = false;
        setState("stop");
        super.onDestroy();
    }

    /**
     * Drops whatever played before and loads url; sound starts once it is prepared.
     */
    private void play(String url) {
        mHandler.removeCallbacks(mProgressTask);
        // Reset brings the player back to idle from any state, which setDataSource needs before a
        // new track.
        mPlayer.reset();
        mPrepared = false;
        playing = false;
        // An empty url acts as "stop".
        if (TextUtils.isEmpty(url)) {
            stop();
            return;
        }
        // A url the player rejects also ends as a stop, so pages get "stop" instead of waiting for
        // sound.
        try {
            mPlayer.setDataSource(url);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtil.e("AudioService", "cannot play " + url + ": " + e);
            stop();
            return;
        }
        mPreparing = true;
        // Sound starts by itself once prepared, unless a pause arrives first and clears this.
        mStartWhenPrepared = true;
        isPlay = true;
        // Returns at once; onPrepared or onError follows later on the main thread.
        mPlayer.prepareAsync();
        // Pages get "play" when loading begins; no further state is sent when sound actually
        // starts.
        setState("play");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPreparing = false;
        mPrepared = true;
        // False when a pause came while preparing: the track stays loaded and a later "playing"
        // starts it.
        if (mStartWhenPrepared) {
            start();
        }
    }

    private void resume() {
        if (!isPlay) {
            // Nothing is loaded (the service was stopped meanwhile): tell the page, so its button
            // goes back to "play" and the next tap sends a url again.
            setState("stop");
            return;
        }
        // Still preparing, so starting now would fail; start() runs from onPrepared instead.
        if (mPreparing) {
            mStartWhenPrepared = true;
        } else if (mPrepared && !mPlayer.isPlaying()) {
            start();
        }
        setState("playing");
    }

    private void start() {
        // Focus is requested on every start; losing it later pauses through onAudioFocusChange.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mPlayer.start();
        playing = true;
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
        mNotification.show(getTitleText(), getProgramText(), true);
    }

    /**
     * @param lostFocus true when another app took the audio; the pages are then told with the
     *                  ".telephone" broadcast as well
     */
    private void pause(boolean lostFocus) {
        if (!isPlay) {
            return;
        }
        // Cancels a start still pending from preparing.
        mStartWhenPrepared = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        playing = false;
        mHandler.removeCallbacks(mProgressTask);
        // Before preparing ends there is no position, so the values stored by an earlier pause are
        // kept.
        if (mPrepared) {
            mSharedPreferenceService.put("vod_play_currentpos", (long) mPlayer.getCurrentPosition());
            mSharedPreferenceService.put("vod_play_totalpos", getTotal());
        }
        mNotification.show(getTitleText(), getProgramText(), false);
        setState("pause");
        // True only when the pause comes from onAudioFocusChange.
        if (lostFocus) {
            sendBroadcast(new Intent(getPackageName() + ".telephone"));
        }
    }

    private void stop() {
        mHandler.removeCallbacks(mProgressTask);
        // Reset only when a track was loading or loaded.
        if (mPrepared || mPreparing) {
            mPlayer.reset();
        }
        mPrepared = false;
        mPreparing = false;
        playing = false;
        isPlay = false;
        mAudioManager.abandonAudioFocus(this);
        mNotification.remove();
        setState("stop");
    }

    /**
     * @param percent 0 to 100 of the track; ignored for a live stream, which has no length
     */
    private void seek(int percent) {
        long total = getTotal();
        if (mPrepared && total > 0) {
            // Multiplied as a long before dividing, so large lengths do not overflow int: total
            // 200000 ms at 25 gives 50000 ms.
            mPlayer.seekTo((int) (total * percent / 100));
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // isPlay becomes false, so a later "playing" answers "stop" and the page has to send the
        // url again.
        mHandler.removeCallbacks(mProgressTask);
        playing = false;
        isPlay = false;
        mNotification.remove();
        setState("stop");
        sendBroadcast(new Intent(getPackageName() + ".complete"));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e("AudioService", "player error " + what + "/" + extra);
        stop();
        // Handled: without this the player would also report a completion.
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only full and transient losses pause; a duck loss keeps playing, and regaining focus
        // does not resume.
        if ((focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) && playing) {
            pause(true);
        }
    }

    /** The track length in ms, or 0 for a stream without one. */
    private long getTotal() {
        if (!mPrepared) {
            return 0;
        }
        int duration = mPlayer.getDuration();
        // A live stream reports no positive duration, which is turned into 0.
        return duration > 0 ? duration : 0;
    }

    private void setState(String state) {
        // Stored before the broadcast, so a page opened on it reads the same state.
        mSharedPreferenceService.put(KEY_STATE, state);
        Intent intent = new Intent(getPackageName() + ".media.state");
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    /** The column or channel name the starting page stored, else the app's name. */
    private String getTitleText() {
        // MODE chooses between the live and the vod keys.
        String name = mSharedPreferenceService.get(TextUtils.equals("live", MODE)
                ? "live_play_name" : "vod_play_name", "");
        return TextUtils.isEmpty(name) ? getApplicationInfo().loadLabel(getPackageManager()).toString() : name;
    }

    private String getProgramText() {
        return mSharedPreferenceService.get(TextUtils.equals("live", MODE)
                ? "live_play_program" : "vod_play_program", "");
    }

    /**
     * Called at app start: no track can be loaded then, so the stored play state of an earlier
     * run is cleared, or pages would draw a pause button and lists a "playing" mark for audio
     * that is silent. Skipped while this process still has a track loaded.
     */
    public static void reSetAudioSharedPreference() {
        // While a track is loaded the stored state describes it and is kept.
        if (isPlay) {
            return;
        }
        SharedPreferenceService sp = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        sp.put(KEY_STATE, "");
        sp.put("vod_play_url", "");
        sp.put("vod_play_id", "");
        sp.put("live_play_id", "");
        sp.put("vod_play_currentpos", 0L);
        sp.put("vod_play_totalpos", 0L);
        outLink = "";
    }
}
