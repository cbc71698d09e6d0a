/*
 * Vertical scroll view that forwards each scroll change, along with itself, to one registered
 * listener, so a listener can tell the source apart. It acts as an ordinary ScrollView while no
 * listener is set.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SyncedScrollView extends ScrollView implements ScrollListenerHolder
{
	private ScrollListener scrollListener = null;
	
	public ScrollListener getScrollListener(){ return scrollListener; }
	
	public SyncedScrollView(Context context)
	{
		super(context);
	}

	public SyncedScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SyncedScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Runs the base handling before notifying, so the listener sees the new offsets already
		// applied.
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
