/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks that carry the adapter
 * position of the touched child. Intercepted events that land on a child are fed to a
 * GestureDetector built in the constructor. A completed single tap makes onInterceptTouchEvent
 * report the click and claim the gesture. A long press is reported from the detector's own
 * callback.
 */
package sydaro.yoda_sons.config;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    GestureDetector mGestureDetector;

    /**
     * Because it extends AdapterView.OnItemClickListener, implementers must also supply its
     * four-argument onItemClick alongside these two methods.
     */
    public interface OnItemClickListener extends AdapterView.OnItemClickListener {
        void onItemClick(View view, int position);
        void onLongItemClick(View view, int position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        View childView = view.findChildViewUnder(event.getX(), event.getY());
        // The detector is fed only when a child is under the touch and a listener exists. It
        // returns true only at single tap up, so down and move events pass through to the
        // children.
        if(childView != null && mListener != null && mGestureDetector.onTouchEvent(event)){
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));

            // Returning true claims the gesture, so the child view does not receive that tap.
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener){

        mListener = listener;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Returning true here is what makes the detector's onTouchEvent report a completed
                // tap to onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {

                // Finds the child again from the press coordinates, because the detector delivers
                // long presses itself rather than through onInterceptTouchEvent's return value.
                View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if(childView != null && mListener != null){
                    mListener.onLongItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }

            }
        });
    }
}
