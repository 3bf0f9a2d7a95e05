/*
 * Binds the views and the back-button click of a Cancelld_Appointments activity, and undoes the
 * binding. bind creates an InnerUnbinder, whose constructor looks up each required view and
 * attaches the click handler. unbind clears the same references and the listener.
 */
package com.peldatix.digitalmenu_salondemo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class Cancelld_Appointments$$ViewBinder<T extends com.peldatix.digitalmenu_salondemo.Cancelld_Appointments> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.peldatix.digitalmenu_salondemo.Cancelld_Appointments> implements Unbinder {
    protected T target;

    private View viewBtn16;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.content = finder.findRequiredView(source, R.id.content, "field 'content'");
      target.HorizontalView = finder.findRequiredView(source, R.id.Scroll_Horizontal, "field 'HorizontalView'");
      // The button view is kept in a field so that unbind can detach its listener later. It is not
      // stored on the target.
      viewBtn16 = finder.findRequiredView(source, R.id.Btn16, "method 'onBackClicked'");
      viewBtn16.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a second call fails here rather than
      // dereferencing cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.content = null;
      target.HorizontalView = null;

      viewBtn16.setOnClickListener(null);
      viewBtn16 = null;

      this.target = null;
    }
  }
}
