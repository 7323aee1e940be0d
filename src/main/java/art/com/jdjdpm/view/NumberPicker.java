/*
 * A counter control that keeps currentNum in step with the number typed in its field. It inflates
 * an add button, a reduce button and a text field, and reads the start value, bounds and toast
 * messages from XML attributes. Button clicks and setCurrentNum only rewrite the field's text. The
 * field's text watcher then parses the text, clamps it to [minNum, maxNum] with a toast, runs
 * checkNum to enable or disable the buttons, and notifies the listener. setMinNum and setMaxNum
 * only refresh the buttons and do not re-clamp the current value.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import art.com.jdjdpm.R;

import com.ken.androidkit.util.ui.ActivityUtil;

/**
 * <p>数字选择器<p/>
 */
public class NumberPicker extends ConstraintLayout implements View.OnClickListener {

    private Button btnAdd;
    private Button btnReduce;
    private EditText etNum;

    /**
     * Inclusive bounds; typed values outside them are clamped by the text watcher, and checkNum
     * compares currentNum against them to disable a button.
     */
    private int minNum = 0;
    private int maxNum = Integer.MAX_VALUE;
    private int currentNum = 0;

    /**
     * Prefixes for the clamping toasts; the bound is appended, so mesMax "max " with maxNum 10
     * shows "max 10".
     */
    private String mesMax = "";
    private String mesMin = "";

    /**
     * May be null; when set, it is called at the end of every afterTextChanged pass.
     */
    private OnChangeListener onChangeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_number_picker, this);
        btnAdd = this.findViewById(R.id.btn_add);
        btnReduce = this.findViewById(R.id.btn_reduce);
        etNum = this.findViewById(R.id.et_num);

        // Iterating getIndexCount visits only attributes actually given, so any attribute left out
        // keeps its field initialiser. The loop goes in index order, so the fallback minNum used
        // for np_currentNum is whatever minNum holds at that moment.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyleAttr, 0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            // The start value is not checked against min or max here.
            int index = typedArray.getIndex(i);
            // 属性在 R.styleable.NumberPicker 中的下标
            switch (index) {
                case R.styleable.NumberPicker_np_currentNum:
                    currentNum = typedArray.getInteger(index, minNum);
                    break;
                case R.styleable.NumberPicker_np_maxNum:
                    maxNum = typedArray.getInteger(index, maxNum);
                    break;
                case R.styleable.NumberPicker_np_mesMax:
                    mesMax = typedArray.getString(index);
                    break;
                case R.styleable.NumberPicker_np_mesMin:
                    mesMin = typedArray.getString(index);
                    break;
                case R.styleable.NumberPicker_np_minNum:
                    minNum = typedArray.getInteger(index, minNum);
                    break;
            }
        }

        btnAdd.setOnClickListener(this);
        btnReduce.setOnClickListener(this);

        // The initial text is set before the watcher is attached, so it fires no toast or
        // listener, and checkNum does not run for it.
        etNum.setText(currentNum + "");

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    // An emptied field counts as 0 without clamping or a toast, so it can sit
                    // below minNum until the next edit.
                    currentNum = 0;
                } else {
                    // Digits beyond range count as past the bound on their side, a lone sign as 0.
                    long temp;
                    try {
                        temp = Long.parseLong(text);
                    } catch (NumberFormatException e) {
                        temp = text.length() == 1 ? 0 : text.startsWith("-") ? Long.MIN_VALUE : Long.MAX_VALUE;
                    }
                    // Comparing as a long lets input beyond int range still be clamped. For
                    // example, with maxNum 10, typing "15" toasts mesMax + "10" and rewrites the
                    // field to "10".
                    if (temp > maxNum) {
                        ActivityUtil.toast(getContext(), mesMax + maxNum);
                        // 最大数字
                        String value = "" + maxNum;
                        currentNum = maxNum;
                        // setText re-enters afterTextChanged with the clamped text, which then
                        // takes the in-range branch. checkNum and the listener therefore run in
                        // that inner pass as well as in this one.
                        etNum.setText(value);
                        etNum.setSelection(value.length());
                    } else if (temp < minNum) {
                        ActivityUtil.toast(getContext(), mesMin + minNum);
                        // 最小数字
                        String value = "" + minNum;
                        currentNum = minNum;
                        etNum.setText(value);
                        etNum.setSelection(value.length());
                    } else {
                        currentNum = (int) temp;
                    }

                    // Puts the cursor after the digits so further typing appends to the value.
                    etNum.setSelection((currentNum + "").length());
                }
                checkNum();

                if (onChangeListener != null) {
                    onChangeListener.onValueChange(currentNum);
                }
            }
        });
    }

    /**
     * Disables a blocked direction by removing its click listener and applying fixed grey styling.
     * Reduce is blocked when currentNum <= minNum and add when currentNum >= maxNum. Otherwise the
     * listener and the selector background and text colours are restored.
     */
    public void checkNum() {
        if (currentNum <= minNum) {
            btnReduce.setOnClickListener(null);
            btnReduce.setBackgroundResource(R.color.white_f9);
            btnReduce.setTextColor(Color.parseColor("#C0C0C0"));
        } else {
            btnReduce.setOnClickListener(this);
            btnReduce.setBackgroundResource(R.drawable.selector_num_picker);
            btnReduce.setTextColor(getResources().getColorStateList(R.color.selector_text_num_picker));
        }
        if (currentNum >= maxNum) {
            btnAdd.setOnClickListener(null);
            btnAdd.setBackgroundResource(R.color.white_f9);
            btnAdd.setTextColor(Color.parseColor("#C0C0C0"));
        } else {
            btnAdd.setOnClickListener(this);
            btnAdd.setBackgroundResource(R.drawable.selector_num_picker);
            btnAdd.setTextColor(getResources().getColorStateList(R.color.selector_text_num_picker));
        }
    }

    public Button getBtnAdd() {
        return btnAdd;
    }

    public Button getBtnReduce() {
        return btnReduce;
    }

    public EditText getEtNum() {
        return etNum;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getMinNum() {
        return minNum;
    }

    /**
     * Only refreshes the buttons; a current value now outside the new range stays in the field
     * until it is edited.
     */
    public void setMinNum(int minNum) {
        this.minNum = minNum;
        checkNum();
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        checkNum();
    }

    /**
     * Out-of-range values are ignored without a toast. An accepted value is written to the field,
     * so the watcher also runs checkNum and the listener.
     */
    public void setCurrentNum(int currentNum) {
        if (currentNum >= minNum && currentNum <= maxNum) {
            this.currentNum = currentNum;
            etNum.setText(currentNum + "");
        }
    }

    /**
     * Starts from the field's text rather than currentNum, steps it by one, and writes it back so
     * the watcher clamps it and updates the buttons. An empty field makes the click do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        String numText = etNum.getText().toString();
        if (TextUtils.isEmpty(numText)) {
            return;
        }
        int temp = Integer.parseInt(numText);

        currentNum = temp;
        if (id == R.id.btn_add) {
            currentNum++;
        } else if (id == R.id.btn_reduce) {
            currentNum--;
        } else if (id == R.id.et_num) {
            forceOpenSoftKeyboard(etNum.getContext());
        }

        etNum.setText(currentNum + "");

    }

    public String getMesMax() {
        return mesMax;
    }

    public void setMesMax(String mesMax) {
        this.mesMax = mesMax;
    }

    public String getMesMin() {
        return mesMin;
    }

    public void setMesMin(String mesMin) {
        this.mesMin = mesMin;
    }

    /**
     * 自定义监听器
     */
    public interface OnChangeListener {
        void onValueChange(int newVal);
    }

    public OnChangeListener getOnChangeListener() {
        return onChangeListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * 强制开启软键盘
     */
    public void forceOpenSoftKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
