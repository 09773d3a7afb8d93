/*
 * Wraps a calculation failure as a checked exception whose only state is an ErrorCode. Callers can
 * branch on the code with getErrorCode or turn it into a user-facing string resource id with
 * getMessageResId. No message text is passed to Exception, so getMessage returns null and any text
 * must come from that resource id.
 */
package com.cynolix.nauticalcalculationlib.data2;

import com.cynolix.nauticalcalculationlib.StringRes;

public class CalculationException extends Exception
{

    /**
     * Set once in the constructor and never reassigned; the constructor does no null check.
     */
    private ErrorCode errorCode;

    public CalculationException(ErrorCode errorCode)
    {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode()
    {
        return errorCode;
    }

    /**
     * Resolves the code to an id from StringRes with a switch; some codes map to differently named
     * resources, e.g. SLACK_0_1_SAME_TIME yields error_first_and_second_slack_time_equals.
     */
    public int getMessageResId()
    {
        // Switching on a null errorCode throws NullPointerException, so an exception built with
        // null fails here rather than returning 0.
        switch (errorCode)
        {
            case LBM_NULL:
                return StringRes.error_lbm_null;
            case RUNNING_FIX_NOT_AVAIABLE:
                return StringRes.error_running_fix_not_avaiable;
            case INVALID_DETECTION:
                return StringRes.error_invalid_detection;
            case MAX_DISTANCE_EXCEDED:
                return StringRes.error_max_distance_exceded;
            case TIDE_SAME_TIME:
                return StringRes.tide_error_same_time;
            case TIDE_INVALID_TIME:
                return StringRes.tide_error_invalid_time;
            case TIDE_INVALID_HEIGHT:
                return StringRes.tide_error_invalid_height;
            case SHIP_IN_SAME_POINT:
                return StringRes.error_ship_in_same_point;
            case SPEED_ZERO:
                return StringRes.error_speed_zero;
            case SHIP_A_HAS_REACHED_THE_SHIP_B_BEFORE_IT_STARTS:
                return StringRes.error_ship_a_has_reached_the_ship_b_before_it_starts;
            case SHIP_B_HAS_REACHED_THE_SHIP_A_BEFORE_IT_STARTS:
                return StringRes.error_ship_b_has_reached_the_ship_a_before_it_starts;
            case SPEED_OR_DELAY_TIME_HIGH:
                return StringRes.error_speed_or_delay_time_high;
            case SAME_TIME:
                return StringRes.error_same_time;
            case SAME_POINT:
                return StringRes.error_same_point;
            case SAME_SPEED:
                return StringRes.error_same_speed;
            case SHIP_A_SPEED_MUST_BE_GREATER_THAN_SHIP_B:
                return StringRes.error_ship_a_speed_must_be_greater_than_ship_b;
            case SHIP_B_SPEED_MUST_BE_GREATER_THAN_SHIP_A:
                return StringRes.error_ship_b_speed_must_be_greater_than_ship_a;
            case NO_VALID_DETECTION:
                return StringRes.error_no_valid_detection;
            case ONLY_VALID_DETECTION:
                return StringRes.error_only_valid_detection;
            case SLACK_0_1_SAME_TIME:
                return StringRes.error_first_and_second_slack_time_equals;
            case INVALID_START_TIME:
                return StringRes.error_start_time_not_valid;
            case INVALID_END_TIME:
                return StringRes.error_end_time_not_valid;
            case INVALID_END_BEFORE_START_TIME:
                return StringRes.error_end_before_start_time;
            case CURRENT_TIME_INVALID:
                return StringRes.error_current_time_invalid;
            case CURRENT_SPEED_INVALID:
                return StringRes.error_current_speed_invalid;
        }

        // Returned for any ErrorCode constant without a case above, so a newly added code yields 0
        // until a mapping is added here.
        return 0;
    }

}
