/*
 * Full-screen wait screen that shows a centered message for a set time, then finishes with
 * RESULT_OK so AdManager can show the pending ad. The duration and message come from the
 * "combustion" and "babies" intent extras that AdManager puts there. The screen ends by itself
 * only when the duration is positive.
 */
package com.mivizo.backgrounds.sunsetwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WaitActivity extends Activity {
    long durationMillis;
    String message;
    /**
     * Intent extras, null when the screen is started without any extras.
     */
    Bundle extras;
    SharedPreferences prefs;
    /**
     * Name of the extra put on the result intent, read from the "senegal" preference; AdManager
     * does not read it.
     */
    String resultKey;
    CountDownTimer timer;
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        extras = getIntent().getExtras();
        if ( extras == null )
        {
            durationMillis = 0;
            message = "";
        }
        else
        {
            // getLong returns 0 when "combustion" is missing, which means no timer is started.
            durationMillis = extras.getLong( "combustion" );
            message = extras.getString( "babies" );
        }
        prefs = getSharedPreferences( "micronesia", Context.MODE_PRIVATE );
        resultKey = prefs.getString("senegal", "");
        // Copies "raheem" into "botany" every time the screen is created, including after a
        // rotation.
        prefs.edit().putString( "botany", prefs.getString( "raheem", "" ) ).apply();

        // These window settings must come before setContentView, which is called below.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        RelativeLayout relativeLayout = new RelativeLayout( this );
        TextView textView = new TextView( this );
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        relativeLayout.setLayoutParams( centerParams );
        textView.setText( message );
        textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 20); 
        textView.setTextColor( Color.WHITE );

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        textParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );

        relativeLayout.addView( textView, textParams );
        setContentView( relativeLayout );
        // With a zero or negative duration, the screen stays open until the user leaves it, and
        // the result is RESULT_CANCELED, so no ad is shown.
        if  ( durationMillis > 0 )
        {
            // Setting the tick interval equal to the duration leaves onTick unused; only onFinish
            // matters.
            timer = new CountDownTimer( durationMillis, durationMillis )
                {
                    public void onTick( long millisUntilFinished )
                    {}
                    public void onFinish()
                    {
                        Intent returnIntent = new Intent();
                        // The result carries one extra, named by resultKey, with an empty value.
                        returnIntent.putExtra( resultKey, "" );
                        setResult( Activity.RESULT_OK, returnIntent );
                        finish();
                    }

                }.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        // A screen closed or rotated before the wait ends leaves no timer running on it.
        if ( timer != null )
            timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume ()
    {
        super.onResume();
    }
}
