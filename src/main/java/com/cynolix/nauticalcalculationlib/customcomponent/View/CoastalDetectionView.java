/*
 * Edits one coastal bearing fix: a fixed point and up to three bearings held in a
 * PointFixDetection. setData stores the model, and refreshBearings pushes it into the child
 * editors, showing only as many bearing rows as the list has entries. The child editors report
 * back through OnValueListener and OnItemListener. Each handler changes the shared bearingData in
 * place and posts an ObservationWrapper carrying this view's index on the default EventBus.
 * onItemChanged treats the id it receives as a position in bearingFields, and setActivity gives
 * the three bearing editors the ids 0, 1 and 2.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.PointFixDetection;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.customcomponent.animation.ScaleAnimationGroup;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CoastalBearingEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.data.event.ObservationWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.ProductNotPurchasedDialog;
import com.cynolix.nauticalcalculationlib.callbacks.OnItemListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;

import org.greenrobot.eventbus.EventBus;

public class CoastalDetectionView extends LinearLayout implements OnValueListener, OnItemListener {

  private static String logTag = "CoastalDetectionView";
  public TextView titleView;
  public CustomCoordinateEditTextView fixedPointView;
  /**
   * Model shared with event subscribers. It is an empty instance until setData replaces it, and
   * every edit handler changes this object in place and then posts it.
   */
  PointFixDetection bearingData = new PointFixDetection();
  androidx.fragment.app.FragmentActivity activity;
  ProductNotPurchasedDialog helper = new ProductNotPurchasedDialog();
  /**
   * Cleared by deactivate and set again by activate.
   */
  boolean isLive = true;   // indica se questo oggetto è attivo

  ImageButton addBearingButton;
  ImageButton deleteButton;
  Animation collapseAnimation;
  ScaleAnimationGroup deleteButtonHolder;

  CoastalBearingEditTextView bearing1View;
  CoastalBearingEditTextView bearing2View;
  CoastalBearingEditTextView bearing3View;

  ScaleAnimationGroup bearing1Holder;
  ScaleAnimationGroup bearing2Holder;
  ScaleAnimationGroup bearing3Holder;

  View divider2;
  View divider3;

  /**
   * Position of this detection, read from the index attribute. It is used in the title, the
   * content descriptions, the log lines and every posted ObservationWrapper.
   */
  int index = 0;
  private int titleResId;
  String lockText;
  ScaleAnimationGroup addButtonHolder;

  public CoastalDetectionView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The array is recycled only at the end of the constructor because index is read from it after
    // inflation.
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);

    // This is 0 when the attribute is absent, and then updateTitle leaves the title unchanged.
    titleResId = a.getResourceId(StyleableRes.CustomTextView_fieldTitle, 0);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(LayoutRes.view_detection, this, true);

    addBearingButton = findViewById(IdRes.addBearingV);
    deleteButton = findViewById(IdRes.delDetectionV);
    titleView = findViewById(IdRes.titleV);
    fixedPointView = (CustomCoordinateEditTextView)findViewById(IdRes.fixedPointTV);
    fixedPointView.setActivity(activity);

    bearing1View = (CoastalBearingEditTextView) findViewById(IdRes.trueBearing1TV);
    bearing1Holder = new ScaleAnimationGroup(bearing1View);

    divider2 = findViewById(IdRes.divider2V);
    bearing2View = (CoastalBearingEditTextView) findViewById(IdRes.trueBearing2TV);
    bearing2Holder = new ScaleAnimationGroup(bearing2View);

    divider3 = findViewById(IdRes.divider3V);
    bearing3View = (CoastalBearingEditTextView) findViewById(IdRes.trueBearing3TV);
    bearing3Holder = new ScaleAnimationGroup(bearing3View);

    // Must be read before the content descriptions and updateTitle below, because both embed it.
    index = a.getInt(StyleableRes.CustomTextView_index, 0);

    // The descriptions embed the index so that each detection's fields can be told apart; index 2
    // gives point_2 and bearing_3_2.
    fixedPointView.setContentDescription("point_" + index);
    bearing1View.setContentDescription("bearing_1_" + index);
    bearing2View.setContentDescription("bearing_2_" + index);
    bearing3View.setContentDescription("bearing_3_" + index);

    addButtonHolder = new ScaleAnimationGroup(addBearingButton);
    addBearingButton.setOnClickListener(new CoastalAddPointClickListener(this));

    // Scales the height from full to zero and keeps the width, over 150 ms.
    this.collapseAnimation = new ScaleAnimation(1.0f, //fromX
            1.0f, //toX
            1.0f, //fromY
            0.0f);   //toY
    this.collapseAnimation.setDuration(150);
    this.collapseAnimation.setAnimationListener(new CoastalHideAnimationListener(this));

    deleteButtonHolder = new ScaleAnimationGroup(deleteButton);
    deleteButton.setOnClickListener(new CoastalToggleClickListener(this));

    updateTitle(context);

    a.recycle();
  }

  /**
   * Adds one line per field and skips fields that are not currently visible, such as bearing rows
   * hidden by showBearingField.
   */
  private void appendFormattedData(StringBuilder sb, CustomEditableView item){
    if(item.isVisibleNow()){
      sb.append(item.getFormattedData());
      sb.append("\n");
    }
  }

  public void setBearingCancellable(boolean isCancellable){
    AppLog.debug(logTag + " isBearingCancellable[" + index + "] isCancellable " + isCancellable);
    this.bearing1View.setCancellable(isCancellable);
    this.bearing2View.setCancellable(isCancellable);
    this.bearing3View.setCancellable(isCancellable);
  }

  public void setDeleteVisible(boolean isVisible){
    AppLog.debug(logTag + " isCancellable[" + index + "] isVisible " + isVisible);
    if(isVisible){
      this.deleteButtonHolder.show();
    }else{
      this.deleteButtonHolder.hide();
    }
  }

  public int getBearingCount(){
    // Counts list entries, including any null entries that showBearingField hides.
    return this.bearingData.bearingFields.size();
  }

  /**
   * Builds a leading blank line, then the title, then one line per visible field. With two
   * bearings shown, the lines are title, point, bearing 1 and bearing 2, each ending in a newline.
   */
  public String getFormattedData(){

    StringBuilder sb = new StringBuilder();
    sb.append("\n");
    sb.append(titleView.getText());
    sb.append("\n");

    appendFormattedData(sb, fixedPointView);
    appendFormattedData(sb, bearing1View);
    appendFormattedData(sb, bearing2View);
    appendFormattedData(sb, bearing3View);

    return sb.toString();
  }

  public int getIndex() {
    return index;
  }

  /**permette di cliccare sulla view e usarla di nuovo*/
  public void activate(Activity activity){
    // Reverses deactivate by marking the view live and unlocking all four editors; lockText keeps
    // the last reason.
    isLive = true;

    fixedPointView.unlock(activity);
    bearing1View.unlock(activity);
    bearing2View.unlock(activity);
    bearing3View.unlock(activity);

  }

  /**trasforma l'oggetto view in statico e non cliccabile.
   * Il diventare statico ne impedisce comunque l'uso*/
  public void deactivate(Activity activity, String lockReason){
    // Records the reason and passes it to each editor's lock call.
    isLive = false;
    lockText = lockReason;
    fixedPointView.lock(activity, lockReason);
    bearing1View.lock(activity, lockReason);
    bearing2View.lock(activity, lockReason);
    bearing3View.lock(activity, lockReason);
  }

  public boolean isShowing(){
    // A view that is INVISIBLE or GONE both count as not showing.
    return this.getVisibility() == VISIBLE;
  }

  public void setTitle(String title){

    titleView.setText(title);
  }

  public void setAddButtonHidden(boolean hidden){
    if(hidden){
      addButtonHolder.hide();
    }else{
      addButtonHolder.show();
    }
  }

  public void updateTitle(Context context){
    // Formats the string resource with the index; a template "Fix %d" with index 3 gives "Fix 3".
    if(titleResId != 0){
      String template = context.getString(titleResId);
      String title = String.format(template, this.index);
      titleView.setText(title);
    }

  }

  public void setActivity(androidx.fragment.app.FragmentActivity activity){

    // Gives each editor the activity, this view and an id. The bearing editors get 0, 1 and 2, and
    // the point editor also gets 0, which onValue ignores.
    this.activity = activity;
    fixedPointView.setup(activity, this, 0);

    bearing1View.setup(activity, this, 0);
    bearing2View.setup(activity, this, 1);
    bearing3View.setup(activity, this, 2);
  }

  public void setData(PointFixDetection bearingData) {
    // Keeps the caller's object by reference, so later edits change that object too, then redraws
    // all fields.
    this.bearingData = bearingData;
    refreshBearings();
  }

  /**
   * Shows the editor for the entry at bearingIndex, or hides it with its divider when the list is
   * too short or the entry is null. With two entries, index 2 hides bearing 3 and divider 3. The
   * divider is null for the first row, which has none.
   */
  private void showBearingField(int bearingIndex, CoastalBearingEditTextView bearingView, ScaleAnimationGroup bearingHolder, View divider){

    if(bearingIndex >= bearingData.bearingFields.size() ){
      AppLog.verbose(logTag + " showBearingField" + index + " [" + bearingIndex + "/" + bearingData.bearingFields.size() + "] hide ");
      bearingHolder.hide();
      if(divider != null){
        divider.setVisibility(View.GONE);
      }
      return;
    }

    BearingField bearingField = bearingData.bearingFields.get(bearingIndex);

    if(bearingField != null){
      AppLog.debug(logTag + " showBearingField" + index + " [" + bearingIndex + "/" + bearingData.bearingFields.size() + "] show " + bearingField.toString() );
      bearingView.setValue(bearingField);
      bearingHolder.show();
      if(divider != null){
        divider.setVisibility(View.VISIBLE);
      }

    }else{
      AppLog.verbose(logTag + " showBearingField" + index + " [" + bearingIndex + "/" + bearingData.bearingFields.size() + "] hide bearing null");
      bearingHolder.hide();
      if(divider != null){
        divider.setVisibility(View.GONE);
      }

    }

  }

  /**
   * Copies the whole model into the editors. Rows 0, 1 and 2 are each processed, so every row's
   * visibility matches the current list size.
   */
  final void refreshBearings(){
    fixedPointView.setPoint(bearingData.fixedPoint);
    showBearingField(0, this.bearing1View, this.bearing1Holder, null);
    showBearingField(1, this.bearing2View, this.bearing2Holder, this.divider2);
    showBearingField(2, this.bearing3View, this.bearing3Holder, this.divider3);

  }

  public void setVisibility(boolean isVisible){
    // This overload hides with GONE, so the view gives up its layout space.
    this.setVisibility(isVisible? View.VISIBLE : View.GONE);

  }
  @Override
  public void onItemSelected(BearingField bearingField){
    AppLog.debug(logTag + " delete bearingField " + bearingField.toString());

    if(bearingData.bearingFields.size() <= 1){
      return;
    }

    // remove(Object) drops the first entry equal to bearingField. If none matches, the list is
    // unchanged but the event is still posted.
    bearingData.bearingFields.remove(bearingField);
    refreshBearings();
    AppLog.verbose(logTag + " delete bearingFields size " +  bearingData.bearingFields.size());
    EventBus.getDefault().post(new ObservationWrapper(bearingData, index));
  }

  @Override
  public void onItemChanged(long id, BearingField bearingField){

    bearingData.bearingFields.get((int)id).trueBearing = bearingField.trueBearing;
    bearingData.bearingFields.get((int) id).time = bearingField.time;

    bearingData.sortBearingFields();
    EventBus.getDefault().post(new ObservationWrapper(bearingData, index));
  }

  @Override
  public void onValue(long id, Coordinate value) {
    // Stores a clone rather than the passed instance, then notifies subscribers.
    bearingData.fixedPoint = value.clone();
    EventBus.getDefault().post(new ObservationWrapper(bearingData, index));
  }

}
