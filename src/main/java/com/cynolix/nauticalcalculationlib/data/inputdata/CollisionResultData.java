package com.cynolix.nauticalcalculationlib.data.inputdata;

import com.cynolix.nauticalcalculationlib.fragment.data.LoxodromeCollisionResult;

/**
 * The loxodrome collision result as the worker thread creates it.
 */
public class CollisionResultData extends LoxodromeCollisionResult {
}
