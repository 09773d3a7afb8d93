/*
 * Static helpers shared across the library: date/time conversion, English-locale formatting driven
 * by SharedSettings (24-hour mode, distance precision), lenient parsing with fallback values,
 * rounding, and angle and bearing formatting. Also covers Android environment helpers (write
 * permission, locale, export directory, store link), crash-report tagging, and discovery of
 * downloaded map archives and tile files. The methods hold no state of their own beyond one shared
 * Trigonometry instance. They chain mainly through formatDecimal, formatDateTimeWithPattern and
 * getExportDir.
 */
package com.cynolix.nauticalcalculationlib.data2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.ui.items.MapItem;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.acra.ACRA;

/**
 * Utility class
 */
public class Utility2 {

    /**
     * Shared rounding helper; in this class only formatCoordinate uses it.
     */
    static Trigonometry coordinateFormatter = new Trigonometry();

    /**
     * Joins only the stack frames, one per line; the exception message and any causes are not
     * included.
     */
    public static String stackTraceToString(Exception e) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : e.getStackTrace()) {
            sb.append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Calendar months are zero-based, and the hour, minute, second and millisecond fields keep the
     * values of the current instant, so the result is not midnight.
     */
    public static long dateToMillis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    public static long dateTimeToMillis(int year, int month, int date, int hour, int minute, int second) {

        Calendar c = Calendar.getInstance();
        // Only seconds are set, so the millisecond field stays as it was at
        // Calendar.getInstance().
        c.set(year, month, date, hour, minute, second);
        return c.getTimeInMillis();
    }

    public static long dateTimeOffsetToMillis(int year, int month, int date, int hour, int minute, int second, int offset) {

        Calendar c = Calendar.getInstance();
        c.set(year, month, date, hour, minute, second);
        // Shifts the wall-clock fields back by offset hours, e.g. 14:00 with offset 2 becomes
        // 12:00 in the default zone's calendar.
        c.add(Calendar.HOUR_OF_DAY, -offset);
        return c.getTimeInMillis();
    }

    public static BigDecimal roundHalfUp(double value, int precision) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 (stored as 2.67499…)
        // rounds to 2.67, not 2.68.
        return new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP);
    }

    public static void goToProVersion(Context context) {
        try {
            // Tries the store app URI first; if no activity handles it, the catch opens the same
            // listing as a web URL.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.cynolix.nauticalcalculationpro"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.warn("goToProVersion " + e.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.cynolix.nauticalcalculationpro"));
            context.startActivity(intent);
        }

    }

    public static long truncateToMinute(long millis) {
        // Integer division drops the seconds and milliseconds, e.g. 125000 becomes 120000.
        return (millis / 60000) * 60000;
    }

    public static void setCrashReportData(String activityName, String message) {
        ACRA.getErrorReporter().putCustomData("FEATURE", activityName);
        // DATA is only written when a message is given; FEATURE is set on every call.
        if (message != null) {
            ACRA.getErrorReporter().putCustomData("DATA", message);
        }
    }

    public static String stripTrailingZeros(String value) {
        // The separator must be present, so "100" keeps its zeros, while "1.500" becomes "1.5" and
        // "10.0" becomes "10".
        if (value.contains(".")) {
            value = value.replaceAll("\\.?0*$", "");
        } else if (value.contains(",")) {
            value = value.replaceAll("\\,?0*$", "");
        }
        return value;
    }

    public static boolean checkWritePermission(Context context) {
        // Before API 23, storage permission is granted at install time, so no runtime check is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                AppLog.info("Utility checkWritePermission false");
                return false;
            } else {
                AppLog.info("Utility checkWritePermission true");
                return true;
            }
        } else {
            AppLog.info("Utility checkWritePermission skip");
            return true;
        }
    }

    public static String formatLongitude(double longitude) {
        // Positive values print as east and negative as west with the sign dropped, e.g. -5.04
        // gives "5.0° W"; zero gets no letter.
        return (longitude > 0) ? String.format(Locale.ENGLISH, "%1.1f%s E", longitude, "\u00b0") :
                (longitude < 0) ? String.format(Locale.ENGLISH, "%1.1f%s W", Math.abs(longitude), "\u00b0")
                        : String.format(Locale.ENGLISH, "%1.1f%s", longitude, "\u00b0");
    }

    /**
     * Treats the value as a bearing in degrees and appends quadrant notation: for example 135
     * gives "S" + roundTo(45, 1) + "E". The cardinal points 0, 90, 180 and 270 get a single
     * letter, and values outside 0 to 360 leave the brackets empty.
     */
    public static String formatCoordinate(double coordinate) {
        StringBuilder sb = new StringBuilder(" (");
        if (coordinate == 0) {
            sb.append("N");
        } else if (coordinate > 0 && coordinate < 90) {
            sb.append("N");
            sb.append(coordinateFormatter.roundTo(coordinate, 1));
            sb.append("E");
        } else if (coordinate == 90) {
            sb.append("E");
        } else if (coordinate > 90 && coordinate < 180) {
            sb.append("S");
            sb.append(coordinateFormatter.roundTo(180d - coordinate, 1));
            sb.append("E");
        } else if (coordinate == 180) {
            sb.append("S");
        } else if (coordinate > 180 && coordinate < 270) {
            sb.append("S");
            sb.append(coordinateFormatter.roundTo(coordinate - 180d, 1));
            sb.append("W");
        } else if (coordinate == 270) {
            sb.append("W");
        } else if (coordinate > 270 && coordinate < 360) {
            sb.append("N");
            sb.append(coordinateFormatter.roundTo(360d - coordinate, 1));
            sb.append("W");
        }
        sb.append(" )");

        // The leading number always shows one decimal, e.g. 135 prints "135.0 °" before the
        // bracket.
        return roundHalfUp(coordinate, 1) + " \u00b0" + sb.toString();
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getDateSeparator(Context context) {
        // Formats today with the user's short date format and takes the first non-word character;
        // a date shaped like 1/2/3 yields "/".
        String dateStringFormat = DateFormat.getDateFormat(context).format(new Date());
        Pattern pattern = Pattern.compile("[^\\w]");
        Matcher matcher = pattern.matcher(dateStringFormat);

        // No separator found
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(0);
    }

    public static BigDecimal roundToSettingsPrecision(double value) {
        // The scale comes from the distance precision in SharedSettings at call time.
        return roundHalfUp(value, SharedSettings.getInstance().getDistancePrecision());
    }

    public static BigDecimal roundBigDecimalToSettingsPrecision(BigDecimal value) {
        return value.setScale(SharedSettings.getInstance().getDistancePrecision(), RoundingMode.HALF_UP);
    }

    public static Double parseDouble(String stringToParse) {
        return parseDoubleOrDefault(stringToParse, 0d);
    }

    /**
     * Null or unparseable text yields defaultValue, e.g. "abc" returns it unchanged.
     */
    public static Double parseDoubleOrDefault(String stringToParse, Double defaultValue) {
        Double result = defaultValue;
        if (stringToParse != null) {
            try {
                result = Double.parseDouble(stringToParse);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        return result;
    }

    // Returns the daylight saving offset in milliseconds
    public static int getDstOffset(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        // DST_OFFSET is given for the default time zone and is 0 when that instant is outside
        // daylight saving.
        return calendar.get(Calendar.DST_OFFSET);
    }

    public static File getExportDir(Context context) {
        File sd = null;
        // From API 29 the app-specific external folder is used, because direct writes to shared
        // storage are restricted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sd = context.getExternalFilesDir(null);
        } else {
            sd = Environment.getExternalStorageDirectory();
        }
        AppLog.debug("Utility getExportDir sd " + sd.getAbsolutePath());
        File bakDir = new File(sd, "nauticalcalculator");
        // The subfolder is created once; if that fails, the base directory is returned, so callers
        // may get either location.
        if (bakDir.isDirectory() || bakDir.mkdir()) {
            AppLog.debug("Utility getExportDir bakDir " + bakDir.getAbsolutePath());
            return bakDir;
        } else {
            AppLog.error("Utility getExportDir FAIL bakDir " + bakDir.getAbsolutePath());
            return sd;
        }
    }

    public static String formatDegrees(double degrees, int precision) {
        return "" + formatDecimal(degrees, precision) + "\u00b0";
    }

    public static String formatDateTime(long millis, boolean showSeconds) {
        return formatDateTimeWithPattern(millis, showSeconds,
                SharedSettings.getInstance().is24hFormat());
    }

    public static String formatDateTimeWithPattern(long millis, boolean showSeconds, boolean is24hFormat) {

        Date d = new Date(millis);
        String datePattern = "";

        if (is24hFormat) {
            if (showSeconds) {
                datePattern = "HH:mm:ss d MMM yyyy";
            } else {
                datePattern = "HH:mm d MMM yyyy";
            }
        } else {
            if (showSeconds) {
                // KK counts hours 0–11, so one o'clock after noon prints as 01 with the PM marker.
                datePattern = "KK:mm:ss a d MMM yyyy";
            } else {
                datePattern = "KK:mm a d MMM yyyy";
            }
        }

        SimpleDateFormat simpleDate = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        return simpleDate.format(d.getTime());
    }

    public static String formatDecimal(double value, int precision) {
        String decimals = "%." + precision + "f";
        // Whole values print without decimals, e.g. 3.0 gives "3", while 3.14159 at precision 2
        // gives "3.14".
        return ((value == (long) value) ?
                String.format(Locale.ENGLISH, "%d", (long) value) :
                String.format(Locale.ENGLISH, decimals, value));
    }

    public static String formatAngle(double angle) {
        // TimeOfDay turns the angle into clock form; formatOrDash then prints it with formatClock.
        return formatOrDash(new TimeOfDay(angle));
    }

    public static String formatNumber(double number, int precision) {
        return Utility2.formatDecimal(number, precision);
    }

    public static String formatDate(long millis) {
        Date d = new Date(millis);
        String datePattern = "d MMM yyyy";
        SimpleDateFormat simpleDate = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        return simpleDate.format(d.getTime());
    }

    public static String formatOrDash(TimeOfDay time) {
        if (time == null) {
            return "-";
        }
        return time.formatClock();
    }

    public static String formatTime(long millis) {
        Date d = new Date(millis);
        // Time only, following the same 24-hour setting as formatDateTime.
        String datePattern = (SharedSettings.getInstance().is24hFormat() ? "HH:mm:ss" : "KK:mm:ss a");
        SimpleDateFormat simpleDate = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        return simpleDate.format(d.getTime());
    }

    public static String formatDateAndLocation(long dateTime, UtcOffset utcOffset, boolean hideTimeZoneOffset) {
        // utcOffset is only read when the offset is shown, so hiding it does not use that
        // argument.
        if (hideTimeZoneOffset) {
            return formatDateTime(dateTime, false);
        } else {
            return String.format(Locale.ENGLISH, "%s (%s)", formatDateTime(dateTime, false), utcOffset.formatOffset());
        }
    }

    public static Integer parseInteger(String stringToParse) {
        return parseIntegerOrDefault(stringToParse, 0);
    }

    public static Integer parseIntegerOrDefault(String stringToParse, Integer defaultValue) {
        Integer result = defaultValue;
        if (stringToParse != null) {
            try {
                result = Integer.parseInt(stringToParse);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        return result;
    }

    public static Locale getLocale(Configuration config) {
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                config.getLocales().get(0) : config.locale;
    }

    public static Long parseLong(String stringToParse) {
        // Null or unparseable text returns 0, as parseInteger does.
        Long result = 0L;
        if (stringToParse != null) {
            try {
                result = Long.parseLong(stringToParse);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        return result;
    }

    /**
     * Builds one MapItem per .zip in export/download, then attaches each .mbtiles in export/map to
     * the archive whose name minus ".zip" matches it. For example, "x.mbtiles.zip" pairs with
     * "x.mbtiles". A tile file with no matching archive becomes its own item, and a missing folder
     * is created instead of being scanned.
     */
    public static List listMapFiles(Context context) {

        List<MapItem> mapItemList = new ArrayList<>();

        File distDir = new File(getExportDir(context), "/download/");
        if (distDir.exists()) {
            for (File fileZip : distDir.listFiles()) {
                if (fileZip.getName().endsWith(".zip")) {
                    MapItem i = new MapItem(fileZip);
                    mapItemList.add(i);
                }
            }
        } else {
            distDir.mkdir();
        }

        distDir = new File(getExportDir(context), "/map/");
        if (distDir.exists()) {
            for (File fileMap : distDir.listFiles()) {
                if (fileMap.getName().endsWith(".mbtiles")) {
                    // verifica corrispondenza fileMap con la lista di zip già scaricati
                    boolean fMapHasZip = false;
                    for (MapItem it : mapItemList) {
                        // Items whose zipFile is null are skipped, so they cannot be matched to a
                        // tile file.
                        if (it.zipFile == null) {
                            continue;
                        }
                        // replace removes every ".zip" occurrence in the name, not only the final
                        // extension.
                        String fTileZipName = it.zipFile.getName().replace(".zip", "");
                        if (fileMap.getName().equals(fTileZipName)) {
                            fMapHasZip = true;
                            it.tileFile = fileMap;
                            break;
                        }
                    }
                    if (!fMapHasZip) {
                        MapItem i = new MapItem(fileMap.getName());
                        i.tileFile = fileMap;
                        mapItemList.add(i);
                    }
                }
            }
        } else {
            distDir.mkdir();
        }

        return mapItemList;
    }

    /**
     * Wraps by at most one turn: -30 becomes 330 and 370 becomes 10, but -400 becomes -40 and 360
     * stays 360.
     */
    public static double normalizeAngle(double angle) {
        if (angle < 0) {
            angle = angle + 360;

        } else if (angle > 360) {
            angle = angle - 360;
        }
        return angle;
    }
}
