/*
 * Robolectric tests of the address book reached from the personal tab. They cover deleting after
 * confirmation, adding addresses with the region picked on three wheels, editing an address and
 * making it the default, and the checks that stop an incomplete form. Every test signs in through
 * book(). The wheel drags call WheelView.onTouchEvent directly, so they depend on its row height
 * rule.
 */
package com.elsavia.playduobao.address;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.personal.PersonalInfoActivity;
import com.elsavia.playduobao.personal.ScreenTest;
import com.elsavia.playduobao.view.SwitchView;
import com.elsavia.playduobao.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressBookTest extends ScreenTest {

    /**
     * The book is two screens deep: the avatar opens the personal info screen, and its address row
     * opens the book.
     */
    private AddressManagerActivity book() {
        signIn(1001);
        PersonalInfoActivity info = open(personalTab().findViewById(R.id.user_avatar));
        return open(info.findViewById(R.id.user_address_layout));
    }

    /** Drags the wheel up by the given number of rows. */
    private static void spin(WheelView wheel, int rows) {
        // This is the row height WheelView uses, 16sp times 2.2; the wheel truncates it to an int,
        // so row is under one pixel larger than the wheel's item height.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.2f;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // The move goes up by rows and a half. WheelView divides by its item height and truncates,
        // so the extra half keeps rounding from cutting the count short. For example, where one sp
        // is one pixel, row is 35.2 and the item height is 35: two rows means a move of 88 pixels,
        // and 88/35 is 2.51, which gives two steps.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400 - rows * row - row / 2, 0));
    }

    /** Picks the region on the three wheels, by rows down from the first entry. */
    private static void pickRegion(AddModifyAddressActivity form, int province, int city, int district) {
        // Tapping the region field opens the picker, which is then taken as the latest dialog
        // shown.
        form.findViewById(R.id.city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // A drag past the end stops at the last entry, since WheelView clamps its target.
        spin((WheelView) picker.findViewById(R.id.province), province);
        spin((WheelView) picker.findViewById(R.id.city), city);
        spin((WheelView) picker.findViewById(R.id.district), district);
        picker.findViewById(R.id.ok).performClick();
    }

    private void fillAndSave(AddModifyAddressActivity form, String name, String phone, String street) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.phone)).setText(phone);
        ((EditText) form.findViewById(R.id.address)).setText(street);
        // The fields are set directly on the EditTexts, and pending work is settled after save, so
        // the toast and the finishing state can be read right away.
        form.findViewById(R.id.save).performClick();
        settle();
    }

    @Test
    public void deleteAfterConfirmThenAddTwoWithRegionFromWheels() {
        AddressManagerActivity book = book();
        ListView list = list(book);
        assertEquals(2, rows(list).getCount());
        assertEquals("[默认]广东省深圳市南山区科技园路1号", text(row(list, 0), R.id.address));

        AddModifyAddressActivity edit = open(row(list, 1));
        // Deletion is reached from the edit screen's title action, and it waits for the confirm
        // dialog's yes.
        edit.findViewById(R.id.head_action_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该地址吗？", text(confirm.getWindow().getDecorView(), R.id.content_dialog));
        confirm.findViewById(R.id.yes).performClick();
        settle();
        assertEquals("地址删除成功", toast());
        // Going back to the book lets the same ListView be read again with the shorter list.
        back(book);
        assertEquals(1, rows(list).getCount());

        AddModifyAddressActivity add = open(footer(list).findViewById(R.id.address_add));
        pickRegion(add, 1, 1, 1);
        assertEquals("广东省深圳市南山区", text(add, R.id.city));
        fillAndSave(add, "李四", "13900000002", "高新南一道8号");
        assertEquals("地址添加成功", toast());
        assertTrue(add.isFinishing());
        back(book);

        add = open(footer(list).findViewById(R.id.address_add));
        pickRegion(add, 2, 0, 1);
        assertEquals("浙江省杭州市上城区", text(add, R.id.city));
        fillAndSave(add, "王五", "13900000003", "解放路100号");
        back(book);
        assertEquals(3, rows(list).getCount());
        assertEquals("浙江省杭州市上城区解放路100号", text(row(list, 2), R.id.address));
        assertEquals(android.view.View.GONE, footer(list).getVisibility()); // three is the most
    }

    @Test
    public void editAndMakeDefault() {
        AddressManagerActivity book = book();
        ListView list = list(book);
        AddModifyAddressActivity edit = open(row(list, 1));
        assertEquals("广东省广州市天河区", text(edit, R.id.city));
        assertFalse(((SwitchView) edit.findViewById(R.id.set_default)).isChecked());
        ((EditText) edit.findViewById(R.id.address)).setText("体育西路99号");
        // Clicking the switch turns default on for the second address. After save it moves to the
        // top with the default tag, and the former default drops to row 1 without it.
        edit.findViewById(R.id.set_default).performClick();
        edit.findViewById(R.id.save).performClick();
        settle();
        assertEquals("地址修改成功", toast());
        back(book);
        assertEquals("[默认]广东省广州市天河区体育西路99号", text(row(list, 0), R.id.address));
        assertEquals("广东省深圳市南山区科技园路1号", text(row(list, 1), R.id.address));
    }

    @Test
    public void missingNamePhoneOrRegionIsRefused() {
        // One form is reused for all three tries. Each save is refused with its own toast, in the
        // order name, phone, region, and the form stays open. A seven-digit phone fails the format
        // check, and the last try fills every field except the region.
        AddModifyAddressActivity add = open(footer(list(book())).findViewById(R.id.address_add));
        fillAndSave(add, "", "13900000002", "高新南一道8号");
        assertEquals("请输入收货人姓名", toast());
        fillAndSave(add, "李四", "1390000", "高新南一道8号");
        assertEquals("请输入正确的手机号码", toast());
        fillAndSave(add, "李四", "13900000002", "高新南一道8号");
        assertEquals("请选择所在地区", toast());
        assertFalse(add.isFinishing());
    }
}
