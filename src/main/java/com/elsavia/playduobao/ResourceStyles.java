package com.elsavia.playduobao;

/**
 * The attribute sets the app's own views read with obtainStyledAttributes; each is the R.styleable
 * array of res/values/attrs_infra.xml, so its indexes follow the attributes' order there.
 */
public final class ResourceStyles {

    private ResourceStyles() {
    }

    public static final class Styleable {
        /** 0 alignText (string), 1 alignType (integer). */
        public static final int[] AlignTextView = R.styleable.AlignTextView;
        /** 0 cpbColor, 1 cpbColorBg (colors), 2 cpbMax (integer). */
        public static final int[] CustomProgressBar_style = R.styleable.CustomProgressBar_style;

        private Styleable() {
        }
    }
}
