/*
 * Scroll listener that forwards to a wrapped listener only while a reflected field of the given
 * PopupWindow holds a non-null View; a null value or a reflection error skips the call.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

class PopupScrollListener
  implements ViewTreeObserver.OnScrollChangedListener
{
  private final Field field;
  private final PopupWindow window;
  private final ViewTreeObserver.OnScrollChangedListener listener;

  PopupScrollListener(Field field, PopupWindow window, ViewTreeObserver.OnScrollChangedListener listener)
  {
    this.field = field;
    this.window = window;
    this.listener = listener;
  }

  @Override
  public void onScrollChanged()
  {
    try
    {
      // If the field is not accessible or the value is not a View, an exception is printed and the
      // wrapped listener is not called.
      View view = (View)this.field.get(this.window);
      if (view == null)
        return;
      this.listener.onScrollChanged();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
