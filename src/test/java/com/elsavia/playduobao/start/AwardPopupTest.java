/*
 * Checks that a won period shows the award dialog on the main screen and that its button opens the
 * delivery-address form for the winning order. The user signs in and buys the whole period before
 * main() runs, so the win already exists when the main screen starts.
 */
package com.elsavia.playduobao.start;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.address.AddressSelectorActivity;
import com.elsavia.playduobao.common.dialog.AwardDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AwardPopupTest extends Boot {

    @Test
    public void aWinOpensTheAwardWhichLeadsToItsDeliveryForm() {
        signIn(1001);
        server.buy(1001, 105, 2888, 1); // 1001 buys the whole period of the iPad mini and wins it
        main();
        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(award instanceof AwardDialog && award.isShowing());
        assertEquals(View.VISIBLE, award.findViewById(R.id.ll_root).getVisibility());
        assertEquals("Apple iPad mini 4 平板", ((TextView) award.findViewById(R.id.tv_name)).getText().toString());
        award.findViewById(R.id.btn_go).performClick();
        Intent form = next();
        assertEquals(AddressSelectorActivity.class.getName(), className(form));
        // The order id arrives as a string extra; parsing it and requiring a value above zero
        // shows that an actual order id was passed.
        assertTrue(Integer.parseInt(form.getStringExtra("order_id")) > 0);
        assertFalse(award.isShowing());
    }
}
