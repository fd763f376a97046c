/*
 * Connects MainActivity's views and click methods to its layout when ButterKnife.bind is called.
 * bind looks up each id in source, casts it and stores it in the matching target field. For the
 * four buttons it also sets a listener that calls the target method of the same name, and unbind
 * sets the seven fields back to null. Because the fields and methods are assigned and called
 * directly from here, they must not be private in MainActivity.
 */
package com.gardanor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmera.complete.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, using this text in its
    // message, so bind must run after setContentView.
    view = finder.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'btnStart'");
    target.btnStart = finder.castView(view, R.id.btnStart, "field 'btnStart'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap starts the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnStart();
      }
    });
    view = finder.findRequiredView(source, R.id.btnSocial, "field 'btnSocial' and method 'btnSocial'");
    target.btnSocial = finder.castView(view, R.id.btnSocial, "field 'btnSocial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnSocial();
      }
    });
    view = finder.findRequiredView(source, R.id.btnHelp, "field 'btnHelp' and method 'btnHelp'");
    target.btnHelp = finder.castView(view, R.id.btnHelp, "field 'btnHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.btnOptions, "field 'btnOptions' and method 'btnOptions'");
    target.btnOptions = finder.castView(view, R.id.btnOptions, "field 'btnOptions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOptions();
      }
    });
    view = finder.findRequiredView(source, R.id.llBottomIcons, "field 'llBottomIcons'");
    target.llBottomIcons = finder.castView(view, R.id.llBottomIcons, "field 'llBottomIcons'");
    view = finder.findRequiredView(source, R.id.startthang, "field 'startthang'");
    target.startthang = finder.castView(view, R.id.startthang, "field 'startthang'");
    view = finder.findRequiredView(source, R.id.logo_main, "field 'logoMain'");
    target.logoMain = finder.castView(view, R.id.logo_main, "field 'logoMain'");
  }

  @Override public void unbind(T target) {
    target.btnStart = null;
    target.btnSocial = null;
    target.btnHelp = null;
    target.btnOptions = null;
    target.llBottomIcons = null;
    target.startthang = null;
    target.logoMain = null;
  }
}
