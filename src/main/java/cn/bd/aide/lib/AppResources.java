/*
 * Re-exports resource values from the app's generated R class as constants grouped by kind: view
 * ids, layouts, strings, a drawable, an animation and a styleable. Library code can reach them
 * through this one class. Each constant copies the R value of the same name, so renaming or
 * removing one of these resources in the app breaks compilation here.
 */
package cn.bd.aide.lib;

import com.elsavia.playduobao.R;

/**
 * The app resources the library's views use, by kind.
 */
public final class AppResources {

    /**
     * View ids; each field takes the R.id value of the same name.
     */
    public static final class Id {
        public static final int listview_header_content = R.id.listview_header_content;
        public static final int listview_header_body = R.id.listview_header_body;
        public static final int listview_header_loading = R.id.listview_header_loading;
        public static final int listview_header_hint_textview = R.id.listview_header_hint_textview;
        public static final int listview_footer_content = R.id.listview_footer_content;
        public static final int listview_footer_loading = R.id.listview_footer_loading;
        public static final int listview_footer_hint_textview = R.id.listview_footer_hint_textview;
        public static final int loading_anim = R.id.loading_anim;
    }

    /**
     * The header and footer layouts of the list view.
     */
    public static final class LayoutRes {
        public static final int listview_header_layout = R.layout.listview_header_layout;
        public static final int listview_footer_layout = R.layout.listview_footer_layout;
    }

    /**
     * Hint texts: the header has normal, ready and loading states, while the footer has only
     * normal and ready.
     */
    public static final class StringRes {
        public static final int listview_header_hint_normal = R.string.listview_header_hint_normal;
        public static final int listview_header_hint_ready = R.string.listview_header_hint_ready;
        public static final int listview_header_hint_loading = R.string.listview_header_hint_loading;
        public static final int listview_footer_hint_normal = R.string.listview_footer_hint_normal;
        public static final int listview_footer_hint_ready = R.string.listview_footer_hint_ready;
    }

    /**
     * Both loading constants share a name but are different kinds of resource: this one is a
     * drawable, the one below an animation.
     */
    public static final class DrawableRes {
        public static final int loading = R.drawable.loading;
    }

    public static final class AnimRes {
        public static final int loading = R.anim.loading;
    }

    /**
     * RatioImageView's attribute array, and the index of its ratio attribute within that array, in
     * the form obtainStyledAttributes uses.
     */
    public static final class Styleable {
        public static final int[] RatioImageView = R.styleable.RatioImageView;
        public static final int RatioImageView_ratio = R.styleable.RatioImageView_ratio;
    }
}
