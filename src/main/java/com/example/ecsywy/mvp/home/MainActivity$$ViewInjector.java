/*
 * Binds MainActivity's view fields to the views found in the given source and routes clicks on the
 * target text to MainActivity.onClick; reset clears the same six fields. The fields are assigned
 * directly, so they must stay non-private in MainActivity.
 */
package com.example.ecsywy.mvp.home;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecsywy.R;
import com.example.ecsywy.widget.WaveProgressView;

public class MainActivity$$ViewInjector
{
  public static void inject( ButterKnife.Finder finder, final MainActivity target, Object source )
  {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field in
    // that error message.
    view = finder.findRequiredView( source, R.id.wave_view, "field 'mWaveView'" );
    target.mWaveView = ( WaveProgressView ) view;
    view = finder.findRequiredView( source, R.id.comp_name, "field 'mTvCompName'" );
    target.mTvCompName = ( TextView ) view;
    view = finder.findRequiredView( source, R.id.tv_time, "field 'mTvTime'" );
    target.mTvTime = ( TextView ) view;
    view = finder.findRequiredView( source, R.id.tv_username, "field 'mTvUserName'" );
    target.mTvUserName = ( TextView ) view;
    view = finder.findRequiredView( source, R.id.tv_target, "field 'mTvTarget' and method 'onClick'" );
    target.mTvTarget = ( TextView ) view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap opens the target dialog only once.
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override public void doClick( View view )
      {
        target.onClick( view );
      }
    } );
    view = finder.findRequiredView( source, R.id.gridview, "field 'mGridView'" );
    target.mGridView = ( GridView ) view;
  }

  /**
   * Nulls every bound field so the activity stops holding its views after unbinding.
   */
  public static void reset( MainActivity target )
  {
    target.mWaveView = null;
    target.mTvCompName = null;
    target.mTvTime = null;
    target.mTvUserName = null;
    target.mTvTarget = null;
    target.mGridView = null;
  }
}
