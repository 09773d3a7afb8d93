/*
 * Base class for a titled field whose value is changed through taps rather than typing. The
 * constructor inflates either the inline layout or a layout chosen by the subclass, and reads the
 * title, the inline flag and the input type from XML attributes. It then sends taps, long presses
 * and action-button taps through three listener objects to onPrimaryClick, onClear and
 * onSecondaryClick. Those listeners share the normal, enabled, readOnly and lockedValue state.
 * While the field is locked, each of them shows the purchase dialog for lockedValue instead of
 * editing. The inflated layout may lack the input layout, the title view or the action button, so
 * most methods null-check them.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.dialog.ProductNotPurchasedDialog;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * view class containing a field to edit a value to be expanded by subclasses providing primary
 * and secondary click type implementation
 */
abstract public class CustomEditableView extends LinearLayout implements OnStringListener {


    protected androidx.fragment.app.FragmentActivity activity;
    protected TextInputLayout inputLayout;
    protected ImageButton actionButton;
    protected TextView titleView;
    protected TextInputEditText editText;
    protected int titleResId;
    protected long dataChangeId;
    /**
     * Set to false by lock(). The value is then drawn in the light colour, and the field listeners
     * open the purchase dialog instead of calling the subclass.
     */
    protected boolean normal =true;
    protected boolean enabled=true; //whether field is editable
    /**
     * The text box is enabled only when enabled is true and readOnly is false; both setters
     * recompute this.
     */
    protected boolean readOnly=false;
    /**
     * Passed to model.showForProduct while the field is locked; unlock() resets it to null.
     */
    String lockedValue;
    ProductNotPurchasedDialog model;
    private final boolean inLine;
    OnClickListener clickListener;
    private int darkTextColor,lightTextColor,errorColor;
    OnClickListener buttonListener;
    OnLongClickListener longClickListener;


    public CustomEditableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        model=new ProductNotPurchasedDialog();
        clickListener = new FieldClickListener(this);
        buttonListener = new FieldButtonClickListener(this);
        longClickListener = new FieldLongClickListener(this);
        darkTextColor = ContextCompat.getColor(context, ColorRes.text_primary_dark);
        lightTextColor = ContextCompat.getColor(context, ColorRes.text_primary_light);
        errorColor = ContextCompat.getColor(context, ColorRes.error);
        LayoutInflater li = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The TypedArray is read until the input type, and is recycled only after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView,	0, 0);
        titleResId = a.getResourceId(StyleableRes.CustomTextView_fieldTitle, 0);
        inLine=a.getBoolean(StyleableRes.CustomTextView_isInLine,false);
        // getLayoutIdEditableView may be overridden. It runs inside this super constructor, before
        // any field initialisers of the subclass have run.
        if (inLine) {
            li.inflate(LayoutRes.view_editable_in_line, this, true);
        } else {
            li.inflate(getLayoutIdEditableView(), this, true);
        }
        actionButton =(ImageButton) findViewById(IdRes.actionButtonV);
        editText = (TextInputEditText)findViewById(IdRes.customEditTextViewField);
        inputLayout=(TextInputLayout)findViewById(IdRes.fieldTIL) ;
        titleView = (TextView) findViewById(IdRes.fieldTitle);
        // When the attribute is absent, the input type falls back to 1.
        int input_type=a.getInt(StyleableRes.CustomTextView_android_inputType, 1);
        editText.setInputType(input_type);
        editText.getCurrentTextColor();
        applyTitleResource(context);
        // This runs after applyTitleResource, so the "<title> field" description replaces the
        // plain title set there.
        editText.setContentDescription(getTitle() + " field");
        a.recycle();
        // The action button is optional and starts hidden; subclasses can reach it through
        // getButton to show it.
        if (actionButton !=null) {
            actionButton.setVisibility(GONE);
            actionButton.setOnClickListener(buttonListener);
        }
        // With the field not focusable, a tap does not start text entry. Keeping it clickable lets
        // FieldClickListener receive the tap.
        editText.setFocusable(false);
        editText.setClickable(true);
        editText.setOnClickListener(clickListener);
        editText.setOnLongClickListener(longClickListener);
        // onInitialized is called at the end of the base constructor, so subclass fields are not
        // yet set when it runs. clearError then starts the field with no error shown.
        onInitialized();
        clearError();
    }

    public void applyErrorColor() {
        editText.setTextColor(errorColor);
    }

    /**
     * Uses the dark colour in the normal state and the light colour while locked. It is the
     * counterpart of applyErrorColor.
     */
    public void applyNormalColor() {
        if (normal) {
            editText.setTextColor(darkTextColor);
        } else {
            editText.setTextColor(lightTextColor);
        }
    }

    /**
     * Does nothing when no fieldTitle attribute was given, which leaves titleResId at 0.
     */
    public void applyTitleResource(Context context) {
        if (titleResId != 0) {
            String s = context.getString(titleResId);
            if (inputLayout != null) {
                inputLayout.setHint(s);
            }
            if (titleView != null) {
                titleView.setText(s);
            }
            if (editText != null) {
                editText.setContentDescription(s);
            }

        }
    }


    public ImageButton getButton() {
        return actionButton;
    }

    public long getDataChangeId() {
        return dataChangeId;
    }

    public String getError() {
        if (inputLayout == null) {
                return null;
        }else {
            CharSequence cs = inputLayout.getError();
            if (cs == null) {
                return null;
            } else {
                return cs.toString();
            }
        }
    }

    public AppCompatEditText getFieldView() {
        return editText;
    }

    /**
     * Line breaks are removed from the title, not replaced by spaces. For example, a hint of
     * "Speed\n(kn)" with the value "12" gives "Speed(kn): 12".
     */
    public String getFormattedData() {
        if (inputLayout!=null) {
            return inputLayout.getHint().toString().replace("\n", "") + ": " + editText.getText().toString();
        } else {
            return titleView.getText().toString().replace("\n", "") + ": " + editText.getText().toString();

        }
    }

    protected int getLayoutIdEditableView() {
        return LayoutRes.view_editable;
    }

    public String getTitle() {
        if (inputLayout!=null) {
            return inputLayout.getHint().toString().replace("\n", "");
        } else {
            return titleView.getText().toString().replace("\n","");
        }
    }

    public String getValue() {
        return editText.getText().toString();
    }


    /**
     * Reports this class's own flag. setEnabled below does not call super, so the layout's own
     * enabled state never changes.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }


    public void unlock(Context context) {
        normal=true;
        lockedValue=null;
        editText.setTextColor(ContextCompat.getColor(context,ColorRes.text_primary_dark));
    }

    /**
     * Marks the field as locked for the product given by value and dims its text. unlock()
     * reverses both.
     */
    public void lock(Context context, String value) {
        normal=false;
        lockedValue=value;
        editText.setTextColor(ContextCompat.getColor(context,ColorRes.text_primary_light));
    }

    public boolean isVisibleNow() {
        if (getVisibility() == VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public abstract void onClear();



    protected void onInitialized() {

    }

    public abstract void onPrimaryClick();

    public void onSecondaryClick() {

    }


    public void setActivity(androidx.fragment.app.FragmentActivity activity) {
        this.activity =activity;
    }

    public void setContext(Context context) {

    }

    /**
     * For example, setEnabled(true) while readOnly is true still leaves the text box disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled =enabled;
        editText.setEnabled(enabled&&!readOnly);
    }

    /**
     * The error is shown only when an input layout was inflated; otherwise this call is a no-op.
     */
    public void setError(String error) {
        if (inputLayout!=null) {
            inputLayout.setError(error);
            inputLayout.setErrorEnabled(true);
        }
    }

    public void setHelperText(String text) {
        if (inputLayout!=null) {
            inputLayout.setHelperText(text);
            inputLayout.setHelperTextEnabled(true);
        }
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly =readOnly;
        editText.setEnabled(enabled&&!readOnly);
    }

    /**
     * The parameter shadows the field. true picks the normal or locked colour through
     * applyNormalColor, and false picks the error colour.
     */
    public void setTextColor(boolean normal) {
        if (normal) {
            applyNormalColor();
        } else {
            applyErrorColor();
        }
    }

    public void setTitle(String title) {
        if (inputLayout!=null) {
            inputLayout.setHint(title);
        }
        if (titleView!=null) {
            titleView.setText(title);
        }
    }

    public void setValue(String value) {
        editText.setText(value);
    }

    /**
     * Maps true and false to VISIBLE and GONE through the int overload, which also updates the
     * children.
     */
    public void setVisibility(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Sets an empty error and disables the error area, reversing setError.
     */
    public void clearError() {
        if (inputLayout!=null) {
            inputLayout.setError("");
            inputLayout.setErrorEnabled(false);
        }
    }

    public void clearHelperText() {
        if (inputLayout!=null) {
            inputLayout.setHelperText("");
            inputLayout.setHelperTextEnabled(false);
        }
    }

    /**
     * The child views are hidden or shown explicitly, together with this layout.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        editText.setVisibility(visibility);
        if (inputLayout!=null) {
            inputLayout.setVisibility(visibility);
        }
        if (titleView!=null) {
            titleView.setVisibility(visibility);
        }
    }


}
