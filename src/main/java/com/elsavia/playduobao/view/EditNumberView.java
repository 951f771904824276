/*
 * Provides a minus/plus stepper around an editable number, stepping by buyCoin and bounded above
 * by maxNum. Each button step updates value and rewrites the field. When a cart product is
 * attached, the same change is reported to CartManager.addToCart. Typed edits update value and are
 * capped against the product's buyCoin, but aren't sent to the cart. Callers should set buyCoin,
 * maxNum and the product before use: buyCoin starts at 0, and a zero step leaves value unchanged.
 */
package com.elsavia.playduobao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.cart.model.CartProduct;
import com.elsavia.playduobao.cart.store.CartManager;

/**
 * 加减积数view
 */
public class EditNumberView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private ImageView minusButton;//减号按钮
    private ImageView plusButton;//加号按钮
    private EditText numberEdit;//数量编辑框
    private int value;//当前数值
    private int buyCoin;//每次加减的数量
    private int maxNum=99999999;//最大值
    private CartProduct cartItem;//购物车商品

    public EditNumberView(Context context) {
        super(context);
        initView(context);
    }

    public EditNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children join this view and the returned root is
        // this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_edit_number_layout, this, true);
        minusButton = rootView.findViewById(R.id.minus_btn);
        plusButton = rootView.findViewById(R.id.plus_btn);
        numberEdit = rootView.findViewById(R.id.num_et);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        numberEdit.setOnClickListener(this);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str=numberEdit.getText().toString();
                // An empty field leaves value as it was.
                if(!str.equals("") && !TextUtils.isEmpty(str)){
                    value=Integer.parseInt(numberEdit.getText().toString().trim());
                    // The typed value is capped so that it plus the cart item's buyCoin stays
                    // within maxNum, and the field shows the capped value.
                    if(cartItem != null && value > maxNum - cartItem.buyCoin){
                        value = maxNum - cartItem.buyCoin;
                        // setText re-enters this watcher; the second pass sees the capped value,
                        // which no longer exceeds the cap, so it stops. E.g. maxNum 100, buyCoin
                        // 10, typed 95 becomes 90.
                        numberEdit.setText(String.valueOf(value));
                    }
                }
                // Keeps the cursor at the end after every edit, including the capped rewrite.
                numberEdit.setSelection(numberEdit.getText().length());
            }
        });
        // Shows the initial 0; this runs the watcher once, which parses 0 and, with no product
        // attached, keeps it.
        numberEdit.setText(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minus_btn:
                this.decrease();
                break;
            case R.id.plus_btn:
                this.increase();
                break;
            case R.id.num_et:
                numberEdit.setSelection(numberEdit.length());
                break;
        }
    }

    private void increase() {
        // Steps only if the result stays within maxNum; e.g. value 90, buyCoin 10, maxNum 100
        // steps to 100, and the next press does nothing.
        if (value + buyCoin <= maxNum) {
            value += buyCoin;
            numberEdit.setText(String.valueOf(value));
            numberEdit.setSelection(numberEdit.length());
            if(cartItem != null){
                CartManager.addToCart(cartItem,buyCoin);
            }
        }
    }


    private void decrease() {
        // The strict comparison keeps the result above zero: 15 with buyCoin 10 steps to 5, while
        // at 10 the press is ignored.
        if (value > buyCoin) {
            value -= buyCoin;
            numberEdit.setText(String.valueOf(value));
            numberEdit.setSelection(numberEdit.length());
            if (cartItem != null) {
                // A negative delta takes one step back out of the cart entry.
                CartManager.addToCart(cartItem, 0 - buyCoin);
            }
        }
    }


    /**
     * Doesn't touch the cart; the watcher may still cap the value if a product is attached.
     */
    public void setValue(int v) {
        value = v;
        numberEdit.setText(String.valueOf(value));
        this.requestFocus();
    }

    public int getValue(){
        return value;
    }

    public void setBuyCoin(int buyCoin){
        this.buyCoin = buyCoin;
    }

    /**
     * The current value isn't re-checked against the new maximum.
     */
    public void setMaxNum(int number){
        this.maxNum = number;
    }

    public void setCartEntity(CartProduct cartEntity) {
        this.cartItem = cartEntity;
    }
}
