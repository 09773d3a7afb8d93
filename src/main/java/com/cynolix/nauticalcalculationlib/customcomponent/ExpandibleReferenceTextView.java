/*
 * Draws a clickable header with a title, an arrow button and an optional enable checkbox. It shows
 * or hides a content view that callers attach afterwards through setContent or setContentFrom. A
 * click on the header or the arrow starts a paired animation: the arrow rotates while the content
 * scales vertically, and the listener objects built in the constructor are handed this view. The
 * enabled, expanded and animating flags are shared by the click handler, updateIcon, setChecked
 * and those listeners. Expand state leaves the view through an ExpandStateListener and through a
 * LabelIndex posted on the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.AnimRes;
import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.model.LabelIndex;

import org.greenrobot.eventbus.EventBus;

public class ExpandibleReferenceTextView extends RelativeLayout implements View.OnClickListener {

    private static String TAG = "ExpandibleReferenceTextView";

    protected TextView titleView;

    private final CheckBox enabledCheckBox;

    protected ImageButton expandButton;
    private String idTag;

    /**
     * enabled starts true and changes only in setChecked; expanded follows the content's
     * visibility as set by updateIcon.
     */
    boolean enabled;
    boolean expanded;

    private ExpandStateListener listener = null;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private int fieldTitleResId;
    ViewGroup contentView;
    private int expandibleLayoutResId;
    /**
     * The expandibleDefaultShow attribute stored as 1 or 0, default 1; visibleState starts equal
     * to it.
     */
    private int defaultShow;
    private int visibleState;

    int textPrimaryColor;
    int primaryColor;

    private Animation rotateToCollapsedAnim;
    private Animation rotateToExpandibleAnim;

    Animation expandAnim;
    Animation collapseAnim;

    /**
     * Set by onClick to block clicks while an animation runs. After the constructor this class
     * never clears it, so it stays set until code holding this view resets it.
     */
    boolean animating;

    public ExpandibleReferenceTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(LayoutRes.expandible_result, this, true);

        titleView = this.findViewById(IdRes.erTitleTV);
        enabledCheckBox = this.findViewById(IdRes.isEnabledV);
        expandButton = this.findViewById(IdRes.imageBtn);

        TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableRes.CustomTextView, 0, 0);

        // Defaults to true, which hides the checkbox; only when false does the checkbox get an
        // ExpandToggleListener.
        boolean alwaysEnable = a.getBoolean(StyleableRes.CustomTextView_alwaysEnable, true);
        this.enabled = true;
        if (alwaysEnable)
        {
            enabledCheckBox.setVisibility(View.GONE);
        }
        else
        {
            enabledCheckBox.setOnCheckedChangeListener( new ExpandToggleListener(this));
        }


        fieldTitleResId = a.getResourceId(StyleableRes.CustomTextView_fieldTitle, 0);
        expandibleLayoutResId = a.getResourceId(StyleableRes.CustomTextView_expandibleLayoutId, 0);
        this.defaultShow = a.getBoolean(StyleableRes.CustomTextView_expandibleDefaultShow, true) ? 1 : 0;
        this.visibleState = this.defaultShow;

        loadTitle(context);


        AppLog.info(TAG + " init [" +titleView.getText()+"] isVisible " + this.visibleState);

        expandButton.setOnClickListener(this);
        this.setOnClickListener(this);

        textPrimaryColor = ContextCompat.getColor(context, ColorRes.text_primary);
        primaryColor = ContextCompat.getColor(context, ColorRes.primary);
        rotateToCollapsedAnim = AnimationUtils.loadAnimation(context, AnimRes.image_rotate_to_collapsed);
        rotateToExpandibleAnim = AnimationUtils.loadAnimation(context, AnimRes.image_rotate_to_expandible);

        expandAnim = new ScaleAnimation(1f, 1f, 0f, 1f); // from 0 to 1 on y axis, keeping x axis value is 1

        // Expand runs 300 ms and collapse 150 ms, each with its own end listener.
        expandAnim.setDuration(300);
        expandAnim.setAnimationListener(new ExpandAnimationListener(this));

        collapseAnim = new ScaleAnimation(1f, 1f, 1f, 0f);
        collapseAnim.setDuration(150);
        collapseAnim.setAnimationListener(new HideTextAnimationListener(this));

        animating = false;

        rotateToExpandibleAnim.setAnimationListener(new ExpandAnimationListener2(this));
        rotateToCollapsedAnim.setAnimationListener(new CollapseAnimationListener(this));


        a.recycle();


    }

    /**
     * When disabled, it forces expanded to true with the grey_300 arrow and the primary title
     * colour. When enabled, it reads contentView, so content must be attached. VISIBLE then gives
     * expanded true, the expand-more arrow and the primary colour. Anything else gives false, the
     * expand-less arrow and the plain text colour.
     */
    private void updateIcon() {
        if (!enabled)
        {
            expanded = true;
            this.expandButton.setBackgroundResource(DrawableRes.ic_expand_more_grey_300_48dp);
            titleView.setTextColor(this.primaryColor);

        }
        else
        {
            if (this.contentView.getVisibility() == View.VISIBLE) {
                expanded = true;
                this.expandButton.setBackgroundResource(enabled ? DrawableRes.ic_expand_more_grey_600_48dp : DrawableRes.ic_expand_more_grey_300_48dp);
                titleView.setTextColor(this.primaryColor);
            } else {
                expanded = false;
                this.expandButton.setBackgroundResource(DrawableRes.ic_expand_less_grey_600_48dp);
                titleView.setTextColor(this.textPrimaryColor);
            }

        }
    }

    public int getFieldTitleId() {
        return fieldTitleResId;
    }

    public String getIdTag()
    {
        return this.idTag;
    }

    public String getText() {
        return titleView.getText().toString();
    }

    public ViewGroup getViewGroupReference()
    {
        return this.contentView;
    }

    /**
     * Returns the content's visibility constant, or 100 when there is no content, a value outside
     * VISIBLE, INVISIBLE and GONE.
     */
    public int getVisible() {
        if (this.contentView != null)
            return this.contentView.getVisibility();

        return 100;
    }


    public void notifyExpandChanged()
    {
        if (listener != null)
        {
            // The listener gets the settled state, the current expanded flag.
            boolean vis = expanded;
            listener.onExpandChanged(this, vis);
        }
    }


    /**
     * Looks up the content by the expandibleLayoutId attribute inside the given view. If it is not
     * found, contentView becomes null and the arrow is left as it was.
     */
    public void setContentFrom(View parentView, String id_tag) {

        this.idTag = id_tag;
        this.contentView = parentView.findViewById(this.expandibleLayoutResId);

        if (this.contentView != null)
        {

            expandButton.setVisibility(View.VISIBLE);
            updateIcon();
        }

    }
    /**
     * The given layout itself is the content, with no id lookup.
     */
    public void setContent(LinearLayout parentView, String id_tag) {

        this.idTag = id_tag;
        this.contentView = parentView;

        if (this.contentView != null)
        {

            expandButton.setVisibility(View.VISIBLE);
            updateIcon();
        }

    }

    /**
     * Posts 1 when the content is VISIBLE, else 0, together with idTag; nothing is posted when
     * there is no content.
     */
    public void postExpandEvent()
    {
        if (this.contentView != null) {
            int visible = 0;
            if (this.contentView.getVisibility() == View.VISIBLE )
            {
                visible = 1;
            }
            EventBus.getDefault().post(new LabelIndex(this.idTag, visible));
        }
    }


    public void hideContent() {
        if (this.contentView != null) {

            this.contentView.setVisibility(GONE);
            updateIcon();
        }
    }

    /**
     * Ignored while disabled or animating. The expanded flag is passed as hide, so an expanded
     * view collapses and a collapsed one expands.
     */
    @Override
    public void onClick(View v) {
        if (!enabled)
            return;


        if (animating)
            return;

        if (this.contentView != null) {
            animating = true;
            animateExpand(expanded);
        }
    }

    public void showContent() {
        if (this.contentView != null) {

            this.contentView.setVisibility(VISIBLE);
            updateIcon();
        }
    }



    /**
     * hide true pairs the rotate-to-expandible arrow with the collapse scale; false pairs
     * rotate-to-collapsed with the expand scale. The content's visibility is not set here.
     */
    public void animateExpand(boolean hide)
    {
        if (this.contentView != null) {

            expandButton.startAnimation(hide ? rotateToExpandibleAnim : rotateToCollapsedAnim);
            contentView.startAnimation(hide ? collapseAnim : expandAnim);

        }
    }
    public void loadTitle(Context ctx) {
        if (fieldTitleResId != 0) {
            titleView.setText(ctx.getString(fieldTitleResId));
        }
    }

    /**
     * Acts only on a change. enabled is updated before the checkbox, so a change listener on the
     * checkbox sees the new state. The content then scales out when disabled or in when enabled,
     * so content must already be attached.
     */
    public void setChecked(boolean value)
    {

        if (value != enabled)
        {
            enabled = value;
            enabledCheckBox.setChecked(enabled);
            if (!enabled)
                contentView.startAnimation(collapseAnim);
            else
                contentView.startAnimation(expandAnim);
        }


    }

    public void setListener(ExpandStateListener l)
    {
        this.listener = l;

    }


    /**
     * Only stores the listener; the checkbox keeps the one set in the constructor.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {

        this.checkedChangeListener = listener;

    }

    public void setPreference(String idTag)
    {
        this.idTag = idTag;
    }

    public void setText(String text) {
         titleView.setText(text);
    }

}
