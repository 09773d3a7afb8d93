/*
 * Turns a value entered in one unit into its equivalents in the other units of the same kind: one
 * method handles angles, the other handles pressure, distance, stowage factor and speed. Both find
 * the source unit the same way. They look up the entered unit label in a caller-supplied label
 * array and turn its position into an enum constant with fromCode, so each array must list its
 * labels in the order of the enum codes. The angle method writes strings formatted from a DmsAngle
 * with setValue. The value method multiplies or divides the number by fixed factors and passes
 * each result to addValue.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.inputdata.ConverterInputData;
import com.cynolix.nauticalcalculationlib.inputdata.ValueSink;
import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.cynolix.nauticalcalculationlib.enums.DistanceUnitType;
import com.cynolix.nauticalcalculationlib.enums.PressureUnit;
import com.cynolix.nauticalcalculationlib.enums.SpeedUnit;
import com.cynolix.nauticalcalculationlib.enums.VolumeUnitType;
import java.util.Arrays;

public class UnitConverter {
    /**
     * Prefix put in front of every verbose log line the two methods write.
     */
    private static String logTag = "ConverterManager";

    // writes the angle in every format other than the one it was entered in
    public static void convertFactor(ConverterInputData input, ValueSink sink, DmsAngle dmsConv, String[] angleTypeFormat) {
        // input supplies only the label of the format the angle was entered in. Every output
        // string comes from dmsConv, which must already hold that angle when this is called.
        AppLog.verbose(logTag + " calculate fromRefValue " + input.fromRefValue);
        AngleFormat fromType;

        // indexOf compares with equals, so the label must match an array entry exactly. With no
        // match it returns -1, and that -1 is what fromCode receives.
        int fromIndex = Arrays.asList(angleTypeFormat).indexOf(input.fromRefValue);
        AppLog.verbose(logTag + " calculate fromIndex " + fromIndex);

            // The position found above is used as the enum code. The writes below go the other
            // way, using getCode() as an index into the same array, so position and code must
            // agree for each result to reach the right format label.
            fromType = AngleFormat.fromCode(fromIndex);

            AppLog.verbose(logTag + " calculate fromType " + fromType);
            // Each case writes the five formats other than the entered one and leaves the entered
            // format alone. For example, with the label at the G position, the DMS form, the
            // three, two and one decimal-minute forms and radians are written, and formatDegrees
            // is not called. A constant with no case writes nothing.
            switch (fromType) {
                case GMS:
                    sink.setValue(dmsConv.formatDegreeMinutes3(), angleTypeFormat[AngleFormat.GM3.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes2(), angleTypeFormat[AngleFormat.GM2.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes1(), angleTypeFormat[AngleFormat.GM1.getCode()]);
                    sink.setValue(dmsConv.formatDegrees(), angleTypeFormat[AngleFormat.G.getCode()]);
                    sink.setValue(dmsConv.formatRadians(), angleTypeFormat[AngleFormat.RAD.getCode()]);
                    break;
                case GM3:
                    sink.setValue(dmsConv.formatDegreeMinutesSeconds(), angleTypeFormat[AngleFormat.GMS.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes2(), angleTypeFormat[AngleFormat.GM2.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes1(), angleTypeFormat[AngleFormat.GM1.getCode()]);
                    sink.setValue(dmsConv.formatDegrees(), angleTypeFormat[AngleFormat.G.getCode()]);
                    sink.setValue(dmsConv.formatRadians(), angleTypeFormat[AngleFormat.RAD.getCode()]);
                    break;
                case GM2:
                    sink.setValue(dmsConv.formatDegreeMinutesSeconds(), angleTypeFormat[AngleFormat.GMS.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes3(), angleTypeFormat[AngleFormat.GM3.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes1(), angleTypeFormat[AngleFormat.GM1.getCode()]);
                    sink.setValue(dmsConv.formatDegrees(), angleTypeFormat[AngleFormat.G.getCode()]);
                    sink.setValue(dmsConv.formatRadians(), angleTypeFormat[AngleFormat.RAD.getCode()]);
                    break;
                case GM1:
                    sink.setValue(dmsConv.formatDegreeMinutesSeconds(), angleTypeFormat[AngleFormat.GMS.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes3(), angleTypeFormat[AngleFormat.GM3.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes2(), angleTypeFormat[AngleFormat.GM2.getCode()]);
                    sink.setValue(dmsConv.formatDegrees(), angleTypeFormat[AngleFormat.G.getCode()]);
                    sink.setValue(dmsConv.formatRadians(), angleTypeFormat[AngleFormat.RAD.getCode()]);
                    break;
                case G:
                    sink.setValue(dmsConv.formatDegreeMinutesSeconds(), angleTypeFormat[AngleFormat.GMS.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes3(), angleTypeFormat[AngleFormat.GM3.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes2(), angleTypeFormat[AngleFormat.GM2.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes1(), angleTypeFormat[AngleFormat.GM1.getCode()]);
                    sink.setValue(dmsConv.formatRadians(), angleTypeFormat[AngleFormat.RAD.getCode()]);
                    break;
                case RAD:
                    sink.setValue(dmsConv.formatDegreeMinutesSeconds(), angleTypeFormat[AngleFormat.GMS.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes3(), angleTypeFormat[AngleFormat.GM3.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes2(), angleTypeFormat[AngleFormat.GM2.getCode()]);
                    sink.setValue(dmsConv.formatDegreeMinutes1(), angleTypeFormat[AngleFormat.GM1.getCode()]);
                    sink.setValue(dmsConv.formatDegrees(), angleTypeFormat[AngleFormat.G.getCode()]);
                    break;
            }

    }

    // adds the value converted into every other unit of the selected category
    public static void convertValue(ConverterInputData input, ValueSink sink, double convDoubleValue, String[] distanceTypeFormat, String[] speedTypeFormat, String[] pressureTypeFormat, String[] volumeTypeFormat) {
        // Only the label array for input.category is consulted, and the other three are ignored on
        // that call. A category with no case adds nothing. The result labels handed to addValue
        // are fixed strings, not array entries, so changing the arrays affects only the lookup of
        // the source unit.
        switch (input.category) {
            case PRESSURE: {
                AppLog.verbose(logTag + " calculate fromRefValue " + input.fromRefValue);


                PressureUnit fromType;

                // As in the angle method, the label's position in pressureTypeFormat becomes the
                // PressureUnit code, so that array must follow the enum's code order.
                int fromIndex = Arrays.asList(pressureTypeFormat).indexOf(input.fromRefValue);
                AppLog.verbose(logTag + " calculate fromIndex " + fromIndex);
                fromType = PressureUnit.fromCode(fromIndex);

                AppLog.verbose(logTag + " calculate fromType " + fromType);
                // Each source unit adds four values, one for each other pressure unit, each a
                // single multiplication. For example, 1013.25 entered as MILLIBAR adds 1.01325
                // bar, 101325 Pa, about 760 mmHg and about 1 atm.
                switch (fromType) {
                    case MILLIBAR:
                        sink.addValue(convDoubleValue * 0.001, "bar");
                        sink.addValue(convDoubleValue * 100., "Pa");
                        sink.addValue(convDoubleValue * 0.750061505043413649991252646727, "mmHg");
                        sink.addValue(convDoubleValue * 0.00098692326671601279114906047721, "atm");
                        break;
                    case BAR:
                        sink.addValue(convDoubleValue * 1000., "mbar");
                        sink.addValue(convDoubleValue * 1e5, "Pa");
                        sink.addValue(convDoubleValue * 750.061505043413649991252646727, "mmHg");
                        sink.addValue(convDoubleValue * 0.98692326671601279114906047721, "atm");
                        break;
                    case PASCAL:
                        sink.addValue(convDoubleValue * 0.01, "mbar");
                        sink.addValue(convDoubleValue * 1.e-5, "bar");
                        sink.addValue(convDoubleValue * 0.0075006150504341364, "mmHg");
                        sink.addValue(convDoubleValue * 9.869232667160129e-6, "atm");
                        break;
                    case MMHG:
                        sink.addValue(convDoubleValue * 0.001333224, "bar");
                        sink.addValue(convDoubleValue * 133.3224, "Pa");
                        sink.addValue(convDoubleValue * 0.0013157897853441894, "atm");
                        sink.addValue(convDoubleValue * 1.333224, "mbar");
                        break;
                    case ATMOSPHERE:
                        sink.addValue(convDoubleValue * 1.01325, "bar");
                        sink.addValue(convDoubleValue * 101325, "Pa");
                        sink.addValue(convDoubleValue * 759.9998199852389, "mmHg");
                        sink.addValue(convDoubleValue * 1013.25, "mbar");
                        break;
                }
                // Ends the PRESSURE category. Without it, control would fall through into DISTANCE
                // and add distance values as well.
                break;
            }

            case DISTANCE: {
                AppLog.verbose(logTag + " calculate fromRefValue " + input.fromRefValue);
                DistanceUnitType fromType;

                // Same lookup against distanceTypeFormat; an unmatched label hands -1 to
                // DistanceUnitType.fromCode.
                int fromIndex = Arrays.asList(distanceTypeFormat).indexOf(input.fromRefValue);
                AppLog.verbose(logTag + " calculate fromIndex " + fromIndex);

                fromType = DistanceUnitType.fromCode(fromIndex);

                AppLog.verbose(logTag + " calculate fromType " + fromType);
                // Each source unit adds five values, one per other distance unit, each a plain
                // product. For example, 2 entered as NAUTICAL_MILES adds about 3.7037 Km, 12151.85
                // ft, 3703.70 m, 2.30 mi and 4051.85 yd.
                switch (fromType) {

                    case NAUTICAL_MILES:
                        sink.addValue(convDoubleValue  * 1.8518518518518519, "Km");
                        sink.addValue(convDoubleValue  * 6075.925925925926, "ft");
                        sink.addValue(convDoubleValue  * 1851.8518518518517, "m");
                        sink.addValue(convDoubleValue  * 1.1507407407407406, "mi");
                        sink.addValue(convDoubleValue  * 2025.9259259259259, "yd");
                        break;

                    case KILOMETER:
                        sink.addValue(convDoubleValue  * 0.54, "Nm");
                        sink.addValue(convDoubleValue  * 1000.0000, "m");
                        sink.addValue(convDoubleValue  * 3281, "ft");
                        sink.addValue(convDoubleValue  * 0.6214000000000001, "mi");
                        sink.addValue(convDoubleValue  * 1094, "yd");
                        break;

                    case FOOT:
                        sink.addValue(convDoubleValue  * 0.0001645839683023468528242967, "Nm");
                        sink.addValue(convDoubleValue  * 0.304785126485827454685757072, "m");
                        sink.addValue(convDoubleValue  * 0.00030478512648582747, "Km");
                        sink.addValue(convDoubleValue  * 0.000189393477598293181338380719, "mi");
                        sink.addValue(convDoubleValue  * 0.333434928375495272681392222, "yd");
                        break;

                    case METER:
                        sink.addValue(convDoubleValue  * 0.00054, "Nm");
                        sink.addValue(convDoubleValue  * 3.281, "ft");
                        sink.addValue(convDoubleValue  * 0.001, "Km");
                        sink.addValue(convDoubleValue  * 0.0006214, "mi");
                        sink.addValue(convDoubleValue  * 1.094, "yd");
                        break;

                    case MILES:
                        sink.addValue(convDoubleValue  * 0.8690054715159319, "Nm");
                        sink.addValue(convDoubleValue  * 1609.2693916961698, "m");
                        sink.addValue(convDoubleValue  * 5280.012874155133, "ft");
                        sink.addValue(convDoubleValue  * 1.6092693916961698, "Km");
                        sink.addValue(convDoubleValue  * 1760.5407145156097559595011213571, "yd");
                        break;

                    case YARD:
                        sink.addValue(convDoubleValue  * 0.0004936014625228519195611719, "Nm");
                        sink.addValue(convDoubleValue  * 0.9140767824497257, "m");
                        sink.addValue(convDoubleValue  * 2.99908592321755, "ft");
                        sink.addValue(convDoubleValue  * 0.0009140767824497257, "Km");
                        sink.addValue(convDoubleValue  * 0.00056800731261425959196117, "mi");
                        break;
                }
                break;
            }

                case STOWAGE: {
                    AppLog.verbose(logTag + " calculate fromRefValue " + input.fromRefValue);

                    VolumeUnitType fromType;

                    // Same lookup against volumeTypeFormat, which must follow the VolumeUnitType
                    // code order.
                    int fromIndex = Arrays.asList(volumeTypeFormat).indexOf(input.fromRefValue);
                    AppLog.verbose(logTag + " calculate fromIndex " + fromIndex);

                    fromType = VolumeUnitType.fromCode(fromIndex);

                    AppLog.verbose(logTag + " calculate fromType " + fromType);
                    // Stowage units mix volume per weight and weight per volume, so some outputs
                    // are products and others are reciprocals. Each reciprocal sits behind a
                    // convDoubleValue != 0 test, because double division by zero would not throw
                    // but would add Infinity. For a zero input those entries are simply not added,
                    // so the sink receives fewer values.
                    switch (fromType) {

                        case CUFT_LT:
                            sink.addValue(convDoubleValue * 0.984206, "ft\u00B3/t");
                            // result1 and result2 are declared in this first case. A switch body
                            // is one scope, so the later cases reuse these variables without
                            // redeclaring them and assign them before reading. Moving or deleting
                            // this case would leave those later assignments with no declaration.
                            double result1 = convDoubleValue * 0.028317;
                            sink.addValue(result1, "m\u00B3/lt");
                            double result2 = convDoubleValue * 0.027870;
                            sink.addValue(result2, "m\u00B3/t");

                            // The per-volume entries are the reciprocals of the two products just
                            // added. For example, 40 gives result1 = 1.13268 and result2 = 1.1148,
                            // and their reciprocals, about 0.8829 and 0.8970, are added.
                            if (convDoubleValue != 0) {
                                sink.addValue(1 / result1, "lt/m\u00B3");
                                sink.addValue(1 / result2, "t/m\u00B3");
                            }
                            break;

                        case CUFT_T:
                            sink.addValue(convDoubleValue * 1.016047, "ft\u00B3/lt");
                            result1 = convDoubleValue * 0.028771;
                            sink.addValue(result1, "m\u00B3/lt");
                            result2 = convDoubleValue * 0.028317;
                            sink.addValue(result2, "m\u00B3/t");
                            if (convDoubleValue != 0) {
                                sink.addValue(1 / result1, "lt/m\u00B3");
                                sink.addValue(1 / result2, "t/m\u00B3");
                            }
                            break;

                        case CUM_T:
                            sink.addValue(convDoubleValue * 35.881395, "ft\u00B3/lt");
                            sink.addValue(convDoubleValue * 35.314684, "ft\u00B3/t");
                            result1 = convDoubleValue * 1.016047;
                            sink.addValue(result1, "m\u00B3/lt");

                            if (convDoubleValue != 0) {
                                sink.addValue(1 / result1, "lt/m\u00B3");
                                // For example, 2 adds about 71.76 and 70.63 for the two cubic-foot
                                // entries and 2.032094 for m³/lt, then 1/2.032094 ≈ 0.4921 and 1/2
                                // = 0.5. The multiplication by 1 leaves the value unchanged.
                                sink.addValue(1 / (convDoubleValue * 1), "t/m\u00B3");
                            }
                            break;

                        case CUM_LT:
                            sink.addValue(convDoubleValue * 35.3147, "ft\u00B3/lt");
                            sink.addValue(convDoubleValue * 34.756940, "ft\u00B3/t");
                            result1 = convDoubleValue * 0.984206;
                            sink.addValue(result1, "m\u00B3/t");
                            if (convDoubleValue != 0) {
                                sink.addValue(1 / convDoubleValue, "lt/m\u00B3");
                                sink.addValue(1 / result1, "t/m\u00B3");
                            }
                            break;

                        case LT_CUM:
                            // Here the input is weight per volume, so the volume-based outputs are
                            // quotients and sit inside the zero guard. The single
                            // weight-per-volume output after the guard is a product and is added
                            // even for zero, as 0.
                            if (convDoubleValue != 0) {
                                sink.addValue(35.314700 / convDoubleValue, "ft\u00B3/lt");
                                sink.addValue(34.756940 / convDoubleValue, "ft\u00B3/t");
                                sink.addValue(1 / convDoubleValue, "m\u00B3/lt");
                                sink.addValue(1 / (convDoubleValue * 1.016047), "m\u00B3/t");
                            }
                            sink.addValue(convDoubleValue * 1.016047, "t/m\u00B3");
                            break;

                        case T_CUM:
                            // As in LT_CUM, the four quotients are skipped for zero and the final
                            // product is added in every case. For example, 2 gives about 17.94,
                            // 17.66, 0.508 and 0.5, then 1.968412.
                            if (convDoubleValue != 0) {
                                sink.addValue(35.881395 / convDoubleValue, "ft\u00B3/lt");
                                sink.addValue(35.314684 / convDoubleValue, "ft\u00B3/t");
                                sink.addValue(1.016047 / convDoubleValue, "m\u00B3/lt");
                                sink.addValue(1 / convDoubleValue, "m\u00B3/t");
                            }
                            sink.addValue(convDoubleValue * 0.984206, "lt/m\u00B3");
                            break;
                    }
                    break;
                }

                case SPEED: {
                    AppLog.verbose(logTag + " calculate fromRefValue " + input.fromRefValue);

                    SpeedUnit fromType;

                    // Same lookup against speedTypeFormat, which must follow the SpeedUnit code
                    // order.
                    int fromIndex = Arrays.asList(speedTypeFormat).indexOf(input.fromRefValue);
                    AppLog.verbose(logTag + " calculate fromIndex " + fromIndex);
                    fromType = SpeedUnit.fromCode(fromIndex);

                    AppLog.verbose(logTag + " calculate fromType " + fromType);
                    // Each source unit adds four values, one per other speed unit, as plain
                    // products. For example, 10 entered as KTS adds about 18.52 km/h, 11.51 mph,
                    // 16.88 ft/s and 5.14 m/s.
                    switch (fromType) {
                        case MS:
                            sink.addValue(convDoubleValue  * 3.600000, "km/h");
                            sink.addValue(convDoubleValue  * 2.236936, "mph");
                            sink.addValue(convDoubleValue  * 1.943844, "kts");
                            sink.addValue(convDoubleValue  * 3.28084, "ft/s");
                            break;
                        case KTS:
                            sink.addValue(convDoubleValue  * 1.8520004691734522072613168664155, "km/h");
                            sink.addValue(convDoubleValue  * 1.1507795893086070934864133221362, "mph");
                            sink.addValue(convDoubleValue  * 1.6878103386897302939465478871336, "ft/s");
                            sink.addValue(convDoubleValue  * 0.51444457477040340582020377200766, "m/s");
                            break;
                        case KMH:
                            sink.addValue(convDoubleValue  * 0.53995666666666660958002708346651, "kts");
                            sink.addValue(convDoubleValue  * 0.6213711111111111, "mph");
                            sink.addValue(convDoubleValue  * 0.9113444444444444956986127889277, "ft/s");
                            sink.addValue(convDoubleValue  * 0.27777777777777777501668612471317, "m/s");
                            break;
                        case MPH:
                            sink.addValue(convDoubleValue  * 0.86897613521352411766519168872509, "kts");
                            sink.addValue(convDoubleValue  * 1.60934421011598000102485639043853, "km/h");
                            sink.addValue(convDoubleValue  * 1.46666690508803103345365951215725, "ft/s");
                            sink.addValue(convDoubleValue  * 0.44704005836555004207474389294204, "m/s");
                            break;
                        case FTS:
                            sink.addValue(convDoubleValue  * 0.5924836322405237, "kts");
                            sink.addValue(convDoubleValue  * 1.0972799648870414316842911768757, "km/h");
                            sink.addValue(convDoubleValue  * 0.6818180709818218, "mph");
                            sink.addValue(convDoubleValue  * 0.3047999902464003036583458867414, "m/s");
                            break;
                    }
                    break;
                }
            }

        }
}
