/*
 * Delivery kinds whose ordinals are the numeric types passed by ShippingRouter and decoded by
 * RechargeAddressActivity.
 */
package com.elsavia.playduobao.address;

public enum ShippingType {
    Placeholder, Object, Game, Phone, QQ, Card
}
