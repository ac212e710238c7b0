/*
 * Compound view that drives audio playback in AudioService by sending start intents with a "state"
 * extra and mirrors playback in a button, a seek bar and two time labels. It tracks playback as a
 * string state ("play", "playing", "pause", "stop", or empty), which clicks read and which the
 * handler and receivers write. Updates from the service arrive as broadcasts whose actions are the
 * package name plus a suffix. Callers set the URL before a click, call registerReceiver to receive
 * updates, and later call unregisterReceiver, which also stops the service unless playback should
 * continue.
 */
package com.zenbefen.android.factory.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.contribute2.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * 语音播放view
 * 
 */
public class ContributeAudioViewLayout extends FrameLayout {
	/**
	 * Created in registerReceiver; each non-null one is unregistered in unregisterReceiver.
	 */
	private MyProgressBroadCastReceiver progressReceiver;

	private TelephoneBroadcastReceiver telReceiver;
	private MediaStateBroadcastReceiver stateReceiver;
	private CompleteBroadCastReceiver completeReceiver;

	private ImageView pause_btn;
	private SeekBar seek_bar;
	private TextView cur_time;
	private TextView end_time;

	private Context context;
	private String audioUrl;
	/**
	 * Null or empty means nothing has started, so the next click plays the URL from the beginning.
	 */
	private String state;

	/**
	 * Handler message codes only; the stored state uses the strings instead.
	 */
	private final static int STATE_PLAY = 0;
	private final static int STATE_PLAYING = 1;
	private final static int STATE_PAUSE = 2;

	/**
	 * Each message sends one command to AudioService, swaps the button icon, records the state and
	 * tells the listener. Only "play" passes the URL, so "playing" resumes the current audio.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_PLAY:
				Intent intent = new Intent(context, AudioService.class);
				intent.putExtra("state", "play");
				intent.putExtra("url", audioUrl);
				context.startService(intent);
				ThemeUtil.setImageResource(context, pause_btn, R.drawable.contribute2_pause_btn_hover);
				state = "play";
				if (listener != null) {
					listener.isPlaying(true);
				}
				break;

			case STATE_PLAYING:
				intent = new Intent(context, AudioService.class);
				intent.putExtra("state", "playing");
				context.startService(intent);
				ThemeUtil.setImageResource(context, pause_btn, R.drawable.contribute2_pause_btn_hover);
				state = "playing";
				if (listener != null) {
					listener.isPlaying(true);
				}
				break;

			case STATE_PAUSE:
				intent = new Intent(context, AudioService.class);
				intent.putExtra("state", "pause");
				context.startService(intent);
				ThemeUtil.setImageResource(context, pause_btn, R.drawable.contribute2_play_btn_hover);
				state = "pause";
				if (listener != null) {
					listener.isPlaying(false);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void bindViews(View view) {
		pause_btn = (ImageView) view.findViewById(R.id.pause_btn);
		seek_bar = (SeekBar) view.findViewById(R.id.seek_bar);
		cur_time = (TextView) view.findViewById(R.id.cur_time);
		end_time = (TextView) view.findViewById(R.id.end_time);
	}

	public ContributeAudioViewLayout(Context context) {
		super(context);
		initView(context);
	}

	public ContributeAudioViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ContributeAudioViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflates the layout and wires the click and seek listeners; broadcast receivers are not
	 * registered here.
	 */
	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.contribute2_audio_layout, null);
		bindViews(view);
		setBackgroundColor(0xFF404141);
		addView(view);
		setListener();
	}

	public void setAudioUrl(String audio_url) {
		this.audioUrl = audio_url;
	}

	private void setListener() {
		pause_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty state plays from the URL, "play" or "playing" pauses, and "pause" or
				// "stop" resumes; any other state shows a toast. Without a URL, only a toast is
				// shown.
				if (!TextUtils.isEmpty(audioUrl)) {
					if (TextUtils.isEmpty(state)) {
						handler.sendEmptyMessage(STATE_PLAY);
					} else if ("play".equals(ContributeAudioViewLayout.this.state)
							|| "playing".equals(ContributeAudioViewLayout.this.state)) {
						handler.sendEmptyMessage(STATE_PAUSE);
					} else if ("pause".equals(ContributeAudioViewLayout.this.state)
							|| "stop".equals(ContributeAudioViewLayout.this.state)) {
						handler.sendEmptyMessage(STATE_PLAYING);
					} else {
						CustomToast.showToast(context, context.getString(R.string.choose_to_play_audio), 100);
					}
				} else {
					CustomToast.showToast(context, context.getString(R.string.audio_not_exist), 100);
				}
			}
		});

		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sends the released progress, on the same scale MyProgressBroadCastReceiver
				// writes (position*100/total), as "seekBarPosition".
				Intent it = new Intent(context.getPackageName() + ".seekBar");
				it.putExtra("seekBarPosition", seekBar.getProgress());
				context.sendBroadcast(it);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Dragging while in "play" only re-sets the pause icon; the state and the service
				// are unchanged.
				if (fromUser && TextUtils.equals(state, "play")) {
					ThemeUtil.setImageResource(context, pause_btn, R.drawable.contribute2_pause_btn_hover);
					state = "play";
				}
			}
		});
	}

	/**
	 * Each call creates four new receivers and overwrites the fields, so pair it with a single
	 * unregisterReceiver call.
	 */
	public void registerReceiver() {
		progressReceiver = new MyProgressBroadCastReceiver();
		IntentFilter filter = new IntentFilter(context.getPackageName() + ".progress");
		context.registerReceiver(progressReceiver, filter);

		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter filter1 = new IntentFilter(context.getPackageName() + ".telephone");
		context.registerReceiver(telReceiver, filter1);

		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter filter2 = new IntentFilter(context.getPackageName() + ".media.state");
		context.registerReceiver(stateReceiver, filter2);

		completeReceiver = new CompleteBroadCastReceiver();
		IntentFilter filter3 = new IntentFilter(context.getPackageName() + ".complete");
		context.registerReceiver(completeReceiver, filter3);
	}

	public void unregisterReceiver(boolean needPlayBack) {
		if (progressReceiver != null)
			context.unregisterReceiver(progressReceiver);
		if (telReceiver != null)
			context.unregisterReceiver(telReceiver);
		if (stateReceiver != null)
			context.unregisterReceiver(stateReceiver);
		if (completeReceiver != null)
			context.unregisterReceiver(completeReceiver);

		// false stops the service. true keeps it running and shows a tip when Wi-Fi is not active
		// and AudioService reports it is playing.
		if (!needPlayBack) {
			context.stopService(new Intent(context, AudioService.class));
		} else {
			if (!Util.isWifiActive(context) && AudioService.playing) {
				CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
			}
		}
	}

	private class TelephoneBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows paused in the view only; no command is sent to the service.
			ThemeUtil.setImageResource(context, pause_btn, R.drawable.contribute2_play_btn_hover);
			state = "pause";
		}

	}

	private class MyProgressBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long position = intent.getLongExtra("position", 0);
			long total = intent.getLongExtra("total", 0);
			// Guards against dividing by zero: position 30000 of total 120000 gives progress 25.
			// The listener still receives the position when total is 0.
			if (total > 0) {
				int progress = (int) (position * 100 / total);
				seek_bar.setProgress(progress);
				seek_bar.invalidate();
				String time = Util.generateTime(position);
				cur_time.setText(time);
				end_time.setText(Util.generateTime(total));
			}

			if (listener != null) {
				listener.onProgressChangedListener(position);
			}
		}
	}

	private class MediaStateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast state replaces the local one. "pause" and "stop" show the play icon
			// and "playing" shows the pause icon; other values only change the state.
			ContributeAudioViewLayout.this.state = intent.getStringExtra("state");
			if (ContributeAudioViewLayout.this.state.equals("pause")) {
				ThemeUtil.setImageResource(context, pause_btn, R.drawable.contribute2_play_btn_hover);
			}
			if (ContributeAudioViewLayout.this.state.equals("playing")) {
				ThemeUtil.setImageResource(context, pause_btn, R.drawable.contribute2_pause_btn_hover);
			}
			if (ContributeAudioViewLayout.this.state.equals("stop")) {
				ThemeUtil.setImageResource(context, pause_btn, R.drawable.contribute2_play_btn_hover);
			}
		}

	}

	private class CompleteBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing the state makes the next click start over with the URL, and the bar and
			// elapsed time reset to zero.
			ContributeAudioViewLayout.this.state = "";
			ThemeUtil.setImageResource(ContributeAudioViewLayout.this.context, pause_btn,
					R.drawable.contribute2_play_btn_hover);
			seek_bar.setProgress(0);
			cur_time.setText("00:00");

			if (listener != null) {
				listener.onCompleteListener();
			}
		}
	}

	private AudioLayoutListener listener;

	/**
	 * The handler calls isPlaying on each play or pause, the progress receiver passes each
	 * position, and the completion receiver signals the end.
	 */
	public interface AudioLayoutListener {
		void onCompleteListener();

		void onProgressChangedListener(long position);

		void isPlaying(boolean isPlaying);
	}

	public void setAudioLayoutListener(AudioLayoutListener listener) {
		this.listener = listener;
	}
}
