/*
 * Shows a pullable list of show-off posts from ShowOffAdapter, filtered by an optional uid
 * argument. When the list has no items, an empty view replaces it. Its back-to-home button closes
 * the host and opens the main screen's first tab.
 */
package com.elsavia.playduobao.shareorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsFragment;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.shareorder.adapter.ShowOffAdapter;

public class ShowOffListFragment extends AbsFragment implements DragListviewController.ILoadAdapterListener {

    protected ViewGroup listContainer;
    protected DragListviewController listController;
    protected ShowOffAdapter adapter;
    protected View emptyView;
    private int uid;
    private int infoType;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_off_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        // Without arguments, uid and infoType stay 0.
        if (getArguments() != null) {
            uid = getArguments().getInt("uid");
            infoType = getArguments().getInt("info_type");
        }
        emptyView = view.findViewById(R.id.empty);
        // infoType 1 builds the controller with -1; any other value, including the default 0,
        // builds it with 2.
        if (infoType != 1) {
            listController = new DragListviewController(getActivity(), 2);
        } else {
            listController = new DragListviewController(getActivity(), -1);
        }
        listContainer = view.findViewById(R.id.container);
        adapter = new ShowOffAdapter(getActivity(), uid);
        adapter.setNewRequestHandleCallback(this);
        // The spacer header is only added when a uid above 0 was passed.
        if (uid > 0) {
            listController.addHeadView(createHeaderView());
        }
        listController.setLoadAdapter(adapter, this);
        listController.setPullRefreshEnable(true);
        listController.setViewGroup(listContainer);
        setClickable(view, R.id.back_to_home);
    }

    private View createHeaderView() {
        View view = new View(getActivity());
        view.setBackgroundResource(R.color.background);
        // The spacer's height comes from the item_large_margin dimension.
        view.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.item_large_margin));
        return view;
    }

    @Override
    public void complete(int page) {
        // Called after each page loads. A count of 0 hides the list and shows the empty view;
        // otherwise the reverse.
        listContainer.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_home:
                // Finishes the host activity, then opens the main activity on tab 0; super.onClick
                // still runs afterwards.
                getActivity().finish();
                MainActivity.startWithTab(getActivity(), 0);
                break;
        }
        super.onClick(v);
    }
}
