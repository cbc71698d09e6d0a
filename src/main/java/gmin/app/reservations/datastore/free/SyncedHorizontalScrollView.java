/*
 * Horizontal scroll view that reports every scroll change to a single registered listener and
 * passes itself, so the listener can tell which view moved. Setting a new listener replaces the
 * old one, and with no listener the view behaves like a plain HorizontalScrollView.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SyncedHorizontalScrollView extends HorizontalScrollView implements ScrollListenerHolder
{
	private ScrollListener scrollListener = null;
	
	public ScrollListener getScrollListener(){ return scrollListener; }

	public SyncedHorizontalScrollView(Context context)
	{
		super(context);
	}

	public SyncedHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SyncedHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// The superclass runs first so the view's own scroll state is already updated when the
		// listener reads it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
		{
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	@Override
	public void setScrollListener(ScrollListener scrollListener) 
	{
		this.scrollListener = scrollListener;
	}	
}
