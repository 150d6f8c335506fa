package code.com.handyman.voip.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.util.AudioPlayer;
import code.com.handyman.util.PermissionsHelper;
import code.com.handyman.voip.helpers.NotificationCallVo;
import code.com.handyman.voip.service.SinchService;

import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallListener;

import io.socket.client.Socket;

import java.util.List;

/**
 * This screen rings for an incoming call. It lets the user answer, decline, mute or switch the
 * speaker, and hands off to VoiceCallActivity on answer.
 */
public class IncomingVoiceCallActivity extends BaseActivity implements ServiceConnection, View.OnClickListener {

    static final String TAG = "IncomingVoiceCallActivity";
    TextView remoteUserName;
    FloatingActionButton answerButton;
    FloatingActionButton declineButton;
    AppCompatImageView userImageUpper;
    private String mCallId;
    private String mCallUser;
    private String mCallDirection;
    private String mCallLocation;
    private AudioPlayer mAudioPlayer;
    private Socket socket;
    private NotificationCallVo mCallVo;
    public boolean isMuted;
    public boolean isSpeakerEnabled;
    ImageView speakerButton;
    ImageView muteButton;

    /**
     * Annotated as requiring API 26, which covers onCreate.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show over the lock screen, turn the screen on and keep it on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_voice_call);
        // The push payload is optional. It is kept only if it is a NotificationCallVo, and it is
        // relayed to the service once the service connects.
        if (getIntent().getParcelableExtra("parcabledata") != null && getIntent().getParcelableExtra("parcabledata") instanceof NotificationCallVo) {
            mCallVo = getIntent().getParcelableExtra("parcabledata");
        }
        remoteUserName = (TextView) findViewById(R.id.remote_user_name);
        declineButton = findViewById(R.id.declineButton);
        speakerButton = findViewById(R.id.speakerButton);
        muteButton = findViewById(R.id.muteButton);

        speakerButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        answerButton = findViewById(R.id.answerButton);
        answerButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);

        mAudioPlayer = new AudioPlayer(this);
        mAudioPlayer.playRingtone();
        mCallId = getIntent().getStringExtra("CALL_ID");
        mCallLocation = getIntent().getStringExtra("LOCATION");

        // The shown name is the text after the first "from". For example, "Call from Sam" gives "
        // Sam", with its leading space. If the extra is null or has no "from", the catch falls
        // back to the whole extra, which may be null.
        try {
            mCallUser = getIntent().getStringExtra("DISPLAYNAME");
            String temp[] = mCallUser.split("from");
            mCallUser = temp[1];
        } catch (Exception e) {
            mCallUser = getIntent().getStringExtra("DISPLAYNAME");
        }
        mCallDirection = getIntent().getStringExtra("INCOMINGCALL");
        Log.d("mCallDirection", "IncomingCall" + mCallDirection);
        userImageUpper = findViewById(R.id.user_image_upper);
    }

    @Override
    public void onServiceConnected() {
        // An unknown call id closes the screen. The push payload is still relayed afterwards,
        // because that step sits outside the else branch.
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.addCallListener(new SinchCallListener());
            remoteUserName.setText(mCallUser);
        } else {
            Log.e(TAG, "Started with invalid callId, aborting");
            finish();
        }
        if (mCallVo != null) {
            getSinchServiceInterface().relayRemotePushNotificationPayload(mCallVo.getData());
        }
    }

    /**
     * This replaces the ServiceConnection callback with an empty body, so BaseActivity's version
     * does not run on disconnect here: mSinchServiceInterface keeps its last value and the
     * no-argument hook is not called.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.answerButton:
                onAnswerButtonClick();
                break;
            case R.id.declineButton:
                onDeclineButtonClick();
                break;
            case R.id.muteButton:
                onMuteClick();
                break;
            case R.id.speakerButton:
                onSpeakerClick();
                break;
        }
    }

    private void endCall() {
        mAudioPlayer.stopRingtone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        finish();
    }

    public void onDeclineButtonClick() {
        mAudioPlayer.stopRingtone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        finish();
    }

    public void onMuteClick() {
        Log.d("controls", "onMuteClick");
        if (mSinchServiceInterface!=null) {
            // The mute state is passed before it is toggled: true unmutes and false mutes. The
            // flag flips afterwards, and the icon shows the new value.
            changeMuteMode(mSinchServiceInterface, isMuted, false);
            isMuted = !isMuted;
            if (isMuted) {
                muteButton.setImageDrawable(getResources().getDrawable(R.drawable.microdisabled));
            } else {
                muteButton.setImageDrawable(getResources().getDrawable(R.drawable.microenabled));
            }
        }
    }

    /**
     * localMute only stops muting. Unmuting still happens when isMuted is true.
     */
    public static void changeMuteMode(SinchService.SinchServiceInterface mSinchServiceInterface, boolean isMuted, boolean localMute) {
        AudioController audioController = mSinchServiceInterface.getService().getAudioController();
        if (isMuted) {
            audioController.unmute();
        } else {
            if (!localMute) {
                audioController.mute();
            }
        }
    }

    public void onSpeakerClick() {
        Log.d("controls", "onSpeakerClick");
        if (mSinchServiceInterface != null) {
            // Same pattern as mute: the old speaker state decides the action, and then the flag
            // and icon flip.
            changeSpeakerMode(mSinchServiceInterface, isSpeakerEnabled, false);
            isSpeakerEnabled = !isSpeakerEnabled;
            if (isSpeakerEnabled) {
                speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.voiceenabled));
            } else {
                speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.voicedisabled));
            }
        }
    }

    /**
     * When isSpeakerEnabled is true the speaker is turned off. When it is false the speaker is
     * turned on, unless headPhoneEnabled is set.
     */
    public static void changeSpeakerMode(SinchService.SinchServiceInterface mSinchServiceInterface, boolean isSpeakerEnabled, boolean headPhoneEnabled) {
        AudioController audioController = mSinchServiceInterface.getService().getAudioController();
        if (isSpeakerEnabled) {
            audioController.disableSpeaker();
        } else {
            if (!headPhoneEnabled) {
                audioController.enableSpeaker();
            }
        }

    }

    public void onAnswerButtonClick() {
        // On API 23 and later, missing permissions are requested with code 3. Answering then
        // continues from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionsHelper.hasPermissions(this, PermissionsHelper.PERMISSIONSVOICECALL)) {
                requestPermissions(PermissionsHelper.PERMISSIONSVOICECALL, 3);
                return;
            }
        }
        answerClicked();
    }

    /**
     * The ringtone stops before the call is answered. After that, VoiceCallActivity gets the same
     * call id, name and direction. This screen is not finished here; it closes when onCallEnded
     * fires.
     */
    private void answerClicked() {
        mAudioPlayer.stopRingtone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.answer();
            Intent intent = new Intent(this, VoiceCallActivity.class);
            intent.putExtra("CALL_ID", mCallId);
            intent.putExtra("DISPLAYNAME", mCallUser);
            intent.putExtra("INCOMINGCALL", mCallDirection);
            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private class SinchCallListener implements CallListener {

        @Override
        public void onCallEnded(Call call) {
            // Any end stops the ringtone and closes the screen, including a remote hangup before
            // the call is answered.
            Enum cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended, cause: " + cause.toString());
            // A screen already destroyed, as after decline, has no player left.
            if (mAudioPlayer != null) {
                mAudioPlayer.stopRingtone();
            }
            finish();
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
            Log.d("missedCallSinch", "incomingcall");
        }
    }

    @Override
    protected void onDestroy() {
        if (mAudioPlayer != null) {
            mAudioPlayer.kill();
            mAudioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3) {
            // This reads grantResults 0 to 2, so PERMISSIONSVOICECALL must hold at least three
            // entries. All three must be granted. Calling onAnswerButtonClick again re-checks the
            // permissions, and any denial declines the call.
            if (permissions.length == PermissionsHelper.PERMISSIONSVOICECALL.length && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED && grantResults[1]
                    == PackageManager.PERMISSION_GRANTED && grantResults[2]
                    == PackageManager.PERMISSION_GRANTED) {
                onAnswerButtonClick();
            } else {
                onDeclineButtonClick();
            }
        }
    }
}
