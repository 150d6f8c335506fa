package code.com.handyman.voip.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import code.com.handyman.voip.service.SinchService;

public abstract class BaseActivity extends AppCompatActivity implements ServiceConnection {

    /**
     * This is null until the service connects and again after a disconnect, so check it before
     * use.
     */
    public SinchService.SinchServiceInterface mSinchServiceInterface;

    protected SinchService.SinchServiceInterface getSinchServiceInterface() {
        return mSinchServiceInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onServiceConnected", "BaseActivity");
        // The bind goes through the application context, so the binding is held by the application
        // rather than this activity instance; onDestroy unbinds it.
        getApplicationContext().bindService(new Intent(this, SinchService.class), this, BIND_AUTO_CREATE);
    }

    protected void onServiceConnected() {
        // for subclasses
    }

    protected void onServiceDisconnected() {
        // for subclasses
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The binding made in onCreate ends with this screen.
        getApplicationContext().unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d("onServiceConnected", "BaseActivity-onServiceConnected");

        // Only the SinchService binding is accepted. Its binder is cast to the service interface
        // before subclasses are told through the no-argument hook.
        if (SinchService.class.getName().equals(componentName.getClassName())) {
            mSinchServiceInterface = (SinchService.SinchServiceInterface) iBinder;
            onServiceConnected();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (SinchService.class.getName().equals(componentName.getClassName())) {
            mSinchServiceInterface = null;
            onServiceDisconnected();
        }
    }

}
