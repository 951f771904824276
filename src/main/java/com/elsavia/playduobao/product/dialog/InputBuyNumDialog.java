/*
 * Lets the user pick how many units of a product to buy, then adds that amount to the local and
 * remote cart and opens the main screen on tab 2. The constructor stores the product, its price
 * and its buyCoin, then shows the dialog; onInitView reads those fields. initAmounts picks four
 * quick-pick amounts and a step from buyCoin and price. A text watcher caps typed input at price
 * and refreshes the total label. Quick-pick buttons, minus, plus and the field itself all rewrite
 * the input text, which the pay button reads back before adding to the cart.
 */
package com.elsavia.playduobao.product.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAutoDialog;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.response.ProductResponse;

/**
 * 输入购买数量
 * 
 * */
public class InputBuyNumDialog extends AbsAutoDialog {
	private ProductResponse product;
	private ImageView closeBtn;
	private int price;

	private EditText inputEdit;
	private ImageView minusBtn;
	private ImageView plusBtn;
	private TextView tenYuanTip;

	private TextView selectOneBtn;
	private TextView selectTwoBtn;
	private TextView selectThreeBtn;
	private TextView selectFourBtn;
	private TextView totalText;
	private Button payButton;

	/**
	 * Highlighted quick-pick button, or null if none has been picked.
	 */
	private TextView selectedOption;

	/**
	 * Always four entries, since onInitView reads indexes 0 to 3.
	 */
	private int[] amountOptions;
	/**
	 * Amount that plus and minus add or remove: 10 in the ten-yuan case, otherwise 1.
	 */
	private int step;
	private Context context;

	/**
	 * Static, so every instance shares it and each new dialog overwrites it with its product's
	 * buyCoin.
	 */
	public static int buyCoin = 0;

	public InputBuyNumDialog(Context context, ProductResponse product) {
		super(context);
		this.context = context;
		this.product = product;
		price = product.price;
		buyCoin = product.buyCoin;
		show();
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_input_buy_num, null);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);

		payButton = view.findViewById(R.id.pay_action);
		inputEdit = view.findViewById(R.id.input_edit);
		plusBtn = view.findViewById(R.id.plus_btn);
		totalText = view.findViewById(R.id.total_tv);
		closeBtn = view.findViewById(R.id.close_btn);
		minusBtn = view.findViewById(R.id.minus_btn);
		tenYuanTip = view.findViewById(R.id.ten_yuan_tip);

		selectOneBtn = view.findViewById(R.id.select_one_btn);
		selectTwoBtn = view.findViewById(R.id.select_two_btn);
		selectFourBtn = view.findViewById(R.id.select_four_btn);
		selectThreeBtn = view.findViewById(R.id.select_three_btn);

		// Must run before the button texts are set, because it fills amountOptions; it also writes
		// the step into the field, which the default amount replaces below.
		initAmounts();

		selectOneBtn.setText(String.valueOf(amountOptions[0]));
		selectTwoBtn.setText(String.valueOf(amountOptions[1]));
		selectThreeBtn.setText(String.valueOf(amountOptions[2]));
		selectFourBtn.setText(String.valueOf(amountOptions[3]));
		// The watcher and the initial total are installed only for a price other than 0 and
		// Integer.MAX_VALUE, so for those prices typed input is neither capped nor totaled.
		if (price != Integer.MAX_VALUE && price != 0) {
			totalText.setText(String.format(context.getResources().getString(
					R.string.product_unit_one),
					inputEdit.getText().toString()));
			inputEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					int num = 0;
					String input = editable.toString().trim();
					if (!StringUtils.isEmpty(input)) {
						// The seven-character length filter keeps the value below 10,000,000,
						// within int range.
						num = Integer.parseInt(input);
						// Example: with price 50, typing 80 caps the amount to 50; that setText
						// runs this watcher again, which finds 50 in range and stops.
						if (num > price) {
							num = price;
							inputEdit.setText(String.valueOf(price));
						}
						totalText.setText(String.format(context.getResources()
								.getString(R.string.product_unit_one),
								String.valueOf(num)));
					} else {
						totalText.setText(String.format(context.getResources()
								.getString(R.string.product_unit_one), 0));
					}
					// Puts the cursor at the end, since setText moves it to the start.
					inputEdit.setSelection(inputEdit.getText().length());
				}
			});
		}
		// Default amount is defaultBuyCoin capped at lastPeriodSurplus: a default of 5 with 3 left
		// gives 3. When the watcher is installed, setting this text also updates the total.
		long defaultBuyNum = product.defaultBuyCoin > product.lastPeriodSurplus ? product.lastPeriodSurplus
				: product.defaultBuyCoin;
		inputEdit.setText(String.valueOf(defaultBuyNum));
		// Filters and key listener allow digits only, with no sign or decimal point, and at most
		// seven characters.
		InputFilter[] filters = {new InputFilter.LengthFilter(7)};
		inputEdit.setFilters(filters);
		DigitsKeyListener listener = new DigitsKeyListener(false, false);
		inputEdit.setKeyListener(listener);

		setClickable(view, R.id.select_one_btn, R.id.select_two_btn,
				R.id.select_three_btn, R.id.select_four_btn, R.id.pay_action,
				R.id.close_btn, R.id.input_edit, R.id.minus_btn, R.id.plus_btn);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.close_btn:
			dismiss();
			break;
		case R.id.select_one_btn: {
			selectOption(selectOneBtn);
			// Each quick-pick highlights its button and sets the amount to its label, capped at
			// lastPeriodSurplus: option 100 with 40 left sets 40.
			long selectNum = Integer.parseInt(selectOneBtn.getText().toString());
			selectNum = selectNum >= product.lastPeriodSurplus ? product.lastPeriodSurplus
					: selectNum;
			inputEdit.setText(String.valueOf(selectNum));
		}
			break;
		case R.id.select_two_btn: {
			selectOption(selectTwoBtn);
			long selectNum = Integer.parseInt(selectTwoBtn.getText().toString());
			selectNum = selectNum >= product.lastPeriodSurplus ? product.lastPeriodSurplus
					: selectNum;
			inputEdit.setText(String.valueOf(selectNum));
		}
			break;
		case R.id.select_three_btn: {
			selectOption(selectThreeBtn);
			long selectNum = Integer.parseInt(selectThreeBtn.getText().toString());
			selectNum = selectNum >= product.lastPeriodSurplus ? product.lastPeriodSurplus
					: selectNum;
			inputEdit.setText(String.valueOf(selectNum));
		}
			break;
		case R.id.select_four_btn: {
			selectOption(selectFourBtn);
			long selectNum = Integer.parseInt(selectFourBtn.getText().toString());
			selectNum = selectNum >= product.lastPeriodSurplus ? product.lastPeriodSurplus
					: selectNum;
			inputEdit.setText(String.valueOf(selectNum));
		}
			break;
		case R.id.minus_btn: {
			// Passing null removes the highlight from the current option.
			selectOption(null);
			inputEdit.setText(decrementAmount(inputEdit.getText().toString()));
		}
			break;
		case R.id.input_edit:
			selectOption(null);
			// Selects all the text, so the next keystroke replaces it.
			inputEdit.setSelection(0, inputEdit.getText().length());
			break;
		case R.id.plus_btn: {
			selectOption(null);
			inputEdit.setText(incrementAmount(inputEdit.getText().toString()));
		}
			break;
		case R.id.pay_action: {
			String input = inputEdit.getText().toString().trim();
			if (!StringUtils.isEmpty(input)) {
				int num = Integer.parseInt(input);
				// 十元区：向上取整到10的倍数
				if (buyCoin == ProductEntity.TEN_YUAN) {
					if (num % buyCoin != 0) {
						// Example: 23 becomes 23 + (10 - 3) = 30, while 40 stays 40.
						num += (buyCoin - num % buyCoin);
					}
				}
				// 数量为1时改为2
				if (num == 1) {
					num = 2;
				}
					// The same adjusted amount goes to the local cart and to the remote call; then
					// tab 2 of MainActivity opens, and the dialog is not dismissed here.
					CartManager.addToCart(
							CartManager.fromProductResponse(product), num);
					CartManager.addToCartRemote(getContext(),
							product.productId, product.periodId, num);
				MainActivity.startWithTab(getContext(), 2);
			}
			break;
		}
		}
	}

	/**
	 * Returns the amount one step lower, as text. Empty input stays empty. An amount at or below
	 * buyCoin comes back unchanged, which sets the floor. An amount of 2 with step 1 shows the
	 * minimum-purchase toast and stays 2. Example: with step 10, 30 becomes 20 and 10 stays 10.
	 */
	private String decrementAmount(String input) {
		if (StringUtils.isEmpty(input)) {
			return "";
		} else {
			int num = Integer.parseInt(input);
			if (num <= buyCoin) {
				return String.valueOf(num);
			}
			if (num == 2 && step == 1) {
				ToastUtils.show(context, R.string.purchase_min_1);
				return String.valueOf(num); 
			} else {
				num -= step;
			}
			return String.valueOf(num);
		}
	}

	/**
	 * Returns the amount one step higher, or lastPeriodSurplus once the amount has reached it;
	 * empty input stays empty. The step is added without a cap: 38 with step 10 and 40 left gives
	 * 48, and the next press returns 40.
	 */
	private String incrementAmount(String input) {
		if (StringUtils.isEmpty(input)) {
			return "";
		} else {
			int num = Integer.parseInt(input);
			if(num >= product.lastPeriodSurplus) {
				return String.valueOf(product.lastPeriodSurplus);
			}
			num = num + step;
			return String.valueOf(num);
		}
	}

	/**
	 * The ten-yuan value gets fixed options, step 10 and the visible ten-yuan tip. A buyCoin of 1,
	 * and any other value, falls back to the price-based defaults.
	 */
	private void initAmounts() {
		switch (buyCoin) {
		case 1:
			// 一元区
			initDefaultAmounts();
			break;

		case ProductEntity.TEN_YUAN:
			// 十元区
			amountOptions = new int[] { 10, 20, 50, 100};
			step = 10;
			inputEdit.setText(String.valueOf(step));
			tenYuanTip.setVisibility(View.VISIBLE);
			break;

		default:
			initDefaultAmounts();
			break;
		}
	}

	/**
	 * Price tiers are 1 to 19, 20 to 100, and above 100. A price of 0 or below gets the options
	 * of above 100 as well.
	 */
	private void initDefaultAmounts() {
		if (price > 0 && price < 20) {
			// Example: price 50 falls in the middle tier and gets 5, 10, 15, 20.
			amountOptions = new int[] { 2, 4, 6, 8 };
		} else if (price >= 20 && price <= 100) {
			amountOptions = new int[] { 5, 10, 15, 20 };
		} else {
			amountOptions = new int[] { 5, 20, 50, 100 };
		}
		step = 1;
		inputEdit.setText(String.valueOf(step));
		// INVISIBLE hides the tip but keeps its space in the layout.
		tenYuanTip.setVisibility(View.INVISIBLE);
	}

	/**
	 * Restores the white background on the previous selection. A non-null view is then marked red
	 * and recorded. Passing null only removes the highlight and leaves selectedOption pointing at
	 * the old view.
	 */
	public void selectOption(TextView tv) {
		if (selectedOption != null) {
			selectedOption.setBackgroundResource(R.drawable.bg_round_white_rect);
		}
		if (tv != null) {
			selectedOption = tv;
			tv.setBackgroundResource(R.drawable.bg_round_red_1px_rect);
		}
	}
}
