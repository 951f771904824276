/*
 * Holds a product id, period id and quantity under JSON keys, with qty starting at 0.
 */
package com.elsavia.playduobao.cart.model;

import cn.bd.aide.lib.json.JsonKey;

public class CartSelection {
    @JsonKey(name = "productId")
    public long productId;
    @JsonKey(name = "periodId")
    public long periodId;
    @JsonKey(name = "qty")
    public int qty = 0;
}
