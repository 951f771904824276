/*
 * Opens the right delivery-details screen for an order from its numeric type, either as a plain
 * start or for a result. Type 1 opens the address selector and 2 opens the game form. Types 3, 4
 * and 5 open the recharge form, which gets the type itself to decode as a ShippingType. Any other
 * value opens nothing.
 */
package com.elsavia.playduobao.address;

import android.app.Activity;
import android.content.Context;

public class ShippingRouter {

    /**
     * The type numbers line up with ShippingType ordinals: 1 is Object, 2 is Game and 3 to 5 are
     * Phone, QQ and Card. The name is used only by the game screen.
     */
    public static void startByType(Context context, String name, int orderId, int type) {
        switch (type) {
            case 1:
                AddressSelectorActivity.start(context, orderId);
                break;

            case 2:
                GameAddressActivity.start(context, name, orderId);
                break;

            case 3:
            case 4:
            case 5:
                RechargeAddressActivity.start(context, orderId, type);
                break;
        }
    }

    /**
     * Uses the same mapping as startByType, but each screen is started for a result so that its
     * orderId and status come back under requestCode.
     */
    public static void startByTypeForResult(Activity activity, int requestCode, String name, int orderId, int type) {
        switch (type) {
            case 1:
                AddressSelectorActivity.startForResult(activity, requestCode, orderId);
                break;

            case 2:
                GameAddressActivity.startForResult(activity, requestCode, name, orderId);
                break;

            case 3:
            case 4:
            case 5:
                RechargeAddressActivity.startForResult(activity, requestCode, orderId, type);
                break;
        }
    }
}
