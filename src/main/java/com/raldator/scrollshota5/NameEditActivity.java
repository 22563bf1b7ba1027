/*
 * Lets the user type a short piece of text and returns it to the caller. initViews reads an
 * optional title, starting text and length limit from the launching intent. It then shows the
 * keyboard shortly after layout and keeps the "typed/limit" counter current through a text
 * watcher. Save returns the text with result code 174 only when it is not empty; cancel just
 * closes the screen.
 */
package com.raldator.scrollshota5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.ScreenshotUtils;

@SuppressLint("NonConstantResourceId")
public class NameEditActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.tv_get_cancel)
    TextView tv_get_cancel;
    @BindView(R.id.tv_get_title)
    TextView tv_get_title;
    @BindView(R.id.et_input_name)
    EditText et_input_name;
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Limit shown in the counter. It stays 15 unless the intent passes a nonzero "textSize", which
     * also installs a matching LengthFilter.
     */
    private int maxLength = 15;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        applyNotchHeight(iv_screen);
        addScaleTouch(tv_get_cancel);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The keyboard request is posted 100 ms later so the edit field is laid out and attached
        // before showSoftInput is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input_name.setFocusableInTouchMode(true);
                InputMethodManager inputMethodManager = (InputMethodManager) et_input_name.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(et_input_name, 0);
                }
            }
        }, 100);
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            String text = getIntent().getStringExtra("text");
            // A missing or zero "textSize" keeps the default; a value of 20 makes the counter read
            // "x/20" and caps input at 20 characters.
            if (getIntent().getIntExtra("textSize", 0) != 0) {
                maxLength = getIntent().getIntExtra("textSize", 0);
                et_input_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (title != null && !title.equals("")) tv_get_title.setText(title);
            if (text != null && !text.equals("")) {
                // Posted 500 ms later so the cursor move runs after the setText call below,
                // placing the cursor after the last character of the prefilled text.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_input_name.requestFocus();
                        et_input_name.setSelection(et_input_name.getText().length());
                    }
                }, 500);
                et_input_name.setText(text);
                // Set by hand because the watcher is added only further down, so the setText above
                // does not fire it; "hello" with the default limit shows "5/15".
                tv_count.setText(et_input_name.getText().toString().length() + "/" + maxLength);
            }
        }
        et_input_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full text rather than s, so the count is the whole length
                // after each edit.
                tv_count.setText(et_input_name.getText().toString().length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.tv_get_cancel, R.id.tv_get_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_cancel:
                finish();
                break;
            case R.id.tv_get_save:
                String text = et_input_name.getText().toString();
                // Empty text is refused with a toast and the activity stays open.
                if (text.equals("")) {
                    ScreenshotUtils.showToast(this, "请输入文字");
                    return;
                }
                Intent intent = new Intent();
                // The extra is put on the same Intent object passed to setResult, so the caller
                // reads "text" from result 174.
                NameEditActivity.this.setResult(174, intent);
                intent.putExtra("text", text);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_name_edit;
    }
}
