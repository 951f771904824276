package cn.bd.aide.lib.view.listview;

/**
 * Pull-down refresh and load-more events of DragListview.
 */
public interface ListViewListener {
    void onRefresh();

    void onLoadMore();
}
