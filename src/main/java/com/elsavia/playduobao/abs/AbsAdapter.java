/*
 * Generic list adapter that keeps items in mList and hands each row's view to a ListItemController
 * made by the subclass. A new row inflates the controller's view and stores the controller in the
 * view's tag. A recycled row takes the controller back from the tag, unbinds it and binds the new
 * item. Item clicks and cart-change listeners are passed on to the registered callbacks.
 */
package com.elsavia.playduobao.abs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.elsavia.playduobao.cart.holder.CartItemHolder;
import com.elsavia.playduobao.cart.store.CartManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Starts empty; setList and the two-argument constructor replace it with the caller's list,
     * which the adapter then reads and edits directly.
     */
    protected List<T> mList = new ArrayList<T>();
    protected Context mContext;

    private ItemClickListener listener;
    private CartManager.CartCallback cartListener;

    public interface ItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public AbsAdapter(final Context context) {
        this.mContext = context;
    }

    public AbsAdapter(final Context context, final List<T> datas) {
        this.mContext = context;
        mList = datas;
    }

    /**
     * Called once for each freshly inflated row, never for recycled rows.
     */
    abstract public ListItemController<T> onNewController();

    public void setList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Removes the first element equal to t and redraws; an absent item leaves the list unchanged
     * but still notifies.
     */
    public void removeItem(T t) {
        mList.remove(t);
        notifyDataSetChanged();
    }

    /**
     * The position doubles as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemController controller = null;
        if (null == convertView) {
            controller = onNewController();
            convertView = controller.inflate(mContext);
            convertView.setTag(controller);
        } else {
            controller = (ListItemController) convertView.getTag();
            // Clears the old item's state before the recycled view is bound to the new position.
            controller.unbind(mContext, convertView);
        }
        controller.bind(mContext, getItem(position), convertView);

        // Applied on each getView, so a listener set later reaches rows as they are redrawn.
        if (controller instanceof CartItemHolder && cartListener != null) {
            ((CartItemHolder) controller).setListener(cartListener);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != listener) {
            listener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * 监听
     *
     * @param cartListener
     */
    public void setCartChangeListener(CartManager.CartCallback cartListener) {
        this.cartListener = cartListener;
    }
}
