/*
 * Callback contract: an implementer receives a view through addToCart.
 */
package com.elsavia.playduobao.animation;

import android.view.View;

public interface CartAddListener {
    public void addToCart(View view);
}
