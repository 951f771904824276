/*
 * List fragment base that places a list managed by DragListviewController into the container
 * layout and fills it from the subclass's adapter. A LoadAdapter gets pull-to-refresh and this
 * fragment as its request callback, and it is refreshed when the fragment becomes visible while
 * empty. Any other adapter is shown with pull loading and refreshing turned off.
 */
package com.elsavia.playduobao.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.playduobao.R;

public abstract class AbsListFragment extends AbsFragment implements DragListviewController.ILoadAdapterListener {

	protected AbsAdapter adapter;
	protected DragListviewController controller;

	protected ViewGroup listviewLayout;

	protected DragListviewController getController() {
		return controller;
	}

	protected AbsAdapter getAdapter() {
		return adapter;
	}

	protected abstract AbsAdapter newAdapter();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a LoadAdapter with no items triggers a refresh, so returning to an already loaded
		// page does not reload it.
		if (isVisibleToUser && adapter != null && adapter.isEmpty() && adapter instanceof LoadAdapter) {
			controller.requestRefresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int emptyType = customEmptyType();
		// customEmptyType returns -1 unless overridden, which selects the controller's default
		// constructor.
		if(emptyType != -1){
			controller = new DragListviewController(getActivity(), emptyType);
		}else{
			controller = new DragListviewController(getActivity());
		}

		// An adapter that is already set is kept, so newAdapter runs only when none exists yet.
		if(adapter == null) {
			adapter = newAdapter();
		}

		if (adapter != null) {
			if (adapter instanceof LoadAdapter) {
				((LoadAdapter) adapter).setNewRequestHandleCallback(this);
				controller.setLoadAdapter((LoadAdapter) adapter, this);
				controller.setPullRefreshEnable(true);
			} else {
				controller.setAbsAdapter(adapter);
				controller.setPullLoadEnable(false);
				controller.setPullRefreshEnable(false);
			}
		}

	}

	protected int customEmptyType(){
		return -1;
	}

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_container_layout, container, false);
	}

	@Override
	protected void onInitView(View view) {
		listviewLayout = view.findViewById(R.id.container);
		// The list is placed inside the layout's R.id.container view. A pager marks the first page
		// visible before this fragment is created, so a visible fragment starts its load here.
		controller.setViewGroup(listviewLayout, getUserVisibleHint() && adapter instanceof LoadAdapter);
	}

	@Override
	public void complete(int page) {
	}
}
