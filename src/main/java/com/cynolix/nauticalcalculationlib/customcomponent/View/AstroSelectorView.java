package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleRes;
import com.cynolix.nauticalcalculationlib.adapters.AstroChoiceAdapter;
import com.cynolix.nauticalcalculationlib.celestial2.TranslatedName;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.dialog.TextDialog;

import java.util.List;

/**
 * Editable field for the name of the observed body. The primary click opens a text dialog, and a
 * typed value that reaches onString is stored, shown and passed to the SelectionListener with a
 * null detail. The secondary click opens a single-choice list built from the bodies list, with the
 * current name preselected. setAstro and setBodyAltitudeAzimuthList must be called before the list
 * opens, and setSelectionListener must be called before a value is typed.
 */
public class AstroSelectorView extends CustomEditableView {

  TextDialog astroHelper = new TextDialog();

  static String TAG = "AstroSelectorView";

  String selectedAstro;

  String selectedDetail;

  SelectionListener selectionListener;

  List<TranslatedName> bodies;


  public AstroSelectorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onClear() {

  }

  @Override
  public void onString(long requestId, String value) {

    AppLog.verbose(TAG + " onSetValue value " + value);

    selectedAstro = value;

    // A typed name carries no detail, so any earlier detail is dropped.
    selectedDetail = null;

    setValue(value);

    // selectionListener must already be set, or this call throws.
    selectionListener.onAstroSelected(selectedAstro, selectedDetail);
  }

  public void setSelectionListener(SelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  @Override
  protected void onInitialized() {

    Drawable mIcon = ContextCompat.getDrawable(getContext(), DrawableRes.ic_star_light_blue_500_36dp);

    actionButton.setVisibility(View.VISIBLE);

    actionButton.setImageDrawable(mIcon);

    actionButton.setContentDescription(getContext().getString(StringRes.action_button_select_astro_description));
  }

  @Override
  public void onPrimaryClick() {

    // The dialog uses the fragment manager of the activity held by the base class; it gets this
    // view as callback, dataChangeId as request id and the current name.
    astroHelper.setFragmentManager(activity);

    astroHelper.showDialog(this, dataChangeId, selectedAstro, StringRes.astro_observed);
  }


  @Override
  public void onSecondaryClick() {

    AppLog.verbose(TAG + " onActionClickField ");

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), StyleRes.AppCompatAlertDialogStyle);

    builder.setTitle(StringRes.select_astro);

    // Holds the index of selectedAstro in bodies, or -1 when the name is absent, which leaves no
    // item checked. For example, bodies Sun, Moon, Venus with Moon selected gives 1; selectedAstro
    // must not be null here.
    int selected = -1;

    int i = -1;

    TranslatedName body;

    for (Object b : bodies) {

      body = (TranslatedName) b;

      i++;

      if (selectedAstro.equals(body.name)) {

        selected = i;

        break;
      }
    }

    // The adapter also gets the current name, and the click listener gets the preselected index.
    builder.setSingleChoiceItems(new AstroChoiceAdapter(getContext(), bodies,
                    selectedAstro), selected,

            new AstroSelectionClickListener(this,
                    selected));

    AlertDialog dialog = builder.create();

    dialog.show();
  }

  public void setAstro(String astro) {

    selectedAstro = astro;

    setValue(astro);
  }

  public void setBodyAltitudeAzimuthList(List<TranslatedName> bodies) {

    this.bodies = bodies;
  }
}
