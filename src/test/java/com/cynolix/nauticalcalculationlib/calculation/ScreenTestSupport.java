/*
 * Helpers shared by the screen tests. open marks the screen's product BUYED in ProductManager and
 * then opens the screen through AppTestSupport. shown casts a result field to CustomTextView and
 * returns its value. type runs one input and then blocks until the screen's loading flag is false,
 * so the result that follows is the finished one.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculation.AppTestSupport;
import com.cynolix.nauticalcalculation.MainActivity;
import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

/** What the screen tests share: a paid screen opened bought, an input given, a result read. */
final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    /** Opens the screen as the program does, after the test itself marks its product bought. */
    static <T extends FeatureFragment> T open(MainActivity activity, FragmentType type) {
        // The status is set before the screen is opened, so the screen reads it as bought from the
        // start.
        ProductManager.getInstance().setPurchaseStatus(ModeMapper.tagFor(type), PurchaseStatus.BUYED);
        return AppTestSupport.open(activity, type);
    }

    /** The value a result field of the screen shows. */
    static String shown(FeatureFragment screen, int id) {
        return ((CustomTextView) screen.getView().findViewById(id)).getValue();
    }

    /** Gives one input and waits until the calculation it starts has shown its result. */
    static void type(FeatureFragment screen, Runnable input) {
        input.run();
        // Without this wait, a read or the next input could reach a calculation that is still
        // running and see the old result.
        AppTestSupport.waitUntil(() -> !screen.loading);
    }
}
