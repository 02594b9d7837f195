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

  PopupScrollListener(Field paramField, PopupWindow paramPopupWindow, ViewTreeObserver.OnScrollChangedListener paramOnScrollChangedListener)
  {
    this.field = paramField;
    this.window = paramPopupWindow;
    this.listener = paramOnScrollChangedListener;
  }

  @Override
  public void onScrollChanged()
  {
    // Forwards the scroll only while the field read from the window holds a view. Reflection
    // errors are printed, and the scroll is ignored.
    try
    {
      View localView = (View)this.field.get(this.window);
      if (localView == null)
        return;
      this.listener.onScrollChanged();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
